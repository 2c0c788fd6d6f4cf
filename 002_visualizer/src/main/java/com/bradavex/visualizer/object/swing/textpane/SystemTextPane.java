/*
 * Sends System.out and System.err into this read-only styled pane, with out in black and err in
 * red, while each write still goes to the original stream. Each write also fires a property change
 * named PROPERTY_SYSTEM_OUT or PROPERTY_SYSTEM_ERR, carrying the written text, so listeners can
 * follow console output. capture must run before release, because release restores the streams
 * that the latest capture call saved.
 */
package com.bradavex.visualizer.object.swing.textpane;

import com.bradavex.visualizer.object.swing.printstream.TextPanePrintStream;

import java.awt.Color;
import java.io.PrintStream;

import javax.swing.JTextPane;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

public class SystemTextPane extends JTextPane
{
	private class FirePrintStream extends TextPanePrintStream
	{

		private PrintStream printStream;
		private String property;

		public FirePrintStream( PrintStream printStream, String property )
		{
			super( printStream, SystemTextPane.this );
			this.printStream = printStream;
			this.property = property;
		}

		@Override
		public void write( byte[] bi, int off, int len )
		{
			super.write( bi, off, len );
			// The same bytes also go to the wrapped original stream, so console output continues
			// while it is captured.
			printStream.write( bi, off, len );
			// The bytes are decoded with the platform default charset, and the old value is null
			// so the change event is never suppressed as unchanged.
			SystemTextPane.this.firePropertyChange( property, null, new String( bi, off, len ) );
		}
	}

	public static final String PROPERTY_SYSTEM_OUT = "PROPERTY_SYSTEM_OUT";
	public static final String PROPERTY_SYSTEM_ERR = "PROPERTY_SYSTEM_ERR";

	private PrintStream systemOutOld, systemErrOld;

	private void redirect( PrintStream out, PrintStream err )
	{
		System.setOut( out );
		System.setErr( err );
	}

	public void capture()
	{
		// Kept so that release can put the previous streams back.
		systemOutOld = System.out;
		systemErrOld = System.err;
		PrintStream systemOutNew = new FirePrintStream( System.out, PROPERTY_SYSTEM_OUT );
		PrintStream systemErrNew = new FirePrintStream( System.err, PROPERTY_SYSTEM_ERR );

		MutableAttributeSet styleOut = ( ( StyledDocument ) getDocument() ).addStyle( "out", null );
		MutableAttributeSet styleErr = ( ( StyledDocument ) getDocument() ).addStyle( "err", null );
		StyleConstants.setForeground( styleOut, Color.black );
		StyleConstants.setForeground( styleErr, Color.red );

		( ( FirePrintStream ) systemOutNew ).setAttributeSet( styleOut );
		( ( FirePrintStream ) systemErrNew ).setAttributeSet( styleErr );
		redirect( systemOutNew, systemErrNew );
	}

	public void release()
	{
		redirect( systemOutOld, systemErrOld );
	}

	@Override
	public boolean isEditable()
	{
		return false;
	}
}
