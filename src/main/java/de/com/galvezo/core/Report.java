/*
 * Builds a power-quality workbook from a spreadsheet template. Threshold settings and a list of
 * measured values become per-device pass/fail counts over a series of time slices, and those
 * counts are written into table, matrix, heatmap and per-device sheets. Every execute method runs
 * the same fixed pipeline: load the branded template, prepare the template sheets, read
 * thresholds, map values to devices, build the slices and count measure points. It then calls one
 * or more sheet writers. The writers share instance state filled by the earlier steps (m_Devices,
 * m_Timeranges, m_ThresholdValues, the template sheets and the slice mode), so the pipeline order
 * must be kept.
 */
package de.com.galvezo.core;

import com.aspose.cells.Cell;
import com.aspose.cells.Cells;
import com.aspose.cells.Chart;
import com.aspose.cells.Color;
import com.aspose.cells.HyperlinkCollection;
import com.aspose.cells.Picture;
import com.aspose.cells.SeriesCollection;
import com.aspose.cells.Worksheet;

import de.com.galvezo.core.conf.HeatmapConfigurationItemImpl;
import de.com.galvezo.core.conf.LayoutConfigurationItemImpl;
import de.com.galvezo.core.conf.SheetConfigurationItemImpl;
import de.com.galvezo.core.conf.ValueExportConfigItem;
import de.janitza.dataexport.common.core.AsposeCellsReport;
import de.janitza.dataexport.common.core.CalendarHelper;
import de.janitza.dataexport.common.core.DeviceHelper;
import de.janitza.dataexport.common.core.ValueHelper;
import de.janitza.pasw.configurationitems.spi.FileAction;
import de.janitza.pasw.configurationitems.spi.devicelist.valuetypelist.ValueListItem;
import de.janitza.pasw.device.core.api.storage.StorageException;
import de.janitza.pasw.format.core.format.api.IFloatFormat;
import de.janitza.pasw.format.core.format.api.IFormatContext;
import de.janitza.pasw.format.core.format.api.factory.IFloatFormatFactory;
import de.janitza.pasw.format.core.format.api.specs.IPartFormatSpec;
import de.janitza.pasw.scripting.gridvis.script.api.rewi.IBrandingProvider;
import de.janitza.pasw.value.core.api.IValue;
import de.janitza.pasw.value.core.api.tag.ITag;
import de.janitza.pasw.value.core.common.values.Frequency;
import de.janitza.pasw.value.core.common.values.Type;
import de.janitza.pasw.value.core.fluent.builder.TypeBuilder;
import de.janitza.pasw.value.core.fluent.builder.ValueBuilder;
import de.janitza.pasw.value.core.fluent.relation.RelationService;
import de.janitza.pasw.value.core.format.IValueFormatContextProvider;
import de.janitza.pasw.value.core.format.valuename.Style;
import de.janitza.pasw.value.core.historical.api.provider.IHistoricalMeasuresProvider;
import de.janitza.pasw.value.core.measure.api.IMeasureList;
import de.janitza.pasw.value.core.measure.api.IMeasurePoint;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

import org.netbeans.api.project.Project;
import org.openide.util.Lookup;

/**
 * Relies on the base class for openWorkbook, closeWorkbook, m_Workbook, m_Template and m_Project.
 * One instance serves one report run, because the lists filled by the pipeline are only ever added
 * to and never cleared.
 */
public class Report extends AsposeCellsReport {
    /**
     * Slice-mode codes stored in m_TimerangeMode by the getTimerange builders. The heatmap and
     * matrix writers switch on them to pick template source rows, column spans and the last chart
     * column.
     */
    final int TIMERANGE_YEAR_BY_WEEK   = 11;
    final int TIMERANGE_YEAR_BY_MONTH  = 12;
    final int TIMERANGE_MONTH_BY_DAY   = 21;

    /**
     * Row index just above the first data row of a device sheet. writePQDevice pre-increments
     * before writing, so the first summary row lands on row 15, directly below the header labels
     * initWorkbook puts on row 14.
     */
    final int DEVICE_SHEET_START       = 14;

    /**
     * Slice pattern chosen by the caller: 2 selects weekly slices of a year, 3 selects daily
     * slices of a month, and any other value selects monthly slices of a year (see
     * analyzeTimerange).
     */
    final long                                  m_Pattern;
    /**
     * Report bounds in milliseconds, since they are handed to new Date. Only the year and month of
     * m_Start decide which slices are built.
     */
    final long                                  m_Start, m_End;

    /**
     * Source of stored measure points, queried once per value and slice through getMeasureValues.
     */
    final IHistoricalMeasuresProvider           m_HistoricalMeasuresProvider;

    /**
     * Sheet switches read by execute and writePQTableBlock. A null item disables every optional
     * sheet in execute and suppresses the detail links in the table.
     */
    SheetConfigurationItemImpl                  m_SheetConfigurationItem;
    /**
     * Supplies the five quality thresholds that getHeatmapColor compares against.
     */
    HeatmapConfigurationItemImpl                m_HeatmapConfigurationItem;

    /**
     * Template sheets taken from m_Template by initWorkbook. They stay null until that runs, and
     * every writer copies rows or whole sheets from them, so initWorkbook must come before any
     * writer.
     */
    Worksheet                                   m_TemplateDevice = null;
    Worksheet                                   m_TemplateMeasureMap = null;
    Worksheet                                   m_TemplateOverviewMap = null;
    Worksheet                                   m_TemplateOverviewList = null;

    /**
     * Devices in first-seen order, re-sorted by descending failure count at the end of
     * calculateValues. All writers iterate in that sorted order.
     */
    List<DeviceDataHolder>                      m_Devices;

    /**
     * Thresholds keyed by long value name + long type name + set number ("1" or "2").
     * readDeviceConfiguration builds the same key to attach a threshold to a value, so both must
     * format names with the same styles.
     */
    Map<String, ThresholdDataHolder>            m_ThresholdValues;
    /**
     * Slices in chronological order. The index of a slice here equals the index of its counts in
     * every ValueDataHolder.m_Values list, which the writers rely on when they call get(i) or
     * get(slice).
     */
    List<TimerangeDataHolder>                   m_Timeranges;

    /**
     * Base64-encoded image placed at the top-left of every template sheet; an empty string means
     * no image.
     */
    final String                                m_CustomerImage;
    /**
     * Title text written into every template; the constructor may append the current date.
     */
    String                                      m_CustomerText;
    final String                                m_Phases;

    /**
     * Holds one of the TIMERANGE codes. m_TimerangeName and m_TimerangeSlice are the labels
     * written into each sheet's info block and stay "?" until a slice builder replaces them.
     */
    int                                         m_TimerangeMode;
    private ValueHelper                         m_ValueHelper;
    String                                      m_TimerangeName;
    String                                      m_TimerangeSlice;
    /**
     * Caller's selection text, written verbatim as the threshold-mode label on every sheet.
     */
    String                                      m_ThresholdMode;

    /**
     * Heatmap fills run from grey for slices without data, through green and a yellow-to-orange
     * gradient, to red. getHeatmapColor returns Threshold1 for the best partial quality and
     * Threshold6 for the worst that still stays inside the significance budget.
     */
    final Color                                 m_HeatmapEmpty = Color.fromArgb(120, 120, 120);
    final Color                                 m_HeatmapPassed = Color.fromArgb(50, 240, 50);
    final Color                                 m_HeatmapThreshold1 = Color.fromArgb(125, 240, 50);
    final Color                                 m_HeatmapThreshold2 = Color.fromArgb(175, 240, 50);
    final Color                                 m_HeatmapThreshold3 = Color.fromArgb(225, 240, 50);
    final Color                                 m_HeatmapThreshold4 = Color.fromArgb(255, 240, 50);
    final Color                                 m_HeatmapThreshold5 = Color.fromArgb(255, 210, 50);
    final Color                                 m_HeatmapThreshold6 = Color.fromArgb(255, 150, 50);
    final Color                                 m_HeatmapFailed = Color.fromArgb(240, 50, 50);

    // ===================================================================================================================================================================================
    // Constructor & Basis Methods for power quality data analysis.
    // ===================================================================================================================================================================================

    public Report(
                      IHistoricalMeasuresProvider           historicalMeasuresProvider,

                      Project                               project,
                      int                                   cfgPattern,
                      SheetConfigurationItemImpl            cfgSheet,
                      HeatmapConfigurationItemImpl          cfgHeatmap,
                      String                                cfgPhases,
                      String                                cfgPath,
                      String                                cfgText,
                      boolean                               cfgDate,
                      long                                  trStart,
                      long                                  trEnd,
                      String                                outputFilename,
                      FileAction                            fileAction
    )
    {
        super(project, outputFilename, fileAction);

        m_HistoricalMeasuresProvider = historicalMeasuresProvider;

        m_Pattern = cfgPattern;
        m_Devices = new ArrayList<DeviceDataHolder>();
        m_ThresholdValues = new HashMap<String, ThresholdDataHolder>();
        m_Timeranges = new ArrayList<TimerangeDataHolder>();

        m_CustomerImage = cfgPath;
        m_CustomerText = cfgText;
        m_Phases = cfgPhases;

        m_Start = trStart;
        m_End = trEnd;

        // Placeholder labels that remain visible only if a sheet were written before a slice
        // builder ran.
        m_TimerangeName = "?";
        m_TimerangeSlice = "?";

        m_SheetConfigurationItem = cfgSheet;
        m_HeatmapConfigurationItem = cfgHeatmap;

        // With cfgDate set, the title gets today's date in the default locale's short format. For
        // example, a title "Plant A" becomes "Plant A (<short date>)".
        if (cfgDate) {
            DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
            m_CustomerText = m_CustomerText + " (" + df.format(new Date()) + ")";
        }
    }


    /**
     * Full report run, and the order matters. initWorkbook reads sheets from the template loaded
     * by openWorkbook, and thresholds must exist before readDeviceConfiguration looks them up.
     * Slices must exist before calculateValues iterates them, and the writers read the counts it
     * produces. Each optional sheet is written only when the sheet configuration is present and
     * its switch is on.
     */
    public void execute(List<IValue> values, ValueExportConfigItem cfgThreshold, String selection) throws Exception {

        // The template resource path ends with the brand from the branding provider, so every
        // brand needs its own GalveZo_<brand>.xlsx among the resources.
        openWorkbook("/de/com/galvezo/GalveZo_" + getBranding() + ".xlsx");
        initWorkbook();
        readThresholdConfiguration(cfgThreshold);
        m_ThresholdMode = selection;
        readDeviceConfiguration(values);
        analyzeTimerange();
        calculateValues();

        if (m_SheetConfigurationItem != null && m_SheetConfigurationItem.getTable().getValue()) {
            writePQTable();
        }

        if (m_SheetConfigurationItem != null && m_SheetConfigurationItem.getMatrix().getValue()) {
            writePQMatrix();
        }

        if (m_SheetConfigurationItem != null && m_SheetConfigurationItem.getHeatmap().getValue()) {
            writePQHeatmap();
        }

        if (m_SheetConfigurationItem != null && m_SheetConfigurationItem.getDeviceSheets().getValue()) {
            // Device sheets are added in m_Devices order, which puts the device with the most
            // failed points first.
            for (DeviceDataHolder ddh : m_Devices) {
                writePQDevice(ddh);
            }
        }

        // Hands the finished workbook back to the base class after all sheets are added.
        closeWorkbook();
    }
    
    
        /**
         * Same pipeline as execute, but writes only the measurement heatmap and ignores the sheet
         * configuration.
         */
        public void executePQHeatmap(List<IValue> values, ValueExportConfigItem cfgThreshold, String selection) throws Exception {
        openWorkbook("/de/com/galvezo/GalveZo_" + getBranding() + ".xlsx");
        initWorkbook();
        readThresholdConfiguration(cfgThreshold);
        m_ThresholdMode = selection;
        readDeviceConfiguration(values);
        analyzeTimerange();
        calculateValues();
        writePQHeatmap();
        closeWorkbook();
    }
        
        
       /**
        * Same pipeline as execute, but writes only the overview matrix and ignores the sheet
        * configuration.
        */
       public void executePQMatrix(List<IValue> values, ValueExportConfigItem cfgThreshold, String selection) throws Exception {
        openWorkbook("/de/com/galvezo/GalveZo_" + getBranding() + ".xlsx");
        initWorkbook();
        readThresholdConfiguration(cfgThreshold);
        m_ThresholdMode = selection;
        readDeviceConfiguration(values);
        analyzeTimerange();
        calculateValues();
        writePQMatrix();
        closeWorkbook();
    }
       
       
       /**
        * Same pipeline as execute, but writes only one sheet per device, in descending failure
        * order.
        */
       public void executePQDeviceSheets(List<IValue> values, ValueExportConfigItem cfgThreshold, String selection) throws Exception {
        openWorkbook("/de/com/galvezo/GalveZo_" + getBranding() + ".xlsx");
        initWorkbook();
        readThresholdConfiguration(cfgThreshold);
        m_ThresholdMode = selection;
        readDeviceConfiguration(values);
        analyzeTimerange();
        calculateValues();
                for (DeviceDataHolder ddh : m_Devices) {
               writePQDevice(ddh);
           }

        closeWorkbook();
    }
       
       
       /**
        * Same pipeline as execute, but writes only the overview table. Its detail links still
        * depend on the device-sheet switch of the configuration.
        */
       public void executePQTable(List<IValue> values, ValueExportConfigItem cfgThreshold, String selection) throws Exception {
        openWorkbook("/de/com/galvezo/GalveZo_" + getBranding() + ".xlsx");
        initWorkbook();
        readThresholdConfiguration(cfgThreshold);
        m_ThresholdMode = selection;
        readDeviceConfiguration(values);
        analyzeTimerange();
        calculateValues();
        writePQTable();
        closeWorkbook();
    }
    

    /**
     * Counts calendar days between two dates regardless of argument order, ignoring time of day.
     * The clones keep the callers' calendars unchanged, because the loop below moves one of them
     * back year by year.
     */
    public static int getDaysBetween(Calendar cal1, Calendar cal2) {

        Calendar day1 = (Calendar) cal1.clone();
        Calendar day2 = (Calendar) cal2.clone();

        if (day1.get(Calendar.YEAR) == day2.get(Calendar.YEAR)) {
          return Math.abs(day1.get(Calendar.DAY_OF_YEAR) - day2.get(Calendar.DAY_OF_YEAR));
        } else {
           // Makes day1 the later date, so the walk-back loop moves toward day2 and ends.
           if (day2.get(Calendar.YEAR) > day1.get(Calendar.YEAR)) {
             //swap them
             Calendar temp = day1;
             day1 = day2;
             day2 = temp;
         }
         int extraDays = 0;
         int dayOneOriginalYearDays = day1.get(Calendar.DAY_OF_YEAR);

         // Each step moves day1 back one year and adds that earlier
         // year's length. Example: day-of-year 2 in the later year against day-of-year 364 in a
         // 365-day earlier year gives extraDays 365, then 365 - 364 + 2 = 3.
         while (day1.get(Calendar.YEAR) > day2.get(Calendar.YEAR)) {
           day1.add(Calendar.YEAR, -1);
           extraDays += day1.getActualMaximum(Calendar.DAY_OF_YEAR);
        }
        return extraDays - day2.get(Calendar.DAY_OF_YEAR) + dayOneOriginalYearDays ;
       }
    }


    /**
     * Analyzes the complete time range between m_Start and m_End time stamps.
     *
     * @throws Exception
     */
    private void analyzeTimerange() throws Exception {
        // Each builder covers the whole year or month that contains m_Start, so m_End does not
        // limit the slices.
        if(m_Pattern == LayoutConfigurationItemImpl.PATTERN_YEAR_BY_WEEK){
            getTimerangeYearByWeek();
        }else if(m_Pattern == LayoutConfigurationItemImpl.PATTERN_MONTH_BY_DAY){
            getTimerangeMonthByDay();
        }else{
            getTimerangeYearByMonth();
        }
    }


    /**
     * Returns the holder for a device name, creating and registering one the first time the name
     * is seen. The linear scan guarantees one holder per device however many values it has.
     */
    private DeviceDataHolder getDevice(String deviceName) {
        for (DeviceDataHolder ddh : m_Devices) {
            if (ddh.m_DeviceName.equals(deviceName)) {
                return ddh;
            }
        }

        DeviceDataHolder ddh = new DeviceDataHolder();
        ddh.m_DeviceName = deviceName;
        // The sheet name starts as the device name. getDeviceSheet later strips forbidden
        // characters and shortens it, and the table's detail link uses whatever name is stored
        // here when the table is written.
        ddh.m_SheetName = deviceName;
        // The TreeMap keeps values sorted by their "group_sequence" key, which places the values
        // of one group next to each other on every sheet.
        ddh.m_Values = new TreeMap<String, ValueDataHolder>();

        ddh.m_Passed = 0;
        ddh.m_Failed = 0;

        m_Devices.add(ddh);

        return ddh;
    }


    /**
     * Builds the label used on sheets: long name and type, plus [MIN] or [MAX] when the threshold
     * tests each point's minimum or maximum. Averages get no suffix.
     */
    private String getValueName(ValueDataHolder vdh) {
        if (vdh.m_TDH.m_MeasureType.equalsIgnoreCase("MIN")) {
            return vdh.m_ValueName + " " + vdh.m_ValueType + " [MIN]";
        } else if (vdh.m_TDH.m_MeasureType.equalsIgnoreCase("MAX")) {
            return vdh.m_ValueName + " " + vdh.m_ValueType + " [MAX]";
        } else {
            return vdh.m_ValueName + " " + vdh.m_ValueType;
        }
    }


    /**
     * Attaches each selected value to its device and to its threshold sets, building sort keys
     * that group related phases. Values without a matching threshold are dropped silently, but
     * their device is still created, possibly with an empty value map.
     */
    private void readDeviceConfiguration(List<IValue> values) throws Exception {
        Map<String, Integer> groups = new TreeMap<String, Integer>();

        int groupId = 0;
        int valueId = 0;

        for (IValue value : values) {
            String deviceName = DeviceHelper.getDeviceName(value);
            DeviceDataHolder ddh = getDevice(deviceName);
            String groupName;
            String vName = PQProvider.getFormatterFactory().forValue(Style.Long).format(value);
            String vType = PQProvider.getFormatterFactory().forType(Style.Long).format(value);

            // Phase values L1 to L4 go into group G1, line-to-line values into G2 and everything
            // else into G3. Because the value name is part of the group name, each value name can
            // have up to three groups.
            if (vType.equals("L1") || vType.equals("L2") || vType.equals("L3") || vType.equals("L4")) {
                groupName = vName + " G1";
            } else if (vType.equals("L1L3") || vType.equals("L2L1") || vType.equals("L3L2")) {
                groupName = vName + " G2";
            } else {
                groupName = vName + " G3";
            }

            // Group ids are handed out in steps of 2 in first-seen order (0, 2, 4, ...). That
            // leaves id+1 for threshold set 1 and id+2 for set 2, so both sets of a group sort as
            // separate, adjacent groups.
            Integer currGroupId = groups.get(groupName);

            if (currGroupId == null) {
                groups.put(groupName, groupId);
                currGroupId = groupId;
                groupId += 2;
            }

            ThresholdDataHolder tdh1 = m_ThresholdValues.get(vName + vType + "1");
            if (tdh1 != null) {
                ValueDataHolder vdh = new ValueDataHolder();
                vdh.m_IValue = value;
                vdh.m_ValueName = vName;
                vdh.m_ValueType = vType;
                vdh.m_Values = new ArrayList<ValueTimerangeDataHolder>();
                vdh.m_TDH = tdh1;
                vdh.m_GroupId = currGroupId + 1;

                // Example: first group (id 0), fourth input value (valueId 3), set 1 gives the key
                // "0001_000003". The zero padding makes the TreeMap's string order equal numeric
                // order, first by group id and then by input order.
                String key = String.format("%04d_%06d", currGroupId + 1, valueId);
                ddh.m_Values.put(key, vdh);
            }
            ThresholdDataHolder tdh2 = m_ThresholdValues.get(vName + vType + "2");
            if (tdh2 != null) {
                ValueDataHolder vdh = new ValueDataHolder();
                vdh.m_IValue = value;
                vdh.m_ValueName = vName;
                vdh.m_ValueType = vType;
                vdh.m_Values = new ArrayList<ValueTimerangeDataHolder>();
                vdh.m_TDH = tdh2;
                vdh.m_GroupId = currGroupId + 2;

                String key = String.format("%04d_%06d", currGroupId + 2, valueId);
                ddh.m_Values.put(key, vdh);
            }

            // valueId grows for every input value, including those without thresholds, which keeps
            // keys unique across both sets.
            valueId++;
        }
    }


    /**
     * Turns each configured value's settings into one or two ThresholdDataHolders with absolute
     * limits. It must run before readDeviceConfiguration, which looks these up by the same key.
     */
    public void readThresholdConfiguration(ValueExportConfigItem cfgThreshold) {
        ThresholdDataHolder tdh;
        ValueListItem vli;
        Double significance2;
        double min, max;
        boolean relative;

        List<IValue> values = cfgThreshold.getSelectedValues();

        for (IValue value : values) {
            tdh = new ThresholdDataHolder();

            tdh.m_ValueName = PQProvider.getFormatterFactory().forValue(Style.Long).format(value);
            tdh.m_ValueType = PQProvider.getFormatterFactory().forType(Style.Long).format(value);
            vli = new ValueListItem(value);
            // Nominal value and significance go through new BigDecimal(double), so they carry the
            // double's exact binary value until the setScale calls below.
            tdh.m_NominalValue = new BigDecimal(cfgThreshold.getNominalValue(vli).getValue());
            min = cfgThreshold.getMinimum(vli).getValue();
            max = cfgThreshold.getMaximum(vli).getValue();
            tdh.m_Significance = new BigDecimal(cfgThreshold.getSignificance(vli).getValue());
            relative = cfgThreshold.getRelative(vli).getValue();
            tdh.m_MeasureType = cfgThreshold.getMeasureType(vli).getValue();

            // Relative limits are percentages around the nominal value. Nominal 230 with min 10
            // and max 10 gives 230 × 0.9 = 207 and 230 × 1.1 = 253. A min or max of zero or less
            // puts that limit on the nominal value itself.
            if (relative) {
                if (min > 0.0) {
                    tdh.m_Minimum = new BigDecimal(tdh.m_NominalValue.doubleValue() * (1.0 - (min * 0.01)));
                } else {
                    tdh.m_Minimum = new BigDecimal(tdh.m_NominalValue.doubleValue());
                }

                if (max > 0.0) {
                    tdh.m_Maximum = new BigDecimal(tdh.m_NominalValue.doubleValue() * (1.0 + (max * 0.01)));
                } else {
                    tdh.m_Maximum = new BigDecimal(tdh.m_NominalValue.doubleValue());
                }
            } else {
                // In absolute mode the configured limits are used as given.
                tdh.m_Minimum = new BigDecimal(min);
                tdh.m_Maximum = new BigDecimal(max);
            }

            tdh.m_IValue = value;
            tdh.m_SetId = 1;

            // All four numbers are rounded to five decimals with HALF_UP, and later comparisons
            // use these rounded limits.
            tdh.m_NominalValue = tdh.m_NominalValue.setScale(5, RoundingMode.HALF_UP);
            tdh.m_Minimum = tdh.m_Minimum.setScale(5, RoundingMode.HALF_UP);
            tdh.m_Maximum = tdh.m_Maximum.setScale(5, RoundingMode.HALF_UP);
            tdh.m_Significance = tdh.m_Significance.setScale(5, RoundingMode.HALF_UP);

            // A later entry with the same name and type replaces an earlier one, so a duplicated
            // value in the selection keeps only its last settings.
            m_ThresholdValues.put(tdh.m_ValueName + tdh.m_ValueType + "1", tdh);

            // A second threshold set exists only when its significance is present and non-zero.
            // Its limits follow the same relative and absolute rules as set 1.
            significance2 = cfgThreshold.getSignificance2(vli).getValue();
            if ((significance2 != null) && (significance2.doubleValue() != 0.0)) {
                tdh = new ThresholdDataHolder();

                tdh.m_ValueName = PQProvider.getFormatterFactory().forValue(Style.Long).format(value);
                tdh.m_ValueType = PQProvider.getFormatterFactory().forType(Style.Long).format(value);
                tdh.m_NominalValue = new BigDecimal(cfgThreshold.getNominalValue2(vli).getValue());
                min = cfgThreshold.getMinimum2(vli).getValue();
                max = cfgThreshold.getMaximum2(vli).getValue();
                tdh.m_Significance = new BigDecimal(cfgThreshold.getSignificance2(vli).getValue());
                relative = cfgThreshold.getRelative2(vli).getValue();
                tdh.m_MeasureType = cfgThreshold.getMeasureType2(vli).getValue();

                if (relative) {
                    if (min > 0.0) {
                        tdh.m_Minimum = new BigDecimal(tdh.m_NominalValue.doubleValue() * (1.0 - (min * 0.01)));
                    } else {
                        tdh.m_Minimum = new BigDecimal(tdh.m_NominalValue.doubleValue());
                    }

                    if (max > 0.0) {
                        tdh.m_Maximum = new BigDecimal(tdh.m_NominalValue.doubleValue() * (1.0 + (max * 0.01)));
                    } else {
                        tdh.m_Maximum = new BigDecimal(tdh.m_NominalValue.doubleValue());
                    }
                } else {
                    tdh.m_Minimum = new BigDecimal(min);
                    tdh.m_Maximum = new BigDecimal(max);
                }

                tdh.m_IValue = value;
                tdh.m_SetId = 2;

                tdh.m_NominalValue = tdh.m_NominalValue.setScale(5, RoundingMode.HALF_UP);
                tdh.m_Minimum = tdh.m_Minimum.setScale(5, RoundingMode.HALF_UP);
                tdh.m_Maximum = tdh.m_Maximum.setScale(5, RoundingMode.HALF_UP);
                tdh.m_Significance = tdh.m_Significance.setScale(5, RoundingMode.HALF_UP);

                m_ThresholdValues.put(tdh.m_ValueName + tdh.m_ValueType + "2", tdh);
            }
        }
    }


    /**
     * Counts, per value and slice, how many valid measure points lie inside or outside the
     * threshold range. It adds those counts to the device totals, keeps only one frequency variant
     * per device, and finally sorts the devices.
     */
    private void calculateValues() throws Exception {
        // Two predicates classify frequency values. A value matching the norm predicate is counted
        // as norm and is never tested against the plain frequency one.
        Predicate<ITag> predFreq = RelationService.similarTo(ValueBuilder.of(Frequency.Frequency).build());
        Predicate<ITag> predNorm = RelationService.similarTo(ValueBuilder.of(Frequency.Norm).build());

        for (DeviceDataHolder ddh : m_Devices) {
            int counterNorm = 0;
            int counterFreq = 0;

            for (ValueDataHolder vdh : ddh.m_Values.values()) {
                boolean countNorm = false;
                boolean countFreq = false;
                if (predNorm.test(vdh.m_IValue)) {
                    countNorm = true;
                } else if (predFreq.test(vdh.m_IValue)) {
                    countFreq = true;
                }

                for (TimerangeDataHolder trdh : m_Timeranges) {
                    // One storage query per value and slice, with nanosecond bounds, so the work
                    // grows with values × slices; twelve monthly slices and forty values make 480
                    // queries.
                    final IMeasureList measureList = getMeasureValues(vdh.m_IValue, trdh.m_TrStart, trdh.m_TrEnd);
                    ValueTimerangeDataHolder vtdh = new ValueTimerangeDataHolder();
                    vtdh.m_Failed = 0;
                    vtdh.m_Passed = 0;

                    double min = vdh.m_TDH.m_Minimum.doubleValue();
                    double max = vdh.m_TDH.m_Maximum.doubleValue();

                    for (IMeasurePoint mp : measureList) {
                        // Points that ValueHelper rejects for this slice are counted neither as
                        // passed nor as failed.
                        if (!ValueHelper.isMeasurePointValid(mp, trdh.m_TrStart, trdh.m_TrEnd)) {
                            continue;
                        }

                        // The threshold's measure type picks which statistic of a point is tested,
                        // and the range includes both limits. With limits 207 to 253, an average
                        // of 253 passes and 253.01 fails.
                        if (vdh.m_TDH.m_MeasureType.equalsIgnoreCase("MIN")) {
                            if ((mp.getMin() < min) || (mp.getMin() > max)) {
                                vtdh.m_Failed++;
                            } else {
                                vtdh.m_Passed++;
                            }
                        } else if (vdh.m_TDH.m_MeasureType.equalsIgnoreCase("MAX")) {
                            if ((mp.getMax() < min) || (mp.getMax() > max)) {
                                vtdh.m_Failed++;
                            } else {
                                vtdh.m_Passed++;
                            }
                        } else {
                            if ((mp.getAvg() < min) || (mp.getAvg() > max)) {
                                vtdh.m_Failed++;
                            } else {
                                vtdh.m_Passed++;
                            }
                        }
                    }

                    ddh.m_Passed += vtdh.m_Passed;
                    ddh.m_Failed += vtdh.m_Failed;

                    // Counts are appended in slice order, so index i of vdh.m_Values belongs to
                    // slice i of m_Timeranges.
                    vdh.m_Values.add(vtdh);

                    if (countNorm) {
                        counterNorm += vtdh.m_Failed + vtdh.m_Passed;
                    } else if (countFreq) {
                        counterFreq += vtdh.m_Failed + vtdh.m_Passed;
                    }
                }
            }

            // If any norm-frequency value of this device had data, its plain frequency values are
            // removed from the map; otherwise the norm ones are removed.
            if (counterNorm > 0) {
                ddh.m_Values.entrySet().removeIf(e -> predFreq.test(e.getValue().m_IValue));
            } else {
                ddh.m_Values.entrySet().removeIf(e -> predNorm.test(e.getValue().m_IValue));
            }

        }

        // Sorts devices by failed point count, largest first. List.sort is stable, so devices with
        // equal counts keep first-seen order.
        Comparator<DeviceDataHolder> compareOnFailed = Comparator.comparing(ddh -> ddh.m_Failed);
        m_Devices.sort(compareOnFailed.reversed());
    }


    /**
     * Builds one slice per calendar week of m_Start's year, from Monday 00:00 to the instant
     * before the following Monday.
     */
    private void getTimerangeYearByWeek() {
        Calendar cal = Calendar.getInstance();
        Date start = new Date(m_Start);
        cal.setTime(start);

        int year = cal.get(Calendar.YEAR);

        m_TimerangeMode = TIMERANGE_YEAR_BY_WEEK;
        m_TimerangeName = String.valueOf(cal.get(Calendar.YEAR));
        m_TimerangeSlice = Bundle.GalveZo_PeriodWeek();

        // The week count follows the default Calendar's week rules, so it can be 52 or 53. The
        // matrix layout reserves columns up to BC, enough for 53 weeks.
        int lastWeek = cal.getActualMaximum(Calendar.WEEK_OF_YEAR);

        for (int week = 1; week <= lastWeek; week++) {
            TimerangeDataHolder tdh = new TimerangeDataHolder();

            // First calendar day of the week!
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.WEEK_OF_YEAR, week);
            cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            Date dateStart = cal.getTime();
            // Milliseconds × 1,000,000 gives nanoseconds, the unit in which slice bounds go to the
            // measures provider.
            tdh.m_TrStart = dateStart.getTime() * 1000000; // Nanosekunden

            // Last calendar day of the week!
            cal.add(Calendar.WEEK_OF_YEAR, 1);
            // Ends one millisecond before the next week starts, so adjacent slices never share an
            // instant.
            cal.add(Calendar.MILLISECOND, -1);
            Date dateEnd = cal.getTime();
            tdh.m_TrEnd = dateEnd.getTime() * 1000000; // Nanosekunden

            tdh.m_Name = Bundle.GalveZo_Week() + " " + week;

            m_Timeranges.add(tdh);
        }
    }


    /**
     * Builds twelve slices, one per month of m_Start's year, each from the first day at
     * 00:00:00.000 to the last day at 23:59:59.999.
     */
    private void getTimerangeYearByMonth() {
        Calendar cal = Calendar.getInstance();
        Date start = new Date(m_Start);
        cal.setTime(start);

        int year = cal.get(Calendar.YEAR);

        m_TimerangeMode = TIMERANGE_YEAR_BY_MONTH;
        m_TimerangeName = String.valueOf(year);
        m_TimerangeSlice = Bundle.GalveZo_PeriodMonth();

        for (int month = 0; month < 12; month++) {
            TimerangeDataHolder tdh = new TimerangeDataHolder();

            // First calendar day of the month!
            cal.set(Calendar.YEAR, year);
            // Months are zero-based in Calendar (JANUARY is 0), matching the index passed to
            // CalendarHelper.getMonthName.
            cal.set(Calendar.MONTH, month);
            cal.set(Calendar.DAY_OF_MONTH, 1);
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            Date dateStart = cal.getTime();
            tdh.m_TrStart = dateStart.getTime() * 1000000; // Nanosekunden

            // Last calendar day of the month!
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, month);
            // getActualMaximum is read after YEAR and MONTH are set, so it returns the length of
            // this month, for example 29 for February of a leap year.
            cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
            cal.set(Calendar.HOUR_OF_DAY, 23);
            cal.set(Calendar.MINUTE, 59);
            cal.set(Calendar.SECOND, 59);
            cal.set(Calendar.MILLISECOND, 999);
            Date dateEnd = cal.getTime();
            tdh.m_TrEnd = dateEnd.getTime() * 1000000; // Nanosekunden

            tdh.m_Name = CalendarHelper.getMonthName(month);

            m_Timeranges.add(tdh);
        }
    }


    /**
     * Builds one slice per day of m_Start's month, each from 00:00:00.000 to 23:59:59.999.
     */
    private void getTimerangeMonthByDay() {
        Calendar cal = Calendar.getInstance();
        Date start = new Date(m_Start);
        cal.setTime(start);

        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);

        m_TimerangeMode = TIMERANGE_MONTH_BY_DAY;
        m_TimerangeName = CalendarHelper.getMonthName(month) + " " + String.valueOf(year);
        m_TimerangeSlice = Bundle.GalveZo_PeriodDay();

        // lastDay is read while the calendar still holds m_Start's month, so 28 to 31 slices are
        // built. The matrix layout reserves columns up to AG, enough for 31 days.
        int lastDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

        for (int day = 1; day <= lastDay; day++) {
            TimerangeDataHolder tdh = new TimerangeDataHolder();

            // Start of the day!
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, month);
            cal.set(Calendar.DAY_OF_MONTH, day);
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            Date dateStart = cal.getTime();
            tdh.m_TrStart = dateStart.getTime() * 1000000; // Nanosekunden

            // End of the day!
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, month);
            cal.set(Calendar.DAY_OF_MONTH, day);
            cal.set(Calendar.HOUR_OF_DAY, 23);
            cal.set(Calendar.MINUTE, 59);
            cal.set(Calendar.SECOND, 59);
            cal.set(Calendar.MILLISECOND, 999);
            Date dateEnd = cal.getTime();
            tdh.m_TrEnd = dateEnd.getTime() * 1000000; // Nanosekunden

            tdh.m_Name = Bundle.GalveZo_Day() + " " + day;

            m_Timeranges.add(tdh);
        }
    }

    // ===================================================================================================================================================================================
    // Power Quality Device Sheet related methods.
    // ===================================================================================================================================================================================

    private void writePQDevice(DeviceDataHolder ddh) throws Exception {
        // Fills one device sheet in three passes. First it writes a summary row per value, then a
        // block per slice with one row per value, and finally each value's overall result. The
        // slice rows feed their counts into the value's summary row through addCellValue.
        int row;
        int idx;
        Integer lastGroupId;
        int passed;
        int failed;
        int total;
        int total_passed;
        int total_failed;
        BigDecimal perc;

        row = DEVICE_SHEET_START;
        idx = 0;
        lastGroupId = null;

        // Result styles shared by all rows: red for failed and green for passed, both with white
        // text and white borders.
        com.aspose.cells.Style styleRed = new com.aspose.cells.Style();
        styleRed.setPattern(1);
        styleRed.setForegroundColor(Color.fromArgb(180, 0, 0));
        styleRed.setHorizontalAlignment(1);
        styleRed.getFont().setColor(Color.getWhite());
        styleRed.getBorders().setColor(Color.getWhite());
        styleRed.setBorder(8, 1, Color.getWhite());
        styleRed.setBorder(4, 1, Color.getWhite());
        styleRed.setBorder(1, 1, Color.getWhite());
        styleRed.setBorder(2, 1, Color.getWhite());

        com.aspose.cells.Style styleGreen = new com.aspose.cells.Style();
        styleGreen.setPattern(1);
        styleGreen.setForegroundColor(Color.fromArgb(35, 142, 35));
        styleGreen.setHorizontalAlignment(1);
        styleGreen.getFont().setColor(Color.fromArgb(255, 255, 255));
        styleGreen.setBorder(8, 1, Color.getWhite());
        styleGreen.setBorder(4, 1, Color.getWhite());
        styleGreen.setBorder(1, 1, Color.getWhite());
        styleGreen.setBorder(2, 1, Color.getWhite());

        Worksheet sheet = getDeviceSheet(ddh);
        Cells cells = sheet.getCells();
        total_passed = total_failed = 0;

        // In the summary rows a blank row separates groups, and template rows 15 and 16 alternate
        // within a group. m_DeviceSumRow records each value's row for the later passes.
        for (ValueDataHolder vdh : ddh.m_Values.values()) {
            if (lastGroupId != null) {
                if (lastGroupId != vdh.m_GroupId) {
                    row++;
                    idx = 0;
                }
            }
            lastGroupId = vdh.m_GroupId;

            // row is incremented before copying, so the first value lands on DEVICE_SHEET_START +
            // 1 = 15.
            cells.copyRow(m_TemplateDevice.getCells(), (15 + (idx++ % 2)), ++row);
            cells.get(row, 0).setValue(m_TimerangeName);
            cells.get(row, 1).setValue(getValueName(vdh)); // LongValueName
            vdh.m_DeviceSumRow = row;

            writeThresholdValues(sheet, row, vdh.m_TDH);
        }

        // For each slice, writes one blank row and then the value rows in the same group layout as
        // the summary.
        for (int i = 0; i < m_Timeranges.size(); i++) {
            TimerangeDataHolder trdh = m_Timeranges.get(i);

            row++;
            idx = 0;
            lastGroupId = null;

            for (ValueDataHolder vdh : ddh.m_Values.values()) {
                if (lastGroupId != null) {
                    if (lastGroupId != vdh.m_GroupId) {
                        row++;
                        idx = 0;
                    }
                }
                lastGroupId = vdh.m_GroupId;

                row++;

                // The styles are rebuilt for every row because their fill alternates with idx:
                // lighter grey for even rows and darker grey for odd ones.
                com.aspose.cells.Style styleBold = new com.aspose.cells.Style();
                styleBold.setPattern(1);
                styleBold.setForegroundColor((idx % 2 == 0) ? Color.fromArgb(217, 217, 217) : Color.fromArgb(183, 183, 183));
                styleBold.getFont().setBold(true);
                styleBold.setBorder(8, 1, Color.getWhite());
                styleBold.setBorder(4, 1, Color.getWhite());
                styleBold.setBorder(1, 1, Color.getWhite());
                styleBold.setBorder(2, 1, Color.getWhite());

                com.aspose.cells.Style styleCenter = new com.aspose.cells.Style();
                styleCenter.setPattern(1);
                styleCenter.setForegroundColor((idx % 2 == 0) ? Color.fromArgb(217, 217, 217) : Color.fromArgb(183, 183, 183));
                styleCenter.setHorizontalAlignment(1);
                styleCenter.setBorder(8, 1, Color.getWhite());
                styleCenter.setBorder(4, 1, Color.getWhite());
                styleCenter.setBorder(1, 1, Color.getWhite());
                styleCenter.setBorder(2, 1, Color.getWhite());

                com.aspose.cells.Style styleCenterBold = new com.aspose.cells.Style();
                styleCenterBold.setPattern(1);
                styleCenterBold.setForegroundColor((idx % 2 == 0) ? Color.fromArgb(217, 217, 217) : Color.fromArgb(183, 183, 183));
                styleCenterBold.setHorizontalAlignment(1);
                styleCenterBold.getFont().setBold(true);
                styleCenterBold.setBorder(8, 1, Color.getWhite());
                styleCenterBold.setBorder(4, 1, Color.getWhite());
                styleCenterBold.setBorder(1, 1, Color.getWhite());
                styleCenterBold.setBorder(2, 1, Color.getWhite());

                idx++;

                cells.get(row, 0).setValue(trdh.m_Name);
                cells.get(row, 1).setValue(vdh.m_ValueName + " " + vdh.m_ValueType);

                writeThresholdValues(sheet, row, vdh.m_TDH);

                // Index i matches slice i because calculateValues appended exactly one entry per
                // slice, in order.
                ValueTimerangeDataHolder vtdh = vdh.m_Values.get(i);

                passed = vtdh.m_Passed;
                failed = vtdh.m_Failed;
                total = passed + failed;

                // Computes the share of passed points, rounded to two decimals, so 97 passed of
                // 100 gives 0.97. A slice without points counts as 1.0 here but is marked as not
                // available below.
                if (total > 0) {
                    perc = new BigDecimal((double)passed / (double)total);
                    perc = perc.setScale(2, RoundingMode.HALF_UP);
                } else {
                    perc = new BigDecimal(1.0);
                }

                cells.get(row, 7).setValue(passed);
                cells.get(row, 8).setValue(failed);
                cells.get(row, 9).setValue(total);
                cells.get(row, 10).setValue(perc.doubleValue());

                if (total == 0) {
                    styleCenter.getFont().setColor(Color.fromArgb(180, 0, 0));
                    styleBold.getFont().setColor(Color.fromArgb(180, 0, 0));
                    styleCenterBold.getFont().setColor(Color.fromArgb(180, 0, 0));

                    cells.get(row, 11).setValue(Bundle.GalveZo_ResultNotAvailable());
                    cells.get(row, 11).setStyle(styleCenter, true);
                } else {
                    // perc is a fraction and significance a percentage, hence the × 100. Against
                    // significance 95, a share of 0.97 passes and 0.94 fails.
                    if ((perc.doubleValue() * 100.0) < vdh.m_TDH.m_Significance.doubleValue()) {
                        cells.get(row, 11).setValue(Bundle.GalveZo_ResultFailed());
                        cells.get(row, 11).setStyle(styleRed, true);

                        total_failed++;
                    } else {
                        cells.get(row, 11).setValue(Bundle.GalveZo_ResultPassed());
                        cells.get(row, 11).setStyle(styleGreen, true);

                        total_passed++;
                    }
                }

                cells.get(row, 0).setStyle(styleCenter, true);
                cells.get(row, 1).setStyle(styleBold, true);
                cells.get(row, 2).setStyle(styleCenter, true);
                cells.get(row, 3).setStyle(styleCenter, true);
                cells.get(row, 4).setStyle(styleCenter, true);
                cells.get(row, 5).setStyle(styleCenter, true);
                cells.get(row, 6).setStyle(styleCenter, true);
                cells.get(row, 7).setStyle(styleCenter, true);
                cells.get(row, 8).setStyle(styleCenter, true);
                cells.get(row, 9).setStyle(styleCenter, true);
                cells.get(row, 10).setStyle(styleCenterBold, true);
                if (total == 0) {
                    cells.get(row, 10).setValue("-");
                }

                // Adds the slice counts into the value's summary row. addCellValue parses the
                // cell's current text, so those cells must already hold numbers from the copied
                // template row before the first addition.
                addCellValue(sheet, vdh.m_DeviceSumRow, 7, passed);
                addCellValue(sheet, vdh.m_DeviceSumRow, 8, failed);
                addCellValue(sheet, vdh.m_DeviceSumRow, 9, total);
            }
        }

        // Recomputes each value's passed share from the accumulated counts and applies the same
        // significance rule as per slice. These results also go into total_passed and
        // total_failed, so the sheet totals count slice rows and summary rows together.
        for (ValueDataHolder vdh : ddh.m_Values.values()) {

            row = vdh.m_DeviceSumRow;

            double sumPassed = Double.parseDouble(cells.get(row, 7).getValue().toString());
            double sumTotal = Double.parseDouble(cells.get(row, 9).getValue().toString());

            if (sumTotal > 0.0) {
                perc = new BigDecimal(sumPassed / sumTotal);
                perc = perc.setScale(2, RoundingMode.HALF_UP);
            } else {
                perc = new BigDecimal(1);
            }

            cells.get(row, 10).setValue(perc.doubleValue());

            if (sumTotal == 0.0) {
                com.aspose.cells.Style styleNA = new com.aspose.cells.Style();
                styleNA.getFont().setColor(Color.fromArgb(180, 0, 0));

                cells.get(row, 0).setStyle(styleNA, true);
                cells.get(row, 1).setStyle(styleNA, true);
                cells.get(row, 2).setStyle(styleNA, true);
                cells.get(row, 3).setStyle(styleNA, true);
                cells.get(row, 4).setStyle(styleNA, true);
                cells.get(row, 5).setStyle(styleNA, true);
                cells.get(row, 6).setStyle(styleNA, true);
                cells.get(row, 7).setStyle(styleNA, true);
                cells.get(row, 8).setStyle(styleNA, true);
                cells.get(row, 9).setStyle(styleNA, true);
                cells.get(row, 10).setStyle(styleNA, true);
                cells.get(row, 10).setValue("-");
                cells.get(row, 11).setValue(Bundle.GalveZo_ResultNotAvailable());
                cells.get(row, 11).setStyle(styleNA, true);
            } else {
                if ((perc.doubleValue() * 100.0) < vdh.m_TDH.m_Significance.doubleValue()) {
                    cells.get(row, 11).setValue(Bundle.GalveZo_ResultFailed());
                    cells.get(row, 11).setStyle(styleRed, true);

                    total_failed++;
                } else {
                    cells.get(row, 11).setValue(Bundle.GalveZo_ResultPassed());
                    cells.get(row, 11).setStyle(styleGreen, true);

                    total_passed++;
                }
            }
        }

        // Writes the info block in column B, next to labels held by the device template.
        cells.get(5, 1).setValue(m_TimerangeName);
        cells.get(6, 1).setValue(m_TimerangeSlice);
        cells.get(7, 1).setValue(m_ThresholdMode);
        cells.get(8, 1).setValue(m_Phases);
        cells.get(9, 1).setValue(total_passed);
        cells.get(10, 1).setValue(total_failed);
        cells.get(11, 1).setValue(total_passed + total_failed);
    }

    // ===================================================================================================================================================================================
    // Power Quality Heat Map Sheet related methods.
    // ===================================================================================================================================================================================

    private void writePQHeatmap() throws Exception {
        // Builds the measurement heatmap. Each device gets two header rows, then one row per value
        // with a cell per slice coloured by getHeatmapColor. Phase totals, pie charts and a
        // top-seven ranking of values with the most failed slices follow.
        ArrayList<ValueRankingDataHolder> ranking = new ArrayList<ValueRankingDataHolder>();

        // The new sheet is a copy of the template. Rows from 14 down are deleted so output starts
        // at row 14, while source rows keep being copied from the untouched template sheet.
        Worksheet sheet = m_Workbook.getWorksheets().add(Bundle.GalveZo_Worksheet_MeasurementHeatmap());
        sheet.copy(m_TemplateMeasureMap);
        Cells cells = sheet.getCells();
        cells.deleteRows(14, 100);

        Date dateNow = new Date();
        // Current time in nanoseconds, compared with slice starts so that future slices stay
        // uncoloured.
        long now = dateNow.getTime() * 1000000; // Nanosekunden

        // Adjust copy positions and source ranges (template rows) for different time range modes
        int source = 15;
        int span = 1;

        // Month mode uses span 4, so slice n is written to column 2 + 4n; December (n = 11) lands
        // in column 46.
        if (m_TimerangeMode == TIMERANGE_YEAR_BY_MONTH) {
            source = 21;
            span = 4;
        } else if (m_TimerangeMode == TIMERANGE_YEAR_BY_WEEK) {
            source = 15;
            span = 1;
        } else if (m_TimerangeMode == TIMERANGE_MONTH_BY_DAY) {
            source = 27;
            span = 1;
        }

        int row = 14;
        int idx = 0;
        Integer lastGroupId = null;
        int total_passed = 0;
        int total_failed = 0;

        // Create phase specific predicates!

        Predicate<ITag> l1 = RelationService.hasTags(TypeBuilder.of(Type.L1).build());
        Predicate<ITag> l2 = RelationService.hasTags(TypeBuilder.of(Type.L2).build());
        Predicate<ITag> l3 = RelationService.hasTags(TypeBuilder.of(Type.L3).build());
        Predicate<ITag> l4 = RelationService.hasTags(TypeBuilder.of(Type.L4).build());

        // Initialize phase specific counters for pass and fail!

        int l1_passed = 0;
        int l1_failed = 0;

        int l2_passed = 0;
        int l2_failed = 0;

        int l3_passed = 0;
        int l3_failed = 0;

        int l4_passed = 0;
        int l4_failed = 0;

        com.aspose.cells.Style style = new com.aspose.cells.Style();
        com.aspose.cells.Style red = new com.aspose.cells.Style();
        red.getFont().setColor(Color.fromArgb(180, 0, 0));

        for (DeviceDataHolder ddh : m_Devices) {
            // Copies the device's two header rows from the mode's template block and writes the
            // device name into the first.
            cells.copyRows(m_TemplateMeasureMap.getCells(), source, row, 2);
            cells.get(row, 0).setValue(ddh.m_DeviceName);
            row += 2;
            idx = 0;
            lastGroupId = null;

            for (ValueDataHolder vdh : ddh.m_Values.values()) {
                if (lastGroupId != null) {
                    if (lastGroupId != vdh.m_GroupId) {
                        idx = 0;
                        row++;
                    }
                }

                lastGroupId = vdh.m_GroupId;

                // Template rows source+2 and source+3 alternate to stripe the value rows.
                cells.copyRow(m_TemplateMeasureMap.getCells(), source + 2 + (idx % 2), row);

                cells.get(row, 0).setValue(getValueName(vdh)); // LongValueName

                int slice = 0;
                int sum = 0;
                int test_passed = 0;
                int test_failed = 0;

                for (ValueTimerangeDataHolder vtdh : vdh.m_Values) {
                    // sum counts all measure points of the value over every slice. A total of zero
                    // turns the name and sum cells red below.
                    sum += vtdh.m_Passed + vtdh.m_Failed;

                    int passed = vtdh.m_Passed;
                    int failed = vtdh.m_Failed;
                    int total = passed + failed;

                    BigDecimal perc;

                    // Passed percentage 0 to 100, rounded to two decimals. An empty slice gives 0
                    // but still counts as passed, since its failed count is 0.
                    if (total > 0) {
                        perc = new BigDecimal(100.0 * (double)passed / (double)total);
                        perc = perc.setScale(2, RoundingMode.HALF_UP);
                    } else {
                        perc = new BigDecimal(0);
                    }

                    // A slice test passes when there are no failed points or when the passed share
                    // reaches the significance. With significance 95, 96 of 100 passes and 94 of
                    // 100 fails. Only slices with failures show a number, their failed point
                    // count.
                    if (failed == 0) {
                        test_passed++;
                    } else if (failed > 0){
                            if (perc.doubleValue() < vdh.m_TDH.m_Significance.doubleValue()) {
                                test_failed++;
                            } else {
                                test_passed++;
                            }
                            cells.get(row, 2 + (slice * span)).setValue(failed);
                    }

                    // Write cell value with background color only, if current timerange is reached!
                    if (m_Timeranges.get(slice).m_TrStart <= now) {
                        style.setForegroundColor(getHeatmapColor(passed, failed, vdh.m_TDH.m_Significance.doubleValue()));
                        cells.get(row, 2 + (slice * span)).setStyle(style, true);
                    }

                    slice++;
                }

                // Sheet totals count slice tests, not measure points.
                total_passed += test_passed;
                total_failed += test_failed;

                // Depending on the match of L1/2/3/4 the test results have to be added to the appropriate counters!

                if (l1.test(vdh.m_IValue)) {
                    l1_passed += test_passed;
                    l1_failed += test_failed;
                } else if (l2.test(vdh.m_IValue)) {
                    l2_passed += test_passed;
                    l2_failed += test_failed;
                } else if (l3.test(vdh.m_IValue)) {
                    l3_passed += test_passed;
                    l3_failed += test_failed;
                } else if (l4.test(vdh.m_IValue)) {
                    l4_passed += test_passed;
                    l4_failed += test_failed;
                }

                // Column B shows the value's total measure points across all slices.
                cells.get(row, 1).setValue(sum);

                if (sum == 0) {
                    cells.get(row, 0).setStyle(red, true);
                    cells.get(row, 1).setStyle(red, true);
                }

                // Each value row adds a ranking entry holding its failed slice count, for the
                // top-seven list.
                ValueRankingDataHolder vrdh = new ValueRankingDataHolder();
                vrdh.m_Device = ddh.m_DeviceName;
                vrdh.m_Value = vdh.m_ValueName + " " + vdh.m_ValueType;
                vrdh.m_Failed = test_failed;
                ranking.add(vrdh);

                idx++;
                row++;
            }

            row++;
        }

        // Writes the info block and phase counters. The charts below read B12:B13 (zero-based rows
        // 11 and 12) and the phase pairs V7:V8, Y7:Y8, AB7:AB8 and AE7:AE8, so these values must
        // be written first.
        cells.get(5, 1).setValue(m_TimerangeName);
        cells.get(6, 1).setValue(m_TimerangeSlice);
        cells.get(7, 1).setValue(m_ThresholdMode);
        cells.get(8, 1).setValue(m_Phases);
        cells.get(9, 1).setValue(m_Devices.size());
        cells.get(10, 1).setValue(m_ThresholdValues.size());
        cells.get(11, 1).setValue(total_passed);
        cells.get(12, 1).setValue(total_failed);
        cells.get(6, 21).setValue(l1_passed);
        cells.get(7, 21).setValue(l1_failed);
        cells.get(6, 24).setValue(l2_passed);
        cells.get(7, 24).setValue(l2_failed);
        cells.get(6, 27).setValue(l3_passed);
        cells.get(7, 27).setValue(l3_failed);
        cells.get(6, 30).setValue(l4_passed);
        cells.get(7, 30).setValue(l4_failed);

        // Draws a phase pie only when that phase had at least one tested slice.
        if ((l1_passed + l1_failed) > 0) {
            writePQHeatmapPhaseChart(sheet, "V7:V8", 8, 21);
        }
        if ((l2_passed + l2_failed) > 0) {
            writePQHeatmapPhaseChart(sheet, "Y7:Y8", 8, 24);
        }
        if ((l3_passed + l3_failed) > 0) {
            writePQHeatmapPhaseChart(sheet, "AB7:AB8", 8, 27);
        }
        if ((l4_passed + l4_failed) > 0) {
            writePQHeatmapPhaseChart(sheet, "AE7:AE8", 8, 30);
        }

        writePQHeatmapRatingChart(sheet);

        // Sorts by failed slices, largest first. Collections.sort is stable, so ties keep device
        // order and then value order.
        Collections.sort(ranking, new RankingComparator());

        // Fills seven ranking rows; places without an entry show "-".
        for (int i = 0; i < 7; i++) {
            if (i < ranking.size()) {
                ValueRankingDataHolder vrdh = ranking.get(i);
                cells.get(6 + i, 33).setValue(i + 1);
                cells.get(6 + i, 34).setValue(vrdh.m_Device);
                cells.get(6 + i, 41).setValue(vrdh.m_Value);
                cells.get(6 + i, 51).setValue(vrdh.m_Failed);
            } else {
                cells.get(6 + i, 33).setValue("-");
                cells.get(6 + i, 34).setValue("-");
                cells.get(6 + i, 41).setValue("-");
                cells.get(6 + i, 51).setValue("-");
            }
        }
    }


    /**
     * Picks the colour for one slice; perc is the significance percentage, not a ratio. The
     * failure budget is total × (100 − significance) / 100: exceeding it gives red, otherwise the
     * unused share of the budget picks a shade. Example: 98 passed, 2 failed, significance 95
     * gives cap 5 and quality 100 − 2 × 100 / 5 = 60.
     */
    private Color getHeatmapColor(int passed, int failed, double perc) {
        int total = passed + failed;

        if ((passed + failed) == 0) {
            return m_HeatmapEmpty;
        } else if (failed == 0.0) {
            return m_HeatmapPassed;
        } else {
            // With significance 100 the cap is 0, so any single failure exceeds it and the slice
            // turns red.
            double cap = (double)total * 0.01 * (100.0 - perc);

            if (failed > cap) {
                return m_HeatmapFailed;
            } else {
                double quality = 100 - (((double)failed * 100) / cap);


                // Thresholds are checked from 1 to 5 with a strict comparison, so they work as
                // intended only in descending order. A quality equal to a threshold falls through
                // to the next shade.
                if (quality > m_HeatmapConfigurationItem.getThreshold1().getValue()) {
                    return m_HeatmapThreshold1;
                } else if (quality > m_HeatmapConfigurationItem.getThreshold2().getValue()) {
                    return m_HeatmapThreshold2;
                } else if (quality > m_HeatmapConfigurationItem.getThreshold3().getValue()) {
                    return m_HeatmapThreshold3;
                } else if (quality > m_HeatmapConfigurationItem.getThreshold4().getValue()) {
                    return m_HeatmapThreshold4;
                } else if (quality > m_HeatmapConfigurationItem.getThreshold5().getValue()) {
                    return m_HeatmapThreshold5;
                } else {
                    return m_HeatmapThreshold6;
                }
            }
        }
    }


    /**
     * Small pie over a two-cell range (passed, not passed), anchored at row and col and spanning 5
     * rows and 3 columns. The first point is grey, the second dark red.
     */
    private void writePQHeatmapPhaseChart(Worksheet sheet, String fields, int row, int col) throws Exception {
        int chartIndex = sheet.getCharts().add(45, row, col, row + 5, col + 3);
        Chart chart = sheet.getCharts().get(chartIndex);
        chart.setElevation(30);
        chart.setRotationAngle(180);
        chart.setShowLegend(false);
        chart.getChartArea().getArea().setForegroundColor(Color.fromArgb(217, 217, 217));
        chart.getChartArea().getBorder().setColor(Color.getWhite());
        SeriesCollection series = chart.getNSeries();
        series.add(fields, true);
        series.get(0).getPoints().get(0).getArea().setForegroundColor(Color.fromArgb(140, 140, 140));
        series.get(0).getPoints().get(1).getArea().setForegroundColor(Color.fromArgb(180, 0, 0));
        chart.calculate();
    }


    /**
     * Overall pie on the heatmap sheet built from B12:B13 with categories A12:A13. Labels show
     * each share as a percentage with at most one decimal, so 3 passed of 4 gives "75%" and "25%".
     */
    private void writePQHeatmapRatingChart(Worksheet sheet) throws Exception {
        int chartIndex = sheet.getCharts().add(45, 5, 2, 13, 17);
        Chart chart = sheet.getCharts().get(chartIndex);
        chart.setElevation(30);
        chart.setRotationAngle(180);
        chart.setShowLegend(true);
        chart.getLegend().setPosition(2);
        chart.getChartArea().getArea().setForegroundColor(Color.fromArgb(217, 217, 217));
        chart.getChartArea().getBorder().setColor(Color.getWhite());

        chart.getCategoryAxis().setCategoryType(1);

        SeriesCollection series = chart.getNSeries();
        series.add("B12:B13", true);
        series.get(0).getPoints().get(0).getArea().setForegroundColor(Color.fromArgb(140, 140, 140));
        series.get(0).getPoints().get(1).getArea().setForegroundColor(Color.fromArgb(180, 0, 0));

        int passed = sheet.getCells().get("B12").getIntValue();
        int failed = sheet.getCells().get("B13").getIntValue();
        int total = passed + failed;

        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(1);
        df.setMinimumFractionDigits(0);

        // Labels are set only for non-zero shares, so a zero share gets no text.
        if (total > 0) {
             BigDecimal percPassed = new BigDecimal((double)(passed * 100) / (double)total);
             BigDecimal percFailed = new BigDecimal((double)(failed * 100) / (double)total);
             percPassed.setScale(1, RoundingMode.HALF_EVEN);
             percPassed.setScale(1, RoundingMode.HALF_EVEN);
             
             if (passed > 0) series.get(0).getPoints().get(0).getDataLabels().setText(df.format(percPassed) + "%");
             if (failed > 0) series.get(0).getPoints().get(1).getDataLabels().setText(df.format(percFailed) + "%");
        }

        series.setCategoryData("A12:A13");
        chart.calculate();
    }


    /**
     * Same rating pie for the matrix sheet, built from the passed and not-passed slice counts in
     * B10:B11.
     */
    private void writePQMatrixRatingChart(Worksheet sheet) throws Exception {
        int chartIndex = sheet.getCharts().add(45, 5, 2, 12, 16);
        Chart chart = sheet.getCharts().get(chartIndex);
        chart.setElevation(30);
        chart.setRotationAngle(180);
        chart.setShowLegend(true);
        chart.getLegend().setPosition(2);
        chart.getChartArea().getArea().setForegroundColor(Color.fromArgb(217, 217, 217));
        chart.getChartArea().getBorder().setColor(Color.getWhite());

        chart.getCategoryAxis().setCategoryType(1);

        SeriesCollection series = chart.getNSeries();
        series.add("B10:B11", true);
        series.get(0).getPoints().get(0).getArea().setForegroundColor(Color.fromArgb(140, 140, 140));
        series.get(0).getPoints().get(1).getArea().setForegroundColor(Color.fromArgb(180, 0, 0));

        int passed = sheet.getCells().get("B10").getIntValue();
        int failed = sheet.getCells().get("B11").getIntValue();
        int total = passed + failed;

        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(1);
        df.setMinimumFractionDigits(0);

        if (total > 0) {
            BigDecimal percPassed = new BigDecimal((double)(passed * 100) / (double)total);
            BigDecimal percFailed = new BigDecimal((double)(failed * 100) / (double)total);
            percPassed.setScale(1, RoundingMode.HALF_EVEN);
            percPassed.setScale(1, RoundingMode.HALF_EVEN);

            if (passed > 0) series.get(0).getPoints().get(0).getDataLabels().setText(df.format(percPassed) + "%");
            if (failed > 0) series.get(0).getPoints().get(1).getDataLabels().setText(df.format(percFailed) + "%");
        }

        series.setCategoryData("A10:A11");
        chart.calculate();
    }


    /**
     * Bar chart of failed values per slice. Its series is the totals row at zero-based rowId,
     * hence the +1 for A1 notation. Its categories are the slice headers in row 15 from column C
     * to lastCell.
     */
    private void writePQMatrixBarChart(Worksheet sheet, int rowId, String lastCell) throws Exception {
        int chartIndex = sheet.getCharts().add(14, 5, 16, 12, 55);
        Chart chart = sheet.getCharts().get(chartIndex);
        chart.setShowLegend(false);

        chart.getChartArea().getArea().setForegroundColor(Color.fromArgb(217, 217, 217));
        chart.getChartArea().getBorder().setColor(Color.getWhite());
        chart.getPlotArea().getArea().setForegroundColor(Color.fromArgb(217, 217, 217));

        chart.getCategoryAxis().setCategoryType(1);

        // All labels have to be displayed without exception!
        chart.getCategoryAxis().setTickLabelSpacing(1);
        chart.getCategoryAxis().setTickLabelPosition(2);

        SeriesCollection series = chart.getNSeries();
        series.add("C" + (rowId + 1) + ":" + lastCell + (rowId + 1), false);
        series.setCategoryData("C15:" + lastCell + "15");

        // Colours every bar dark red.
        for(int i = 0; i< series.get(0).getPoints().getCount(); i++) {
            series.get(0).getPoints().get(i).getArea().setForegroundColor(Color.fromArgb(180, 0, 0));
        }

        chart.calculate();
    }


    /**
     * Builds the overview matrix: one row per device and one cell per slice, holding how many
     * values failed the significance test in that slice. A totals row and two charts follow.
     */
    private void writePQMatrix() throws Exception {
        Worksheet sheet = m_Workbook.getWorksheets().add(Bundle.GalveZo_Worksheet_OverviewHeatmap());
        sheet.copy(m_TemplateOverviewMap);
        Cells cells = sheet.getCells();
        cells.deleteRows(13, 100);

        // Adjust start row, span and last cell for different time range modes
        int source = 14;
        int span = 1;

        String lastCell = "";

        // lastCell is the last column the slices reach. Month slices start in columns 2 to 46 with
        // span 4, up to AX (49). Week slices use 2 to 54 (BC) and day slices 2 to 32 (AG).
        if (m_TimerangeMode == TIMERANGE_YEAR_BY_MONTH) {
            source = 20;
            span = 4;
            lastCell = "AX";
        } else if (m_TimerangeMode == TIMERANGE_YEAR_BY_WEEK) {
            source = 14;
            span = 1;
            lastCell = "BC";
        } else if (m_TimerangeMode == TIMERANGE_MONTH_BY_DAY) {
            source = 26;
            span = 1;
            lastCell = "AG";
        }

        int row = 13;
        int idx = 0;
        int device_failed;
        int total_passed = 0;
        int total_failed = 0;

        // counter[s] sums the failed values of slice s over all devices and is written into the
        // totals row.
        int counter[] = new int[m_Timeranges.size()];
        int passed, failed, total;
        double perc;

        com.aspose.cells.Style style = new com.aspose.cells.Style();

        // Copies two header rows, so device rows start at row 15.
        cells.copyRows(m_TemplateOverviewMap.getCells(), source, row, 2);
        row += 2;

        Date dateNow = new Date();
        long now = dateNow.getTime() * 1000000; // Nanosekunden

        for (DeviceDataHolder ddh : m_Devices) {
            device_failed = 0;

            cells.copyRow(m_TemplateOverviewMap.getCells(), source + 2 + (idx++ % 2), row);
            cells.get(row, 0).setValue(ddh.m_DeviceName);

            for (int slice = 0; slice < m_Timeranges.size(); slice++) {
                int slice_failed = 0;
                int slice_points = 0;

                // Execute calculation for past slices only!
                if (now >= m_Timeranges.get(slice).m_TrStart) {
                    // A value fails a slice when its passed percentage is below the significance.
                    // A value without points in the slice counts as 100% and passes.
                    for (ValueDataHolder vdh : ddh.m_Values.values()) {
                        ValueTimerangeDataHolder vtdh = vdh.m_Values.get(slice);

                        passed = vtdh.m_Passed;
                        failed = vtdh.m_Failed;
                        total = passed + failed;
                        slice_points += total;

                        if (total > 0) {
                            perc = 100.0 * (double)passed / (double)total;
                        } else {
                            perc = 100.0;
                        }

                        if (perc < vdh.m_TDH.m_Significance.doubleValue()) {
                            slice_failed++;
                        }
                    }

                    // Each device and slice yields one pass or one fail for the sheet totals.
                    // Failed cells also show how many values failed.
                    if (slice_failed == 0) {
                        style.setForegroundColor(slice_points > 0 ? m_HeatmapPassed : m_HeatmapEmpty);
                        total_passed++;
                    } else {
                        style.setForegroundColor(m_HeatmapFailed);
                        device_failed++;
                        total_failed++;
                        cells.get(row, 2 + (slice * span)).setValue(slice_failed);
                        counter[slice] += slice_failed;
                    }

                    cells.get(row, 2 + (slice * span)).setStyle(style, true);
                }
            }

            cells.get(row, 1).setValue(device_failed);

            row++;
        }

        // The totals row comes from template row source+4, and its index is what
        // writePQMatrixBarChart reads as rowId.
        cells.copyRow(m_TemplateOverviewMap.getCells(), source + 4, row);

        for(int slice = 0; slice < counter.length; slice++) {
            cells.get(row, 2 + (slice * span)).setValue(counter[slice]);
        }

        cells.get(5, 1).setValue(m_TimerangeName);
        cells.get(6, 1).setValue(m_TimerangeSlice);
        cells.get(7, 1).setValue(m_ThresholdMode);
        cells.get(8, 1).setValue(m_Phases);
        cells.get(9, 1).setValue(total_passed);
        cells.get(10, 1).setValue(total_failed);
        cells.get(11, 1).setValue(total_passed + total_failed);

        // Charts are created last so that B10:B11 and the totals row already hold their final
        // values.
        writePQMatrixRatingChart(sheet);
        writePQMatrixBarChart(sheet, row, lastCell);
    }

    // ===================================================================================================================================================================================
    // Power Quality Table related methods.
    // ===================================================================================================================================================================================

    private void writePQTable() throws Exception {
        // Builds the overview list: per device two header rows and one row per value showing its
        // slice count, failed slices and quality share. Each group ends in a block finished by
        // writePQTableBlock.
        Worksheet sheet = m_Workbook.getWorksheets().add(Bundle.GalveZo_Worksheet_OverviewList());
        sheet.copy(m_TemplateOverviewList);
        Cells cells = sheet.getCells();
        cells.deleteRows(13, 100);

        int row, idx;
        Integer lastGroupId;
        int value_total;
        int value_failed;
        int value_sum;
        int total_failed;
        int total_value;
        int lastSetId;
        int total;
        int passed;
        int failed;
        double perc;

        row = 13;
        lastGroupId = null;
        lastSetId = 0;

        com.aspose.cells.Style red = new com.aspose.cells.Style();
        red.getFont().setColor(Color.fromArgb(180, 0, 0));

        total_failed = total_value = 0;

        for (DeviceDataHolder ddh : m_Devices) {
            // Copies the device header rows from template rows 13 and 14.
            cells.copyRows(m_TemplateOverviewList.getCells(), 13, row, 2);
            cells.get(row, 0).setValue(ddh.m_DeviceName);
            row += 2;
            idx = 0;
            lastGroupId = null;

            value_total = value_failed = value_sum = 0;
            int group_sum = 0, group_failed = 0;

            for (ValueDataHolder vdh : ddh.m_Values.values()) {
                if (lastGroupId != null) {
                    if (lastGroupId != vdh.m_GroupId) {
                        // A block needs at least two rows for its merge and its picture or chart,
                        // so a single-row group gets a filler row copied from template row 15.
                        if (idx == 1) {
                            cells.copyRow(m_TemplateOverviewList.getCells(), 15, row++);
                            idx++;
                        }
                        // row now points just past the group, so writePQTableBlock finds the
                        // block's first row at row - idx.
                        writePQTableBlock(sheet, ddh.m_SheetName, row, idx, group_sum, group_failed, lastSetId);
                        idx = 0;
                        group_sum = group_failed = 0;
                        row++;
                    }
                }

                lastGroupId = vdh.m_GroupId;

                lastSetId = vdh.m_TDH.m_SetId;

                // idx counts the rows of the current group. It alternates template rows 15 and 16
                // and later becomes the block height.
                cells.copyRow(m_TemplateOverviewList.getCells(), 15 + (idx++ % 2), row);

                cells.get(row, 2).setValue(getValueName(vdh)); // LongValueName

                value_total = value_failed = value_sum = 0;

                for (ValueTimerangeDataHolder vtdh : vdh.m_Values) {
                    passed = vtdh.m_Passed;
                    failed = vtdh.m_Failed;

                    total = passed + failed;

                    // total_value counts slices with data over all devices. The info block shows
                    // total_value − total_failed as passed.
                    if (total > 0) {
                        total_value++;
                    }

                    value_sum += total;

                    if (total > 0) {
                        perc = 100.0 * (double)passed / (double)total;
                    } else {
                        perc = 100.0;
                    }

                    // Slices without points count as 100% and never fail here. With significance
                    // 95, 90 passed of 100 fails.
                    if (perc < vdh.m_TDH.m_Significance.doubleValue()) {
                        value_failed++;
                    }
                    value_total++;
                }
                group_sum += value_sum;
                group_failed += value_failed;

                // Quality is the share of slices that did not fail, at four decimals: 12 slices
                // with 3 failed give 0.75.
                BigDecimal perc1 = new BigDecimal(1.0 - ((double) value_failed / (double) value_total));
                perc1 = perc1.setScale(4, RoundingMode.HALF_UP);

                cells.get(row, 3).setValue(value_total);

                // A value with no points at all gets red cells and "-" instead of counts.
                if (value_sum == 0) {
                    cells.get(row, 2).setStyle(red, true);
                    cells.get(row, 3).setStyle(red, true);
                    cells.get(row, 4).setStyle(red, true);
                    cells.get(row, 5).setStyle(red, true);

                    cells.get(row, 4).setValue("-");
                    cells.get(row, 5).setValue("-");
                } else if (value_failed > 0) {
                    total_failed += value_failed;
                    cells.get(row, 4).setStyle(red, true);

                    cells.get(row, 4).setValue(value_failed);
                    cells.get(row, 5).setValue(perc1.doubleValue());
                } else {
                    cells.get(row, 4).setValue(value_failed);
                    cells.get(row, 5).setValue(perc1.doubleValue());
                }

                row++;
            }

            // Applies the same filler rule to the device's last group, then finishes its block.
            if (idx == 1) {
                cells.copyRow(m_TemplateOverviewList.getCells(), 15, row++);
                idx++;
            }

            writePQTableBlock(sheet, ddh.m_SheetName, row, idx, group_sum, group_failed, lastSetId);

            row++;
        }

        cells.get(5, 2).setValue(m_TimerangeName);
        cells.get(6, 2).setValue(m_TimerangeSlice);
        cells.get(7, 2).setValue(m_ThresholdMode);
        cells.get(8, 2).setValue(m_Phases);
        cells.get(9, 2).setValue(total_value - total_failed);
        cells.get(10, 2).setValue(total_failed);
        cells.get(11, 2).setValue(total_value);
    }


    /**
     * Returns the entries in a new list, largest value first; the map itself is not reordered.
     */
    static <K, V extends Comparable<? super V>> List<Map.Entry<K, V>> entriesSortedByValues(Map<K, V> map) {
        List<Map.Entry<K, V>> sortedEntries = new ArrayList<Map.Entry<K, V>>(map.entrySet());
        Collections.sort(sortedEntries, new Comparator<Map.Entry<K, V>>() {
            @Override
            public int compare(Map.Entry<K, V> e1, Map.Entry<K, V> e2) {
                return e2.getValue().compareTo(e1.getValue());
            }
        });

        return sortedEntries;
    }


    /**
     * Pie chart beside a block of idx rows starting at row, with one slice per row taken from
     * column E. The plot size and offset depend on the block height so the pie fits the block.
     */
    private void writePQTableChart(Worksheet sheet, int row, int idx) throws Exception {
        int chartIndex = sheet.getCharts().add(35, row, 6, row + idx, 7);
        Chart chart = sheet.getCharts().get(chartIndex);
        chart.setShowLegend(false);

        chart.getChartArea().getArea().setForegroundColor(Color.fromArgb(217, 217, 217));
        chart.getChartArea().getBorder().setColor(Color.getWhite());

        if (idx == 4) {
            chart.getPlotArea().setHeight(1800);
            chart.getPlotArea().setWidth(1800);
            chart.getPlotArea().setX(1000);
            chart.getPlotArea().setY(1100);
        } else if (idx == 3) {
            chart.getPlotArea().setHeight(2400);
            chart.getPlotArea().setWidth(2400);
            chart.getPlotArea().setX(700);
            chart.getPlotArea().setY(800);
        } else if (idx == 2) {
            chart.getPlotArea().setHeight(3600);
            chart.getPlotArea().setWidth(3600);
            chart.getPlotArea().setX(100);
            chart.getPlotArea().setY(200);
        } else {
            chart.getPlotArea().setHeight(2000);
            chart.getPlotArea().setWidth(2000);
            chart.getPlotArea().setY(100 + ((idx - 2) * 225));
        }

        chart.getPlotArea().getArea().setForegroundColor(Color.fromArgb(217, 217, 217));
        chart.getPlotArea().getBorder().setVisible(false);

        // Collects the rows that have failures, keyed by row index; rows without failures get no
        // rank colour.
        Map<Integer, Integer> map = new HashMap<Integer, Integer>();

        for (int i = row; i < row + idx; i++) {
            int failed = sheet.getCells().get(i, 4).getIntValue();
            if (failed > 0) {
                map.put(i, failed);
            }
        }

        int count = 0;
        Color color = null;

        // Ranks rows by failed count, largest first. Rank 0 gets the strongest red and each rank a
        // lighter shade; ranks beyond 7 reuse the last shade.
        for (Map.Entry<Integer, Integer> entry : entriesSortedByValues(map)) {
            if (count == 0) {
                color = Color.fromArgb(180, 0, 0);
            } else if (count == 1){
                color = Color.fromArgb(180, 50, 50);
            } else if (count == 2){
                color = Color.fromArgb(180, 90, 90);
            } else if (count == 3){
                color = Color.fromArgb(180, 120, 120);
            } else if (count == 4){
                color = Color.fromArgb(180, 150, 150);
            } else if (count == 5){
                color = Color.fromArgb(180, 160, 160);
            } else if (count == 6){
                color = Color.fromArgb(180, 170, 170);
            } else if (count == 7){
                color = Color.fromArgb(180, 180, 180);
            }

            com.aspose.cells.Style style = new com.aspose.cells.Style();
            style.setPattern(1);
            style.setForegroundColor(color);

            // Paints the rank colour into column B of that row, where it serves as a legend for
            // the pie.
            sheet.getCells().get(entry.getKey(), 1).setStyle(style, true);

            count++;
        }

        SeriesCollection series = chart.getNSeries();
        // The +1 turns zero-based row indexes into A1 row numbers.
        series.add("E" + (row + 1) + ":E" + (row + idx), true);

        count = 0;

        // Each pie point takes the fill of column B in its row. Rows without failures therefore
        // show whatever fill column B has from the template.
        for (int i = row; i < row + idx; i++) {
            color = sheet.getCells().get(i, 1).getStyle().getForegroundColor();
            series.get(0).getPoints().get(count).getArea().setForegroundColor(color);
            count++;
        }

        chart.calculate();
    }


    /**
     * Finishes a block ending just before row. It merges columns A and G over the block's idx
     * rows, then places a warning picture when there was no data, a passed picture when nothing
     * failed, or otherwise a pie chart. With device sheets enabled, column A gets a link to the
     * device sheet.
     */
    private void writePQTableBlock(Worksheet sheet, String device, int row, int idx, int sum, int failed, int setId) throws Exception {
        com.aspose.cells.Style style = new com.aspose.cells.Style();

        if (idx > 1) {
            // The arguments are first row, first column, row count and column count.
            sheet.getCells().merge(row - idx, 0, idx, 1);
            sheet.getCells().merge(row - idx, 6, idx, 1);
        }

        if (sum == 0) {
            int picId = 0;

            try (InputStream is = getClass().getResourceAsStream("/de/com/galvezo/sign_warning.png")) {
                picId = sheet.getPictures().add(row - idx, 6, is);
            }

            Picture pic = sheet.getPictures().get(picId);
            // Shifts the picture inside the anchor cell. The vertical offset is 2, 12 or 45 for
            // blocks of 2, 3 or 4 rows; other heights keep the default.
            pic.setUpperDeltaX(260);

            if (idx == 2) {
                pic.setUpperDeltaY(2);
            } else if (idx == 3) {
                pic.setUpperDeltaY(12);
            } else if (idx == 4) {
                pic.setUpperDeltaY(45);
            }
        } else if (failed == 0) {
            int picId = 0;

            try (InputStream is = getClass().getResourceAsStream("/de/com/galvezo/sign_passed.png")) {
                picId = sheet.getPictures().add(row - idx, 6, is);
            }

            Picture pic = sheet.getPictures().get(picId);
            pic.setUpperDeltaX(260);

            if(idx == 2){
                pic.setUpperDeltaY(2);
            } else if(idx == 3){
                pic.setUpperDeltaY(12);
            } else if(idx == 4){
                pic.setUpperDeltaY(45);
            }
        } else {
            writePQTableChart(sheet, row - idx, idx);
        }

        Cell cell = sheet.getCells().get(row - idx, 0);
        if (m_SheetConfigurationItem != null && m_SheetConfigurationItem.getDeviceSheets().getValue()) {
            // The label names the threshold set of the last value written in the group.
            cell.setValue(Bundle.GalveZo_Details() + "\n(Threshold Set " + setId + ")");
            style.setHorizontalAlignment(1);
            style.setVerticalAlignment(9);
            cell.setStyle(style, true);

            // Set up a hyperlink in target cell
            HyperlinkCollection hyperlinks = sheet.getHyperlinks();
            // The link points at cell A1 of the device sheet; the name is quoted so spaces in it
            // don't break the reference.
            hyperlinks.add(cell.getName(), 1, 1, "'" + device + "'!A1");
        }
    }



    // ===================================================================================================================================================================================
    // General functions
    // ===================================================================================================================================================================================

    private void addCellValue(Worksheet sheet, int row, int col, int value) {
        // Adds to a cell by parsing its current value as text, so the cell must already hold a
        // number; the sum is stored as a double.
        Cell cell = sheet.getCells().get(row, col);
        double temp = Double.parseDouble(cell.getValue().toString()) + value;
        cell.setValue(temp);
    }

    /**
     * Writes nominal value, lower limit, upper limit and significance into columns C to F; a null
     * threshold writes "?" into all four.
     */
    private void writeThresholdValues(Worksheet sheet, int row, ThresholdDataHolder tdh) {
        if (tdh == null) {
            sheet.getCells().get(row, 2).setValue("?");
            sheet.getCells().get(row, 3).setValue("?");
            sheet.getCells().get(row, 4).setValue("?");
            sheet.getCells().get(row, 5).setValue("?");
        } else {
            // Builds a format context for the value with the value part hidden and the postfix
            // shown. format() then supplies the unit text while scaleValue supplies the number,
            // and the two are joined as "number unit".
            IValueFormatContextProvider valueFormatProv = m_Project.getLookup().lookup(IValueFormatContextProvider.class);
            IFloatFormatFactory floatFormatFac = Lookup.getDefault().lookup(IFloatFormatFactory.class);
            IFormatContext ctx = valueFormatProv.forValue(tdh.m_IValue);
            ctx.lookup(IPartFormatSpec.class).ifPresent(x -> {
                x.setValuePartVisible(false);
                x.setPostfixPartVisible(true);
            });
            IFloatFormat floatFormat = floatFormatFac.forContext(ctx);

            String valueUnit = floatFormat.format(tdh.m_NominalValue.floatValue());
            Float value = floatFormat.scaleValue(new Float(tdh.m_NominalValue.floatValue()));
            sheet.getCells().get(row, 2).setValue(value + " " + valueUnit);

            valueUnit = floatFormat.format(tdh.m_Minimum.floatValue());
            value = floatFormat.scaleValue(new Float(tdh.m_Minimum.floatValue()));
            sheet.getCells().get(row, 3).setValue(value + " " + valueUnit);

            valueUnit = floatFormat.format(tdh.m_Maximum.floatValue());
            value = floatFormat.scaleValue(new Float(tdh.m_Maximum.floatValue()));
            sheet.getCells().get(row, 4).setValue(value + " " + valueUnit);

            value = floatFormat.scaleValue(new Float(tdh.m_Significance.floatValue()));
            sheet.getCells().get(row, 5).setValue(value + " %");
        }
    }


    /**
     * Creates a device sheet copied from the device template. Characters Excel forbids in sheet
     * names (: \ / ? * [ ]) are removed and the name is cut to Excel's 31-character limit.
     */
    private Worksheet getDeviceSheet(DeviceDataHolder ddh) throws Exception {
        String name = ddh.m_SheetName.replaceAll("[:\\\\/?*\\[\\]]", "");
        if (name.length() > 31) {
            name = name.substring(0, 31).trim();
        }
        ddh.m_SheetName = name;

        Worksheet test = m_Workbook.getWorksheets().get(name);

        // On a name clash it tries "#1" to "#99" behind at most 28 characters, keeping within 31
        // ("#12" after 28 characters makes 31), and throws once all are taken.
        if (test != null) {
            for (int k = 1; k < 100; k++) {
                String temp = name.substring(0, Math.min(name.length(), 28)) + "#" + k;
                if (m_Workbook.getWorksheets().get(temp) == null) {
                    ddh.m_SheetName = temp;
                    break;
                } else if (k == 99) {
                    throw new Exception("Invalid Worksheet Names");
                }
            }
        }
        Worksheet sheet = m_Workbook.getWorksheets().add(ddh.m_SheetName);
        sheet.copy(m_TemplateDevice);
        // Writes the device name into A14, above the header row.
        sheet.getCells().get(13, 0).setValue(ddh.m_DeviceName);

        return sheet;
    }


    /**
     * Brand name from the default lookup, used to pick the template resource.
     */
    private static String getBranding() {
        IBrandingProvider brandingProv = Lookup.getDefault().lookup(IBrandingProvider.class);
        return brandingProv.getBranding();
    }


    /**
     * Prepares the four template sheets before anything is copied: optional customer image, title
     * and localized labels. Generated sheets are copies of these, so they inherit all of it.
     * Requires m_Template, loaded by openWorkbook.
     */
    private void initWorkbook() throws Exception {
        Cells cells;
        boolean custImage = m_CustomerImage.length() != 0;

        m_TemplateOverviewList = m_Template.getWorksheets().get("PQ | Table");

        if (custImage) {
            // The image is decoded again for each template because every add consumes its own
            // stream.
            try (InputStream is = new ByteArrayInputStream(Base64.getDecoder().decode(m_CustomerImage.getBytes()))) {
                m_TemplateOverviewList.getPictures().add(0, 0, is);
            }
        }

        cells = m_TemplateOverviewList.getCells();
        cells.get(0, 0).setValue(m_CustomerText);
        cells.get(4, 0).setValue(Bundle.GalveZo_Information());
        cells.get(5, 0).setValue(Bundle.GalveZo_TimeRange());
        cells.get(6, 0).setValue(Bundle.GalveZo_Period());
        cells.get(7, 0).setValue(Bundle.GalveZo_ThresholdMode());
        cells.get(8, 0).setValue(Bundle.GalveZo_Phases());
        cells.get(9, 0).setValue(Bundle.GalveZo_Passed());
        cells.get(10, 0).setValue(Bundle.GalveZo_NotPassed());
        cells.get(11, 0).setValue(Bundle.GalveZo_Total());
        cells.get(14, 2).setValue(Bundle.GalveZo_MeasuredValue());
        cells.get(14, 3).setValue(Bundle.GalveZo_MeasuringPeriods());
        cells.get(14, 4).setValue(Bundle.GalveZo_NotPassed());
        cells.get(14, 5).setValue(Bundle.GalveZo_Quality());
        cells.get(14, 6).setValue(Bundle.GalveZo_OverviewPhases());

        // The matrix template holds one header block per layout. Month names go to zero-based row
        // 21 every four columns, matching month mode's source 20 and span 4.
        m_TemplateOverviewMap = m_Template.getWorksheets().get("PQ | Matrix");

        if (custImage) {
            try (InputStream is = new ByteArrayInputStream(Base64.getDecoder().decode(m_CustomerImage.getBytes()))) {
                m_TemplateOverviewMap.getPictures().add(0, 0, is);
            }
        }

        cells = m_TemplateOverviewMap.getCells();
        cells.get(0, 2).setValue(m_CustomerText);
        cells.get(4, 0).setValue(Bundle.GalveZo_Information());
        cells.get(5, 0).setValue(Bundle.GalveZo_TimeRange());
        cells.get(6, 0).setValue(Bundle.GalveZo_Period());
        cells.get(7, 0).setValue(Bundle.GalveZo_ThresholdMode());
        cells.get(8, 0).setValue(Bundle.GalveZo_Phases());
        cells.get(9, 0).setValue(Bundle.GalveZo_Passed());
        cells.get(10, 0).setValue(Bundle.GalveZo_NotPassed());
        cells.get(11, 0).setValue(Bundle.GalveZo_Total());
        cells.get(14, 0).setValue(Bundle.GalveZo_HeatMap());
        cells.get(15, 0).setValue(Bundle.GalveZo_Device());
        cells.get(15, 1).setValue(Bundle.GalveZo_TestNotPassed());
        cells.get(20, 0).setValue(Bundle.GalveZo_HeatMap());
        cells.get(21, 0).setValue(Bundle.GalveZo_Device());
        cells.get(21, 1).setValue(Bundle.GalveZo_TestNotPassed());
        cells.get(26, 0).setValue(Bundle.GalveZo_HeatMap());
        cells.get(27, 0).setValue(Bundle.GalveZo_Device());
        cells.get(27, 1).setValue(Bundle.GalveZo_TestNotPassed());
        cells.get(32, 0).setValue(Bundle.GalveZo_HeatMap());
        cells.get(33, 0).setValue(Bundle.GalveZo_Device());
        cells.get(33, 1).setValue(Bundle.GalveZo_TestNotPassed());
        cells.get(38, 0).setValue(Bundle.GalveZo_HeatMap());
        cells.get(39, 0).setValue(Bundle.GalveZo_Device());
        cells.get(39, 1).setValue(Bundle.GalveZo_TestNotPassed());

        for (int i = 0; i < 12; i++) {
            cells.get(21, 2 + (i * 4)).setValue(CalendarHelper.getMonthName(i));
        }

        cells.get(33, 2).setValue(CalendarHelper.getDayName(Calendar.MONDAY));
        cells.get(33, 6).setValue(CalendarHelper.getDayName(Calendar.TUESDAY));
        cells.get(33, 10).setValue(CalendarHelper.getDayName(Calendar.WEDNESDAY));
        cells.get(33, 14).setValue(CalendarHelper.getDayName(Calendar.THURSDAY));
        cells.get(33, 18).setValue(CalendarHelper.getDayName(Calendar.FRIDAY));
        cells.get(33, 22).setValue(CalendarHelper.getDayName(Calendar.SATURDAY));
        cells.get(33, 26).setValue(CalendarHelper.getDayName(Calendar.SUNDAY));

        // The heatmap template has the same kind of header blocks, each one row lower than in the
        // matrix template, matching the heatmap's source rows 15, 21 and 27.
        m_TemplateMeasureMap = m_Template.getWorksheets().get("PQ | Heatmap");

        if (custImage) {
            try (InputStream is = new ByteArrayInputStream(Base64.getDecoder().decode(m_CustomerImage.getBytes()))) {
                m_TemplateMeasureMap.getPictures().add(0, 0, is);
            }
        }

        cells = m_TemplateMeasureMap.getCells();
        cells.get(0, 2).setValue(m_CustomerText);
        cells.get(4, 0).setValue(Bundle.GalveZo_Information());
        cells.get(5, 0).setValue(Bundle.GalveZo_TimeRange());
        cells.get(6, 0).setValue(Bundle.GalveZo_Period());
        cells.get(7, 0).setValue(Bundle.GalveZo_ThresholdMode());
        cells.get(8, 0).setValue(Bundle.GalveZo_Phases());
        cells.get(9, 0).setValue(Bundle.GalveZo_DevicesTotal());
        cells.get(10, 0).setValue(Bundle.GalveZo_MeasuredValuesTotal());
        cells.get(11, 0).setValue(Bundle.GalveZo_TestPassed());
        cells.get(12, 0).setValue(Bundle.GalveZo_TestNotPassed());
        cells.get(16, 0).setValue(Bundle.GalveZo_MeasuredValue());
        cells.get(16, 1).setValue(Bundle.GalveZo_EffectiveValues());
        cells.get(22, 0).setValue(Bundle.GalveZo_MeasuredValue());
        cells.get(22, 1).setValue(Bundle.GalveZo_EffectiveValues());
        cells.get(28, 0).setValue(Bundle.GalveZo_MeasuredValue());
        cells.get(28, 1).setValue(Bundle.GalveZo_EffectiveValues());
        cells.get(34, 0).setValue(Bundle.GalveZo_MeasuredValue());
        cells.get(34, 1).setValue(Bundle.GalveZo_EffectiveValues());
        cells.get(40, 0).setValue(Bundle.GalveZo_MeasuredValue());
        cells.get(40, 1).setValue(Bundle.GalveZo_EffectiveValues());
        cells.get(4, 2).setValue(Bundle.GalveZo_Rating());
        cells.get(4, 17).setValue(Bundle.GalveZo_Details());
        cells.get(6, 17).setValue(Bundle.GalveZo_Passed());
        cells.get(7, 17).setValue(Bundle.GalveZo_NotPassed());
        cells.get(4, 33).setValue(Bundle.GalveZo_Overview());
        cells.get(5, 34).setValue(Bundle.GalveZo_MeasuringPoint());
        cells.get(5, 41).setValue(Bundle.GalveZo_MeasuredValue());
        cells.get(5, 51).setValue(Bundle.GalveZo_NotPassed());

        for (int i = 0; i < 12; i++) {
            cells.get(22, 2 + (i * 4)).setValue(CalendarHelper.getMonthName(i));
        }

        cells.get(34, 2).setValue(CalendarHelper.getDayName(Calendar.MONDAY));
        cells.get(34, 6).setValue(CalendarHelper.getDayName(Calendar.TUESDAY));
        cells.get(34, 10).setValue(CalendarHelper.getDayName(Calendar.WEDNESDAY));
        cells.get(34, 14).setValue(CalendarHelper.getDayName(Calendar.THURSDAY));
        cells.get(34, 18).setValue(CalendarHelper.getDayName(Calendar.FRIDAY));
        cells.get(34, 22).setValue(CalendarHelper.getDayName(Calendar.SATURDAY));
        cells.get(34, 26).setValue(CalendarHelper.getDayName(Calendar.SUNDAY));

        // Device template; row 14 holds the column headers for the rows that writePQDevice fills
        // in columns A to L.
        m_TemplateDevice = m_Template.getWorksheets().get("PQ | Device");

        if (custImage) {
            try (InputStream is = new ByteArrayInputStream(Base64.getDecoder().decode(m_CustomerImage.getBytes()))) {
                m_TemplateDevice.getPictures().add(0, 0, is);
            }
        }

        cells = m_TemplateDevice.getCells();
        cells.get(0, 2).setValue(m_CustomerText);

        cells.get(14, 0).setValue(Bundle.GalveZo_TimeRange());
        cells.get(14, 1).setValue(Bundle.GalveZo_MeasuredValue());
        cells.get(14, 2).setValue(Bundle.GalveZo_NominalValue());
        cells.get(14, 3).setValue(Bundle.GalveZo_LowerThreshold());
        cells.get(14, 4).setValue(Bundle.GalveZo_UpperThreshold());
        cells.get(14, 5).setValue(Bundle.GalveZo_SignificancePercentage());
        cells.get(14, 7).setValue(Bundle.GalveZo_Passed());
        cells.get(14, 8).setValue(Bundle.GalveZo_NotPassed());
        cells.get(14, 9).setValue(Bundle.GalveZo_Total());
        cells.get(14, 10).setValue(Bundle.GalveZo_PassedPercentage());
        cells.get(14, 11).setValue(Bundle.GalveZo_Result());
    }

    /**
     * Reads stored measure points for one value between two nanosecond bounds; storage errors
     * propagate to the caller.
     */
    IMeasureList getMeasureValues(IValue value, long startTime, long endTime) throws StorageException {
        return m_HistoricalMeasuresProvider.getValues(value, startTime, endTime);
    }

    /**
     * Per-device state: values in group order and point totals over all values and slices.
     */
    private class DeviceDataHolder {
        private String                          m_DeviceName;
        private String                          m_SheetName;

        /**
         * Keys have the form "%04d_%06d" (group id, input sequence) so iteration follows group
         * order.
         */
        Map<String, ValueDataHolder>            m_Values;

        /**
         * Valid measure points inside and outside the range, summed over all values and slices by
         * calculateValues and used to sort devices.
         */
        private int                             m_Passed;
        private int                             m_Failed;
    }

    // ===================================================================================================================================================================================
    // Data Holder Classes
    // ===================================================================================================================================================================================

    private class ValueDataHolder {
        /**
         * Value under test. A value with two threshold sets appears as two holders, one per set.
         */
        private IValue                                      m_IValue;

        /**
         * Odd for set 1 and even for set 2 (group base + 1 or + 2); the writers start a new row
         * block whenever it changes.
         */
        private int                                         m_GroupId;

        private String                                      m_ValueName;
        private String                                      m_ValueType;

        /**
         * Row of this value's summary on its device sheet, set by writePQDevice.
         */
        private int                                         m_DeviceSumRow;

        private ThresholdDataHolder                         m_TDH;
        /**
         * One entry per slice, in m_Timeranges order.
         */
        private List<ValueTimerangeDataHolder>              m_Values;
    }

    /**
     * Passed and failed point counts for one value in one slice.
     */
    private class ValueTimerangeDataHolder {
        private int                                         m_Passed;
        private int                                         m_Failed;
    }

    /**
     * One threshold set of one value, holding absolute limits already derived from any relative
     * settings.
     */
    private class ThresholdDataHolder {
        private IValue                                      m_IValue;

        /**
         * Either 1 or 2; shown in the table's details label.
         */
        private int                                         m_SetId;

        private String                                      m_ValueName;
        private String                                      m_ValueType;

        private BigDecimal                                  m_NominalValue;
        private BigDecimal                                  m_Minimum;
        private BigDecimal                                  m_Maximum;
        /**
         * Minimum passed percentage (0 to 100) a slice needs in order to pass.
         */
        private BigDecimal                                  m_Significance;

        /**
         * "MIN" or "MAX" (case-insensitive) selects that statistic of each point; any other text
         * tests the average.
         */
        private String                                      m_MeasureType;
    }

    /**
     * One time slice with its display name.
     */
    private class TimerangeDataHolder {
        private String                                      m_Name;

        /**
         * Nanosecond bounds; each end lies one millisecond before the next slice's start.
         */
        private long                                        m_TrStart;
        private long                                        m_TrEnd;
    }

    /**
     * Heatmap ranking entry for one value of one device.
     */
    private class ValueRankingDataHolder {
        private String                                      m_Device;
        private String                                      m_Value;
        /**
         * Number of failed slice tests of the value on the heatmap.
         */
        private int                                         m_Failed;
    }

    //==================================================================================================================================================================================
    // Comparator for the Ranking list
    //==================================================================================================================================================================================

    class RankingComparator implements Comparator<ValueRankingDataHolder>{

        @Override
        public int compare(ValueRankingDataHolder a, ValueRankingDataHolder b) {
            // Larger failed counts sort first. Equal counts return 0, so the stable sort keeps
            // their original order.
            return a.m_Failed < b.m_Failed ? 1 : (a.m_Failed > b.m_Failed ? -1 : 0);
        }
    }
}
