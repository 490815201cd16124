/*
 * Offers a save action that passes a file path to the shared export item's saveFile. It keeps one
 * selection element that defaults to 0, but load and save are empty, so that value is never stored
 * or restored. validate always reports true.
 */
package de.com.galvezo.core.conf;

import de.com.galvezo.core.api.ISaveTemplateConfigurationItem;
import de.janitza.pasw.configuration.Element;
import de.janitza.pasw.configuration.spi.IConfigLoader;
import de.janitza.pasw.configuration.spi.IConfigSaver;
import de.janitza.pasw.configuration.spi.IProvidesComponentFactory;
import de.janitza.pasw.configurationitems.AbstractConfigurationItem;
import de.janitza.pasw.sharedplugins.access.SharedPluginLookup;

import org.openide.util.Lookup;

public class SaveTemplateConfigurationItemImpl extends AbstractConfigurationItem implements ISaveTemplateConfigurationItem, IProvidesComponentFactory {

    public SaveTemplateConfigurationItemImpl(ValueExportConfigItem cfg) {
        this.m_Selection = new Element<>(SaveTemplateConfigurationItemImpl.SELECTION);
        this.m_Selection.setDefaultValue(0);

        this.m_ValueExportConfigItem = cfg;
        this.putElementAndAddPCListener(this.m_Selection);
        initWithDefaults();
    }
    
    /**
     * Same key text as the load template item's selection key.
     */
    public static String SELECTION = "GalveZo.Selection";

    /// Elements

    private final Element<Integer> m_Selection;
    private final ValueExportConfigItem m_ValueExportConfigItem;
    

    @Override
    public String getDisplayName() {
        return Bundle.GalveZo_SaveTemplate_DisplayName();
    }

    @Override
    public void load(IConfigLoader icl) {
    }

    @Override
    public void save(IConfigSaver ics) {
    }

    @Override
    protected void buildSummary() {
    }

    @Override
    public String getName() {
        return "GalveZo.SaveTemplateConfigurationImpl";
    }

    @Override
    public Lookup getComponentFactoryLookup() {
       return SharedPluginLookup.getContext(this.getClass());
    }

    @Override
    public boolean validate() {
        return true;
    }

    /**
     * The path is passed on unchanged; nothing here checks it.
     */
    @Override
    public void saveConfiguration(String path) {
        this.m_ValueExportConfigItem.saveFile(path);
    }
}
