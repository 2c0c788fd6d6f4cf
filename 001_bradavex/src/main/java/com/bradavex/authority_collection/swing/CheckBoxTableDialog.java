package com.bradavex.authority_collection.swing;

import com.bradavex.authority_collection.nls.TextBundleAI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

/**
 * Lists rows with a check box in column 0. The user can check and reorder rows, and Finish copies
 * the rows in display order into getNewList.
 */
@SuppressWarnings("serial")
public class CheckBoxTableDialog extends BasicDialog
{
	private Action actionFinish;
	private Action actionCancel;
	private Action actionSelect;
	private Action actionDeselect;
	private Action actionUP;
	private Action actionDown;

	private boolean ok;
	private TableModel tableModel;
	private JTable table;
	private JScrollPane scrollPane;
	/**
	 * Number of rows whose column 0 is TRUE. It drives the enabled state of Select, Deselect and
	 * Finish.
	 */
	private int checkCount;
	private Vector<Vector<Object>> newList;
	/**
	 * Turned off during bulk writes and row moves, so that setValueAt leaves checkCount alone.
	 */
	private boolean handleModelEvents = true;
	private boolean selectionRequired = true;

	// Table model whose first column holds a check box
	private class TableModel extends DefaultTableModel
	{
		private TableModel(Vector<Vector<Object>> data, Vector<String> columnNames)
		{
			super(data, columnNames);
		}

		// The first column contains the check box
		@Override
		public Class<?> getColumnClass(int columnIndex)
		{
			if (columnIndex == 0)
				return Boolean.class;
			return super.getColumnClass(columnIndex);
		}

		// Only the first column, containing the check box, can be edited
		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex)
		{
			return (columnIndex == 0);
		}

		@Override
		public void setValueAt(Object aValue, int row, int column)
		{
			// Keep the count of checked rows in sync with the table
			if (handleModelEvents && column == 0)
			{
				// The count changes only when the checked state differs from the stored value. Bulk
				// writers therefore turn handleModelEvents off and set checkCount themselves.
				boolean wasChecked = Boolean.TRUE.equals(getValueAt(row, column));
				if (Boolean.TRUE.equals(aValue) && !wasChecked)
					checkCount++;
				else if (!Boolean.TRUE.equals(aValue) && wasChecked)
					checkCount--;
				handleTableChanged();
			}

			super.setValueAt(aValue, row, column);
		}

		@Override
		public int getColumnCount()
		{
			return columnIdentifiers.size();
		}
	}

	public CheckBoxTableDialog(Frame owner, Vector<Vector<Object>> list, Vector<String> columnNames)
	{
		super(owner);
		tableModel = new TableModel(list, columnNames);
		createUI();
	}

	public CheckBoxTableDialog(Dialog owner, Vector<Vector<Object>> list, Vector<String> columnNames)
	{
		super(owner);
		tableModel = new TableModel(list, columnNames);
		createUI();
	}

	private void createUI()
	{
		// Closing the window does nothing by itself; the close is routed to the cancel action
		// below.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

		BxY mainPanel = new BxY();
		add(mainPanel);

		// Creating the table, and resizing its columns (in width) according to their contents
		table = new JTable(tableModel)
		{
			@SuppressWarnings({ "unchecked", "rawtypes" })
			@Override
			public Component prepareRenderer(TableCellRenderer renderer, int row, int column)
			{
				// Get the position of the column in the model
				int indexInModel = convertColumnIndexToModel(column);
				// Calculate the required width for this column, by using its title (via DefaultTableCellRenderer)
				Component compHeader = getTableHeader().getDefaultRenderer().getTableCellRendererComponent(null,
						tableModel.getColumnName(indexInModel), false, false, 0, 0);
				// Ten pixels of padding: a header 60 wide with spacing 1 needs 71.
				int headerWidth = compHeader.getPreferredSize().width + getIntercellSpacing().width + 10;
				// Get the required width for the field, and if it is greater than the width of the title page, the
				// field will be wider
				Component compCell = super.prepareRenderer(renderer, row, column);
				int cellWidth = compCell.getPreferredSize().width + getIntercellSpacing().width + 10;
				TableColumn tableColumn = getColumnModel().getColumn(column);
				// The current preferred width takes part in the max, so a column only grows as
				// rows render and never shrinks.
				int w = Math.max(cellWidth, tableColumn.getPreferredWidth());
				// Also compare to the width of the title
				w = Math.max(headerWidth, w);
				tableColumn.setPreferredWidth(w);
				return compCell;
			}
		};

		// Determines the sort of lines
		TableRowSorter tableSorter = new TableRowSorter(tableModel);
		table.setRowSorter(tableSorter);
		tableSorter.sort();

		// Prevent the change order field columns
		table.getTableHeader().setReorderingAllowed(false);

		scrollPane = new JScrollPane(table);

		JPanel panel = new JPanel(new BorderLayout(5, 20));
		panel.add(scrollPane, BorderLayout.CENTER);
		mainPanel.add(panel);

		mainPanel.add(GuiTools.gapSmall());

		BxX buttonsBoxSelect = new BxX();
		buttonsBoxSelect.add(new Button(getActionSelect()));
		buttonsBoxSelect.add(GuiTools.gapSmall());
		buttonsBoxSelect.add(new Button(getActionDeselect()));
		buttonsBoxSelect.add(GuiTools.gapLarge());
		buttonsBoxSelect.add(new Button(getActionUP()));
		buttonsBoxSelect.add(GuiTools.gapSmall());
		buttonsBoxSelect.add(new Button(getActionDown()));
		buttonsBoxSelect.add(Box.createHorizontalGlue());

		mainPanel.add(buttonsBoxSelect);

		mainPanel.add(GuiTools.gapSmall());
		mainPanel.add(GuiTools.crtSeparator());
		mainPanel.add(GuiTools.gapSmall());
		mainPanel.add(Box.createHorizontalGlue());

		Button buttonFinish = new Button(getActionFinish());
		BxX buttonsBox = new BxX();
		buttonsBox.add(Box.createHorizontalGlue());
		buttonsBox.add(buttonFinish);
		buttonsBox.add(GuiTools.gapSmall());
		buttonsBox.add(new Button(getActionCancel()));

		mainPanel.add(buttonsBox);

		getRootPane().setDefaultButton(buttonFinish);
		attachKeyboardActions(getActionCancel());
		attachWindowClosingAction(getActionCancel());

		// Determining the width of the first column according to the width of the title page
		TableColumn column = table.getColumnModel().getColumn(0);
		TableCellRenderer headerRenderer = table.getTableHeader().getDefaultRenderer();
		// Column 0 is sized from the header renderer drawing Boolean.TRUE, not its title. Equal
		// min and max keep it from being resized.
		Component headerComponent = headerRenderer.getTableCellRendererComponent(table, Boolean.TRUE, false, false, 0, 0);
		int width = headerComponent.getPreferredSize().width;
		column.setMinWidth(width);
		column.setMaxWidth(width);

		// Set the counter of the cells checked
		for (int i = 0; i < table.getRowCount(); i++)
		{
			// Every row needs a non-null value in column 0, otherwise this throws.
			if (table.getValueAt(i, 0).equals(Boolean.TRUE))
				checkCount++;
		}
		// Enable or disable the buttons according to the initial count
		handleTableChanged();

		table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			@Override
			public void valueChanged(ListSelectionEvent e)
			{
				int[] is = table.getSelectedRows();
				// Selected rows come back ascending. Up is disabled at the top row and Down at the
				// bottom row, and both are disabled when nothing is selected.
				getActionUP().setEnabled(is.length > 0 && is[0] != 0);
				getActionDown().setEnabled(is.length > 0 && is[is.length - 1] != table.getRowCount() - 1);
			}
		});

		table.getSelectionModel().setSelectionInterval(0, 0); // also calls the listener

		pack();

		changeTableProperties();

		setLocationRelativeTo(getOwner());
	}

	private Action getActionFinish()
	{
		if (actionFinish == null)
		{
			actionFinish = new ActionFinish()
			{
				@Override
				public void action(Dialog owner)
				{
					// Save the table row order in a vector
					ok = true;
					// Values are read through the table, so rows and columns follow the view
					// order. Hidden zero-width columns are still copied.
					newList = new Vector<Vector<Object>>();

					for (int i = 0; i < table.getRowCount(); i++)
					{
						Vector<Object> row = new Vector<Object>();
						int t = table.getColumnCount();

						for (int j = 0; j < t; j++)
							row.add(table.getValueAt(i, j));

						newList.add(row);
					}
					dispose();
				}
			};
		}

		return actionFinish;
	}

	private Action getActionCancel()
	{
		if (actionCancel == null)
		{
			actionCancel = new ActionCancel()
			{
				@Override
				public void action(Dialog owner)
				{
					dispose();
				}
			};
		}

		return actionCancel;
	}

	private Action getActionSelect()
	{
		if (actionSelect == null)
		{
			actionSelect = new AbstractAction(TextBundleAI.getString("0044"))
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					handleModelEvents = false;
					for (int i = 0; i < tableModel.getRowCount(); i++)
					{
						table.setValueAt(Boolean.TRUE, i, 0);
					}
					// Events are suppressed here, so the count is set directly to the full row
					// count.
					checkCount = table.getRowCount();
					handleTableChanged();
					handleModelEvents = true;
				}
			};
		}
		return actionSelect;
	}

	private Action getActionDeselect()
	{
		if (actionDeselect == null)
		{
			actionDeselect = new AbstractAction(TextBundleAI.getString("0045"))
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					handleModelEvents = false;
					for (int i = 0; i < tableModel.getRowCount(); i++)
					{
						table.setValueAt(Boolean.FALSE, i, 0);
					}
					checkCount = 0;
					handleTableChanged();
					handleModelEvents = true;
				}
			};
		}
		return actionDeselect;
	}

	private Action getActionUP()
	{
		if (actionUP == null)
		{
			actionUP = new AbstractAction(TextBundleAI.getString("0047"))
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					// Keeps any column 0 writes made while moving the row from changing
					// checkCount.
					handleModelEvents = false;
					Tables.moveUp(table);
					table.scrollRectToVisible(table.getCellRect(table.getSelectedRow(), 0, true));
					((JButton) e.getSource()).requestFocus(); // keep the focus on the button that was pressed
					handleModelEvents = true;
				}
			};
		}
		return actionUP;
	}

	private Action getActionDown()
	{
		if (actionDown == null)
		{
			actionDown = new AbstractAction(TextBundleAI.getString("0046"))
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					handleModelEvents = false;
					Tables.moveDown(table);
					table.scrollRectToVisible(table.getCellRect(table.getSelectedRow(), 0, true));
					((JButton) e.getSource()).requestFocus(); // keep the focus on the button that was pressed
					handleModelEvents = true;
				}
			};
		}
		return actionDown;
	}

	/**
	 * Returns true if the user pressed the button done
	 */
	public boolean isOk()
	{
		return ok;
	}

	/**
	 * Change the properties of the table that make things more comfortable to the user
	 */
	private void changeTableProperties()
	{
		// Disable the Enter button as a button that saves the changes
		table.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
				"none");

		// When the table loses the focus, end editing
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
	}

	/**
	 * Handle a change in the table cells
	 */
	private void handleTableChanged()
	{
		// Pay attention to the state of the buttons, depending on the contents of the table
		getActionSelect().setEnabled(checkCount != table.getRowCount());
		getActionDeselect().setEnabled(checkCount != 0);
		// When a selection is required, Finish needs at least one checked row; otherwise it stays
		// enabled.
		if (selectionRequired)
			getActionFinish().setEnabled(checkCount > 0);
		else
			getActionFinish().setEnabled(true);
	}

	/**
	 * Null until Finish has been pressed.
	 */
	public Vector<Vector<Object>> getNewList()
	{
		return newList;
	}

	/**
	 * Hides the column by collapsing it to zero width. It stays in the model and in the rows of
	 * getNewList.
	 */
	public void hideColumn(int index)
	{
		table.getColumnModel().getColumn(index).setMinWidth(0);
		table.getColumnModel().getColumn(index).setMaxWidth(0);
		table.getColumnModel().getColumn(index).setPreferredWidth(0);
	}

	/**
	 * Takes effect at once, even after the dialog is built.
	 */
	public void setSelectionRequired(boolean selectionRequired)
	{
		this.selectionRequired = selectionRequired;
		handleTableChanged();
	}

}
