// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.project.value.tree;

import de.janitza.pasw.value.core.api.IValue;
import de.janitza.pasw.value.core.format.valuename.IValueNameFormatterFactory;

import java.util.Comparator;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

import org.openide.nodes.Children;
import org.openide.nodes.Node;

/**
 * Builds a node tree of values from domain leaves: lays the leaves out in inner tree nodes, makes
 * the domain object of each inner node and the nodes of both through the creators it is handed.
 *
 * @param <S> domain type of the sub-trees
 * @param <D> domain type of the leaves
 */
public interface IValueTreeBuilder<S, D> {

    void setLeafs(List<D> leafs);

    void setIValueAccessor(Function<D, IValue> accessor);

    /** The layout of the tree; "Default" groups the leaves by value name under one root. */
    void setTreeLayoutName(String name);

    void setDomainLeafToLeafNode(Function<D, Node> leafToNode);

    void setSort(Comparator<D> sort);

    void setIValueNameFormatterFactory(IValueNameFormatterFactory factory);

    void setDomainTreeToNode(BiFunction<S, Children, Node> treeToNode);

    void setDomainTreeCreator(Function<ITreeNode<S, D>, S> treeCreator);

    /** @return the root node */
    Node build();

    interface Factory {
        <S, D> IValueTreeBuilder<S, D> createIValueTreeBuilder();
    }
}
