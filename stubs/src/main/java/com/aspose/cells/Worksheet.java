// Stand-in of the spreadsheet library (stubs/): not the library's code.
package com.aspose.cells;

/**
 * One worksheet: its cells, pictures, hyperlinks and charts.
 */
public class Worksheet {
    final String name;
    private final Cells cells = new Cells(this);
    private final PictureCollection pictures = new PictureCollection();
    private final HyperlinkCollection hyperlinks = new HyperlinkCollection();
    private final ChartCollection charts = new ChartCollection(this);

    Worksheet(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Cells getCells() {
        return cells;
    }

    public PictureCollection getPictures() {
        return pictures;
    }

    public HyperlinkCollection getHyperlinks() {
        return hyperlinks;
    }

    public ChartCollection getCharts() {
        return charts;
    }

    /**
     * Makes this sheet a copy of source (which may belong to another workbook): cells, styles,
     * row heights, column widths, merged areas, pictures and hyperlinks. The name stays, and
     * charts are not copied (the callers copy template sheets, which hold none).
     */
    public void copy(Worksheet source) {
        cells.copyFrom(source.cells);
        pictures.list.clear();
        for (Picture p : source.pictures.list) {
            pictures.list.add(p.copy());
        }
        hyperlinks.list.clear();
        for (HyperlinkCollection.Link h : source.hyperlinks.list) {
            hyperlinks.list.add(h.copy());
        }
        charts.list.clear();
    }
}
