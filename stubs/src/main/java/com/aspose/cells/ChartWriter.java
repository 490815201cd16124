// Stand-in of the spreadsheet library (stubs/): not the library's code.
package com.aspose.cells;

import java.util.List;

import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xddf.usermodel.XDDFColor;
import org.apache.poi.xddf.usermodel.XDDFLineProperties;
import org.apache.poi.xddf.usermodel.XDDFNoFillProperties;
import org.apache.poi.xddf.usermodel.XDDFShapeProperties;
import org.apache.poi.xddf.usermodel.XDDFSolidFillProperties;
import org.apache.poi.xddf.usermodel.chart.AxisCrosses;
import org.apache.poi.xddf.usermodel.chart.AxisPosition;
import org.apache.poi.xddf.usermodel.chart.AxisTickLabelPosition;
import org.apache.poi.xddf.usermodel.chart.BarDirection;
import org.apache.poi.xddf.usermodel.chart.ChartTypes;
import org.apache.poi.xddf.usermodel.chart.LayoutMode;
import org.apache.poi.xddf.usermodel.chart.LayoutTarget;
import org.apache.poi.xddf.usermodel.chart.LegendPosition;
import org.apache.poi.xddf.usermodel.chart.XDDFBarChartData;
import org.apache.poi.xddf.usermodel.chart.XDDFCategoryAxis;
import org.apache.poi.xddf.usermodel.chart.XDDFChartData;
import org.apache.poi.xddf.usermodel.chart.XDDFDataSource;
import org.apache.poi.xddf.usermodel.chart.XDDFDataSourcesFactory;
import org.apache.poi.xddf.usermodel.chart.XDDFManualLayout;
import org.apache.poi.xddf.usermodel.chart.XDDFPie3DChartData;
import org.apache.poi.xddf.usermodel.chart.XDDFPieChartData;
import org.apache.poi.xddf.usermodel.chart.XDDFValueAxis;
import org.apache.poi.xssf.usermodel.XSSFChart;
import org.apache.poi.xssf.usermodel.XSSFDrawing;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.openxmlformats.schemas.drawingml.x2006.chart.CTBarSer;
import org.openxmlformats.schemas.drawingml.x2006.chart.CTChartSpace;
import org.openxmlformats.schemas.drawingml.x2006.chart.CTDLbls;
import org.openxmlformats.schemas.drawingml.x2006.chart.CTPlotArea;

/**
 * Writes one chart into an .xlsx sheet through POI's XDDF charts: its series with their cell
 * ranges and cached values, point colours, point labels, legend, fills and borders.
 */
final class ChartWriter {
    private static final String C = "http://schemas.openxmlformats.org/drawingml/2006/chart";
    private static final String A = "http://schemas.openxmlformats.org/drawingml/2006/main";

    private ChartWriter() {
    }

    static void write(XSSFSheet xs, XSSFDrawing drawing, Chart chart) {
        XSSFChart xc = drawing.createChart(drawing.createAnchor(0, 0, 0, 0,
                chart.upperLeftColumn, chart.upperLeftRow, chart.lowerRightColumn, chart.lowerRightRow));
        SeriesCollection nSeries = chart.getNSeries();

        XDDFChartData data;
        XDDFCategoryAxis categoryAxis = null;
        // Only bar, pie and 3-D pie charts are written here, since any other type is refused when
        // the chart is added, while the real library supports many more chart types, such as line
        // and scatter charts.
        if (chart.type == Chart.BAR) {
            categoryAxis = xc.createCategoryAxis(AxisPosition.BOTTOM);
            XDDFValueAxis valueAxis = xc.createValueAxis(AxisPosition.LEFT);
            valueAxis.setCrosses(AxisCrosses.AUTO_ZERO);
            data = xc.createData(ChartTypes.BAR, categoryAxis, valueAxis);
            ((XDDFBarChartData) data).setBarDirection(BarDirection.COL);
            data.setVaryColors(false);
        } else if (chart.type == Chart.PIE) {
            data = xc.createData(ChartTypes.PIE, null, null);
            if (chart.rotationAngle != null) {
                ((XDDFPieChartData) data).setFirstSliceAngle(chart.rotationAngle);
            }
            data.setVaryColors(true);
        } else {
            data = xc.createData(ChartTypes.PIE3D, null, null);
            xc.getOrAddView3D();
            // c:rotX and c:rotY written as XML: POI's trimmed schemas lack their value types
            try (XmlCursor at = xc.getCTChart().getView3D().newCursor()) {
                at.toEndToken();
                if (chart.elevation != null) {
                    insert(at, "<c:rotX xmlns:c=\"" + C + "\" val=\"" + chart.elevation + "\"/>");
                }
                if (chart.rotationAngle != null) {
                    insert(at, "<c:rotY xmlns:c=\"" + C + "\" val=\"" + chart.rotationAngle + "\"/>");
                }
            }
            data.setVaryColors(true);
        }

        for (Series s : nSeries.list) {
            XDDFChartData.Series xdSeries = data.addSeries(categories(xs, nSeries, s),
                    XDDFDataSourcesFactory.fromArray(numbers(nSeries.sheet, s.values), ref(xs, s.values)));
            if (xdSeries instanceof XDDFBarChartData.Series) {
                // a series without a name must not keep the empty c:tx POI gives it
                CTBarSer ser = ((XDDFBarChartData.Series) xdSeries).getCTBarSer();
                if (ser.isSetTx() && !ser.getTx().isSetStrRef() && !ser.getTx().isSetV()) {
                    ser.unsetTx();
                }
            }
            List<ChartPoint> points = s.getPoints().list;
            for (int i = 0; i < points.size(); i++) {
                Color color = points.get(i).getArea().foregroundColor;
                if (color != null) {
                    xdSeries.getDataPoint(i).setFillProperties(solid(color));
                }
            }
        }
        xc.plot(data);
        for (int k = 0; k < nSeries.list.size(); k++) {
            labels(data.getSeries(k), nSeries.list.get(k).getPoints().list);
        }

        if (chart.showLegend) {
            LegendPosition[] positions = {LegendPosition.BOTTOM, LegendPosition.TOP_RIGHT, LegendPosition.LEFT,
                    LegendPosition.RIGHT, LegendPosition.TOP};
            xc.getOrAddLegend().setPosition(positions[chart.getLegend().position]);
        } else {
            xc.deleteLegend();
        }

        CTChartSpace space = xc.getCTChartSpace();
        frame(new XDDFShapeProperties(space.isSetSpPr() ? space.getSpPr() : space.addNewSpPr()), chart.getChartArea());
        CTPlotArea plotArea = xc.getCTChart().getPlotArea();
        frame(new XDDFShapeProperties(plotArea.isSetSpPr() ? plotArea.getSpPr() : plotArea.addNewSpPr()), chart.getPlotArea());
        ChartFrame plot = chart.getPlotArea();
        if (plot.x != null || plot.y != null || plot.width != null || plot.height != null) {
            XDDFManualLayout layout = xc.getOrAddManualLayout();
            layout.setTarget(LayoutTarget.INNER);
            if (plot.x != null) {
                layout.setXMode(LayoutMode.EDGE);
                layout.setX(plot.x / 4000.0);
            }
            if (plot.y != null) {
                layout.setYMode(LayoutMode.EDGE);
                layout.setY(plot.y / 4000.0);
            }
            if (plot.width != null) {
                layout.setWidthMode(LayoutMode.FACTOR);
                layout.setWidthRatio(plot.width / 4000.0);
            }
            if (plot.height != null) {
                layout.setHeightMode(LayoutMode.FACTOR);
                layout.setHeightRatio(plot.height / 4000.0);
            }
        }

        Axis axis = chart.getCategoryAxis();
        if (categoryAxis != null && axis.tickLabelPosition != null) {
            AxisTickLabelPosition[] positions = {AxisTickLabelPosition.HIGH, AxisTickLabelPosition.LOW,
                    AxisTickLabelPosition.NEXT_TO, AxisTickLabelPosition.NONE};
            categoryAxis.setTickLabelPosition(positions[axis.tickLabelPosition]);
        }
        if (categoryAxis != null && axis.tickLabelSpacing != null) {
            // c:tickLblSkip comes before these elements of c:catAx, or last
            XmlObject catAx = plotArea.getCatAxArray(0);
            try (XmlCursor at = catAx.newCursor()) {
                boolean found = at.toFirstChild();
                while (found && !List.of("tickMarkSkip", "noMultiLvlLbl", "extLst").contains(at.getName().getLocalPart())) {
                    found = at.toNextSibling();
                }
                if (!found) {
                    at.toParent();
                    at.toEndToken();
                }
                insert(at, "<c:tickLblSkip xmlns:c=\"" + C + "\" val=\"" + axis.tickLabelSpacing + "\"/>");
            }
        }
    }

    /** The category names from the cells of the category range, else the numbers 1, 2, ... */
    private static XDDFDataSource<String> categories(XSSFSheet xs, SeriesCollection nSeries, Series s) {
        if (nSeries.categoryData == null) {
            String[] names = new String[s.values.getNumberOfCells()];
            for (int i = 0; i < names.length; i++) {
                names[i] = String.valueOf(i + 1);
            }
            return XDDFDataSourcesFactory.fromArray(names);
        }
        CellRangeAddress range = nSeries.categoryData;
        String[] names = new String[range.getNumberOfCells()];
        int i = 0;
        for (int r = range.getFirstRow(); r <= range.getLastRow(); r++) {
            for (int c = range.getFirstColumn(); c <= range.getLastColumn(); c++) {
                names[i++] = nSeries.sheet.getCells().get(r, c).getStringValue();
            }
        }
        return XDDFDataSourcesFactory.fromArray(names, ref(xs, range));
    }

    /** The numbers in the cells of range; an empty or non-numeric cell is a gap (null). */
    private static Double[] numbers(Worksheet sheet, CellRangeAddress range) {
        Double[] values = new Double[range.getNumberOfCells()];
        int i = 0;
        for (int r = range.getFirstRow(); r <= range.getLastRow(); r++) {
            for (int c = range.getFirstColumn(); c <= range.getLastColumn(); c++) {
                Object v = sheet.getCells().get(r, c).value;
                if (v instanceof Number) {
                    values[i] = ((Number) v).doubleValue();
                } else if (v != null) {
                    try {
                        values[i] = Double.parseDouble(v.toString().trim());
                    } catch (NumberFormatException e) {
                        values[i] = null;
                    }
                }
                i++;
            }
        }
        return values;
    }

    private static String ref(XSSFSheet xs, CellRangeAddress range) {
        return range.formatAsString(xs.getSheetName(), true);
    }

    private static XDDFSolidFillProperties solid(Color c) {
        return new XDDFSolidFillProperties(XDDFColor.from(c.rgb()));
    }

    private static void frame(XDDFShapeProperties sp, ChartFrame frame) {
        if (frame.getArea().foregroundColor != null) {
            sp.setFillProperties(solid(frame.getArea().foregroundColor));
        }
        if (!frame.getBorder().visible) {
            sp.setLineProperties(new XDDFLineProperties(new XDDFNoFillProperties()));
        } else if (frame.getBorder().color != null) {
            sp.setLineProperties(new XDDFLineProperties(solid(frame.getBorder().color)));
        }
    }

    /** Writes the points' label texts; points without text get no label. */
    private static void labels(XDDFChartData.Series series, List<ChartPoint> points) {
        if (points.stream().allMatch(p -> p.getDataLabels().text == null)) {
            return;
        }
        CTDLbls labels;
        if (series instanceof XDDFBarChartData.Series) {
            labels = ((XDDFBarChartData.Series) series).getCTBarSer().addNewDLbls();
        } else if (series instanceof XDDFPieChartData.Series) {
            labels = ((XDDFPieChartData.Series) series).getCTPieSer().addNewDLbls();
        } else {
            labels = ((XDDFPie3DChartData.Series) series).getCTPieSer().addNewDLbls();
        }
        labels.addNewShowLegendKey().setVal(false);
        labels.addNewShowVal().setVal(false);
        labels.addNewShowCatName().setVal(false);
        labels.addNewShowSerName().setVal(false);
        labels.addNewShowPercent().setVal(false);
        labels.addNewShowBubbleSize().setVal(false);
        // the c:dLbl elements of single points come first in c:dLbls
        try (XmlCursor at = labels.newCursor()) {
            at.toFirstChild();
            for (int i = 0; i < points.size(); i++) {
                String text = points.get(i).getDataLabels().text;
                if (text != null) {
                    insert(at, "<c:dLbl xmlns:c=\"" + C + "\" xmlns:a=\"" + A + "\"><c:idx val=\"" + i + "\"/>"
                            + "<c:tx><c:rich><a:bodyPr/><a:p><a:r><a:t>" + escape(text) + "</a:t></a:r></a:p></c:rich></c:tx>"
                            + "<c:showLegendKey val=\"0\"/><c:showVal val=\"1\"/><c:showCatName val=\"0\"/>"
                            + "<c:showSerName val=\"0\"/><c:showPercent val=\"0\"/><c:showBubbleSize val=\"0\"/></c:dLbl>");
                }
            }
        }
    }

    /** Inserts the element written in xml just before the cursor. */
    private static void insert(XmlCursor at, String xml) {
        try (XmlCursor from = XmlObject.Factory.parse(xml).newCursor()) {
            from.toFirstChild();
            from.copyXml(at);
        } catch (XmlException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
