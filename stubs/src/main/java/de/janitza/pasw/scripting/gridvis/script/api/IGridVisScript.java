// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.scripting.gridvis.script.api;

import de.janitza.pasw.configuration.spi.IConfigurationItem;
import de.janitza.pasw.scripting.gridvis.script.api.rewi.IDataExportProperties;

import java.util.List;

/**
 * A script the host runs: it makes its configuration items, and runs with them once they are
 * loaded and valid.
 */
public interface IGridVisScript {

    /** @return the items, at most one of each type */
    List<IConfigurationItem> createConfigurationItems(IDataProvider provider);

    void execute(IGridVisScriptConfiguration configuration) throws Exception;

    IDataExportProperties getReWiProperties();

    String getDisplayName();

    /** The name the script is known by (the launcher's script argument). */
    String getUniqueName();

    String getDescription();
}
