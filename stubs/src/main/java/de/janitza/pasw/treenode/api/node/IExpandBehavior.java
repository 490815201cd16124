// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.treenode.api.node;

/**
 * A node that asks the tree display to show it: the display expands the path to it.
 */
public interface IExpandBehavior {
    boolean shouldExpand();
}
