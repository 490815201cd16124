// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.configurationitems;

import de.janitza.pasw.configuration.Element;
import de.janitza.pasw.configuration.spi.IConfigurationItem;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of configuration items: the elements by name, and property change support that passes on
 * the changes of every element (a value change under the element's name, a failure change as
 * Element.PROP_FAILURE). After each change, and after initWithDefaults, buildSummary() runs.
 */
public abstract class AbstractConfigurationItem implements IConfigurationItem {

    private final Map<String, Element<?>> m_Elements = new LinkedHashMap<>();
    private final PropertyChangeSupport m_Pcs = new PropertyChangeSupport(this);
    private final PropertyChangeListener m_ElementListener = this::elementChanged;
    private String m_Summary = "";

    /**
     * Adds the element by its name (it replaces an element of the same name) and passes on its
     * changes.
     */
    protected void putElementAndAddPCListener(Element<?> element) {
        m_Elements.put(element.getName(), element);
        element.addPropertyChangeListener(m_ElementListener);
    }

    private void elementChanged(PropertyChangeEvent evt) {
        buildSummary();
        String name = Element.PROP_VALUE.equals(evt.getPropertyName())
                ? ((Element<?>) evt.getSource()).getName()
                : evt.getPropertyName();
        m_Pcs.firePropertyChange(name, evt.getOldValue(), evt.getNewValue());
    }

    /** @return the element of that name, or null */
    public Element<?> getElement(String name) {
        return m_Elements.get(name);
    }

    @Override
    public Collection<Element<?>> getElements() {
        return Collections.unmodifiableCollection(m_Elements.values());
    }

    /** Sets each element to its default value. */
    public void initWithDefaults() {
        for (Element<?> element : m_Elements.values()) {
            element.initWithDefault();
        }
        buildSummary();
    }

    protected PropertyChangeSupport getPropertyChangeSupport() {
        return m_Pcs;
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener l) {
        m_Pcs.addPropertyChangeListener(l);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener l) {
        m_Pcs.removePropertyChangeListener(l);
    }

    /** Describes the item's setting through setSummary. */
    protected abstract void buildSummary();

    protected void setSummary(String summary) {
        m_Summary = summary == null ? "" : summary;
    }

    @Override
    public String getSummary() {
        return m_Summary;
    }

    /** @return true where no element has a failure */
    @Override
    public boolean validate() {
        for (Element<?> element : m_Elements.values()) {
            if (element.hasFailure()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        return getName();
    }
}
