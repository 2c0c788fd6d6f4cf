/*
 * Starts the desktop application and opens its first window. A static initializer sends standard
 * output and error to the configured log file before main runs. main then checks that this is the
 * only running instance, using a file lock that the user may override. It installs the Material
 * look and feel and keeps it in place, registers the JDBC drivers, and opens either the hub frame
 * named by the first argument or the init frame. lockInstance keeps the lock in a static field
 * until a shutdown hook releases it.
 */
package com.bradavex.showcase;

import com.ibm.as400.access.AS400JDBCDriver;
import com.bradavex.advisor.ReportUtil;
import com.bradavex.authority_collection.Configurations;
import com.bradavex.authority_collection.nls.TextBundleAI;
import com.bradavex.authority_collection.swing.BasicFrame;
import com.bradavex.authority_collection.swing.ErrorDialog;
import com.bradavex.visualizer.TextBundle;

import java.awt.Frame;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.sql.DriverManager;
import java.util.Arrays;

import javax.swing.JOptionPane;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;

import mdlaf.MaterialLookAndFeel;

public class ShowcaseMain {
	private static boolean demo = false;

	static {
		try {
			File ft = new File(Configurations.getLogFile());
			ft.getParentFile().mkdirs();
			ft.createNewFile();
			System.out.println(String.format("Log file is %s", ft.getAbsolutePath()));
			PrintStream pt = new PrintStream(ft);
			System.setOut(pt);
			System.setErr(pt);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void main(String[] args) {
		Configurations.printConfigurations();
		// Option index 0 carries on despite the other instance; any other choice, including
		// closing the dialog (-1), exits.
		if (!lockInstance()) {
			final String options[] = {TextBundleAI.getString("0068"), TextBundleAI.getString("0069")};
			int result = JOptionPane.showOptionDialog(null, NLS_ALREADY_RUNNING, TextBundleAI.getString("0071"),
					JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[1]);
			if (result != 0) {
				System.exit(0);
			}
		}
		try {
			UIManager.setLookAndFeel(new MaterialLookAndFeel());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Keep the chosen look and feel if something else tries to replace it
		final LookAndFeel lookAndFeel = UIManager.getLookAndFeel();
		UIManager.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				if (evt.getPropertyName().equals("lookAndFeel")) {
					// Returning on the saved instance stops the listener's own setLookAndFeel call
					// from looping back into itself.
					if (evt.getNewValue() == lookAndFeel) {
						return;
					}
					try {
						UIManager.setLookAndFeel(lookAndFeel);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

		try {
			// A driver that cannot be registered is fatal: the error is shown and the process
			// exits with status 1.
			DriverManager.registerDriver(new AS400JDBCDriver());
			Class.forName("org.h2.Driver");
		} catch (Exception e) {
			e.printStackTrace();
			ErrorDialog.show((Frame) null, e.getMessage());
			System.exit(1);
		}
		if (args.length > 0 && (args[0].equals("ShowcaseFrame") || args[0].equals("ShowcaseFrameTabbedPane"))) {
			hub(args).setVisible(true);
			return;
		}
		ShowcaseInitFrame x = new ShowcaseInitFrame();
		x.setVisible(true);
	}

	/**
	 * The hub window that the first argument names, given the rest (system, user, password). It
	 * checks the activation code when it opens, and uses the language saved by its language dialog.
	 */
	static BasicFrame hub(String[] args) {
		// Languages must be set before the frame is built so its texts use them.
		TextBundleAI.setLanguage(Configurations.getLanguage());
		TextBundle.setLanguage(Configurations.getLanguage());
		ReportUtil.setLanguage(Configurations.getLanguage());
		// Drops the frame name, e.g. {"ShowcaseFrame","SYS","USR","PW"} becomes
		// {"SYS","USR","PW"}.
		String[] rest = Arrays.copyOfRange(args, 1, args.length);
		return "ShowcaseFrameTabbedPane".equals(args[0]) ? new ShowcaseFrameTabbedPane(rest) : new ShowcaseFrame(rest);
	}

	/**
	 * Held statically so the lock stays reachable until the shutdown hook releases it.
	 */
	private static FileLock fileLock;
	public static final String NLS_ALREADY_RUNNING = "It appears that another session of iSecurity Assessment is currently running.";
	
	private static boolean lockInstance() {
		try {
			// Relative path, so instances only exclude each other when started from the same
			// working directory.
			final File f = new File("lock");
			final RandomAccessFile randomAccessFile = new RandomAccessFile(f, "rw");
			// tryLock gives null while another process holds the lock; one retry after 3 seconds
			// lets an instance that is just closing let go.
			fileLock = randomAccessFile.getChannel().tryLock();
			if (fileLock == null) {
				try {
					Thread.sleep(3000);
					fileLock = randomAccessFile.getChannel().tryLock();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			if (fileLock == null) {
				randomAccessFile.close();
				// Both this path and any exception return false, which main treats as another
				// session running.
				return false;
			}
			// On JVM exit the hook releases the lock, closes the file and deletes it.
			Runtime.getRuntime().addShutdownHook(new Thread() {
				public void run() {
					try {
						fileLock.release();
						randomAccessFile.close();
						f.delete();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
