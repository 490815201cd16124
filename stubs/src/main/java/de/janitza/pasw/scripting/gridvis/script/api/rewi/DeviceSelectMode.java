// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.scripting.gridvis.script.api.rewi;

/**
 * How many devices a data export takes.
 */
public enum DeviceSelectMode {
    /** Any number of devices. */
    Multi
}
