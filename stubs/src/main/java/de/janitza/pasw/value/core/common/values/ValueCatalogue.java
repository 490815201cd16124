// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.value.core.common.values;

import de.janitza.pasw.value.core.api.IValue;
import de.janitza.pasw.value.core.api.tag.ITag;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * The fixed catalogue of values the stand-in knows, read from value-catalogue.csv next to this
 * class: one value a line, {@code id;name;Type or empty;unit;categories separated by commas}.
 * Lines starting with # are comments.
 */
public final class ValueCatalogue {

    private static final String RESOURCE = "value-catalogue.csv";
    private static ValueCatalogue s_Instance;

    private final Map<String, Value> m_ById = new LinkedHashMap<>();
    private final Map<Value, String> m_IdByValue = new HashMap<>();
    private final Map<ValueType, Integer> m_ValueTypeIndex = new HashMap<>();

    private ValueCatalogue(InputStream in) throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.isBlank() || line.startsWith("#")) {
                    continue;
                }
                String[] parts = line.split(";", -1);
                if (parts.length != 5) {
                    throw new IOException("bad catalogue line: " + line);
                }
                List<ITag> tags = new ArrayList<>();
                ValueType valueType = new ValueType(parts[1], parts[3]);
                tags.add(valueType);
                if (!parts[2].isEmpty()) {
                    tags.add(Type.valueOf(parts[2]));
                }
                for (String category : parts[4].split(",")) {
                    if (!category.isEmpty()) {
                        tags.add(new CategoryTag(category));
                    }
                }
                Value value = new Value(tags);
                if (m_ById.put(parts[0], value) != null || m_IdByValue.put(value, parts[0]) != null) {
                    throw new IOException("duplicate catalogue entry: " + line);
                }
                m_ValueTypeIndex.putIfAbsent(valueType, m_ValueTypeIndex.size());
            }
        }
    }

    public static synchronized ValueCatalogue get() {
        if (s_Instance == null) {
            try (InputStream in = ValueCatalogue.class.getResourceAsStream(RESOURCE)) {
                if (in == null) {
                    throw new IOException("missing resource " + RESOURCE);
                }
                s_Instance = new ValueCatalogue(in);
            } catch (IOException ex) {
                throw new UncheckedIOException(ex);
            }
        }
        return s_Instance;
    }

    /** @return the value of a catalogue id (without a device) */
    public Optional<IValue> byId(String id) {
        return Optional.ofNullable(m_ById.get(id));
    }

    /** @return the catalogue id of a value; its device tag does not count */
    public Optional<String> idOf(IValue value) {
        Value plain = new Value(Value.tagsOf(value)).withoutDevice();
        return Optional.ofNullable(m_IdByValue.get(plain));
    }

    /** @return the value type of a catalogue id */
    public ValueType valueTypeOf(String id) {
        Value value = m_ById.get(id);
        if (value == null) {
            throw new IllegalArgumentException("no catalogue value " + id);
        }
        return value.lookup(ValueType.class).orElseThrow();
    }

    /** @return the position of a value type in the catalogue, or -1 where it has none */
    public int indexOf(ValueType valueType) {
        return m_ValueTypeIndex.getOrDefault(valueType, -1);
    }
}
