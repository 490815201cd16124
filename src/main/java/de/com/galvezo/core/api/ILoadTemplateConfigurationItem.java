/*
 * Declares template loading: a selection with its name and an Integer-to-String resource map,
 * loading from a record string or from the selection, VoltageLN, VoltageLL and frequency values,
 * four phase flags, and update calls. PQTable builds its phase filter from these flags.
 */
package de.com.galvezo.core.api;

import de.janitza.pasw.configuration.Element;
import de.janitza.pasw.configuration.spi.IConfigurationItem;

import java.util.Map;

public interface ILoadTemplateConfigurationItem extends IConfigurationItem {
    
    //Template selection and some settings
    Element<Integer> getSelection();
    
    int getUserDefinedSelection();

    String getSelectionName();
    
    Map<Integer,String> getResources();

    void loadConfiguration(String record);
    
    void loadConfigurationBySelection();

    //Voltages
    Element<Float> getVoltageLN();

    Element<Float> getVoltageLL();
    
    Element<Float> getFrequency();
    
    //Phases
    Element<Boolean> getPhaseL1();
    
    Element<Boolean> getPhaseL2();
    
    Element<Boolean> getPhaseL3();

    Element<Boolean> getPhaseL4();

    void updateThresholds();

    void updateNominalValues();

    void setElementFailureStatus();

}
