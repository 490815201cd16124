/*
 * Property editor that shows a Double with at most two fraction digits, followed by a unit string,
 * or by " %" when an optional Boolean element is true. The unit is worked out once in the
 * constructor. It formats a sample number through the value's format context with the number part
 * hidden and the postfix shown, and stores the result as m_Unit. Parsing ignores whatever suffix
 * follows the number.
 */
package de.com.galvezo.richclient.node;

import de.janitza.pasw.configuration.Element;
import de.janitza.pasw.format.core.format.api.IFloatFormat;
import de.janitza.pasw.format.core.format.api.IFormatContext;
import de.janitza.pasw.format.core.format.api.factory.IFloatFormatFactory;
import de.janitza.pasw.format.core.format.api.specs.IPartFormatSpec;
import de.janitza.pasw.value.core.api.IValue;
import de.janitza.pasw.value.core.format.IValueFormatContextProvider;

import java.beans.PropertyEditorSupport;
import java.text.NumberFormat;
import java.text.ParseException;

import org.openide.util.Lookup;

public class PropertyEditorDoubleUnit extends PropertyEditorSupport {
    
    private final NumberFormat m_NumberInstance;
    /**
     * Text from the postfix part of the value's float format, fixed for the editor's lifetime.
     */
    private final String m_Unit;
    /**
     * Null when the editor is built with the one-argument constructor, in which case the unit is
     * always shown.
     */
    private final Element<Boolean> m_Element;
    
    public PropertyEditorDoubleUnit(IValue val) {
        m_NumberInstance = NumberFormat.getNumberInstance();
        m_NumberInstance.setMaximumFractionDigits(2);
        
        IValueFormatContextProvider valueFormatProv = Lookup.getDefault().lookup(IValueFormatContextProvider.class);
        IFloatFormatFactory floatFormatFac = Lookup.getDefault().lookup(IFloatFormatFactory.class);
        
        IFormatContext ctx = valueFormatProv.forValue(val);
        // The parts are switched only if the context offers an IPartFormatSpec. Otherwise the
        // sample is formatted with the context's own settings.
        ctx.lookup(IPartFormatSpec.class).ifPresent(x -> {
            x.setValuePartVisible(false);
            x.setPostfixPartVisible(true);
        });
        IFloatFormat floatFormat = floatFormatFac.forContext(ctx);
        m_Unit = floatFormat.format(123.45f);
        
        m_Element = null;
    }
    
    /**
     * Same as the other constructor, plus an element whose value getAsText reads on each call to
     * choose between " %" and the unit.
     */
    public PropertyEditorDoubleUnit(IValue val, Element<Boolean> e) {
        m_NumberInstance = NumberFormat.getNumberInstance();
        m_NumberInstance.setMaximumFractionDigits(2);
        
        IValueFormatContextProvider valueFormatProv = Lookup.getDefault().lookup(IValueFormatContextProvider.class);
        IFloatFormatFactory floatFormatFac = Lookup.getDefault().lookup(IFloatFormatFactory.class);
        
        IFormatContext ctx = valueFormatProv.forValue(val);
        ctx.lookup(IPartFormatSpec.class).ifPresent(x -> {
            x.setValuePartVisible(false);
            x.setPostfixPartVisible(true);
        });
        IFloatFormat floatFormat = floatFormatFac.forContext(ctx);
        m_Unit = floatFormat.format(123.45f);
        
        m_Element = e;
    }
    
    @Override
    public String getAsText() {
        final Double d = (Double)getValue();
        
        float r = 0;
        if (d != null) {
            r = d.floatValue();
        }
        
        if (m_Element == null) {
            return m_NumberInstance.format(r) + " " + m_Unit;
        } else {
            // The element is read at display time, so flipping it changes the suffix without
            // rebuilding the editor.
            if (m_Element.getValue().booleanValue()) {
                return m_NumberInstance.format(r) + " %";
            } else {
                return m_NumberInstance.format(r) + " " + m_Unit;
            }
        }
    }
    
    @Override
    public void setAsText(final String s) {
        try {
            // parse reads only the leading number, so a " %" or unit after it is dropped. The
            // float step narrows precision.
            setValue((double) m_NumberInstance.parse(s).floatValue());
        } catch (final ParseException ex) {
            // unparsable input resets the value to 0
            setValue(0.0);
        }
    }
}
