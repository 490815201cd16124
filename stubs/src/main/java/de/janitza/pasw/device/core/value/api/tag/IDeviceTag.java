// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.device.core.value.api.tag;

import de.janitza.pasw.device.core.api.IDevice;
import de.janitza.pasw.value.core.api.tag.ITag;

/**
 * The tag that binds a value to a device.
 */
public interface IDeviceTag extends ITag {
    IDevice getDevice();
}
