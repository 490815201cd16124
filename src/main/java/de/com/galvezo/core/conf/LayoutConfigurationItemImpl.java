/*
 * Holds the report layout settings as keyed Elements that the base class watches for changes:
 * logo, logo name, description, a pattern number and a date flag. The constructor links this item
 * to the time-range item. setTimerange stores the current time-range mode, and a change of mode
 * clears the stored pattern. getPatternOptions and getSelectedPatternOption use that mode to
 * decide which pattern names are offered and which pattern constant counts as chosen. load and
 * save move every element through the configuration store, using the element names as keys.
 */
package de.com.galvezo.core.conf;

import de.com.galvezo.core.ConfigurationItemTimerangeLimited;
import de.com.galvezo.core.api.ILayoutConfigurationItem;
import de.janitza.pasw.configuration.Element;
import de.janitza.pasw.configuration.spi.IConfigLoader;
import de.janitza.pasw.configuration.spi.IConfigSaver;
import de.janitza.pasw.configuration.spi.IProvidesComponentFactory;
import de.janitza.pasw.configurationitems.AbstractConfigurationItem;
import de.janitza.pasw.sharedplugins.access.SharedPluginLookup;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.openide.util.Lookup;

public class LayoutConfigurationItemImpl extends AbstractConfigurationItem implements ILayoutConfigurationItem, IProvidesComponentFactory {

    public LayoutConfigurationItemImpl(ConfigurationItemTimerangeLimited ciLimited) {
        super();
        this.m_TimerangeLimited = ciLimited;
        // Registers this layout item with the time-range item; a null argument fails here with a
        // NullPointerException.
        this.m_TimerangeLimited.setLayout(this);

        this.m_Logo = new Element<>(LayoutConfigurationItemImpl.LOGO);
        this.m_Logo.setDefaultValue("");
        
        this.m_LogoName = new Element<>(LayoutConfigurationItemImpl.LOGO_NAME);
        this.m_LogoName.setDefaultValue("");
        
        this.m_Desc = new Element<>(LayoutConfigurationItemImpl.DESC);
        this.m_Desc.setDefaultValue("");
                
        this.m_Pattern = new Element<>(LayoutConfigurationItemImpl.PATTERN);
        // An unset pattern starts as PATTERN_INVALID (0), which getSelectedPatternOption turns
        // into the default pattern for the current mode.
        this.m_Pattern.setDefaultValue(LayoutConfigurationItemImpl.PATTERN_INVALID);    
        
        this.m_DateInReport = new Element<>(LayoutConfigurationItemImpl.DATE_IN_REPORT);
        this.m_DateInReport.setDefaultValue(true);
        
        // Each element is added to the base class and watched for property changes;
        // initWithDefaults runs only after all five are registered.
        this.putElementAndAddPCListener(this.m_Logo);
        this.putElementAndAddPCListener(this.m_LogoName);
        this.putElementAndAddPCListener(this.m_Desc);
        this.putElementAndAddPCListener(this.m_Pattern);
        this.putElementAndAddPCListener(this.m_DateInReport);
                
        initWithDefaults();
    }
    
    /**
     * Values held by the pattern element; 0 marks no pattern chosen and is both the default and
     * the value setTimerange resets to.
     */
    public static final int PATTERN_INVALID = 0;
    public static final int PATTERN_YEAR_BY_MONTH = 1;
    public static final int PATTERN_YEAR_BY_WEEK = 2;
    public static final int PATTERN_MONTH_BY_DAY = 3;
        
    /**
     * These strings name the elements and are the keys under which load and save read and write
     * their values.
     */
    public static final String LOGO = "GalveZo.Layout.Logo";
    public static final String LOGO_NAME = "GalveZo.Layout.LogoName";
    public static final String DESC = "GalveZo.Layout.Desc";
    public static final String PATTERN = "GalveZo.Layout.Pattern";
    public static final String DATE_IN_REPORT = "GalveZo.Layout.DateInReport";

    /// Elements

    private final Element<String> m_Logo;
    private final Element<String> m_LogoName;
    private final Element<String> m_Desc;
    private final Element<Integer> m_Pattern;
    private final Element<Boolean> m_DateInReport;
    
    // timerange mode: TR_YEAR offers the year patterns, TR_MONTH the month pattern, anything else none
    private int m_Timerange = ConfigurationItemTimerangeLimited.TR_INVALID;
    
    private final ConfigurationItemTimerangeLimited m_TimerangeLimited;
    
    
    
    @Override
    public String getDisplayName() {
        return Bundle.GalveZo_Layout_DisplayName();
    }

    @Override
    public void load(IConfigLoader icl) {
        // Pattern and date flag are read as text, with their defaults turned into text, and parsed
        // below; the three string elements take the stored text directly.
        String pattern = icl.getValue(LayoutConfigurationItemImpl.PATTERN, String.valueOf(this.m_Pattern.getDefaultValue()));
        
        String dateInReport = icl.getValue(LayoutConfigurationItemImpl.DATE_IN_REPORT, String.valueOf(this.m_DateInReport.getDefaultValue()));
        
        this.m_Logo.setValue(icl.getValue(LayoutConfigurationItemImpl.LOGO, this.m_Logo.getDefaultValue()));
        this.m_LogoName.setValue(icl.getValue(LayoutConfigurationItemImpl.LOGO_NAME, this.m_LogoName.getDefaultValue()));
        this.m_Desc.setValue(icl.getValue(LayoutConfigurationItemImpl.DESC, this.m_Desc.getDefaultValue()));
        
        // Integer.parseInt can throw here, but Boolean.parseBoolean cannot: it gives false for any
        // text other than "true", ignoring case. If the pattern text is not a number, the warning
        // is logged and the date flag assignment is skipped, so that element keeps its earlier
        // value.
        try {
            this.m_Pattern.setValue(Integer.parseInt(pattern));
            this.m_DateInReport.setValue(Boolean.parseBoolean(dateInReport));
        } catch (NumberFormatException ex) {
            Logger.getLogger(LayoutConfigurationItemImpl.class.getName()).log(Level.WARNING , "Could not parse values", ex);
        }
    }

    @Override
    public void save(IConfigSaver ics) {
        ics.putValue(LayoutConfigurationItemImpl.LOGO, this.m_Logo.getValue());
        ics.putValue(LayoutConfigurationItemImpl.LOGO_NAME, this.m_LogoName.getValue());
        ics.putValue(LayoutConfigurationItemImpl.DESC, this.m_Desc.getValue());
        
        // Integer and Boolean values are written with toString, so load gets back text such as "2"
        // and "true".
        ics.putValue(LayoutConfigurationItemImpl.PATTERN, this.m_Pattern.getValue().toString() );
        
        ics.putValue(LayoutConfigurationItemImpl.DATE_IN_REPORT, this.m_DateInReport.getValue().toString());
    }

    @Override
    protected void buildSummary() {
    }

    @Override
    public String getName() {
        return "GalveZo.LayoutConfigurationItemImpl";
    }

    @Override
    public Lookup getComponentFactoryLookup() {
       return SharedPluginLookup.getContext(this.getClass());
    }

    @Override
    public Element<String> getLogo() {
        return this.m_Logo;
    }

    @Override
    public Element<String> getDesc() {
        return this.m_Desc;
    }

    @Override
    public Element<Integer> getPattern() {       
        return this.m_Pattern;
    }

    @Override
    public boolean validate() {
        // Only the logo element's failure mark decides validity.
        return !this.m_Logo.hasFailure();
    }

    @Override
    public void setElementFailureStatus() {
                
        // Asks the time-range item to validate first, then calls resetFailure on the logo element;
        // nothing in this method sets a failure.
        if (this.m_TimerangeLimited != null) {            
            this.m_TimerangeLimited.validate();            
        }        
        
        this.m_Logo.resetFailure();
    }

    @Override
    public Element<String> getLogoName() {
        return this.m_LogoName;
    }
    
    
    /**
     * Acts only when the mode differs: it stores the mode, clears the pattern to PATTERN_INVALID
     * and fires a TIMERANGE property change with null old and new values. Passing the same mode
     * again leaves the chosen pattern alone.
     */
    public void setTimerange(int mode) {
        if (mode != this.m_Timerange) {
        
            this.m_Timerange = mode;

            this.m_Pattern.setValue(LayoutConfigurationItemImpl.PATTERN_INVALID);
            this.getPropertyChangeSupport().firePropertyChange("TIMERANGE", null, null);
        }        
    }
    
    /**
     * Returns option names, not pattern numbers; for TR_YEAR the week option comes before the
     * month option.
     */
    @Override
    public String[] getPatternOptions() {
        if(m_Timerange == ConfigurationItemTimerangeLimited.TR_YEAR) {
            return new String[] {"YEAR_BY_WEEK", "YEAR_BY_MONTH"};
        } else if (m_Timerange == ConfigurationItemTimerangeLimited.TR_MONTH) {
            return new String[] {"MONTH_BY_DAY"};
        } else {
            return new String[] {};
        }
    }
    
    /**
     * Returns a pattern constant, not an index into getPatternOptions. In TR_YEAR a stored 0 gives
     * PATTERN_YEAR_BY_WEEK (2), a stored 1 gives 1, and every other stored value gives
     * PATTERN_INVALID. In TR_MONTH a stored 0 gives PATTERN_MONTH_BY_DAY (3), and every other
     * value gives 0.
     */
    @Override
    public int getSelectedPatternOption() {
        if(m_Timerange == ConfigurationItemTimerangeLimited.TR_YEAR) {
            // The Integer is unboxed for ==, so numbers are compared, and a null value would
            // throw.
            if(this.m_Pattern.getValue() == LayoutConfigurationItemImpl.PATTERN_INVALID) {
                return LayoutConfigurationItemImpl.PATTERN_YEAR_BY_WEEK;
            } else if (this.m_Pattern.getValue() == LayoutConfigurationItemImpl.PATTERN_YEAR_BY_MONTH) {
                return LayoutConfigurationItemImpl.PATTERN_YEAR_BY_MONTH;
            }
            return LayoutConfigurationItemImpl.PATTERN_INVALID;
        } else if (m_Timerange == ConfigurationItemTimerangeLimited.TR_MONTH) {            
            if(this.m_Pattern.getValue() == LayoutConfigurationItemImpl.PATTERN_INVALID) {
                return LayoutConfigurationItemImpl.PATTERN_MONTH_BY_DAY;
            }
            return LayoutConfigurationItemImpl.PATTERN_INVALID;
        } else {
            return LayoutConfigurationItemImpl.PATTERN_INVALID;
        }
    }

    @Override
    public Element<Boolean> getDateInReport() {
        return this.m_DateInReport;
    }
}
