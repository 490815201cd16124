// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.scripting.gridvis.script.api;

/**
 * Asks the host for its data provider.
 */
public interface IDataProviderRequestor {
    void setDataProvider(IDataProvider provider);
}
