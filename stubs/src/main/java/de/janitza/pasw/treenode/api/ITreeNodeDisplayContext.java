// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.treenode.api;

import org.openide.nodes.Node;
import org.openide.util.Lookup;

/**
 * What a tree display shows: its root node (asked again on each rebuild) and, in its lookup,
 * the behaviours of the display (columns, title, list item).
 */
public interface ITreeNodeDisplayContext {
    Node getRootNode();

    Lookup getLookup();
}
