// Stand-in of the spreadsheet library (stubs/): not the library's code.
package com.aspose.cells;

import java.util.ArrayList;
import java.util.List;

/**
 * The worksheets of a workbook, in order.
 */
public class WorksheetCollection {
    final List<Worksheet> list = new ArrayList<>();

    WorksheetCollection() {
    }

    /** Appends a new empty sheet of that name. */
    public Worksheet add(String sheetName) {
        Worksheet sheet = new Worksheet(sheetName);
        list.add(sheet);
        return sheet;
    }

    /** The sheet of that name (case ignored, as in spreadsheet files), or null if there is none. */
    public Worksheet get(String sheetName) {
        for (Worksheet sheet : list) {
            if (sheet.name.equalsIgnoreCase(sheetName)) {
                return sheet;
            }
        }
        return null;
    }

    public Worksheet get(int index) {
        return list.get(index);
    }

    public int getCount() {
        return list.size();
    }
}
