/*
 * Lets the user pick the report language from five names, preselecting the one that matches the
 * stored language code. OK maps the chosen name back to a code, stores it and saves the
 * properties, then closes even if saving failed; Cancel closes without storing anything. Only the
 * stored setting changes here; no bundle language is switched.
 */
package com.bradavex.showcase;

import com.bradavex.advisor.ReportUtil;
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

import java.awt.Dialog;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JLabel;

@SuppressWarnings("serial")
public class ShowcaseLanguageDialog extends BasicDialog {

	/**
	 * Resolved once, at class initialisation, in the language current at that time.
	 */
	private static final String NLS_NOTE_CHANGES_WILL_TAKE_EFFECT_AT_THE_NEXT_APPLICATION_RESTART = TextBundleAI.getString("00167"); //$NON-NLS-1$
	private static final String NLS_REPORT_LANGUAGE = TextBundleAI.getString("00168"); //$NON-NLS-1$
	private static final String NLS_TITLE = "Language";
	/**
	 * These names are both the combo items and the keys OK maps back to codes; the preselection
	 * below compares against equal literal strings, so renaming one means updating both places.
	 */
	private static final String ITALIAN = "Italian";
	private static final String GERMAN = "German";
	private static final String FRENCH = "French";
	private static final String ENGLISH = "English";
	private static final String JAPANESE = "Japanese";

	private Action actionOK;
	private Action actionCancel;
	private JComboBox comboBox;

	public ShowcaseLanguageDialog(Dialog owner) {
		super(owner);
		createUI();
	}

	private void createUI() {
		setTitle(NLS_TITLE);

		BxYScrollable scrollable = new BxYScrollable();
		add(scrollable);

		comboBox = new JComboBox(new Object[] {
			ENGLISH,
			FRENCH,
			GERMAN,
			ITALIAN,
			JAPANESE,
		});
		scrollable.addAll(
			new BxX(new JLabel(NLS_REPORT_LANGUAGE + ":"), GuiTools.gapSmall(), comboBox, GuiTools.gapSmall(), Box.createHorizontalGlue())
		);
		scrollable.add(GuiTools.gapSmall());
		scrollable.addAll(
			new BxX(new JLabel(NLS_NOTE_CHANGES_WILL_TAKE_EFFECT_AT_THE_NEXT_APPLICATION_RESTART), GuiTools.gapSmall(), Box.createHorizontalGlue()));

		scrollable.add(GuiTools.gapLarge());
		String key = "language";
		String languageCode = Configurations.getLanguage();
		String language;
		// Maps the stored code to a display name, for example ja to Japanese; a null or unknown
		// code falls back to English, so the combo always shows one of its items.
		if ("en".equals(languageCode)) {
			language = "English";
		} else if ("fr".equals(languageCode)) {
			language = "French";
		} else if ("de".equals(languageCode)) {
			language = "German";
		} else if ("it".equals(languageCode)) {
			language = "Italian";
		} else if ("ja".equals(languageCode)) {
			language = "Japanese";
		} else {
			language = "English";
		}
		comboBox.setSelectedItem(language);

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

		// Enter triggers OK; the same cancel action is also attached to the keyboard and
		// window-closing hooks, so those paths discard the selection.
		getRootPane().setDefaultButton(buttonOK);
		attachKeyboardActions(getActionCancel());
		attachWindowClosingAction(getActionCancel());

		pack();
		// Enforces a minimum of 570 by 210 after packing; for example, a packed 500 by 240 becomes
		// 570 by 240.
		final int h = Math.max(210, getHeight());
		final int w = Math.max(570, getWidth());
		setSize(w, h);
		setLocationRelativeTo(getOwner());
	}

	/**
	 * Created once and shared by the OK button and the default-button binding.
	 */
	private Action getActionOK() {
		if (actionOK == null) {
			actionOK = new ActionOK() {

				@Override
				public void action(Dialog owner) {

					try {
						String language = (String) comboBox.getSelectedItem();
						if (ENGLISH.equals(language)) {
							language = "en";
						} else if (FRENCH.equals(language)) {
							language = "fr";
						} else if (GERMAN.equals(language)) {
							language = "de";
						} else if (ITALIAN.equals(language)) {
							language = "it";
						} else if (JAPANESE.equals(language)) {
							language = "ja";
						} else {
							language = "en";
						}
						Configurations.setLanguage(language);
						Configurations.saveProperties();
					} catch (Exception e) {
						e.printStackTrace();
						ErrorDialog.show(ShowcaseLanguageDialog.this, e.getMessage());
					}

					// Runs even after an error, so the dialog closes whether or not the setting
					// was saved.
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
