/*
 * Selectable tree data for one value's bounds settings, holding twelve configuration elements
 * fetched from the export config item for that value. Each element gets a weak listener, and any
 * change recomputes the selected flag and then fires a "Val Change" event to this object's own
 * listeners. The flag depends only on the first set's nominal, minimum, maximum and significance
 * elements. The relative, measure type and second-set elements only trigger the recalculation. The
 * getters hand out the elements themselves, so editors can change them directly.
 */
package de.com.galvezo.richclient.node;

import de.com.galvezo.core.api.IValueExportConfigItem;
import de.janitza.pasw.configuration.Element;
import de.janitza.pasw.configurationitems.spi.IValueListItem;
import de.janitza.pasw.tree.node.ui.SelectableData;
import de.janitza.pasw.value.core.api.IValue;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.openide.util.WeakListeners;

public class ValueDescriptionBoundsData extends SelectableData {

    private final IValue m_IValue;
    private final Element<Double> m_NominalValueElement;
    private final Element<Double> m_MinimumElement;
    private final Element<Double> m_MaximumElement;
    private final Element<Double> m_SignificanceElement;
    private final Element<Boolean> m_RelativeElement;
	private final Element<String> m_MeasureTypeElement;
	
	/**
	 * Second set of the same settings, read from the config item's getters ending in 2.
	 */
	private final Element<Double> m_NominalValueElement2;
    private final Element<Double> m_MinimumElement2;
    private final Element<Double> m_MaximumElement2;
    private final Element<Double> m_SignificanceElement2;
    private final Element<Boolean> m_RelativeElement2;
    private final Element<String> m_MeasureTypeElement2;

    public ValueDescriptionBoundsData(IValueListItem v, IValueExportConfigItem cfgItem) {
        m_IValue = v.getValue();
        
		m_NominalValueElement = cfgItem.getNominalValue(v);
		// The weak wrapper lets the element drop the listener once m_PCL is collected. The element
		// is passed as the source so the wrapper can unregister from it.
		m_NominalValueElement.addPropertyChangeListener(WeakListeners.propertyChange(m_PCL, m_NominalValueElement));
		m_MinimumElement = cfgItem.getMinimum(v);
		m_MinimumElement.addPropertyChangeListener(WeakListeners.propertyChange(m_PCL, m_MinimumElement));
		m_MaximumElement = cfgItem.getMaximum(v);
		m_MaximumElement.addPropertyChangeListener(WeakListeners.propertyChange(m_PCL, m_MaximumElement));
        m_SignificanceElement = cfgItem.getSignificance(v);
		m_SignificanceElement.addPropertyChangeListener(WeakListeners.propertyChange(m_PCL, m_SignificanceElement));
		m_RelativeElement = cfgItem.getRelative(v);
		m_RelativeElement.addPropertyChangeListener(WeakListeners.propertyChange(m_PCL, m_RelativeElement));
        m_MeasureTypeElement = cfgItem.getMeasureType(v);
        m_MeasureTypeElement.addPropertyChangeListener(WeakListeners.propertyChange(m_PCL, m_MeasureTypeElement));
        
        m_NominalValueElement2 = cfgItem.getNominalValue2(v);
        m_NominalValueElement2.addPropertyChangeListener(WeakListeners.propertyChange(m_PCL, m_NominalValueElement2));
        m_MinimumElement2 = cfgItem.getMinimum2(v);
        m_MinimumElement2.addPropertyChangeListener(WeakListeners.propertyChange(m_PCL, m_MinimumElement2));
        m_MaximumElement2 = cfgItem.getMaximum2(v);
        m_MaximumElement2.addPropertyChangeListener(WeakListeners.propertyChange(m_PCL, m_MaximumElement2));
        m_SignificanceElement2 = cfgItem.getSignificance2(v);
        m_SignificanceElement2.addPropertyChangeListener(WeakListeners.propertyChange(m_PCL, m_SignificanceElement2));
        m_RelativeElement2 = cfgItem.getRelative2(v);
        m_RelativeElement2.addPropertyChangeListener(WeakListeners.propertyChange(m_PCL, m_RelativeElement2));
        m_MeasureTypeElement2 = cfgItem.getMeasureType2(v);
        m_MeasureTypeElement2.addPropertyChangeListener(WeakListeners.propertyChange(m_PCL, m_MeasureTypeElement2));
        // Runs after every element is assigned, because recalcIsSet reads four of them. It sets
        // the initial flag from the stored values.
        recalcIsSet();
    }

    /**
     * Field initializers run before the constructor body, so m_PCL is ready when the constructor
     * registers it even though it is declared below. This field is the only strong reference to
     * the listener, since the elements hold it weakly. Without it the listener could be collected
     * and changes would stop arriving.
     */
    private final PropertyChangeListener m_PCL = new PropertyChangeListenerImpl();

    private class PropertyChangeListenerImpl implements PropertyChangeListener {

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            recalcIsSet();
            // The event carries no old or new value, so listeners must re-read the elements to see
            // what changed.
            getPCS().firePropertyChange("Val Change", null, null);
        }
    }

    private void recalcIsSet() {
        Double nominal      = m_NominalValueElement.getValue();
        Double minimum      = m_MinimumElement.getValue();
        Double maximum      = m_MaximumElement.getValue();
        Double significance = m_SignificanceElement.getValue();

        // Null counts as unset, and each default is zero except significance, whose default is
        // 100. Example: nominal 0.0, minimum null and maximum 5.0 give selected. All zero with
        // significance 100.0 gives not selected, and so does a null significance.
        boolean selected = (nominal != null && nominal != 0.0) ||
							(minimum != null && minimum != 0.0) ||
							(maximum != null && maximum != 0.0) ||
							(significance != null && significance != 100.0);

        setSelected(selected);
    }

    public IValue getIValue() {
        return m_IValue;
    }
    
    public Element<Double> getNominalValueElement() {
        return m_NominalValueElement;
    }
    
    public Element<Double> getMinimumElement() {
        return m_MinimumElement;
    }
    
    public Element<Double> getMaximumElement() {
        return m_MaximumElement;
    }
    
    public Element<Double> getSignificanceElement() {
        return m_SignificanceElement;
    }
    
	public Element<Boolean> getRelativeElement() {
		return m_RelativeElement;
	}
	
	public Element<String> getMeasureTypeElement() {
        return m_MeasureTypeElement;
    }
    /**
     * The second-set elements are exposed like the first set but never enter the selected
     * calculation.
     */
    public Element<Double> getNominalValueElement2() {
        return m_NominalValueElement2;
    }
    
    public Element<Double> getMinimumElement2() {
        return m_MinimumElement2;
    }
    
    public Element<Double> getMaximumElement2() {
        return m_MaximumElement2;
    }
    
    public Element<Double> getSignificanceElement2() {
        return m_SignificanceElement2;
    }
    
	public Element<Boolean> getRelativeElement2() {
		return m_RelativeElement2;
	}
	public Element<String> getMeasureTypeElement2() {
        return m_MeasureTypeElement2;
    }

}
