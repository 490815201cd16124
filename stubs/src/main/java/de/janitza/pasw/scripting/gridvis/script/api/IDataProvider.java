// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.scripting.gridvis.script.api;

/**
 * Hands a requestor what each of its requestor interfaces asks for.
 */
public interface IDataProvider {
    void provide(Object requestor);
}
