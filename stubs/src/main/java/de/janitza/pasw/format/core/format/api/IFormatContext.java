// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.format.core.format.api;

import java.util.Optional;

/**
 * The settings a number is formatted with, found by their class (an IPartFormatSpec, ...).
 */
public interface IFormatContext {
    <T> Optional<T> lookup(Class<T> clazz);
}
