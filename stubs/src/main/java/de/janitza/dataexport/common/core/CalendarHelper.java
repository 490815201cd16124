// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.dataexport.common.core;

import java.text.DateFormatSymbols;
import java.util.Locale;

/**
 * Month and day names in the default locale, indexed like java.util.Calendar.
 */
public final class CalendarHelper {

    private CalendarHelper() {
    }

    /** @param month Calendar.JANUARY (0) to Calendar.DECEMBER (11) */
    public static String getMonthName(int month) {
        return DateFormatSymbols.getInstance(Locale.getDefault()).getMonths()[month];
    }

    /** @param day Calendar.SUNDAY (1) to Calendar.SATURDAY (7) */
    public static String getDayName(int day) {
        return DateFormatSymbols.getInstance(Locale.getDefault()).getWeekdays()[day];
    }
}
