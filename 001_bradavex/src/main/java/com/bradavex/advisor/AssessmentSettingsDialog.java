/*
 * Edits a single setting, libsWithPublic, kept as the string true or false through ReportUtil's
 * config. It also shows the output directory as a link that opens it on the desktop. The check box
 * starts from the stored value, and OK writes it back and closes the dialog. Cancel, its keyboard
 * actions and closing the window all close the dialog without writing.
 */
package com.bradavex.advisor;

import com.bradavex.authority_collection.Configurations;
import com.bradavex.authority_collection.nls.TextBundleAI;
import com.bradavex.authority_collection.swing.ActionCancel;
import com.bradavex.authority_collection.swing.ActionOK;
import com.bradavex.authority_collection.swing.BasicDialog;
import com.bradavex.authority_collection.swing.Button;
import com.bradavex.authority_collection.swing.BxX;
import com.bradavex.authority_collection.swing.BxYScrollable;
import com.bradavex.authority_collection.swing.ErrorDialog;
import com.bradavex.authority_collection.swing.GuiTools;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class AssessmentSettingsDialog extends BasicDialog {

	/**
	 * Fetched once, when the class loads.
	 */
	private static final String NLS_NOTE_THIS_MIGHT_BE_LONG_RUNNING_OPERATION = TextBundleAI.getString("00169");
	private static final String NLS_ANALYZE_LIBRARIES_WITH_PUBLIC_AUTHORITY = TextBundleAI.getString("00170");
	private static final String NLS_TITLE = TextBundleAI.getString("00171");
	private static final String NLS_ERROR = TextBundleAI.getString("00104");

	private Action actionOK;
	private Action actionCancel;
	private JCheckBox checkBoxLibsWithPublic;
	
	public AssessmentSettingsDialog(Frame owner) {
		super(owner);
		createUI();
	}
	
	private void createUI() {
		setTitle(NLS_TITLE);
		
		BxYScrollable scrollable = new BxYScrollable();
		add(scrollable);

		checkBoxLibsWithPublic = new JCheckBox(NLS_ANALYZE_LIBRARIES_WITH_PUBLIC_AUTHORITY);
		String libsWithPublic = ReportUtil.getValueFromConfig("libsWithPublic");
		// Boolean.parseBoolean yields true only for "true" in any case, so a missing or other
		// value leaves the box unchecked.
		checkBoxLibsWithPublic.setSelected(Boolean.parseBoolean(libsWithPublic));

		JLabel label = new JLabel(NLS_NOTE_THIS_MIGHT_BE_LONG_RUNNING_OPERATION);

		// Final so that the click listener below can open it.
		final File workspace = new File(Configurations.getOutputDir());
		
		// The absolute path fills both the href and the link text; the click is handled by the
		// mouse listener, not by the href.
		final JLabel labelTempDir = new JLabel(String.format("<html>" + TextBundleAI.getString("00115") + ": <a href=\"%s\">%s</html>",
				workspace.getAbsolutePath(), workspace.getAbsolutePath()));
		labelTempDir.setCursor(new Cursor(Cursor.HAND_CURSOR));
		labelTempDir.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
		        try {
		        	Desktop.getDesktop().open(workspace);
		        } catch (Exception e1) {
		            // Any failure to open the directory, such as a desktop without that support,
		            // is shown in an error message box.
		            JOptionPane.showMessageDialog(AssessmentSettingsDialog.this, e1.getMessage(), NLS_ERROR, JOptionPane.ERROR_MESSAGE);
		            e1.printStackTrace();
		        }
			}
		});

		scrollable.addAll(new BxX(checkBoxLibsWithPublic, Box.createHorizontalGlue()));
		scrollable.addAll(new BxX(label, GuiTools.gapSmall(), Box.createHorizontalGlue()));
		scrollable.add(GuiTools.gapLarge());
		scrollable.add(new BxX(labelTempDir, Box.createHorizontalGlue()));
		
		BxX buttonsBox = new BxX();
		buttonsBox.add(Box.createHorizontalGlue());
		Button buttonOK = new Button(getActionOK());
		buttonsBox.add(buttonOK);
		buttonsBox.add(GuiTools.gapSmall());
		buttonsBox.add(new Button(getActionCancel()));
		
		add(GuiTools.gapLarge());
		add(GuiTools.crtSeparator());
		add(GuiTools.gapSmall());
		add(buttonsBox);

		getRootPane().setDefaultButton(buttonOK);
		attachKeyboardActions(getActionCancel());
		// Both route to Cancel, so leaving the dialog any way but OK never saves.
		attachWindowClosingAction(getActionCancel());
		
		pack();
		// Adds 150 by 50 pixels of room beyond the packed size.
		setSize(getWidth() + 150, getHeight() + 50);
		setLocationRelativeTo(getOwner());
	}
	
	private Action getActionOK() {
		if (actionOK == null) {
			actionOK = new ActionOK() {
				@Override
				public void action(Dialog owner) {
					try {
						// Stored as "true" or "false", the form that createUI reads back.
						ReportUtil.setValueInConfig("libsWithPublic", Boolean.toString(checkBoxLibsWithPublic.isSelected()));
					} catch (Exception e) {
						e.printStackTrace();
						ErrorDialog.show(AssessmentSettingsDialog.this, e.getMessage());
					}
					// Runs even after a failed save, so the dialog closes after the error has been
					// reported.
					dispose();
				}
			};
		}
		return actionOK;
	}
	
	private Action getActionCancel() {
		if (actionCancel == null) {
			actionCancel = new ActionCancel() {
				@Override
				public void action(Dialog owner) {
					dispose();
				}
			};
		}
		return actionCancel;
	}
}
