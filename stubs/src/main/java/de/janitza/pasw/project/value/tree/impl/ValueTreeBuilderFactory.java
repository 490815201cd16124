// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.project.value.tree.impl;

import de.janitza.pasw.project.value.tree.IValueTreeBuilder;

/**
 * Makes value tree builders; registered as the IValueTreeBuilder.Factory service.
 */
public class ValueTreeBuilderFactory implements IValueTreeBuilder.Factory {
    @Override
    public <S, D> IValueTreeBuilder<S, D> createIValueTreeBuilder() {
        return new ValueTreeBuilder<>();
    }
}
