/*
 * Builds each configuration panel from the item a script creates and drives it the way a user
 * would. The load helper writes a one-device project with L1 and L2 voltages on 5 January and
 * loads the script. panel asks GuiWindow for the item's component, and find looks up child
 * components by their Swing name. All panel work runs inside edt on the event dispatch thread.
 * Assertions then check the item's elements, or the file a panel saved.
 */
package de.com.galvezo.richclient.node;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.com.galvezo.core.ConfigurationItemTimerangeLimited;
import de.com.galvezo.core.api.IHeatmapConfigurationItem;
import de.com.galvezo.core.api.ILayoutConfigurationItem;
import de.com.galvezo.core.api.ILoadTemplateConfigurationItem;
import de.com.galvezo.core.api.ISaveTemplateConfigurationItem;
import de.com.galvezo.core.conf.LayoutConfigurationItemImpl;
import de.com.galvezo.core.conf.ValueExportConfigItem;
import de.janitza.pasw.configuration.Element;
import de.janitza.pasw.configuration.spi.IConfigurationItem;
import de.janitza.pasw.configurationitems.spi.IValueListItem;
import de.janitza.pasw.scripting.gridvis.script.api.GridVisScriptConfiguration;
import de.janitza.pasw.standin.GuiWindow;
import de.janitza.pasw.standin.Launcher;
import de.janitza.pasw.treenode.api.node.IExpandBehavior;
import de.janitza.pasw.value.core.api.IValue;
import de.janitza.pasw.value.core.persistence.IValuePersistence;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.explorer.ExplorerManager;
import org.openide.nodes.Node;
import org.openide.util.Lookup;

/**
 * Each panel made by its factory from the item a script creates, driven through its components.
 */
public class PanelTest {

    /**
     * The threshold table script, used by every test here except the heatmap one.
     */
    private static final String TABLE = "pqtable-PQTable";

    @Rule
    public TemporaryFolder m_Tmp = new TemporaryFolder();

    /** The script's items on a project of one device with L1 and L2 voltages in January 2026, loaded from the properties. */
    private Launcher.Run load(String script, String properties) throws Exception {
        Path folder = m_Tmp.getRoot().toPath();
        Files.writeString(folder.resolve("devices.csv"), "Dev A;MEASURING\n");
        // There is one point per phase, on 5 January, with minimum, average and maximum 230, 231
        // and 232.
        Files.writeString(folder.resolve("measurements.csv"),
                "Dev A;U_LN_L1;2026-01-05T12:00:00;230;231;232\nDev A;U_LN_L2;2026-01-05T12:00:00;230;231;232\n");
        // The range covers all of January. The caller's properties are appended last, so each of
        // its lines must end with "\n".
        Files.writeString(folder.resolve(script + ".properties"), "timerange.start=2026-01-01T00:00:00\n"
                + "timerange.end=2026-01-31T23:59:59\noutput.file=" + folder.resolve("out.xlsx") + "\n" + properties);
        Launcher.Run run = new Launcher.Run(folder, script);
        run.load();
        return run;
    }

    private static <T> T item(Launcher.Run run, Class<T> type) {
        // GridVisScriptConfiguration wraps the run's items and returns the one of the given type.
        return new GridVisScriptConfiguration(run.m_Items).getConfigurationItem(type);
    }

    /** The component the item's factory makes (the factories want the event dispatch thread). */
    private static JComponent panel(IConfigurationItem item) {
        return GuiWindow.createComponent(item);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Component> T find(Container c, String name) {
        for (Component k : c.getComponents()) {
            T found = name.equals(k.getName()) ? (T) k : k instanceof Container ? find((Container) k, name) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void edt(Callable<?> job) throws Exception {
        // invokeAndWait blocks until the job has run. Checked exceptions are wrapped in
        // IllegalStateException because a Runnable cannot throw them, and assertion errors from
        // the job still fail the test.
        SwingUtilities.invokeAndWait(() -> {
            try {
                job.call();
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
        });
    }

    private static Set<String> ids(ValueExportConfigItem item) {
        IValuePersistence pers = Lookup.getDefault().lookup(IValuePersistence.class);
        // Collected as a set, so each value id counts once, in no order.
        return item.getListItems().stream().map(v -> pers.getValueId(v.getValue())).collect(Collectors.toSet());
    }

    @Test
    public void typingOverAHeatmapThresholdSetsTheItemsElementAndEmptyingTheFieldKeepsANumberThatSaves() throws Exception {
        // The properties add nothing, so the heatmap thresholds keep the script's own defaults.
        Launcher.Run run = load("pqheatmap-PQHeatmap", "");
        IHeatmapConfigurationItem item = item(run, IHeatmapConfigurationItem.class);
        edt(() -> {
            JTextField field = find(panel(item), "tfThreshold1");
            // Inserting "5" makes the text "90.05", and the item takes it at once, before any
            // focus change.
            field.replaceSelection("5");
            assertEquals(90.05, item.getThreshold1().getValue(), 0);
            field.setCaretPosition(0);
            // "1." at the start would make "1.90.05", which is not a number. The edit is refused
            // and both the text and the item stay at 90.05.
            field.replaceSelection("1.");
            assertEquals("90.05", field.getText());
            field.selectAll();
            field.replaceSelection("7");
            assertEquals(7.0, item.getThreshold1().getValue(), 0);
            field.selectAll();
            // This empties the field. The check after the job shows the item keeps 7.0, and save
            // must then succeed with it.
            field.replaceSelection("");
            return null;
        });
        assertEquals(7.0, item.getThreshold1().getValue(), 0);
        run.save();
    }

    @Test
    public void layoutDescriptionDateSwitchAndPatternReachTheItemAndThePatternsFollowTheTimeRange() throws Exception {
        Launcher.Run run = load(TABLE, "");
        ILayoutConfigurationItem layout = item(run, ILayoutConfigurationItem.class);
        ConfigurationItemTimerangeLimited range = item(run, ConfigurationItemTimerangeLimited.class);
        edt(() -> {
            JComponent panel = panel(layout);
            PanelTest.<JTextField>find(panel, "tfDesc").replaceSelection("Plant A");
            // One click toggles the switch, and the item reads false afterwards.
            PanelTest.<AbstractButton>find(panel, "cbDateInReport").doClick();
            JComboBox<?> patterns = find(panel, "cbPattern");
            // With the January range, the combo box offers a single pattern.
            assertEquals(1, patterns.getItemCount());
            range.getEndTime().setValue(LocalDateTime.parse("2026-01-30T23:59:59"));
            // The layout item only learns of the new end through the range's validate. After
            // validate, a range ending on 30 January leaves no valid pattern.
            range.validate();
            assertEquals(LayoutConfigurationItemImpl.PATTERN_INVALID, (int) layout.getPattern().getValue());
            range.getEndTime().setValue(LocalDateTime.parse("2026-12-31T23:59:59"));
            range.validate();
            // A whole-year range offers two patterns. Selecting index 1 stores 1, which
            // getSelectedPatternOption maps to PATTERN_YEAR_BY_MONTH.
            assertEquals(2, patterns.getItemCount());
            patterns.setSelectedIndex(1);
            return null;
        });
        assertEquals("Plant A", layout.getDesc().getValue());
        assertFalse(layout.getDateInReport().getValue());
        assertEquals(1, (int) layout.getPattern().getValue());
        assertEquals(LayoutConfigurationItemImpl.PATTERN_YEAR_BY_MONTH, layout.getSelectedPatternOption());
    }

    @Test
    public void tickingAPhaseOffDropsItsValuesFromTheThresholdList() throws Exception {
        Launcher.Run run = load(TABLE, "");
        ValueExportConfigItem values = item(run, ValueExportConfigItem.class);
        // The list holds only the values with data: the L1 and L2 voltages.
        assertEquals(Set.of("U_LN_L1", "U_LN_L2"), ids(values));
        edt(() -> {
            // The click unticks L1, so its voltage leaves the threshold list and L2 remains.
            PanelTest.<AbstractButton>find(panel(item(run, ILoadTemplateConfigurationItem.class)), "cbPhaseL1").doClick();
            return null;
        });
        assertEquals(Set.of("U_LN_L2"), ids(values));
    }

    @Test
    public void theSavePanelsChosenPathReachesSaveConfiguration() throws Exception {
        // One export entry for U_LN_L1, so the saved file has a value to name.
        Launcher.Run run = load(TABLE, "EXPORT.0.ival=U_LN_L1\n"
                + "EXPORT.0.export=230.0;DEFAULT;10.0;10.0;95.0;true;AVG;0.0;DEFAULT;0.0;0.0;0.0;false;AVG\n");
        File chosen = new File(m_Tmp.getRoot(), "mine");
        edt(() -> {
            JComponent panel = panel(item(run, ISaveTemplateConfigurationItem.class));
            // The private chooser is swapped by reflection for one that selects "mine" and
            // approves without opening a dialog.
            Field chooser = SaveTemplatePanel.class.getDeclaredField("m_FileChooser");
            chooser.setAccessible(true);
            chooser.set(panel, new JFileChooser() {
                @Override
                public int showSaveDialog(Component parent) {
                    setSelectedFile(chosen);
                    return APPROVE_OPTION;
                }
            });
            PanelTest.<AbstractButton>find(panel, "btnSave").doClick();
            return null;
        });
        // The chosen name "mine" is saved as "mine.xml".
        assertTrue(Files.readString(m_Tmp.getRoot().toPath().resolve("mine.xml")).contains("<Name>U_LN_L1</Name>"));
    }

    @Test
    public void aThresholdNodesPropertiesReadAndWriteTheItemsElementsAndSelectTheLeaf() throws Exception {
        ValueExportConfigItem values = item(load(TABLE, ""), ValueExportConfigItem.class);
        IValuePersistence pers = Lookup.getDefault().lookup(IValuePersistence.class);
        IValueListItem v = values.getListItems().stream().filter(i -> "U_LN_L1".equals(pers.getValueId(i.getValue())))
                .findFirst().get();
        edt(() -> {
            JComponent tree = panel(values);
            Node leaf = null;
            // getNodes(true) makes each group build its children before they are searched. The
            // leaf is the last child whose lookup holds U_LN_L1's IValue.
            for (Node group : ((ExplorerManager.Provider) tree).getExplorerManager().getRootContext().getChildren().getNodes(true)) {
                for (Node n : group.getChildren().getNodes(true)) {
                    leaf = v.getValue().equals(n.getLookup().lookup(IValue.class)) ? n : leaf;
                }
            }
            java.util.Map<String, Node.Property<?>> props = new java.util.HashMap<>();
            for (Node.PropertySet set : leaf.getPropertySets()) {
                for (Node.Property<?> p : set.getProperties()) {
                    props.put(p.getName(), p);
                }
            }
            // The leaf does not ask to expand until a property has been written. After that write
            // it expands and shows a bold display name.
            assertFalse(((IExpandBehavior) leaf).shouldExpand());
            check(props.get("nominalvalueElementProperty"), values.getNominalValue(v), 230.0, 230.0, 231.0, 231.0);
            assertTrue(((IExpandBehavior) leaf).shouldExpand());
            assertTrue(leaf.getHtmlDisplayName().contains("<b>"));
            String rel = Bundle.GalveZo_ThresholdValues_MeasureType_Relative();
            String abs = Bundle.GalveZo_ThresholdValues_MeasureType_Absolute();
            // "" picks the set 1 properties and getters, and "2" picks those of set 2.
            for (String s : new String[]{"", "2"}) {
                boolean one = s.isEmpty();
                check(props.get("nominalvalueElementProperty" + s), one ? values.getNominalValue(v) : values.getNominalValue2(v), 400.0, 400.0, 401.0, 401.0);
                // The relative property takes and shows the bundle's text. Writing the relative
                // text stores true, and an element set to false reads back as the absolute text.
                check(props.get("relativeElementProperty" + s), one ? values.getRelative(v) : values.getRelative2(v), rel, true, false, abs);
                check(props.get("minimumElementProperty" + s), one ? values.getMinimum(v) : values.getMinimum2(v), 5.0, 5.0, 6.0, 6.0);
                check(props.get("maximumElementProperty" + s), one ? values.getMaximum(v) : values.getMaximum2(v), 7.0, 7.0, 8.0, 8.0);
                check(props.get("toleranceElementProperty" + s), one ? values.getSignificance(v) : values.getSignificance2(v), 95.0, 95.0, 99.0, 99.0);
                check(props.get("valuetypeElementProperty" + s), one ? values.getMeasureType(v) : values.getMeasureType2(v), "MAX", "MAX", "MIN", "MIN");
            }
            return null;
        });
    }

    /** Writing the property sets the element; setting the element is what the property reads. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void check(Node.Property p, Element<?> element, Object write, Object stored, Object set, Object read)
            throws Exception {
        // Each check writes through the property and reads the element, then sets the element and
        // reads the property. The test's later values (401, 6, 8, 99, MIN) therefore differ from
        // the ones written, so each direction is checked on its own.
        p.setValue(write);
        assertEquals(p.getName(), stored, element.getValue());
        ((Element) element).setValue(set);
        assertEquals(p.getName(), read, p.getValue());
    }
}
