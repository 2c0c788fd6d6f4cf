/*
 * Lets the user pick the interface language from a combo box and saves the choice through
 * Configurations. The constructor stacks the language row, a note label, a separator and the
 * Finish/Cancel buttons. Each of these comes from a lazy getter that builds its component once and
 * caches it in a field. The combo box shows the sorted display names from the language map. Finish
 * maps the chosen name back to its code, stores it, saves properties on a background thread and
 * then disposes the dialog. Cancel, also attached as the keyboard and window-closing action,
 * disposes without saving.
 */
package com.bradavex.visualizer.fs;

import com.bradavex.visualizer.TextBundle;
import com.bradavex.visualizer.dialogs.ErrorDialog;
import com.bradavex.visualizer.util.swing.Windows;
import com.bradavex.visualizer.y.BasicDialog;
import com.bradavex.visualizer.y.Button;
import com.bradavex.visualizer.y.BxX;
import com.bradavex.visualizer.y.BxYScrollable;
import com.bradavex.visualizer.y.GuiTools;
import com.bradavex.visualizer.y.actions.ActionCancel;
import com.bradavex.visualizer.y.actions.ActionFinish;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class PreferencesDialog extends BasicDialog {

	private static final String NLS_UNABLE_TO_SAVE_LANGUAGE = TextBundle.getString("00140"); //$NON-NLS-1$
	private static final String NLS_PREFERENCES = TextBundle.getString("00141"); //$NON-NLS-1$
	private static final String NLS_LABEL_LANGUAGE = TextBundle.getString("00142"); //$NON-NLS-1$
	private static final String NLS_NOTE = TextBundle.getString("00143"); //$NON-NLS-1$
	private static final String NLS_MESSAGE = TextBundle.getString("00144"); //$NON-NLS-1$

	private JButton buttonFinish;
	private Action actionFinish;
	private Action actionCancel;
	private JComponent buttonsBox;
	private JComponent scrollableBox;
	private JComboBox comboBoxLanguages;
	private Map<String,String> mapLanguages;

	/**
	 * @param owner
	 */
	public PreferencesDialog(Frame owner) {
		super(owner);
		setTitle(NLS_PREFERENCES);

		add(getScrollableBox());
		add(new BxX(new JLabel(String.format("<HTML><b>%s:</b> %s</HTML>", NLS_NOTE, NLS_MESSAGE)))); //$NON-NLS-1$
		add(GuiTools.gapSmall());
		add(GuiTools.crtSeparator());
		add(GuiTools.gapSmall());
		add(getButtonsBox());

		// Packing after all children are added sizes the dialog to them, and positioning relative
		// to the owner must follow so the centring uses the final size.
		pack();

		setLocationRelativeTo(getOwner());
		setDefaultButton(getButtonFinish());
		attachKeyboardActions(getActionCancel());
		attachWindowClosingAction(getActionCancel());
	}

	protected JButton getButtonFinish() {

		if (buttonFinish == null) {
			buttonFinish = new Button(getActionFinish());
		}

		return buttonFinish;
	}

	private Action getActionFinish() {

		if (actionFinish == null) {
			actionFinish = new ActionFinish() {

				public void actionPerformed(ActionEvent e) {

					// The combo holds display names, so the code is found by scanning the map for
					// the entry whose value equals the selection, e.g. "German" gives "de". If no
					// entry matches, no language is set.
					String language = (String)getComboBoxLanguages().getSelectedItem();

					for (Iterator<Map.Entry<String,String>> iterator = getLanguageMap().entrySet().iterator(); iterator.hasNext();) {
						Map.Entry<String,String> entry = iterator.next();
						if (language.equals(entry.getValue())) {
							Configurations.setLanguage(entry.getKey());
							break;
						}
					}

					// The dialog is blocked before the save starts on a separate thread, so the
					// event thread is not held while saving.
					Windows.setBlocking(PreferencesDialog.this, true);

					new Thread() {
						public void run() {

							try {
								Configurations.saveProperties();
							} catch (final Exception ex) {
								ex.printStackTrace();
								SwingUtilities.invokeLater(new Runnable() {
									public void run() {
										Windows.setBlocking(PreferencesDialog.this, false);
										ErrorDialog.show(PreferencesDialog.this, ex, NLS_UNABLE_TO_SAVE_LANGUAGE);
									}
								});
								return;
							}

							// Only a successful save reaches here. The dispose is queued onto the
							// event thread because Swing components must be touched there.
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									dispose();
								}
							});

						};
					}.start();
				}
			};
		}

		return actionFinish;
	}

	protected Action getActionCancel() {

		if (actionCancel == null) {
			actionCancel = new ActionCancel() {
				public void actionPerformed(ActionEvent e) {
					dispose();
				}
			};
		}

		return actionCancel;
	}

	private JComponent getButtonsBox() {

		if (buttonsBox == null) {
			buttonsBox = new BxX();
			buttonsBox.add(Box.createHorizontalGlue());
			buttonsBox.add(getButtonFinish());
			buttonsBox.add(GuiTools.gapSmall());
			buttonsBox.add(new Button(getActionCancel()));
		}

		return buttonsBox;
	}

	private JComponent getScrollableBox() {

		if (scrollableBox == null) {
			scrollableBox = new BxYScrollable();
			// For Hebrew the row order is swapped, putting the combo box first and the label after
			// it.
			if (TextBundle.isHebrew()) {
				scrollableBox.add(new BxX(getComboBoxLanguages(), GuiTools.gapSmall(), new JLabel(NLS_LABEL_LANGUAGE + ":"))); //$NON-NLS-1$
			} else {
				scrollableBox.add(new BxX(new JLabel(NLS_LABEL_LANGUAGE + ":"), GuiTools.gapSmall(), getComboBoxLanguages())); //$NON-NLS-1$
			}
			// A fixed 50-pixel vertical strut leaves empty space below the language row.
			scrollableBox.add(Box.createVerticalStrut(50));
		}

		return scrollableBox;
	}

	private JComboBox getComboBoxLanguages() {
		if (comboBoxLanguages == null) {
			// The values are copied into an array and sorted, so the combo lists names
			// alphabetically whatever the HashMap iteration order.
			String[] languages = getLanguageMap().values().toArray(new String[0]);
			Arrays.sort(languages);
			comboBoxLanguages = new JComboBox(languages);
		}
		return comboBoxLanguages;
	}

	private Map<String,String> getLanguageMap() {
		if (mapLanguages == null) {
			// Keys are the codes passed to Configurations.setLanguage; values are the names shown
			// in the combo box.
			mapLanguages = new HashMap<String,String>();
			mapLanguages.put("en", "English"); //$NON-NLS-1$ //$NON-NLS-2$
			mapLanguages.put("fr", "French"); //$NON-NLS-1$ //$NON-NLS-2$
			mapLanguages.put("de", "German"); //$NON-NLS-1$ //$NON-NLS-2$
			mapLanguages.put("he", "Hebrew"); //$NON-NLS-1$ //$NON-NLS-2$
			mapLanguages.put("ja", "Japanese"); //$NON-NLS-1$ //$NON-NLS-2$
			mapLanguages.put("es", "Spanish"); //$NON-NLS-1$ //$NON-NLS-2$
		}

		return mapLanguages;
	}

	/**
	 * Opens the dialog with no owner frame, for standalone viewing.
	 */
	public static void main(String[] args) {
		new PreferencesDialog(null).setVisible(true);
	}
}
