/*
 * Sets up and runs a power-quality table export. createConfigurationItems calls
 * provider.provide(this) first, then builds the device list from m_Devices and chains the other
 * items onto it. The value export item reads the device list, both template items wrap that same
 * value item, and the layout item wraps the time range item. execute reads these items back by
 * class, turns the selected phases and values into report input and hands them to
 * Report.executePQTable.
 */
package de.com.galvezo.core;

import de.com.galvezo.core.conf.LayoutConfigurationItemImpl;
import de.com.galvezo.core.conf.LoadTemplateConfigurationItemImpl;
import de.com.galvezo.core.conf.SaveTemplateConfigurationItemImpl;
import de.com.galvezo.core.conf.ValueExportConfigItem;
import de.com.galvezo.core.rewi.ReWiPropertiesTable;
import de.janitza.dataexport.common.core.ConfigurationItemDeviceListHelper;
import de.janitza.pasw.configuration.spi.IConfigurationItem;
import de.janitza.pasw.configurationitems.ConfigurationItemDeviceList;
import de.janitza.pasw.configurationitems.ConfigurationItemOutputFile;
import de.janitza.pasw.configurationitems.spi.FileAction;
import de.janitza.pasw.configurationitems.spi.FileExtensionDescription;
import de.janitza.pasw.configurationitems.spi.devicelist.DeviceInformationListItem;
import de.janitza.pasw.configurationitems.spi.devicelist.IDeviceListConfigSubItem;
import de.janitza.pasw.configurationitems.spi.devicelist.valuetypelist.EValuesMode;
import de.janitza.pasw.device.core.value.api.tag.IDeviceTag;
import de.janitza.pasw.device.core.value.api.tag.IDeviceTagFactory;
import de.janitza.pasw.scripting.gridvis.script.api.IDataProvider;
import de.janitza.pasw.scripting.gridvis.script.api.IGridVisScriptConfiguration;
import de.janitza.pasw.scripting.gridvis.script.api.rewi.IDataExportProperties;
import de.janitza.pasw.value.core.api.IValue;
import de.janitza.pasw.value.core.fluent.builder.ValueBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Optional;

import org.openide.util.Lookup;

public class PQTable extends PQProvider {
    
    @Override
    public List<IConfigurationItem> createConfigurationItems(IDataProvider provider) {
        
       // Runs before m_Devices is read on the next statement, so the device list is built from
       // whatever state this call leaves behind.
       provider.provide(this);
      
       // The list is filtered with the helper's PREDICATE_NO_ENERGY predicate and the NO_PROCONT
       // flag; the value and template items below all hang off this one instance.
       ConfigurationItemDeviceList cfgDeviceList = ConfigurationItemDeviceListHelper.getConfigurationItemDeviceList(m_Devices,
                ConfigurationItemDeviceListHelper.PREDICATE_NO_ENERGY, IDataExportProperties.NO_PROCONT);
      
        // Receives cfgDeviceList and the HarmonicsSwitcher predicate; execute later reads the
        // selected values and their limits from this item.
        ValueExportConfigItem cfgThresholdValues = new ValueExportConfigItem(cfgDeviceList, HarmonicsSwitcher.getAbsoluteToRelativeHarmonicsPredicateIncludingOtherValues());
        cfgThresholdValues.setValuesMode(EValuesMode.HIST_ALL_HARMONICS);
        // Load and save templates get the same value item instance, so loading and saving act on
        // one shared selection.
        LoadTemplateConfigurationItemImpl cfgLoadTemplate = new LoadTemplateConfigurationItemImpl(cfgThresholdValues);
        SaveTemplateConfigurationItemImpl cfgSaveTemplate = new SaveTemplateConfigurationItemImpl(cfgThresholdValues);
        // The layout item is built around this time range item; execute reads the start and end
        // times from one and the logo, description and date flag from the other.
        ConfigurationItemTimerangeLimited cfgTimerange = new ConfigurationItemTimerangeLimited();
        LayoutConfigurationItemImpl cfgLayout = new LayoutConfigurationItemImpl(cfgTimerange);

	//Define File format extensions to be used
        FileExtensionDescription []fileExtensions = new FileExtensionDescription[]{
    	FileExtensionDescription.createExcel2007(), 
    	FileExtensionDescription.createExcel97_2003(), 
    	FileExtensionDescription.createPDF()}; 
        
        // Offers Excel 2007, Excel 97-2003 and PDF, in that order, as output formats.
        ConfigurationItemOutputFile cfgOutputFile = new ConfigurationItemOutputFile(Arrays.asList(fileExtensions), false, true);
        // Limits the file actions to appending a date and overriding; execute passes the chosen
        // one to Report.
        cfgOutputFile.setActionStates(EnumSet.of(FileAction.AppendDate, FileAction.Override));        
         
       //configuration item list has to be unique by type, so you can find an item by type
       return Arrays.asList(new IConfigurationItem[] {cfgDeviceList, cfgLoadTemplate, cfgThresholdValues, cfgSaveTemplate, cfgTimerange, cfgLayout, cfgOutputFile});
    }

    /**
     * Items are fetched by class, which relies on each type in the list built above being unique.
     * The order is devices, values, template, layout, time range and output file, then value
     * preparation and the report.
     */
    @Override
    public void execute(IGridVisScriptConfiguration conf) throws Exception {

	//The item selected devices
        IDeviceListConfigSubItem cfgDevices = 
                conf.getConfigurationItem(IDeviceListConfigSubItem.class);
        // Kept for the tagging step below, where each untagged value is copied once per device in
        // this list's order.
        final List<DeviceInformationListItem> selDevices = cfgDevices.getSelectedElementsList().getValue();
        
        //selected values with their thresholds
        ValueExportConfigItem cfgThresholdValues = conf.getConfigurationItem(ValueExportConfigItem.class);
        
        //Loadtemplate config item==================================================================================================
        LoadTemplateConfigurationItemImpl cfgLoad = conf.getConfigurationItem(LoadTemplateConfigurationItemImpl.class);
        
        boolean phaseL1 = cfgLoad.getPhaseL1().getValue();
        boolean phaseL2 = cfgLoad.getPhaseL2().getValue();
        boolean phaseL3 = cfgLoad.getPhaseL3().getValue();
        boolean phaseL4 = cfgLoad.getPhaseL4().getValue();
        // Checked phases are collected in L1 to L4 order and joined with a bar, so L1 and L3
        // checked give "L1|L3". With none checked the joined string is empty and still goes to
        // Report.
        List<String> elements = new ArrayList<String>();
            if (phaseL1)
               elements.add("L1");
            if (phaseL2)
                elements.add("L2");
            if (phaseL3)
                elements.add("L3");
            if (phaseL4)
                elements.add("L4");
        String phases = String.join("|", elements);
       
       //Layout config item ============================================================
       LayoutConfigurationItemImpl cfgLayout = conf.getConfigurationItem(LayoutConfigurationItemImpl.class);
       //Timerange config item ============================================================
       ConfigurationItemTimerangeLimited cfgTimerange = conf.getConfigurationItem(ConfigurationItemTimerangeLimited.class);
        
         //File definition ============================================================
        ConfigurationItemOutputFile cfgOutput = conf.getConfigurationItem(ConfigurationItemOutputFile.class);                
        // The computed file name and the chosen action are passed unchanged to Report.
        String fileName = cfgOutput.getComputedFilename();
        FileAction fileAction = cfgOutput.getFileAction().getValue();
        
       //create list from values, any value is from its source device, but not all are tagged with this device
        IDeviceTagFactory devTagFac = Lookup.getDefault().lookup(IDeviceTagFactory.class);
        // Copying into a new list lets the sort reorder values without touching the collection
        // held by cfgThresholdValues.
        List<IValue> valuesSorted = new ArrayList<>(cfgThresholdValues.getSelectedValues());
        Collections.sort(valuesSorted, getIValueComparator());
        // Sized to the sorted count, but the list grows past that when untagged values are
        // expanded per device.
        List<IValue> valuesPrepared = new ArrayList<>(valuesSorted.size());
        // A value already tagged with a device passes through once; an untagged value is replaced
        // by one copy per selected device, each tagged with that device. For example, three values
        // with the second untagged and two devices give four entries: first, second for device
        // one, second for device two, third. ArrayList.forEach and forEachOrdered keep the sorted
        // order.
        valuesSorted.forEach((IValue value) -> {
            final Optional<IDeviceTag> optDev = value.lookup(IDeviceTag.class);
            if(optDev.isPresent()){
                valuesPrepared.add(value);
            }else{
                //create a value tagged with each selected device
                selDevices.stream().
                        map((dev) -> dev.getDeviceInformation().getDevice()).
                        map((device) -> devTagFac.getInstance(device)).
                        map((devTag) -> ValueBuilder.of(value).tagged(devTag).build()).
                        forEachOrdered((vForDev) -> {
                            valuesPrepared.add(vForDev);
                        });
            }
        });
       
       //Generate the report
       Report report = new Report(m_HistoricalMeasuresProvider, m_Project, 
               cfgLayout.getSelectedPatternOption(), null, null, 
               phases, 
               cfgLayout.getLogo().getValue(), cfgLayout.getDesc().getValue(), cfgLayout.getDateInReport().getValue(), 
               cfgTimerange.getActualStartTime(), cfgTimerange.getActualEndTime(), fileName, fileAction);
       // The report receives the expanded values, the threshold item and the loaded template's
       // selection name.
       report.executePQTable(valuesPrepared, cfgThresholdValues, cfgLoad.getSelectionName());
    }
    
    @Override
    public IDataExportProperties getReWiProperties(){
        return new ReWiPropertiesTable(this);
    }
    
    @Override
    public String getDisplayName() {
        return Bundle.PQTable_Title();
    }
    
    @Override
    public String getUniqueName() {
        return "pqtable-PQTable";
    }
    
    @Override
    public String getDescription() {
        return Bundle.PQTable_Desc();
    }
}
