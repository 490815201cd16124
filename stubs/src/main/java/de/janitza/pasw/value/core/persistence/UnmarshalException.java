// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.value.core.persistence;

/**
 * A value id names no value.
 */
public class UnmarshalException extends Exception {
    public UnmarshalException(String message) {
        super(message);
    }
}
