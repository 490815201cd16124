// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.scripting.gridvis.script.requestor;

import org.netbeans.api.project.Project;

/**
 * Asks the data provider for the project.
 */
public interface IProjectRequestor {
    void setProject(Project project);
}
