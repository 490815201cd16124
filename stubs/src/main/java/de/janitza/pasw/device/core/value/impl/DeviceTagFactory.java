// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.device.core.value.impl;

import de.janitza.pasw.device.core.api.IDevice;
import de.janitza.pasw.device.core.value.api.tag.IDeviceTag;
import de.janitza.pasw.device.core.value.api.tag.IDeviceTagFactory;

/**
 * Makes device tags; two tags of devices with the same name are equal.
 */
public class DeviceTagFactory implements IDeviceTagFactory {

    @Override
    public IDeviceTag getInstance(IDevice device) {
        return new DeviceTag(device);
    }
}
