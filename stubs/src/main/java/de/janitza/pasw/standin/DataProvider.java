// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.standin;

import de.janitza.pasw.scripting.gridvis.script.api.IDataProvider;
import de.janitza.pasw.scripting.gridvis.script.api.IDataProviderRequestor;
import de.janitza.pasw.scripting.gridvis.script.requestor.IDevicesRequestor;
import de.janitza.pasw.scripting.gridvis.script.requestor.IHistoricalMeasuresRequestor;
import de.janitza.pasw.scripting.gridvis.script.requestor.IProjectRequestor;
import de.janitza.pasw.scripting.gridvis.script.requestor.IValueComparatorRequestor;
import de.janitza.pasw.value.core.relation.IValueComparatorFactory;

/**
 * Hands a requestor what each of its requestor interfaces asks for, from one project.
 */
public final class DataProvider implements IDataProvider {

    private final ProjectFolder m_Project;

    public DataProvider(ProjectFolder project) {
        m_Project = project;
    }

    @Override
    public void provide(Object requestor) {
        if (requestor instanceof IProjectRequestor) {
            ((IProjectRequestor) requestor).setProject(m_Project);
        }
        if (requestor instanceof IDevicesRequestor) {
            ((IDevicesRequestor) requestor).setDevices(m_Project.getDevices());
        }
        if (requestor instanceof IHistoricalMeasuresRequestor) {
            ((IHistoricalMeasuresRequestor) requestor).setHistoricalMeasuresProvider(
                    m_Project.getLookup().lookup(MeasurementStore.class));
        }
        if (requestor instanceof IValueComparatorRequestor) {
            ((IValueComparatorRequestor) requestor).setIValueComparator(
                    m_Project.getLookup().lookup(IValueComparatorFactory.class).getDefault());
        }
        if (requestor instanceof IDataProviderRequestor) {
            ((IDataProviderRequestor) requestor).setDataProvider(this);
        }
    }
}
