// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.format.core.format.api.factory;

import de.janitza.pasw.format.core.format.api.IFloatFormat;
import de.janitza.pasw.format.core.format.api.IFormatContext;

/**
 * Makes the float format of a format context.
 */
public interface IFloatFormatFactory {
    IFloatFormat forContext(IFormatContext context);
}
