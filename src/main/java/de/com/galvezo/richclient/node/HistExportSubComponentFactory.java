/*
 * Shows the values of a value export configuration item as a tree view with one extra column.
 * createNew wraps the item in a NodeProvider and passes a display context to the tree node display
 * factory from the global lookup. That context supplies the root node and a fixed lookup holding
 * the list item, title and column behaviors. NodeProvider turns the item's list entries into leaf
 * data, which a value tree builder groups, sorts and names into nodes.
 */
package de.com.galvezo.richclient.node;

import de.com.galvezo.core.api.IValueExportConfigItem;
import de.janitza.pasw.configuration.spi.IConfigSubComponentFactory;
import de.janitza.pasw.configuration.spi.IConfigurationItem;
import de.janitza.pasw.configurationitems.spi.IValueListItem;
import de.janitza.pasw.device.core.value.api.tag.ISourceTag;
import de.janitza.pasw.device.core.value.api.tag.ITimeBaseTag;
import de.janitza.pasw.project.value.tree.IValueTreeBuilder;
import de.janitza.pasw.treenode.api.ITreeNodeDisplayContext;
import de.janitza.pasw.treenode.api.ITreeNodeDisplayFactory;
import de.janitza.pasw.treenode.api.behavior.ISupportsColumns;
import de.janitza.pasw.treenode.api.behavior.ISupportsListItem;
import de.janitza.pasw.treenode.api.behavior.ISupportsTitle;
import de.janitza.pasw.value.core.api.IValue;
import de.janitza.pasw.value.core.format.valuename.IValueNameFormatterFactory;
import de.janitza.pasw.value.core.relation.IValueComparatorFactory;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.netbeans.api.project.Project;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.util.Lookup;
import org.openide.util.lookup.Lookups;

/**
 * Factory to show the technical values of the report (e.g. F300.L1N)
 */
public class HistExportSubComponentFactory implements IConfigSubComponentFactory
{
    @Override
    public JComponent createNew( IConfigurationItem configItem )
    {
        // Must run on the Swing event thread because it creates components; the check only runs
        // when assertions are enabled.
        assert SwingUtilities.isEventDispatchThread() : "must be run in EDT";

        // The cast throws ClassCastException for any item that is not of the type getTargetClass
        // returns.
        final IValueExportConfigItem boundItem = (IValueExportConfigItem) configItem;

        NodeProvider nodeProvider = new NodeProvider( boundItem );

        // Two entries: a property key, followed by the localized headline shown for that column.
        String[] propCols = new String[] { "nominalvalueElementProperty",
                Bundle.GalveZo_ThresholdValues_NominalValue_Headline() };

        ISupportsListItem iSupportsListItem = () ->
        {
            return boundItem;
        };
        ISupportsColumns iSupportsColumns = () ->
        {
            return propCols;
        };
        ISupportsTitle iSupportsTitle = () ->
        {
            return Bundle.GalveZo_ThresholdValues_Values_Headline();
        };
        // A fixed lookup that gives the display the three behaviors; each lambda returns the same
        // object on every call.
        Lookup lkp = Lookups.fixed( iSupportsListItem, iSupportsTitle, iSupportsColumns );

        ITreeNodeDisplayContext ctx = new ITreeNodeDisplayContext()
        {
            @Override
            public Node getRootNode()
            {
                // Delegates on every call, so each call of getRootNode builds a new tree from the
                // item's list as it is at that moment.
                return nodeProvider.getRootNode();
            }

            @Override
            public Lookup getLookup()
            {
                return lkp;
            }
        };

        // Taken from the global default lookup, not from the project lookup that NodeProvider uses
        // for the tree contents.
        ITreeNodeDisplayFactory treeNodeFactory = Lookup.getDefault().lookup( ITreeNodeDisplayFactory.class );

        return treeNodeFactory.create( ctx );
    }

    @Override
    public Class<? extends IConfigurationItem> getTargetClass()
    {
        return IValueExportConfigItem.class;
    }

    public class NodeProvider
    {
        private final IValueExportConfigItem m_ConfigItem;

        public NodeProvider( IValueExportConfigItem cfg )
        {
            m_ConfigItem = cfg;
        }

        /**
         * Baut Tree auf aus dem Threshold des Reports
         */
        public Node getRootNode()
        {
            // A null list yields a single leaf node as a placeholder instead of a tree.
            final List<IValueListItem> valueDescs = m_ConfigItem.getListItems();
            if (null != valueDescs)
            {
                final Project p = m_ConfigItem.getLookup().lookup( Project.class );
                // Services come from the project's lookup when the item's lookup holds a Project,
                // and otherwise from the global default lookup. The same lookup is passed to every
                // leaf node and to buildComparator.
                final Lookup lkp = null != p ? p.getLookup() : Lookup.getDefault();
                final IValueNameFormatterFactory fac = lkp.lookup( IValueNameFormatterFactory.class );

                // Each list entry is paired with the configuration item to form one leaf datum.
                final List<ValueDescriptionBoundsData> collect = valueDescs.stream()
                        .map( vd -> new ValueDescriptionBoundsData( vd, m_ConfigItem ) ).collect( Collectors.toList() );

                IValueTreeBuilder.Factory treeFactory = Lookup.getDefault().lookup( IValueTreeBuilder.Factory.class );

                IValueTreeBuilder<ValueDescriptionBoundsSubTree, ValueDescriptionBoundsData> builder = treeFactory
                        .createIValueTreeBuilder();

                builder.setLeafs( collect );
                builder.setIValueAccessor( vs -> vs.getIValue() );

                builder.setTreeLayoutName( "Default" );

                builder.setDomainLeafToLeafNode( v -> new ValueDescriptionBoundsNode( lkp, v ) );

                builder.setSort( buildComparator( lkp ) );
                builder.setIValueNameFormatterFactory( fac );

                builder.setDomainTreeToNode( ( iValueSelectableParent, children ) -> new ValueDescriptionBoundsSubTreeNode(
                        iValueSelectableParent, children ) );
                builder.setDomainTreeCreator( iValueSelectableParent -> new ValueDescriptionBoundsSubTree(
                        iValueSelectableParent ) );

                return builder.build();
            }
            AbstractNode abstractNode = new AbstractNode( Children.LEAF );
            abstractNode.setDisplayName( "Loading" ); // TODO Translate
            return abstractNode;
        }

        /**
         * Orders leaves by the default value comparator from the given lookup. Ties are broken
         * first by time base, where a missing time base tag counts as 0, and then by source text,
         * where a missing source tag counts as the empty string. For example, if two values are
         * equal under the comparator and only one carries a positive time base, the one without a
         * tag sorts first.
         */
        private Comparator<ValueDescriptionBoundsData> buildComparator( Lookup lkp )
        {
            Comparator<IValue> iValueComp = lkp.lookup( IValueComparatorFactory.class ).getDefault();

            return Comparator.comparing( ValueDescriptionBoundsData::getIValue, iValueComp )
                    .thenComparing( x -> x.getIValue().lookup( ITimeBaseTag.class ).map( ITimeBaseTag::getTimeBase )
                            .orElse( 0 ) )
                    .thenComparing(
                            x -> x.getIValue().lookup( ISourceTag.class ).map( ISourceTag::getSource ).orElse( "" ) );
        }
    }
}
