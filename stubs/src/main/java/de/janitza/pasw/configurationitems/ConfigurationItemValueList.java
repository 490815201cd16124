// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.configurationitems;

import de.janitza.pasw.configuration.Element;
import de.janitza.pasw.configuration.spi.IConfigLoader;
import de.janitza.pasw.configuration.spi.IConfigSaver;
import de.janitza.pasw.configurationitems.spi.IValueListItem;
import de.janitza.pasw.configurationitems.spi.devicelist.DeviceInformationListItem;
import de.janitza.pasw.configurationitems.spi.devicelist.IDeviceListConfigSubItem;
import de.janitza.pasw.configurationitems.spi.devicelist.valuetypelist.EJoinMode;
import de.janitza.pasw.configurationitems.spi.devicelist.valuetypelist.EValuesMode;
import de.janitza.pasw.configurationitems.spi.devicelist.valuetypelist.IConfigSubItemValueList;
import de.janitza.pasw.configurationitems.spi.devicelist.valuetypelist.ValueListItem;
import de.janitza.pasw.scripting.gridvis.script.api.IDataProvider;
import de.janitza.pasw.scripting.gridvis.script.api.IDataProviderRequestor;
import de.janitza.pasw.scripting.gridvis.script.requestor.IProjectRequestor;
import de.janitza.pasw.standin.MeasurementStore;
import de.janitza.pasw.value.core.api.IValue;
import de.janitza.pasw.value.core.api.tag.ITag;
import de.janitza.pasw.value.core.persistence.IValuePersistence;
import de.janitza.pasw.value.core.persistence.UnmarshalException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.netbeans.api.project.Project;
import org.openide.util.Lookup;
import org.openide.util.lookup.Lookups;

/**
 * The host's value selection. It offers the values that the selected devices of its device list
 * have stored (measurements.csv, found through the project its data provider hands), without
 * device tag and passed through the filter: with EJoinMode.UNION those of any device, with
 * INTERSECTION those of every device. The selected entries are saved under the key "values", their
 * value ids separated by commas.
 */
public class ConfigurationItemValueList extends AbstractConfigurationItem
        implements IConfigSubItemValueList, IDataProviderRequestor {

    public static final String KEY_VALUES = "values";

    protected IDataProvider m_DataProvider;

    private final IDeviceListConfigSubItem m_DeviceList;
    private final Predicate<ITag> m_Filter;
    private final Element<List<IValueListItem>> m_Selected = new Element<>("VALUES");
    private final List<String> m_UnknownIds = new ArrayList<>();
    private EValuesMode m_ValuesMode = EValuesMode.HIST_ALL_HARMONICS;
    private EJoinMode m_JoinMode = EJoinMode.UNION;

    /**
     * @param deviceList the item whose selected devices give the values
     * @param filter the values offered must pass it; null passes all
     */
    public ConfigurationItemValueList(IDeviceListConfigSubItem deviceList, Predicate<ITag> filter) {
        m_DeviceList = deviceList;
        m_Filter = filter;
        m_Selected.setDefaultValue(List.of());
        putElementAndAddPCListener(m_Selected);
        initWithDefaults();
    }

    @Override
    public String getName() {
        return "ValueList";
    }

    @Override
    public String getDisplayName() {
        return "Values";
    }

    public void setValuesMode(EValuesMode valuesMode, EJoinMode joinMode) {
        m_ValuesMode = valuesMode;
        m_JoinMode = joinMode;
        getPropertyChangeSupport().firePropertyChange(PROP_LIST_ITEMS, null, null);
    }

    @Override
    public void setDataProvider(IDataProvider provider) {
        m_DataProvider = provider;
        getPropertyChangeSupport().firePropertyChange(PROP_LIST_ITEMS, null, null);
    }

    @Override
    public Lookup getLookup() {
        return Lookups.fixed(this, m_DeviceList);
    }

    private MeasurementStore findStore() {
        if (m_DataProvider == null) {
            return null;
        }
        Project[] project = new Project[1];
        m_DataProvider.provide((IProjectRequestor) p -> project[0] = p);
        return project[0] == null ? null : project[0].getLookup().lookup(MeasurementStore.class);
    }

    /** @return the values of the selected devices that pass the filter; empty without data provider */
    @Override
    public List<IValueListItem> getListItems() {
        MeasurementStore store = findStore();
        List<DeviceInformationListItem> devices = m_DeviceList.getSelectedElementsList().getValue();
        if (store == null || devices == null) {
            return new ArrayList<>();
        }
        Set<IValue> values = null;
        for (DeviceInformationListItem device : devices) {
            Set<IValue> stored = store.getStoredValues(device.getDeviceInformation().getDevice());
            if (values == null) {
                values = new LinkedHashSet<>(stored);
            } else if (m_JoinMode == EJoinMode.INTERSECTION) {
                values.retainAll(stored);
            } else {
                values.addAll(stored);
            }
        }
        if (values == null) {
            return new ArrayList<>();
        }
        return values.stream()
                .filter(v -> m_Filter == null || m_Filter.test(v))
                .map(ValueListItem::new)
                .collect(Collectors.toList());
    }

    @Override
    public Element<List<IValueListItem>> getSelectedElementsList() {
        return m_Selected;
    }

    /** @return the values of the selected entries that getListItems() offers, in selection order */
    @Override
    public List<IValue> getSelectedValues() {
        List<IValueListItem> selected = m_Selected.getValue();
        if (selected == null) {
            return new ArrayList<>();
        }
        Set<IValueListItem> offered = new HashSet<>(getListItems());
        return selected.stream()
                .filter(offered::contains)
                .map(IValueListItem::getValue)
                .collect(Collectors.toList());
    }

    /** Selects the values the key names by id; where the key is absent, the selection stays. */
    @Override
    public void load(IConfigLoader loader) {
        m_UnknownIds.clear();
        String ids = loader.getValue(KEY_VALUES);
        if (ids == null) {
            return;
        }
        IValuePersistence persistence = Lookup.getDefault().lookup(IValuePersistence.class);
        Lookup context = m_DataProvider == null ? Lookup.EMPTY : Lookups.fixed(m_DataProvider);
        List<IValueListItem> selected = new ArrayList<>();
        for (String id : ids.split(",")) {
            String trimmed = id.trim();
            if (trimmed.isEmpty()) {
                continue;
            }
            try {
                ValueListItem item = new ValueListItem(persistence.getByValueId(trimmed, context));
                if (!selected.contains(item)) {
                    selected.add(item);
                }
            } catch (UnmarshalException ex) {
                m_UnknownIds.add(trimmed);
            }
        }
        m_Selected.setValue(selected);
    }

    @Override
    public void save(IConfigSaver saver) {
        IValuePersistence persistence = Lookup.getDefault().lookup(IValuePersistence.class);
        List<IValueListItem> selected = m_Selected.getValue();
        saver.putValue(KEY_VALUES, selected == null ? "" : selected.stream()
                .map(i -> persistence.getValueId(i.getValue()))
                .collect(Collectors.joining(",")));
    }

    /** Fails where a loaded id names no value, or no selected value is offered. */
    @Override
    public boolean validate() {
        m_Selected.resetFailure(getName());
        if (!m_UnknownIds.isEmpty()) {
            m_Selected.setFailure(true, "Unknown value ids: " + String.join(", ", m_UnknownIds), getName());
        } else if (getSelectedValues().isEmpty()) {
            m_Selected.setFailure(true, "No selected value is stored for the selected devices", getName());
        }
        return !m_Selected.hasFailure();
    }

    @Override
    protected void buildSummary() {
        List<IValueListItem> selected = m_Selected.getValue();
        setSummary((selected == null ? 0 : selected.size()) + " values selected");
    }
}
