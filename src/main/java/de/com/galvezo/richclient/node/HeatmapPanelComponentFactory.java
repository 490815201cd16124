/*
 * Supplies the editor for heatmap configuration items. getTargetClass names
 * IHeatmapConfigurationItem, and createNew builds a fresh HeatmapPanel and binds the given item to
 * it before returning it.
 */
package de.com.galvezo.richclient.node;

import de.com.galvezo.core.api.IHeatmapConfigurationItem;
import de.janitza.pasw.configuration.spi.IConfigSubComponentFactory;
import de.janitza.pasw.configuration.spi.IConfigurationItem;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class HeatmapPanelComponentFactory implements IConfigSubComponentFactory {

  @Override
  public JComponent createNew(IConfigurationItem configItem) {
    // The assert is checked only when assertions are enabled.
    assert SwingUtilities.isEventDispatchThread() : "must be run in EDT";
    HeatmapPanel panel = new HeatmapPanel();
    panel.setConfiguration((IHeatmapConfigurationItem) configItem);
    return panel;
  }

  @Override
  public Class<? extends IConfigurationItem> getTargetClass() {
    return IHeatmapConfigurationItem.class;
  }

}
