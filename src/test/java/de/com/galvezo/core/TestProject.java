package de.com.galvezo.core;

import de.janitza.pasw.scripting.gridvis.script.api.GridVisScriptConfiguration;
import de.janitza.pasw.standin.Launcher;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * A project folder written by a test, and a script run on it as the launcher makes it.
 */
final class TestProject {

    final Path m_Folder;

    TestProject(Path folder, String devices, String measurements) throws IOException {
        m_Folder = folder;
        write("devices.csv", devices);
        write("measurements.csv", measurements);
    }

    void write(String name, String text) throws IOException {
        Files.write(m_Folder.resolve(name), text.getBytes(StandardCharsets.UTF_8));
    }

    /** The script's items, created and joined by the launcher, not yet loaded. */
    Launcher.Run run(String script) throws IOException {
        return new Launcher.Run(m_Folder, script);
    }

    /** The script's items, loaded from the properties given. */
    Launcher.Run load(String script, String properties) throws IOException {
        write(script + ".properties", properties);
        Launcher.Run run = run(script);
        run.load();
        return run;
    }

    static <T> T item(Launcher.Run run, Class<T> type) {
        return new GridVisScriptConfiguration(run.m_Items).getConfigurationItem(type);
    }

    /** One measure line a value and day of January 2026, all with the same min/avg/max. */
    static String points(String device, String valueId, double... dailyValues) {
        StringBuilder sb = new StringBuilder();
        for (int day = 0; day < dailyValues.length; day++) {
            double v = dailyValues[day];
            sb.append(String.format(java.util.Locale.ROOT, "%s;%s;2026-01-%02dT12:00:00;%s;%s;%s%n",
                    device, valueId, day + 1, v, v, v));
        }
        return sb.toString();
    }
}
