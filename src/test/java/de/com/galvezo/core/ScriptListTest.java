/*
 * Runs the launcher's list into an in-memory UTF-8 stream and searches the printed text. It checks
 * that each of the four script names ends a line, that the names and descriptions from the bundle
 * appear, and that the data export properties shared by all four scripts occur exactly four times.
 */
package de.com.galvezo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.janitza.pasw.standin.Launcher;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * The launcher's list: the four scripts found through their registrations, with their texts and
 * data export properties.
 */
public class ScriptListTest {

    @Test
    public void listShowsTheFourScriptsWithTheirTextsAndProperties() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Autoflush is on, so everything printed is already in the byte stream when it is read on
        // the next line.
        Launcher.list(new PrintStream(bytes, true, StandardCharsets.UTF_8));
        String out = bytes.toString(StandardCharsets.UTF_8);

        for (String name : new String[]{"pqtable-PQTable", "pqmatrix-PQMatrix", "pqheatmap-PQHeatmap", "pqdevices-PQDevices"}) {
            // The trailing "\n" means the name must end a line, so a longer name that only starts
            // with it does not count.
            assertTrue(name, out.contains(name + "\n"));
        }
        assertTrue(out.contains("name:        PQ compatibility matrix (Export)"));
        assertTrue(out.contains("description: " + Bundle.PQTable_Desc()));
        assertTrue(out.contains("name:        " + Bundle.PQDevices_Title()));
        // The limit -1 keeps empty trailing parts, so parts minus one is the number of occurrences
        // even when the text ends with the match. For example, "aXbX" split on "X" gives 3 parts,
        // so the count is 2.
        assertEquals(4, out.split("group: PowerQuality, rating: Archive, devices: Multi", -1).length - 1);
        assertEquals(4, out.split("preview: 200x150", -1).length - 1);
        assertTrue(out.contains("formats: Excel 2007 workbook (*.xlsx), Excel 97-2003 workbook (*.xls), PDF document (*.pdf)"));
    }
}
