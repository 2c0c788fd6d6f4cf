package com.bradavex.authority_collection.swing;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document that holds digits only, at most numberOfChars of them, and no value above
 * Integer.MAX_VALUE, since its text is read with Integer.parseInt.
 */
@SuppressWarnings("serial")
public class LimitNumber extends PlainDocument
{
	/** The maximum number of characters allowed */
	private int numberOfChars;

	public LimitNumber(int numberOfChars)
	{
		this.numberOfChars = numberOfChars;
	}

	@Override
	public void insertString(int offset, String str, AttributeSet attributes) throws BadLocationException
	{
		// As in LimitString, an insertion that does not fit is dropped whole.
		if (str == null || (str.length() + this.getLength()) > numberOfChars || !str.matches("[0-9]*"))
		{
			return;
		}
		String text = new StringBuilder(getText(0, getLength())).insert(offset, str).toString();
		if (!text.isEmpty() && Long.parseLong(text) > Integer.MAX_VALUE)
		{
			return;
		}
		super.insertString(offset, str, attributes);
	}
}
