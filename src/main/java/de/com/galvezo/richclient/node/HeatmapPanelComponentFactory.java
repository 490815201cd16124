package de.com.galvezo.richclient.node;

import de.com.galvezo.core.api.IHeatmapConfigurationItem;
import de.janitza.pasw.configuration.spi.IConfigSubComponentFactory;
import de.janitza.pasw.configuration.spi.IConfigurationItem;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class HeatmapPanelComponentFactory implements IConfigSubComponentFactory {

  @Override
  public JComponent createNew(IConfigurationItem configItem) {
    assert SwingUtilities.isEventDispatchThread() : "must be run in EDT";
    HeatmapPanel consumer = new HeatmapPanel();
    consumer.setConfiguration((IHeatmapConfigurationItem) configItem);
    return consumer;
  }

  @Override
  public Class<? extends IConfigurationItem> getTargetClass() {
    return IHeatmapConfigurationItem.class;
  }

}
