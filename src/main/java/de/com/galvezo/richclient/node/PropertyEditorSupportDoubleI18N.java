/*
 * Property editor that shows a Double formatted for the default locale with at most two fraction
 * digits, and parses text back into a Double.
 */
package de.com.galvezo.richclient.node;

import java.beans.PropertyEditorSupport;
import java.text.NumberFormat;
import java.text.ParseException;

public class PropertyEditorSupportDoubleI18N extends PropertyEditorSupport {

    private final NumberFormat m_NumberInstance;

    public PropertyEditorSupportDoubleI18N() {
        m_NumberInstance = NumberFormat.getNumberInstance();
        m_NumberInstance.setMaximumFractionDigits(2);
    }

    @Override
    public String getAsText() {

        final Double d = (Double)getValue();

        // A null value is shown as 0.
        float r = 0;
        if (d != null) {
            r = d.floatValue();
        }
        return m_NumberInstance.format(r);
    }

    @Override
    public void setAsText(final String s) {

        try {
            // The parse is locale-aware: in a locale that uses a decimal comma, "1,5" becomes 1.5.
            // The float step narrows precision.
            setValue((double) m_NumberInstance.parse(s).floatValue());
        } catch (final ParseException ex) {
            // unparsable input resets the value to 0
            setValue(0.0);
        }
    }
}
