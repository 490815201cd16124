// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.treenode.api.behavior;

/**
 * The title of a tree display: the header of its tree column.
 */
@FunctionalInterface
public interface ISupportsTitle {
    String getTitle();
}
