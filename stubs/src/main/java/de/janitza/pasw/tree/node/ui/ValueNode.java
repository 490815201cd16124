// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.tree.node.ui;

import de.janitza.pasw.value.core.api.IValue;
import de.janitza.pasw.value.core.format.valuename.IValueNameFormatterFactory;
import de.janitza.pasw.value.core.format.valuename.Style;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.PropertySupport;
import org.openide.nodes.Sheet;
import org.openide.util.Lookup;
import org.openide.util.lookup.Lookups;

/**
 * The leaf node of a value. Its name is the value's name and, where it has one, its Type's name, as
 * the IValueNameFormatterFactory of the given lookup (or of the default lookup) formats them.
 * Subclasses say what the display name and the HTML name are and call recalcName when they change.
 */
public class ValueNode extends AbstractNode {
    private final IValue m_Value;
    private final String m_ValueName;
    private final String m_TypeName;
    private String m_HtmlDisplayName;

    public ValueNode(Lookup ctx, IValue value) {
        super(Children.LEAF, Lookups.singleton(value));
        m_Value = value;
        IValueNameFormatterFactory fac = ctx.lookup(IValueNameFormatterFactory.class);
        if (fac == null) {
            fac = Lookup.getDefault().lookup(IValueNameFormatterFactory.class);
        }
        final String name = fac.forValue(Style.Long).format(value);
        m_TypeName = fac.forType(Style.Long).format(value);
        m_ValueName = m_TypeName.isEmpty() ? name : name + " " + m_TypeName;
        setName(m_ValueName);
        // the overridable calc methods are first called by recalcName, once the subclass is set up
        setDisplayName(m_ValueName);
    }

    public IValue getValue() {
        return m_Value;
    }

    protected String getValueName() {
        return m_ValueName;
    }

    protected String calcDisplayName() {
        return getValueName();
    }

    /** @return the HTML name, or null to show the display name */
    protected String calcHtmlDisplayName() {
        return null;
    }

    protected void recalcName() {
        m_HtmlDisplayName = calcHtmlDisplayName();
        setDisplayName(calcDisplayName());
        fireDisplayNameChange(null, null);
    }

    @Override
    public String getHtmlDisplayName() {
        return m_HtmlDisplayName;
    }

    @Override
    protected Sheet createSheet() {
        final Sheet sheet = Sheet.createDefault();
        final Sheet.Set set = sheet.get(Sheet.PROPERTIES);
        set.put(new ReadOnlyText("valueName", "Value", m_ValueName));
        set.put(new ReadOnlyText("valueType", "Type", m_TypeName));
        return sheet;
    }

    private static class ReadOnlyText extends PropertySupport.ReadOnly<String> {
        private final String m_Text;

        ReadOnlyText(String name, String displayName, String text) {
            super(name, String.class, displayName, null);
            m_Text = text;
        }

        @Override
        public String getValue() {
            return m_Text;
        }
    }
}
