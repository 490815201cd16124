// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.value.core.format.valuename;

/**
 * How long a formatted name is.
 */
public enum Style {
    Long
}
