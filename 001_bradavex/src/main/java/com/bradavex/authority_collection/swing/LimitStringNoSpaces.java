package com.bradavex.authority_collection.swing;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/*
Restricting the text field per string
Rejects any inserted text that contains a space
 */
@SuppressWarnings("serial")
public class LimitStringNoSpaces extends LimitString
{
	public LimitStringNoSpaces(int numberOfChars)
	{
		super(numberOfChars);
	}

	@Override
	public void insertString(int offset, String str, AttributeSet attributes) throws BadLocationException
	{
		// Only the space character is checked; an insertion containing one is dropped whole. The
		// length limit then applies.
		if (str.indexOf(' ') == -1)
		{
			super.insertString(offset, str, attributes);
		}
	}

}
