// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.format.core.format.impl;

import de.janitza.pasw.format.core.format.api.IFloatFormat;
import de.janitza.pasw.format.core.format.api.IFormatContext;
import de.janitza.pasw.format.core.format.api.factory.IFloatFormatFactory;
import de.janitza.pasw.format.core.format.api.specs.IPartFormatSpec;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * Formats a number with the parts its context's IPartFormatSpec shows; without a spec, the number
 * alone.
 */
public class FloatFormatFactory implements IFloatFormatFactory {

    @Override
    public IFloatFormat forContext(IFormatContext context) {
        final Optional<IPartFormatSpec> spec = context.lookup(IPartFormatSpec.class);
        return new IFloatFormat() {
            @Override
            public String format(float value) {
                List<String> parts = new ArrayList<>();
                if (spec.map(IPartFormatSpec::isValuePartVisible).orElse(true)) {
                    parts.add(String.valueOf(scaleValue(value)));
                }
                if (spec.isPresent() && spec.get().isPostfixPartVisible() && !spec.get().getPostfix().isEmpty()) {
                    parts.add(spec.get().getPostfix());
                }
                return String.join(" ", parts);
            }

            @Override
            public float scaleValue(float value) {
                return value;
            }
        };
    }
}
