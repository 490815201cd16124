// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.format.core.format.api;

/**
 * Formats a number as its context says.
 */
public interface IFloatFormat {
    /** @return the visible parts: the number and the postfix (the unit), joined by a space */
    String format(float value);

    /** @return the number as it is shown: the stand-in does not scale (no kilo, mega...) */
    float scaleValue(float value);
}
