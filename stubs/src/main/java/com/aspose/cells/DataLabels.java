// Stand-in of the spreadsheet library (stubs/): not the library's code.
package com.aspose.cells;

/**
 * The label of a chart point; no text means no label.
 */
public class DataLabels {
    String text;

    DataLabels() {
    }

    public void setText(String text) {
        this.text = text;
    }
}
