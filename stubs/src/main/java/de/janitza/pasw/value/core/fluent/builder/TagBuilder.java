// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.value.core.fluent.builder;

import de.janitza.pasw.value.core.api.tag.ITag;
import de.janitza.pasw.value.core.common.values.CategoryTag;

/**
 * Makes single tags.
 */
public final class TagBuilder {

    private TagBuilder() {
    }

    public static ITag category(String name) {
        return new CategoryTag(name);
    }
}
