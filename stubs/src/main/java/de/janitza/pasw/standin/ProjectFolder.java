// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.standin;

import de.janitza.pasw.database.DeviceInformation;
import de.janitza.pasw.value.core.format.valuename.ValueNameFormatterFactory;
import de.janitza.pasw.value.core.format.ValueFormatContextProvider;
import de.janitza.pasw.value.core.relation.ValueComparatorFactory;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.netbeans.api.project.Project;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.util.Lookup;
import org.openide.util.lookup.Lookups;

/**
 * A project of the host: a folder with devices.csv and measurements.csv.
 */
public final class ProjectFolder implements Project {

    private final Path m_Folder;
    private final List<DeviceInformation> m_Devices = new ArrayList<>();
    private final Lookup m_Lookup;

    public ProjectFolder(Path folder) throws IOException {
        m_Folder = folder;
        for (String line : Files.readAllLines(folder.resolve("devices.csv"), StandardCharsets.UTF_8)) {
            String[] parts = line.split(";");
            if (parts.length == 2 && !line.isBlank()) {
                m_Devices.add(new DeviceInformation(parts[0].trim(),
                        DeviceInformation.Kind.valueOf(parts[1].trim().toUpperCase())));
            }
        }
        m_Lookup = Lookups.fixed(this, new MeasurementStore(folder.resolve("measurements.csv")),
                new ValueNameFormatterFactory(), new ValueFormatContextProvider(), new ValueComparatorFactory());
    }

    public List<DeviceInformation> getDevices() {
        return m_Devices;
    }

    @Override
    public FileObject getProjectDirectory() {
        return FileUtil.toFileObject(m_Folder.toFile());
    }

    @Override
    public Lookup getLookup() {
        return m_Lookup;
    }
}
