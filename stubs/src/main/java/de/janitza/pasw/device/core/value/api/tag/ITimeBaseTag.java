// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.device.core.value.api.tag;

import de.janitza.pasw.value.core.api.tag.ITag;

/**
 * The tag of the averaging interval of a value. The stand-in's catalogue values carry none.
 */
public interface ITimeBaseTag extends ITag {
    int getTimeBase();
}
