// Stand-in of the spreadsheet library (stubs/): not the library's code.
package com.aspose.cells;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.util.CellReference;

/**
 * The hyperlinks of a worksheet. The stand-in knows links to a place in the workbook, such as
 * "'Sheet name'!A1".
 */
public class HyperlinkCollection {
    final List<Link> list = new ArrayList<>();

    HyperlinkCollection() {
    }

    /**
     * Links the area of totalRows by totalColumns cells from cellName to address, a place in the
     * workbook; returns the link's index.
     */
    public int add(String cellName, int totalRows, int totalColumns, String address) {
        CellReference ref = new CellReference(cellName);
        list.add(new Link(ref.getRow(), ref.getCol(), totalRows, totalColumns, address));
        return list.size() - 1;
    }

    static final class Link {
        int row;
        final int column, totalRows, totalColumns;
        final String address;

        Link(int row, int column, int totalRows, int totalColumns, String address) {
            this.row = row;
            this.column = column;
            this.totalRows = totalRows;
            this.totalColumns = totalColumns;
            this.address = address;
        }

        Link copy() {
            return new Link(row, column, totalRows, totalColumns, address);
        }
    }
}
