package de.com.galvezo.core;

import de.janitza.pasw.database.DeviceInformation;
import de.janitza.pasw.scripting.gridvis.script.api.IGridVisScript;
import de.janitza.pasw.scripting.gridvis.script.requestor.IDevicesRequestor;
import de.janitza.pasw.scripting.gridvis.script.requestor.IHistoricalMeasuresRequestor;
import de.janitza.pasw.scripting.gridvis.script.requestor.IProjectRequestor;
import de.janitza.pasw.scripting.gridvis.script.requestor.IValueComparatorRequestor;
import de.janitza.pasw.value.core.api.IValue;
import de.janitza.pasw.value.core.format.valuename.IValueNameFormatterFactory;
import de.janitza.pasw.value.core.historical.api.provider.IHistoricalMeasuresProvider;

import java.util.Comparator;
import java.util.List;

import org.netbeans.api.project.Project;

public abstract class PQProvider implements 
        IGridVisScript, 
        IProjectRequestor, 
        IDevicesRequestor,
        IHistoricalMeasuresRequestor,
        IValueComparatorRequestor {

    /**
     * The devices for which the user wants to receive a report.
     */
    protected List<DeviceInformation> m_Devices;
    /**
     * The provider providing the access to historical measures/values.
     */
    protected IHistoricalMeasuresProvider m_HistoricalMeasuresProvider;

    /**
     * Needed to get the ValueNameFormatterFactory.
     */
    protected static Project m_Project;
    
    /**
     * the comparator to sort IValues.
     */
    private Comparator<IValue> m_IValueComparator;

    @Override
    public void setDevices(List<DeviceInformation> devices) {
        m_Devices = devices;
    }

    @Override
    public void setProject(Project project) {
        m_Project = project;
    }

    @Override
    public void setHistoricalMeasuresProvider(IHistoricalMeasuresProvider measuresProv) {
        m_HistoricalMeasuresProvider = measuresProv;
    }
    
    /**
     * Get the format factory to format value names, looked up from the project.
     * @return the IValueNameFormatterFactory of the project
     */
    public static IValueNameFormatterFactory getFormatterFactory(){
        return m_Project.getLookup().lookup(IValueNameFormatterFactory.class);
    }
    
    /**
     * Sets the comparator.
     * @param cmprtr the comparator
     */
    @Override
    public void setIValueComparator(final Comparator<IValue> cmprtr){
        m_IValueComparator = cmprtr;
    }
    
    /**
     * Gets the comparator.
     * @return the comparator
     */
    protected Comparator<IValue> getIValueComparator(){
        return m_IValueComparator;
    }
}
