/*
 * Subtree for ValueDescriptionBoundsData entries whose label is taken from the given tree model's
 * name; all other behaviour comes from SelectablesSubTree.
 */
package de.com.galvezo.richclient.node;

import de.janitza.pasw.project.value.tree.ITreeNode;
import de.janitza.pasw.tree.node.ui.SelectablesSubTree;

public class ValueDescriptionBoundsSubTree
        extends SelectablesSubTree<ValueDescriptionBoundsSubTree, ValueDescriptionBoundsData> {

    public ValueDescriptionBoundsSubTree(ITreeNode<ValueDescriptionBoundsSubTree, ValueDescriptionBoundsData> model) {
        super(model, model.getName());
    }
}
