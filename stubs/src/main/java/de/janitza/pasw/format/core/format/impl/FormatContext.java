// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.format.core.format.impl;

import de.janitza.pasw.format.core.format.api.IFormatContext;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

/**
 * A format context holding the objects it is made with.
 */
public class FormatContext implements IFormatContext {

    private final List<Object> m_Parts;

    public FormatContext(Object... parts) {
        m_Parts = Arrays.asList(parts);
    }

    @Override
    public <T> Optional<T> lookup(Class<T> clazz) {
        return m_Parts.stream().filter(clazz::isInstance).map(clazz::cast).findFirst();
    }
}
