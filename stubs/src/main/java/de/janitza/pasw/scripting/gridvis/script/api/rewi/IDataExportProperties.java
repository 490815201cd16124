// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.scripting.gridvis.script.api.rewi;

import de.janitza.pasw.configurationitems.spi.FileExtensionDescription;
import de.janitza.pasw.database.DeviceInformation;

import java.awt.Image;
import java.util.List;
import java.util.function.Predicate;

/**
 * How a script is offered as a data export: name, group, formats, device mode, rating, preview.
 */
public interface IDataExportProperties {

    /** Passes every device but those of kind PROCONT. */
    Predicate<DeviceInformation> NO_PROCONT = d -> d.getKind() != DeviceInformation.Kind.PROCONT;

    String getDisplayName();

    String getDescription();

    DataExportCategory getGroup();

    List<FileExtensionDescription> getSupportedFormats();

    DeviceSelectMode getDeviceSelectMode();

    DataExportRating getRating();

    /** @return the preview image, or null */
    Image getPreview();
}
