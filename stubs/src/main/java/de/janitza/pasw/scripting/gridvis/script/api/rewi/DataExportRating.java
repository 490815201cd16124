// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.scripting.gridvis.script.api.rewi;

/**
 * What a data export is meant for.
 */
public enum DataExportRating {
    /** Reports over a past time range, to keep. */
    Archive
}
