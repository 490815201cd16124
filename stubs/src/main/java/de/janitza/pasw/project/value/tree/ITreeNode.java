// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.project.value.tree;

import java.util.List;

/**
 * An inner node of a value tree as the builder lays it out: its name, the leaves right below it
 * and its inner child nodes.
 *
 * @param <S> domain type of the sub-trees
 * @param <D> domain type of the leaves
 */
public interface ITreeNode<S, D> {
    String getName();

    List<D> getLeafs();

    List<ITreeNode<S, D>> getChildren();
}
