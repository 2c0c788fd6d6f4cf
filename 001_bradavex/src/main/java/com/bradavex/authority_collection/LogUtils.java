/*
 * Lets the user pick a log file from the temporary directory and shows it read-only in a modal
 * dialog. openLog filters the chooser to matching names and rejects files over the size limit,
 * then passes the file to openFile. openFile builds the text area and its right-click menu, and
 * starts a background thread that reads the file. That thread hands the text, or the error
 * message, to the event thread through invokeLater. The thread starts before the modal setVisible
 * call blocks, so the content can arrive while the dialog is open.
 */
package com.bradavex.authority_collection;

import com.bradavex.authority_collection.nls.TextBundleAI;

import java.awt.Dialog;
import java.awt.Insets;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

public class LogUtils {

	/**
	 * Runs the chooser modally over owner and acts only on APPROVE_OPTION. The size check applies
	 * only to existing files. A file that does not exist still goes to openFile, where the read
	 * fails and the IOException message replaces the text.
	 */
	public static void openLog(Dialog owner) {

		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle(TextBundleAI.getString("0012"));
		chooser.setCurrentDirectory(new File(System.getProperty("java.io.tmpdir")));
		chooser.setFileFilter(null);
		chooser.setFileFilter(new FileFilter() {
			@Override
			public String getDescription() {
				return TextBundleAI.getString("0013");
			}
			@Override
			public boolean accept(File f) {
				String name = f.getName();
				if (name.startsWith("auth-col-bradavex") && !name.endsWith(".lck")) {
					return true;
				}
				return false;
			}
		});

		int result = chooser.showOpenDialog(owner);

		if (result == JFileChooser.APPROVE_OPTION) {
			File file = chooser.getSelectedFile();
			if (file.exists()) {
				long bytes = file.length();
				// The limit is 1100 * 1024 = 1,126,400 bytes; a file of exactly that size still
				// opens.
				if (bytes > 1100L * 1024L) {
					JOptionPane.showMessageDialog(
							owner,
							String.format(TextBundleAI.getString("0014"), file.getAbsoluteFile()),
							TextBundleAI.getString("0015"),
							JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
			openFile(owner, file);
		}
	}

	/**
	 * Because the dialog is modal, the setVisible call at the end blocks until the dialog is
	 * disposed.
	 */
	public static void openFile(Dialog owner, final File file) {
		final JDialog dialog = new JDialog(owner, true);
		dialog.setTitle(TextBundleAI.getString("0016") + " - " + file.getAbsolutePath());
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		final JTextArea text = new JTextArea();
		text.setMargin(new Insets(5, 5, 5, 5));
		text.setEditable(false);
		// This placeholder stays until the background read replaces it.
		text.setText(TextBundleAI.getString("0017"));
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.getViewport().add(text);

		final JPopupMenu popup = new JPopupMenu();
		final JMenuItem itemCopy = new JMenuItem(TextBundleAI.getString("0018"));
		JMenuItem itemSelect = new JMenuItem(TextBundleAI.getString("0019"));
		final JCheckBoxMenuItem itemWrap = new JCheckBoxMenuItem(TextBundleAI.getString("0020"), false);
		JMenuItem itemPath = new JMenuItem(TextBundleAI.getString("0021"));
		popup.add(itemSelect);
		popup.add(itemCopy);
		popup.addSeparator();
		popup.add(itemWrap);
		popup.addSeparator();
		popup.add(itemPath);

		itemPath.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				Clipboard clipboard = dialog.getToolkit().getSystemClipboard();
				StringSelection data = new StringSelection(file.getAbsolutePath());
				clipboard.setContents(data, data);
			}
		});

		// Focus is requested first so the selection is visible in the text area.
		itemSelect.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				text.requestFocus();
				text.selectAll();
			}

		});

		itemCopy.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				Clipboard clipboard = dialog.getToolkit().getSystemClipboard();
				StringSelection data = new StringSelection(text.getSelectedText());
				clipboard.setContents(data, data);
			}

		});

		itemWrap.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				text.setLineWrap(itemWrap.isSelected());
			}

		});

		text.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				checkPopup(e);
			}
			@Override
			public void mouseClicked(MouseEvent e) {
				checkPopup(e);
			}
			@Override
			public void mouseReleased(MouseEvent e) {
				checkPopup(e);
			}
			// It is called from press, click and release because the event that counts as the
			// popup trigger differs between platforms. Copy is disabled when nothing is selected,
			// so the copy action never runs with a null selection from this menu.
			private void checkPopup(MouseEvent e) {
				if (e.isPopupTrigger()) {
					itemCopy.setEnabled(text.getSelectedText() != null);
					popup.show(text, e.getX(), e.getY());
				}
			}
		});

		// Load the file in the background and hand the text to the EDT
		new Thread() {
			@Override
			public void run() {
				BufferedReader in = null;
				FileInputStream fis = null;
				try {
					fis = new FileInputStream(file);
					in = new BufferedReader(new InputStreamReader(fis, "UTF-8"));
					String str;
					final StringBuilder sb = new StringBuilder();
					// readLine drops each line terminator and every line gets "\n" back. CRLF
					// files therefore display with LF, and the text always ends with a newline
					// unless the file is empty.
					while ((str = in.readLine()) != null) {
						sb.append(str + "\n");
					}
					// Swing components are only touched on the event thread; the builder is
					// complete before this runnable is queued.
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							text.setText(sb.toString());
						}
					});
				} catch (final IOException e) {
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							text.setText(e.getMessage());
						}
					});
				} finally {
					try {
						// Closing the BufferedReader also closes the wrapped InputStreamReader and
						// FileInputStream. If the FileInputStream constructor threw, both are
						// still null and nothing is closed.
						if (in != null) {
							in.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();

		dialog.getContentPane().add(scrollPane);
		dialog.setSize(1000, 600);
		// A null argument centres the dialog on the screen rather than over owner.
		dialog.setLocationRelativeTo(null);
		dialog.setVisible(true);
	}

}
