/*
 * Creates a LayoutPanel for a layout configuration item and binds it with setConfiguration before
 * returning it.
 */
package de.com.galvezo.richclient.node;

import de.com.galvezo.core.api.ILayoutConfigurationItem;
import de.janitza.pasw.configuration.spi.IConfigSubComponentFactory;
import de.janitza.pasw.configuration.spi.IConfigurationItem;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class LayoutPanelComponentFactory implements IConfigSubComponentFactory
{

    @Override
    public JComponent createNew( IConfigurationItem configItem )
    {
        assert SwingUtilities.isEventDispatchThread() : "must be run in EDT";
        LayoutPanel panel = new LayoutPanel();
        // The cast throws for any item that is not of the type getTargetClass returns.
        panel.setConfiguration( ( ILayoutConfigurationItem ) configItem );
        return panel;
    }

    @Override
    public Class<? extends IConfigurationItem> getTargetClass()
    {
        return ILayoutConfigurationItem.class;
    }

}
