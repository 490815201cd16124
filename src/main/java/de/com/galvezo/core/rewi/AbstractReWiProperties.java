package de.com.galvezo.core.rewi;

import de.janitza.pasw.configurationitems.spi.FileExtensionDescription;
import de.janitza.pasw.configurationitems.spi.rewi.IFileExtensionListFactory;
import de.janitza.pasw.scripting.gridvis.script.api.IGridVisScript;
import de.janitza.pasw.scripting.gridvis.script.api.rewi.DataExportCategory;
import de.janitza.pasw.scripting.gridvis.script.api.rewi.DataExportRating;
import de.janitza.pasw.scripting.gridvis.script.api.rewi.DeviceSelectMode;
import de.janitza.pasw.scripting.gridvis.script.api.rewi.IBrandingProvider;
import de.janitza.pasw.scripting.gridvis.script.api.rewi.IDataExportProperties;

import java.awt.Image;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

import org.openide.util.Lookup;

/**
 * Abstract base class to implement IDataExportProperties for all quality export
 * scripts.
 */
public abstract class AbstractReWiProperties implements IDataExportProperties {

	/**
	 * The GridVis script that is described by this data export item.
	 */
	private final IGridVisScript m_GvScript;

	/**
	 * Initializes this export script with the GridVis script.
	 * 
	 * @param script The GridVis script this export script represents.
	 */
	public AbstractReWiProperties(IGridVisScript script) {
		m_GvScript = script;
	}

	/**
	 * Loads a preview image with the path.
	 * 
	 * @param script
	 * @param previewPath
	 * @return The preview image or null if reading it fails.
	 */
	protected final Image loadPreview(IGridVisScript script, String previewPath) {
		Image img = null;
		try (final InputStream resource = getClass().getResourceAsStream(previewPath)) {
			img = ImageIO.read(resource);

		} catch (IOException ex) {
			String errMsg = String.format("Could not load preview image for data export %s", script.getDisplayName());
			Logger.getLogger(AbstractReWiProperties.class.getName()).log(Level.SEVERE, errMsg, ex);
		}
		return img;
	}

	@Override
	public String getDisplayName() {
		return m_GvScript.getDisplayName();
	}

	@Override
	public String getDescription() {
		return m_GvScript.getDescription();
	}

	@Override
	public DataExportCategory getGroup() {
		return DataExportCategory.PowerQuality;
	}

	@Override
	public List<FileExtensionDescription> getSupportedFormats() {
		return Lookup.getDefault().lookup(IFileExtensionListFactory.class).getDefaultExtensionsForExport();
	}

	@Override
	public DeviceSelectMode getDeviceSelectMode() {
		return DeviceSelectMode.Multi;
	}

	@Override
	public DataExportRating getRating() {
		return DataExportRating.Archive;
	}

    /**
     * Returns the branding of the installed product, used to select the preview image.
     */
    protected static String getBranding() {
        return Lookup.getDefault().lookup(IBrandingProvider.class).getBranding();
    }
}
