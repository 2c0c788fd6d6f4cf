/*
 * Writes tabular data into a single-sheet Excel workbook named "Visualizer" through the JExcel
 * API, taking either a JTable or header and row arrays. Each public write method creates the file
 * at the path given to setOutputFile and builds the caption and data formats. It then puts the
 * headers in row 0 and the data from row 1 on, and writes and closes the workbook in a finally
 * block. setOutputFile must be called first, because a null path makes new File throw.
 */
package com.bradavex.visualizer.fs;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.JTable;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.write.Blank;
import jxl.write.DateTime;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

public class ExcelExport {

	/**
	 * Bold, gray, bordered format for header cells. It stays null until createFormats runs, so
	 * createFormats must come before any addCaption call.
	 */
	private WritableCellFormat writableCellFormatCaption;

	private WritableCellFormat writableCellFormatDefault;

	/**
	 * Despite its name, this holds the path of the workbook to create; it is set through
	 * setOutputFile and read by all three write methods.
	 */
	private String inputFile;

	public void setOutputFile(String inputFile) {
		this.inputFile = inputFile;
	}

	/**
	 * Captions and cell values are read through the JTable's view indexes, so the file follows the
	 * table's current sort and column order rather than the model order.
	 */
	public void write(JTable table) throws Exception {
		File file = new File(inputFile);
		WorkbookSettings wbSettings = new WorkbookSettings();

		wbSettings.setLocale(new Locale("en", "EN"));

		WritableWorkbook workbook = Workbook.createWorkbook(file, wbSettings);
		try {
			workbook.createSheet("Visualizer", 0);

			WritableSheet excelSheet = workbook.getSheet(0);
			createFormats();

			for (int i = 0; i < table.getColumnCount(); i++) {
				addCaption(excelSheet, i, 0, table.getColumnName(i));
			}

			writeData(table, excelSheet);

			workbook.write();
		} finally {
			workbook.close();
		}
	}

	private void writeData(JTable table, WritableSheet excelSheet) throws Exception {
		for (int i = 0; i < table.getRowCount(); i++) {
			for (int j = 0; j < table.getColumnCount(); j++) {
				Object value = table.getValueAt(i, j);

				// Data rows start at sheet row 1 because row 0 holds the captions. A null becomes
				// an unformatted blank cell, a number is stored as a double, and any other object
				// becomes trimmed toString text.
				if (value == null) {
					excelSheet.addCell(new Blank(j, i + 1));
				} else if (value instanceof Number) {
					excelSheet.addCell(
							new jxl.write.Number(j, i + 1, ((Number) value).doubleValue(), writableCellFormatDefault));
				} else if (value instanceof Date) {
					Calendar cal = Calendar.getInstance();
					cal.setTime((Date) value);
					// Shifting the instant by the local zone and daylight offsets and then writing
					// it as GMT makes the cell show local wall-clock time: at UTC+1 with daylight
					// time in force, 14:00 local is 12:00 UTC, and adding 7,200,000 ms gives 14:00
					// written as GMT.
					cal.add(Calendar.MILLISECOND, cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET));
					excelSheet.addCell(new DateTime(j, i + 1, cal.getTime(), DateTime.GMT));
				} else {
					excelSheet.addCell(new Label(j, i + 1, value.toString().trim(), writableCellFormatDefault));
				}
			}
		}
	}

	public void write(String[] columnHeaders, List<Object[]> data) throws Exception {
		File file = new File(inputFile);
		WorkbookSettings wbSettings = new WorkbookSettings();

		wbSettings.setLocale(new Locale("en", "EN"));

		WritableWorkbook workbook = Workbook.createWorkbook(file, wbSettings);
		try {
			workbook.createSheet("Visualizer", 0);

			WritableSheet excelSheet = workbook.getSheet(0);
			createFormats();

			for (int i = 0; i < columnHeaders.length; i++) {
				addCaption(excelSheet, i, 0, columnHeaders[i]);
			}

			writeData(data, excelSheet);

			workbook.write();
		} finally {
			workbook.close();
		}
	}

	private void writeData(List<Object[]> data, WritableSheet excelSheet) throws Exception {
		for (int i = 0; i < data.size(); i++) {
			Object[] objects = data.get(i);

			// Each row writes as many cells as its own array holds, so a row may be shorter or
			// longer than the header count.
			for (int j = 0; j < objects.length; j++) {
				Object value = objects[j];

				if (value == null) {
					excelSheet.addCell(new Blank(j, i + 1));
				} else if (value instanceof Number) {
					excelSheet.addCell(
							new jxl.write.Number(j, i + 1, ((Number) value).doubleValue(), writableCellFormatDefault));
				} else if (value instanceof Date) {
					Calendar cal = Calendar.getInstance();
					cal.setTime((Date) value);
					cal.add(Calendar.MILLISECOND, cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET));
					excelSheet.addCell(new DateTime(j, i + 1, cal.getTime(), DateTime.GMT));
				} else {
					excelSheet.addCell(new Label(j, i + 1, value.toString().trim(), writableCellFormatDefault));
				}
			}
		}
	}

	/**
	 * Only the first two headers become captions, so columnHeaders needs at least two entries; the
	 * rows are still written in full by the list-based writeData.
	 */
	public void writeResultsTable(String[] columnHeaders, List<Object[]> data) throws Exception {
		File file = new File(inputFile);
		WorkbookSettings wbSettings = new WorkbookSettings();

		wbSettings.setLocale(new Locale("en", "EN"));

		WritableWorkbook workbook = Workbook.createWorkbook(file, wbSettings);
		try {
			workbook.createSheet("Visualizer", 0);

			WritableSheet excelSheet = workbook.getSheet(0);
			createFormats();

			addCaption(excelSheet, 0, 0, columnHeaders[0]);
			addCaption(excelSheet, 1, 0, columnHeaders[1]);

			writeData(data, excelSheet);

			workbook.write();
		} finally {
			workbook.close();
		}
	}

	/**
	 * Both formats use 12-point Times without wrapping, and they are rebuilt on every write call.
	 */
	private void createFormats() throws WriteException {
		WritableFont writableFontData = new WritableFont(WritableFont.TIMES, 12);

		writableCellFormatDefault = new WritableCellFormat(writableFontData);
		writableCellFormatDefault.setWrap(false);

		WritableFont writableFontCaption = new WritableFont(WritableFont.TIMES, 12, WritableFont.BOLD);

		writableCellFormatCaption = new WritableCellFormat(writableFontCaption);
		writableCellFormatCaption.setWrap(false);
		writableCellFormatCaption.setBackground(Colour.GRAY_25);
		writableCellFormatCaption.setBorder(Border.ALL, BorderLineStyle.THIN);
	}

	private void addCaption(WritableSheet sheet, int column, int row, String str)
			throws RowsExceededException, WriteException {
		Label label = new Label(column, row, str, writableCellFormatCaption);
		sheet.addCell(label);
	}
}
