/*
 * Localized strings for the node package: each static method looks up one fixed key with
 * NbBundle.getMessage and returns the text for the current locale. The key is resolved against the
 * Bundle properties file of this package. The methods keep no state and can be called in any
 * order. NbBundle throws MissingResourceException for an absent key, so a key renamed in the
 * properties file breaks its accessor at run time, not at compile time. In this document
 * PropertyEditorSupportBoolean uses the absolute and relative measure-type labels, and
 * SaveTemplatePanel uses the save-template title and button text.
 */
package de.com.galvezo.richclient.node;

import org.openide.util.NbBundle;

/**
 * Package-private holder with a private constructor, so the accessors are reached only statically
 * from classes in this package.
 */
class Bundle {
    /**
     * Eight heatmap threshold labels, numbered 0 to 7; each accessor reads its own key, so a ninth
     * label needs both a new method and a new property.
     */
    static String GalveZo_Heatmap_Threshold0() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.Heatmap.Threshold0");
    }
    static String GalveZo_Heatmap_Threshold1() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.Heatmap.Threshold1");
    }
    static String GalveZo_Heatmap_Threshold2() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.Heatmap.Threshold2");
    }
    static String GalveZo_Heatmap_Threshold3() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.Heatmap.Threshold3");
    }
    static String GalveZo_Heatmap_Threshold4() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.Heatmap.Threshold4");
    }
    static String GalveZo_Heatmap_Threshold5() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.Heatmap.Threshold5");
    }
    static String GalveZo_Heatmap_Threshold6() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.Heatmap.Threshold6");
    }
    static String GalveZo_Heatmap_Threshold7() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.Heatmap.Threshold7");
    }
    /**
     * Each call performs a fresh lookup through NbBundle; nothing is stored in this class.
     */
    static String GalveZo_Heatmap_Title() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.Heatmap.Title");
    }
    /**
     * Method names are the keys with every dot replaced by an underscore, so a nested key such as
     * GalveZo.Layout.FileChooser.Title becomes GalveZo_Layout_FileChooser_Title; keep that mapping
     * when adding keys.
     */
    static String GalveZo_Layout_ByDay() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.Layout.ByDay");
    }
    static String GalveZo_Layout_ByMonth() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.Layout.ByMonth");
    }
    static String GalveZo_Layout_ByWeek() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.Layout.ByWeek");
    }
    static String GalveZo_Layout_DateInReport() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.Layout.DateInReport");
    }
    static String GalveZo_Layout_Desc() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.Layout.Desc");
    }
    static String GalveZo_Layout_FileChooser_ButtonText() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.Layout.FileChooser.ButtonText");
    }
    static String GalveZo_Layout_FileChooser_Title() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.Layout.FileChooser.Title");
    }
    static String GalveZo_Layout_LogoDialog_Text() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.Layout.LogoDialog.Text");
    }
    static String GalveZo_Layout_LogoDialog_Title() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.Layout.LogoDialog.Title");
    }
    static String GalveZo_Layout_NoLogo() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.Layout.NoLogo");
    }
    static String GalveZo_Layout_Path() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.Layout.Path");
    }
    static String GalveZo_Layout_Pattern() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.Layout.Pattern");
    }
    static String GalveZo_Layout_Title() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.Layout.Title");
    }
    /**
     * Load-template keys follow the same dot-to-underscore naming; the L1 to L4 entries each have
     * their own key, so the per-phase texts can differ per locale.
     */
    static String GalveZo_LoadTemplate_Frequency() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.LoadTemplate.Frequency");
    }
    static String GalveZo_LoadTemplate_FrequencyUnit() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.LoadTemplate.FrequencyUnit");
    }
    static String GalveZo_LoadTemplate_L1() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.LoadTemplate.L1");
    }
    static String GalveZo_LoadTemplate_L2() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.LoadTemplate.L2");
    }
    static String GalveZo_LoadTemplate_L3() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.LoadTemplate.L3");
    }
    static String GalveZo_LoadTemplate_L4() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.LoadTemplate.L4");
    }
    static String GalveZo_LoadTemplate_Load() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.LoadTemplate.Load");
    }
    static String GalveZo_LoadTemplate_NominalValues() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.LoadTemplate.NominalValues");
    }
    static String GalveZo_LoadTemplate_PhaseSelection() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.LoadTemplate.PhaseSelection");
    }
    static String GalveZo_LoadTemplate_Preselection() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.LoadTemplate.Preselection");
    }
    static String GalveZo_LoadTemplate_SelectTemplate() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.LoadTemplate.SelectTemplate");
    }
    static String GalveZo_LoadTemplate_Title() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.LoadTemplate.Title");
    }
    static String GalveZo_LoadTemplate_VoltageLL() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.LoadTemplate.VoltageLL");
    }
    static String GalveZo_LoadTemplate_VoltageLN() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.LoadTemplate.VoltageLN");
    }
    static String GalveZo_LoadTemplate_VoltageUnit() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.LoadTemplate.VoltageUnit");
    }
    /**
     * SaveTemplatePanel.getName returns the title, and setConfiguration replaces the button's
     * built-in caption with the Save text.
     */
    static String GalveZo_SaveTemplate_Save() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.SaveTemplate.Save");
    }
    static String GalveZo_SaveTemplate_Title() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.SaveTemplate.Title");
    }
    /**
     * The two threshold headlines are the last keys written with dots.
     */
    static String GalveZo_ThresholdValues_NominalValue_Headline() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.ThresholdValues.NominalValue.Headline");
    }
    static String GalveZo_ThresholdValues_Values_Headline() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.ThresholdValues.Values.Headline");
    }
    /**
     * From here on the key strings are spelled with underscores, exactly like the method names, so
     * the properties file must hold these keys with underscores; a dotted spelling of them would
     * not be found.
     */
    static String GalveZo_ThresholdValues_Maximum_Desc() {
        return NbBundle.getMessage(Bundle.class, "GalveZo_ThresholdValues_Maximum_Desc");
    }
    static String GalveZo_ThresholdValues_Maximum_Label() {
        return NbBundle.getMessage(Bundle.class, "GalveZo_ThresholdValues_Maximum_Label");
    }
    /**
     * Absolute and Relative are the two tags of PropertyEditorSupportBoolean, which maps every
     * text other than Relative to Absolute, so the two strings must differ in every locale or
     * Relative could never be told apart.
     */
    static String GalveZo_ThresholdValues_MeasureType_Absolute() {
        return NbBundle.getMessage(Bundle.class, "GalveZo_ThresholdValues_MeasureType_Absolute");
    }
    static String GalveZo_ThresholdValues_MeasureType_Desc() {
        return NbBundle.getMessage(Bundle.class, "GalveZo_ThresholdValues_MeasureType_Desc");
    }
    static String GalveZo_ThresholdValues_MeasureType_Label() {
        return NbBundle.getMessage(Bundle.class, "GalveZo_ThresholdValues_MeasureType_Label");
    }
    static String GalveZo_ThresholdValues_MeasureType_Relative() {
        return NbBundle.getMessage(Bundle.class, "GalveZo_ThresholdValues_MeasureType_Relative");
    }
    static String GalveZo_ThresholdValues_Minimum_Desc() {
        return NbBundle.getMessage(Bundle.class, "GalveZo_ThresholdValues_Minimum_Desc");
    }
    static String GalveZo_ThresholdValues_Minimum_Label() {
        return NbBundle.getMessage(Bundle.class, "GalveZo_ThresholdValues_Minimum_Label");
    }
    static String GalveZo_ThresholdValues_NominalValue_Desc() {
        return NbBundle.getMessage(Bundle.class, "GalveZo_ThresholdValues_NominalValue_Desc");
    }
    static String GalveZo_ThresholdValues_NominalValue_Label() {
        return NbBundle.getMessage(Bundle.class, "GalveZo_ThresholdValues_NominalValue_Label");
    }
    static String GalveZo_ThresholdValues_Relative_Desc() {
        return NbBundle.getMessage(Bundle.class, "GalveZo_ThresholdValues_Relative_Desc");
    }
    static String GalveZo_ThresholdValues_Relative_Label() {
        return NbBundle.getMessage(Bundle.class, "GalveZo_ThresholdValues_Relative_Label");
    }
    static String GalveZo_ThresholdValues_Significance_Desc() {
        return NbBundle.getMessage(Bundle.class, "GalveZo_ThresholdValues_Significance_Desc");
    }
    static String GalveZo_ThresholdValues_Significance_Label() {
        return NbBundle.getMessage(Bundle.class, "GalveZo_ThresholdValues_Significance_Label");
    }
    /**
     * Private, so no instance is ever created; all access is static.
     */
    private Bundle() {
    }
}
