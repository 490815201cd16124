// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.configuration;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Objects;

/**
 * One setting of a configuration item: its value, default and initial value, and a failure with
 * message and source. Changes of value and failure fire property change events.
 */
public class Element<T> {

    public static final String PROP_VALUE = "value";
    public static final String PROP_FAILURE = "failure";

    private final String m_Name;
    private final PropertyChangeSupport m_Pcs = new PropertyChangeSupport(this);
    private T m_Value;
    private T m_DefaultValue;
    private boolean m_Failure;
    private String m_FailureMessage = "";
    private String m_FailureSource;

    public Element(String name) {
        m_Name = name;
    }

    public String getName() {
        return m_Name;
    }

    public T getValue() {
        return m_Value;
    }

    public void setValue(T value) {
        T old = m_Value;
        m_Value = value;
        if (!Objects.equals(old, value)) {
            m_Pcs.firePropertyChange(PROP_VALUE, old, value);
        }
    }

    public T getDefaultValue() {
        return m_DefaultValue;
    }

    public void setDefaultValue(T value) {
        m_DefaultValue = value;
    }

    /** The value the element starts with: the same as its default. */
    public void setInitialValue(T value) {
        setDefaultValue(value);
    }

    public void initWithDefault() {
        setValue(m_DefaultValue);
    }

    public boolean hasFailure() {
        return m_Failure;
    }

    public String getFailureMessage() {
        return m_Failure ? m_FailureMessage : "";
    }

    public void setFailure(boolean failure, String message) {
        setFailure(failure, message, null);
    }

    public void setFailure(boolean failure, String message, String source) {
        boolean old = m_Failure;
        m_Failure = failure;
        m_FailureMessage = message == null ? "" : message;
        m_FailureSource = source;
        m_Pcs.firePropertyChange(PROP_FAILURE, old, failure);
    }

    public void resetFailure() {
        setFailure(false, "", null);
    }

    /** Resets a failure that the given source set; one of another source stays. */
    public void resetFailure(String source) {
        if (m_FailureSource == null || m_FailureSource.equals(source)) {
            resetFailure();
        }
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        m_Pcs.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        m_Pcs.removePropertyChangeListener(l);
    }

    @Override
    public String toString() {
        return m_Name + "=" + m_Value;
    }
}
