/*
 * Shows the selectable result fields as a three-column table dialog: an untitled first column, the
 * localized field title, and the SQL name. The SQL_NAME column is hidden from view by its index,
 * but it stays in the row data.
 */
package com.bradavex.authority_collection;

import com.bradavex.authority_collection.nls.TextBundleAI;
import com.bradavex.authority_collection.swing.CheckBoxTableDialog;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.Arrays;
import java.util.Vector;

public class FieldsDialog extends CheckBoxTableDialog {

	private static final String SQL_NAME = "SQL_NAME";

	public FieldsDialog(Frame owner, Vector<Vector<Object>> list) {
		super(owner, list, new Vector<String>(Arrays.asList("", TextBundleAI.getString("0042"), SQL_NAME)));
		createUI();
	}

	public FieldsDialog(Dialog owner, Vector<Vector<Object>> list) {
		super(owner, list, new Vector<String>(Arrays.asList("", TextBundleAI.getString("0042"), SQL_NAME)));
		createUI();
	}

	private void createUI() {
		setTitle(TextBundleAI.getString("0043"));
		hideColumn(2);
	}

}
