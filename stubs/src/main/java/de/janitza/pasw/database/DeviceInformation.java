// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.database;

import de.janitza.pasw.device.core.api.IDevice;

/**
 * A device of the project as the project folder's devices.csv names it: name and kind.
 */
public class DeviceInformation implements IDevice {

    /** The kinds of devices.csv. */
    public enum Kind { MEASURING, ENERGY, PROCONT }

    private final String m_Name;
    private final Kind m_Kind;

    public DeviceInformation(String name, Kind kind) {
        m_Name = name;
        m_Kind = kind;
    }

    @Override
    public String getName() {
        return m_Name;
    }

    public Kind getKind() {
        return m_Kind;
    }

    public IDevice getDevice() {
        return this;
    }

    @Override
    public String toString() {
        return m_Name;
    }
}
