package com.bradavex.authority_collection.swing;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document where all inputs are translated to upper case
 */
@SuppressWarnings("serial")
public class LimitUpperCaseString extends PlainDocument
{
	/** The maximum number of characters allowed */
	private int numberOfChars;

	public LimitUpperCaseString(int numberOfChars)
	{
		this.numberOfChars = numberOfChars;
	}

	@Override
	public void insertString(int offset, String str, AttributeSet attributes) throws BadLocationException
	{
		boolean fit = true;

		// The limit is checked on the text before upper-casing. toUpperCase uses the default
		// locale.
		if ((str.length() + this.getLength()) > numberOfChars)
		{
			fit = false;
		}

		if (fit)
		{
			super.insertString(offset, str.toUpperCase(), attributes);
		}
	}
}
