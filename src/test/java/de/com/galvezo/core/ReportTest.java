/*
 * End-to-end tests that build a small project from text, run a report script to a file and read
 * the result back with Apache POI, or PDFBox for PDF. They check cell values, fills, charts, sheet
 * names and hyperlinks. Fixtures are plain text: DEVICES lists devices, pts and line produce one
 * measurement line per point as device;id;time;min;avg;max, and ex produces one numbered EXPORT
 * block per value. run writes the project, loads the script with the month range plus output
 * settings, and asserts that validate is empty and that execute returns the output path. The tests
 * then read cells at fixed rows and columns.
 */
package de.com.galvezo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.com.galvezo.core.conf.HeatmapConfigurationItemImpl;
import de.com.galvezo.core.conf.SheetConfigurationItemImpl;
import de.com.galvezo.core.conf.ValueExportConfigItem;
import de.janitza.pasw.configurationitems.spi.FileAction;
import de.janitza.pasw.device.core.value.api.tag.IDeviceTagFactory;
import de.janitza.pasw.standin.Launcher;
import de.janitza.pasw.standin.MeasurementStore;
import de.janitza.pasw.value.core.api.IValue;
import de.janitza.pasw.value.core.fluent.builder.ValueBuilder;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.util.Lookup;

/** The scripts' workbooks read back; counts worked out by hand. January 2025 by day: 31 slices. */
public class ReportTest {

    /**
     * All of January 2025, so a by-day layout yields 31 slices, one per day.
     */
    static final String MONTH = "timerange.start=2025-01-01T00:00:00\ntimerange.end=2025-01-31T23:59:59\n";
    /** 207 V to 253 V (230 V +-10 %), significance 95 %, average; no second set. */
    static final String V = "230.0;VOLTAGE_LN;10.0;10.0;95.0;true;AVG;0.0;DEFAULT;0.0;0.0;0.0;false;AVG\n";
    /**
     * Row labels the reports write for the two voltage ids, and two devices both of type
     * MEASURING.
     */
    static final String L1 = "Voltage L-N L1", L2 = "Voltage L-N L2", DEVICES = "Alpha;MEASURING\nBeta;MEASURING\n";
    /**
     * Both values get the same threshold V, as blocks 0 and 1.
     */
    static final String THRESHOLDS = ex(0, "U_LN_L1", V) + ex(1, "U_LN_L2", V);
    /** Beta L1: day 1 30 good; day 2 49 good, 1 bad (98 %); day 3 9 good, 1 bad (90 %). Beta L2: day 3 8 good, 2 bad.
     *  Alpha L1: days 5 and 6 3 good, 1 bad. Alpha L2: day 5 4 good. Failed points: Beta 4, Alpha 2. */
    static final String POINTS = pts("Beta", "U_LN_L1", 1, 30, 230, 2, 49, 230, 2, 1, 260, 3, 9, 230, 3, 1, 300)
            + pts("Beta", "U_LN_L2", 3, 8, 230, 3, 2, 200) + pts("Alpha", "U_LN_L2", 5, 4, 230)
            + pts("Alpha", "U_LN_L1", 5, 3, 230, 5, 1, 180, 6, 3, 230, 6, 1, 180);

    @Rule
    public TemporaryFolder m_Tmp = new TemporaryFolder();

    /** Per (day, n, v): n points of v (min = avg = max) on that day, a minute apart. */
    static String pts(String dev, String id, int... dayCountValue) {
        // Arguments come in triples: (2, 49, 230) adds 49 lines on 2025-01-02 from 00:00 to 00:48,
        // each with 230 as min, avg and max; minute k is written as hour k / 60 and minute k % 60,
        // so up to 1440 points fit in one day.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < dayCountValue.length; i += 3) {
            for (int k = 0, v = dayCountValue[i + 2]; k < dayCountValue[i + 1]; k++) {
                sb.append(line(dev, id, String.format("2025-01-%02dT%02d:%02d", dayCountValue[i], k / 60, k % 60), v, v, v));
            }
        }
        return sb.toString();
    }

    static String ex(int n, String id, String fields) {
        return "EXPORT." + n + ".ival=" + id + "\nEXPORT." + n + ".export=" + fields;
    }

    static String line(String dev, String id, String time, double min, double avg, double max) {
        // Locale.ROOT keeps the decimal point a dot whatever the machine's locale, and the doubles
        // print as e.g. 230.0.
        return String.format(Locale.ROOT, "%s;%s;%s;%s;%s;%s%n", dev, id, time, min, avg, max);
    }

    /** Writes a project; loads, validates and executes the script as the launcher does. */
    private File run(String devices, String points, String script, String props, String ext) throws Exception {
        // Each call uses a new folder; the extension passed as ext is the only difference between
        // the xlsx, xls and pdf runs.
        File out = new File(m_Tmp.newFolder(), "out" + ext);
        Launcher.Run run = new TestProject(out.getParentFile().toPath(), devices, points)
                .load(script, MONTH + "output.action=Override\noutput.file=" + out + "\n" + props);
        assertEquals(List.of(), run.validate());
        assertEquals(out.getPath(), run.execute());
        return out;
    }

    private Workbook write(String devices, String points, String script, String props) throws Exception {
        return WorkbookFactory.create(run(devices, points, script, props, ".xlsx"));
    }

    /** Row r's cells: numbers as Double, text as String, blank as "". */
    static List<Object> cells(Sheet s, int r, int... cols) {
        List<Object> list = new ArrayList<>();
        for (int c : cols) {
            Cell x = s.getRow(r) == null ? null : s.getRow(r).getCell(c);
            // A missing row or cell reads as "", a numeric cell as its double and any other type
            // as its toString text.
            list.add(x == null ? "" : x.getCellType() == CellType.NUMERIC ? (Object) x.getNumericCellValue() : x.toString());
        }
        return list;
    }

    static Object at(Sheet s, int r, int c) {
        return cells(s, r, c).get(0);
    }

    static List<Object> info(Sheet s, int c) {
        // Rows 9 to 11 of one column, the three summary numbers the tests compare.
        return List.of(at(s, 9, c), at(s, 10, c), at(s, 11, c));
    }

    static String fill(Sheet s, int r, int c) {
        // Casts to XSSFCellStyle, so it works only on .xlsx workbooks; returns the fill colour as
        // an ARGB hex string.
        return ((XSSFCellStyle) s.getRow(r).getCell(c).getCellStyle()).getFillForegroundColorColor().getARGBHex();
    }

    static List<String> names(Workbook wb) {
        return IntStream.range(0, wb.getNumberOfSheets()).mapToObj(wb::getSheetName).collect(Collectors.toList());
    }

    @Test
    public void tableCountsFailedSlicesAndQualityPerValue() throws Exception {
        Sheet t = write(DEVICES, POINTS, "pqtable-PQTable", THRESHOLDS).getSheetAt(0);
        // Beta first: 31 slices, 1 failed (day 3; day 2 at 98 % passes)
        assertEquals(List.of(L1, 31.0, 1.0, 0.9677), cells(t, 15, 2, 3, 4, 5));
        assertEquals("Alpha", at(t, 18, 0));
        // Alpha's L1 fails on days 5 and 6 (1 of 4 points each), so 29 of 31 slices pass: 29 / 31
        // = 0.9355, as Beta's 30 / 31 = 0.9677.
        assertEquals(List.of(L1, 31.0, 2.0, 0.9355), cells(t, 20, 2, 3, 4, 5));
        // Alpha's L2 has no failed slice, so its quality is 1.0.
        assertEquals(List.of(L2, 31.0, 0.0, 1.0), cells(t, 21, 2, 3, 4, 5));
        assertEquals(List.of(3.0, 4.0, 7.0), info(t, 2));   // slices with points 3 + 1 + 2 + 1, failed 1 + 1 + 2
        // each device's block holds a failed value, so each gets its pie (Alpha's failed value is not its last)
        assertEquals(2, ((org.apache.poi.xssf.usermodel.XSSFSheet) t).getDrawingPatriarch().getCharts().size());
    }

    @Test
    public void matrixCountsFailedValuesPerDeviceAndSliceWithTotals() throws Exception {
        Sheet m = write(DEVICES, POINTS, "pqmatrix-PQMatrix", THRESHOLDS).getSheetAt(0);
        // Column 1 holds the device's failed slices; day d sits in column d + 1 and counts the
        // values failing in that slice, so Beta's day 3 shows 2 because L1 and L2 both fail.
        assertEquals(List.of("Beta", 1.0, "", "", 2.0, "", "", ""), cells(m, 15, 0, 1, 2, 3, 4, 5, 6, 7));
        assertEquals(List.of("Alpha", 2.0, "", "", "", "", 1.0, 1.0), cells(m, 16, 0, 1, 2, 3, 4, 5, 6, 7));
        // The total row sums each day over devices: day 3 is 2 from Beta, days 5 and 6 are 1 each
        // from Alpha, day 31 (column 32) is 0.
        assertEquals(List.of("Total", 0.0, 0.0, 2.0, 0.0, 1.0, 1.0, 0.0), cells(m, 17, 0, 2, 3, 4, 5, 6, 7, 32));   // days 1-6, 31
        // 62 device slices = 2 × 31; 3 failed (Beta day 3, Alpha days 5 and 6), 59 passed.
        assertEquals(List.of(59.0, 3.0, 62.0), info(m, 1));   // 2 devices x 31 slices
        // Beta day 1: L1 passes with points, L2 has none; day 3 failed; day 7 no points at all
        assertEquals(List.of("FF32F032", "FFF03232", "FF787878"), List.of(fill(m, 15, 2), fill(m, 15, 4), fill(m, 15, 8)));
    }

    @Test
    public void heatmapColoursSlicesByBudgetAndRanksValues() throws Exception {
        Sheet h = write(DEVICES, POINTS, "pqheatmap-PQHeatmap", THRESHOLDS).getSheetAt(0);
        // Row 16 is Beta's L1 with day d in column d + 1: days 2 and 3 each show their one failed
        // point, days 1 and 4 are blank.
        assertEquals(List.of(L1, 90.0, "", 1.0, 1.0, ""), cells(h, 16, 0, 1, 2, 3, 4, 5));
        // day 1 passed; day 2 1 failed of 50, budget 2.5: quality 60 (> 50); day 3 beyond the budget; day 4 empty
        assertEquals(List.of("FF32F032", "FFE1F032", "FFF03232", "FF787878"),
                List.of(fill(h, 16, 2), fill(h, 16, 3), fill(h, 16, 4), fill(h, 16, 5)));
        // Ranked by failed slices, most first: Alpha L1 leads with 2; rows after the four ranked
        // values hold dashes.
        Object[][] top = {{1.0, "Alpha", L1, 2.0}, {2.0, "Beta", L1, 1.0}, {3.0, "Beta", L2, 1.0},
            {4.0, "Alpha", L2, 0.0}, {"-", "-", "-", "-"}};
        for (int i = 0; i < 7; i++) {
            // Math.min caps the index, so rows 10 to 12 are all checked against the dash row.
            assertEquals(List.of(top[Math.min(i, 4)]), cells(h, 6 + i, 33, 34, 41, 51));
        }
        // Four values × 31 slices = 124 tests; 120 passed and 4 failed (Beta L1 and L2 on day 3,
        // Alpha L1 on days 5 and 6).
        assertEquals(List.of(120.0, 4.0), List.of(at(h, 11, 1), at(h, 12, 1)));   // slice tests: 30 + 30 + 29 + 31 passed
    }

    @Test
    public void deviceSheetsMostFailuresFirstWithResultPerSliceAndValue() throws Exception {
        Workbook wb = write(DEVICES, POINTS, "pqdevices-PQDevices", THRESHOLDS);
        // Beta has 4 failed points against Alpha's 2, so its sheet comes first.
        assertEquals(List.of("Beta", "Alpha"), names(wb));
        Sheet b = wb.getSheet("Beta");
        int[] sum = {1, 7, 8, 9, 10, 11}, slice = {0, 1, 7, 8, 9, 11};
        // Beta L1 over the month: 30 + 49 + 9 = 88 good, 2 bad, 90 in all; 88 / 90 is written as
        // 0.98, not below the 95 % significance, so Passed. L2: 8 of 10 = 0.8, Failed.
        assertEquals(List.of(L1, 88.0, 2.0, 90.0, 0.98, "Passed"), cells(b, 15, sum));
        assertEquals(List.of(L2, 8.0, 2.0, 10.0, 0.8, "Failed"), cells(b, 16, sum));
        // slice i: L1 on row 18 + 3i, L2 on 19 + 3i
        assertEquals("n/a", at(b, 19, 11));
        // Day 2 is slice 1 on rows 21 and 22, day 3 is slice 2 on rows 24 and 25; day 2 passes at
        // 49 of 50 = 98 %.
        assertEquals(List.of("Day 2", L1, 49.0, 1.0, 50.0, "Passed"), cells(b, 21, slice));
        assertEquals(List.of("Day 3", L1, 9.0, 1.0, 10.0, "Failed"), cells(b, 24, slice));
        assertEquals(List.of("Day 3", L2, 8.0, 2.0, 10.0, "Failed"), cells(b, 25, slice));
        assertEquals(List.of(3.0, 3.0, 6.0), info(b, 1));   // 2 slices + 1 value passed, 2 slices + 1 value failed
    }

    @Test
    public void executeWritesEverySheetAndLinksTheTableToTheDeviceSheets() throws Exception {
        Launcher.Run run = new TestProject(m_Tmp.newFolder().toPath(), DEVICES, POINTS).load("pqtable-PQTable", MONTH + THRESHOLDS);
        ValueExportConfigItem thresholds = TestProject.item(run, ValueExportConfigItem.class);
        IDeviceTagFactory tags = Lookup.getDefault().lookup(IDeviceTagFactory.class);
        // Tags each selected value with each project device, giving 2 values × 2 devices = 4
        // inputs.
        List<IValue> values = thresholds.getSelectedValues().stream().flatMap(v -> run.m_Project.getDevices().stream()
                .map(d -> ValueBuilder.of(v).tagged(tags.getInstance(d.getDevice())).build())).collect(Collectors.toList());
        SheetConfigurationItemImpl sheets = new SheetConfigurationItemImpl();
        // All four sheet kinds are switched on, so one execute call writes every sheet.
        List.of(sheets.getTable(), sheets.getMatrix(), sheets.getHeatmap(), sheets.getDeviceSheets()).forEach(e -> e.setValue(true));
        ConfigurationItemTimerangeLimited time = TestProject.item(run, ConfigurationItemTimerangeLimited.class);
        File out = new File(m_Tmp.getRoot(), "all.xlsx");
        new Report(run.m_Project.getLookup().lookup(MeasurementStore.class), run.m_Project, 3, sheets,
                new HeatmapConfigurationItemImpl(), "L1|L2", "", "Plant", false, time.getActualStartTime(),
                time.getActualEndTime(), out.getPath(), FileAction.Override).execute(values, thresholds, "Own");

        Workbook wb = WorkbookFactory.create(out);
        // Both overview kinds come first, then one sheet per device with Beta first.
        assertEquals(List.of("Overview list", "Overview heatmap", "Measurement heatmap", "Beta", "Alpha"), names(wb));
        Sheet t = wb.getSheetAt(0);
        // Each device's name cell in the table links to cell A1 of that device's sheet, with the
        // sheet name quoted.
        assertEquals("'Beta'!A1", t.getRow(15).getCell(0).getHyperlink().getAddress());
        assertEquals("'Alpha'!A1", t.getRow(20).getCell(0).getHyperlink().getAddress());
    }

    @Test
    public void thresholdsRelativeAroundNominalMinMaxTypesAndSecondSet() throws Exception {
        // L1 set 1: 207..253 on MIN; set 2: 200..250 absolute on MAX. L2: min 0 % puts the lower limit on 230
        String props = ex(0, "U_LN_L1", "230.0;VOLTAGE_LN;10.0;10.0;100.0;true;MIN;0.0;DEFAULT;200.0;250.0;100.0;false;MAX\n")
                + ex(1, "U_LN_L2", "230.0;VOLTAGE_LN;0.0;5.0;100.0;true;AVG;0.0;DEFAULT;0.0;0.0;0.0;false;AVG\n");
        String points = line("Alpha", "U_LN_L1", "2025-01-01T01:00", 210, 230, 240)   // MIN ok, MAX ok
                + line("Alpha", "U_LN_L1", "2025-01-01T02:00", 206, 230, 240)        // MIN fails, MAX ok
                + line("Alpha", "U_LN_L1", "2025-01-01T03:00", 207, 230, 251)        // MIN ok, MAX fails
                + line("Alpha", "U_LN_L1", "2025-01-01T04:00", 215, 230, 252)        // MIN ok, MAX fails
                + pts("Alpha", "U_LN_L2", 1, 1, 229, 2, 1, 241);
        // L1 on MIN fails once (206 < 207) and passes 3 times; on MAX it fails twice (251 and 252
        // > 250). L2 fails at 229 (below 230) and passes at 241 (within 241.5 = 230 × 1.05).
        Sheet a = write("Alpha;MEASURING\n", points, "pqdevices-PQDevices", props).getSheet("Alpha");
        int[] cols = {1, 2, 3, 4, 5, 7, 8, 9};
        // With a second set the value appears twice, each label suffixed with its measure type;
        // the second set shows its nominal field as 0.0 V.
        assertEquals(List.of(L1 + " [MIN]", "230.0 V", "207.0 V", "253.0 V", "100.0 %", 3.0, 1.0, 4.0), cells(a, 15, cols));
        assertEquals(List.of(L2, "230.0 V", "230.0 V", "241.5 V", "100.0 %", 1.0, 1.0, 2.0), cells(a, 16, cols));
        assertEquals(List.of(L1 + " [MAX]", "0.0 V", "200.0 V", "250.0 V", "100.0 %", 2.0, 2.0, 4.0), cells(a, 18, cols));
    }

    @Test
    public void oneFrequencyVariantOnlyPointsInASliceAndCutUniqueSheetNames() throws Exception {
        // Absolute limits 49.5 to 50.5 at 100 % significance, so any point outside fails its
        // slice.
        String f = "50.0;DEFAULT;49.5;50.5;100.0;false;AVG;0.0;DEFAULT;0.0;0.0;0.0;false;AVG\n";
        String f1 = "Transformer station north east [feeder 1]", f2 = "Transformer station north east [feeder 2]";
        // f2: day 1 50 and 51 (its last instant), day 2 51 (its first); 51 before and after the month, and without min
        String points = pts(f1, "FREQ", 1, 1, 50) + pts(f1, "FREQ_NORM", 1, 1, 50) + pts(f2, "FREQ", 1, 1, 50, 2, 1, 51)
                + line(f2, "FREQ", "2025-01-01T23:59:59.999", 51, 51, 51) + line(f2, "FREQ", "2024-12-31T23:59:59", 51, 51, 51)
                + line(f2, "FREQ", "2025-02-01T00:00", 51, 51, 51) + f2 + ";FREQ;2025-01-01T13:00;;51;51\n";
        // The third device has no points but still gets a sheet, named without ':', '/', '?' and
        // '*', which Excel does not allow in sheet names.
        Workbook wb = write(f1 + ";MEASURING\n" + f2 + ";MEASURING\nHall 3: L/N?*;MEASURING\n", points,
                "pqdevices-PQDevices", ex(0, "FREQ", f) + ex(1, "FREQ_NORM", f));
        // f2 has the failures: first, and its name cut first
        assertEquals(List.of("Transformer station north east", "Transformer station north ea#1", "Hall 3 LN"), names(wb));
        Sheet b = wb.getSheetAt(0);
        assertEquals(f2, at(b, 13, 0));
        // f2's FREQ summary: 1 passed, 2 failed, 3 counted; the December, February and min-less
        // lines are not among them.
        assertEquals(List.of("Frequency ", 1.0, 2.0, 3.0), cells(b, 15, 1, 7, 8, 9));
        // 23:59:59.999 still belongs to day 1, and 00:00 on day 2 to day 2.
        assertEquals(List.of("Day 1", 1.0, 1.0, 2.0), cells(b, 17, 0, 7, 8, 9));
        assertEquals(List.of("Day 2", 0.0, 1.0, 1.0), cells(b, 19, 0, 7, 8, 9));
        Sheet a = wb.getSheetAt(1);
        // f1's sheet shows the norm variant on row 15 and day 1 on row 17.
        assertEquals(List.of("Frequency (norm) ", "Day 1"), List.of(at(a, 15, 1), at(a, 17, 0)));
    }

    @Test
    public void xlsAndPdfHoldTheCells() throws Exception {
        Workbook xls = WorkbookFactory.create(run(DEVICES, POINTS, "pqtable-PQTable", THRESHOLDS, ".xls"));
        // An .xls output path yields the older binary format, read back as HSSFWorkbook.
        assertTrue(xls instanceof HSSFWorkbook);
        assertEquals(List.of(L1, 31.0, 1.0, 0.9677), cells(xls.getSheetAt(0), 15, 2, 3, 4, 5));

        File pdf = run(DEVICES, POINTS, "pqtable-PQTable", THRESHOLDS, ".pdf");
        // A PDF file starts with the %PDF header; ISO-8859-1 turns each byte into one char, so the
        // check works on the raw bytes.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));
        String text = new PDFTextStripper().getText(Loader.loadPDF(pdf));
        // The message argument prints the extracted text when the check fails.
        assertTrue(text, text.contains(L1) && text.contains("0.9677"));
    }
}
