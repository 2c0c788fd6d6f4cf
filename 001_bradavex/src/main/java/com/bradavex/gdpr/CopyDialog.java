/*
 * Asks for a new name for the selected row of a search-criteria table and, on OK, stores a copy of
 * that row under the new name. The constructor reads the selected row and collects the existing
 * names from column 0. A listener on the text field keeps OK disabled while the trimmed name is
 * empty or already taken, and shows the reason in a red label. add() builds a column-keyed map
 * from the selected row and inserts it through H2Db.insert inside a ProgressDialog. It then
 * appends the new row to the table model on the Swing event thread and selects it.
 */
package com.bradavex.gdpr;

import com.bradavex.authority_collection.nls.TextBundleAI;
import com.bradavex.authority_collection.swing.ActionCancel;
import com.bradavex.authority_collection.swing.ActionOK;
import com.bradavex.authority_collection.swing.BasicDialog;
import com.bradavex.authority_collection.swing.Button;
import com.bradavex.authority_collection.swing.BxX;
import com.bradavex.authority_collection.swing.BxY;
import com.bradavex.authority_collection.swing.GuiTools;
import com.bradavex.authority_collection.swing.ProgressDialog;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.sql.Connection;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;

/**
 * Dialog for copying the selected search criteria. Used to collect the new name.
 */
public class CopyDialog extends BasicDialog
	{
	private Action actionOK;
	private Action actionCancel;
	private String subject;
	private JTextField field;
	private JTable table;
	private Connection connection;
	private int selectedRow;
	/**
	 * Names from column 0 of the table, against which verify() checks the new name.
	 */
	private Set<String> set;
	private JLabel messageLabel;

	public CopyDialog(Frame parent, JTable table, Connection connection)
		{
		super(parent);
		this.table = table;
		this.connection = connection;
		// Converted to a model index because sorting or filtering may reorder the view; every
		// later getValueAt on selectedRow goes through the model.
		selectedRow = table.convertRowIndexToModel(table.getSelectedRow());
		subject = (String)table.getModel().getValueAt(selectedRow, 0);
		set = new HashSet<>();
		for(int i = 0; i < table.getRowCount(); i++)
			{
			set.add((String)table.getModel().getValueAt(i, 0));
			}
		setTitle(String.format(TextBundleAI.getString("00119"), subject));
		createUI();
		}

	private void createUI()
		{
		BxY mainPanel = new BxY();
		add(mainPanel);

		BxX box = new BxX();
		box.add(new JLabel(TextBundleAI.getString("00120") + ": "));
		box.add(getTextField());
		box.add(Box.createHorizontalGlue());

		BxX buttonsBox = new BxX();
		buttonsBox.add(getMessageLabel());
		buttonsBox.add(Box.createHorizontalGlue());
		Button buttonOK = new Button(getActionOK());
		buttonsBox.add(buttonOK);
		buttonsBox.add(GuiTools.gapSmall());
		buttonsBox.add(new Button(getActionCancel()));

		mainPanel.add(box);
		mainPanel.add(GuiTools.gapSmall());
		mainPanel.add(Box.createVerticalGlue());
		mainPanel.add(GuiTools.crtSeparator());
		mainPanel.add(GuiTools.gapSmall());
		mainPanel.add(buttonsBox);

		pack();
		setLocationRelativeTo(getOwner());
		setDefaultButton(buttonOK);
		attachKeyboardActions(getActionCancel());
		attachWindowClosingAction(getActionCancel());
		// Keeps the dialog at least 200 pixels tall after pack.
		if(getSize().height < 200)
			{
			setSize(getSize().width, 200);
			}
		}

	private Action getActionOK()
		{
		if(actionOK == null)
			{
			actionOK = new ActionOK()
				{
				@Override
				public void action(Dialog dialog)
					{
					add();
					dispose();
					}
				};
			// Disabled at creation; only verify() enables it, and it runs only after the prefilled
			// subject is edited.
			actionOK.setEnabled(false);
			}
		return actionOK;
		}

	private Action getActionCancel()
		{
		if(actionCancel == null)
			{
			actionCancel = new ActionCancel()
				{
				@Override
				public void action(Dialog dialog)
					{
					CopyDialog.this.dispose();
					}
				};
			}
		return actionCancel;
		}

	private JTextField getTextField()
		{
		if(field == null)
			{
			field = new JTextField(subject);
			field.setPreferredSize(new Dimension(400, field.getPreferredSize().height));
			field.setMaximumSize(new Dimension(Integer.MAX_VALUE, field.getPreferredSize().height));
			// Selecting the prefilled subject lets the first keystroke replace it.
			field.selectAll();
			field.getDocument().addDocumentListener(new DocumentListener()
				{
				public void removeUpdate(DocumentEvent e)
					{
					verify();
					}

				public void insertUpdate(DocumentEvent e)
					{
					verify();
					}

				public void changedUpdate(DocumentEvent e)
					{
					verify();
					}

				private void verify()
					{
					String s = field.getText().trim();
					// Names are compared after trimming: for an existing "Alpha", typing "Alpha "
					// still disables OK and shows the taken-name message.
					getActionOK().setEnabled(!s.isEmpty() && !set.contains(s));
					if(s.isEmpty())
						getMessageLabel().setText(TextBundleAI.getString("00121"));
					else if(set.contains(s))
						getMessageLabel().setText(TextBundleAI.getString("00122"));
					else
						getMessageLabel().setText(null);
					}
				});
			}
		return field;
		}

	private void add()
		{
		Map<Integer, Object> map = new HashMap<>();
		map.put(0, getTextField().getText().trim());

		List<String> list;
		// Arrays.asList is a view over the stored String[], so the sorts below also reorder those
		// arrays in the source row.
		list = Arrays.asList((String[])table.getModel().getValueAt(selectedRow, 1));
		List<String> list2 = Arrays.asList((String[])table.getModel().getValueAt(selectedRow, 2));

		// Sort both lists
		Collections.sort(list);
		Collections.sort(list2);

		map.put(1, list);
		map.put(2, list2);

		map.put(3, table.getModel().getValueAt(selectedRow, 3));

		// Copy the non-empty values of columns 4 and 5
		String lengthFrom, lengthTo;
		lengthFrom = (String)table.getModel().getValueAt(selectedRow, 4);
		lengthTo = (String)table.getModel().getValueAt(selectedRow, 5);
		// Keys 4 and 5 are added only for non-empty values: "10" and "" puts only key 4, and two
		// empty values put neither.
		if(lengthFrom.isEmpty() || lengthTo.isEmpty())
			{
			if(!lengthFrom.isEmpty())
				map.put(4, lengthFrom);
			else if(!lengthTo.isEmpty())
				map.put(5, lengthTo);
			}
		else
			{
			map.put(4, lengthFrom);
			map.put(5, lengthTo);
			}

		Callable<Object> callable = new Callable<Object>()
			{
			@Override
			public Object call() throws Exception
				{
				final String uuidNew = H2Db.insert(connection, map);
				// The table model is changed on the event dispatch thread, while the insert itself
				// runs inside ProgressDialog.
				SwingUtilities.invokeLater(new Runnable()
					{
					@Override
					public void run()
						{
						addRow(map, uuidNew);
						((DefaultTableModel)table.getModel()).fireTableDataChanged();
						// addRow appends at the end of the model, so the last index is converted
						// to view order to select the new row.
						int row = table.convertRowIndexToView(table.getRowCount() - 1);
						table.getSelectionModel().setSelectionInterval(row, row);
						}
					});
				return null;
				}
			};
		ProgressDialog.show(this, callable, "Copying search criteria");
		}

	/**
	 * Builds a row in column order 0 to 5 from the map, turning the lists back into String[].
	 * Missing values fall back to 0 for key 3 and "" for keys 4 and 5, and the value returned by
	 * the insert becomes column 6.
	 */
	private void addRow(Map<Integer, Object> map, String uuidNew)
		{
		Vector<Object> row;
		List<String> list;
		row = new Vector<Object>();
		row.add(map.get(0));
		list = (List<String>)map.get(1);
		row.add(list.toArray(new String[] {}));
		list = (List<String>)map.get(2);
		row.add(list.toArray(new String[] {}));
		row.add(map.containsKey(3) ? map.get(3) : 0);
		row.add(map.containsKey(4) ? map.get(4) : "");
		row.add(map.containsKey(5) ? map.get(5) : "");
		row.add(uuidNew);
		((DefaultTableModel)table.getModel()).addRow(row);
		}
		
	private JLabel getMessageLabel()
		{
		if(messageLabel == null)
			{
			messageLabel = new JLabel();
			messageLabel.setForeground(Color.RED);
			}
		return messageLabel;
		}
	
	}
