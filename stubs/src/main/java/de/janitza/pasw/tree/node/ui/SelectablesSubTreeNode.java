// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.tree.node.ui;

import java.beans.PropertyChangeListener;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.util.WeakListeners;
import org.openide.util.lookup.Lookups;

/**
 * The node of a sub-tree: shows its name, in bold while the sub-tree is selected.
 */
public class SelectablesSubTreeNode<S extends SelectablesSubTree<?, ?>> extends AbstractNode {
    private final S m_Target;
    private final PropertyChangeListener m_Listener = evt -> recalcName();
    private String m_HtmlDisplayName;

    public SelectablesSubTreeNode(S target, Children children) {
        super(children, Lookups.singleton(target));
        m_Target = target;
        setName(target.getName());
        target.addPropertyChangeListener(WeakListeners.propertyChange(m_Listener, target));
        recalcName();
    }

    protected void recalcName() {
        m_HtmlDisplayName = m_Target.isSelected() ? "<b>" + m_Target.getName() + "</b>" : null;
        setDisplayName(m_Target.getName());
        fireDisplayNameChange(null, null);
    }

    @Override
    public String getHtmlDisplayName() {
        return m_HtmlDisplayName;
    }
}
