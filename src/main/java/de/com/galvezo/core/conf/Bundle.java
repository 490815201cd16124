/*
 * Static accessors return localized texts for this package's configuration items. Each one passes
 * a single fixed key to NbBundle.getMessage, with Bundle.class as the lookup anchor.
 */
package de.com.galvezo.core.conf;

import org.openide.util.NbBundle;

/**
 * Package-private, so only code in the conf package calls these accessors.
 */
class Bundle {

    /**
     * NbBundle looks the text up on each call and throws MissingResourceException when the key is
     * absent, so method keys and properties entries must stay in step.
     */
    static String GalveZo_Heatmap_DisplayName() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.Heatmap.DisplayName");
    }

    static String GalveZo_Layout_DisplayName() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.Layout.DisplayName");
    }

    static String GalveZo_Layout_Name() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.Layout.Name");
    }

    static String GalveZo_Layout_Path() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.Layout.Path");
    }

    static String GalveZo_LoadTemplate_DisplayName() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.LoadTemplate.DisplayName");
    }

    /**
     * Template name keys begin with GalveZo_LoadTemplate and contain hyphens, unlike the dotted
     * GalveZo. display name keys, so the properties entries must be spelled exactly this way.
     */
    static String GalveZo_LoadTemplate_EN50160_HighVoltage() {
        return NbBundle.getMessage(Bundle.class, "GalveZo_LoadTemplate.EN50160-HighVoltage");
    }

    static String GalveZo_LoadTemplate_EN50160_LowVoltage() {
        return NbBundle.getMessage(Bundle.class, "GalveZo_LoadTemplate.EN50160-LowVoltage");
    }

    static String GalveZo_LoadTemplate_EN50160_MediumVoltage() {
        return NbBundle.getMessage(Bundle.class, "GalveZo_LoadTemplate.EN50160-MediumVoltage");
    }

    static String GalveZo_LoadTemplate_EN61000_2_4_Class1() {
        return NbBundle.getMessage(Bundle.class, "GalveZo_LoadTemplate.EN61000-2-4-Class1");
    }

    static String GalveZo_LoadTemplate_EN61000_2_4_Class2() {
        return NbBundle.getMessage(Bundle.class, "GalveZo_LoadTemplate.EN61000-2-4-Class2");
    }

    static String GalveZo_LoadTemplate_EN61000_2_4_Class3() {
        return NbBundle.getMessage(Bundle.class, "GalveZo_LoadTemplate.EN61000-2-4-Class3");
    }

    static String GalveZo_LoadTemplate_SelectTemplate() {
        return NbBundle.getMessage(Bundle.class, "GalveZo_LoadTemplate.SelectTemplate");
    }

    static String GalveZo_LoadTemplate_UserDefined() {
        return NbBundle.getMessage(Bundle.class, "GalveZo_LoadTemplate.UserDefined");
    }

    static String GalveZo_SaveTemplate_DisplayName() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.SaveTemplate.DisplayName");
    }

    static String GalveZo_Sheet_DisplayName() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.Sheet.DisplayName");
    }

    static String GalveZo_ThresholdValues_DisplayName() {
        return NbBundle.getMessage(Bundle.class, "GalveZo.ThresholdValues.DisplayName");
    }

    /**
     * Private, so the class is used only through its static methods.
     */
    private Bundle() {
    }
}
