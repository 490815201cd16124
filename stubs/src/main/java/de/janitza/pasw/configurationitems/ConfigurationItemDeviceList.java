// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.configurationitems;

import de.janitza.pasw.configuration.Element;
import de.janitza.pasw.configuration.spi.IConfigLoader;
import de.janitza.pasw.configuration.spi.IConfigSaver;
import de.janitza.pasw.configurationitems.spi.devicelist.DeviceInformationListItem;
import de.janitza.pasw.configurationitems.spi.devicelist.IDeviceListConfigSubItem;
import de.janitza.pasw.database.DeviceInformation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The host's device selection: offers the given devices and holds those selected (all by default).
 * Saved under the key "devices", the selected device names separated by commas.
 */
public class ConfigurationItemDeviceList extends AbstractConfigurationItem implements IDeviceListConfigSubItem {

    public static final String KEY_DEVICES = "devices";

    private final List<DeviceInformationListItem> m_ListItems = new ArrayList<>();
    private final Element<List<DeviceInformationListItem>> m_Selected = new Element<>("DEVICES");
    private final List<String> m_UnknownNames = new ArrayList<>();

    public ConfigurationItemDeviceList(List<DeviceInformation> devices) {
        for (DeviceInformation device : devices) {
            m_ListItems.add(new DeviceInformationListItem(device));
        }
        m_Selected.setDefaultValue(Collections.unmodifiableList(new ArrayList<>(m_ListItems)));
        putElementAndAddPCListener(m_Selected);
        initWithDefaults();
    }

    @Override
    public String getName() {
        return "DeviceList";
    }

    @Override
    public String getDisplayName() {
        return "Devices";
    }

    @Override
    public List<DeviceInformationListItem> getListItems() {
        return Collections.unmodifiableList(m_ListItems);
    }

    @Override
    public Element<List<DeviceInformationListItem>> getSelectedElementsList() {
        return m_Selected;
    }

    /** Selects the offered devices the key names; where the key is absent, all of them. */
    @Override
    public void load(IConfigLoader loader) {
        m_UnknownNames.clear();
        String names = loader.getValue(KEY_DEVICES);
        if (names == null) {
            m_Selected.setValue(m_Selected.getDefaultValue());
            return;
        }
        List<DeviceInformationListItem> selected = new ArrayList<>();
        for (String name : names.split(",")) {
            String trimmed = name.trim();
            if (trimmed.isEmpty()) {
                continue;
            }
            DeviceInformationListItem item = m_ListItems.stream()
                    .filter(i -> i.getDeviceInformation().getName().equals(trimmed))
                    .findFirst().orElse(null);
            if (item == null) {
                m_UnknownNames.add(trimmed);
            } else if (!selected.contains(item)) {
                selected.add(item);
            }
        }
        m_Selected.setValue(Collections.unmodifiableList(selected));
    }

    @Override
    public void save(IConfigSaver saver) {
        saver.putValue(KEY_DEVICES, m_Selected.getValue().stream()
                .map(i -> i.getDeviceInformation().getName())
                .collect(Collectors.joining(",")));
    }

    /** Fails where no device is selected or a loaded name is not among the offered devices. */
    @Override
    public boolean validate() {
        m_Selected.resetFailure(getName());
        if (!m_UnknownNames.isEmpty()) {
            m_Selected.setFailure(true, "Not among the devices offered: "
                    + String.join(", ", m_UnknownNames), getName());
        } else if (m_Selected.getValue() == null || m_Selected.getValue().isEmpty()) {
            m_Selected.setFailure(true, "No device selected", getName());
        }
        return !m_Selected.hasFailure();
    }

    @Override
    protected void buildSummary() {
        List<DeviceInformationListItem> selected = m_Selected.getValue();
        setSummary(selected == null ? "" : selected.size() + " of " + m_ListItems.size() + " devices: "
                + selected.stream().map(Object::toString).collect(Collectors.joining(", ")));
    }
}
