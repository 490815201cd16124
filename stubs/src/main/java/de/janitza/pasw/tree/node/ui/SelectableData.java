// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.tree.node.ui;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Domain data of a tree that is selected or not; changes are told to its listeners.
 */
public class SelectableData {
    public static final String PROP_SELECTED = "selected";

    private final PropertyChangeSupport m_Pcs = new PropertyChangeSupport(this);
    private boolean m_Selected;

    public boolean isSelected() {
        return m_Selected;
    }

    public void setSelected(boolean selected) {
        final boolean old = m_Selected;
        m_Selected = selected;
        m_Pcs.firePropertyChange(PROP_SELECTED, old, selected);
    }

    protected PropertyChangeSupport getPCS() {
        return m_Pcs;
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        m_Pcs.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        m_Pcs.removePropertyChangeListener(l);
    }
}
