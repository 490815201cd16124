/*
 * Declares one operation that saves the current configuration under a given name.
 */
package de.com.galvezo.core.api;

import de.janitza.pasw.configuration.spi.IConfigurationItem;

public interface ISaveTemplateConfigurationItem extends IConfigurationItem {

    void saveConfiguration(String name);
    
}
