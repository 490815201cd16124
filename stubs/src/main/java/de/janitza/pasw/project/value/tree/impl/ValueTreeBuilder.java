// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.project.value.tree.impl;

import de.janitza.pasw.project.value.tree.ITreeNode;
import de.janitza.pasw.project.value.tree.IValueTreeBuilder;
import de.janitza.pasw.value.core.api.IValue;
import de.janitza.pasw.value.core.format.valuename.IValueNameFormatterFactory;
import de.janitza.pasw.value.core.format.valuename.Style;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

import org.openide.nodes.Children;
import org.openide.nodes.Node;

/**
 * The "Default" layout: one root whose children are the value names (as the name formatter gives
 * them, without the Type), each holding its leaves. Leaves are sorted by the given comparator and
 * the groups follow the order of their first leaf.
 */
class ValueTreeBuilder<S, D> implements IValueTreeBuilder<S, D> {
    static final String LAYOUT_DEFAULT = "Default";
    static final String ROOT_NAME = "Values";

    private List<D> m_Leafs = Collections.emptyList();
    private Function<D, IValue> m_ValueAccessor;
    private Function<D, Node> m_LeafToNode;
    private Comparator<D> m_Sort;
    private IValueNameFormatterFactory m_NameFormatterFactory;
    private BiFunction<S, Children, Node> m_TreeToNode;
    private Function<ITreeNode<S, D>, S> m_TreeCreator;

    @Override
    public void setLeafs(List<D> leafs) {
        m_Leafs = leafs;
    }

    @Override
    public void setIValueAccessor(Function<D, IValue> accessor) {
        m_ValueAccessor = accessor;
    }

    @Override
    public void setTreeLayoutName(String name) {
        if (!LAYOUT_DEFAULT.equals(name)) {
            throw new IllegalArgumentException("Unknown tree layout: " + name);
        }
    }

    @Override
    public void setDomainLeafToLeafNode(Function<D, Node> leafToNode) {
        m_LeafToNode = leafToNode;
    }

    @Override
    public void setSort(Comparator<D> sort) {
        m_Sort = sort;
    }

    @Override
    public void setIValueNameFormatterFactory(IValueNameFormatterFactory factory) {
        m_NameFormatterFactory = factory;
    }

    @Override
    public void setDomainTreeToNode(BiFunction<S, Children, Node> treeToNode) {
        m_TreeToNode = treeToNode;
    }

    @Override
    public void setDomainTreeCreator(Function<ITreeNode<S, D>, S> treeCreator) {
        m_TreeCreator = treeCreator;
    }

    @Override
    public Node build() {
        final List<D> sorted = new ArrayList<>(m_Leafs);
        if (m_Sort != null) {
            sorted.sort(m_Sort);
        }
        final Map<String, List<D>> byName = new LinkedHashMap<>();
        for (D leaf : sorted) {
            final String name = m_NameFormatterFactory.forValue(Style.Long).format(m_ValueAccessor.apply(leaf));
            byName.computeIfAbsent(name, n -> new ArrayList<>()).add(leaf);
        }

        final List<ITreeNode<S, D>> groups = new ArrayList<>();
        byName.forEach((name, leafs) -> groups.add(new TreeNode<>(name, leafs, Collections.emptyList())));
        final ITreeNode<S, D> root = new TreeNode<>(ROOT_NAME, Collections.emptyList(), groups);
        return toNode(root);
    }

    private Node toNode(ITreeNode<S, D> treeNode) {
        final List<Node> nodes = new ArrayList<>();
        for (ITreeNode<S, D> child : treeNode.getChildren()) {
            nodes.add(toNode(child));
        }
        for (D leaf : treeNode.getLeafs()) {
            nodes.add(m_LeafToNode.apply(leaf));
        }
        final Children.Array children = new Children.Array();
        children.add(nodes.toArray(new Node[0]));
        return m_TreeToNode.apply(m_TreeCreator.apply(treeNode), children);
    }

    private static class TreeNode<S, D> implements ITreeNode<S, D> {
        private final String m_Name;
        private final List<D> m_Leafs;
        private final List<ITreeNode<S, D>> m_Children;

        TreeNode(String name, List<D> leafs, List<ITreeNode<S, D>> children) {
            m_Name = name;
            m_Leafs = Collections.unmodifiableList(leafs);
            m_Children = Collections.unmodifiableList(children);
        }

        @Override
        public String getName() {
            return m_Name;
        }

        @Override
        public List<D> getLeafs() {
            return m_Leafs;
        }

        @Override
        public List<ITreeNode<S, D>> getChildren() {
            return m_Children;
        }
    }
}
