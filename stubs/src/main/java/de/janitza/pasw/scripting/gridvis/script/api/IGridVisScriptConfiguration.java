// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.scripting.gridvis.script.api;

/**
 * The configuration items a script runs with.
 */
public interface IGridVisScriptConfiguration {

    /** @return the first item that is of the given type, or null */
    <T> T getConfigurationItem(Class<T> type);
}
