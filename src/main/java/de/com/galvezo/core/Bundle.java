/*
 * Gives typed static access to localized text: every method passes this class and one fixed key to
 * NbBundle.getMessage, which resolves the key against the resource bundle of this package for the
 * current locale. Method names mirror the keys with dots replaced by underscores, so
 * GalveZo_Error_SheetNames reads the key GalveZo.Error.SheetNames. Nothing is cached here, so each
 * call does a fresh lookup, and the class holds only static methods.
 */
package de.com.galvezo.core;

import org.openide.util.NbBundle;

/**
 * Package-private, so only classes in this package can read these texts, among them the timerange
 * item and the device report provider. Renaming a key means changing the properties entry and the
 * matching string literal here together.
 */
class Bundle {
    /**
     * Message set on all four start and end time fields when validate rejects a range that is
     * neither one whole calendar year nor one whole calendar month.
     */
    static String ConfigurationItemTimerangeLimited_Error() {
        // If the key is missing from the bundle, NbBundle.getMessage throws
        // MissingResourceException instead of returning a fallback text.
        return NbBundle.getMessage(Bundle.class, "ConfigurationItemTimerangeLimited.Error");
    }
    /**
     * The month and year variants read their own keys, so their wording can differ from the
     * general error without touching this class.
     */
    static String ConfigurationItemTimerangeLimited_Error_Month() {
        return NbBundle.getMessage(Bundle.class, "ConfigurationItemTimerangeLimited.Error.Month");
    }
    static String ConfigurationItemTimerangeLimited_Error_Year() {
        return NbBundle.getMessage(Bundle.class, "ConfigurationItemTimerangeLimited.Error.Year");
    }
    /**
     * Label returned by the timerange item's getDisplayName.
     */
    static String ConfigurationItemTimerangeLimited_Title() {
        return NbBundle.getMessage(Bundle.class, "ConfigurationItemTimerangeLimited.Title");
    }
    /**
     * Description and title pair for the device-sheet report; PQDevices returns these from
     * getDescription and getDisplayName.
     */
    static String PQDevices_Desc() {
        return NbBundle.getMessage(Bundle.class, "PQDevices.Desc");
    }
    static String PQDevices_Title() {
        return NbBundle.getMessage(Bundle.class, "PQDevices.Title");
    }
    /**
     * The heatmap, matrix and table entries follow the same Title and Desc pairing as the
     * PQDevices keys.
     */
    static String PQHeatmap_Desc() {
        return NbBundle.getMessage(Bundle.class, "PQHeatmap.Desc");
    }
    static String PQHeatmap_Title() {
        return NbBundle.getMessage(Bundle.class, "PQHeatmap.Title");
    }
    static String PQMatrix_Desc() {
        return NbBundle.getMessage(Bundle.class, "PQMatrix.Desc");
    }
    static String PQMatrix_Title() {
        return NbBundle.getMessage(Bundle.class, "PQMatrix.Title");
    }
    static String PQTable_Desc() {
        return NbBundle.getMessage(Bundle.class, "PQTable.Desc");
    }
    static String PQTable_Title() {
        return NbBundle.getMessage(Bundle.class, "PQTable.Title");
    }
    /**
     * Keys with the GalveZo prefix are plain lookups with no message arguments; each returns the
     * stored text unchanged.
     */
    static String GalveZo_Day() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.Day");
    }
    static String GalveZo_Details() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.Details");
    }
    static String GalveZo_Device() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.Device");
    }
    static String GalveZo_DevicesTotal() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.DevicesTotal");
    }
    static String GalveZo_EffectiveValues() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.EffectiveValues");
    }
    /**
     * These pattern and timerange error keys are separate entries from the
     * ConfigurationItemTimerangeLimited ones, so changing one set leaves the other untouched.
     */
    static String GalveZo_Error_InvalidPatternMonth() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.Error.InvalidPatternMonth");
    }
    static String GalveZo_Error_InvalidPatternYear() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.Error.InvalidPatternYear");
    }
    static String GalveZo_Error_InvalidTimerange() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.Error.InvalidTimerange");
    }
    static String GalveZo_Error_SheetNames() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.Error.SheetNames");
    }
    static String GalveZo_HeatMap() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.HeatMap");
    }
    static String GalveZo_Information() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.Information");
    }
    static String GalveZo_LowerThreshold() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.LowerThreshold");
    }
    static String GalveZo_MeasuredValue() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.MeasuredValue");
    }
    static String GalveZo_MeasuredValuesTotal() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.MeasuredValuesTotal");
    }
    static String GalveZo_MeasuringPeriods() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.MeasuringPeriods");
    }
    static String GalveZo_MeasuringPoint() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.MeasuringPoint");
    }
    static String GalveZo_NominalValue() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.NominalValue");
    }
    static String GalveZo_NotPassed() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.NotPassed");
    }
    static String GalveZo_Overview() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.Overview");
    }
    static String GalveZo_OverviewPhases() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.OverviewPhases");
    }
    /**
     * Passed, PassedPercentage, NotPassed, TestPassed and TestNotPassed are distinct keys, so each
     * wording is translated on its own.
     */
    static String GalveZo_Passed() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.Passed");
    }
    static String GalveZo_PassedPercentage() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.PassedPercentage");
    }
    static String GalveZo_Period() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.Period");
    }
    static String GalveZo_PeriodDay() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.PeriodDay");
    }
    static String GalveZo_PeriodHour() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.PeriodHour");
    }
    static String GalveZo_PeriodMonth() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.PeriodMonth");
    }
    static String GalveZo_PeriodWeek() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.PeriodWeek");
    }
    static String GalveZo_Phases() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.Phases");
    }
    static String GalveZo_Quality() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.Quality");
    }
    static String GalveZo_Rating() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.Rating");
    }
    static String GalveZo_Result() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.Result");
    }
    /**
     * Each of the three result outcomes reads its own key.
     */
    static String GalveZo_ResultFailed() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.ResultFailed");
    }
    static String GalveZo_ResultNotAvailable() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.ResultNotAvailable");
    }
    static String GalveZo_ResultPassed() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.ResultPassed");
    }
    static String GalveZo_SignificancePercentage() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.SignificancePercentage");
    }
    static String GalveZo_TestNotPassed() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.TestNotPassed");
    }
    static String GalveZo_TestPassed() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.TestPassed");
    }
    static String GalveZo_ThresholdMode() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.ThresholdMode");
    }
    static String GalveZo_TimeRange() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.TimeRange");
    }
    static String GalveZo_Total() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.Total");
    }
    static String GalveZo_UpperThreshold() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.UpperThreshold");
    }
    static String GalveZo_Week() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.Week");
    }
    /**
     * Worksheet keys are resolved per locale, so the resulting texts change with the language in
     * use.
     */
    static String GalveZo_Worksheet_MeasurementHeatmap() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.Worksheet.MeasurementHeatmap");
    }
    static String GalveZo_Worksheet_OverviewHeatmap() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.Worksheet.OverviewHeatmap");
    }
    static String GalveZo_Worksheet_OverviewList() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.Worksheet.OverviewList");
    }
    /**
     * Private constructor prevents instantiation; the class is used only through its static
     * methods.
     */
    private Bundle() {
    }
}
