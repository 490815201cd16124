/*
 * Describes the HTML output file type: a display label and the single extension html.
 */
package de.com.galvezo.core;

import de.janitza.pasw.configurationitems.spi.FileExtensionDescription;

public class FileExtensionDescriptionHtml extends FileExtensionDescription {

    public FileExtensionDescriptionHtml() {
        super("HTML File (*.html)", new String[]{"html"});
    }
}
