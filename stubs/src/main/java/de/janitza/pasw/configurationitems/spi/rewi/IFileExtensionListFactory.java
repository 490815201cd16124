// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.configurationitems.spi.rewi;

import de.janitza.pasw.configurationitems.spi.FileExtensionDescription;

import java.util.List;

/**
 * The output file kinds a data export offers by default.
 */
public interface IFileExtensionListFactory {
    List<FileExtensionDescription> getDefaultExtensionsForExport();
}
