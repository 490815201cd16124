// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.configuration.io;

import de.janitza.pasw.configuration.spi.IConfigLoader;
import de.janitza.pasw.configuration.spi.IConfigSaver;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

/**
 * A configuration held in java.util.Properties: what the items save, they load back.
 */
public class PropertiesConfig implements IConfigLoader, IConfigSaver {

    private final Properties m_Properties;

    public PropertiesConfig() {
        this(new Properties());
    }

    public PropertiesConfig(Properties properties) {
        m_Properties = properties;
    }

    /** Reads a properties file; a missing file gives an empty configuration. */
    public static PropertiesConfig read(Path file) throws IOException {
        Properties properties = new Properties();
        if (Files.exists(file)) {
            try (InputStream in = Files.newInputStream(file)) {
                properties.load(in);
            }
        }
        return new PropertiesConfig(properties);
    }

    /** Writes the configuration to a properties file, keys in order. */
    public void write(Path file) throws IOException {
        Properties sorted = new Properties() {
            @Override
            public Set<Map.Entry<Object, Object>> entrySet() {
                Map<Object, Object> map = new TreeMap<>((a, b) -> a.toString().compareTo(b.toString()));
                map.putAll(m_Properties);
                return Collections.unmodifiableSet(map.entrySet());
            }
        };
        try (OutputStream out = Files.newOutputStream(file)) {
            sorted.store(out, null);
        }
    }

    public Properties getProperties() {
        return m_Properties;
    }

    @Override
    public String getValue(String key) {
        return m_Properties.getProperty(key);
    }

    @Override
    public String getValue(String key, String defaultValue) {
        return m_Properties.getProperty(key, defaultValue);
    }

    @Override
    public Set<String> getKeys() {
        return m_Properties.stringPropertyNames();
    }

    @Override
    public void putValue(String key, String value) {
        if (value == null) {
            m_Properties.remove(key);
        } else {
            m_Properties.setProperty(key, value);
        }
    }
}
