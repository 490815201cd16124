// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.treenode.api.behavior;

import de.janitza.pasw.configuration.spi.IConfigurationItem;

/**
 * The configuration item a tree display follows: the display is rebuilt when it fires "ListItems".
 */
@FunctionalInterface
public interface ISupportsListItem {
    String PROP_LIST_ITEMS = "ListItems";

    IConfigurationItem getListItem();
}
