// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.configuration.spi;

import de.janitza.pasw.configuration.Element;

import java.beans.PropertyChangeListener;
import java.util.Collection;

/**
 * One item of a script's configuration: a few elements, loaded from and saved to the script's
 * saved configuration, and validated before the script runs.
 */
public interface IConfigurationItem {

    /** A name that tells the item apart from the others of a script. */
    String getName();

    String getDisplayName();

    void load(IConfigLoader loader);

    void save(IConfigSaver saver);

    /** @return true where the item's setting lets the script run; else its elements carry failures */
    boolean validate();

    /** The item's elements (the launcher prints their failure messages). */
    Collection<Element<?>> getElements();

    /** A one-line description of the item's setting. */
    String getSummary();

    void addPropertyChangeListener(PropertyChangeListener l);

    void removePropertyChangeListener(PropertyChangeListener l);
}
