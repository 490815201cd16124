// Stand-in of the spreadsheet library (stubs/): not the library's code.
package com.aspose.cells;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * A workbook held in memory. It is read from an .xlsx file with Apache POI and saved by the file
 * name's extension: .xlsx and .xls with POI, .pdf as a plain listing of each sheet's cells.
 */
public class Workbook {
    private final WorksheetCollection worksheets = new WorksheetCollection();

    /** An empty workbook, without sheets. */
    public Workbook() {
    }

    /**
     * Reads an .xlsx workbook: every sheet with its cell values (formulas by their last result),
     * cell styles, row heights, column widths and merged areas.
     */
    public Workbook(InputStream stream) throws IOException {
        try (XSSFWorkbook in = new XSSFWorkbook(stream)) {
            for (Sheet s : in) {
                Cells cells = worksheets.add(s.getSheetName()).getCells();
                int lastColumn = 0;
                for (Row r : s) {
                    if (r.getHeight() != s.getDefaultRowHeight()) {
                        cells.rowHeights.put(r.getRowNum(), r.getHeightInPoints());
                    }
                    for (org.apache.poi.ss.usermodel.Cell c : r) {
                        Cell cell = cells.get(r.getRowNum(), c.getColumnIndex());
                        cell.value = valueOf(c);
                        cell.style = styleOf((XSSFCellStyle) c.getCellStyle());
                        lastColumn = Math.max(lastColumn, c.getColumnIndex());
                    }
                }
                for (int c = 0; c <= lastColumn; c++) {
                    if (s.getColumnWidth(c) != s.getDefaultColumnWidth() * 256) {
                        cells.columnWidths.put(c, s.getColumnWidth(c));
                    }
                }
                for (CellRangeAddress a : s.getMergedRegions()) {
                    cells.merged.add(a);
                }
            }
        }
    }

    public WorksheetCollection getWorksheets() {
        return worksheets;
    }

    /**
     * Saves the workbook in the format of the file name's extension: .xlsx (with charts), .xls or
     * .pdf (both without charts).
     */
    public void save(String fileName) throws IOException {
        String name = fileName.toLowerCase(Locale.ROOT);
        if (name.endsWith(".xlsx")) {
            PoiWriter.write(this, fileName, true);
        } else if (name.endsWith(".xls")) {
            PoiWriter.write(this, fileName, false);
        } else if (name.endsWith(".pdf")) {
            PdfWriter.write(this, fileName);
        } else {
            throw new IllegalArgumentException("Cannot save " + fileName + ": the file type must be .xlsx, .xls or .pdf");
        }
    }

    private static Object valueOf(org.apache.poi.ss.usermodel.Cell c) {
        CellType type = c.getCellType() == CellType.FORMULA ? c.getCachedFormulaResultType() : c.getCellType();
        switch (type) {
            case STRING:
                return c.getStringCellValue();
            case NUMERIC:
                return c.getNumericCellValue();
            case BOOLEAN:
                return c.getBooleanCellValue();
            default:
                return null;
        }
    }

    /** The parts of a file style that differ from the plain default. */
    private static Style styleOf(XSSFCellStyle cs) {
        Style st = new Style();
        if (cs.getFillPattern() != FillPatternType.NO_FILL) {
            st.pattern = (int) cs.getFillPattern().getCode();
            st.foregroundColor = colorOf(cs.getFillForegroundColorColor());
        }
        if (cs.getAlignment() != HorizontalAlignment.GENERAL) {
            st.horizontal = cs.getAlignment();
        }
        if (cs.getVerticalAlignment() != VerticalAlignment.BOTTOM) {
            st.vertical = cs.getVerticalAlignment();
        }
        if (cs.getWrapText()) {
            st.wrapText = true;
        }
        if (cs.getDataFormat() != 0) {
            st.numberFormat = cs.getDataFormatString();
        }
        XSSFFont f = cs.getFont();
        if (f.getBold()) {
            st.font.bold = true;
        }
        st.font.color = colorOf(f.getXSSFColor());
        if (f.getFontHeightInPoints() != XSSFFont.DEFAULT_FONT_SIZE) {
            st.font.size = f.getFontHeightInPoints();
        }
        BorderStyle[] lines = {cs.getBorderLeft(), cs.getBorderRight(), cs.getBorderTop(), cs.getBorderBottom()};
        XSSFColor[] colors = {cs.getLeftBorderXSSFColor(), cs.getRightBorderXSSFColor(),
                cs.getTopBorderXSSFColor(), cs.getBottomBorderXSSFColor()};
        for (int i = 0; i < 4; i++) {
            if (lines[i] != BorderStyle.NONE) {
                st.borders.lineStyle[i] = (int) lines[i].getCode();
                st.borders.color[i] = colorOf(colors[i]);
            }
        }
        return st;
    }

    private static Color colorOf(XSSFColor c) {
        byte[] rgb = c == null ? null : c.getRGB();
        return rgb == null ? null : Color.fromArgb(rgb[0], rgb[1], rgb[2]);
    }
}
