/*
 * Holds the portlet name string that identifies the document migrator portlet.
 */
package br.com.welnedex.portal.portlets.normativos.constants;

public class NormativosMigradorKeys {

	public static final String NORMATIVOSMIGRADOR = "br_com_welnedex_liferay_normativos_web_NormativosMigrador";
}
