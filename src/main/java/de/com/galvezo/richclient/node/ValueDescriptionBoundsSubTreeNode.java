/*
 * Node for a ValueDescriptionBoundsSubTree with the given children. It calls recalcName once the
 * base constructor finishes, so the label is set at creation.
 */
package de.com.galvezo.richclient.node;

import de.janitza.pasw.tree.node.ui.SelectablesSubTreeNode;

import org.openide.nodes.Children;

public class ValueDescriptionBoundsSubTreeNode extends SelectablesSubTreeNode<ValueDescriptionBoundsSubTree> {
    public ValueDescriptionBoundsSubTreeNode(final ValueDescriptionBoundsSubTree target, final Children chld) {
        super(target, chld);
        
        this.recalcName();
    }

}
