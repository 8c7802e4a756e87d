/*
 * Holds the portlet name string that identifies the regulation detail portlet.
 */
package br.com.welnedex.portal.portlets.normativos.constants;

public class NormativosWebPortletKeys {

	public static final String NORMATIVOSWEB = "br_com_welnedex_liferay_normativos_web_NormativosWebPortlet";
}
