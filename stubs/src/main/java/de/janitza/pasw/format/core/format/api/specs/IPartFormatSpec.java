// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.format.core.format.api.specs;

/**
 * Which parts of a formatted number are shown: the value part (the number) and the postfix part
 * (the unit).
 */
public interface IPartFormatSpec {
    void setValuePartVisible(boolean visible);

    void setPostfixPartVisible(boolean visible);

    boolean isValuePartVisible();

    boolean isPostfixPartVisible();

    String getPostfix();
}
