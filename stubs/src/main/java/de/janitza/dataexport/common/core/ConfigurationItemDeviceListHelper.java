// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.dataexport.common.core;

import de.janitza.pasw.configurationitems.ConfigurationItemDeviceList;
import de.janitza.pasw.database.DeviceInformation;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Makes the device list item of a data export from the devices handed to the script.
 */
public final class ConfigurationItemDeviceListHelper {

    /** Passes every device but those of kind ENERGY. */
    public static final Predicate<DeviceInformation> PREDICATE_NO_ENERGY =
            d -> d.getKind() != DeviceInformation.Kind.ENERGY;

    private ConfigurationItemDeviceListHelper() {
    }

    /** @return a device list item that offers the devices passing every predicate */
    @SafeVarargs
    public static ConfigurationItemDeviceList getConfigurationItemDeviceList(List<DeviceInformation> devices,
            Predicate<DeviceInformation>... predicates) {
        List<DeviceInformation> kept = new ArrayList<>();
        if (devices != null) {
            for (DeviceInformation device : devices) {
                boolean passes = true;
                for (Predicate<DeviceInformation> predicate : predicates) {
                    passes &= predicate.test(device);
                }
                if (passes) {
                    kept.add(device);
                }
            }
        }
        return new ConfigurationItemDeviceList(kept);
    }
}
