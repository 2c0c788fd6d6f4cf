/*
 * A PrintStream that appends the text of written bytes to the end of a JTextPane's document,
 * styled with the attribute set current at write time.
 */
package com.bradavex.visualizer.object.swing.printstream;

import java.io.IOException;
import java.io.PrintStream;

import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.StyledDocument;

public class TextPanePrintStream extends PrintStream {

	JTextPane textPane;

	/**
	 * Constructor for textPane.
	 * @param printStream
	 * @param textPane
	 */
	public TextPanePrintStream(PrintStream printStream, JTextPane textPane) {
		super(printStream);
		this.textPane = textPane;
	}

	private AttributeSet attributeSet;

	public void setAttributeSet(AttributeSet attributeSet) {
		this.attributeSet = attributeSet;
	}

	public AttributeSet getAttributeSet() {
		return this.attributeSet;
	}

	public void write(int b) {
		// A single byte is routed through the array form, so every write shares one insertion
		// path.
		this.write(new byte[] { (byte) b }, 0, 1);
	}

	public void write(byte[] bytes) throws IOException {
		this.write(bytes, 0, bytes.length);
	}

	String text;

	public void write(byte[] bytes, int off, int len) {

		// Each call decodes its own byte range with the platform default charset.
		final String localText = new String(bytes, off, len);
		// Text and attributes are captured now, so later setAttributeSet calls do not restyle
		// writes already queued.
		final AttributeSet localAttributeSet = getAttributeSet();
		// Swing is not thread safe; must be on event dispatch thread
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				StyledDocument document = (StyledDocument) textPane.getDocument();
				try {
					document.insertString(document.getLength(), localText, localAttributeSet);
				} catch (BadLocationException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
