// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.dataexport.common.core;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import com.aspose.cells.Workbook;

import de.janitza.pasw.configurationitems.spi.FileAction;
import org.netbeans.api.project.Project;

/**
 * Base of a data export that fills a spreadsheet: it loads a template workbook from the
 * exporter's resources and saves the workbook it builds to the output file, in the format of the
 * file's extension (.xlsx, .xls or .pdf).
 */
public class AsposeCellsReport {
    /** The project the export runs in. */
    protected final Project m_Project;
    /** The template workbook, loaded by {@link #openWorkbook(String)}. */
    protected Workbook m_Template;
    /** The workbook being built, empty after {@link #openWorkbook(String)}; saved by {@link #closeWorkbook()}. */
    protected Workbook m_Workbook;

    private final String m_OutputFilename;
    private final FileAction m_FileAction;

    public AsposeCellsReport(Project project, String outputFilename, FileAction fileAction) {
        m_Project = project;
        m_OutputFilename = outputFilename;
        m_FileAction = fileAction;
    }

    /**
     * Loads the template resource (an .xlsx workbook found through this class's class loader
     * path, e.g. "/de/com/example/Template.xlsx") into m_Template and starts m_Workbook empty.
     */
    protected void openWorkbook(String resource) throws IOException {
        try (InputStream in = getClass().getResourceAsStream(resource)) {
            if (in == null) {
                throw new IOException("The report template " + resource + " was not found.");
            }
            m_Template = new Workbook(in);
        }
        m_Workbook = new Workbook();
    }

    /**
     * Saves m_Workbook to the output file. An existing file is replaced only with the file action
     * Override; otherwise it is kept and the run fails with a message saying so.
     */
    protected void closeWorkbook() throws IOException {
        File file = new File(m_OutputFilename);
        if (file.exists() && m_FileAction != FileAction.Override) {
            throw new IOException("The output file " + file.getAbsolutePath()
                    + " already exists and is not overwritten (file action " + m_FileAction
                    + "); choose the file action Override to replace it.");
        }
        m_Workbook.save(file.getPath());
    }
}
