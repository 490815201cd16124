// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.value.core.api.tag;

import java.util.Optional;

/**
 * A tag: a part of a value's identity (its value type, its phase Type, a category, a device...).
 * A tag made of other tags (a value) answers lookup for each of them.
 */
public interface ITag {

    /**
     * @return the first tag of this tag (or this tag itself) that is of the given class
     */
    default <T extends ITag> Optional<T> lookup(Class<T> clazz) {
        return clazz.isInstance(this) ? Optional.of(clazz.cast(this)) : Optional.empty();
    }
}
