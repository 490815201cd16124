// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.value.core.common.values;

import de.janitza.pasw.value.core.api.tag.ITag;

/**
 * The phase (or phase pair, or sum) a value is measured on; a tag of its own.
 */
public enum Type implements ITag {
    L1, L2, L3, L4, SUM13, SUM14, L1L3, L2L1, L3L2;
}
