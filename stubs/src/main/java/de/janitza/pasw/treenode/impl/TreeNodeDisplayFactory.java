// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.treenode.impl;

import de.janitza.pasw.configuration.spi.IConfigurationItem;
import de.janitza.pasw.treenode.api.ITreeNodeDisplayContext;
import de.janitza.pasw.treenode.api.ITreeNodeDisplayFactory;
import de.janitza.pasw.treenode.api.behavior.ISupportsColumns;
import de.janitza.pasw.treenode.api.behavior.ISupportsListItem;
import de.janitza.pasw.treenode.api.behavior.ISupportsTitle;
import de.janitza.pasw.treenode.api.node.IExpandBehavior;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.openide.explorer.ExplorerManager;
import org.openide.explorer.propertysheet.PropertySheetView;
import org.openide.explorer.view.OutlineView;
import org.openide.nodes.Node;
import org.openide.util.WeakListeners;

/**
 * Shows the context's root node in an OutlineView: the tree column is headed by the title of
 * ISupportsTitle, the property columns are those ISupportsColumns names; the selected node's
 * property sheet shows beside it. When the item of ISupportsListItem fires "ListItems" the root
 * node is asked again and shown anew.
 */
public class TreeNodeDisplayFactory implements ITreeNodeDisplayFactory {

    @Override
    public JComponent create(ITreeNodeDisplayContext ctx) {
        return new DisplayPanel(ctx);
    }

    private static class DisplayPanel extends JPanel implements ExplorerManager.Provider, PropertyChangeListener {
        private final ExplorerManager m_Manager = new ExplorerManager();
        private final ITreeNodeDisplayContext m_Ctx;
        private final OutlineView m_View;

        DisplayPanel(ITreeNodeDisplayContext ctx) {
            super(new BorderLayout());
            m_Ctx = ctx;

            final ISupportsTitle title = ctx.getLookup().lookup(ISupportsTitle.class);
            m_View = new OutlineView(title != null ? title.getTitle() : "");
            final ISupportsColumns columns = ctx.getLookup().lookup(ISupportsColumns.class);
            if (columns != null) {
                m_View.setPropertyColumns(columns.getColumns());
            }
            m_View.getOutline().setRootVisible(false);
            add(m_View, BorderLayout.CENTER);
            // the selected node's whole property sheet, as the host's properties window shows it
            final PropertySheetView sheet = new PropertySheetView();
            sheet.setPreferredSize(new Dimension(320, 0));
            add(sheet, BorderLayout.EAST);

            final ISupportsListItem listItem = ctx.getLookup().lookup(ISupportsListItem.class);
            if (listItem != null) {
                final IConfigurationItem item = listItem.getListItem();
                item.addPropertyChangeListener(WeakListeners.propertyChange(this, item));
            }
            m_Manager.setRootContext(ctx.getRootNode());
        }

        @Override
        public ExplorerManager getExplorerManager() {
            return m_Manager;
        }

        @Override
        public void addNotify() {
            super.addNotify();
            SwingUtilities.invokeLater(this::expand);
        }

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            if (ISupportsListItem.PROP_LIST_ITEMS.equals(evt.getPropertyName())) {
                SwingUtilities.invokeLater(this::rebuild);
            }
        }

        private void rebuild() {
            m_Manager.setRootContext(m_Ctx.getRootNode());
            if (isDisplayable()) {
                SwingUtilities.invokeLater(this::expand);
            }
        }

        private void expand() {
            expandWanted(m_Manager.getRootContext());
        }

        /** Expands the path to each node that asks for it through IExpandBehavior. */
        private void expandWanted(Node node) {
            if (node instanceof IExpandBehavior && ((IExpandBehavior) node).shouldExpand()) {
                expandPath(node.isLeaf() ? node.getParentNode() : node);
            }
            for (Node child : node.getChildren().getNodes(true)) {
                expandWanted(child);
            }
        }

        private void expandPath(Node node) {
            if (node != null) {
                expandPath(node.getParentNode());
                m_View.expandNode(node);
            }
        }
    }
}
