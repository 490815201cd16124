// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.value.core.fluent.relation;

import de.janitza.pasw.value.core.api.tag.ITag;
import de.janitza.pasw.value.core.common.values.Value;
import de.janitza.pasw.value.core.common.values.ValueType;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Predicates over tags and values.
 */
public final class RelationService {

    private RelationService() {
    }

    /** @return a test that a tag or value holds all the given tags (a given value stands for its tags) */
    public static Predicate<ITag> hasTags(ITag... tags) {
        final Set<ITag> wanted = new HashSet<>();
        for (ITag tag : tags) {
            wanted.addAll(Value.tagsOf(tag));
        }
        return tag -> Value.tagsOf(tag).containsAll(wanted);
    }

    /** @return a test that a tag or value has the same value type as the reference */
    public static Predicate<ITag> similarTo(ITag reference) {
        final Optional<ValueType> valueType = reference.lookup(ValueType.class);
        return tag -> valueType.isPresent() && valueType.equals(tag.lookup(ValueType.class));
    }
}
