// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.configuration.io;

import de.janitza.pasw.configuration.spi.IConfigSaver;

/**
 * Writes below a prefix of another saver: key k is written as "prefix.k". Savers nest, so the
 * prefixes join with '.'.
 */
public class PrefixedSaver implements IConfigSaver {

    private final IConfigSaver m_Parent;
    private String m_Prefix = "";

    public PrefixedSaver(IConfigSaver parent) {
        m_Parent = parent;
    }

    public void setPrefix(String prefix) {
        m_Prefix = prefix == null ? "" : prefix;
    }

    @Override
    public void putValue(String key, String value) {
        m_Parent.putValue(m_Prefix.isEmpty() ? key : m_Prefix + "." + key, value);
    }
}
