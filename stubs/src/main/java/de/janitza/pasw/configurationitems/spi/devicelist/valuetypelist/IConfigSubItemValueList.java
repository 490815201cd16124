// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.configurationitems.spi.devicelist.valuetypelist;

import de.janitza.pasw.configuration.Element;
import de.janitza.pasw.configuration.spi.IConfigurationItem;
import de.janitza.pasw.configurationitems.spi.IValueListItem;
import de.janitza.pasw.value.core.api.IValue;

import java.util.List;

import org.openide.util.Lookup;

/**
 * A configuration item that offers the values of the selected devices and holds those selected.
 * It fires "ListItems" when the offered values change.
 */
public interface IConfigSubItemValueList extends IConfigurationItem {

    String PROP_LIST_ITEMS = "ListItems";

    /** @return the values offered */
    List<IValueListItem> getListItems();

    /** @return the element holding the selected entries */
    Element<List<IValueListItem>> getSelectedElementsList();

    /** @return the selected values that are offered */
    List<IValue> getSelectedValues();

    Lookup getLookup();
}
