/*
 * Holds the portlet name string that identifies the regulation list portlet.
 */
package br.com.welnedex.portal.portlets.normativos.constants;

public class ListaNormativosPortletKeys {
	public static final String LISTANORMATIVOS ="br_com_welnedex_liferay_normativos_web_ListaNormativos";

}
