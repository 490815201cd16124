// Stand-in of the spreadsheet library (stubs/): not the library's code.
package com.aspose.cells;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.poi.common.usermodel.HyperlinkType;
import org.apache.poi.hssf.usermodel.HSSFPalette;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Hyperlink;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.util.Units;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFDrawing;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xssf.usermodel.extensions.XSSFCellBorder.BorderSide;

/**
 * Writes a workbook as .xlsx (with charts) or .xls (without) through Apache POI.
 */
final class PoiWriter {
    private final org.apache.poi.ss.usermodel.Workbook out;
    private final boolean xlsx;
    private final Map<String, CellStyle> styles = new HashMap<>();
    private final Map<String, org.apache.poi.ss.usermodel.Font> fonts = new HashMap<>();
    private final Map<Color, Short> palette = new HashMap<>();   // .xls: colour -> palette index
    private short nextPaletteIndex = 0x3F;

    private PoiWriter(org.apache.poi.ss.usermodel.Workbook out, boolean xlsx) {
        this.out = out;
        this.xlsx = xlsx;
    }

    static void write(Workbook wb, String fileName, boolean xlsx) throws IOException {
        try (org.apache.poi.ss.usermodel.Workbook out = xlsx ? new XSSFWorkbook() : new HSSFWorkbook()) {
            PoiWriter w = new PoiWriter(out, xlsx);
            for (Worksheet ws : wb.getWorksheets().list) {
                w.sheet(ws);
            }
            if (out.getNumberOfSheets() == 0) {
                out.createSheet();   // a file needs one sheet at least
            }
            try (OutputStream os = new FileOutputStream(fileName)) {
                out.write(os);
            }
        }
    }

    private void sheet(Worksheet ws) {
        Sheet s = out.createSheet(ws.name);
        Cells cells = ws.getCells();
        cells.columnWidths.forEach(s::setColumnWidth);
        cells.rowHeights.forEach((r, h) -> s.createRow(r).setHeightInPoints(h));
        cells.rows.forEach((r, row) -> row.values().forEach(c -> {
            org.apache.poi.ss.usermodel.Cell pc = cell(s, c.row, c.column);
            if (c.value instanceof Number) {
                pc.setCellValue(((Number) c.value).doubleValue());
            } else if (c.value instanceof Boolean) {
                pc.setCellValue((Boolean) c.value);
            } else if (c.value != null) {
                pc.setCellValue(c.value.toString());
            }
            pc.setCellStyle(style(c.style));
        }));
        cells.merged.forEach(s::addMergedRegion);

        for (HyperlinkCollection.Link h : ws.getHyperlinks().list) {
            for (int r = h.row; r < h.row + h.totalRows; r++) {
                for (int c = h.column; c < h.column + h.totalColumns; c++) {
                    // Each address is written as a link inside the document, one link per cell of
                    // the area. The real library also takes external addresses, such as web links,
                    // and keeps one hyperlink for the whole area.
                    Hyperlink link = out.getCreationHelper().createHyperlink(HyperlinkType.DOCUMENT);
                    link.setAddress(h.address);
                    cell(s, r, c).setHyperlink(link);
                }
            }
        }

        // Charts are written only to .xlsx files here and are dropped from .xls files. The real
        // library also saves charts in .xls files.
        boolean charts = xlsx && !ws.getCharts().list.isEmpty();
        if (ws.getPictures().list.isEmpty() && !charts) {
            return;
        }
        Drawing<?> drawing = s.createDrawingPatriarch();
        for (Picture p : ws.getPictures().list) {
            // Any data that does not begin with the JPEG marker bytes is stored as PNG. The real
            // library detects other image formats as well, such as GIF and BMP.
            boolean jpeg = p.data.length > 1 && p.data[0] == (byte) 0xFF && p.data[1] == (byte) 0xD8;
            int index = out.addPicture(p.data, jpeg ? org.apache.poi.ss.usermodel.Workbook.PICTURE_TYPE_JPEG
                    : org.apache.poi.ss.usermodel.Workbook.PICTURE_TYPE_PNG);
            ClientAnchor anchor = out.getCreationHelper().createClientAnchor();
            anchor.setCol1(p.column);
            anchor.setRow1(p.row);
            if (xlsx) {
                // offsets in EMU
                Row row = s.getRow(p.row);
                float height = row != null ? row.getHeightInPoints() : s.getDefaultRowHeightInPoints();
                anchor.setDx1((int) Math.round(p.upperDeltaX / 1024.0 * s.getColumnWidthInPixels(p.column) * Units.EMU_PER_PIXEL));
                anchor.setDy1((int) Math.round(p.upperDeltaY / 256.0 * height * Units.EMU_PER_POINT));
            } else {
                // .xls anchors count in 1/1024 of the width and 1/256 of the height already
                anchor.setDx1(p.upperDeltaX);
                anchor.setDy1(p.upperDeltaY);
            }
            drawing.createPicture(anchor, index).resize();
        }
        if (charts) {
            for (Chart chart : ws.getCharts().list) {
                ChartWriter.write((XSSFSheet) s, (XSSFDrawing) drawing, chart);
            }
        }
    }

    private static org.apache.poi.ss.usermodel.Cell cell(Sheet s, int r, int c) {
        Row row = s.getRow(r) != null ? s.getRow(r) : s.createRow(r);
        return row.getCell(c) != null ? row.getCell(c) : row.createCell(c);
    }

    /** One file style per distinct look. */
    private CellStyle style(Style st) {
        CellStyle cs = styles.get(st.key());
        if (cs != null) {
            return cs;
        }
        cs = out.createCellStyle();
        if (st.pattern != null) {
            cs.setFillPattern(FillPatternType.forInt(st.pattern));
        }
        if (st.foregroundColor != null) {
            if (xlsx) {
                ((XSSFCellStyle) cs).setFillForegroundColor(xssf(st.foregroundColor));
            } else {
                cs.setFillForegroundColor(paletteIndex(st.foregroundColor));
            }
        }
        if (st.horizontal != null) {
            cs.setAlignment(st.horizontal);
        }
        if (st.vertical != null) {
            cs.setVerticalAlignment(st.vertical);
        }
        if (st.wrapText != null) {
            cs.setWrapText(st.wrapText);
        }
        if (st.numberFormat != null) {
            cs.setDataFormat(out.createDataFormat().getFormat(st.numberFormat));
        }
        if (st.font.isSet()) {
            cs.setFont(font(st.font));
        }
        BorderSide[] sides = {BorderSide.LEFT, BorderSide.RIGHT, BorderSide.TOP, BorderSide.BOTTOM};
        for (int i = 0; i < 4; i++) {
            if (st.borders.lineStyle[i] != null) {
                BorderStyle line = BorderStyle.valueOf(st.borders.lineStyle[i].shortValue());
                switch (i) {
                    case 0: cs.setBorderLeft(line); break;
                    case 1: cs.setBorderRight(line); break;
                    case 2: cs.setBorderTop(line); break;
                    default: cs.setBorderBottom(line); break;
                }
            }
            Color color = st.borders.color[i];
            if (color != null && xlsx) {
                ((XSSFCellStyle) cs).setBorderColor(sides[i], xssf(color));
            } else if (color != null) {
                short index = paletteIndex(color);
                switch (i) {
                    case 0: cs.setLeftBorderColor(index); break;
                    case 1: cs.setRightBorderColor(index); break;
                    case 2: cs.setTopBorderColor(index); break;
                    default: cs.setBottomBorderColor(index); break;
                }
            }
        }
        styles.put(st.key(), cs);
        return cs;
    }

    private org.apache.poi.ss.usermodel.Font font(Font f) {
        org.apache.poi.ss.usermodel.Font pf = fonts.get(f.key());
        if (pf != null) {
            return pf;
        }
        pf = out.createFont();
        if (f.bold != null) {
            pf.setBold(f.bold);
        }
        if (f.size != null) {
            pf.setFontHeightInPoints(f.size);
        }
        if (f.color != null && xlsx) {
            ((XSSFFont) pf).setColor(xssf(f.color));
        } else if (f.color != null) {
            pf.setColor(paletteIndex(f.color));
        }
        fonts.put(f.key(), pf);
        return pf;
    }

    private static XSSFColor xssf(Color c) {
        return new XSSFColor(c.rgb(), null);
    }

    /**
     * .xls files name colours by palette index: each new colour takes over one of the upper 48
     * palette entries; past those the nearest palette colour serves.
     */
    private short paletteIndex(Color c) {
        Short index = palette.get(c);
        if (index == null) {
            HSSFPalette p = ((HSSFWorkbook) out).getCustomPalette();
            if (nextPaletteIndex >= 0x10) {
                p.setColorAtIndex(nextPaletteIndex, (byte) c.r, (byte) c.g, (byte) c.b);
                index = nextPaletteIndex--;
            } else {
                index = p.findSimilarColor(c.r, c.g, c.b).getIndex();
            }
            palette.put(c, index);
        }
        return index;
    }
}
