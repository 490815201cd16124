/*
 * Holds the template choice and the nominal settings as keyed Elements: phases L1 to L4,
 * line-to-neutral and line-to-line voltage, and frequency. It also drives the shared export item,
 * which does the loading, emptying and updating. The selection is a key into a fixed table of
 * template resources numbered 1 to 7, where 7 is the user-defined entry and 0 means nothing
 * chosen. loadConfigurationBySelection turns the selection into a resource path or an empty load.
 * setElementFailureStatus marks an unset selection as failed and validate reads that mark, so the
 * first must run before validate reflects the current selection.
 */
package de.com.galvezo.core.conf;

import de.com.galvezo.core.api.ILoadTemplateConfigurationItem;
import de.janitza.pasw.configuration.Element;
import de.janitza.pasw.configuration.spi.IConfigLoader;
import de.janitza.pasw.configuration.spi.IConfigSaver;
import de.janitza.pasw.configuration.spi.IProvidesComponentFactory;
import de.janitza.pasw.configurationitems.AbstractConfigurationItem;
import de.janitza.pasw.sharedplugins.access.SharedPluginLookup;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.openide.util.Lookup;

public class LoadTemplateConfigurationItemImpl extends AbstractConfigurationItem implements ILoadTemplateConfigurationItem, IProvidesComponentFactory {

    public LoadTemplateConfigurationItemImpl(ValueExportConfigItem cfg) {
        this.m_ValueExportConfigItem = cfg;
        
        this.m_Selection = new Element<>(LoadTemplateConfigurationItemImpl.SELECTION);
        // 0 means no template selected
        this.m_Selection.setDefaultValue(0);
        this.m_Resources = new HashMap<>();
        // each entry: "<display name>,<resource path>"
        this.m_Resources.put(1,      Bundle.GalveZo_LoadTemplate_EN50160_LowVoltage() + ",/de/com/galvezo/EN50160-Niederspannung.xml");
        this.m_Resources.put(2,      Bundle.GalveZo_LoadTemplate_EN50160_MediumVoltage() + ",/de/com/galvezo/EN50160-Mittelspannung.xml");
        this.m_Resources.put(3,      Bundle.GalveZo_LoadTemplate_EN50160_HighVoltage() + ",/de/com/galvezo/EN50160-Hochspannung.xml");
        this.m_Resources.put(4,      Bundle.GalveZo_LoadTemplate_EN61000_2_4_Class1() + ",/de/com/galvezo/EN61000-2-4-Class-1.xml");
        this.m_Resources.put(5,      Bundle.GalveZo_LoadTemplate_EN61000_2_4_Class2() + ",/de/com/galvezo/EN61000-2-4-Class-2.xml");
        this.m_Resources.put(6,      Bundle.GalveZo_LoadTemplate_EN61000_2_4_Class3() + ",/de/com/galvezo/EN61000-2-4-Class-3.xml");
        // Entry 7 is the user-defined choice named by getUserDefinedSelection.
        // loadConfigurationBySelection never uses its path part "/" and calls loadEmpty for it
        // instead.
        this.m_Resources.put(7,      Bundle.GalveZo_LoadTemplate_UserDefined() + ",/");
        this.putElementAndAddPCListener(this.m_Selection);
        
        this.m_PhaseL1 = new Element<>(LoadTemplateConfigurationItemImpl.PHASE_L1);
        this.m_PhaseL1.setDefaultValue(true);
        this.m_PhaseL2 = new Element<>(LoadTemplateConfigurationItemImpl.PHASE_L2);
        this.m_PhaseL2.setDefaultValue(true);
        this.m_PhaseL3 = new Element<>(LoadTemplateConfigurationItemImpl.PHASE_L3);
        this.m_PhaseL3.setDefaultValue(true);
        this.m_PhaseL4 = new Element<>(LoadTemplateConfigurationItemImpl.PHASE_L4);
        this.m_PhaseL4.setDefaultValue(true);
        
        // Registers this item with the export item; a null argument fails here with a
        // NullPointerException.
        this.m_ValueExportConfigItem.setLoadTemplate(this);        
        this.putElementAndAddPCListener(this.m_PhaseL1);
        this.putElementAndAddPCListener(this.m_PhaseL2);
        this.putElementAndAddPCListener(this.m_PhaseL3);
        this.putElementAndAddPCListener(this.m_PhaseL4);
        
        this.m_VoltageLN = new Element<>(LoadTemplateConfigurationItemImpl.VOLTAGE_LN);
        // Defaults are float literals; in load, String.valueOf turns them into text such as
        // "230.0", which Float.parseFloat reads back.
        this.m_VoltageLN.setDefaultValue(230.f);
        
        this.m_VoltageLL = new Element<>(LoadTemplateConfigurationItemImpl.VOLTAGE_LL);
        this.m_VoltageLL.setDefaultValue(400.f);
        
        this.m_Frequency = new Element<>(LoadTemplateConfigurationItemImpl.FREQUENCY);
        this.m_Frequency.setDefaultValue(50.f);
        this.putElementAndAddPCListener(this.m_VoltageLN);
        this.putElementAndAddPCListener(this.m_VoltageLL);
        this.putElementAndAddPCListener(this.m_Frequency);
        
        initWithDefaults();
    }
    
    /**
     * Keys used both as element names and as store keys in load and save; SELECTION has the same
     * text as the save template item's selection key.
     */
    public static String INIT = "GalveZo.Init";
    public static String SELECTION = "GalveZo.Selection";
    public static String PHASE_L1 = "GalveZo.PhaseL1";
    public static String PHASE_L2 = "GalveZo.PhaseL2";
    public static String PHASE_L3 = "GalveZo.PhaseL3";
    public static String PHASE_L4 = "GalveZo.PhaseL4";
    public static String VOLTAGE_LN = "GalveZo.VoltageLN";
    public static String VOLTAGE_LL = "GalveZo.VoltageLL";
    public static String FREQUENCY = "GalveZo.Frequency";

    /// Elements

    private final Element<Integer> m_Selection;
    private final ValueExportConfigItem m_ValueExportConfigItem;
    private final Map<Integer,String> m_Resources;
    private final Element<Boolean> m_PhaseL1;
    private final Element<Boolean> m_PhaseL2;
    private final Element<Boolean> m_PhaseL3;
    private final Element<Boolean> m_PhaseL4;
    private final Element<Float> m_VoltageLN;
    private final Element<Float> m_Frequency;
    private final Element<Float> m_VoltageLL;
    
    /**
     * Must equal the map key of the user-defined entry, 7.
     */
    @Override
    public int getUserDefinedSelection() {
        return 7;
    }

    @Override
    public String getDisplayName() {
        return Bundle.GalveZo_LoadTemplate_DisplayName();
    }
    

    @Override
    public void load(IConfigLoader icl) {
        // Every value is first read as text, with the element's default as text when the key is
        // missing.
        String selection = icl.getValue(LoadTemplateConfigurationItemImpl.SELECTION, String.valueOf(this.m_Selection.getDefaultValue()));
                
        String phaseL1 = icl.getValue(LoadTemplateConfigurationItemImpl.PHASE_L1, String.valueOf(this.m_PhaseL1.getDefaultValue()));
        String phaseL2 = icl.getValue(LoadTemplateConfigurationItemImpl.PHASE_L2, String.valueOf(this.m_PhaseL2.getDefaultValue()));
        String phaseL3 = icl.getValue(LoadTemplateConfigurationItemImpl.PHASE_L3, String.valueOf(this.m_PhaseL3.getDefaultValue()));
        String phaseL4 = icl.getValue(LoadTemplateConfigurationItemImpl.PHASE_L4, String.valueOf(this.m_PhaseL4.getDefaultValue()));
                
        String voltageLN = icl.getValue(LoadTemplateConfigurationItemImpl.VOLTAGE_LN, String.valueOf(this.m_VoltageLN.getDefaultValue()));
        String voltageLL = icl.getValue(LoadTemplateConfigurationItemImpl.VOLTAGE_LL, String.valueOf(this.m_VoltageLL.getDefaultValue()));
        String frequency = icl.getValue(LoadTemplateConfigurationItemImpl.FREQUENCY, String.valueOf(this.m_Frequency.getDefaultValue()));


        // One try covers all the parses in order. If the selection or a voltage or frequency text
        // is not a number, the warning is logged and every element after the failing one keeps its
        // earlier value. Boolean.parseBoolean never throws; any text other than "true", ignoring
        // case, gives false.
        try {
            this.m_Selection.setValue(Integer.valueOf(selection));

            this.m_PhaseL1.setValue(Boolean.parseBoolean(phaseL1));
            this.m_PhaseL2.setValue(Boolean.parseBoolean(phaseL2));
            this.m_PhaseL3.setValue(Boolean.parseBoolean(phaseL3));
            this.m_PhaseL4.setValue(Boolean.parseBoolean(phaseL4));
            
            this.m_VoltageLN.setValue(Float.parseFloat(voltageLN));
            this.m_VoltageLL.setValue(Float.parseFloat(voltageLL));
            this.m_Frequency.setValue(Float.parseFloat(frequency));
        } catch (NumberFormatException ex) {
            Logger.getLogger(LoadTemplateConfigurationItemImpl.class.getName()).log(Level.WARNING , "Could not parse values", ex);
        }
    }

    @Override
    public void save(IConfigSaver ics) {
        // Values are written with String.valueOf, in the same text form that load parses.
        ics.putValue(LoadTemplateConfigurationItemImpl.SELECTION, String.valueOf(this.m_Selection.getValue()));
                
        ics.putValue(LoadTemplateConfigurationItemImpl.PHASE_L1, String.valueOf(this.m_PhaseL1.getValue()));
        ics.putValue(LoadTemplateConfigurationItemImpl.PHASE_L2, String.valueOf(this.m_PhaseL2.getValue()));
        ics.putValue(LoadTemplateConfigurationItemImpl.PHASE_L3, String.valueOf(this.m_PhaseL3.getValue()));
        ics.putValue(LoadTemplateConfigurationItemImpl.PHASE_L4, String.valueOf(this.m_PhaseL4.getValue()));
        
        ics.putValue(LoadTemplateConfigurationItemImpl.VOLTAGE_LN, String.valueOf(this.m_VoltageLN.getValue()));
        ics.putValue(LoadTemplateConfigurationItemImpl.VOLTAGE_LL, String.valueOf(this.m_VoltageLL.getValue()));
        ics.putValue(LoadTemplateConfigurationItemImpl.FREQUENCY, String.valueOf(this.m_Frequency.getValue()));
    }

    @Override
    protected void buildSummary() {
    }

    @Override
    public String getName() {
        return "GalveZo.LoadTemplateConfigurationItemImpl";
    }

    @Override
    public Lookup getComponentFactoryLookup() {
        return SharedPluginLookup.getContext(this.getClass());
    }

    @Override
    public Element<Integer> getSelection() {
        return this.m_Selection;
    }

    /**
     * The Integer selection is unboxed for the comparison. The display name is the text before the
     * first comma, so names must not contain a comma. Example: selection 3 gives the high-voltage
     * template name; 0, or a number with no entry such as 9, gives the select-template prompt.
     */
    @Override
    public String getSelectionName() {  
        if (this.m_Selection.getValue() != 0) {
            String res = this.m_Resources.get(this.m_Selection.getValue());
            if (res != null) {
                return res.split(",")[0];
            }           
        }
        return Bundle.GalveZo_LoadTemplate_SelectTemplate();
    }

    @Override
    public Element<Boolean> getPhaseL1() {
        return this.m_PhaseL1;
    }

    @Override
    public Element<Boolean> getPhaseL2() {
        return this.m_PhaseL2;
    }

    @Override
    public Element<Boolean> getPhaseL3() {
        return this.m_PhaseL3;
    }
    
    @Override
    public Element<Boolean> getPhaseL4() {
        return this.m_PhaseL4;
    }
    
    @Override
    public Element<Float> getVoltageLN() {
        return this.m_VoltageLN;
    }
    
    @Override
    public Element<Float> getVoltageLL() {
        return this.m_VoltageLL;
    }
    
    @Override
    public Element<Float> getFrequency() {
        return this.m_Frequency;
    }

    @Override
    public boolean validate() {        
        return !this.m_Selection.hasFailure();
    }

    /**
     * The mark is reset first, so a selection changed from 0 to a template loses its earlier
     * failure; 0 is then marked failed with an empty message.
     */
    @Override
    public void setElementFailureStatus() {     
        this.m_Selection.resetFailure();        
        if (this.m_Selection.getValue() == 0) {
            this.m_Selection.setFailure(true, "");
        }
    }


    @Override
    public void loadConfiguration(String path) {
        this.m_ValueExportConfigItem.loadFile(path);
    }
    
    /**
     * Unboxed comparison against 7. Example: selection 1 splits its entry and passes
     * "/de/com/galvezo/EN50160-Niederspannung.xml" to loadResource. Selection 0 has no map entry,
     * so nothing is loaded. Selection 7 calls loadEmpty.
     */
    @Override
    public void loadConfigurationBySelection() {
        if (this.m_Selection.getValue() != this.getUserDefinedSelection()) {
            String res = this.m_Resources.get(this.m_Selection.getValue());        
            if (res != null) {   
                String[] parts = res.split(",");
                this.m_ValueExportConfigItem.loadResource(parts[1]);
            }
        } else {
            this.m_ValueExportConfigItem.loadEmpty();            
        }
    }

    /**
     * Returns the map itself, not a copy, so a caller's changes affect getSelectionName and
     * loadConfigurationBySelection.
     */
    @Override
    public Map<Integer, String> getResources() {
        return this.m_Resources;
    }

    /**
     * This update and updateNominalValues forward to the export item without arguments; this item
     * only holds the values.
     */
    @Override
    public void updateThresholds() {
        m_ValueExportConfigItem.updatePhaseSelection();
    }
    
    @Override
    public void updateNominalValues() {
        m_ValueExportConfigItem.updateNominalValues();
    }
}
