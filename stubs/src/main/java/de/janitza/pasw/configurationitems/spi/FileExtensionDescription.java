// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.configurationitems.spi;

import java.util.Arrays;

/**
 * A kind of output file: a description and its file name extensions (without the dot).
 */
public class FileExtensionDescription {

    private final String m_Description;
    private final String[] m_Extensions;

    public FileExtensionDescription(String description, String[] extensions) {
        m_Description = description;
        m_Extensions = extensions.clone();
    }

    public static FileExtensionDescription createExcel2007() {
        return new FileExtensionDescription("Excel 2007 workbook (*.xlsx)", new String[]{"xlsx"});
    }

    public static FileExtensionDescription createExcel97_2003() {
        return new FileExtensionDescription("Excel 97-2003 workbook (*.xls)", new String[]{"xls"});
    }

    public static FileExtensionDescription createPDF() {
        return new FileExtensionDescription("PDF document (*.pdf)", new String[]{"pdf"});
    }

    public String getDescription() {
        return m_Description;
    }

    public String[] getExtensions() {
        return m_Extensions.clone();
    }

    /** @return true where the file name ends with '.' and one of the extensions (any case) */
    public boolean accepts(String fileName) {
        String lower = fileName.toLowerCase();
        return Arrays.stream(m_Extensions).anyMatch(e -> lower.endsWith("." + e.toLowerCase()));
    }

    @Override
    public String toString() {
        return m_Description;
    }
}
