// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.format.core.format.impl;

import de.janitza.pasw.format.core.format.api.specs.IPartFormatSpec;

/**
 * The parts of a formatted number; both are shown until told otherwise.
 */
public class PartFormatSpec implements IPartFormatSpec {

    private final String m_Postfix;
    private boolean m_ValuePartVisible = true;
    private boolean m_PostfixPartVisible = true;

    public PartFormatSpec(String postfix) {
        m_Postfix = postfix;
    }

    @Override
    public void setValuePartVisible(boolean visible) {
        m_ValuePartVisible = visible;
    }

    @Override
    public void setPostfixPartVisible(boolean visible) {
        m_PostfixPartVisible = visible;
    }

    @Override
    public boolean isValuePartVisible() {
        return m_ValuePartVisible;
    }

    @Override
    public boolean isPostfixPartVisible() {
        return m_PostfixPartVisible;
    }

    @Override
    public String getPostfix() {
        return m_Postfix;
    }
}
