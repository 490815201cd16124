/*
 * Tests threshold templates on a project in a fresh temporary folder with one measuring device and
 * four values. Each test loads the threshold table script through TestProject. It then drives the
 * load template item, the save template item or a report run, and reads back the thresholds kept
 * in ValueExportConfigItem. The helpers entry and limits turn one value id into the list entry and
 * all of its thresholds as one string, so a single assertEquals covers both threshold sets.
 */
package de.com.galvezo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import de.com.galvezo.core.conf.LoadTemplateConfigurationItemImpl;
import de.com.galvezo.core.conf.SaveTemplateConfigurationItemImpl;
import de.com.galvezo.core.conf.ValueExportConfigItem;
import de.janitza.pasw.configurationitems.spi.IValueListItem;
import de.janitza.pasw.standin.Launcher;
import de.janitza.pasw.value.core.persistence.IValuePersistence;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.util.Lookup;

/**
 * The standard threshold templates, and thresholds saved to and loaded from a file, through the
 * load and save template items as a script creates them.
 */
public class TemplateTest {

    /**
     * Both are shared with ConfigurationTest, so these tests load the same script from the same
     * properties text and append their own lines to it.
     */
    static final String SCRIPT = ConfigurationTest.SCRIPT;
    static final String JANUARY = ConfigurationTest.JANUARY;

    @Rule
    public TemporaryFolder m_Tmp = new TemporaryFolder();
    TestProject m_Project;

    @Before
    public void setUp() throws Exception {
        // The data is U_LN_L1 at 230 on 1 January and 200 on 2 January, and U_LL_L1L3 at 400, FREQ
        // at 49.7 and H_U_REL_L1_5 at 1.0 on 1 January only.
        m_Project = new TestProject(m_Tmp.getRoot().toPath(), "Dev A;MEASURING\n",
                TestProject.points("Dev A", "U_LN_L1", 230, 200) + TestProject.points("Dev A", "U_LL_L1L3", 400)
                + TestProject.points("Dev A", "FREQ", 49.7) + TestProject.points("Dev A", "H_U_REL_L1_5", 1.0));
    }

    private static IValueListItem entry(ValueExportConfigItem ve, String id) {
        // Value ids come from the IValuePersistence in the default lookup. If no entry has the id,
        // orElseThrow fails the test with NoSuchElementException.
        IValuePersistence pers = Lookup.getDefault().lookup(IValuePersistence.class);
        return ve.getListItems().stream().filter(i -> pers.getValueId(i.getValue()).equals(id)).findFirst().orElseThrow();
    }

    /** Both threshold sets of the entry the tree and the report read, as the getters give them. */
    private static String limits(ValueExportConfigItem ve, String id) {
        IValueListItem i = entry(ve, id);
        // The order is set 1 (nominal, minimum, maximum, significance, relative, measure type),
        // then the same six for set 2. The twelve values are joined with ";", and booleans and
        // measure types print as their own text.
        return List.of(ve.getNominalValue(i), ve.getMinimum(i), ve.getMaximum(i), ve.getSignificance(i), ve.getRelative(i),
                ve.getMeasureType(i), ve.getNominalValue2(i), ve.getMinimum2(i), ve.getMaximum2(i), ve.getSignificance2(i),
                ve.getRelative2(i), ve.getMeasureType2(i)).stream().map(e -> String.valueOf(e.getValue()))
                .collect(Collectors.joining(";"));
    }

    private static void select(Launcher.Run run, int selection) {
        // The template is applied by the explicit loadConfigurationBySelection call, after the
        // selection has been set.
        LoadTemplateConfigurationItemImpl load = TestProject.item(run, LoadTemplateConfigurationItemImpl.class);
        load.getSelection().setValue(selection);
        load.loadConfigurationBySelection();
    }

    @Test
    public void standardTemplateSetsItsLimitsAroundTheNominalValuesOfTheItem() throws Exception {
        // The properties give a nominal L-N voltage of 220 and a frequency of 60, unlike the
        // measured 230 and 49.7. The nominal values checked below therefore come from the item,
        // not from the data.
        Launcher.Run run = m_Project.load(SCRIPT, JANUARY + "GalveZo.VoltageLN=220.0\nGalveZo.Frequency=60.0\n");
        ValueExportConfigItem ve = TestProject.item(run, ValueExportConfigItem.class);
        // each resource: its 5th harmonic limit, then the voltage's min, significance and significance of set 2
        String[] expected = {"6.0 10.0 95.0 100.0", "6.0 10.0 99.0 100.0", "5.0 10.0 99.0 100.0",
            "3.0 8.0 95.0 0.0", "6.0 10.0 95.0 0.0", "8.0 15.0 95.0 0.0"};
        // Selections 1 to 6 are the standard templates, and expected[selection - 1] holds the row
        // for each one.
        for (int selection = 1; selection <= 6; selection++) {
            select(run, selection);
            IValueListItem u = entry(ve, "U_LN_L1");
            assertEquals(expected[selection - 1], ve.getMaximum(entry(ve, "H_U_REL_L1_5")).getValue() + " "
                    + ve.getMinimum(u).getValue() + " " + ve.getSignificance(u).getValue() + " " + ve.getSignificance2(u).getValue());
        }

        select(run, 1);
        // Template 1 gives U_LN_L1 the nominal 220 from VoltageLN in both sets and FREQ the
        // nominal 60. The 5th harmonic has only a maximum in set 1, and its set 2 is all zero.
        assertEquals("220.0;10.0;10.0;95.0;true;AVG;220.0;15.0;10.0;100.0;true;AVG", limits(ve, "U_LN_L1"));
        assertEquals("60.0;1.0;1.0;99.5;true;AVG;60.0;6.0;4.0;100.0;true;AVG", limits(ve, "FREQ"));
        assertEquals("0.0;0.0;6.0;95.0;false;AVG;0.0;0.0;0.0;0.0;false;AVG", limits(ve, "H_U_REL_L1_5"));
        assertTrue(ve.validate());

        LoadTemplateConfigurationItemImpl load = TestProject.item(run, LoadTemplateConfigurationItemImpl.class);
        // updateNominalValues rewrites the nominal of the L-N voltage in both sets from the new
        // 240. The L-L voltage stays at 400, FREQ stays at 60, and the minimum and maximum of
        // U_LN_L1 stay at 10.
        load.getVoltageLN().setValue(240f);
        load.updateNominalValues();
        assertEquals("240.0;10.0;10.0;95.0;true;AVG;240.0;15.0;10.0;100.0;true;AVG", limits(ve, "U_LN_L1"));
        assertEquals(400.0, ve.getNominalValue(entry(ve, "U_LL_L1L3")).getValue(), 0.0);
        assertEquals(60.0, ve.getNominalValue(entry(ve, "FREQ")).getValue(), 0.0);

        // The user-defined selection clears the limits to zero with a significance of 100, and
        // validate returns false with them.
        select(run, load.getUserDefinedSelection());
        assertEquals("0.0;0.0;0.0;100.0;false;AVG;0.0;0.0;0.0;0.0;false;AVG", limits(ve, "U_LN_L1"));
        assertFalse(ve.validate());
    }

    @Test
    public void thresholdsSavedToAFileLoadAgainTheSame() throws Exception {
        Launcher.Run run = m_Project.load(SCRIPT, JANUARY);
        ValueExportConfigItem ve = TestProject.item(run, ValueExportConfigItem.class);
        // Template 3 is applied, then one set 1 maximum and one set 2 measure type are edited. The
        // file should carry both edits, not the template's values.
        select(run, 3);
        ve.getMaximum(entry(ve, "U_LN_L1")).setValue(12.5);
        ve.getMeasureType2(entry(ve, "FREQ")).setValue("MAX");
        String file = new File(m_Tmp.getRoot(), "mine.xml").getPath();
        TestProject.item(run, SaveTemplateConfigurationItemImpl.class).saveConfiguration(file);

        // A second run from the same properties starts from its own items, so equal limits can
        // only come from the file.
        Launcher.Run again = m_Project.load(SCRIPT, JANUARY);
        TestProject.item(again, LoadTemplateConfigurationItemImpl.class).loadConfiguration(file);
        ValueExportConfigItem ve2 = TestProject.item(again, ValueExportConfigItem.class);
        for (String id : new String[]{"U_LN_L1", "U_LL_L1L3", "FREQ", "H_U_REL_L1_5"}) {
            assertEquals(limits(ve, id), limits(ve2, id));
        }
        // Nominal 230, minimum 10, the edited maximum 12.5, and template 3's significance of 99.
        assertTrue(limits(ve2, "U_LN_L1").startsWith("230.0;10.0;12.5;99.0;true;"));
        assertTrue(ve2.validate());

        // a file of one's own in the schema's plainest form: optional elements left out
        m_Project.write("own.xml", "<ThresholdConfiguration><ThresholdValue><Name>FREQ</Name><Nominal>50</Nominal>"
                + "<Min>49</Min><Max>51</Max><Significance>95</Significance><Relative>false</Relative><Min2>47</Min2>"
                + "<Max2>52</Max2><Significance2>100</Significance2></ThresholdValue></ThresholdConfiguration>");
        TestProject.item(again, LoadTemplateConfigurationItemImpl.class).loadConfiguration(m_Tmp.getRoot() + "/own.xml");
        // The file leaves out Nominal2 and both measure types. Those load as 0.0 and AVG, while
        // everything the file gives is taken as written.
        assertEquals("50.0;49.0;51.0;95.0;false;AVG;0.0;47.0;52.0;100.0;false;AVG", limits(ve2, "FREQ"));
        // U_LN_L1 is not named in the file, yet it ends up with the cleared limits. Loading a file
        // therefore replaces the thresholds of every value, not only those it names.
        assertEquals("0.0;0.0;0.0;100.0;false;AVG;0.0;0.0;0.0;0.0;false;AVG", limits(ve2, "U_LN_L1"));

        // an edit through the getters after a load is a change of the item
        List<String> changes = new ArrayList<>();
        // Only the property names are collected. The edit below must fire "m_Maximum" for the item
        // to count as changed.
        ve2.addPropertyChangeListener(e -> changes.add(e.getPropertyName()));
        ve2.getMaximum(entry(ve2, "FREQ")).setValue(52.0);
        assertTrue(changes.contains("m_Maximum"));

        // a file naming an unknown value stops loading there, and what it loaded validates
        m_Project.write("bad.xml", "<ThresholdConfiguration><ThresholdValue><Name>FREQ</Name><Max>51</Max>"
                + "</ThresholdValue><ThresholdValue><Name>NO_SUCH_VALUE</Name></ThresholdValue></ThresholdConfiguration>");
        // Any RuntimeException passes here, whatever its type.
        assertThrows(RuntimeException.class, () -> TestProject.item(again, LoadTemplateConfigurationItemImpl.class)
                .loadConfiguration(m_Tmp.getRoot() + "/bad.xml"));
        assertTrue(ve2.validate());
    }

    @Test
    public void reportAfterLoadingATemplateCountsAgainstItsLimits() throws Exception {
        // output.file points into the temporary folder. execute returns the path of the workbook
        // it wrote, which is opened below.
        Launcher.Run run = m_Project.load(SCRIPT, JANUARY + "output.file=" + m_Tmp.getRoot() + "/pq.xlsx\n");
        select(run, 1);
        // An empty list from validate means the run reports no problems.
        assertEquals(List.of(), run.validate());
        // Try-with-resources closes the workbook after reading.
        try (Workbook wb = WorkbookFactory.create(new File(run.execute()))) {
            Sheet sheet = wb.getSheet(Bundle.GalveZo_Worksheet_OverviewList());
            // Rows and cells are zero-based, so row 7, cell 2 is C8 of the overview sheet.
            assertEquals("EN 50160 low voltage", sheet.getRow(7).getCell(2).getStringCellValue());
            // slices with points: U L-N two days in both sets, U L-L, frequency one in both, the 5th harmonic one;
            // only 200 V fails, below 230 V - 10 % of set 1 (95 %) but within - 15 % of set 2 (100 %)
            assertEquals(8, sheet.getRow(9).getCell(2).getNumericCellValue(), 0.0);
            assertEquals(1, sheet.getRow(10).getCell(2).getNumericCellValue(), 0.0);
            // The third figure is the sum of the two above it: 8 + 1 = 9.
            assertEquals(9, sheet.getRow(11).getCell(2).getNumericCellValue(), 0.0);
        }
    }
}
