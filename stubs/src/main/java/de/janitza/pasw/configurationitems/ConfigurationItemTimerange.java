// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.configurationitems;

import de.janitza.pasw.configuration.Element;
import de.janitza.pasw.configuration.spi.IConfigLoader;
import de.janitza.pasw.configuration.spi.IConfigSaver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.TemporalAdjusters;
import java.util.List;

/**
 * The host's time range: a start and an end, each an absolute local date-time (STARTTIME,
 * ENDTIME) or, where set, a range relative to today (STARTTIMERELATIVE, ENDTIMERELATIVE: one of
 * thisMonth, lastMonth, thisYear, lastYear; the start takes the range's first second, the end its
 * last). Keys: "timerange.start", "timerange.end" (ISO local date-time, 2026-01-01T00:00:00),
 * "timerange.start.relative", "timerange.end.relative". Without keys: last month.
 */
public class ConfigurationItemTimerange extends AbstractConfigurationItem {

    public static final String KEY_START = "timerange.start";
    public static final String KEY_END = "timerange.end";
    public static final String KEY_START_RELATIVE = "timerange.start.relative";
    public static final String KEY_END_RELATIVE = "timerange.end.relative";
    public static final List<String> RELATIVE_RANGES = List.of("thisMonth", "lastMonth", "thisYear", "lastYear");

    private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    private final Element<LocalDateTime> m_StartTime = new Element<>("STARTTIME");
    private final Element<String> m_StartTimeRelative = new Element<>("STARTTIMERELATIVE");
    private final Element<LocalDateTime> m_EndTime = new Element<>("ENDTIME");
    private final Element<String> m_EndTimeRelative = new Element<>("ENDTIMERELATIVE");
    private String m_LoadError = "";

    public ConfigurationItemTimerange() {
        LocalDate firstOfLastMonth = LocalDate.now().withDayOfMonth(1).minusMonths(1);
        m_StartTime.setDefaultValue(firstOfLastMonth.atStartOfDay());
        m_EndTime.setDefaultValue(firstOfLastMonth.with(TemporalAdjusters.lastDayOfMonth()).atTime(23, 59, 59));
        m_StartTimeRelative.setDefaultValue("");
        m_EndTimeRelative.setDefaultValue("");
        putElementAndAddPCListener(m_StartTime);
        putElementAndAddPCListener(m_StartTimeRelative);
        putElementAndAddPCListener(m_EndTime);
        putElementAndAddPCListener(m_EndTimeRelative);
        initWithDefaults();
    }

    @Override
    public String getName() {
        return "Timerange";
    }

    @Override
    public String getDisplayName() {
        return "Time range";
    }

    public Element<LocalDateTime> getEndTime() {
        return m_EndTime;
    }

    /** @return the first day of the relative range, or null where it names none */
    private static LocalDate rangeStart(String relative) {
        LocalDate today = LocalDate.now();
        switch (relative == null ? "" : relative) {
            case "thisMonth": return today.withDayOfMonth(1);
            case "lastMonth": return today.withDayOfMonth(1).minusMonths(1);
            case "thisYear": return today.withDayOfYear(1);
            case "lastYear": return today.withDayOfYear(1).minusYears(1);
            default: return null;
        }
    }

    /** @return the start: the relative range's first second where set, else the absolute time */
    public LocalDateTime getResolvedStart() {
        LocalDate start = rangeStart(m_StartTimeRelative.getValue());
        return start != null ? start.atStartOfDay() : m_StartTime.getValue();
    }

    /** @return the end: the relative range's last second where set, else the absolute time */
    public LocalDateTime getResolvedEnd() {
        String relative = m_EndTimeRelative.getValue();
        LocalDate start = rangeStart(relative);
        if (start == null) {
            return m_EndTime.getValue();
        }
        LocalDate last = relative.endsWith("Year") ? start.with(TemporalAdjusters.lastDayOfYear())
                : start.with(TemporalAdjusters.lastDayOfMonth());
        return last.atTime(23, 59, 59);
    }

    /** @return the start in milliseconds since the epoch (default time zone) */
    public long getActualStartTime() {
        return getResolvedStart().atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** @return the end in milliseconds since the epoch (default time zone) */
    public long getActualEndTime() {
        return getResolvedEnd().atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    @Override
    public void load(IConfigLoader loader) {
        m_LoadError = "";
        m_StartTime.setValue(parse(loader, KEY_START, m_StartTime.getDefaultValue()));
        m_EndTime.setValue(parse(loader, KEY_END, m_EndTime.getDefaultValue()));
        m_StartTimeRelative.setValue(loader.getValue(KEY_START_RELATIVE, "").trim());
        m_EndTimeRelative.setValue(loader.getValue(KEY_END_RELATIVE, "").trim());
    }

    private LocalDateTime parse(IConfigLoader loader, String key, LocalDateTime defaultValue) {
        String text = loader.getValue(key);
        if (text == null || text.isBlank()) {
            return defaultValue;
        }
        try {
            return LocalDateTime.parse(text.trim());
        } catch (DateTimeParseException ex) {
            m_LoadError += key + "=" + text + " is no ISO local date-time (e.g. 2026-01-01T00:00:00). ";
            return null;
        }
    }

    @Override
    public void save(IConfigSaver saver) {
        saver.putValue(KEY_START, m_StartTime.getValue() == null ? null : FORMAT.format(m_StartTime.getValue()));
        saver.putValue(KEY_END, m_EndTime.getValue() == null ? null : FORMAT.format(m_EndTime.getValue()));
        saver.putValue(KEY_START_RELATIVE, m_StartTimeRelative.getValue());
        saver.putValue(KEY_END_RELATIVE, m_EndTimeRelative.getValue());
    }

    /** Fails where a time is unreadable, a relative range unknown, or the start not before the end. */
    @Override
    public boolean validate() {
        m_StartTime.resetFailure();
        m_StartTimeRelative.resetFailure();
        m_EndTime.resetFailure();
        m_EndTimeRelative.resetFailure();
        if (!checkRelative(m_StartTimeRelative, KEY_START_RELATIVE) | !checkRelative(m_EndTimeRelative, KEY_END_RELATIVE)) {
            return false;
        }
        LocalDateTime start = getResolvedStart();
        LocalDateTime end = getResolvedEnd();
        if (start == null || end == null) {
            Element<LocalDateTime> failing = start == null ? m_StartTime : m_EndTime;
            failing.setFailure(true, m_LoadError.trim());
            return false;
        }
        if (!start.isBefore(end)) {
            String message = "The start (" + FORMAT.format(start) + ") must lie before the end (" + FORMAT.format(end) + ")";
            m_StartTime.setFailure(true, message);
            m_EndTime.setFailure(true, message);
            return false;
        }
        return true;
    }

    private static boolean checkRelative(Element<String> element, String key) {
        String relative = element.getValue();
        if (relative == null || relative.isEmpty() || RELATIVE_RANGES.contains(relative)) {
            return true;
        }
        element.setFailure(true, key + "=" + relative + " is none of " + String.join(", ", RELATIVE_RANGES));
        return false;
    }

    @Override
    protected void buildSummary() {
        LocalDateTime start = getResolvedStart();
        LocalDateTime end = getResolvedEnd();
        setSummary((start == null ? "?" : FORMAT.format(start)) + " - " + (end == null ? "?" : FORMAT.format(end)));
    }
}
