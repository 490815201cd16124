// Stand-in of the spreadsheet library (stubs/): not the library's code.
package com.aspose.cells;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

/**
 * Writes a workbook as a PDF through Apache PDFBox: a plain listing of each sheet's cells, a
 * sheet per page (or more), one line per non-empty cell with its name and text. Pictures and
 * charts are left out.
 */
final class PdfWriter {
    private static final float MARGIN = 40, LEADING = 12, SIZE = 9;

    private final PDDocument doc;
    private final PDFont font = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
    private final PDFont bold = new PDType1Font(Standard14Fonts.FontName.HELVETICA_BOLD);
    private PDPageContentStream page;
    private float y;

    private PdfWriter(PDDocument doc) {
        this.doc = doc;
    }

    static void write(Workbook wb, String fileName) throws IOException {
        try (PDDocument doc = new PDDocument()) {
            PdfWriter w = new PdfWriter(doc);
            for (Worksheet ws : wb.getWorksheets().list) {
                w.newPage();
                w.line(w.bold, ws.getName());
                for (Map<Integer, Cell> row : ws.getCells().rows.values()) {
                    for (Cell c : row.values()) {
                        String text = c.getStringValue();
                        if (!text.isEmpty()) {
                            w.line(w.font, c.getName() + "   " + text);
                        }
                    }
                }
            }
            if (w.page == null) {
                w.newPage();
            }
            w.page.close();
            doc.save(new File(fileName));
        }
    }

    private void newPage() throws IOException {
        if (page != null) {
            page.close();
        }
        PDPage p = new PDPage(PDRectangle.A4);
        doc.addPage(p);
        page = new PDPageContentStream(doc, p);
        y = PDRectangle.A4.getHeight() - MARGIN;
    }

    /** Writes one line of text, wrapped at the page's width, onto as many lines as it needs. */
    private void line(PDFont f, String text) throws IOException {
        String rest = printable(f, text);
        float width = PDRectangle.A4.getWidth() - 2 * MARGIN;
        while (!rest.isEmpty()) {
            int n = rest.length();
            while (n > 1 && f.getStringWidth(rest.substring(0, n)) / 1000 * SIZE > width) {
                n--;
            }
            if (y < MARGIN) {
                newPage();
            }
            page.beginText();
            page.setFont(f, SIZE);
            page.newLineAtOffset(MARGIN, y);
            page.showText(rest.substring(0, n));
            page.endText();
            y -= LEADING;
            rest = rest.substring(n);
        }
    }

    /** The text with line breaks as spaces and characters the font lacks as '?'. */
    private static String printable(PDFont f, String text) {
        StringBuilder sb = new StringBuilder();
        for (char ch : text.toCharArray()) {
            String s = ch < ' ' ? " " : String.valueOf(ch);
            try {
                f.encode(s);
            } catch (IllegalArgumentException | IOException e) {
                s = "?";
            }
            sb.append(s);
        }
        return sb.toString();
    }
}
