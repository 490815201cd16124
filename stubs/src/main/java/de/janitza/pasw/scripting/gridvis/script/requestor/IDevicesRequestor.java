// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.scripting.gridvis.script.requestor;

import de.janitza.pasw.database.DeviceInformation;

import java.util.List;

/**
 * Asks the data provider for the devices selected for the script.
 */
public interface IDevicesRequestor {
    void setDevices(List<DeviceInformation> devices);
}
