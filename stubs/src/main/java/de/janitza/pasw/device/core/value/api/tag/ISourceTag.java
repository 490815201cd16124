// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.device.core.value.api.tag;

import de.janitza.pasw.value.core.api.tag.ITag;

/**
 * The tag naming where a value's data come from. The stand-in's catalogue values carry none.
 */
public interface ISourceTag extends ITag {
    String getSource();
}
