// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.value.core.api;

import de.janitza.pasw.value.core.api.tag.ITag;

/**
 * A value: a tag made of tags. Equal tags, equal values.
 */
public interface IValue extends ITag {
}
