// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.value.core.format.valuename;

/**
 * Makes the formatters of a value's name (forValue) and of its Type's name (forType).
 */
public interface IValueNameFormatterFactory {
    IValueNameFormatter forValue(Style style);

    IValueNameFormatter forType(Style style);
}
