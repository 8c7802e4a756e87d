package br.com.welnedex.portal.portlets.normativos.util.impl;

import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLConnection;

/**
 * Classe de funcoes utuis para manipulação de arquivo mais especificamente os 
 * que serao utilizados no projeto normativos
 */
public class FilePortalUtil {

	
	private static final	Log	console	=	LogFactoryUtil.getLog(FilePortalUtil.class);
	
	private FilePortalUtil() {
		// Sem implementação
	}
	
	/**
	 * Converte um arquivo para byte[]
	 * @param file - arquivo
	 * @return byte[] - conteudo do arquivo
	 */
    public static byte[] fileToByteArray(File file) {
        // The buffer is sized once from file.length() and cast to int. An empty or missing file
        // returns an empty array.
        byte[] b = new byte[(int) file.length()];
        try {
    		try (FileInputStream fileInputStream = new FileInputStream(file)) {
    			fileInputStream.read(b);
    		}
        } catch (IOException e) {
        	console.error("Erro e arquivo.");
		}
        return b;
    }
    
    
    /**
     * Retorna a extensão de um arquivo
     * @param file -> file - aqruivo
     * @return String - extensão
     */
    public static String getExtensionFromFile(File file) {
    	
		//Recupera a extensão do arquivo
		String[] fileNameArray = file.getName().split("\\.");
		// A name without a dot returns the whole name, and "a.tar.gz" gives "gz".
		String extension = fileNameArray[fileNameArray.length - 1];
    	
		return extension;
	}
    
    /**
     * Recupera o TYPE do arquivo
     * @param file - arquivo
     * @return String - tipo MIME deduzido pelo nome do arquivo
     * @throws IOException
     */
    public static String getMimeTypeFromFile(File file) throws IOException {
    	// The guess uses only the name, not the file content, and returns null for an unknown
    	// extension.
    	return	URLConnection.guessContentTypeFromName(file.getCanonicalPath());
    }
}
