// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.configurationitems.spi.devicelist;

import de.janitza.pasw.database.DeviceInformation;

/**
 * An entry of a device list: one device.
 */
public class DeviceInformationListItem {

    private final DeviceInformation m_DeviceInformation;

    public DeviceInformationListItem(DeviceInformation deviceInformation) {
        m_DeviceInformation = deviceInformation;
    }

    public DeviceInformation getDeviceInformation() {
        return m_DeviceInformation;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DeviceInformationListItem
                && ((DeviceInformationListItem) o).m_DeviceInformation.equals(m_DeviceInformation);
    }

    @Override
    public int hashCode() {
        return m_DeviceInformation.hashCode();
    }

    @Override
    public String toString() {
        return m_DeviceInformation.getName();
    }
}
