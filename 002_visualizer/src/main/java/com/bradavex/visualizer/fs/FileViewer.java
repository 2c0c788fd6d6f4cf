/*
 * Shows a list of database rows in its own sortable Swing window and lets the user export them to
 * Excel. showFile builds a viewer and calls init, which wraps the given columnsData and data lists
 * in a table model. init gives every column a natural-order sorter and a shared renderer, and adds
 * Export and Close buttons that one listener tells apart by action command. Export asks for a file
 * and hands the model's headers and the unsorted row list to ExcelExport.
 */
package com.bradavex.visualizer.fs;

import com.bradavex.visualizer.TextBundle;
import com.bradavex.visualizer.VisualizerPanel;
import com.bradavex.visualizer.dialogs.ErrorDialog;
import com.bradavex.visualizer.file_filters.ExcelFileFilter;
import com.bradavex.visualizer.fs.FS.Field;
import com.bradavex.visualizer.util.swing.Windows;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableRowSorter;

import org.apache.commons.collections.ComparatorUtils;

public class FileViewer {

	/**
	 * Aligns numbers right and everything else left, and turns Date values into text with
	 * FS.dateFormat before the default renderer paints them; sorting still compares the original
	 * objects.
	 */
	private class MyCellRenderer extends DefaultTableCellRenderer {

		@Override
		public Component getTableCellRendererComponent(JTable aTable, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			if (value instanceof Number) {
				setHorizontalAlignment(RIGHT);
			} else {
				setHorizontalAlignment(LEFT);
			}

			if (value instanceof Date) {
				value = FS.dateFormat.format(value);
			}

			super.getTableCellRendererComponent(aTable, value, isSelected, hasFocus, row, column);

			return this;
		}
	}

	private static final String NLS_EXPORT_TO_EXCEL = TextBundle.getString("00093");

	private static final String NLS_EXPORT = TextBundle.getString("00080") + "...";
	private static final String NLS_CLOSE = TextBundle.getString("00057");

	private static final String BUTTON_CLOSE = "BUTTON_CLOSE";
	private static final String BUTTON_EXPORT = "BUTTON_EXPORT";

	private JFrame owner;

	/**
	 * One map per column, whose description gives the header title; its size sets the column
	 * count, so every row array in data needs at least that many entries.
	 */
	private List<Map<Field, String>> columnsData;
	private List<Object[]> data;

	/**
	 * Reads straight from the outer lists without copying them, so the table shows exactly the
	 * lists given to the constructor.
	 */
	private class TableModel extends AbstractTableModel {

		@Override
		public String getColumnName(int i) {
			Map<Field, String> mapField = FileViewer.this.columnsData.get(i);
			return FsUtils.formatFieldTitle(mapField);
		}

		@Override
		public int getColumnCount() {
			return FileViewer.this.columnsData.size();
		}

		@Override
		public int getRowCount() {
			return FileViewer.this.data.size();
		}

		@Override
		public Object getValueAt(int row, int col) {
			return FileViewer.this.data.get(row)[col];
		}
	}

	public FileViewer(JFrame owner, List<Map<Field, String>> columnsData, List<Object[]> data) {
		this.owner = owner;
		this.columnsData = columnsData;
		this.data = data;
	}

	private void init() {
		TableModel model = new TableModel();

		// Create table //
		final JTable table = new JTable(model);
		// With auto-resize off, columns keep their own widths and the scroll pane scrolls
		// horizontally when the file is wide.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		JTableHeader header = table.getTableHeader();
		header.setUpdateTableInRealTime(true);
		header.setReorderingAllowed(true);

		TableCellRenderer cr = new MyCellRenderer();

		TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(model);

		for (int i = 0; i < model.getColumnCount(); i++) {
			// Natural ordering needs the non-null values within a column to be mutually
			// comparable, because sorting calls compareTo between them.
			sorter.setComparator(i, ComparatorUtils.naturalComparator());
			table.getColumnModel().getColumn(i).setCellRenderer(cr);
		}

		table.setRowSorter(sorter);

		JScrollPane scrollpane = new JScrollPane(table);

		final JFrame frame = new JFrame();
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton exportButton = new JButton(NLS_EXPORT);
		bottomPanel.add(exportButton);
		JButton closeButton = new JButton(NLS_CLOSE);
		bottomPanel.add(closeButton);

		exportButton.setActionCommand(BUTTON_EXPORT);
		closeButton.setActionCommand(BUTTON_CLOSE);

		final ActionListener actionListener = new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				if (BUTTON_CLOSE.equals(e.getActionCommand())) {
					frame.dispose();
				} else if (BUTTON_EXPORT.equals(e.getActionCommand())) {
					File outputFile = VisualizerPanel.chooseFile(frame, NLS_EXPORT_TO_EXCEL,
							new ExcelFileFilter());
		
					// Nothing is exported when chooseFile returns null.
					if (outputFile == null) {
						return;
					}

					String[] columnHeaders = new String[table.getColumnCount()];

					for (int i = 0; i < columnHeaders.length; i++) {
						// Headers come from the model and rows from the data list, so the exported
						// file keeps the original row and column order, not the on-screen sort or
						// dragged column positions.
						columnHeaders[i] = table.getModel().getColumnName(i);
					}

					ExcelExport export = new ExcelExport();
					export.setOutputFile(outputFile.getAbsolutePath());

					try {
						export.write(columnHeaders, data);
					} catch (Exception ex) {
						ex.printStackTrace();
						// A failed export is printed and shown in a dialog over the viewer frame,
						// and the frame stays open.
						ErrorDialog.show(frame, ex);
					}
				}
			}
		};

		exportButton.addActionListener(actionListener);
		closeButton.addActionListener(actionListener);

		frame.getContentPane().add(scrollpane, BorderLayout.CENTER);
		frame.getContentPane().add(bottomPanel, BorderLayout.SOUTH);
		Windows.sizeRelativeToDesktop(frame, 60, 50);
		frame.setLocationRelativeTo(owner);
		// owner must not be null here, because its title is reused for the new frame.
		frame.setTitle(owner.getTitle());
		frame.setIconImage(
				new ImageIcon(this.getClass().getResource("/com/bradavex/visualizer/images/windowImage.png")).getImage());
		frame.setVisible(true);
	}

	/**
	 * Each call opens a new, independent frame; closing it disposes only that frame.
	 */
	public static void showFile(JFrame owner, List<Map<Field, String>> columnsData, List<Object[]> data) {
		FileViewer viewer = new FileViewer(owner, columnsData, data);
		viewer.init();
	}
}
