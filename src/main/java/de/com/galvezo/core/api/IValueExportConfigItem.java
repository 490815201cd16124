/*
 * Extends the value list with per-value settings: each getter takes the IValueListItem whose
 * element it returns. There are two parallel sets of six settings each: nominal value, maximum,
 * minimum, significance, a relative flag and a measure type. The second set carries the suffix 2.
 */
package de.com.galvezo.core.api;

import de.janitza.pasw.configuration.Element;
import de.janitza.pasw.configurationitems.spi.IValueListItem;
import de.janitza.pasw.configurationitems.spi.devicelist.valuetypelist.IConfigSubItemValueList;

public interface IValueExportConfigItem extends IConfigSubItemValueList {

    Element<Double> getNominalValue(IValueListItem valueItem);

    Element<Double> getMaximum(IValueListItem valueItem);

    Element<Double> getMinimum(IValueListItem valueItem);

    Element<Double> getSignificance(IValueListItem valueItem);

    Element<Boolean> getRelative(IValueListItem valueItem);

    Element<String> getMeasureType(IValueListItem valueItem);
    
    Element<Double> getNominalValue2(IValueListItem valueItem);

    Element<Double> getMaximum2(IValueListItem valueItem);

    Element<Double> getMinimum2(IValueListItem valueItem);

    Element<Double> getSignificance2(IValueListItem valueItem);

    Element<Boolean> getRelative2(IValueListItem valueItem);

    Element<String> getMeasureType2(IValueListItem valueItem);
    
}
