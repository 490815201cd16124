/*
 * Property editor showing a Boolean element as one of two localized labels, Relative for true and
 * Absolute for false or null. A label picked by the user is stored as the label string itself.
 * getAsText returns that string in preference to the element, whose value is read only while no
 * string value has been set.
 */
package de.com.galvezo.richclient.node;

import de.janitza.pasw.configuration.Element;

import java.beans.PropertyEditorSupport;

public class PropertyEditorSupportBoolean extends PropertyEditorSupport {

    private final Element<Boolean> m_Element;

    public PropertyEditorSupportBoolean(Element<Boolean> e) {
        m_Element = e;
    }

    @Override
    public String[] getTags() {
        // index 0 stands for false, index 1 for true
        return new String[] { Bundle.GalveZo_ThresholdValues_MeasureType_Absolute(),
                Bundle.GalveZo_ThresholdValues_MeasureType_Relative() };
    }

    @Override
    public String getAsText() {
        final Object val = getValue();
        if (val instanceof String) {
            return (String) val;
        }

        final Boolean b = m_Element.getValue();
        if (b != null && b.booleanValue()) {
            return Bundle.GalveZo_ThresholdValues_MeasureType_Relative();
        }
        return Bundle.GalveZo_ThresholdValues_MeasureType_Absolute();
    }

    @Override
    public void setAsText(final String s) {
        // any other text than relative means absolute
        if (Bundle.GalveZo_ThresholdValues_MeasureType_Relative().equals(s)) {
            setValue(Bundle.GalveZo_ThresholdValues_MeasureType_Relative());
        } else {
            setValue(Bundle.GalveZo_ThresholdValues_MeasureType_Absolute());
        }
    }
}
