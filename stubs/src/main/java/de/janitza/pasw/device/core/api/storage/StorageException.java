// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.device.core.api.storage;

/**
 * The stored measures could not be read.
 */
public class StorageException extends Exception {
    public StorageException(String message, Throwable cause) {
        super(message, cause);
    }
}
