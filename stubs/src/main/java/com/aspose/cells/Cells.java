// Stand-in of the spreadsheet library (stubs/): not the library's code.
package com.aspose.cells;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellReference;

/**
 * The cells of one worksheet, with its row heights, column widths and merged areas. Rows and
 * columns count from 0.
 */
public class Cells {
    final Worksheet sheet;
    final TreeMap<Integer, TreeMap<Integer, Cell>> rows = new TreeMap<>();
    final TreeMap<Integer, Float> rowHeights = new TreeMap<>();      // points
    final TreeMap<Integer, Integer> columnWidths = new TreeMap<>();  // 1/256 of a character
    final List<CellRangeAddress> merged = new ArrayList<>();

    Cells(Worksheet sheet) {
        this.sheet = sheet;
    }

    /** The cell at row and column, created empty if it did not exist. */
    public Cell get(int row, int column) {
        return rows.computeIfAbsent(row, r -> new TreeMap<>()).computeIfAbsent(column, c -> new Cell(row, c));
    }

    /** The cell by its name in A1 notation, e.g. "B12". */
    public Cell get(String cellName) {
        CellReference ref = new CellReference(cellName);
        return get(ref.getRow(), ref.getCol());
    }

    /** Makes row destRow a copy of sourceRow of source: values, styles, height, merged areas. */
    public void copyRow(Cells source, int sourceRow, int destRow) {
        copyRows(source, sourceRow, destRow, 1);
    }

    /** Makes rowNumber rows from destRow on a copy of the rows from sourceRow of source. */
    public void copyRows(Cells source, int sourceRow, int destRow, int rowNumber) {
        int shift = destRow - sourceRow;
        int last = sourceRow + rowNumber - 1;
        List<Cell> cells = new ArrayList<>();
        Map<Integer, Float> heights = new TreeMap<>(source.rowHeights.subMap(sourceRow, true, last, true));
        List<CellRangeAddress> areas = new ArrayList<>();
        for (TreeMap<Integer, Cell> r : source.rows.subMap(sourceRow, true, last, true).values()) {
            cells.addAll(r.values());
        }
        for (CellRangeAddress a : source.merged) {
            if (a.getFirstRow() >= sourceRow && a.getLastRow() <= last) {
                areas.add(new CellRangeAddress(a.getFirstRow() + shift, a.getLastRow() + shift,
                        a.getFirstColumn(), a.getLastColumn()));
            }
        }

        for (int r = destRow; r < destRow + rowNumber; r++) {
            rows.remove(r);
            rowHeights.remove(r);
        }
        merged.removeIf(a -> a.getFirstRow() >= destRow && a.getLastRow() < destRow + rowNumber);
        for (Cell c : cells) {
            rows.computeIfAbsent(c.row + shift, r -> new TreeMap<>()).put(c.column, c.copyTo(c.row + shift, c.column));
        }
        heights.forEach((r, h) -> rowHeights.put(r + shift, h));
        merged.addAll(areas);
    }

    /**
     * Deletes totalRows rows from row on; the rows below move up. Merged areas, pictures,
     * hyperlinks and charts in the deleted rows go with them, those below move up too.
     */
    public void deleteRows(int row, int totalRows) {
        TreeMap<Integer, TreeMap<Integer, Cell>> keptRows = new TreeMap<>();
        rows.forEach((r, cells) -> {
            int to = moved(r, row, totalRows);
            if (to >= 0) {
                cells.values().forEach(c -> c.row = to);
                keptRows.put(to, cells);
            }
        });
        rows.clear();
        rows.putAll(keptRows);

        TreeMap<Integer, Float> keptHeights = new TreeMap<>();
        rowHeights.forEach((r, h) -> {
            if (moved(r, row, totalRows) >= 0) keptHeights.put(moved(r, row, totalRows), h);
        });
        rowHeights.clear();
        rowHeights.putAll(keptHeights);

        List<CellRangeAddress> keptAreas = new ArrayList<>();
        for (CellRangeAddress a : merged) {
            if (a.getLastRow() < row) {
                keptAreas.add(a);
            } else if (a.getFirstRow() >= row + totalRows) {
                keptAreas.add(new CellRangeAddress(a.getFirstRow() - totalRows, a.getLastRow() - totalRows,
                        a.getFirstColumn(), a.getLastColumn()));
            }
        }
        merged.clear();
        merged.addAll(keptAreas);

        sheet.getPictures().list.removeIf(p -> moved(p.row, row, totalRows) < 0);
        for (Picture p : sheet.getPictures().list) {
            p.row = moved(p.row, row, totalRows);
        }
        sheet.getHyperlinks().list.removeIf(h -> moved(h.row, row, totalRows) < 0);
        for (HyperlinkCollection.Link h : sheet.getHyperlinks().list) {
            h.row = moved(h.row, row, totalRows);
        }
        sheet.getCharts().list.removeIf(c -> moved(c.upperLeftRow, row, totalRows) < 0);
        for (Chart c : sheet.getCharts().list) {
            int to = moved(c.upperLeftRow, row, totalRows);
            c.lowerRightRow += to - c.upperLeftRow;
            c.upperLeftRow = to;
        }
    }

    /** Where row r goes when count rows from row on are deleted; -1 if it is deleted. */
    private static int moved(int r, int row, int count) {
        return r < row ? r : r < row + count ? -1 : r - count;
    }

    /** Merges the area of totalRows by totalColumns cells from firstRow, firstColumn. */
    public void merge(int firstRow, int firstColumn, int totalRows, int totalColumns) {
        merged.add(new CellRangeAddress(firstRow, firstRow + totalRows - 1, firstColumn, firstColumn + totalColumns - 1));
    }

    /** Copies everything of source into these (emptied) cells. */
    void copyFrom(Cells source) {
        rows.clear();
        source.rows.forEach((r, cells) -> cells.values().forEach(c ->
                rows.computeIfAbsent(r, x -> new TreeMap<>()).put(c.column, c.copyTo(c.row, c.column))));
        rowHeights.clear();
        rowHeights.putAll(source.rowHeights);
        columnWidths.clear();
        columnWidths.putAll(source.columnWidths);
        merged.clear();
        source.merged.forEach(a -> merged.add(a.copy()));
    }
}
