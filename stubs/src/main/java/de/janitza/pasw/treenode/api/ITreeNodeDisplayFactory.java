// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.treenode.api;

import javax.swing.JComponent;

/**
 * Makes the component that shows the root node of a context as a tree table.
 */
public interface ITreeNodeDisplayFactory {
    JComponent create(ITreeNodeDisplayContext ctx);
}
