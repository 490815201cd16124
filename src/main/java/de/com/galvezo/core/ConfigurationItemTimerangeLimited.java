/*
 * Restricts the inherited timerange item so that it accepts only one whole calendar year or one
 * whole calendar month, and reports which of the two it found to an attached layout item. validate
 * runs the parent check first, then loads the actual start and end times into calendars in the
 * default time zone. It clears earlier failures on the four time fields and tests the year shape
 * before the month shape. When neither matches, it marks all four fields failed and reports
 * TR_INVALID. setLayout must be called before validate for the layout to be told anything; without
 * it, validation still works.
 */
package de.com.galvezo.core;

import de.com.galvezo.core.conf.LayoutConfigurationItemImpl;
import de.janitza.pasw.configurationitems.ConfigurationItemTimerange;

import java.util.Calendar;

public class ConfigurationItemTimerangeLimited extends ConfigurationItemTimerange {

    ////////////////////////////////////////////////////////////////////////////
    // Constants                                                              //
    //                                                                        //
    ////////////////////////////////////////////////////////////////////////////

    public static final int TR_INVALID = 0;
    /**
     * Codes passed to the layout's setTimerange; the layout receives these exact numbers, so
     * changing them changes what it sees.
     */
    public static final int TR_YEAR = 1;
    public static final int TR_MONTH = 2;

    ////////////////////////////////////////////////////////////////////////////
    // Implementation of ConfigurationItem                                    //
    //                                                                        //
    ////////////////////////////////////////////////////////////////////////////

    @Override
    public boolean validate() {

        // When the parent rejects the range, return at once, without touching the four failure
        // marks or informing the layout.
        if (!super.validate()) {
            return false;
        }

        // Calendar.getInstance uses the default time zone and locale, so year and month boundaries
        // are judged in local time.
        Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(getActualStartTime());
        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(getActualEndTime());

        // Clear earlier failures so that a range which passes now shows no stale error.
        getElement("STARTTIME").resetFailure();
        getElement("STARTTIMERELATIVE").resetFailure();
        getElement("ENDTIME").resetFailure();
        getElement("ENDTIMERELATIVE").resetFailure();

        // Whole year: same year, start at 1 January 00:00:00 (MONTH 0) and end at 23:59:59 on the
        // last day of December (MONTH 11). Milliseconds are not compared, so an end of
        // 23:59:59.500 also passes.
        if (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                && cal1.get(Calendar.MONTH) == 0
                && cal1.get(Calendar.DAY_OF_MONTH) == 1
                && cal1.get(Calendar.HOUR_OF_DAY) == 0
                && cal1.get(Calendar.MINUTE) == 0
                && cal1.get(Calendar.SECOND) == 0
                && cal2.get(Calendar.MONTH) == 11
                && cal2.get(Calendar.DAY_OF_MONTH) == cal2.getActualMaximum(Calendar.DAY_OF_MONTH)
                && cal2.get(Calendar.HOUR_OF_DAY) == 23
                && cal2.get(Calendar.MINUTE) == 59
                && cal2.get(Calendar.SECOND) == 59) {

            if (m_Layout != null) {
                m_Layout.setTimerange(TR_YEAR);
            }
            return true;
        }

        // Whole month: same year and month, start on day 1 at 00:00:00, end on that month's last
        // day at 23:59:59. getActualMaximum gives 29 for February 2024 and 28 for February 2023.
        if (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH)
                && cal1.get(Calendar.DAY_OF_MONTH) == 1
                && cal1.get(Calendar.HOUR_OF_DAY) == 0
                && cal1.get(Calendar.MINUTE) == 0
                && cal1.get(Calendar.SECOND) == 0
                && cal2.get(Calendar.DAY_OF_MONTH) == cal2.getActualMaximum(Calendar.DAY_OF_MONTH)
                && cal2.get(Calendar.HOUR_OF_DAY) == 23
                && cal2.get(Calendar.MINUTE) == 59
                && cal2.get(Calendar.SECOND) == 59) {

            if (m_Layout != null) {
                m_Layout.setTimerange(TR_MONTH);
            }
            return true;
        }

        // Any other range fails on all four fields with the same message, for example 1 to 15
        // March, or 1 March to 30 April.
        getElement("STARTTIME").setFailure(true, Bundle.ConfigurationItemTimerangeLimited_Error());
        getElement("STARTTIMERELATIVE").setFailure(true, Bundle.ConfigurationItemTimerangeLimited_Error());
        getElement("ENDTIME").setFailure(true, Bundle.ConfigurationItemTimerangeLimited_Error());
        getElement("ENDTIMERELATIVE").setFailure(true, Bundle.ConfigurationItemTimerangeLimited_Error());

        if (m_Layout != null) {
            m_Layout.setTimerange(TR_INVALID);
        }
        return false;
    }

    ////////////////////////////////////////////////////////////////////////////
    // Implementation of IConfigurationItem                                   //
    //                                                                        //
    ////////////////////////////////////////////////////////////////////////////

    public String getDisplayName() {
        return Bundle.ConfigurationItemTimerangeLimited_Title();
    }

    ////////////////////////////////////////////////////////////////////////////
    // Settings                                                               //
    //                                                                        //
    ////////////////////////////////////////////////////////////////////////////

    /**
     * The layout item that is told which kind of timerange was detected.
     */
    LayoutConfigurationItemImpl m_Layout = null;

    /**
     * Stores the layout to notify; passing null turns the notifications off.
     */
    public void setLayout(LayoutConfigurationItemImpl layout) {
        m_Layout = layout;
    }
}
