package de.com.galvezo.core;

import de.janitza.pasw.value.core.api.tag.ITag;
import de.janitza.pasw.value.core.fluent.builder.TagBuilder;
import de.janitza.pasw.value.core.fluent.relation.RelationService;

import java.util.function.Predicate;

public class HarmonicsSwitcher {
    private static final Predicate<ITag> IS_HARMONIC = RelationService.hasTags(TagBuilder.category("harmonicValue"));
    private static final Predicate<ITag> IS_RELATIVE_OR_DISTURBATION = RelationService
        .hasTags(TagBuilder.category("relative")).or(RelationService.hasTags(TagBuilder.category("disturbation")));
 private static final Predicate<ITag> ABSOLUTE_TO_RELATIVE_HARMONICS = tag -> IS_HARMONIC.test(tag)
            ? IS_RELATIVE_OR_DISTURBATION.test(tag)
            : true;

 /**
  * Returns a {@link Predicate} where all relative harmonic tags satisfy the predicate,
  * but not the absolute, and all other non-absolute-harmonic tags are part of the predicate result.
  * 
  * @return a {@link Predicate} where all relative harmonic tags satisfy the predicate,
  * but not the absolute and all other non-absolute-harmonic tags are part of the predicate result
  */
 public static Predicate<ITag> getAbsoluteToRelativeHarmonicsPredicateIncludingOtherValues() {
  return ABSOLUTE_TO_RELATIVE_HARMONICS;
 }
}
