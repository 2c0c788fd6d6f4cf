/*
 * Lets the user edit the include and exclude library lists held in Configurations. createUI loads
 * both current values into text fields, shows a legend for the characters %, _ and \, and lays out
 * OK and Cancel buttons. OK normalizes each field through parseLibs, stores both values, saves the
 * properties and closes; Cancel just disposes the dialog.
 */
package com.bradavex.gdpr;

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
import com.bradavex.authority_collection.swing.LimitUpperCaseString;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class FieldDiscoverySettingsDialog extends BasicDialog {
	
	private static final String NLS_LIBS = TextBundleAI.getString("0003"); // Libraries

	private Action actionOK;
	private Action actionCancel;
	
	/**
	 * Comma-separated library lists as typed; read only when OK runs.
	 */
	private JTextField fieldInclude;
	private JTextField fieldExlude;

	public FieldDiscoverySettingsDialog(Frame owner) {
		super(owner);
		createUI();
	}
	
	private void createUI() {
		
		setTitle(TextBundleAI.getString("00131"));
		
		BxYScrollable scrollable = new BxYScrollable();
		add(scrollable);

		fieldInclude = new JTextField();
		fieldExlude = new JTextField();

		// Documents are replaced before setText, because a new document discards the field's text;
		// the other order would drop the loaded values.
		fieldInclude.setDocument(new LimitUpperCaseString(10_000));
		fieldExlude.setDocument(new LimitUpperCaseString(10_000));
		fieldInclude.setText(Configurations.getLibrariesInclude());
		fieldExlude.setText(Configurations.getLibrariesExclude());

		JLabel jLabel1 = new JLabel(TextBundleAI.getString("00132") + ": ");
		JLabel jLabel2 = new JLabel(TextBundleAI.getString("00133") + ": ");
		GuiTools.adjust(jLabel1, jLabel2);

		scrollable.add(new BxX(jLabel1, GuiTools.gapSmall(), fieldInclude, GuiTools.gapSmall(), new JLabel(String.format("(%s...)", NLS_LIBS)), Box.createHorizontalGlue()));
		scrollable.add(GuiTools.gapLarge());
		scrollable.add(new BxX(jLabel2, GuiTools.gapSmall(), fieldExlude, GuiTools.gapSmall(), new JLabel(String.format("(%s...)", NLS_LIBS)), Box.createHorizontalGlue()));
		scrollable.add(GuiTools.gapLarge());
		
		// Legend rows: each of %, _ and \ is shown in blue, followed by its localized description.
		JLabel jLabelInfo1 = new JLabel("<HTML>" + TextBundleAI.getString("0067") + ":");
		JLabel jLabelInfo2 = new JLabel("<HTML>&nbsp;&nbsp;&nbsp;&nbsp;<font size='4' color='blue'>%</font>&nbsp;" + TextBundleAI.getString("00134"));
		JLabel jLabelInfo3 = new JLabel("<HTML>&nbsp;&nbsp;&nbsp;&nbsp;<font size='4' color='blue'>_</font>&nbsp;" + TextBundleAI.getString("00135"));
		JLabel jLabelInfo4 = new JLabel("<HTML>&nbsp;&nbsp;&nbsp;&nbsp;<font size='4' color='blue'>\\</font>&nbsp;" + TextBundleAI.getString("00136"));

		scrollable.add(new BxX(jLabelInfo1, Box.createHorizontalGlue()));
		scrollable.add(GuiTools.gapSmall());
		scrollable.add(new BxX(jLabelInfo2, Box.createHorizontalGlue()));
		scrollable.add(GuiTools.gapSmall());
		scrollable.add(new BxX(jLabelInfo3, Box.createHorizontalGlue()));
		scrollable.add(GuiTools.gapSmall());
		scrollable.add(new BxX(jLabelInfo4, Box.createHorizontalGlue()));
		
		BxX buttonsBox = new BxX();
		buttonsBox.add(Box.createHorizontalGlue());
		Button buttonOK = new Button(getActionOK());
		buttonsBox.add(buttonOK);
		buttonsBox.add(GuiTools.gapSmall());
		buttonsBox.add(new Button(getActionCancel()));

		add(GuiTools.gapSmall());
		add(GuiTools.crtSeparator());
		add(GuiTools.gapSmall());
        add(buttonsBox);
        
		// Pressing Enter activates OK through the root pane's default button.
		getRootPane().setDefaultButton(buttonOK);
		attachKeyboardActions(getActionCancel());
		attachWindowClosingAction(getActionCancel());

		// Packs to preferred size, then enlarges to at least 700 by 300 pixels; a larger packed
		// size is kept.
		pack();
		int h = Math.max(300, getHeight());
		int w = Math.max(700, getWidth());
		setSize(w, h);
		setLocationRelativeTo(getOwner());
	}
	
	/**
	 * Created on first call and cached, so every caller gets the same Action.
	 */
	private Action getActionOK() {
		if (actionOK == null) {
			actionOK = new ActionOK() {
				@Override
				public void action(Dialog owner) {
					// Any failure while storing is reported to the user, and the dialog stays open.
					try {
						// Both lists pass through parseLibs first, so stored values are sorted,
						// deduplicated and comma-joined without spaces.
						Configurations.setLibrariesInclude(parseLibs(fieldInclude.getText()));
						Configurations.setLibrariesExclude(parseLibs(fieldExlude.getText()));
						Configurations.saveProperties();
					}
					catch (Exception ex) {
						ex.printStackTrace();
						ErrorDialog.show(FieldDiscoverySettingsDialog.this, ex.getMessage());
						return;
					}
					dispose();
				}
			};
		}
		return actionOK;
	}
	
	/**
	 * Cached so the button, the keyboard binding and the window-closing hook all receive one
	 * Action instance.
	 */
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
	
	/**
	 * Splits on commas, trims each piece, drops empty ones and collects the rest in a TreeSet,
	 * which sorts and removes duplicates; for example " B, A,,B " becomes "A,B", and input with no
	 * names gives an empty string.
	 */
	private static String parseLibs(String s) {
		Set<String> set = new TreeSet<>();
		String[] sa = s.split(",");
		for (String lib: sa) {
			lib = lib.trim();
			if (!lib.isEmpty()) {
				set.add(lib);
			}
		}
		if (!set.isEmpty()) {
			StringBuilder sb = new StringBuilder();
			for (String lib: set) {
				sb.append(lib).append(",");
			}
			sb.deleteCharAt(sb.length() - 1); // last comma
			return sb.toString();
		}
		return "";
	}
}
