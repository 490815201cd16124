// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.configuration.spi;

/**
 * Writes a configuration: string values by key.
 */
public interface IConfigSaver {

    /** Sets the key to the value; a null value removes the key. */
    void putValue(String key, String value);
}
