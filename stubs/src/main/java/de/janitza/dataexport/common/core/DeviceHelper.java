// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.dataexport.common.core;

import de.janitza.pasw.device.core.value.api.tag.IDeviceTag;
import de.janitza.pasw.value.core.api.IValue;

/**
 * Device facts of values.
 */
public final class DeviceHelper {

    private DeviceHelper() {
    }

    /** @return the name of the device the value is tagged with, empty where it has none */
    public static String getDeviceName(IValue value) {
        return value.lookup(IDeviceTag.class).map(tag -> tag.getDevice().getName()).orElse("");
    }
}
