/*
 * Creates the load-template panel for an ILoadTemplateConfigurationItem and binds it to that item,
 * so the returned panel is already filled and listening.
 */
package de.com.galvezo.richclient.node;

import de.com.galvezo.core.api.ILoadTemplateConfigurationItem;
import de.janitza.pasw.configuration.spi.IConfigSubComponentFactory;
import de.janitza.pasw.configuration.spi.IConfigurationItem;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class LoadTemplatePanelComponentFactory implements IConfigSubComponentFactory {

    @Override
    public JComponent createNew( IConfigurationItem configItem ) {
        // Checked only when assertions are enabled; the panel's constructor and setConfiguration
        // change Swing components on this thread.
        assert SwingUtilities.isEventDispatchThread() : "must be run in EDT";
        LoadTemplatePanel panel = new LoadTemplatePanel();
        panel.setConfiguration( (ILoadTemplateConfigurationItem)configItem );
        return panel;
    }

    @Override
    public Class<? extends IConfigurationItem> getTargetClass() {
        return ILoadTemplateConfigurationItem.class;
    }
}
