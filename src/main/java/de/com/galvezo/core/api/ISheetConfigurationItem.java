/*
 * Declares Boolean switches for table, matrix, heatmap and per-device sheets, plus a
 * failure-status update.
 */
package de.com.galvezo.core.api;

import de.janitza.pasw.configuration.Element;
import de.janitza.pasw.configuration.spi.IConfigurationItem;

public interface ISheetConfigurationItem extends IConfigurationItem 
{

    Element<Boolean> getTable();

    Element<Boolean> getMatrix();

    Element<Boolean> getHeatmap();

    Element<Boolean> getDeviceSheets();

    void setElementFailureStatus();
    
}
