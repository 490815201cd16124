/*
 * Property editor offering AVG, MIN and MAX as a fixed tag list; typed text is matched against
 * them ignoring case and stored in its upper-case spelling, with AVG for anything unmatched.
 */
package de.com.galvezo.richclient.node;

import java.beans.PropertyEditorSupport;

public class PropertyEditorMeasureType extends PropertyEditorSupport {

    private static final String[] MEASURE_TYPES = { "AVG", "MIN", "MAX" };

    public PropertyEditorMeasureType() {
    }

    @Override
    public String[] getTags() {
        // Returns a copy so a caller cannot change the shared tag array.
        return MEASURE_TYPES.clone();
    }

    @Override
    public void setAsText(final String s) {
        for (final String type : MEASURE_TYPES) {
            // equalsIgnoreCase is false for null, so a null text also ends at AVG; "min" stores
            // "MIN".
            if (type.equalsIgnoreCase(s)) {
                setValue(type);
                return;
            }
        }
        // unknown input falls back to the average
        setValue(MEASURE_TYPES[0]);
    }
}
