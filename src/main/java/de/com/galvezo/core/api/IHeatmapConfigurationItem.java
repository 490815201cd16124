/*
 * Declares five Double threshold elements for a heatmap item, plus a call that updates the
 * elements' failure status.
 */
package de.com.galvezo.core.api;

import de.janitza.pasw.configuration.Element;
import de.janitza.pasw.configuration.spi.IConfigurationItem;

public interface IHeatmapConfigurationItem extends IConfigurationItem {

    Element<Double> getThreshold1();

    Element<Double> getThreshold2();

    Element<Double> getThreshold3();

    Element<Double> getThreshold4();

    Element<Double> getThreshold5();

    void setElementFailureStatus();
    
}
