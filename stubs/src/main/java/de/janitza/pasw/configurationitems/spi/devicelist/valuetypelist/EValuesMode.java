// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.configurationitems.spi.devicelist.valuetypelist;

/**
 * Which values a value list offers.
 */
public enum EValuesMode {
    /** The values stored in the history (measurements.csv), each harmonic order on its own. */
    HIST_ALL_HARMONICS
}
