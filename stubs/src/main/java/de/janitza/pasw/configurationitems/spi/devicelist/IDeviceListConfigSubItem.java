// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.configurationitems.spi.devicelist;

import de.janitza.pasw.configuration.Element;
import de.janitza.pasw.configuration.spi.IConfigurationItem;

import java.util.List;

/**
 * A configuration item that offers devices and holds those selected.
 */
public interface IDeviceListConfigSubItem extends IConfigurationItem {

    /** @return the devices offered */
    List<DeviceInformationListItem> getListItems();

    /** @return the element holding the selected devices */
    Element<List<DeviceInformationListItem>> getSelectedElementsList();
}
