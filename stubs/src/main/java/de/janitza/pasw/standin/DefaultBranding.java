// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.standin;

import de.janitza.pasw.scripting.gridvis.script.api.rewi.IBrandingProvider;

/**
 * The one brand of the stand-in host.
 */
public final class DefaultBranding implements IBrandingProvider {
    @Override
    public String getBranding() {
        return "Default";
    }
}
