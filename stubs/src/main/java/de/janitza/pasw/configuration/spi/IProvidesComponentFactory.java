// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.configuration.spi;

import org.openide.util.Lookup;

/**
 * A configuration item that brings its own panel: the lookup holds the IConfigSubComponentFactory
 * whose target class the item is.
 */
public interface IProvidesComponentFactory {

    Lookup getComponentFactoryLookup();
}
