// Stand-in of the host program (stubs/): its launcher, not the host's code.
package de.janitza.pasw.standin;

import de.janitza.pasw.configuration.Element;
import de.janitza.pasw.configuration.io.PropertiesConfig;
import de.janitza.pasw.configuration.spi.IConfigurationItem;
import de.janitza.pasw.configurationitems.ConfigurationItemOutputFile;
import de.janitza.pasw.scripting.gridvis.script.api.GridVisScriptConfiguration;
import de.janitza.pasw.scripting.gridvis.script.api.IGridVisScript;
import de.janitza.pasw.scripting.gridvis.script.api.rewi.IDataExportProperties;

import java.awt.Image;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.openide.util.Lookup;

/**
 * The host's part, no more: lists the scripts the services find and runs one on a project folder.
 * <pre>
 * list
 * run &lt;project&gt; &lt;script&gt; [--gui]
 * </pre>
 */
public final class Launcher {

    private Launcher() {
    }

    public static void main(String[] args) throws Exception {
        if (args.length == 1 && args[0].equals("list")) {
            list(System.out);
        } else if (args.length >= 3 && args[0].equals("run")) {
            boolean gui = args.length > 3 && args[3].equals("--gui");
            Run run = new Run(Paths.get(args[1]), args[2]);
            if (gui) {
                GuiWindow.show(run);
                return;
            }
            System.exit(run.loadAndExecute(System.out) ? 0 : 1);
        } else {
            System.err.println("usage: list | run <project> <script> [--gui]");
            System.exit(2);
        }
    }

    /** Every script the services find, with its texts and data export properties. */
    public static void list(PrintStream out) {
        for (IGridVisScript script : Lookup.getDefault().lookupAll(IGridVisScript.class)) {
            IDataExportProperties props = script.getReWiProperties();
            Image preview = props.getPreview();
            out.println(script.getUniqueName());
            out.println("  name:        " + script.getDisplayName());
            out.println("  description: " + script.getDescription());
            out.println("  group: " + props.getGroup() + ", rating: " + props.getRating()
                    + ", devices: " + props.getDeviceSelectMode());
            out.println("  formats: " + props.getSupportedFormats().stream()
                    .map(Object::toString).collect(Collectors.joining(", ")));
            out.println("  preview: " + (preview == null ? "none"
                    : preview.getWidth(null) + "x" + preview.getHeight(null)));
        }
    }

    public static IGridVisScript findScript(String uniqueName) {
        for (IGridVisScript script : Lookup.getDefault().lookupAll(IGridVisScript.class)) {
            if (script.getUniqueName().equals(uniqueName)) {
                return script;
            }
        }
        throw new IllegalArgumentException("no script " + uniqueName);
    }

    /** One script on one project: its items, loaded from and saved to the project's properties. */
    public static final class Run {
        public final ProjectFolder m_Project;
        public final IGridVisScript m_Script;
        public final List<IConfigurationItem> m_Items;
        public final Path m_Properties;

        public Run(Path folder, String uniqueName) throws IOException {
            m_Project = new ProjectFolder(folder);
            m_Script = findScript(uniqueName);
            DataProvider provider = new DataProvider(m_Project);
            m_Items = new ArrayList<>(m_Script.createConfigurationItems(provider));
            m_Items.forEach(provider::provide);
            m_Properties = folder.resolve(uniqueName + ".properties");
        }

        /** Loads each item and validates it in list order, then all again. */
        public void load() throws IOException {
            PropertiesConfig config = PropertiesConfig.read(m_Properties);
            for (IConfigurationItem item : m_Items) {
                item.load(config);
                item.validate();
            }
        }

        /** @return the failure messages of the items that do not validate */
        public List<String> validate() {
            List<String> failures = new ArrayList<>();
            for (IConfigurationItem item : m_Items) {
                if (!item.validate()) {
                    List<String> messages = new ArrayList<>();
                    for (Element<?> e : item.getElements()) {
                        if (e.hasFailure() && !e.getFailureMessage().isEmpty()
                                && !messages.contains(e.getFailureMessage())) {
                            messages.add(e.getFailureMessage());
                        }
                    }
                    failures.add(item.getDisplayName() + ": "
                            + (messages.isEmpty() ? "invalid" : String.join("; ", messages)));
                }
            }
            return failures;
        }

        /** Executes the script; @return the output file's path */
        public String execute() throws Exception {
            GridVisScriptConfiguration conf = new GridVisScriptConfiguration(m_Items);
            m_Script.execute(conf);
            return conf.getConfigurationItem(ConfigurationItemOutputFile.class).getComputedFilename();
        }

        public void save() throws IOException {
            PropertiesConfig config = new PropertiesConfig();
            m_Items.forEach(item -> item.save(config));
            config.write(m_Properties);
        }

        boolean loadAndExecute(PrintStream out) throws Exception {
            load();
            List<String> failures = validate();
            if (!failures.isEmpty()) {
                failures.forEach(out::println);
                return false;
            }
            out.println(execute());
            return true;
        }
    }
}
