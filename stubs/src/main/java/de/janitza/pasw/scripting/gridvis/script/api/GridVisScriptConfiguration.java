// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.scripting.gridvis.script.api;

import de.janitza.pasw.configuration.spi.IConfigurationItem;

import java.util.List;

/**
 * A script configuration over the list of items the script made.
 */
public class GridVisScriptConfiguration implements IGridVisScriptConfiguration {

    private final List<IConfigurationItem> m_Items;

    public GridVisScriptConfiguration(List<IConfigurationItem> items) {
        m_Items = List.copyOf(items);
    }

    @Override
    public <T> T getConfigurationItem(Class<T> type) {
        for (IConfigurationItem item : m_Items) {
            if (type.isInstance(item)) {
                return type.cast(item);
            }
        }
        return null;
    }
}
