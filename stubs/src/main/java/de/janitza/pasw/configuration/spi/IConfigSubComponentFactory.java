// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.configuration.spi;

import javax.swing.JComponent;

/**
 * Makes the panel that edits a configuration item of the target class.
 */
public interface IConfigSubComponentFactory {

    /** Called in the event dispatch thread. */
    JComponent createNew(IConfigurationItem item);

    Class<? extends IConfigurationItem> getTargetClass();
}
