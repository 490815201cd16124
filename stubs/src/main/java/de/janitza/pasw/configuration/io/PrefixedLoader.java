// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.configuration.io;

import de.janitza.pasw.configuration.spi.IConfigLoader;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Reads the keys below a prefix of another loader: key k is read as "prefix.k". Loaders nest, so
 * the prefixes join with '.'.
 */
public class PrefixedLoader implements IConfigLoader {

    private final IConfigLoader m_Parent;
    private String m_Prefix = "";

    public PrefixedLoader(IConfigLoader parent) {
        m_Parent = parent;
    }

    public void setPrefix(String prefix) {
        m_Prefix = prefix == null ? "" : prefix;
    }

    private String full(String key) {
        return m_Prefix.isEmpty() ? key : m_Prefix + "." + key;
    }

    @Override
    public String getValue(String key) {
        return m_Parent.getValue(full(key));
    }

    @Override
    public String getValue(String key, String defaultValue) {
        return m_Parent.getValue(full(key), defaultValue);
    }

    /** @return the parent's keys below the prefix, relative to it */
    @Override
    public Set<String> getKeys() {
        if (m_Prefix.isEmpty()) {
            return m_Parent.getKeys();
        }
        String start = m_Prefix + ".";
        Set<String> keys = new LinkedHashSet<>();
        for (String key : m_Parent.getKeys()) {
            if (key.startsWith(start) && key.length() > start.length()) {
                keys.add(key.substring(start.length()));
            }
        }
        return keys;
    }
}
