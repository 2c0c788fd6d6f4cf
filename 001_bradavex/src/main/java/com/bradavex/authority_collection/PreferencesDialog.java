/*
 * Shows a dialog that edits two stored preferences, the initial fetch size and an ordered list of
 * fields each with an include flag, and stores them through Configurations. On construction the
 * field setting is parsed into rows of [include flag, display name, field id], and the spinner
 * reads the stored fetch size. A link opens FieldsDialog on a copy of those rows, and Restore
 * Defaults reloads both values. Finish turns the rows back into a string, stores both values and
 * writes the properties on a worker thread before closing.
 */
package com.bradavex.authority_collection;

import com.bradavex.authority_collection.nls.TextBundleAI;
import com.bradavex.authority_collection.swing.ActionCancel;
import com.bradavex.authority_collection.swing.ActionFinish;
import com.bradavex.authority_collection.swing.BasicAction;
import com.bradavex.authority_collection.swing.BasicDialog;
import com.bradavex.authority_collection.swing.Button;
import com.bradavex.authority_collection.swing.BxX;
import com.bradavex.authority_collection.swing.BxYScrollable;
import com.bradavex.authority_collection.swing.ErrorDialog;
import com.bradavex.authority_collection.swing.GuiTools;
import com.bradavex.authority_collection.swing.Windows;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

@SuppressWarnings("serial")
public class PreferencesDialog extends BasicDialog
{
	private static final String NLS_PREFERENCES = TextBundleAI.getString("0027");

	private JButton buttonFinish;
	private Action actionFinish;
	private Action actionCancel;
	private Action actionRestoreDefaults;
	private JComponent buttonsBox;
	private BxYScrollable scrollableBox;
	private JSpinner spinner;
	private JLabel linkToFields;
	private JLabel linkToLog;
	/**
	 * Each row holds, in order, the Boolean include flag, the display name from
	 * MapFieldDisplayName (null when unmapped) and the raw field id; Finish reads positions 0 and
	 * 2.
	 */
	private Vector <Vector<Object>> listFields;
	/**
	 * Copy handed to FieldsDialog, so edits made there leave listFields untouched unless that
	 * dialog ends with OK.
	 */
	private Vector <Vector<Object>> listFieldsTemp;
	private boolean needRestart;

	public PreferencesDialog(Frame owner, boolean needRestart)
	{
		super(owner);
		this.needRestart = needRestart;
		this.createUI();
	}



	private void createUI()
	{
		this.setTitle(NLS_PREFERENCES);
		// listFields is filled here, before any button or link that reads it can be used.
		this.retrieveFields();
		this.add(getScrollableBox());
		this.add(GuiTools.gapSmall());
		if (needRestart)
			this.add(new BxX(new JLabel(TextBundleAI.getString("0028")),GuiTools.gapSmall(),Box.createHorizontalGlue()));
		this.add(GuiTools.gapSmall());
		this.add(GuiTools.crtSeparator());
		this.add(GuiTools.gapSmall());
		this.add(getButtonsBox());
		this.pack();
		this.setLocationRelativeTo(this.getOwner());
		// getButtonFinish returns the cached button already placed in the buttons box, and the one
		// cached Cancel action serves its button, the keyboard binding and window closing.
		this.setDefaultButton(getButtonFinish());
		this.attachKeyboardActions(this.getActionCancel());
		this.attachWindowClosingAction(getActionCancel());
	}



	private Action getActionFinish()
    {
        if (this.actionFinish == null)
        {
            this.actionFinish = new ActionFinish()
            {
				@Override
				public void action(Dialog owner)
				{
					StringBuilder sb = new StringBuilder();
					// Writes the rows in their current order as sign, id and comma, e.g. rows
					// [TRUE,…,"ONAME"] and [FALSE,…,"OTYPE"] give "+ONAME,-OTYPE,". retrieveFields
					// reads this back because split drops the trailing empty token.
					for (Vector v : listFields)
					{
						Object field = v.get(2);
						// Identity comparison: only the Boolean.TRUE constant counts as included.
						boolean include = (v.get(0) == Boolean.TRUE);
						sb.append(include?"+":"-").append(field).append(',');
					}
					Configurations.setInitialFields(sb.toString());
					Configurations.setInitialFetchSize(getSpinner().getValue().toString());
					// The dialog is blocked while saving so no second Finish or edit can start; it
					// is unblocked only on failure, since on success it is disposed.
					Windows.setBlocking(PreferencesDialog.this,true);
					new Thread()
					{
						@Override public void run()
						{
							try
							{
								// Writing runs off the event thread; dispose and the error dialog
								// are posted back with invokeLater because Swing components must
								// be touched on the event thread.
								Configurations.saveProperties();
								SwingUtilities.invokeLater(new Runnable()
								{
									@Override public void run()
									{
										dispose();
									}
								});
							}
							catch (final Exception e)
							{
								e.printStackTrace();
								SwingUtilities.invokeLater(new Runnable()
								{
									@Override public void run()
									{
										Windows.setBlocking(PreferencesDialog.this,false);
					    	    		ErrorDialog.show(PreferencesDialog.this,e.getMessage());
									}
								});
							}
						}
					}.start();
				}
            };
        }
        return this.actionFinish;
    }

	private Action getActionCancel()
    {
        if (this.actionCancel == null)
        {
            this.actionCancel = new ActionCancel()
            {
				@Override
				public void action(Dialog owner)
				{
					dispose();
				}
            };
        }
        return this.actionCancel;
    }

	private Action getActionRestoreDefaults()
	{
		if (this.actionRestoreDefaults ==null)
		{
			this.actionRestoreDefaults = new BasicAction()
			{
				@Override
				public Object getValue(String key)
				{
					if (NAME.equals(key))
						return TextBundleAI.getString("0029");
					else
						return super.getValue(key);
				}

				@Override
				public void action(Dialog owner)
				{
					// Resets only the widgets and listFields; nothing is stored until Finish. The
					// default fetch size must parse as an int within the spinner's range of 1 to
					// 1000000.
					getSpinner().setValue(Integer.parseInt(Configurations.getInitialFetchSizeDefault()));
					retrieveFieldsDefault();
				}
			};
		}
		return actionRestoreDefaults;
	}



	private JComponent getButtonsBox()
	{
		if (this.buttonsBox == null)
		{
			this.buttonsBox = new BxX();
			this.buttonsBox.add(new Button(getActionRestoreDefaults()));
			this.buttonsBox.add(Box.createHorizontalGlue());
			this.buttonsBox.add(this.getButtonFinish());
			this.buttonsBox.add(GuiTools.gapSmall());
			this.buttonsBox.add(new Button(this.getActionCancel()));
		}
		return this.buttonsBox;
	}



	private BxYScrollable getScrollableBox()
	{
		if (this.scrollableBox ==null)
		{
			this.scrollableBox = new BxYScrollable();
			this.scrollableBox.add(new BxX(new JLabel(TextBundleAI.getString("0030")),GuiTools.gapSmall(),getSpinner(),Box.createHorizontalGlue()));
			this.scrollableBox.add(GuiTools.gapLarge());
			this.scrollableBox.add(new BxX(this.getLabelFields()));
			this.scrollableBox.add(GuiTools.gapLarge());
			this.scrollableBox.add(Box.createVerticalStrut(50));
			this.scrollableBox.add(Box.createVerticalGlue());
		}
		return this.scrollableBox;
	}

	protected JButton getButtonFinish()
	{
		if (this.buttonFinish == null)
			this.buttonFinish = new Button(this.getActionFinish());
		return this.buttonFinish;
	}

	private JSpinner getSpinner()
	{
		if (this.spinner == null)
		{
			// Model starts at 10, accepts 1 to 1000000 and steps by 100. The stored value then
			// replaces 10, and parseInt throws NumberFormatException on a non-numeric setting.
			SpinnerModel model = new SpinnerNumberModel(10, 1, 1000000, 100);
			this.spinner = new JSpinner(model);
			spinner.setMaximumSize(spinner.getPreferredSize());
			spinner.setValue(Integer.parseInt(Configurations.getInitialFetchSize()));
		}
		return this.spinner;
	}

	private JLabel getLabelLog()
	{
		if (this.linkToLog == null)
		{
			this.linkToLog = new JLabel("<HTML><a href=\"\">Log file</a>");
			this.linkToLog.setCursor(new Cursor(Cursor.HAND_CURSOR));
			this.linkToLog.addMouseListener(new MouseAdapter()
			{
			      public void mouseClicked(MouseEvent e)
			      {
			      }
			});
		}
		return linkToLog;
	}



	private JLabel getLabelFields()
	{
		if (this.linkToFields == null)
		{
			this.linkToFields = new JLabel(new StringBuilder("<HTML><a href=\"\">").append(TextBundleAI.getString("0001")).append("</a>").toString());
			this.linkToFields.setCursor(new Cursor(Cursor.HAND_CURSOR));
			this.linkToFields.addMouseListener(new MouseAdapter()
			{
			      public void mouseClicked(MouseEvent e)
			      {
			    	  	// Each row vector is cloned into a new vector holding the same element
			    	  	// objects, so FieldsDialog can reorder or change rows without altering
			    	  	// listFields.
			    	  	listFieldsTemp = new Vector<Vector<Object>>();
			    	  	for (Vector<Object> v : listFields)
			    	  		listFieldsTemp.add((Vector<Object>)v.clone());
						FieldsDialog fd = new FieldsDialog(PreferencesDialog.this,listFieldsTemp);
						fd.setVisible(true);
						// The result is read right after setVisible returns; on OK, listFields is
						// replaced by the dialog's new list, otherwise the copy is discarded.
						if (fd.isOk())
			    	  		listFields = fd.getNewList();
			      }
			});
		}
		return linkToFields;
	}

	/**
	 * Parses the comma-separated setting, e.g. " +ONAME , -OTYPE" gives [TRUE, name, "ONAME"] and
	 * [FALSE, name, "OTYPE"]. Any first character other than "+" means excluded, and the first
	 * character is always dropped. An empty token, as from ",," or an empty setting, makes
	 * substring(1) throw.
	 */
	private void retrieveFields()
	{
		String initialFields = Configurations.getInitialFields();
		String[] fields = initialFields.split(",");
		this.listFields = new Vector<Vector<Object>>();
		MapFieldDisplayName mapFieldDisplayName = new MapFieldDisplayName();
		for (String field : fields)
		{
			field = field.trim();
			Vector<Object> v = new Vector<Object>();
			v.add(field.startsWith("+")? Boolean.TRUE:Boolean.FALSE);
			field = field.substring(1);
			v.add(mapFieldDisplayName.get(field));
			v.add(field);
			this.listFields.add(v);
		}
	}

	/**
	 * Same parsing as retrieveFields but from the default setting; it replaces listFields with new
	 * rows, so a later fields dialog starts from the defaults.
	 */
	private void retrieveFieldsDefault()
	{
		String initialFields = Configurations.getInitialFieldsDefault();
		String[] fields = initialFields.split(",");
		this.listFields = new Vector<Vector<Object>>();
		MapFieldDisplayName mapFieldDisplayName = new MapFieldDisplayName();
		for (String field : fields)
		{
			field = field.trim();
			Vector<Object> v = new Vector<Object>();
			v.add(field.startsWith("+")? Boolean.TRUE:Boolean.FALSE);
			field = field.substring(1);
			v.add(mapFieldDisplayName.get(field));
			v.add(field);
			this.listFields.add(v);
		}
	}
}
