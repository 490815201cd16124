// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.standin;

import de.janitza.dataexport.common.core.DeviceHelper;
import de.janitza.pasw.device.core.api.IDevice;
import de.janitza.pasw.value.core.api.IValue;
import de.janitza.pasw.value.core.common.values.ValueCatalogue;
import de.janitza.pasw.value.core.historical.api.provider.IHistoricalMeasuresProvider;
import de.janitza.pasw.value.core.measure.api.IMeasureList;
import de.janitza.pasw.value.core.measure.api.IMeasurePoint;
import de.janitza.pasw.value.core.relation.ValueComparatorFactory;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * The stored measure points of a project: measurements.csv, {@code device;value;time;min;avg;max}
 * a line, value a catalogue id, time an ISO local date-time in the default time zone. An empty
 * min, avg or max is stored as NaN. Blank lines, lines starting with # and a header line are
 * skipped.
 */
public final class MeasurementStore implements IHistoricalMeasuresProvider {

    private static final String HEADER = "device;value;time;min;avg;max";

    /** device name -> value id -> points sorted by time */
    private final Map<String, Map<String, List<IMeasurePoint>>> m_Points = new LinkedHashMap<>();

    public MeasurementStore(Path measurementsCsv) throws IOException {
        ValueCatalogue catalogue = ValueCatalogue.get();
        List<String> lines = Files.readAllLines(measurementsCsv, StandardCharsets.UTF_8);
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i).trim();
            if (line.isEmpty() || line.startsWith("#") || line.equalsIgnoreCase(HEADER)) {
                continue;
            }
            String where = measurementsCsv + ":" + (i + 1) + ": ";
            String[] parts = line.split(";", -1);
            if (parts.length != 6) {
                throw new IOException(where + "expected device;value;time;min;avg;max");
            }
            String device = parts[0].trim();
            String id = parts[1].trim();
            if (catalogue.byId(id).isEmpty()) {
                throw new IOException(where + "unknown value id " + id);
            }
            try {
                Instant time = LocalDateTime.parse(parts[2].trim()).atZone(ZoneId.systemDefault()).toInstant();
                long timeNs = time.getEpochSecond() * 1_000_000_000L + time.getNano();
                IMeasurePoint point = new MeasurePoint(timeNs, number(parts[3]), number(parts[4]), number(parts[5]));
                m_Points.computeIfAbsent(device, d -> new LinkedHashMap<>())
                        .computeIfAbsent(id, v -> new ArrayList<>()).add(point);
            } catch (DateTimeParseException | NumberFormatException ex) {
                throw new IOException(where + ex.getMessage(), ex);
            }
        }
        for (Map<String, List<IMeasurePoint>> byId : m_Points.values()) {
            for (List<IMeasurePoint> points : byId.values()) {
                points.sort(Comparator.comparingLong(IMeasurePoint::getTime));
            }
        }
    }

    private static double number(String text) {
        return text.isBlank() ? Double.NaN : Double.parseDouble(text.trim());
    }

    /** @return the points of the value's device and catalogue id whose time lies in [startNs, endNs] */
    @Override
    public IMeasureList getValues(IValue value, long startNs, long endNs) {
        String id = ValueCatalogue.get().idOf(value).orElse(null);
        List<IMeasurePoint> points = m_Points.getOrDefault(DeviceHelper.getDeviceName(value), Collections.emptyMap())
                .getOrDefault(id, Collections.emptyList());
        return new MeasureList(points.stream()
                .filter(p -> p.getTime() >= startNs && p.getTime() <= endNs)
                .collect(Collectors.toList()));
    }

    /** @return the values (without a device tag) the device has points for, sorted by the default comparator */
    public Set<IValue> getStoredValues(IDevice device) {
        ValueCatalogue catalogue = ValueCatalogue.get();
        return m_Points.getOrDefault(device.getName(), Collections.emptyMap()).keySet().stream()
                .map(id -> catalogue.byId(id).orElseThrow())
                .sorted(new ValueComparatorFactory().getDefault())
                .collect(Collectors.toCollection(LinkedHashSet::new));
    }

    private static final class MeasurePoint implements IMeasurePoint {
        private final long m_Time;
        private final double m_Min;
        private final double m_Avg;
        private final double m_Max;

        MeasurePoint(long time, double min, double avg, double max) {
            m_Time = time;
            m_Min = min;
            m_Avg = avg;
            m_Max = max;
        }

        @Override
        public long getTime() {
            return m_Time;
        }

        @Override
        public double getMin() {
            return m_Min;
        }

        @Override
        public double getAvg() {
            return m_Avg;
        }

        @Override
        public double getMax() {
            return m_Max;
        }
    }

    private static final class MeasureList implements IMeasureList {
        private final List<IMeasurePoint> m_List;

        MeasureList(List<IMeasurePoint> list) {
            m_List = list;
        }

        @Override
        public Iterator<IMeasurePoint> iterator() {
            return Collections.unmodifiableList(m_List).iterator();
        }
    }
}
