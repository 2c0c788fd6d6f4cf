/*
 * Calls Connector.prompt with a system, a user and a password while a background thread presses OK
 * in the dialog, then checks either the returned AS400JDBCConnection or the error text. Every 200
 * ms the robot thread queues a scan of all windows on the event thread. OK is pressed once in the
 * first showing Connector. A showing ErrorDialog has its label texts appended to the buffer, and
 * then it and every Connector are disposed so that prompt can return.
 */
package com.bradavex.gdpr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bradavex.authority_collection.swing.ErrorDialog;
import com.ibm.as400.access.AS400JDBCConnection;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.sql.Connection;
import java.sql.Statement;
import java.util.concurrent.atomic.AtomicBoolean;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;

/** The login dialog of GDPR discovery and the assessment: its URL signs on to the system (the stand-in). */
class ConnectorTest {

	@Test
	void signsOnWithASeededUserAndIsRefusedAWrongPassword() throws Exception {
		StringBuilder error = new StringBuilder();
		try (Connection connection = promptAndPressOk(new String[] {"SYS1", "JSMITH", "JSMITH"}, error)) {
			// The user ID and system name are read back from the connection's AS400 object, which
			// proves the sign-on used what was typed.
			assertEquals("JSMITH", ((AS400JDBCConnection) connection).getSystem().getUserId());
			assertEquals("SYS1", ((AS400JDBCConnection) connection).getSystem().getSystemName());
		}
		// The error buffer is shared with the next call, so it must still be empty here for the
		// contains check that follows to mean something.
		assertEquals("", error.toString());

		// A refused sign-on makes prompt return null once the robot has closed the error dialog
		// and the login dialog.
		assertNull(promptAndPressOk(new String[] {"SYS1", "JSMITH", "wrong"}, error));
		assertTrue(error.toString().contains("Password is incorrect"), error.toString());
	}

	/** A password holding the URL's separators (; and =) signs on as typed. */
	@Test
	void signsOnWithAPasswordHoldingTheUrlSeparators() throws Exception {
		// Adds a user profile straight into QSYS.QADSPUPB with a password containing ; and =,
		// which separate properties in a jdbc:as400 URL. The finally deletes the row so that other
		// tests never see it.
		try (Connection system = ibmi.standin.SystemDb.connect(); Statement s = system.createStatement()) {
			s.executeUpdate("INSERT INTO QSYS.QADSPUPB (UPUPRF, UPUSCL, UPSTAT, UPSPAU, UPLTCP, UPPWD)"
					+ " VALUES ('SEMI', '*USER', '*ENABLED', '*NONE', '*NO', 'Pa;ss=1')");
			try {
				StringBuilder error = new StringBuilder();
				try (Connection connection = promptAndPressOk(new String[] {"SYS1", "SEMI", "Pa;ss=1"}, error)) {
					assertEquals("", error.toString());
					assertEquals("SEMI", ((AS400JDBCConnection) connection).getSystem().getUserId());
				}
			} finally {
				s.executeUpdate("DELETE FROM QSYS.QADSPUPB WHERE UPUPRF = 'SEMI'");
			}
		}
	}

	/** Presses OK in the dialog; an error dialog is read into error and closed, and then the dialog is closed. */
	private static Connection promptAndPressOk(String[] parameters, StringBuilder error) {
		// Ensures OK is pressed only once, even though the scan repeats every 200 ms and a dialog
		// may still be showing between passes.
		AtomicBoolean pressed = new AtomicBoolean();
		Thread robot = new Thread(() -> {
			// Runs until prompt returns and the finally interrupts the thread; an interrupt during
			// sleep also ends the loop.
			while (!Thread.currentThread().isInterrupted()) {
				SwingUtilities.invokeLater(() -> {
					for (Window window : Window.getWindows()) {
						// compareAndSet is checked last, so the flag flips only when a showing
						// Connector has already been found.
						if (window instanceof Connector && window.isShowing() && pressed.compareAndSet(false, true)) {
							((Connector) window).getButtonOK().doClick();
						} else if (window instanceof ErrorDialog && window.isShowing()) {
							error.append(texts(window));
							window.dispose();
							for (Window owner : Window.getWindows()) {
								if (owner instanceof Connector) {
									owner.dispose();
								}
							}
						}
					}
				});
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		robot.start();
		try {
			// Blocks until the dialog closes, either after a successful sign-on or after the robot
			// has disposed it.
			return Connector.prompt(null, parameters);
		} finally {
			robot.interrupt();
		}
	}

	/**
	 * Joins the label texts depth-first with no separator, so a title and "Password is incorrect"
	 * run together; contains still finds the phrase.
	 */
	private static String texts(Container container) {
		StringBuilder sb = new StringBuilder();
		for (Component c : container.getComponents()) {
			if (c instanceof JLabel && ((JLabel) c).getText() != null) {
				sb.append(((JLabel) c).getText());
			} else if (c instanceof Container) {
				sb.append(texts((Container) c));
			}
		}
		return sb.toString();
	}
}
