// Stand-in of the host program (stubs/): its configuration window, not the host's code.
package de.janitza.pasw.standin;

import de.janitza.pasw.configuration.spi.IConfigSubComponentFactory;
import de.janitza.pasw.configuration.spi.IConfigurationItem;
import de.janitza.pasw.configuration.spi.IProvidesComponentFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * The items of one script run in one window: each item of the plug-in shows the component its
 * factory makes; the host's own items show their setting from the properties. Run validates,
 * executes and saves the configuration back to the properties file.
 */
public final class GuiWindow {

    private GuiWindow() {
    }

    public static void show(Launcher.Run run) throws Exception {
        run.load();
        SwingUtilities.invokeAndWait(() -> {
            JFrame frame = new JFrame(run.m_Script.getDisplayName());
            frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
            JPanel items = new JPanel();
            items.setLayout(new BoxLayout(items, BoxLayout.Y_AXIS));
            Map<IConfigurationItem, JLabel> failureLabels = new LinkedHashMap<>();
            for (IConfigurationItem item : run.m_Items) {
                JComponent panel = createComponent(item);
                if (panel == null) {
                    panel = new JLabel(item.getSummary());
                }
                JPanel box = new JPanel(new BorderLayout());
                box.setBorder(BorderFactory.createTitledBorder(item.getDisplayName()));
                box.add(panel, BorderLayout.CENTER);
                JLabel failure = new JLabel();
                failure.setForeground(Color.RED);
                failureLabels.put(item, failure);
                box.add(failure, BorderLayout.SOUTH);
                items.add(box);
            }
            JButton runButton = new JButton("Run");
            runButton.addActionListener(e -> runAndSave(frame, run, failureLabels));
            Box buttons = Box.createHorizontalBox();
            buttons.add(Box.createHorizontalGlue());
            buttons.add(runButton);
            JScrollPane scroll = new JScrollPane(items);
            scroll.getVerticalScrollBar().setUnitIncrement(16);
            frame.getContentPane().add(scroll, BorderLayout.CENTER);
            frame.getContentPane().add(buttons, BorderLayout.SOUTH);
            frame.setSize(900, 900);
            frame.setVisible(true);
        });
    }

    /** @return the component the item's factory makes, or null where the item has no panel */
    public static JComponent createComponent(IConfigurationItem item) {
        if (!(item instanceof IProvidesComponentFactory)) {
            return null;
        }
        for (IConfigSubComponentFactory factory : ((IProvidesComponentFactory) item)
                .getComponentFactoryLookup().lookupAll(IConfigSubComponentFactory.class)) {
            if (factory.getTargetClass().isInstance(item)) {
                return factory.createNew(item);
            }
        }
        return null;
    }

    /** Each item's failure messages show under its panel; Run executes only where none fails. */
    private static void runAndSave(JFrame frame, Launcher.Run run, Map<IConfigurationItem, JLabel> failureLabels) {
        List<String> failures = run.validate();
        failureLabels.forEach((item, label) -> label.setText(failures.stream()
                .filter(f -> f.startsWith(item.getDisplayName() + ": "))
                .map(f -> f.substring(item.getDisplayName().length() + 2)).findFirst().orElse("")));
        if (!failures.isEmpty()) {
            JOptionPane.showMessageDialog(frame, String.join("\n", failures), "Run",
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        try {
            String file = run.execute();
            run.save();
            JOptionPane.showMessageDialog(frame, "Written: " + file);
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(frame, String.valueOf(ex.getMessage()), "Run",
                    JOptionPane.ERROR_MESSAGE);
        }
    }
}
