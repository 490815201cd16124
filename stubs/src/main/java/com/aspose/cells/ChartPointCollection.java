// Stand-in of the spreadsheet library (stubs/): not the library's code.
package com.aspose.cells;

import java.util.ArrayList;
import java.util.List;

/**
 * The points of a series, one per cell of its range.
 */
public class ChartPointCollection {
    final List<ChartPoint> list = new ArrayList<>();

    ChartPointCollection(int count) {
        for (int i = 0; i < count; i++) {
            list.add(new ChartPoint());
        }
    }

    public ChartPoint get(int index) {
        return list.get(index);
    }

    public int getCount() {
        return list.size();
    }
}
