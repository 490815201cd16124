/*
 * Declares report layout settings: logo and logo name, description, a pattern with its string
 * options and selected index, and a date flag.
 */
package de.com.galvezo.core.api;

import de.janitza.pasw.configuration.Element;
import de.janitza.pasw.configuration.spi.IConfigurationItem;

public interface ILayoutConfigurationItem extends IConfigurationItem {

    Element<String> getLogo();

    Element<String> getLogoName();

    Element<String> getDesc();

    Element<Integer> getPattern();

    void setElementFailureStatus();
    
    String[] getPatternOptions();
    
    int getSelectedPatternOption();

    Element<Boolean> getDateInReport();

}
