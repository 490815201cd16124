package de.com.galvezo.core;

import de.com.galvezo.core.conf.HeatmapConfigurationItemImpl;
import de.com.galvezo.core.conf.LayoutConfigurationItemImpl;
import de.com.galvezo.core.conf.LoadTemplateConfigurationItemImpl;
import de.com.galvezo.core.conf.SaveTemplateConfigurationItemImpl;
import de.com.galvezo.core.conf.ValueExportConfigItem;
import de.com.galvezo.core.rewi.ReWiPropertiesHeatmap;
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
import org.openide.util.NbBundle;

public class PQHeatmap extends PQProvider {

    @Override
    public List<IConfigurationItem> createConfigurationItems(final IDataProvider p_Provider){
        p_Provider.provide(this);
        // Add the ConfigItem for devices. It is initialized with the devices
        // selected in the device tree and removes all non-measure devices ->
        // removes all measure devices without the measure device capability.
        final ConfigurationItemDeviceList cfgDeviceList
                = ConfigurationItemDeviceListHelper.getConfigurationItemDeviceList(
                m_Devices,
                // get rid of all devices without the measure device capability
                // except the transecta devices receiving the PROCONT values
                ConfigurationItemDeviceListHelper.PREDICATE_NO_ENERGY, IDataExportProperties.NO_PROCONT);

        // Add the ConfigItem for values. It is initialized with the devices
        // selected for export -> cfgDeviceList.
        final ValueExportConfigItem cfgThresholdValues = new ValueExportConfigItem(
                cfgDeviceList,
                // get rid of all measure values which hold absolute harmonics 
                // amplitudes in combination with relative harmonics in the same predicate 
                // -> convert absolute harmonics to relative
                HarmonicsSwitcher.getAbsoluteToRelativeHarmonicsPredicateIncludingOtherValues()
        );
        cfgThresholdValues.setValuesMode(EValuesMode.HIST_ALL_HARMONICS);

        final HeatmapConfigurationItemImpl cfgHeatmap = new HeatmapConfigurationItemImpl();

        final LoadTemplateConfigurationItemImpl cfgLoadTemplate
                = new LoadTemplateConfigurationItemImpl(cfgThresholdValues);
        final SaveTemplateConfigurationItemImpl cfgSaveTemplate
                = new SaveTemplateConfigurationItemImpl(cfgThresholdValues);

        // Add measurement range
        final ConfigurationItemTimerangeLimited cfgTimerange
                = new ConfigurationItemTimerangeLimited();

        final LayoutConfigurationItemImpl cfgLayout
                = new LayoutConfigurationItemImpl(cfgTimerange);

        // the Output file settings ConfigurationItem
        final FileExtensionDescription[] fileExtensions = {
                FileExtensionDescription.createExcel2007(),
                FileExtensionDescription.createExcel97_2003(),
                FileExtensionDescription.createPDF(),
        };

        // adds the config item: where to store results and how to name the
        // generated file
        final ConfigurationItemOutputFile cfgOutputFile
                = new ConfigurationItemOutputFile(
                        Arrays.asList(fileExtensions),
                        // otherwise the file name could not be changed after generating
                        // a default name
                        false, true);
        cfgOutputFile.setActionStates(EnumSet.of(
                FileAction.AppendDate,
                FileAction.Override
        ));

        return Arrays.asList(
                cfgDeviceList,
                cfgLoadTemplate,
                cfgThresholdValues,
                cfgSaveTemplate,
                cfgTimerange,
                cfgLayout,
                cfgHeatmap,
                cfgOutputFile
        );
    }
    
    @Override
    public void execute(final IGridVisScriptConfiguration p_Conf) throws Exception {
        // load the configuration items
        // use the IGridVisScriptConfiguration
        // to get the configured device items from the config item list
        final IDeviceListConfigSubItem cfgDevices
                = p_Conf.getConfigurationItem(IDeviceListConfigSubItem.class);
        // get the selected list
        final List<DeviceInformationListItem> selDevices
                = cfgDevices.getSelectedElementsList().getValue();

        // get the values by simple type checking
        final ValueExportConfigItem cfgThresholdValues
                = p_Conf.getConfigurationItem(ValueExportConfigItem.class);
        final LoadTemplateConfigurationItemImpl cfgLoad
                = p_Conf.getConfigurationItem(LoadTemplateConfigurationItemImpl.class);
        final HeatmapConfigurationItemImpl cfgHeatmap
                = p_Conf.getConfigurationItem(HeatmapConfigurationItemImpl.class);

        final boolean phaseL1 = cfgLoad.getPhaseL1().getValue();
        final boolean phaseL2 = cfgLoad.getPhaseL2().getValue();
        final boolean phaseL3 = cfgLoad.getPhaseL3().getValue();
        final boolean phaseL4 = cfgLoad.getPhaseL4().getValue();
        
        final List<String> elements = new ArrayList<>();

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
        final String phases = String.join("|", elements);

        final LayoutConfigurationItemImpl cfgLayout
                = p_Conf.getConfigurationItem(LayoutConfigurationItemImpl.class);
        final ConfigurationItemTimerangeLimited cfgTimerange
                = p_Conf.getConfigurationItem(ConfigurationItemTimerangeLimited.class);

        final ConfigurationItemOutputFile cfgOutput
                = p_Conf.getConfigurationItem(ConfigurationItemOutputFile.class);

        final String fileName = cfgOutput.getComputedFilename();
        final FileAction fileAction = cfgOutput.getFileAction().getValue();
        
        final IDeviceTagFactory devTagFac = Lookup.getDefault().lookup(IDeviceTagFactory.class);

        // the excel/pdf report for power quality measurement
        List<IValue> valuesSorted = new ArrayList<>(cfgThresholdValues.getSelectedValues());
        Collections.sort(valuesSorted, getIValueComparator());

        final List<IValue> valuesPrepared = new ArrayList<>(valuesSorted.size());
        valuesSorted.forEach((value) -> {
            final Optional<IDeviceTag> optDev = value.lookup(IDeviceTag.class);
            if (optDev.isPresent()) {
                // if value is tagged with a device name, keep it
                valuesPrepared.add(value);
            } else {
                // if value is not tagged with a device name, tag it with all
                // configured devices -> multiply value and create a value for
                // every configured device.
                selDevices.stream()
                        .map(cfgDevice -> cfgDevice.getDeviceInformation().getDevice())
                        .map(device -> devTagFac.getInstance(device))
                        .map(devTag -> ValueBuilder.of(value).tagged(devTag).build())
                        .forEachOrdered(vForDev -> valuesPrepared.add(vForDev));
            }
        });

        final Report report
                = new Report(
                        // the data provider necessary to load historical data
                        m_HistoricalMeasuresProvider,
                        // the project providing the lookup of services necessary
                        // to look up IPrintService and IValueFormatter
                        m_Project,
                        // the used report layout/pattern
                        cfgLayout.getSelectedPatternOption(),
                        // map of harmonics ...
                        null,
                        // the heatmap settings
                        cfgHeatmap,
                        // the measurement phases to be used for a phase specific report
                        phases,
                        // the user specific logo
                        cfgLayout.getLogo().getValue(),
                        // the user specific report description provided by usage
                        cfgLayout.getDesc().getValue(),
                        // remove date from pdf report name
                        cfgLayout.getDateInReport().getValue(),
                        // start/end time of measurement
                        cfgTimerange.getActualStartTime(),
                        cfgTimerange.getActualEndTime(),
                        // all output file related settings
                        fileName, fileAction);

        report.executePQHeatmap(valuesPrepared, cfgThresholdValues, cfgLoad.getSelectionName());
    }

    @Override
    public IDataExportProperties getReWiProperties() {
        return new ReWiPropertiesHeatmap(this);
    }
    
    /**
     *  This name is used in the dialog/dialog as the script name and description.
     * @return the display name of this template
     */
    @Override
    @NbBundle.Messages({"PQHeatmap.Title=Harmonics spectrum heatmap (Export)"})
    public String getDisplayName(){
        return Bundle.PQHeatmap_Title();
    }

    /**
     * A name to distinguish the script from other scripts. 
     * For NetBeans based modules the NbBundle.Messages annotation could be used 
     * to ensure that there are no duplicated unique names. 
     * @return unique script name
     */
    @Override
    public String getUniqueName() {
        return "pqheatmap-PQHeatmap";
    }

    /**
     *  A short Description of what the Template is doing. 
     * It should sound like this: "Use this Script if you want to <x>, it generates a <y> and saves it to the file <z>.
     * @return What is the template doing 
     */
    @Override
    @NbBundle.Messages({"PQHeatmap.Desc=Exports harmonics as a heatmap to Excel \","})
    public String getDescription(){
        return Bundle.PQHeatmap_Desc();
    }
}
