/*
 * Holds four boolean choices, named table, matrix, heatmap and device sheets, each a keyed Element
 * watched by the base class. Only the heatmap is on by default. load reads each choice as text
 * under its key, and save writes it back with String.valueOf, so the stored form is "true" or
 * "false". validate always reports true and setElementFailureStatus sets no failure, so these
 * choices never block the configuration.
 */
package de.com.galvezo.core.conf;

import de.com.galvezo.core.api.ISheetConfigurationItem;
import de.janitza.pasw.configuration.Element;
import de.janitza.pasw.configuration.spi.IConfigLoader;
import de.janitza.pasw.configuration.spi.IConfigSaver;
import de.janitza.pasw.configuration.spi.IProvidesComponentFactory;
import de.janitza.pasw.configurationitems.AbstractConfigurationItem;
import de.janitza.pasw.sharedplugins.access.SharedPluginLookup;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.openide.util.Lookup;

public class SheetConfigurationItemImpl extends AbstractConfigurationItem implements ISheetConfigurationItem, IProvidesComponentFactory {

    public SheetConfigurationItemImpl() {
        this.m_Table = new Element<>(SheetConfigurationItemImpl.PQ_TABLE);
        this.m_Table.setDefaultValue(false);
        
        this.m_Matrix = new Element<>(SheetConfigurationItemImpl.PQ_MATRIX);
        this.m_Matrix.setDefaultValue(false);
                
        this.m_Heatmap = new Element<>(SheetConfigurationItemImpl.PQ_HEATMAP);
        this.m_Heatmap.setDefaultValue(true);
        
        this.m_DeviceSheets = new Element<>(SheetConfigurationItemImpl.PQ_DEVICE_SHEETS);
        this.m_DeviceSheets.setDefaultValue(false);
        
        // All four elements are registered before initWithDefaults runs.
        this.putElementAndAddPCListener(this.m_Table);
        this.putElementAndAddPCListener(this.m_Matrix);
        this.putElementAndAddPCListener(this.m_Heatmap);
        this.putElementAndAddPCListener(this.m_DeviceSheets);
        
        initWithDefaults();
    }
    
    public static String PQ_TABLE = "GalveZo.Table";
    public static String PQ_MATRIX = "GalveZo.Matrix";
    public static String PQ_HEATMAP = "GalveZo.Heatmap";
    public static String PQ_DEVICE_SHEETS = "GalveZo.DeviceSheets";

    /// Elements

    private final Element<Boolean> m_Table;
    private final Element<Boolean> m_Matrix;
    private final Element<Boolean> m_Heatmap;
    private final Element<Boolean> m_DeviceSheets;

    @Override
    public String getDisplayName() {
        return Bundle.GalveZo_Sheet_DisplayName();
    }

    @Override
    public void load(IConfigLoader icl) {
        // Local names differ from the element names: overviewList holds the table key's text,
        // overviewHeatmap the matrix key's and measurementHeatmap the heatmap key's.
        String overviewList = icl.getValue(SheetConfigurationItemImpl.PQ_TABLE, String.valueOf(this.m_Table.getDefaultValue()));
        
        String overviewHeatmap = icl.getValue(SheetConfigurationItemImpl.PQ_MATRIX, String.valueOf(this.m_Matrix.getDefaultValue()));
        
        String measurementHeatmap = icl.getValue(SheetConfigurationItemImpl.PQ_HEATMAP, String.valueOf(this.m_Heatmap.getDefaultValue()));
        
        String deviceSheets = icl.getValue(SheetConfigurationItemImpl.PQ_DEVICE_SHEETS, String.valueOf(this.m_DeviceSheets.getDefaultValue()));
        
        // Boolean.parseBoolean never throws; any text other than "true", ignoring case, gives
        // false, so a stored "yes" turns a flag off.
        try {
            this.m_Table.setValue(Boolean.parseBoolean(overviewList));
            
            this.m_Matrix.setValue(Boolean.parseBoolean(overviewHeatmap));
            
            this.m_Heatmap.setValue(Boolean.parseBoolean(measurementHeatmap));
            
            this.m_DeviceSheets.setValue(Boolean.parseBoolean(deviceSheets));
            
        } catch (NumberFormatException ex) {
            Logger.getLogger(SheetConfigurationItemImpl.class.getName()).log(Level.WARNING , "Could not parse values", ex);
        }
    }

    @Override
    public void save(IConfigSaver ics) {
        // Each flag is written as "true" or "false", the form load reads back.
        ics.putValue(SheetConfigurationItemImpl.PQ_TABLE, String.valueOf(this.m_Table.getValue()));
              
        ics.putValue(SheetConfigurationItemImpl.PQ_MATRIX, String.valueOf(this.m_Matrix.getValue()));
       
        ics.putValue(SheetConfigurationItemImpl.PQ_HEATMAP, String.valueOf(this.m_Heatmap.getValue()));
        
        ics.putValue(SheetConfigurationItemImpl.PQ_DEVICE_SHEETS, String.valueOf(this.m_DeviceSheets.getValue()));
    }

    @Override
    protected void buildSummary() {
    }

    @Override
    public String getName() {
        return "GalveZo.SheetConfigurationItemImpl";
    }

    @Override
    public Lookup getComponentFactoryLookup() {        
       return SharedPluginLookup.getContext(this.getClass());
    }

    /**
     * Getters return the elements themselves, so callers read and change the values held here.
     */
    @Override
    public Element<Boolean> getTable() {
        return this.m_Table;
    }

    @Override
    public Element<Boolean> getMatrix() {
        return this.m_Matrix;
    }

    @Override
    public Element<Boolean> getHeatmap() {
        return this.m_Heatmap;
    }

    @Override
    public boolean validate() {
        return true;
    }

    @Override
    public void setElementFailureStatus() {
    }

    @Override
    public Element<Boolean> getDeviceSheets() {
        return this.m_DeviceSheets;
    }
}
