/*
 * A Swing text field that keeps an optional fixed prefix in front of the user's text, caps how
 * much can be typed and, in integer or double mode, rejects input that would not match a pattern.
 * setOptions sets the prefix, the length cap and the mode, and the inner document checks every
 * insert against them. The key listener keeps the caret out of the prefix, and losing focus fills
 * an empty numeric field with zero. getText and setText hide the prefix from callers, so the value
 * getters parse only the user's part.
 */
package de.com.galvezo.richclient.node;

import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class NumericTextField extends JTextField implements KeyListener, FocusListener {

	/**
	 * Prefix shown before the user's text. Its length is cached in m_PreStringLength and added to
	 * the length cap.
	 */
	private String m_PreString = "";
	private int m_PreStringLength = 0;
	private String m_KeyAllowed = null;
	/**
	 * Cap on user characters, not counting the prefix. It stays 10 until setOptions changes it.
	 */
	private int m_MaxLength = 10;
	/**
	 * One of the USE_ constants. It defaults to plain text, where inserts are only length-checked.
	 */
	private int m_Use = 0;

	public static final int USE_TEXT = 0;
	public static final int USE_INTEGER = 1;
	public static final int USE_DOUBLE = 2;

	public NumericTextField() {
		super();
		initNumericTextField();
	}

	public void setOptions(String preString, int maxLength, int use) {
		setPreString(preString);
		setMaxLength(maxLength);
		setUse(use);
	}

	public void setOptions(int maxLength, int use) {
		setPreString("");
		setMaxLength(maxLength);
		setUse(use);
	}

	private void setPreString(String preString) {
		m_PreString = preString;
		m_PreStringLength = m_PreString.length();
	}

	private void setMaxLength(int maxLength) {
		m_MaxLength = maxLength;
	}

	/**
	 * Picks the pattern that insertString appends to the prefix. Text mode gets an empty pattern,
	 * which insertString never consults.
	 */
	private void setUse(int use) {
		m_Use = use;
		switch (m_Use) {
			case USE_INTEGER:
				m_KeyAllowed = "?[0-9]+$";
				break;
			case USE_DOUBLE:
				m_KeyAllowed = "[0-9]+\\.{0,1}[0-9]*$";
				break;
			default:
				m_KeyAllowed = "";
				break;
		}
	}

	public boolean isInteger() {
		return (m_Use == USE_INTEGER);
	}

	public boolean isDouble() {
		return (m_Use == USE_DOUBLE);
	}

	public boolean isText() {
		return (m_Use == USE_TEXT);
	}

	private void initNumericTextField() {
		setDocument(new NumericDocument());
		addKeyListener(this);
		addFocusListener(this);
	}

	@Override
	public String getText() {
		String txt = super.getText();
		// Example: with prefix "EUR " and field text "EUR 12" this returns "12". Text equal to the
		// prefix alone, or text lacking it, gives an empty string.
		if (txt.contains(m_PreString) && txt.length() > m_PreStringLength) {
			txt = txt.substring(m_PreStringLength);
		} else {
			txt = "";
		}
		return txt;
	}

	@Override
	public void setText(String str) {
		// Adds the prefix only when it is missing, so text that already contains it is not
		// prefixed twice.
		if (!str.contains(m_PreString)) {
			str = m_PreString + str;
		}
		super.setText(str);
	}

	/**
	 * Returns null for an empty field. Non-numeric text, which text mode allows, makes valueOf
	 * throw NumberFormatException.
	 */
	public Integer getIntegerValue() {
		Integer retVal = null;
		String txt = getText();
		if (txt != null && !txt.isEmpty()) {
			retVal = Integer.valueOf(txt);
		}

		return retVal;
	}

	public Double getDoubleValue() {
		Double retVal = null;
		String txt = getText();

		if (txt != null && !txt.isEmpty()) {
			retVal = Double.valueOf(txt);
		}
		return retVal;
	}

	public Float getFloatValue() {
		Float retVal = null;
		String txt = getText();

		if (txt != null && !txt.isEmpty()) {
			retVal = Float.valueOf(txt);
		}
		return retVal;
	}
///////////////////////////////////////////////////////////////////////////////////////////
/// Interface KeyListener Start
/// --------------------------------------------------------------------------------------
	public void keyTyped(KeyEvent e) {
	}

	public void keyPressed(KeyEvent e) {
		if (m_PreStringLength > 0) {
			// Example with a prefix of length 2: with the caret at 2, Backspace would delete the
			// last prefix character, so the key is swallowed with a beep. With the caret at 5,
			// Home moves the caret to 2 instead of 0.
			if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE || e.getKeyCode() == KeyEvent.VK_LEFT || e.getKeyCode() == KeyEvent.VK_HOME) {
				// the caret must not move into the fixed prefix
				if (getCaretPosition() <= m_PreStringLength) {
					Toolkit.getDefaultToolkit().beep();
					e.consume();
				} else if (e.getKeyCode() == KeyEvent.VK_HOME) {
					setCaretPosition(m_PreStringLength);
					e.consume();
				}
			}
		}
	}

	public void keyReleased(KeyEvent e) {
	}
/// --------------------------------------------------------------------------------------
/// Interface KeyListener End
///////////////////////////////////////////////////////////////////////////////////////////


///////////////////////////////////////////////////////////////////////////////////////////
/// Interface FocusListener Start
/// --------------------------------------------------------------------------------------
	public void focusGained(FocusEvent e) {
	}

	public void focusLost(FocusEvent e) {
		if (getText() == null || getText().isEmpty()) {
			if (isInteger()) {
				// setText puts the prefix back in front, so the field shows the prefix followed by
				// 0.
				setText("0");
			} else if (isDouble()) {
				setText("0.0");
			}
		}
	}
/// --------------------------------------------------------------------------------------
/// Interface FocusListener End
///////////////////////////////////////////////////////////////////////////////////////////

	class NumericDocument extends PlainDocument {

		public NumericDocument() {
			super();
		}

		public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
			if (str != null) {
				// getLength counts the prefix too, so the cap is maxLength plus the prefix length.
				// With a cap of 10 and a 2-character prefix, the 12th character is the last one
				// accepted.
				if ((getLength() + str.length()) > (m_MaxLength + m_PreStringLength)) {
					Toolkit.getDefaultToolkit().beep();
					return;
				}
				if (isInteger() || isDouble()) {
					// the text as it would be with str inserted at offset
					String strTest = getText(0, offset) + str + getText(offset, getLength() - offset);
					
					// The pattern is checked against the whole text after the insert, so pasted
					// text is judged the same way as typed text. In double mode "12.5" passes,
					// while "1.2.3" or "abc" is rejected.
					if (!strTest.matches("^" + m_PreString + m_KeyAllowed)) {
						Toolkit.getDefaultToolkit().beep();
						return;
					}
				}
			}
			// A null string skips both checks and goes straight to the base class.
			super.insertString(offset, str, a);
		}
	}

}
