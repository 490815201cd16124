// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.configurationitems.spi.rewi;

import de.janitza.pasw.configurationitems.spi.FileExtensionDescription;

import java.util.List;

/**
 * The kinds the spreadsheet stand-in saves: .xlsx, .xls and .pdf.
 */
public class DefaultFileExtensionListFactory implements IFileExtensionListFactory {

    @Override
    public List<FileExtensionDescription> getDefaultExtensionsForExport() {
        return List.of(FileExtensionDescription.createExcel2007(),
                FileExtensionDescription.createExcel97_2003(),
                FileExtensionDescription.createPDF());
    }
}
