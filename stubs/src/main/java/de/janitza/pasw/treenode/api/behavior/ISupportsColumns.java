// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.treenode.api.behavior;

/**
 * The property columns of a tree display: pairs of property name and column title.
 */
@FunctionalInterface
public interface ISupportsColumns {
    String[] getColumns();
}
