// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.sharedplugins.access;

import org.openide.util.Lookup;
import org.openide.util.lookup.Lookups;

/**
 * The services a plug-in registers, found through its class loader.
 */
public final class SharedPluginLookup {

    private SharedPluginLookup() {
    }

    /** @return the services of META-INF/services that the class loader of c sees */
    public static Lookup getContext(Class<?> c) {
        return Lookups.metaInfServices(c.getClassLoader());
    }
}
