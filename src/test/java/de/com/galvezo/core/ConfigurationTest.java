/*
 * JUnit tests that load the plug-in's table script against a throw-away project and check its
 * configuration items. They cover a save and reload round trip, time-range validation and the
 * layout pattern options it yields, and which values the export list offers. Each test gets a
 * fresh project from setUp inside a temporary folder. TestProject.load applies the given
 * properties text to the script and returns the launcher run whose items the tests reach through
 * TestProject.item. Saving collects every item into one PropertiesConfig, and saved states are
 * compared through text so that ordering differences do not count.
 */
package de.com.galvezo.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.com.galvezo.core.conf.LayoutConfigurationItemImpl;
import de.com.galvezo.core.conf.LoadTemplateConfigurationItemImpl;
import de.com.galvezo.core.conf.ValueExportConfigItem;
import de.janitza.pasw.configuration.Element;
import de.janitza.pasw.configuration.io.PropertiesConfig;
import de.janitza.pasw.configuration.spi.IConfigurationItem;
import de.janitza.pasw.configurationitems.spi.IValueListItem;
import de.janitza.pasw.standin.Launcher;
import de.janitza.pasw.value.core.persistence.IValuePersistence;

import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.util.Lookup;

/**
 * The plug-in's items as a script creates and joins them: load, save, validate, value list.
 */
public class ConfigurationTest {

    /**
     * Script identifier passed to TestProject.load, also the base name of the properties file
     * written in the round trip.
     */
    static final String SCRIPT = "pqtable-PQTable";
    /**
     * A whole calendar month and a whole year; the refusal test uses a range ending on the 20th
     * instead.
     */
    static final String JANUARY = "timerange.start=2026-01-01T00:00:00\ntimerange.end=2026-01-31T23:59:59\n";
    static final String YEAR = "timerange.start=2026-01-01T00:00:00\ntimerange.end=2026-12-31T23:59:59\n";

    @Rule
    public TemporaryFolder m_Tmp = new TemporaryFolder();
    TestProject m_Project;

    @Before
    public void setUp() throws Exception {
        // One point of value 1.0 for each of twelve ids on Dev A, so the list tests have both ids
        // to drop and ids to keep.
        StringBuilder points = new StringBuilder();
        for (String id : new String[]{"U_LN_L1", "U_LN_L2", "U_LN_L3", "U_LN_L4", "U_LL_L1L3", "U_LL_L2L1",
            "U_LL_L3L2", "P_SUM13", "FREQ", "H_U_L1_5", "H_U_REL_L1_5", "THD_U_L1"}) {
            points.append(TestProject.points("Dev A", id, 1.0));
        }
        // Two devices, Dev A of type MEASURING and Meter of type ENERGY; all points belong to Dev
        // A.
        m_Project = new TestProject(m_Tmp.getRoot().toPath(), "Dev A;MEASURING\nMeter;ENERGY\n", points.toString());
    }

    private static Properties save(Launcher.Run run) {
        // Every item writes into the same PropertiesConfig, so keys from all items end up in one
        // Properties object.
        PropertiesConfig config = new PropertiesConfig();
        run.m_Items.forEach(item -> item.save(config));
        return config.getProperties();
    }

    /** The properties as sorted lines, each threshold block named by its value id, not its index, a list in any order. */
    private static String text(Properties props) {
        // Example: EXPORT.1.ival=H_U_REL_L1_5 with EXPORT.1.export=X gives the line
        // EXPORT.H_U_REL_L1_5=X, so renumbered blocks still compare equal; any other key keeps its
        // name and its comma-separated parts are sorted, e.g. a=3,1,2 becomes a=1,2,3.
        return props.stringPropertyNames().stream().filter(k -> !k.endsWith(".ival")).map(k -> k.endsWith(".export")
                ? "EXPORT." + props.getProperty(k.replace(".export", ".ival")) + "=" + props.getProperty(k)
                : k + "=" + java.util.Arrays.stream(props.getProperty(k).split(",")).sorted().collect(Collectors.joining(","))).sorted().collect(Collectors.joining("\n"));
    }

    @Test
    public void savedConfigurationLoadsAgainWithTheSameValues() throws Exception {
        Launcher.Run run = m_Project.load(SCRIPT, YEAR + "output.file=" + m_Tmp.getRoot() + "/out.xlsx\n"
                + "GalveZo.PhaseL2=false\nGalveZo.VoltageLN=231.5\nGalveZo.Selection=2\n"
                + "GalveZo.Layout.Desc=Plant A\nGalveZo.Layout.Logo=/tmp/logo.png\nGalveZo.Layout.DateInReport=false\n"
                + "GalveZo.Layout.Pattern=1\n"
                + "EXPORT.0.ival=U_LN_L1\nEXPORT.0.export=230.0;VOLTAGE_LN;10.0;10.0;95.0;true;MIN;230.0;DEFAULT;15.0;15.0;100.0;true;MAX\n"
                + "EXPORT.1.ival=H_U_REL_L1_5\nEXPORT.1.export=0.0;DEFAULT;0.0;6.0;95.0;false;AVG;0.0;DEFAULT;0.0;0.0;0.0;false;AVG\n");
        // The loaded text turns phase L2 off and sets a voltage, layout fields and two export
        // blocks, the first with both threshold sets active; each must come back out of save.
        Properties saved = save(run);
        IValuePersistence pers = Lookup.getDefault().lookup(IValuePersistence.class);
        assertEquals(java.util.Set.of("U_LN_L1", "H_U_REL_L1_5"), TestProject.item(run, ValueExportConfigItem.class)
                .getSelectedValues().stream().map(pers::getValueId).collect(Collectors.toSet()));
        assertTrue(saved.containsValue("230.0;VOLTAGE_LN;10.0;10.0;95.0;true;MIN;230.0;DEFAULT;15.0;15.0;100.0;true;MAX"));
        assertEquals("231.5", saved.getProperty("GalveZo.VoltageLN"));
        assertEquals("1", saved.getProperty("GalveZo.Layout.Pattern"));

        // The saved properties are written under the script's name in the project folder before a
        // new run is created and loaded, and both saved states must match after normalising with
        // text.
        PropertiesConfig config = new PropertiesConfig(saved);
        config.write(m_Project.m_Folder.resolve(SCRIPT + ".properties"));
        Launcher.Run again = m_Project.run(SCRIPT);
        again.load();
        assertEquals(text(saved), text(save(again)));
        // An empty list from validate means no item reported an error.
        assertTrue(again.validate().isEmpty());
    }

    @Test
    public void timerangeAcceptsFullMonthAndYearAndTellsTheLayoutItsPatterns() throws Exception {
        Launcher.Run month = m_Project.load(SCRIPT, JANUARY);
        assertTrue(TestProject.item(month, ConfigurationItemTimerangeLimited.class).validate());
        LayoutConfigurationItemImpl layout = TestProject.item(month, LayoutConfigurationItemImpl.class);
        // A full month offers only the by-day pattern; a full year offers by-week and by-month,
        // with by-week selected when nothing is set.
        assertArrayEquals(new String[]{"MONTH_BY_DAY"}, layout.getPatternOptions());
        assertEquals(LayoutConfigurationItemImpl.PATTERN_MONTH_BY_DAY, layout.getSelectedPatternOption());

        Launcher.Run year = m_Project.load(SCRIPT, YEAR);
        assertTrue(TestProject.item(year, ConfigurationItemTimerangeLimited.class).validate());
        layout = TestProject.item(year, LayoutConfigurationItemImpl.class);
        assertArrayEquals(new String[]{"YEAR_BY_WEEK", "YEAR_BY_MONTH"}, layout.getPatternOptions());
        assertEquals(LayoutConfigurationItemImpl.PATTERN_YEAR_BY_WEEK, layout.getSelectedPatternOption());
    }

    @Test
    public void timerangeRefusesPartOfAMonthWithItsMessage() throws Exception {
        // Ends on the 20th, so the range is not a whole month.
        Launcher.Run run = m_Project.load(SCRIPT, "timerange.start=2026-01-01T00:00:00\ntimerange.end=2026-01-20T23:59:59\n");
        ConfigurationItemTimerangeLimited timerange = TestProject.item(run, ConfigurationItemTimerangeLimited.class);
        assertFalse(timerange.validate());
        Element<?> start = timerange.getElement("STARTTIME");
        assertTrue(start.hasFailure());
        assertEquals(Bundle.ConfigurationItemTimerangeLimited_Error(), start.getFailureMessage());
        // A refused range leaves the layout with no pattern options at all.
        assertEquals(0, TestProject.item(run, LayoutConfigurationItemImpl.class).getPatternOptions().length);
        // The run-level message is the item's display name, a colon and a space, then the item's
        // error text.
        assertTrue(run.validate().contains(timerange.getDisplayName() + ": " + Bundle.ConfigurationItemTimerangeLimited_Error()));
    }

    @Test
    public void patternByMonthForAFullYearSurvivesALoad() throws Exception {
        Launcher.Run run = m_Project.load(SCRIPT, YEAR + "GalveZo.Layout.Pattern=1\n");
        // validate runs before the selection is read, and the loaded pattern 1 must still be
        // by-month afterwards rather than the default by-week.
        run.validate();
        assertEquals(LayoutConfigurationItemImpl.PATTERN_YEAR_BY_MONTH,
                TestProject.item(run, LayoutConfigurationItemImpl.class).getSelectedPatternOption());
    }

    private static List<String> listedIds(Launcher.Run run) {
        IValuePersistence pers = Lookup.getDefault().lookup(IValuePersistence.class);
        // Maps each list entry back to its value id through IValuePersistence, so the assertions
        // compare plain ids.
        return TestProject.item(run, ValueExportConfigItem.class).getListItems().stream()
                .map(IValueListItem::getValue).map(pers::getValueId).collect(Collectors.toList());
    }

    @Test
    public void valueListDropsAbsoluteHarmonicsAndKeepsRelativeOnes() throws Exception {
        List<String> ids = listedIds(m_Project.load(SCRIPT, JANUARY));
        assertTrue(ids.contains("H_U_REL_L1_5"));
        assertTrue(ids.contains("THD_U_L1"));
        assertTrue(ids.contains("FREQ"));
        // The plain harmonic id is left out while the REL id of the same harmonic stays.
        assertFalse(ids.contains("H_U_L1_5"));
    }

    @Test
    public void untickedPhaseDropsItsValuesAndTheSumsAndLineToLineValuesThatNeedIt() throws Exception {
        Launcher.Run run = m_Project.load(SCRIPT, JANUARY);
        assertTrue(listedIds(run).containsAll(List.of("U_LN_L2", "U_LL_L2L1", "U_LL_L3L2", "P_SUM13")));

        LoadTemplateConfigurationItemImpl load = TestProject.item(run, LoadTemplateConfigurationItemImpl.class);
        // setValue is followed by updateThresholds before the list is read again.
        load.getPhaseL2().setValue(false);
        load.updateThresholds();
        List<String> ids = listedIds(run);
        // Besides U_LN_L2, the ids U_LL_L2L1, U_LL_L3L2 and P_SUM13 go, while U_LL_L1L3 and the
        // other phases stay.
        assertFalse(ids.contains("U_LN_L2"));
        assertFalse(ids.contains("U_LL_L2L1"));
        assertFalse(ids.contains("U_LL_L3L2"));
        assertFalse(ids.contains("P_SUM13"));
        assertTrue(ids.containsAll(List.of("U_LN_L1", "U_LN_L3", "U_LN_L4", "U_LL_L1L3", "FREQ")));
    }
}
