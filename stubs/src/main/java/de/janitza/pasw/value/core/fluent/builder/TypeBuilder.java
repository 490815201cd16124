// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.value.core.fluent.builder;

import de.janitza.pasw.value.core.api.tag.ITag;
import de.janitza.pasw.value.core.common.values.Type;

/**
 * Makes the tag of a Type: {@code TypeBuilder.of(Type.L1).build()}.
 */
public final class TypeBuilder {

    private final Type m_Type;

    private TypeBuilder(Type type) {
        m_Type = type;
    }

    public static TypeBuilder of(Type type) {
        return new TypeBuilder(type);
    }

    public ITag build() {
        return m_Type;
    }
}
