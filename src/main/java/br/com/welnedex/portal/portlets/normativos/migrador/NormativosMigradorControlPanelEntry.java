/*
 * Registers the migrator portlet as an entry in the Control Panel apps category at order 500. This
 * makes it reachable from administration, although the portlet itself sits in the hidden display
 * category.
 */
package br.com.welnedex.portal.portlets.normativos.migrador;

import br.com.welnedex.portal.portlets.normativos.constants.NormativosMigradorKeys;

import com.liferay.application.list.BasePanelApp;
import com.liferay.application.list.PanelApp;
import com.liferay.portal.kernel.model.Portlet;

import org.osgi.service.component.annotations.Component;
import org.osgi.service.component.annotations.Reference;

@Component(
	    immediate = true,
	    property = {
	        "panel.app.order:Integer=500",
	        "panel.category.key=control_panel.apps"
	    },
	    service = PanelApp.class
	)
public class NormativosMigradorControlPanelEntry extends BasePanelApp {
    // Ties this panel entry to the migrator portlet through its name.
    public String getPortletId() {
		return NormativosMigradorKeys.NORMATIVOSMIGRADOR;
    }

    // OSGi injects the portlet whose javax.portlet.name equals the migrator key; the unbind value
    // "-" means no unbind method is called.
    @Override
    @Reference(
        target = "(javax.portlet.name=" + NormativosMigradorKeys.NORMATIVOSMIGRADOR + ")",
        unbind = "-"
    )
    public void setPortlet(Portlet portlet) {
        super.setPortlet(portlet);
    }
    
}
