/*
 * Lists report directories in a sortable table and opens the selected one's ReportFile.htm in the
 * desktop browser. createUI first turns each directory into a row holding a formatted date and a
 * system name, both taken from the directory's name by ReportCss. The table is built lazily and
 * reads those rows, so they must exist before the first getTable call. Exactly one selected row
 * enables the run button, a double click presses it, and the close button disposes the dialog.
 */
package com.bradavex.advisor;

import com.bradavex.authority_collection.nls.TextBundleAI;
import com.bradavex.authority_collection.swing.ActionFinish;
import com.bradavex.authority_collection.swing.BasicAction;
import com.bradavex.authority_collection.swing.BasicDialog;
import com.bradavex.authority_collection.swing.BxX;
import com.bradavex.authority_collection.swing.BxY;
import com.bradavex.authority_collection.swing.ErrorDialog;
import com.bradavex.authority_collection.swing.GuiTools;

import java.awt.Desktop;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class AssessmentReportsDialog extends BasicDialog {

	private JComponent buttonsBoxTable;
	private JButton buttonRun;
	private JComponent buttonsBox;
	private JButton buttonClose;
	private BxY tableBox;
	private JTable table;
	/**
	 * Rows are added in the order of files, so a model row index is also the index of its entry in
	 * files.
	 */
	private Vector<Vector<Object>> tableData;
	private File[] files;
	/**
	 * Uses the same pattern that the table's date comparator parses, so each formatted date reads
	 * back to its time for sorting.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat(AssessmentReportsTable.DATE_PATTERN);

	public AssessmentReportsDialog(Frame owner, File[] files) {
		super(owner);
		this.files = files;
		setTitle(TextBundleAI.getString("00172"));
		createUI();
	}
	
	private void createUI() {
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		
		tableData = new Vector<Vector<Object>>();
		for (File file : files) {
			Vector<Object> row = new Vector<Object>();
			Date date = ReportCss.extractReportDate(file.getName());
			// A name with no date gets a dash string, which the table's comparator cannot parse
			// and so sorts after every dated row.
			row.add(date == null ? "------------------------------------" : dateFormat.format(date));
			row.add(ReportCss.extractReportSystemName(file.getName()));
			tableData.add(row);
		}

		add(getTableBox());
		add(GuiTools.gapSmall());
		add(GuiTools.crtSeparator());
		add(GuiTools.gapSmall());
		add(getButtonsBox());
		
		setLocationRelativeTo(getOwner());
		getRootPane().setDefaultButton(getButtonFinish());
		
		pack();
		setLocationRelativeTo(getOwner());
	}
	
	private JComponent getButtonsBoxTable() {
		if (buttonsBoxTable == null) {
			buttonsBoxTable = new BxX();
			buttonsBoxTable.add(getButtonRun());
			buttonsBoxTable.add(GuiTools.gapSmall());
			buttonsBoxTable.add(Box.createHorizontalGlue());
		}
		return buttonsBoxTable;
	}
	
	private JButton getButtonRun() {
		if (buttonRun == null) {
			buttonRun = new JButton(new BasicAction(TextBundleAI.getString("00173") + "...") {
				@Override
				public void action(Dialog owner) {
					// The sorter reorders rows, so the view row is mapped back to the model row
					// before indexing files; for example, if sorting puts model row 2 first,
					// selecting view row 0 opens files[2].
					int row = getTable().convertRowIndexToModel(getTable().getSelectedRow());
					File dir = files[row];
					File reportFile = new File(dir, "ReportFile.htm");
					try {
						// An IOException from the browser is printed and shown in an error dialog,
						// and this dialog stays open.
						Desktop.getDesktop().browse(reportFile.toURI());
					} catch (IOException e) {
						e.printStackTrace();
						ErrorDialog.show(AssessmentReportsDialog.this, e.getMessage());
					}
				}
			});
			
			buttonRun.setEnabled(false);
		}
		return buttonRun;
	}
	
	private BxY getTableBox() {
		if (tableBox == null) {
			tableBox = new BxY();
			JScrollPane scrollPane = new JScrollPane(getTable());
			scrollPane.getViewport().setOpaque(false);
			tableBox.add(scrollPane);
			tableBox.add(GuiTools.gapSmall());
			tableBox.add(getButtonsBoxTable());
			tableBox.add(GuiTools.gapSmall());
		}
		return tableBox;
	}
	
	private JTable getTable() {
		if (table == null) {
			table = new AssessmentReportsTable(tableData);
			table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					int[] rows = getTable().getSelectedRows();
					// Zero or several selected rows disable the run button, since it acts on a
					// single directory.
					getButtonRun().setEnabled(rows.length == 1);
				}
			});
			
			table.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent mouseEvent) {
					// Double clicks only act while run is enabled.
					if (mouseEvent.getClickCount() == 2) {
						if (getButtonRun().isEnabled())
							getButtonRun().doClick();
					}
				}
			});

			// Selecting the first row fires the listener, so a non-empty list opens with run
			// enabled.
			if (tableData.size() > 0)
				getTable().getSelectionModel().setSelectionInterval(0, 0);
		}
		return table;
	}
	
	private JComponent getButtonsBox() {
		if (buttonsBox == null) {
			buttonsBox = new BxX();
			buttonsBox.add(Box.createHorizontalGlue());
			buttonsBox.add(getButtonFinish());
		}
		return buttonsBox;
	}
	
	private JButton getButtonFinish() {
		if (buttonClose == null) {
			buttonClose = new JButton(new ActionFinish() {
				@Override
				public void action(Dialog owner) {
					dispose();
				}
			});
			buttonClose.setText(TextBundleAI.getString("00174"));
		}
		return buttonClose;
	}
}
