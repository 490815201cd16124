// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.tree.node.ui;

import de.janitza.pasw.project.value.tree.ITreeNode;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import org.openide.util.WeakListeners;

/**
 * Domain data of an inner tree node: named, and selected when any leaf below it is selected.
 */
public class SelectablesSubTree<S, D extends SelectableData> extends SelectableData {
    private final String m_Name;
    private final List<D> m_Leafs = new ArrayList<>();
    private final PropertyChangeListener m_LeafListener = evt -> recalcSelected();

    public SelectablesSubTree(ITreeNode<S, D> model, String name) {
        m_Name = name;
        collectLeafs(model);
        for (D leaf : m_Leafs) {
            leaf.addPropertyChangeListener(WeakListeners.propertyChange(m_LeafListener, leaf));
        }
        recalcSelected();
    }

    private void collectLeafs(ITreeNode<S, D> node) {
        m_Leafs.addAll(node.getLeafs());
        for (ITreeNode<S, D> child : node.getChildren()) {
            collectLeafs(child);
        }
    }

    private void recalcSelected() {
        setSelected(m_Leafs.stream().anyMatch(SelectableData::isSelected));
    }

    public String getName() {
        return m_Name;
    }
}
