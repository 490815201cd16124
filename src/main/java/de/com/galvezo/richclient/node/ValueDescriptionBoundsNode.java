/*
 * Shows a ValueDescriptionBoundsData target as a tree node whose property sheet adds two parallel
 * threshold sets to the base sheet. Each set has six rows: nominal value, relative flag, minimum,
 * maximum, significance percent and measure type. Every row reads and writes straight through to
 * an element of the target, so the node holds no copy of any value. A weak property-change
 * listener on the target recomputes the display name and fires a change for every registered row
 * name, so open editors re-read the target. Row names are registered only when createSheet runs,
 * so events that arrive before the sheet is built refresh nothing but the name.
 */
package de.com.galvezo.richclient.node;

import de.janitza.pasw.tree.node.ui.ValueNode;
import de.janitza.pasw.treenode.api.node.IExpandBehavior;

import java.beans.FeatureDescriptor;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.openide.nodes.PropertySupport;
import org.openide.nodes.Sheet;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.util.WeakListeners;

/**
 * The generated Bundle accessors supply both the text shown for the relative flag and the text the
 * relative setters compare against. Changing the MeasureType_Relative message therefore changes
 * display and parsing together.
 */
@NbBundle.Messages({
                    "GalveZo_ThresholdValues_NominalValue_Label = Nominal Value",
                    "GalveZo_ThresholdValues_NominalValue_Desc = Defines a nominal value that will be entered into the thresholds set with empty boundaries.",
                    "GalveZo_ThresholdValues_Minimum_Label = Minimum",
                    "GalveZo_ThresholdValues_Minimum_Desc = Defines a minimum value that will be entered into the thresholds set.",
                    "GalveZo_ThresholdValues_Maximum_Label = Maximum",
                    "GalveZo_ThresholdValues_Maximum_Desc = Defines a maximum value that will be entered into the thresholds set.",
                    "GalveZo_ThresholdValues_Significance_Label = Significance Percent",
                    "GalveZo_ThresholdValues_Significance_Desc = Defines a significance percent value that will be entered into the thresholds set.",
                    "GalveZo_ThresholdValues_SelectListMeasureType_0 = Nominal Value",
                    "GalveZo_ThresholdValues_SelectListMeasureType_1 = Minimum Value",
                    "GalveZo_ThresholdValues_SelectListMeasureType_2 = Maximum Value",
                    "GalveZo_ThresholdValues_SelectListMeasureType_3 = Significance Percent",
                    "GalveZo_ThresholdValues_MeasureType_Label = Measure Type",
                    "GalveZo_ThresholdValues_MeasureType_Desc = Defines a type of the value column.",
                    "GalveZo_ThresholdValues_Relative_Label = Relative",
                    "GalveZo_ThresholdValues_Relative_Desc = Defines a flag of relative boundaries.",
                    "GalveZo_ThresholdValues_MeasureType_Relative = Relative",
                    "GalveZo_ThresholdValues_MeasureType_Absolute = Absolute",
                    "GalveZo_ThresholdValues_SelectListRelativeType_0 = Absolute"
})
public class ValueDescriptionBoundsNode extends ValueNode implements IExpandBehavior {

    // Row names for the first set. They are the keys that revalidateAllPropertyEditors fires, so
    // each one must be unique within the node.
    protected static final String PROP_NOMINALVALUE_ELEMENT = "nominalvalueElementProperty";
    protected static final String PROP_MINIMUM_ELEMENT = "minimumElementProperty";
    protected static final String PROP_MAXIMUM_ELEMENT = "maximumElementProperty";
    protected static final String PROP_SIGNIFICANCE_ELEMENT = "toleranceElementProperty";
    protected static final String PROP_RELATIVE_ELEMENT = "relativeElementProperty";
    protected static final String PROP_MEASURETYPE_ELEMENT = "valuetypeElementProperty";

    // Row names for the second set. The suffix keeps them distinct from the first set's names,
    // because m_AllProps is a set of names and a shared name would collapse two rows into one
    // refresh key.
    protected static final String PROP_NOMINALVALUE_ELEMENT_2 = "nominalvalueElementProperty2";
    protected static final String PROP_MINIMUM_ELEMENT_2 = "minimumElementProperty2";
    protected static final String PROP_MAXIMUM_ELEMENT_2 = "maximumElementProperty2";
    protected static final String PROP_SIGNIFICANCE_ELEMENT_2 = "toleranceElementProperty2";
    protected static final String PROP_RELATIVE_ELEMENT_2 = "relativeElementProperty2";
    protected static final String PROP_MEASURETYPE_ELEMENT_2 = "valuetypeElementProperty2";

    // Held in a field because the target only gets a weak wrapper from WeakListeners. Without this
    // strong reference the listener could be garbage-collected, and the node would stop reacting
    // to target changes.
    private final PropertyChangeListenerImpl m_listener;
    // The single backing object for every row in both sets, for the selection state and for the
    // display name.
    private final ValueDescriptionBoundsData m_Target;

    // Starts empty so that target events before the first createSheet fire no row changes. Each
    // createSheet call replaces it with the names of the twelve rows it builds.
    private Set<String> m_AllProps = Collections.emptySet();

    // The base node is built on the target's IValue. The listener is registered with the target as
    // source so the weak wrapper can detach itself from the target once m_listener is gone.
    // recalcName runs last because the display-name methods read m_Target.
    public ValueDescriptionBoundsNode(Lookup ctx, ValueDescriptionBoundsData target) {
        super(ctx, target.getIValue());
        m_listener = new PropertyChangeListenerImpl();
        target.addPropertyChangeListener(WeakListeners.propertyChange(m_listener, target));
        m_Target = target;
        recalcName();
    }

    @Override
    protected String calcDisplayName() {
        // The plain display name ignores selection; only the HTML variant marks it.
        return getValueName();
    }

    @Override
    protected String calcHtmlDisplayName() {
        // A selected target is rendered bold. For example, with a value name of "U L1" the result
        // is "<html><b>U L1</b>" when selected and "<html>U L1" when not.
        final String dispName = getValueName();
        if(m_Target.isSelected()) {
            return "<html><b>" + dispName + "</b>";
        }
        return "<html>" + dispName;
    }

    @Override
    protected Sheet createSheet() {
        // Starts from the base sheet so its sets stay in place, then appends the two threshold
        // sets.
        final Sheet allSheetSets = super.createSheet();
        
        final Sheet.Set set1 = Sheet.createPropertiesSet();
        // The set name identifies the set in the sheet, and the display name is the header the
        // user sees. Both rows in each pair share the same labels, so this header is the only
        // visible difference between the sets.
        set1.setName("ThresholdSet1");
        set1.setDisplayName("Threshold Set 1");
        
        // Nominal value of set 1. Reads and writes go to the target's nominal element on every
        // call.
        final Property propNominalValue = new PropertySupport.ReadWrite<Double>(
                PROP_NOMINALVALUE_ELEMENT,
                null,
                Bundle.GalveZo_ThresholdValues_NominalValue_Label(),
                Bundle.GalveZo_ThresholdValues_NominalValue_Desc()) {

                @Override
                public Double getValue() throws IllegalAccessException, InvocationTargetException {
                    return m_Target.getNominalValueElement().getValue();
                }
                
                @Override
                public PropertyEditor getPropertyEditor() {
                    // A new editor is built on each request, bound to the target's IValue. Unlike
                    // the minimum and maximum rows, it is not given the relative element.
                    return new PropertyEditorDoubleUnit(m_Target.getIValue());
                }

                @Override
                public boolean supportsDefaultValue() {
                    return true;
                }

                @Override
                public void restoreDefaultValue() throws IllegalAccessException, InvocationTargetException {
                    // The element's default is routed through setValue, so a reset reaches the
                    // element by the same path as a user edit.
                    this.setValue(m_Target.getNominalValueElement().getDefaultValue());
                }

                @Override
                public void setValue(Double val) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
                    m_Target.getNominalValueElement().setValue(val);
                }
        };
        set1.put(propNominalValue);
        
        // The relative flag is a boolean in the target but is exposed as a string, so the editor
        // can show the localized Relative and Absolute labels.
        final Property propRelative = new PropertySupport.ReadWrite<String>(
                PROP_RELATIVE_ELEMENT,
                null,
                Bundle.GalveZo_ThresholdValues_Relative_Label(),
                Bundle.GalveZo_ThresholdValues_Relative_Desc()) {

                @Override
                public String getValue() throws IllegalAccessException, InvocationTargetException {
                    // Maps true to the Relative label and false to the Absolute label.
                    return getValueForComboBox( m_Target.getRelativeElement().getValue());
                }
                
                @Override
                public PropertyEditor getPropertyEditor() {
                    return new PropertyEditorSupportBoolean(m_Target.getRelativeElement());
                }

                @Override
                public boolean supportsDefaultValue() {
                    return true;
                }

                @Override
                public void restoreDefaultValue() throws IllegalAccessException, InvocationTargetException {
                    // Converts the boolean default to its label and back through setValue. This
                    // round-trips exactly because both directions use the same Bundle strings.
                    this.setValue(getValueForComboBox(m_Target.getRelativeElement().getDefaultValue()));
                }
                
                private String getValueForComboBox(boolean bTarget) {
                    return bTarget ? Bundle.GalveZo_ThresholdValues_MeasureType_Relative() : Bundle.GalveZo_ThresholdValues_MeasureType_Absolute();
                }

                @Override
                public void setValue(String val) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
                    // Any text other than the exact Relative label is stored as false. For
                    // example, "Absolute" gives false and "Relative" gives true. val must not be
                    // null, because equals is called on it.
                    m_Target.getRelativeElement().setValue(val.equals(Bundle.GalveZo_ThresholdValues_MeasureType_Relative()));
                }
        };
        set1.put(propRelative);
        
        // Minimum bound of set 1, stored as a Double in the target's minimum element.
        final Property propMinimum = new PropertySupport.ReadWrite<Double>(
                PROP_MINIMUM_ELEMENT,
                null,
                Bundle.GalveZo_ThresholdValues_Minimum_Label(),
                Bundle.GalveZo_ThresholdValues_Minimum_Desc()) {

                @Override
                public Double getValue() throws IllegalAccessException, InvocationTargetException {
                    return m_Target.getMinimumElement().getValue();
                }
                
                @Override
                public PropertyEditor getPropertyEditor() {
                    // The editor receives set 1's relative element alongside the IValue, so it
                    // sees the same flag that the Relative row edits.
                    return new PropertyEditorDoubleUnit(m_Target.getIValue(), m_Target.getRelativeElement());
                }
                
                @Override
                public boolean supportsDefaultValue() {
                    return true;
                }

                @Override
                public void restoreDefaultValue() throws IllegalAccessException, InvocationTargetException {
                    this.setValue(m_Target.getMinimumElement().getDefaultValue());
                }

                @Override
                public void setValue(Double val) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
                    m_Target.getMinimumElement().setValue(val);
                }
        };
        set1.put(propMinimum);
        
        final Property propMaximum = new PropertySupport.ReadWrite<Double>(
                PROP_MAXIMUM_ELEMENT,
                null,
                Bundle.GalveZo_ThresholdValues_Maximum_Label(),
                Bundle.GalveZo_ThresholdValues_Maximum_Desc()) {

                @Override
                public Double getValue() throws IllegalAccessException, InvocationTargetException {
                    return m_Target.getMaximumElement().getValue();
                }
                
                @Override
                public PropertyEditor getPropertyEditor() {
                    // Like the minimum row, the maximum row shares set 1's relative element with
                    // its editor.
                    return new PropertyEditorDoubleUnit(m_Target.getIValue(), m_Target.getRelativeElement());
                }

                @Override
                public boolean supportsDefaultValue() {
                    return true;
                }

                @Override
                public void restoreDefaultValue() throws IllegalAccessException, InvocationTargetException {
                    this.setValue(m_Target.getMaximumElement().getDefaultValue());
                }

                @Override
                public void setValue(Double val) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
                    m_Target.getMaximumElement().setValue(val);
                }
        };
        set1.put(propMaximum);
        
        // Significance percent of set 1. It uses a percent editor instead of the unit editor.
        final Property propSignificance = new PropertySupport.ReadWrite<Double>(
                PROP_SIGNIFICANCE_ELEMENT,
                null,
                Bundle.GalveZo_ThresholdValues_Significance_Label(),
                Bundle.GalveZo_ThresholdValues_Significance_Desc()) {

                @Override
                public Double getValue() throws IllegalAccessException, InvocationTargetException {
                    return m_Target.getSignificanceElement().getValue();
                }
                
                @Override
                public PropertyEditor getPropertyEditor() {
                    // This editor is built without any reference to the target.
                    return new PropertyEditorDoublePerc();
                }

                @Override
                public boolean supportsDefaultValue() {
                    return true;
                }

                @Override
                public void restoreDefaultValue() throws IllegalAccessException, InvocationTargetException {
                    this.setValue(m_Target.getSignificanceElement().getDefaultValue());
                }

                @Override
                public void setValue(Double val) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
                    m_Target.getSignificanceElement().setValue(val);
                }
        };
        set1.put(propSignificance);

        // The measure type is stored and exchanged as a plain string. The conversion between that
        // string and the choices offered is left to PropertyEditorMeasureType.
        final Property propMeasureTypeValue = new PropertySupport.ReadWrite<String>(
                PROP_MEASURETYPE_ELEMENT,
                null,
                Bundle.GalveZo_ThresholdValues_MeasureType_Label(),
                Bundle.GalveZo_ThresholdValues_MeasureType_Desc()) {

                @Override
                public String getValue() throws IllegalAccessException, InvocationTargetException {
                    return m_Target.getMeasureTypeElement().getValue();
                }
                
                @Override
                public PropertyEditor getPropertyEditor() {
                    return new PropertyEditorMeasureType();
                }

                @Override
                public boolean supportsDefaultValue() {
                    return true;
                }

                @Override
                public void restoreDefaultValue() throws IllegalAccessException, InvocationTargetException {
                    // The default string is passed to setValue unchanged. Unlike the relative row,
                    // no label mapping is involved.
                    this.setValue(m_Target.getMeasureTypeElement().getDefaultValue());
                }

                @Override
                public void setValue(String val) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
                    m_Target.getMeasureTypeElement().setValue(val);
                }
        };
        set1.put(propMeasureTypeValue);
        // Set 1 is added to the result before set 2, which fixes their order in the sheet.
        allSheetSets.put(set1);
        
        // Set 2 mirrors set 1 row for row. Every accessor uses the matching element with the 2
        // suffix, and every row uses the _2 name, so edits to one set never touch the other.
        final Sheet.Set set2 = Sheet.createPropertiesSet();
        set2.setName("ThresholdSet2");
        set2.setDisplayName("Threshold Set 2");
        
        final Property propNominalValue2 = new PropertySupport.ReadWrite<Double>(
                PROP_NOMINALVALUE_ELEMENT_2,
                null,
                Bundle.GalveZo_ThresholdValues_NominalValue_Label(),
                Bundle.GalveZo_ThresholdValues_NominalValue_Desc()) {

                @Override
                public Double getValue() throws IllegalAccessException, InvocationTargetException {
                    return m_Target.getNominalValueElement2().getValue();
                }
                
                @Override
                public PropertyEditor getPropertyEditor() {
                    return new PropertyEditorDoubleUnit(m_Target.getIValue());
                }

                @Override
                public boolean supportsDefaultValue() {
                    return true;
                }

                @Override
                public void restoreDefaultValue() throws IllegalAccessException, InvocationTargetException {
                    this.setValue(m_Target.getNominalValueElement2().getDefaultValue());
                }

                @Override
                public void setValue(Double val) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
                    m_Target.getNominalValueElement2().setValue(val);
                }
        };
        set2.put(propNominalValue2);
        
        final Property propRelative2 = new PropertySupport.ReadWrite<String>(
                PROP_RELATIVE_ELEMENT_2,
                null,
                Bundle.GalveZo_ThresholdValues_Relative_Label(),
                Bundle.GalveZo_ThresholdValues_Relative_Desc()) {

                @Override
                public String getValue() throws IllegalAccessException, InvocationTargetException {
                    return getValueForComboBox( m_Target.getRelativeElement2().getValue());
                }
                
                @Override
                public PropertyEditor getPropertyEditor() {
                    // This editor is bound to relativeElement2. Using set 1's element here would
                    // tie the two sets' flags together in the editor.
                    return new PropertyEditorSupportBoolean(m_Target.getRelativeElement2());
                }

                @Override
                public boolean supportsDefaultValue() {
                    return true;
                }

                @Override
                public void restoreDefaultValue() throws IllegalAccessException, InvocationTargetException {
                    this.setValue(getValueForComboBox(m_Target.getRelativeElement2().getDefaultValue()));
                }
                
                private String getValueForComboBox(boolean bTarget) {
                    return bTarget ? Bundle.GalveZo_ThresholdValues_MeasureType_Relative() : Bundle.GalveZo_ThresholdValues_MeasureType_Absolute();
                }

                @Override
                public void setValue(String val) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
                    // Same parsing as set 1: only the exact Relative label stores true.
                    m_Target.getRelativeElement2().setValue(val.equals(Bundle.GalveZo_ThresholdValues_MeasureType_Relative()));
                }
        };
        set2.put(propRelative2);
        
        final Property propMinimum2 = new PropertySupport.ReadWrite<Double>(
                PROP_MINIMUM_ELEMENT_2,
                null,
                Bundle.GalveZo_ThresholdValues_Minimum_Label(),
                Bundle.GalveZo_ThresholdValues_Minimum_Desc()) {

                @Override
                public Double getValue() throws IllegalAccessException, InvocationTargetException {
                    return m_Target.getMinimumElement2().getValue();
                }
                
                @Override
                public PropertyEditor getPropertyEditor() {
                    // The editor receives set 2's relative element, matching the Relative row of
                    // this set.
                    return new PropertyEditorDoubleUnit(m_Target.getIValue(), m_Target.getRelativeElement2());
                }
                
                @Override
                public boolean supportsDefaultValue() {
                    return true;
                }

                @Override
                public void restoreDefaultValue() throws IllegalAccessException, InvocationTargetException {
                    this.setValue(m_Target.getMinimumElement2().getDefaultValue());
                }

                @Override
                public void setValue(Double val) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
                    m_Target.getMinimumElement2().setValue(val);
                }
        };
        set2.put(propMinimum2);
        
        final Property propMaximum2 = new PropertySupport.ReadWrite<Double>(
                PROP_MAXIMUM_ELEMENT_2,
                null,
                Bundle.GalveZo_ThresholdValues_Maximum_Label(),
                Bundle.GalveZo_ThresholdValues_Maximum_Desc()) {

                @Override
                public Double getValue() throws IllegalAccessException, InvocationTargetException {
                    return m_Target.getMaximumElement2().getValue();
                }
                
                @Override
                public PropertyEditor getPropertyEditor() {
                    // Like the minimum row of set 2, this editor shares relativeElement2.
                    return new PropertyEditorDoubleUnit(m_Target.getIValue(), m_Target.getRelativeElement2());
                }

                @Override
                public boolean supportsDefaultValue() {
                    return true;
                }

                @Override
                public void restoreDefaultValue() throws IllegalAccessException, InvocationTargetException {
                    this.setValue(m_Target.getMaximumElement2().getDefaultValue());
                }

                @Override
                public void setValue(Double val) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
                    m_Target.getMaximumElement2().setValue(val);
                }
        };
        set2.put(propMaximum2);
        
        final Property propSignificance2 = new PropertySupport.ReadWrite<Double>(
                PROP_SIGNIFICANCE_ELEMENT_2,
                null,
                Bundle.GalveZo_ThresholdValues_Significance_Label(),
                Bundle.GalveZo_ThresholdValues_Significance_Desc()) {

                @Override
                public Double getValue() throws IllegalAccessException, InvocationTargetException {
                    return m_Target.getSignificanceElement2().getValue();
                }
                
                @Override
                public PropertyEditor getPropertyEditor() {
                    // Set 2's significance uses the same target-free percent editor as set 1.
                    return new PropertyEditorDoublePerc();
                }

                @Override
                public boolean supportsDefaultValue() {
                    return true;
                }

                @Override
                public void restoreDefaultValue() throws IllegalAccessException, InvocationTargetException {
                    this.setValue(m_Target.getSignificanceElement2().getDefaultValue());
                }

                @Override
                public void setValue(Double val) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
                    m_Target.getSignificanceElement2().setValue(val);
                }
        };
        set2.put(propSignificance2);
        
        final Property propMeasureTypeValue2 = new PropertySupport.ReadWrite<String>(
                PROP_MEASURETYPE_ELEMENT_2,
                null,
                Bundle.GalveZo_ThresholdValues_MeasureType_Label(),
                Bundle.GalveZo_ThresholdValues_MeasureType_Desc()) {

                @Override
                public String getValue() throws IllegalAccessException, InvocationTargetException {
                    return m_Target.getMeasureTypeElement2().getValue();
                }
                
                @Override
                public PropertyEditor getPropertyEditor() {
                    return new PropertyEditorMeasureType();
                }

                @Override
                public boolean supportsDefaultValue() {
                    return true;
                }

                @Override
                public void restoreDefaultValue() throws IllegalAccessException, InvocationTargetException {
                    // Resets set 2's measure type to the second element's own default, not set
                    // 1's.
                    this.setValue(m_Target.getMeasureTypeElement2().getDefaultValue());
                }

                @Override
                public void setValue(String val) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
                    m_Target.getMeasureTypeElement2().setValue(val);
                }
        };
        set2.put(propMeasureTypeValue2);

        allSheetSets.put(set2);
        
        // Records the names of set 1's six rows as the keys that later target events refresh.
        // Base-sheet properties are not included, so they are never refreshed by this node.
        m_AllProps = Stream.of(set1.getProperties()).map(FeatureDescriptor::getName).collect(Collectors.toSet());  //register all names for revalidate
        // Adds set 2's six names. Because the suffixes keep all names distinct, the set holds
        // twelve entries.
        m_AllProps.addAll(Stream.of(set2.getProperties()).map(FeatureDescriptor::getName).collect(Collectors.toSet()));  //register all names for revalidate

        return allSheetSets;
    }
    
    // Fires one change per registered name. Null old and new values carry no data, so sheet
    // listeners must read each row again through getValue, which goes to the target.
    private void revalidateAllPropertyEditors() {
        m_AllProps.stream().forEach(propName -> firePropertyChange(propName, null, null));
    }

    @Override
    public boolean shouldExpand() {
        // The node opens when its target is selected, the same flag that bolds the HTML name.
        return m_Target.isSelected();
    }

    // Reacts to any event from the target, whatever property it names. Every event triggers a name
    // recalculation and a refresh of all twelve rows, so a change in one set also re-reads the
    // other.
    private class PropertyChangeListenerImpl implements PropertyChangeListener {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            recalcName();
            revalidateAllPropertyEditors();
        }
    }
}
