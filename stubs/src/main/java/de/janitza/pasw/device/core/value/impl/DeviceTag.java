// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.device.core.value.impl;

import de.janitza.pasw.device.core.api.IDevice;
import de.janitza.pasw.device.core.value.api.tag.IDeviceTag;
import de.janitza.pasw.value.core.api.tag.ITag;

/**
 * Binds a value to a device, identified by the device's name.
 */
final class DeviceTag implements IDeviceTag {

    private final IDevice m_Device;

    DeviceTag(IDevice device) {
        m_Device = device;
    }

    @Override
    public IDevice getDevice() {
        return m_Device;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DeviceTag && ((DeviceTag) o).m_Device.getName().equals(m_Device.getName());
    }

    @Override
    public int hashCode() {
        return m_Device.getName().hashCode();
    }

    @Override
    public String toString() {
        return "@" + m_Device.getName();
    }
}
