// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.scripting.gridvis.script.api.rewi;

/**
 * The group a data export is listed under.
 */
public enum DataExportCategory {
    PowerQuality
}
