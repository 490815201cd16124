/*
 * Provides the power-quality device-sheet report: createConfigurationItems builds the dialog items
 * the user fills in, and execute reads them back and hands the prepared values to Report. The
 * items are wired together at creation: the value selector is built on the device list, the load
 * and save template items work on that selector, and the layout item is tied to the timerange
 * item. execute fetches each item by type, joins the phase choices into a pipe-separated string
 * and sorts the selected values. It then expands values that carry no device across all selected
 * devices before generating the sheets.
 */
package de.com.galvezo.core;

import de.com.galvezo.core.conf.LayoutConfigurationItemImpl;
import de.com.galvezo.core.conf.LoadTemplateConfigurationItemImpl;
import de.com.galvezo.core.conf.SaveTemplateConfigurationItemImpl;
import de.com.galvezo.core.conf.ValueExportConfigItem;
import de.com.galvezo.core.rewi.ReWiPropertiesDeviceSheets;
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

public class PQDevices extends PQProvider {

    ////////////////////////////////////////////////////////////////////////////
    // Implementation of IConfigurationProvider                               //
    //                                                                        //
    ////////////////////////////////////////////////////////////////////////////

    public List<IConfigurationItem> createConfigurationItems(IDataProvider provider) {

        // Called before the device list below is built from the inherited m_Devices field.
        provider.provide(this);

        /**
         * Pick up devices from the project, excluding energy and ProCont devices.
         */
        ConfigurationItemDeviceList cfgDeviceList = ConfigurationItemDeviceListHelper.getConfigurationItemDeviceList(m_Devices,
                ConfigurationItemDeviceListHelper.PREDICATE_NO_ENERGY, IDataExportProperties.NO_PROCONT);

        /**
         * An item for choosing what values to export of the identified devices.
         */
        ValueExportConfigItem cfgThresholdValues = new ValueExportConfigItem(cfgDeviceList,HarmonicsSwitcher.getAbsoluteToRelativeHarmonicsPredicateIncludingOtherValues());
        //To generate hist exports of all available harmonics,
        //the harmonics-mode of the config item has to be set to EValuesMode.HIST_ALL_HARMONICS
        cfgThresholdValues.setValuesMode(EValuesMode.HIST_ALL_HARMONICS);

        /**
         * An item for loading a value template.
         */
        LoadTemplateConfigurationItemImpl cfgLoadTemplate = new LoadTemplateConfigurationItemImpl(cfgThresholdValues);

        /**
         * An item for saving the current value selection as a template.
         */
        SaveTemplateConfigurationItemImpl cfgSaveTemplate = new SaveTemplateConfigurationItemImpl(cfgThresholdValues);

        /**
         * An item to enter a timerange.
         */
        ConfigurationItemTimerangeLimited cfgTimerange = new ConfigurationItemTimerangeLimited();

        /**
         * The configuration item for layout styling options.
         */
        LayoutConfigurationItemImpl cfgLayout = new LayoutConfigurationItemImpl(cfgTimerange);

        /**
         * One item for choosing a target path for storing the output file.
         */
        FileExtensionDescription[] fileExtensions = new FileExtensionDescription[]{
            FileExtensionDescription.createExcel2007(), FileExtensionDescription.createExcel97_2003(),
            FileExtensionDescription.createPDF()};
        // The output item receives the extensions in the order of the array: Excel 2007, Excel
        // 97-2003, then PDF.
        ConfigurationItemOutputFile cfgOutputFile = new ConfigurationItemOutputFile(Arrays.asList(fileExtensions), false, true);
        // Sets the file action states to appending a date and overriding; execute later reads the
        // chosen action and passes it to Report.
        cfgOutputFile.setActionStates(EnumSet.of(FileAction.AppendDate, FileAction.Override));

        // Items are returned in this order, but execute does not depend on it, since it fetches
        // each item by its type.
        return Arrays.asList(cfgDeviceList, cfgLoadTemplate, cfgThresholdValues, cfgSaveTemplate, cfgTimerange, cfgLayout,
                cfgOutputFile);
    }

    ////////////////////////////////////////////////////////////////////////////
    // Implementation of IReportExecuter                                      //
    //                                                                        //
    ////////////////////////////////////////////////////////////////////////////

    public void execute(IGridVisScriptConfiguration conf) throws Exception {
        /**
         * Adjustments regarding items configured via the GUI by the user.<br>
         * The below information can be retrieved via the
         * <code>getValue()<code> method of enclosing configuration items depending on its context.
         *
        */
        IDeviceListConfigSubItem cfgDevices = conf.getConfigurationItem(IDeviceListConfigSubItem.class);
        // The user's device selection; below it is used only to pair device-less values with
        // devices.
        List<DeviceInformationListItem> selDevices = cfgDevices.getSelectedElementsList().getValue();

        //Get the configured source values to export:
        ValueExportConfigItem cfgThresholdValues = conf.getConfigurationItem(ValueExportConfigItem.class);
        
        //Get the selected phases:
        LoadTemplateConfigurationItemImpl cfgLoad = conf.getConfigurationItem(LoadTemplateConfigurationItemImpl.class);
        // The phase flags are read from the load-template item, not from the layout item.
        boolean phaseL1 = cfgLoad.getPhaseL1().getValue();
        boolean phaseL2 = cfgLoad.getPhaseL2().getValue();
        boolean phaseL3 = cfgLoad.getPhaseL3().getValue();
        boolean phaseL4 = cfgLoad.getPhaseL4().getValue();
        
        // Phases are added in the fixed order L1, L2, L3, L4, whatever order the boxes were ticked
        // in.
        List<String> elements = new ArrayList<>();
        if (phaseL1) {
            elements.add("L1");
        }
        if (phaseL2) {
            elements.add("L2");
        }
        if (phaseL3) {
            elements.add("L3");
        }
        if (phaseL4) {
            elements.add("L4");
        }
        
        // With L1 and L3 ticked this gives "L1|L3"; a single phase gives just its name with no
        // separator.
        String phases = String.join("|", elements);
        
        //Get further configured values:
        LayoutConfigurationItemImpl cfgLayout = conf.getConfigurationItem(LayoutConfigurationItemImpl.class);
        // Its start and end times come from getActualStartTime and getActualEndTime, the same
        // values validate checks.
        ConfigurationItemTimerangeLimited cfgTimerange = conf.getConfigurationItem(ConfigurationItemTimerangeLimited.class);
        ConfigurationItemOutputFile cfgOutput = conf.getConfigurationItem(ConfigurationItemOutputFile.class);
        // The computed file name and the chosen file action are passed straight through to Report.
        String fileName = cfgOutput.getComputedFilename();
        FileAction fileAction = cfgOutput.getFileAction().getValue();
        // Device tag factory from the global Lookup; it is used only for values that carry no
        // device tag.
        IDeviceTagFactory devTagFac = Lookup.getDefault().lookup(IDeviceTagFactory.class);
        // Copy the selection into a new list, so sorting does not reorder the collection held by
        // the config item.
        List<IValue> valuesSorted = new ArrayList<>(cfgThresholdValues.getSelectedValues());
        //Sort the values:
        Collections.sort(valuesSorted, getIValueComparator());
        // Presized to the sorted count; the list grows past that when one device-less value
        // expands to several devices.
        List<IValue> valuesPrepared = new ArrayList<>(valuesSorted.size());
        for (IValue value: valuesSorted) {
            // A value that already carries a device tag is kept as it is.
            Optional<IDeviceTag> optDev = value.lookup(IDeviceTag.class);
            if (optDev.isPresent()) {
                valuesPrepared.add(value);
            } else {
                //The value has no device assigned:
                //combine it with all devices from the device selection.
                selDevices.stream()
                    .map(dev -> dev.getDeviceInformation().getDevice())
                    .map(device -> devTagFac.getInstance(device))
                    .map(devTag ->
                         ValueBuilder.of(value).tagged(devTag).build())
                    .forEachOrdered((vForDev) -> {
                        // Each device-less value yields one tagged copy per selected device, in
                        // selection order, placed where the value stood in the sorted order. With
                        // devices A and B, value V becomes V for A, then V for B. With no devices
                        // selected, V is dropped.
                        valuesPrepared.add(vForDev);
                    });
            }
        }
        // The two null arguments are passed as they are; the remaining arguments come from the
        // layout, timerange and output items and the phase string read above.
        Report report = new Report(
            m_HistoricalMeasuresProvider,
            m_Project,
            cfgLayout.getSelectedPatternOption(),
            null,
            null,
            phases,
            cfgLayout.getLogo().getValue(),
            cfgLayout.getDesc().getValue(),
            cfgLayout.getDateInReport().getValue(),
            cfgTimerange.getActualStartTime(),
            cfgTimerange.getActualEndTime(),
            fileName,
            fileAction
        );

        // Generates the sheets from the expanded values, also passing the value item and cfgLoad's
        // selection name.
        report.executePQDeviceSheets(valuesPrepared, cfgThresholdValues, cfgLoad.getSelectionName());
    }

    ////////////////////////////////////////////////////////////////////////////
    // Data export properties                                                 //
    //                                                                        //
    ////////////////////////////////////////////////////////////////////////////

    public IDataExportProperties getReWiProperties() {
        // Returns a new properties object bound to this provider on every call.
        return new ReWiPropertiesDeviceSheets(this);
    }

    ////////////////////////////////////////////////////////////////////////////
    // Implementation of IGridVisScript                                       //
    //                                                                        //
    ////////////////////////////////////////////////////////////////////////////

    @Override
    public String getDisplayName() {
        // The report title is read from the resource bundle, so it follows the locale.
        return Bundle.PQDevices_Title();
    }

    ////////////////////////////////////////////////////////////////////////////
    // Implementation of IGridVisScriptProvider                               //
    //                                                                        //
    ////////////////////////////////////////////////////////////////////////////

    public String getUniqueName() {
        // Fixed identifier that does not change with the locale, unlike the display name; changing
        // it changes how this provider is identified.
        return "pqdevices-PQDevices";
    }

    @Override
    public String getDescription() {
        // Description text from the resource bundle, paired with the title above.
        return Bundle.PQDevices_Desc();
    }
}
