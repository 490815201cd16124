// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.device.core.value.api.tag;

import de.janitza.pasw.device.core.api.IDevice;

/**
 * Makes the device tag of a device.
 */
public interface IDeviceTagFactory {
    IDeviceTag getInstance(IDevice device);
}
