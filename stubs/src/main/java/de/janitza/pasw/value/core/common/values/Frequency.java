// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.value.core.common.values;

/**
 * The two frequency value types: the plain frequency and the frequency measured as the norm
 * prescribes. They are those of the catalogue ids FREQ and FREQ_NORM.
 */
public final class Frequency {

    public static final ValueType Frequency = ValueCatalogue.get().valueTypeOf("FREQ");
    public static final ValueType Norm = ValueCatalogue.get().valueTypeOf("FREQ_NORM");

    private Frequency() {
    }
}
