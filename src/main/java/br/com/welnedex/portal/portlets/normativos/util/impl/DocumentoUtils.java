package br.com.welnedex.portal.portlets.normativos.util.impl;

import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;

import java.util.Calendar;
import java.util.Date;

public class	DocumentoUtils {
	
	private static Log	console	=	LogFactoryUtil.getLog(DocumentoUtils.class);
	
	/**
	 * Converte uma data no formato dd/MM/aaaa para Date
	 * @param data - data em texto
	 * @return Date - data convertida, ou null se vazia ou invalida
	 */
	public static Date verificarData(String data)
	{
		if (data != null && !data.isEmpty()) {
			try {
				// The year is everything from index 6 onward, so "05/03/2021" gives 2021.
				Integer ano = Integer.valueOf(data.substring(6));
				Integer mes = Integer.valueOf(data.substring(3, 5));
				Integer dia = Integer.valueOf(data.substring(0, 2));
				Calendar calendario = Calendar.getInstance();
				// Calendar months start at zero, so "03" becomes 2. The strict calendar rejects
				// out-of-range days, so 31/02/2021 gives null. The time of day stays the current time.
				calendario.setLenient(false);
				calendario.set(ano, mes-1, dia);
				Date date = calendario.getTime();
				if (date != null) {
					return date;
				}
			} catch (IllegalArgumentException | IndexOutOfBoundsException e) {
				console.error(e,e);
				return null;
			}
		}
		return null;
	}
	
	private DocumentoUtils(){}
	
}
