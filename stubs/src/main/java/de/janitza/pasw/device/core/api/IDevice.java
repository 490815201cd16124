// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.device.core.api;

/**
 * A device of the project.
 */
public interface IDevice {
    String getName();
}
