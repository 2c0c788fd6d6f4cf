/*
 * A plain document that refuses any insertion which would take its length past the limit given to
 * the constructor.
 */
package com.bradavex.authority_collection.swing;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

@SuppressWarnings("serial")
public class LimitString extends PlainDocument
{
	private int numberOfChars = 0;

	/**
	 * Gets the maximum number of characters allowed
	 */
	public LimitString(int numberOfChars)
	{
		this.numberOfChars = numberOfChars;
	}

	@Override
	public void insertString(int offset, String str, AttributeSet attributes) throws BadLocationException
	{
		boolean fit = true;

		// With a limit of 5 and 3 characters present, inserting 3 more is dropped entirely, not
		// cut down to 2.
		if ((str.length() + this.getLength()) > numberOfChars)
		{
			fit = false;
		}

		if (fit)
		{
			super.insertString(offset, str, attributes);
		}
	}
}
