// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.configurationitems;

import de.janitza.pasw.configuration.Element;
import de.janitza.pasw.configuration.spi.IConfigLoader;
import de.janitza.pasw.configuration.spi.IConfigSaver;
import de.janitza.pasw.configurationitems.spi.FileAction;
import de.janitza.pasw.configurationitems.spi.FileExtensionDescription;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The host's output file: a path (relative paths from the working folder) and what to do with a
 * file that exists (FileAction). Keys: "output.file" (the path), "output.action" (None, AppendDate
 * or Override; the first allowed action where absent).
 */
public class ConfigurationItemOutputFile extends AbstractConfigurationItem {

    public static final String KEY_FILE = "output.file";
    public static final String KEY_ACTION = "output.action";

    private final List<FileExtensionDescription> m_Extensions;
    private final boolean m_MustExist;
    private final boolean m_AddExtension;
    private EnumSet<FileAction> m_ActionStates = EnumSet.allOf(FileAction.class);
    private final Element<String> m_FilePath = new Element<>("PATH");
    private final Element<FileAction> m_FileAction = new Element<>("FILEACTION");

    /**
     * @param extensions the kinds of file offered; the path must end with one of their extensions
     * @param mustExist whether the file must exist already
     * @param addExtension whether a path without extension gets the first offered extension
     */
    public ConfigurationItemOutputFile(List<FileExtensionDescription> extensions, boolean mustExist, boolean addExtension) {
        m_Extensions = new ArrayList<>(extensions);
        m_MustExist = mustExist;
        m_AddExtension = addExtension;
        m_FilePath.setDefaultValue("");
        m_FileAction.setDefaultValue(FileAction.values()[0]);
        putElementAndAddPCListener(m_FilePath);
        putElementAndAddPCListener(m_FileAction);
        initWithDefaults();
    }

    @Override
    public String getName() {
        return "OutputFile";
    }

    @Override
    public String getDisplayName() {
        return "Output file";
    }

    /** Allows these actions; the first of them becomes the default. */
    public void setActionStates(EnumSet<FileAction> actions) {
        m_ActionStates = EnumSet.copyOf(actions);
        m_FileAction.setDefaultValue(m_ActionStates.iterator().next());
        if (!m_ActionStates.contains(m_FileAction.getValue())) {
            m_FileAction.setValue(m_FileAction.getDefaultValue());
        }
    }

    public List<FileExtensionDescription> getExtensions() {
        return new ArrayList<>(m_Extensions);
    }

    public Element<FileAction> getFileAction() {
        return m_FileAction;
    }

    private String getExtendedPath() {
        String path = m_FilePath.getValue() == null ? "" : m_FilePath.getValue().trim();
        String name = Paths.get(path).getFileName() == null ? "" : Paths.get(path).getFileName().toString();
        if (m_AddExtension && !name.isEmpty() && !name.contains(".") && !m_Extensions.isEmpty()) {
            path = path + "." + m_Extensions.get(0).getExtensions()[0];
        }
        return path;
    }

    /**
     * @return the absolute path of the file to write: the path (with the first offered extension
     * where it has none and that is wanted), with "_" and today's date (yyyy-MM-dd) put before the
     * extension for FileAction.AppendDate
     */
    public String getComputedFilename() {
        String path = getExtendedPath();
        if (m_FileAction.getValue() == FileAction.AppendDate) {
            int slash = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
            int dot = path.lastIndexOf('.');
            String date = "_" + LocalDate.now();
            path = dot > slash ? path.substring(0, dot) + date + path.substring(dot) : path + date;
        }
        return Paths.get(path).toAbsolutePath().toString();
    }

    @Override
    public void load(IConfigLoader loader) {
        m_FilePath.setValue(loader.getValue(KEY_FILE, m_FilePath.getDefaultValue()));
        String action = loader.getValue(KEY_ACTION);
        FileAction fileAction = m_FileAction.getDefaultValue();
        if (action != null && !action.isBlank()) {
            fileAction = Arrays.stream(FileAction.values())
                    .filter(a -> a.name().equalsIgnoreCase(action.trim()))
                    .findFirst().orElse(null);
        }
        m_FileAction.setValue(fileAction);
    }

    @Override
    public void save(IConfigSaver saver) {
        saver.putValue(KEY_FILE, m_FilePath.getValue());
        saver.putValue(KEY_ACTION, m_FileAction.getValue() == null ? null : m_FileAction.getValue().name());
    }

    /**
     * Fails where the path is empty, has none of the offered extensions, its folder does not exist
     * (or, where wanted, the file), or the action is not allowed.
     */
    @Override
    public boolean validate() {
        m_FilePath.resetFailure();
        m_FileAction.resetFailure();
        String path = getExtendedPath();
        String extensions = m_Extensions.stream().flatMap(e -> Arrays.stream(e.getExtensions()))
                .collect(Collectors.joining(", "));
        if (path.isEmpty()) {
            m_FilePath.setFailure(true, KEY_FILE + " is not set");
        } else if (!m_Extensions.isEmpty() && m_Extensions.stream().noneMatch(e -> e.accepts(path))) {
            m_FilePath.setFailure(true, KEY_FILE + "=" + path + " ends with none of: " + extensions);
        } else {
            Path file = Paths.get(path).toAbsolutePath();
            if (m_MustExist && !Files.exists(file)) {
                m_FilePath.setFailure(true, file + " does not exist");
            } else if (file.getParent() != null && !Files.isDirectory(file.getParent())) {
                m_FilePath.setFailure(true, "The folder " + file.getParent() + " does not exist");
            }
        }
        if (m_FileAction.getValue() == null || !m_ActionStates.contains(m_FileAction.getValue())) {
            m_FileAction.setFailure(true, KEY_ACTION + " must be one of: " + m_ActionStates.stream()
                    .map(Enum::name).collect(Collectors.joining(", ")));
        }
        return !m_FilePath.hasFailure() && !m_FileAction.hasFailure();
    }

    @Override
    protected void buildSummary() {
        setSummary(m_FilePath.getValue() + " (" + m_FileAction.getValue() + ")");
    }
}
