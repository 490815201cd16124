package de.com.galvezo.core.rewi;

import de.janitza.pasw.scripting.gridvis.script.api.IGridVisScript;

import java.awt.Image;

/**
 * IDataExportProperties implementation for the Matrix report.
 */
public class ReWiPropertiesMatrix extends AbstractReWiProperties {

	/**
	 * The path of the preview image.
	 */
	private static final String PREVIEW_PATH = "/de/com/galvezo/PQ-Matrix_" + getBranding() + ".png";
	/**
	 * Cached image.
	 */
	private static Image IMAGE = null;

	/**
	 * Initializes the properties. Loads the preview image.
	 * 
	 * @param script
	 */
	public ReWiPropertiesMatrix(IGridVisScript script) {
		super(script);
		if (IMAGE == null) {
			IMAGE = loadPreview(script, PREVIEW_PATH);
		}
	}

	@Override
	public Image getPreview() {
		return IMAGE;
	}
}
