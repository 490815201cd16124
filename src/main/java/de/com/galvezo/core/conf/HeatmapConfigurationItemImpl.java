/*
 * Holds five Double heatmap thresholds with defaults 90, 70, 50, 30 and 10. The constructor
 * registers each element through putElementAndAddPCListener and only then calls initWithDefaults.
 * load and save exchange the values as strings under the THRESHOLD keys. validate reports whether
 * any element has a failure, and setElementFailureStatus clears those failures.
 */
package de.com.galvezo.core.conf;

import de.com.galvezo.core.api.IHeatmapConfigurationItem;
import de.janitza.pasw.configuration.Element;
import de.janitza.pasw.configuration.spi.IConfigLoader;
import de.janitza.pasw.configuration.spi.IConfigSaver;
import de.janitza.pasw.configuration.spi.IProvidesComponentFactory;
import de.janitza.pasw.configurationitems.AbstractConfigurationItem;
import de.janitza.pasw.sharedplugins.access.SharedPluginLookup;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.openide.util.Lookup;

public class HeatmapConfigurationItemImpl extends AbstractConfigurationItem implements IHeatmapConfigurationItem, IProvidesComponentFactory {

    /**
     * Each key serves both as the Element's constructor argument and as the stored setting name in
     * load and save.
     */
    public static String THRESHOLD1 = "GalveZo.Heatmap.Threshold1";
    public static String THRESHOLD2 = "GalveZo.Heatmap.Threshold2";
    public static String THRESHOLD3 = "GalveZo.Heatmap.Threshold3";
    public static String THRESHOLD4 = "GalveZo.Heatmap.Threshold4";
    public static String THRESHOLD5 = "GalveZo.Heatmap.Threshold5";
    
    /**
     * Initialized at declaration, so it already exists when the constructor body sets its default;
     * the other four are created inside the constructor.
     */
    private final Element<Double> m_Threshold1 = new Element<>(THRESHOLD1);
    private final Element<Double> m_Threshold2;
    private final Element<Double> m_Threshold3;
    private final Element<Double> m_Threshold4;
    private final Element<Double> m_Threshold5;

    public HeatmapConfigurationItemImpl() {
        super();
        m_Threshold1.setDefaultValue(90.0);
        m_Threshold2 = new Element<>(THRESHOLD2);
        m_Threshold2.setDefaultValue(70.0);
        m_Threshold3 = new Element<>(THRESHOLD3);
        m_Threshold3.setDefaultValue(50.0);
        m_Threshold4 = new Element<>(THRESHOLD4);
        m_Threshold4.setDefaultValue(30.0);
        m_Threshold5 = new Element<>(THRESHOLD5);
        m_Threshold5.setDefaultValue(10.0);
        putElementAndAddPCListener(m_Threshold1);
        putElementAndAddPCListener(m_Threshold2);
        putElementAndAddPCListener(m_Threshold3);
        putElementAndAddPCListener(m_Threshold4);
        putElementAndAddPCListener(m_Threshold5);
        initWithDefaults();
    }

    @Override
    public String getDisplayName() {
        return Bundle.GalveZo_Heatmap_DisplayName();
    }

    @Override
    public void load(IConfigLoader icl) {
        // Each setting falls back to its element's default, turned into a string, when the loader
        // has no entry for the key.
        final String threshold1 = icl.getValue(THRESHOLD1, String.valueOf(m_Threshold1.getDefaultValue()));
        final String threshold2 = icl.getValue(THRESHOLD2, String.valueOf(m_Threshold2.getDefaultValue()));
        final String threshold3 = icl.getValue(THRESHOLD3, String.valueOf(m_Threshold3.getDefaultValue()));
        final String threshold4 = icl.getValue(THRESHOLD4, String.valueOf(m_Threshold4.getDefaultValue()));
        final String threshold5 = icl.getValue(THRESHOLD5, String.valueOf(m_Threshold5.getDefaultValue()));
        
        // Values are parsed and set one by one, so a bad entry stops the sequence there. If
        // threshold3 is not a number, thresholds 1 and 2 take their new values, 3 to 5 keep their
        // old ones, and only a warning is logged.
        try {
            m_Threshold1.setValue(Double.parseDouble(threshold1));
            m_Threshold2.setValue(Double.parseDouble(threshold2));
            m_Threshold3.setValue(Double.parseDouble(threshold3));
            m_Threshold4.setValue(Double.parseDouble(threshold4));
            m_Threshold5.setValue(Double.parseDouble(threshold5));
        } catch (NumberFormatException e) {
            Logger.getLogger(HeatmapConfigurationItemImpl.class.getName()).log(Level.WARNING, "Could not parse values", e);
        }
    }

    @Override
    public void save(final IConfigSaver ics) {
        // Each current value is written with toString, giving a form such as "90.0" that
        // Double.parseDouble in load reads back.
        ics.putValue(THRESHOLD1, m_Threshold1.getValue().toString());
        ics.putValue(THRESHOLD2, m_Threshold2.getValue().toString());
        ics.putValue(THRESHOLD3, m_Threshold3.getValue().toString());
        ics.putValue(THRESHOLD4, m_Threshold4.getValue().toString());
        ics.putValue(THRESHOLD5, m_Threshold5.getValue().toString());
    }

    @Override
    public String getName() {
        return "GalveZo.HeatmapConfigurationItemImpl";
    }

    @Override
    public Lookup getComponentFactoryLookup() {
        return SharedPluginLookup.getContext(getClass());
    }

    /**
     * The override does nothing.
     */
    @Override
    protected void buildSummary() {
    }

    @Override
    public Element<Double> getThreshold1() {
        return m_Threshold1;
    }

    @Override
    public Element<Double> getThreshold2() {
        return m_Threshold2;
    }

    @Override
    public Element<Double> getThreshold3() {
        return m_Threshold3;
    }

    @Override
    public Element<Double> getThreshold4() {
        return m_Threshold4;
    }

    @Override
    public Element<Double> getThreshold5() {
        return m_Threshold5;
    }

    @Override
    public boolean validate() {
        // True only when none of the five elements reports a failure; a single failing threshold
        // makes the whole item invalid.
        return !m_Threshold1.hasFailure() && !m_Threshold2.hasFailure() && !m_Threshold3.hasFailure() && !m_Threshold4.hasFailure() && !m_Threshold5.hasFailure();
    }
    
    @Override
    public void setElementFailureStatus() {
        // Clears the failure flag of each of the five elements; nothing is marked as failed here.
        m_Threshold1.resetFailure();
        m_Threshold2.resetFailure();
        m_Threshold3.resetFailure();
        m_Threshold4.resetFailure();
        m_Threshold5.resetFailure();
    }
}
