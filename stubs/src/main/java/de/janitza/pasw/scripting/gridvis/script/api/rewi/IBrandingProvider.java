// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.scripting.gridvis.script.api.rewi;

/**
 * Names the brand of the installed product; resources are chosen by it.
 */
public interface IBrandingProvider {
    String getBranding();
}
