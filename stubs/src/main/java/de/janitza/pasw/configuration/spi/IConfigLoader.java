// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.configuration.spi;

import java.util.Set;

/**
 * Reads a saved configuration: string values by key.
 */
public interface IConfigLoader {

    /** @return the value of the key, or null where it is not set */
    String getValue(String key);

    /** @return the value of the key, or the given default where it is not set */
    String getValue(String key, String defaultValue);

    /** @return all keys that are set */
    Set<String> getKeys();
}
