/*
 * Holds per-value threshold settings for the values of a device list, two sets each of nominal
 * value, source, minimum, maximum, significance, relative flag and measure type, and stores them
 * in the configuration, in XML files and in class-path resources. A Guava LoadingCache makes a
 * holder element the first time any value item is asked for, and registers the holder's elements
 * for change listening; every getter reads through that cache. Each bulk load clears the cache and
 * the cached filtered lists, fills holders while this item's own validate is switched off for the
 * current thread, and bumps a trigger element once at the end. The filtered lists, validate and
 * any named nominal source read the load template, so setLoadTemplate must be called before those
 * paths run.
 */
package de.com.galvezo.core.conf;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import de.com.galvezo.core.api.IValueExportConfigItem;
import de.com.galvezo.export.core.jaxb.ObjectFactory;
import de.com.galvezo.export.core.jaxb.ThresholdConfiguration;
import de.janitza.pasw.configuration.Element;
import de.janitza.pasw.configuration.io.PrefixedLoader;
import de.janitza.pasw.configuration.io.PrefixedSaver;
import de.janitza.pasw.configuration.spi.IConfigLoader;
import de.janitza.pasw.configuration.spi.IConfigSaver;
import de.janitza.pasw.configuration.spi.IProvidesComponentFactory;
import de.janitza.pasw.configurationitems.ConfigurationItemValueList;
import de.janitza.pasw.configurationitems.spi.IValueListItem;
import de.janitza.pasw.configurationitems.spi.devicelist.IDeviceListConfigSubItem;
import de.janitza.pasw.configurationitems.spi.devicelist.valuetypelist.EJoinMode;
import de.janitza.pasw.configurationitems.spi.devicelist.valuetypelist.EValuesMode;
import de.janitza.pasw.configurationitems.spi.devicelist.valuetypelist.ValueListItem;
import de.janitza.pasw.scripting.gridvis.script.api.IDataProvider;
import de.janitza.pasw.scripting.gridvis.script.api.IDataProviderRequestor;
import de.janitza.pasw.scripting.gridvis.script.requestor.IProjectRequestor;
import de.janitza.pasw.sharedplugins.access.SharedPluginLookup;
import de.janitza.pasw.value.core.api.IValue;
import de.janitza.pasw.value.core.api.tag.ITag;
import de.janitza.pasw.value.core.common.values.Type;
import de.janitza.pasw.value.core.fluent.builder.TypeBuilder;
import de.janitza.pasw.value.core.fluent.relation.RelationService;
import de.janitza.pasw.value.core.persistence.IValuePersistence;
import de.janitza.pasw.value.core.persistence.UnmarshalException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.netbeans.api.project.Project;
import org.openide.util.Lookup;
import org.openide.util.lookup.Lookups;
import org.openide.util.lookup.ProxyLookup;

/**
 * Joins the value-list base item with the export interface, a component-factory lookup and the
 * data-provider and project requestors, so that both setters are called on it from outside.
 */
public class ValueExportConfigItem extends ConfigurationItemValueList implements IValueExportConfigItem, IProvidesComponentFactory, IDataProviderRequestor, IProjectRequestor {
    private static final Logger LOGGER = Logger.getLogger(ValueExportConfigItem.class.getName());

    private IDataProvider m_Prov;
    
    /**
     * Unbounded store of one holder element per list item: the builder sets no size or time limit,
     * so entries leave only through invalidateAll. Loads look up items with a new ValueListItem,
     * so they reach the same entry as list items only when that wrapper's equality matches.
     */
    private final LoadingCache<IValueListItem, Element<ValueExportHolder>> m_PropertiesStore;
    /**
     * Key of the semicolon-joined holder data within each saved block; loadValue reads the same
     * key through the literal export.
     */
    private static final String CFG_KEY_HIST = "export";
    /**
     * Prefix under which every numbered block of this item is stored, kept apart from the keys
     * written by the base save.
     */
    private static final String CONFIG_NAMESPACE = "EXPORT";
    
    /**
     * Per-thread switch that is true by default and false only while validateOnlyOnceAtTheEnd runs
     * its body on this thread, so validate calls set off by element changes during a bulk load
     * return false at once; other threads keep validating.
     */
    private final ThreadLocal<Boolean> m_AllowOwnValidateCall = new ThreadLocal<Boolean>() {
        @Override
        protected Boolean initialValue() {
            return true;
        }
    };
    
    /**
     * Lazily built, phase-filtered copies of the base lists; null means the next getter call
     * rebuilds them, which resetListReferences forces after every load or phase change.
     */
    private final AtomicReference<List<IValueListItem>> m_RefListItems = new AtomicReference<>(null);
    private final AtomicReference<List<IValue>> m_RefSelectedValues = new AtomicReference<>(null);
    
    /**
     * Counter element that tells listeners a bulk load ended: it starts at Long.MIN_VALUE, so the
     * first finished load leaves it at Long.MIN_VALUE + 1.
     */
    private final Element<Long> m_TriggerChangeElement = new Element<>("ChangeTrigger");
    
    /**
     * Supplies the phase flags and the nominal line-to-neutral voltage, line-to-line voltage and
     * frequency; null until setLoadTemplate is called.
     */
    private LoadTemplateConfigurationItemImpl m_LoadTemplateConfigurationItemImpl = null;
    
    private Project m_Project;
    
    /**
     * @param ciDevs device list to delegate to
     * @param filter any filter
     */
    public ValueExportConfigItem(
            IDeviceListConfigSubItem ciDevs, Predicate<ITag> filter) {
        
        // The single-argument constructor passes a null filter here.
        super(ciDevs, filter);
        
        // Given a value before registration, so the first increment has a number to add to.
        m_TriggerChangeElement.setValue(Long.MIN_VALUE);
        // Registered through the same call as the holder elements, so its increments reach this
        // item's listeners.
        putElementAndAddPCListener(m_TriggerChangeElement);
        
        // Runs once per item on the first getUnchecked for it; later calls return the same element
        // until the store is cleared.
        m_PropertiesStore = CacheBuilder.newBuilder().build(new CacheLoader<IValueListItem, Element<ValueExportHolder>>() {

            @Override
            public Element<ValueExportHolder> load(IValueListItem item) throws Exception {
                IValue valueType = item.getValue();
                
                // The name comes from the value's hash code, so a hash of 42 gives elNameExport42.
                final Element<ValueExportHolder> element = new Element<>("elNameExport" + valueType.hashCode());
                ValueExportHolder veh = new ValueExportHolder();
                element.setValue(veh);
                
                // The holder's elements are registered before its wrapper element, so changes to a
                // single threshold field also reach this item's listeners.
                putHolderElementsAndAddPCListener(veh);
                putElementAndAddPCListener(element);
                // a holder that a load puts in its place gets the same listeners
                element.addPropertyChangeListener(evt -> {
                    // Only a replaced holder matters here: loadValue, loadFile and loadResource
                    // swap in a new holder with setValue, and its elements would otherwise not be
                    // registered.
                    if (Element.PROP_VALUE.equals(evt.getPropertyName())) {
                        putHolderElementsAndAddPCListener(element.getValue());
                    }
                });
                
                return element;
            }
        });
    }
    
    /**
     * Registers all twelve threshold, relative and measure-type elements of both sets; the two
     * source elements are not among them.
     */
    private void putHolderElementsAndAddPCListener(ValueExportHolder veh) {
        putElementAndAddPCListener(veh.m_NominalValue);
        putElementAndAddPCListener(veh.m_Maximum);
        putElementAndAddPCListener(veh.m_Minimum);
        putElementAndAddPCListener(veh.m_Significance);
        putElementAndAddPCListener(veh.m_Relative);
        putElementAndAddPCListener(veh.m_MeasureType);
        putElementAndAddPCListener(veh.m_NominalValue2);
        putElementAndAddPCListener(veh.m_Maximum2);
        putElementAndAddPCListener(veh.m_Minimum2);
        putElementAndAddPCListener(veh.m_Significance2);
        putElementAndAddPCListener(veh.m_Relative2);
        putElementAndAddPCListener(veh.m_MeasureType2);
    }
    
    public ValueExportConfigItem(IDeviceListConfigSubItem ciDevs) {
        this(ciDevs, null);
    }

    /**
     * Forwards with the union join mode as the fixed second argument.
     */
    public void setValuesMode(EValuesMode valuesMode) {
        setValuesMode(valuesMode, EJoinMode.UNION);
    }
    
    /**
     * Rebuilds the base's selected list from the store: it drops the cached filtered lists, then
     * keeps every item whose holder passes isValueValid, in the cache map's unspecified order.
     */
    private void updateUsedValueTypesElement() {
        resetListReferences();
        
        ConcurrentMap<IValueListItem, Element<ValueExportHolder>> asMap = m_PropertiesStore.asMap();
        List<IValueListItem> collect = asMap.entrySet().stream().filter(en -> isValueValid(en.getValue())).map(en -> en.getKey()).collect(Collectors.toList());
        getSelectedElementsList().setValue(collect);
    }

    @Override
    public Element<Double> getNominalValue(IValueListItem value) {
        // getUnchecked creates a holder for an item not yet in the store, so reading any getter
        // adds that item, and save then writes it even with untouched values.
        return m_PropertiesStore.getUnchecked(value).getValue().m_NominalValue;
    }
    
    @Override
    public Element<Double> getMaximum(IValueListItem value) {
        return m_PropertiesStore.getUnchecked(value).getValue().m_Maximum;
    }
    
    @Override
    public Element<Double> getMinimum(IValueListItem value) {
        return m_PropertiesStore.getUnchecked(value).getValue().m_Minimum;
    }
    
    @Override
    public Element<Double> getSignificance(IValueListItem value) {
        return m_PropertiesStore.getUnchecked(value).getValue().m_Significance;
    }
    
    @Override
    public Element<Boolean> getRelative(IValueListItem value) {
        return m_PropertiesStore.getUnchecked(value).getValue().m_Relative;
    }
    
    @Override
    public Element<Double> getNominalValue2(IValueListItem value) {
        // The second threshold set is read through the same cache entry as the first, so both sets
        // of an item always share one holder.
        return m_PropertiesStore.getUnchecked(value).getValue().m_NominalValue2;
    }
    
    @Override
    public Element<Double> getMaximum2(IValueListItem value) {
        return m_PropertiesStore.getUnchecked(value).getValue().m_Maximum2;
    }
    
    @Override
    public Element<Double> getMinimum2(IValueListItem value) {
        return m_PropertiesStore.getUnchecked(value).getValue().m_Minimum2;
    }
    
    @Override
    public Element<Double> getSignificance2(IValueListItem value) {
        return m_PropertiesStore.getUnchecked(value).getValue().m_Significance2;
    }
    
    @Override
    public Element<Boolean> getRelative2(IValueListItem value) {
        return m_PropertiesStore.getUnchecked(value).getValue().m_Relative2;
    }
    
    public Lookup getComponentFactoryLookup() {        
        // Component factories come from the shared plugin context looked up for this class.
        return SharedPluginLookup.getContext(getClass());
    }
    
    public String getDisplayName() {
        // Display name is the localized text from the package's Bundle.
        return Bundle.GalveZo_ThresholdValues_DisplayName();
    }

    /**
     * Returns false with no other work while a bulk load runs on this thread. Otherwise it
     * refreshes the selected list, then passes only if the base validation passes and at least one
     * holder has a set value, marking or clearing the failure on the selected list under
     * getName().
     */
    @Override
    public boolean validate() {
        final boolean ret;
        
        if (allowValidate() && m_PropertiesStore != null) {
            // The selected list is refreshed before the base validation so the base checks the
            // items that are set right now.
            updateUsedValueTypesElement();

            final Optional<Element<ValueExportHolder>> findAny = m_PropertiesStore.asMap().values().stream().filter(ValueExportConfigItem::isValueValid).findAny();
            // The base validation runs even when no holder is set, so its own failure marks stay
            // current.
            boolean parent = super.validate();

            ret = parent && findAny.isPresent();

            if (!ret) {
                getSelectedElementsList().setFailure(true, "At least one value should be set", getName());
            } else {
                getSelectedElementsList().resetFailure(getName());
            }
        } else {
            ret = false;
        }
        
        return ret;
    }

    private boolean allowValidate() {
        // Both null checks cover a validate that runs before this object's field initializers have
        // run, for instance from the superclass constructor; it then returns false.
        return m_AllowOwnValidateCall != null && m_AllowOwnValidateCall.get();
    }
    
    /**
     * A holder counts as set when its nominal, minimum or maximum is non-null and non-zero, or its
     * significance is non-null and not 100; only the first set is checked. Zeros with significance
     * 100 count as unset, while the same holder with significance 95 counts as set.
     */
    private static boolean isValueValid(Element<ValueExportHolder> e) {
        ValueExportHolder veh = e.getValue();
        return (veh.m_NominalValue.getValue() != null && veh.m_NominalValue.getValue() != 0) ||
                (veh.m_Minimum.getValue() != null && veh.m_Minimum.getValue() != 0) ||
                (veh.m_Maximum.getValue() != null && veh.m_Maximum.getValue() != 0) ||
                (veh.m_Significance.getValue() != null && veh.m_Significance.getValue() != 100);
    }

    @Override
    public void setDataProvider(IDataProvider prov) {
        super.setDataProvider(prov);
        this.m_Prov = prov;
    }
    
    @Override
    public Lookup getLookup() {
        // Adds the inherited data provider and the project to the base lookup, so both can be
        // found through this item.
        return new ProxyLookup(super.getLookup(), Lookups.fixed(m_DataProvider, m_Project));
    }
    
    /**
     * Reads the base part first, then rebuilds the store from numbered blocks under the prefix.
     * Every key is split at its first dot, so keys 0.ival and 0.export form block 0 and each block
     * is loaded once.
     */
    @Override
    public void load(IConfigLoader icl) {
        super.load(icl);
        
        m_PropertiesStore.invalidateAll();
        
        resetListReferences();
        
        final IValuePersistence pers = Lookup.getDefault().lookup(IValuePersistence.class);
        final PrefixedLoader loaderBound = new PrefixedLoader(icl);
        loaderBound.setPrefix(CONFIG_NAMESPACE);
        final Set<String> keys = loaderBound.getKeys();
        
        validateOnlyOnceAtTheEnd(() -> {
            keys.stream().map(k -> k.substring(0, k.indexOf('.'))).distinct().forEach(key -> {
                final PrefixedLoader loaderBlock = new PrefixedLoader(loaderBound);
                loaderBlock.setPrefix(key);
                String value = loaderBlock.getValue("ival");
                try {
                    // Ids are resolved against this item's data provider; an id that fails is
                    // logged and skipped, and the other blocks still load.
                    IValue byValueId = pers.getByValueId(value, Lookups.fixed(m_Prov));
                    loadValue(loaderBlock, byValueId);
                } catch (UnmarshalException ex) {
                    LOGGER.log(Level.WARNING, "Load failed", ex);
                }
            });
        });
    }
    
    /**
     * The switch is restored in finally, so a failing body does not leave validation off for this
     * thread. The trigger is bumped only when the body completes, because an exception leaves the
     * method before that line.
     */
    private void validateOnlyOnceAtTheEnd(Runnable runnable) {
        m_AllowOwnValidateCall.set(false);
        try {
            runnable.run();
        } finally {
            m_AllowOwnValidateCall.set(true);
        }
        m_TriggerChangeElement.setValue(m_TriggerChangeElement.getValue() + 1);
    }
    
    /**
     * Only the filtered copies are dropped; the store itself is left as it is.
     */
    private void resetListReferences() {
        m_RefListItems.set(null);
        m_RefSelectedValues.set(null);
    }
    
    /**
     * Accepts the 14-field record that save writes, and an older 12-field one with no measure
     * types, in which both default to avg. String.split drops trailing empty fields, so a record
     * that ends in an empty measure type has 13 fields and only logs a warning. When a number
     * fails to parse, the holder made by the cache stays.
     */
    protected void loadValue(PrefixedLoader loaderBlock, IValue byValueId) throws NumberFormatException {
        Element<ValueExportHolder> element = m_PropertiesStore.getUnchecked(new ValueListItem(byValueId));
        String[] data = loaderBlock.getValue("export").split(";");
        // Twelve fields map, in order: nominal, source, minimum, maximum, significance, relative,
        // then the same six for the second set.
        if (data.length==12) {
            try {
                element.setValue(new ValueExportHolder(
                        Double.parseDouble(data[0]), data[1], Double.parseDouble(data[2]), Double.parseDouble(data[3]), Double.parseDouble(data[4]), Boolean.parseBoolean(data[5]),"avg", 
                        Double.parseDouble(data[6]), data[7], Double.parseDouble(data[8]), Double.parseDouble(data[9]), Double.parseDouble(data[10]), Boolean.parseBoolean(data[11]), "avg"));
            } catch (NumberFormatException e) {
                LOGGER.log(Level.WARNING, "Could not parse values", e);
            }
        } else if (data.length==14) {
            try {
                element.setValue(new ValueExportHolder(
                        Double.parseDouble(data[0]), data[1], Double.parseDouble(data[2]), Double.parseDouble(data[3]), Double.parseDouble(data[4]), Boolean.parseBoolean(data[5]),data[6], 
                        Double.parseDouble(data[7]), data[8], Double.parseDouble(data[9]), Double.parseDouble(data[10]), Double.parseDouble(data[11]), Boolean.parseBoolean(data[12]), data[13]));
            } catch (NumberFormatException e) {
                LOGGER.log(Level.WARNING, "Could not parse values", e);
            }
        } else {
            LOGGER.log(Level.WARNING, "Could not load from properties");
        }
    }

    @Override
    public void save(IConfigSaver saver) {
        // The base part is written first; this item's blocks then go under their own prefix.
        super.save(saver);
        
        final IValuePersistence pers = Lookup.getDefault().lookup(IValuePersistence.class);
        final PrefixedSaver prefixedSaver = new PrefixedSaver(saver);
        prefixedSaver.setPrefix(CONFIG_NAMESPACE);
        
        // Every holder in the store is written, including holders created only by a getter call.
        final Map<IValueListItem, Element<ValueExportHolder>> usedVts = m_PropertiesStore.asMap();
        
        int i = 0;
        if (usedVts != null) {
            for (Entry<IValueListItem, Element<ValueExportHolder>> item : usedVts.entrySet()) {
                Element<ValueExportHolder> element = item.getValue();
                
                if (element != null && element.getValue() != null) {
                    ValueExportHolder veh = element.getValue();
                    final PrefixedSaver prefixedSaverV = new PrefixedSaver(prefixedSaver);
                    // Blocks are numbered 0, 1, 2 in the cache map's iteration order, so the
                    // number an item gets can differ from one save to the next.
                    prefixedSaverV.setPrefix(String.valueOf(i++));
                    String valueId = pers.getValueId(item.getKey().getValue());
                
                    // Field order must match the 14-field branch of loadValue, e.g.
                    // nominal;source;minimum;maximum;significance;relative;measure type, and then
                    // the second set.
                    String data = veh.m_NominalValue.getValue().toString() + ";"
                            + veh.m_Source.getValue() + ";"
                            + veh.m_Minimum.getValue().toString() + ";"
                            + veh.m_Maximum.getValue().toString() + ";"
                            + veh.m_Significance.getValue().toString() + ";"
                            + veh.m_Relative.getValue().toString() + ";"
                            + veh.m_MeasureType.getValue() + ";"
                            + veh.m_NominalValue2.getValue().toString() + ";"
                            + veh.m_Source2.getValue() + ";"
                            + veh.m_Minimum2.getValue().toString() + ";"
                            + veh.m_Maximum2.getValue().toString() + ";"
                            + veh.m_Significance2.getValue().toString() + ";"
                            + veh.m_Relative2.getValue().toString() + ";"
                            + veh.m_MeasureType2.getValue() ;
                    prefixedSaverV.putValue("ival", String.valueOf(valueId)); //NOI18N
                    prefixedSaverV.putValue(CFG_KEY_HIST, String.valueOf(data)); //NOI18N
                }
            }
        }
    }
    
    /**
     * Writes only holders whose first set is set by the same rule as isValueValid, but it also
     * needs the nominal, significance, minimum and maximum elements to be present. Each kept
     * holder becomes one threshold entry named by its value id.
     */
    public void saveFile(String fileName) {
        final IValuePersistence pers = Lookup.getDefault().lookup(IValuePersistence.class);
        
        final Map<IValueListItem, Element<ValueExportHolder>> usedVts = m_PropertiesStore.asMap();
        
        ObjectFactory  objFac  = new ObjectFactory();
        ThresholdConfiguration tc  = objFac.createThresholdConfiguration();
        
        if (usedVts != null) {
            for (Entry<IValueListItem, Element<ValueExportHolder>> item : usedVts.entrySet()) {
                Element<ValueExportHolder> element = item.getValue();

                if (element != null && element.getValue() != null 
                        && element.getValue().m_NominalValue != null 
                        && element.getValue().m_Significance != null 
                        && element.getValue().m_Minimum != null 
                        && element.getValue().m_Maximum != null 
                        && (element.getValue().m_NominalValue.getValue()!= 0 ||              
                            element.getValue().m_Minimum.getValue()!= 0 || 
                            element.getValue().m_Maximum.getValue()!= 0 || 
                            element.getValue().m_Significance.getValue()!= 100)) {
                    ValueExportHolder veh = element.getValue();
                    ThresholdConfiguration.ThresholdValue tv =  objFac.createThresholdConfigurationThresholdValue();
                    tv.setName(pers.getValueId(item.getKey().getValue()));
                    // new BigDecimal(double) keeps the exact binary value, so a nominal of 0.1 is
                    // written as 0.1000000000000000055511151231257827021181583404541015625.
                    tv.setNominal(new BigDecimal(veh.m_NominalValue.getValue()));
                    tv.setSource(veh.m_Source.getValue());
                    tv.setMin(new BigDecimal(veh.m_Minimum.getValue()));
                    tv.setMax(new BigDecimal(veh.m_Maximum.getValue()));
                    tv.setSignificance(new BigDecimal(veh.m_Significance.getValue()));
                    tv.setRelative(veh.m_Relative.getValue());
                    tv.setMeasureType(veh.m_MeasureType.getValue());
                    tv.setNominal2(new BigDecimal(veh.m_NominalValue2.getValue()));
                    tv.setSource2(veh.m_Source2.getValue());
                    tv.setMin2(new BigDecimal(veh.m_Minimum2.getValue()));
                    tv.setMax2(new BigDecimal(veh.m_Maximum2.getValue()));
                    tv.setSignificance2(new BigDecimal(veh.m_Significance2.getValue()));
                    tv.setRelative2(veh.m_Relative2.getValue());
                    tv.setMeasureType2(veh.m_MeasureType2.getValue());
                    tc.getThresholdValue().add(tv);
                }
            } 
        }
        // The output stream is closed by try-with-resources after the stream writer is closed; any
        // JAXB, I/O or stream error comes back as an unchecked exception.
        try(FileOutputStream fos = new FileOutputStream(fileName) ) { 
            final XMLOutputFactory xml = XMLOutputFactory.newFactory(); 
            final XMLStreamWriter writer = xml.createXMLStreamWriter(fos);
            final JAXBContext ctx = JAXBContext.newInstance(ThresholdConfiguration.class);
            final Marshaller marshaller = ctx.createMarshaller();
            marshaller.setProperty("jaxb.encoding", "UTF-8");
            marshaller.marshal(tc, writer);
            writer.close();
        }catch (JAXBException | IOException | XMLStreamException e) {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Replaces the whole store with the thresholds of an XML file. The store is cleared before
     * reading, so a failure leaves it empty or partly filled. An id that cannot be resolved stops
     * the whole load with an unchecked exception, unlike the configuration load, which skips it.
     */
    public void loadFile(String fileName) {
        final IValuePersistence pers = Lookup.getDefault().lookup(IValuePersistence.class);
        
        m_PropertiesStore.invalidateAll();
        
        resetListReferences();
        
        InputStream is = null;
        try {
            final JAXBContext jc = JAXBContext.newInstance(ThresholdConfiguration.class);
            final Unmarshaller unmarshaller = jc.createUnmarshaller();
            is = new FileInputStream(new File(fileName));
            // no DTDs or external entities from user supplied files
            final XMLInputFactory xif = XMLInputFactory.newFactory();
            xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            final ThresholdConfiguration tc = (ThresholdConfiguration) unmarshaller.unmarshal(xif.createXMLStreamReader(is));
           
            // Holders are filled with validation off, so validation runs once after the trigger is
            // bumped instead of once per changed element.
            validateOnlyOnceAtTheEnd(() -> {
                for (ThresholdConfiguration.ThresholdValue tv : tc.getThresholdValue()) {
                    try {
                        IValue value = pers.getByValueId(tv.getName(), Lookups.fixed(m_Prov));
                        // The cache creates the entry with its listeners, and setValue then swaps
                        // in the parsed holder, which makes the wrapper's listener register the
                        // new holder's elements.
                        Element<ValueExportHolder> element = m_PropertiesStore.getUnchecked(new ValueListItem(value));
                        ValueExportHolder veh = getValueExportHolder(tv);
                        element.setValue(veh);
                    } catch (UnmarshalException ex) {
                        throw new RuntimeException(ex);
                    }
                }
            });
        } catch (JAXBException | FileNotFoundException | XMLStreamException e) {
            throw new RuntimeException(e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    LOGGER.log(Level.WARNING, String.format("Could not close FileInputStream for %s", fileName), e);                    
                }
            }
        }
        
        // PropertyChangeSupport fires only when old and new are not equal and non-null, so null
        // for both always reaches the listeners.
        getPropertyChangeSupport().firePropertyChange("ListItems", null, null);
    }
    
    /**
     * Same as loadFile, but the XML is read from a class-path resource; a name without a leading
     * slash is resolved relative to this class's package by Class.getResourceAsStream.
     */
    public void loadResource(String res) {
        final IValuePersistence pers = Lookup.getDefault().lookup(IValuePersistence.class);
     
        m_PropertiesStore.invalidateAll();
        
        resetListReferences();
        
        InputStream is = null;
        try {
            final JAXBContext jc = JAXBContext.newInstance(ThresholdConfiguration.class);
            final Unmarshaller unmarshaller = jc.createUnmarshaller();
            
            is = this.getClass().getResourceAsStream(res);
            // Unmarshals straight from the resource stream.
            final ThresholdConfiguration tc = (ThresholdConfiguration) unmarshaller.unmarshal(is);
            
            validateOnlyOnceAtTheEnd(() -> {
                for (ThresholdConfiguration.ThresholdValue tv : tc.getThresholdValue()) {
                    try {
                        IValue value = pers.getByValueId(tv.getName(), Lookups.fixed(m_Prov));
                        Element<ValueExportHolder> element = m_PropertiesStore.getUnchecked(new ValueListItem(value));
                        ValueExportHolder veh = getValueExportHolder(tv);
                        element.setValue(veh);
                    } catch (UnmarshalException ex) {
                        throw new RuntimeException(ex);
                    }
                }
            });
        } catch (JAXBException e) {
            throw new RuntimeException(e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    LOGGER.log(Level.WARNING, String.format("Could not close InputStream for %s", res), e);                    
                }
            }
        }
        
        getPropertyChangeSupport().firePropertyChange("ListItems", null, null);
    }
    
    /**
     * Copies the load template's current voltages and frequency into every holder whose source
     * names one of them; a source such as DEFAULT keeps its nominal. With a template
     * line-to-neutral voltage of 230, a holder with source VOLTAGE_LN gets nominal 230.
     */
    public void updateNominalValues() {
        final Map<IValueListItem, Element<ValueExportHolder>> usedVts = m_PropertiesStore.asMap();
        
        // Read once before the loop, so every holder gets the same template values.
        double voltageLN = m_LoadTemplateConfigurationItemImpl.getVoltageLN().getValue();
        double voltageLL = m_LoadTemplateConfigurationItemImpl.getVoltageLL().getValue();
        double frequency = m_LoadTemplateConfigurationItemImpl.getFrequency().getValue();
       
        if (usedVts != null) {
            for (Entry<IValueListItem, Element<ValueExportHolder>> item : usedVts.entrySet()) {
                Element<ValueExportHolder> element = item.getValue();
                
                if (element.getValue().m_Source.getValue().equals("VOLTAGE_LN")) {
                    element.getValue().m_NominalValue.setValue(voltageLN);
                }
                else if (element.getValue().m_Source.getValue().equals("VOLTAGE_LL")) {
                    element.getValue().m_NominalValue.setValue(voltageLL);
                }
                else if (element.getValue().m_Source.getValue().equals("FREQUENCY")) {
                    element.getValue().m_NominalValue.setValue(frequency);
                }
                if (element.getValue().m_Source2.getValue().equals("VOLTAGE_LN")) {
                    element.getValue().m_NominalValue2.setValue(voltageLN);
                }
                else if (element.getValue().m_Source2.getValue().equals("VOLTAGE_LL")) {
                    element.getValue().m_NominalValue2.setValue(voltageLL);
                }
                else if (element.getValue().m_Source2.getValue().equals("FREQUENCY")) {
                    element.getValue().m_NominalValue2.setValue(frequency);
                }
            }
            
            // No ListItems event is fired here; the nominal elements that change reach listeners
            // through their own registration.
            resetListReferences();
        }
    }
    
    /**
     * Turns one file entry into a holder, and fills each missing field with a default: nominal,
     * minimum, maximum and significance 0, source DEFAULT, measure type AVG. Because significance
     * defaults to 0 rather than 100, an entry without a significance gives a holder that
     * isValueValid counts as set.
     */
    private ValueExportHolder getValueExportHolder(ThresholdConfiguration.ThresholdValue tv) {
        double nominal = 0;
        String  source = "DEFAULT";
        double min = 0;
        double max = 0;
        double significance = 0;
        boolean relative     = false;
        String  measureType = "AVG"; 
        if (tv.getNominal() != null) {
            nominal = tv.getNominal().doubleValue();
        }
        if (tv.getSource() != null) {
            source = tv.getSource();
        }
        if (tv.getMin() != null) {
            min = tv.getMin().doubleValue();
        }
        if (tv.getMax() != null) {
            max = tv.getMax().doubleValue();
        }
        if (tv.getSignificance() != null) {
            significance = tv.getSignificance().doubleValue();
        }
        // Relative is read only for a non-zero significance; otherwise it stays false.
        if (significance != 0.0) {
        relative = tv.isRelative();
        }
        if (tv.getMeasureType() != null) {
            measureType = tv.getMeasureType();
            // Any measure type other than AVG, MIN or MAX, compared ignoring case, becomes AVG; an
            // accepted one keeps its case, so min stays min.
            if (!measureType.equalsIgnoreCase("AVG") && !measureType.equalsIgnoreCase("MIN") && !measureType.equalsIgnoreCase("MAX")) {
                measureType = "AVG";
            }
        }
        
        
        // A named source overrides the nominal from the file, so with source FREQUENCY a nominal
        // of 49 in the file and a template frequency of 50 gives nominal 50.
        if (source.equals("VOLTAGE_LN")) {
            nominal = m_LoadTemplateConfigurationItemImpl.getVoltageLN().getValue();
        }
        else if (source.equals("VOLTAGE_LL")) {
            nominal = m_LoadTemplateConfigurationItemImpl.getVoltageLL().getValue();
        }
        else if (source.equals("FREQUENCY")) {
            nominal = m_LoadTemplateConfigurationItemImpl.getFrequency().getValue();
        }
        
        // The second set follows the same defaults and rules as the first.
        double nominal2 = 0;
        String source2 = "DEFAULT";
        double min2 = 0;
        double max2 = 0;
        double significance2 = 0;
        boolean relative2     = false;
        String measureType2 = "AVG";
        if (tv.getNominal2() != null) {
            nominal2 = tv.getNominal2().doubleValue();
        }
        if (tv.getSource2() != null) {
            source2 = tv.getSource2();
        }
        if (tv.getMin2() != null) {
            min2 = tv.getMin2().doubleValue();
        }
        if (tv.getMax2() != null) {
            max2 = tv.getMax2().doubleValue();
        }
        if (tv.getSignificance2() != null) {
            significance2 = tv.getSignificance2().doubleValue();
        }
        if (significance2 != 0.0) {
            relative2 = Boolean.TRUE.equals(tv.isRelative2()); // Relative2 may be absent
        }
        if (tv.getMeasureType2() != null) {
            measureType2 = tv.getMeasureType2();
            if (!measureType2.equalsIgnoreCase("AVG") && !measureType2.equalsIgnoreCase("MIN") && !measureType2.equalsIgnoreCase("MAX")) {
                measureType2 = "AVG";
            }
        }
        
        // The second nominal is taken from the template by the same three source names.
        if (source2.equals("VOLTAGE_LN")) {
            nominal2 = m_LoadTemplateConfigurationItemImpl.getVoltageLN().getValue();
        }
        else if (source2.equals("VOLTAGE_LL")) {
            nominal2 = m_LoadTemplateConfigurationItemImpl.getVoltageLL().getValue();
        }
        else if (source2.equals("FREQUENCY")) {
            nominal2 = m_LoadTemplateConfigurationItemImpl.getFrequency().getValue();
        }
        
        return new ValueExportHolder(nominal, source, min, max, significance, relative, measureType, nominal2, source2, min2, max2, significance2, relative2, measureType2);
    }
    
    /**
     * Clears the store and the filtered lists and notifies listeners; unlike the other loads, it
     * does not bump the trigger element.
     */
    public void loadEmpty() {
        m_PropertiesStore.invalidateAll();
        
        resetListReferences();
        
        getPropertyChangeSupport().firePropertyChange("ListItems", null, null);
    }

    /**
     * Also the key under which validate marks or clears the failure on the selected list.
     */
    public String getName() {
        return "ValueWithHytConfigItemImpl";
    }

    public void setLoadTemplate(LoadTemplateConfigurationItemImpl cfgLoad) {
        m_LoadTemplateConfigurationItemImpl = cfgLoad;
    }
    
    /**
     * Called when the template's phase flags change: the filtered lists are dropped so the next
     * getter filters with the new flags, and listeners are told to re-query.
     */
    public void updatePhaseSelection() {
        resetListReferences();
        
        getPropertyChangeSupport().firePropertyChange("ListItems", null, null);
    }
    
    /**
     * Filters the base list by phase once and returns that same list instance until
     * resetListReferences clears it. Locking on the reference lets one thread build the copy while
     * the others wait for it.
     */
    @Override
    public List<IValueListItem> getListItems() {
        synchronized (m_RefListItems) {
            List<IValueListItem> cached = m_RefListItems.get();
            if (cached == null) {
                cached = super.getListItems().stream().filter(val -> isPhaseSelection(val.getValue())).collect(Collectors.toList());
                m_RefListItems.set(cached);
            }
            
            return cached;
        }
    }
    
    @Override
    public List<IValue> getSelectedValues() {
        // Same lazy, locked caching as getListItems, applied to the selected values.
        synchronized (m_RefSelectedValues) {
            List<IValue> cached = m_RefSelectedValues.get();
            if (cached == null) {
                cached = super.getSelectedValues().stream().filter(this::isPhaseSelection).collect(Collectors.toList());
                m_RefSelectedValues.set(cached);
            }

            return cached;
        }
    }
    
    /**
     * The first matching tag decides, in this order: a single phase follows its own flag; SUM13
     * needs L1 to L3; SUM14 needs all four; each line-to-line pair needs both of its phases.
     * Values with none of these tags are always kept. With L1 on and L2 off, a value tagged L2L1
     * is dropped.
     */
    private boolean isPhaseSelection(IValue val) {
        final boolean pL1 = m_LoadTemplateConfigurationItemImpl.getPhaseL1().getValue();
        final boolean pL2 = m_LoadTemplateConfigurationItemImpl.getPhaseL2().getValue();
        final boolean pL3 = m_LoadTemplateConfigurationItemImpl.getPhaseL3().getValue();
        final boolean pL4 = m_LoadTemplateConfigurationItemImpl.getPhaseL4().getValue();
        
        // The tag predicates are built anew on each call, which happens once per value while a
        // filtered list is rebuilt.
        final Predicate<ITag> l1 = RelationService.hasTags(TypeBuilder.of(Type.L1).build());
        final Predicate<ITag> l2 = RelationService.hasTags(TypeBuilder.of(Type.L2).build());
        final Predicate<ITag> l3 = RelationService.hasTags(TypeBuilder.of(Type.L3).build());
        final Predicate<ITag> l4 = RelationService.hasTags(TypeBuilder.of(Type.L4).build());
        
        final Predicate<ITag> sum13 = RelationService.hasTags(TypeBuilder.of(Type.SUM13).build());
        final Predicate<ITag> sum14 = RelationService.hasTags(TypeBuilder.of(Type.SUM14).build());
        final Predicate<ITag> l1l3 = RelationService.hasTags(TypeBuilder.of(Type.L1L3).build());
        final Predicate<ITag> l2l1 = RelationService.hasTags(TypeBuilder.of(Type.L2L1).build());
        final Predicate<ITag> l3l2 = RelationService.hasTags(TypeBuilder.of(Type.L3L2).build());

        if (l1.test(val)) {
            return pL1;
        }
        
        if (l2.test(val)) {
            return pL2;
        }
        
        if (l3.test(val)) {
            return pL3;
        }
        if (l4.test(val)) {
            return pL4;
        }
        if (sum13.test(val)) {
            return pL1 && pL2 && pL3;
        }
        if (sum14.test(val)) {
            return pL1 && pL2 && pL3 && pL4;
        }
        if (l1l3.test(val)) {
            return pL1 && pL3;
        }
        if (l2l1.test(val)) {
            return pL1 && pL2;
        }
        if (l3l2.test(val)) {
            return pL2 && pL3;
        }
        
        return true;
    }
    
    @Override
    public Element<String> getMeasureType(IValueListItem value) {
        // Measure types are read through the cache like the thresholds, so asking for one also
        // creates the item's entry.
        return m_PropertiesStore.getUnchecked(value).getValue().m_MeasureType;
    }
    
    @Override
    public Element<String> getMeasureType2(IValueListItem value) {
        return m_PropertiesStore.getUnchecked(value).getValue().m_MeasureType2;
    }

    /**
     * Kept only for getLookup; it stays null until this is called.
     */
    public void setProject(Project prjct) {
        this.m_Project = prjct;
    }
}
