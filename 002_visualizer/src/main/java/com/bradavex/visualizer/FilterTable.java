/*
 * Shows a map of filters in a headerless table with one row per entry: a tick cell, the key's
 * text, the entry's value list joined with "; ", and a zero-width column that says whether the key
 * is in the model's field map. The table reaches its owner only through property change events. A
 * click in the tick column reports that row's key under ROW_DELETED_PROPERTY. Any model event
 * reports FILTER_CHANGED, and removal from a displayed hierarchy reports FILTER_REMOVED, both
 * under FILTER_CHANGED_PROPERTY. A double click or the popup item opens a dialog with the selected
 * row's full value text, which can be copied to the clipboard.
 */
package com.bradavex.visualizer;

import com.bradavex.visualizer.core.IType;
import com.bradavex.visualizer.util.swing.Components;
import com.bradavex.visualizer.util.swing.Windows;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class FilterTable extends JTable {

	/**
	 * Sent as the new value of FILTER_CHANGED_PROPERTY: FILTER_CHANGED after any model event,
	 * FILTER_REMOVED from removeNotify.
	 */
	public static enum FilterStatus {

		FILTER_CHANGED, FILTER_REMOVED
	};

	private static final String NLS_CLOSE = TextBundle.getString("00103");

	private static final String NLS_COPY_TO_CLIPBOARD = TextBundle.getString("00104");

	private static final String NLS_FILTER_VALUES = TextBundle.getString("00106");

	/**
	 * Column indices into FilterTableModel; they must keep the same values as the model's own
	 * constants, since the renderer and the mouse handling read cells by these numbers.
	 */
	public final static int COLUMN_CHECK = 0;

	public final static int COLUMN_KEY = 1;

	public final static int COLUMN_VALUE = 2;

	/**
	 * Holds a non-null marker when the key is in the model's field map and null otherwise; it is
	 * never seen and only drives the enabled state in MyRenderer.
	 */
	public final static int COLUMN_RELEVANT = 3;

	/**
	 * The old value passed with these names is always null, so Component fires every event even
	 * when the same key or status repeats.
	 */
	static final String ROW_DELETED_PROPERTY = "ROW_DELETED_PROPERTY";

	static final String FILTER_CHANGED_PROPERTY = "FILTER_CHANGED_PROPERTY";

	/**
	 * Registered for Object.class, so it draws the key, value and hidden columns; the tick column
	 * reports Boolean.class and keeps JTable's check box renderer.
	 */
	private class MyRenderer extends DefaultTableCellRenderer {

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			// A row is drawn disabled when its key is not in the field map, e.g. every row while
			// the model still has its default empty field map.
			setEnabled(getValueAt(row, COLUMN_RELEVANT) != null);
			if (column == COLUMN_KEY) {
				// Keys must implement IType and values must be Lists, or these casts throw
				// ClassCastException.
				final IType dimension = (IType) value;
				value = dimension.getText();
			} else if (column == COLUMN_VALUE) {
				final List list = (List) value;
				value = createFilterString(getValueAt(row, COLUMN_KEY), list);
			}
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}

	public FilterTable(final Map filterMap) {
		setModel(new FilterTableModel(filterMap));
		// Pins the tick column to 30 pixels, which also clamps the preferred width that packColumn
		// sets later.
		getColumnModel().getColumn(COLUMN_CHECK).setMaxWidth(30);
		getColumnModel().getColumn(COLUMN_CHECK).setMinWidth(30);
		getColumnModel().getColumn(COLUMN_KEY).setPreferredWidth(80);
		// Setting min, max and preferred width to 0 hides the column while the renderer can still
		// read it.
		getColumnModel().getColumn(COLUMN_RELEVANT).setMaxWidth(0);
		getColumnModel().getColumn(COLUMN_RELEVANT).setMinWidth(0);
		getColumnModel().getColumn(COLUMN_RELEVANT).setPreferredWidth(0);
		final MyRenderer myRenderer = new MyRenderer();
		setDefaultRenderer(Object.class, myRenderer);
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		getTableHeader().setReorderingAllowed(false);
		setTableHeader(null);
		setBackground(Color.white);
		setRowSelectionAllowed(true);
		setColumnSelectionAllowed(false);
		// Stops JTable from rebuilding the columns on a structure change, which would drop the
		// widths set above.
		setAutoCreateColumnsFromModel(false);
		final JPopupMenu popup = new JPopupMenu();
		final JMenuItem item = new JMenuItem(NLS_FILTER_VALUES);
		popup.add(item);
		item.addActionListener(new ActionListener() {

			public void actionPerformed(final ActionEvent e) {
				showDialog();
			}
		});
		addMouseListener(new MouseAdapter() {

			public void mousePressed(final MouseEvent e) {
				checkPopup(e);
			}

			public void mouseClicked(final MouseEvent e) {
				if (e.isPopupTrigger()) {
					checkPopup(e);
					return;
				}
				// A click anywhere in the tick column asks the owner to remove that row's filter;
				// the table itself removes nothing.
				if (columnAtPoint(e.getPoint()) == COLUMN_CHECK) {
					firePropertyChange(ROW_DELETED_PROPERTY, null, getValueAt(rowAtPoint(e.getPoint()), COLUMN_KEY));
					return;
				}
				if (e.getClickCount() == 2) {
					showDialog();
				}
			}

			public void mouseReleased(final MouseEvent e) {
				checkPopup(e);
			}

			private void checkPopup(final MouseEvent e) {
				if (e.isPopupTrigger()) {
					// The popup appears only with exactly one row selected, because showDialog
					// works on getSelectedRow.
					if (getSelectedRowCount() == 1) {
						popup.show(FilterTable.this, e.getX(), e.getY());
					}
				}
			}
		});
		// Sizes columns from the initial map content; packColumns is public so widths can be
		// recomputed later, and nothing here calls it again.
		packColumns();
		getModel().addTableModelListener(new TableModelListener() {

			@Override
			public void tableChanged(final TableModelEvent e) {
				// Every model event, whatever its rows or type, is reported as FILTER_CHANGED with
				// no further detail.
				firePropertyChange(FILTER_CHANGED_PROPERTY, null, FilterStatus.FILTER_CHANGED);
			}
		});
	}

	@Override
	public boolean isFocusTraversable() {
		// Returning false keeps the table out of keyboard focus traversal.
		return false;
	}

	@Override
	public boolean getScrollableTracksViewportHeight() {
		final Component parent = getParent();
		// When the viewport is taller than the rows, the table stretches to the viewport's height
		// so the white background fills the area below the last row, e.g. a 300-pixel viewport
		// over three 16-pixel rows returns true.
		if (parent instanceof JViewport) {
			if (parent.getHeight() > getPreferredSize().height) {
				return true;
			}
			return false;
		}
		return false;
	}

	/**
	 * Joins each value's display text with "; ", e.g. [a, b, c] becomes "a; b; c", and an empty
	 * list gives an empty string; value must not be null because its iterator is read directly.
	 */
	String createFilterString(final Object key, final List value) {
		final IType dimension = (IType) key;
		String s = "";
		final Iterator iter = value.iterator();
		while (iter.hasNext()) {
			s += dimension.transformModel2Display(iter.next());
			if (iter.hasNext()) {
				s += "; ";
			}
		}
		return s;
	}

	public void packColumns() {
		// Stops before the last column, so COLUMN_RELEVANT keeps its zero width.
		for (int c = 0; c < getColumnCount() - 1; c++) {
			packColumn(c);
		}
	}

	/**
	 * Renders every row of the column and sets the widest component plus 10 pixels as the
	 * preferred width; with no rows the width becomes 10.
	 */
	private void packColumn(final int columnIndex) {
		int width = 0;
		for (int i = 0; i < getRowCount(); i++) {
			final TableCellRenderer renderer = getCellRenderer(i, columnIndex);
			final Component comp = renderer.getTableCellRendererComponent(this, getValueAt(i, columnIndex), false, false, i, columnIndex);
			width = Math.max(width, comp.getPreferredSize().width);
		}
		final DefaultTableColumnModel colModel = (DefaultTableColumnModel) getColumnModel();
		final TableColumn col = colModel.getColumn(columnIndex);
		col.setPreferredWidth(width + 10);
	}

	private void showDialog() {
		// getSelectedRow is -1 when nothing is selected, so no dialog opens.
		if (getSelectedRow() < 0) {
			return;
		}
		final List value = (List) getValueAt(getSelectedRow(), COLUMN_VALUE);
		final String text = createFilterString(getValueAt(getSelectedRow(), COLUMN_KEY), value);
		final IType dimension = (IType) getValueAt(getSelectedRow(), COLUMN_KEY);
		final JDialog dialog = Windows.createModalDialog(SwingUtilities.getWindowAncestor(this));
		dialog.setTitle(dimension.getText());
		final JPanel panelMain = new JPanel();
		panelMain.setLayout(new java.awt.BorderLayout(5, 5));
		Components.setInsets(panelMain, new Insets(5, 5, 5, 5));
		final JTextArea textArea = new JTextArea();
		textArea.setCaretPosition(0);
		textArea.setWrapStyleWord(true);
		textArea.setLineWrap(true);
		textArea.setEditable(false);
		textArea.setMargin(new Insets(2, 2, 2, 2));
		textArea.setText(text);
		// font size and style like in the table
		final Font tableFont = getFont();
		// Keeps the table font's style and size but uses a monospaced family.
		textArea.setFont(new Font("Monospaced", tableFont.getStyle(), tableFont.getSize()));
		final JScrollPane scrollPane = new JScrollPane(textArea);
		scrollPane.setPreferredSize(new Dimension(450, 250));
		scrollPane.setAutoscrolls(false);
		panelMain.add(scrollPane);
		final JButton buttonClose = new JButton(NLS_CLOSE);
		buttonClose.addActionListener(new ActionListener() {

			public void actionPerformed(final ActionEvent e) {
				((JDialog) SwingUtilities.getWindowAncestor(buttonClose)).dispose();
			}
		});
		final JButton buttonClipboard = new JButton(NLS_COPY_TO_CLIPBOARD);
		buttonClipboard.addActionListener(new ActionListener() {

			public void actionPerformed(final ActionEvent e) {
				final Clipboard clipboard = getToolkit().getSystemClipboard();
				final StringSelection data = new StringSelection(textArea.getText());
				// The StringSelection is also passed as owner, so it is notified when other
				// content replaces it.
				clipboard.setContents(data, data);
			}
		});
		final Box box = new Box(BoxLayout.X_AXIS);
		box.add(buttonClipboard);
		box.add(Box.createHorizontalGlue());
		box.add(buttonClose);
		panelMain.add(box, BorderLayout.SOUTH);
		Windows.setClosing(dialog, true);
		dialog.add(panelMain);
		dialog.pack();
		// Makes Enter close the dialog.
		dialog.getRootPane().setDefaultButton(buttonClose);
		dialog.setLocationRelativeTo(dialog.getParent());
		dialog.setVisible(true);
	}

	@Override
	public void removeNotify() {
		// Fires each time the table is removed from a displayed hierarchy, before JTable's own
		// teardown runs.
		firePropertyChange(FILTER_CHANGED_PROPERTY, null, FilterStatus.FILTER_REMOVED);
		super.removeNotify();
	}
}
