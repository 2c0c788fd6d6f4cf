/*
 * Swing document that stores inserted text upper-cased and silently rejects any insertion that
 * contains a space or would exceed a fixed total length.
 */
package com.bradavex.authority_collection.swing;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class LimitUpperCaseStringNoSpaces extends PlainDocument {
	private int numberOfChars;

    public LimitUpperCaseStringNoSpaces(int numberOfChars) {
      this.numberOfChars = numberOfChars;
   }

   @Override
   public void insertString(int offset, String string, AttributeSet attributes) throws BadLocationException {
	   boolean fit = true;

	   // The whole insertion is dropped, not truncated: with a limit of 5 and 3 characters
	   // present, pasting "abc" inserts nothing.
	   if ((string.length() + getLength()) > numberOfChars) {
		   	fit = false;
	   }
	   if (string.indexOf(' ') != -1) {
		   fit = false;
	   }
	   if (fit){
		   super.insertString(offset, string.toUpperCase(), attributes);
	   }
   }
}
