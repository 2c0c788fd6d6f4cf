/*
 * Creates or edits one subject row of a Swing table whose model columns are: subject, names array,
 * texts array, type code, length-from, length-to and uuid. The constructor captures either the
 * existing subjects (new mode) or the selected model row (edit mode), and createUI then builds the
 * form and fills it from that row. Document listeners on the subject and length fields rerun
 * verifyLength and verifySubject, which set a red message and enable or disable OK. OK calls add,
 * which packs the form into a map keyed 0 to 5 and stores it through H2Db inside a ProgressDialog.
 * The table row is then replaced on the event dispatch thread.
 */
package com.bradavex.gdpr;

import com.bradavex.authority_collection.nls.TextBundleAI;
import com.bradavex.authority_collection.swing.ActionCancel;
import com.bradavex.authority_collection.swing.ActionOK;
import com.bradavex.authority_collection.swing.BasicDialog;
import com.bradavex.authority_collection.swing.Button;
import com.bradavex.authority_collection.swing.BxX;
import com.bradavex.authority_collection.swing.BxY;
import com.bradavex.authority_collection.swing.BxYScrollable;
import com.bradavex.authority_collection.swing.GuiTools;
import com.bradavex.authority_collection.swing.LimitNumber;
import com.bradavex.authority_collection.swing.ProgressDialog;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.util.ArrayList;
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
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;

/**
 * A single class handles both modes; newSubject, set at construction, decides which fields exist
 * and which checks run.
 */
public class SubjectDialog extends BasicDialog
{
	/**
	 * The two type names double as checkbox labels, so the labels match the wording
	 * DiscoveryDefinitionsTable uses.
	 */
	public static String NLS_TYPE_CHAR = DiscoveryDefinitionsTable.NLS_TYPE_CHAR;
	public static String NLS_TYPE_NUMERIC = DiscoveryDefinitionsTable.NLS_TYPE_NUMERIC;

	private Action actionOK;
	private Action actionCancel;
	private JTable table;
	private Connection connection;
	/**
	 * There are exactly five name and five text slots; stored arrays longer than five are shown
	 * only up to their fifth element, and add reads all five slots back.
	 */
	private JTextField[] textFieldNames = new JTextField[5];
	private JTextField[] textFieldTexts = new JTextField[5];
	private JCheckBox cbChar;
	private JCheckBox cbNumeric;
	private JTextField fLengthFrom;
	private JTextField fLengthTo;
	private JLabel messageLabel;
	private JTextField fieldSubject;

	/**
	 * subject stays null in new mode, and add relies on that to read fieldSubject instead.
	 */
	private String subject;
	private boolean newSubject;
	/**
	 * selectedRow is a model index, already converted from the view, so sorting the table does not
	 * change which row is read or removed.
	 */
	private int selectedRow;
	/**
	 * set holds the subjects present when the dialog opened and is built only in new mode;
	 * verifySubject uses it to reject an exact, trimmed duplicate.
	 */
	private Set<String> set;

	public SubjectDialog(Frame owner, JTable table, Connection connection, boolean newSubject)
	{
		super(owner);
		this.connection = connection;
		this.table = table;
		this.newSubject = newSubject;

		// In new mode every column-0 value is collected for the duplicate check; in edit mode only
		// the selected row is resolved.
		if (newSubject)
		{
			set = new HashSet<>();
			for (int i = 0; i < table.getRowCount(); i++)
			{
				set.add((String) table.getModel().getValueAt(i, 0));
			}
		}
		else
			this.selectedRow = table.convertRowIndexToModel(table.getSelectedRow());
		
		// createUI reads selectedRow and set, so it must run after both are assigned.
		createUI();
	}

	private void createUI()
	{
		JLabel jLabelSubject = null;

		if (newSubject)
		{
			setTitle(TextBundleAI.getString("00150"));
			jLabelSubject = new JLabel(TextBundleAI.getString("00151") + ":");
		}
		else
		{
			// Only edit mode reads the subject here, so the title can name the subject being
			// edited.
			subject = (String) table.getModel().getValueAt(selectedRow, 0);
			setTitle(String.format(TextBundleAI.getString("00152"), subject));
		}

		BxY mainPanel = new BxY();
		add(mainPanel);

		BxYScrollable scrollable = new BxYScrollable();
		mainPanel.add(scrollable);

		JLabel jLabelName = new JLabel(TextBundleAI.getString("00153") + ":");
		JLabel jLabelText = new JLabel(TextBundleAI.getString("00154") + ":");
		JLabel jLabelType = new JLabel(TextBundleAI.getString("00155") + ":");
		JLabel jLabelLength = new JLabel(TextBundleAI.getString("00156") + ":");

		if (newSubject)
			GuiTools.adjust(jLabelSubject, jLabelName, jLabelText, jLabelType, jLabelLength);
		else
			GuiTools.adjust(jLabelName, jLabelText, jLabelType, jLabelLength);
		
		// w is used as a horizontal strut so the second to fifth text fields are indented by the
		// label's width plus 5 px, lining them up with the first text field.
		int w = jLabelName.getPreferredSize().width + 5;

		if (newSubject)
		{
			fieldSubject = new JTextField();
			// The listener can only be attached after fieldSubject is created, so this order is
			// required.
			addDocumentListener();

			BxX bxTitle = new BxX();
			bxTitle.addAll(jLabelSubject, GuiTools.gapSmall(), fieldSubject);
			scrollable.add(bxTitle);
			scrollable.add(GuiTools.gapLarge());
		}

		JTextField fName1 = new JTextField();
		JTextField fName2 = new JTextField();
		JTextField fName3 = new JTextField();
		JTextField fName4 = new JTextField();
		JTextField fName5 = new JTextField();

		textFieldNames[0] = fName1;
		textFieldNames[1] = fName2;
		textFieldNames[2] = fName3;
		textFieldNames[3] = fName4;
		textFieldNames[4] = fName5;

		BxX bxFieldName = new BxX();
		bxFieldName.addAll(jLabelName, GuiTools.gapSmall(), fName1, GuiTools.gapSmall(), fName2, GuiTools.gapSmall(), fName3, GuiTools.gapSmall(), fName4, GuiTools.gapSmall(), fName5);
		scrollable.add(bxFieldName);
		scrollable.add(GuiTools.gapSmall());

		JTextField fText1 = new JTextField();
		JTextField fText2 = new JTextField();
		JTextField fText3 = new JTextField();
		JTextField fText4 = new JTextField();
		JTextField fText5 = new JTextField();

		textFieldTexts[0] = fText1;
		textFieldTexts[1] = fText2;
		textFieldTexts[2] = fText3;
		textFieldTexts[3] = fText4;
		textFieldTexts[4] = fText5;

		BxX bxFieldText = new BxX();
		bxFieldText.addAll(jLabelText, GuiTools.gapSmall(), fText1, Box.createHorizontalGlue());
		scrollable.add(GuiTools.gapSmall());
		scrollable.add(bxFieldText);
		scrollable.add(GuiTools.gapSmall());

		scrollable.add(new BxX(Box.createHorizontalStrut(w), fText2));
		scrollable.add(GuiTools.gapSmall());
		scrollable.add(new BxX(Box.createHorizontalStrut(w), fText3));
		scrollable.add(GuiTools.gapSmall());
		scrollable.add(new BxX(Box.createHorizontalStrut(w), fText4));
		scrollable.add(GuiTools.gapSmall());
		scrollable.add(new BxX(Box.createHorizontalStrut(w), fText5));
		scrollable.add(GuiTools.gapSmall());

		// This link-styled label copies each name field into the text field of the same index,
		// overwriting all five texts, including with empty strings.
		JLabel label1 = new JLabel(String.format("<html><a href=\"%s\">%s</a></html>", TextBundleAI.getString("00157"), TextBundleAI.getString("00157")));
		label1.setHorizontalAlignment(SwingConstants.RIGHT);
		label1.setCursor(new Cursor(Cursor.HAND_CURSOR));
		label1.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				textFieldTexts[0].setText(textFieldNames[0].getText());
				textFieldTexts[1].setText(textFieldNames[1].getText());
				textFieldTexts[2].setText(textFieldNames[2].getText());
				textFieldTexts[3].setText(textFieldNames[3].getText());
				textFieldTexts[4].setText(textFieldNames[4].getText());
			}
		});

		// This is the reverse copy: each text field overwrites the name field of the same index.
		JLabel label2 = new JLabel(String.format("<html><a href=\"%s\">%s</a></html>", TextBundleAI.getString("00158"), TextBundleAI.getString("00158")));
		label2.setCursor(new Cursor(Cursor.HAND_CURSOR));
		label2.setHorizontalAlignment(SwingConstants.RIGHT);
		label2.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				textFieldNames[0].setText(textFieldTexts[0].getText());
				textFieldNames[1].setText(textFieldTexts[1].getText());
				textFieldNames[2].setText(textFieldTexts[2].getText());
				textFieldNames[3].setText(textFieldTexts[3].getText());
				textFieldNames[4].setText(textFieldTexts[4].getText());
			}
		});

		scrollable.add(new BxX(Box.createHorizontalGlue(), label1, label2));
		scrollable.add(GuiTools.gapSmall());

		// This legend shows the characters %, _ and \ in blue, each followed by its bundle text.
		JLabel jLabelInfo1 = new JLabel("<HTML>" + TextBundleAI.getString("0067") + ":");
		JLabel jLabelInfo2 = new JLabel("<HTML>&nbsp;&nbsp;&nbsp;&nbsp;<font size='4' color='blue'>%</font>&nbsp;" + TextBundleAI.getString("00134"));
		JLabel jLabelInfo3 = new JLabel("<HTML>&nbsp;&nbsp;&nbsp;&nbsp;<font size='4' color='blue'>_</font>&nbsp;" + TextBundleAI.getString("00135"));
		JLabel jLabelInfo4 = new JLabel("<HTML>&nbsp;&nbsp;&nbsp;&nbsp;<font size='4' color='blue'>\\</font>&nbsp;" + TextBundleAI.getString("00136"));

		scrollable.add(new BxX(jLabelInfo1, Box.createHorizontalGlue()));
		scrollable.add(GuiTools.gapSmall());
		scrollable.add(new BxX(jLabelInfo2, Box.createHorizontalGlue()));
		scrollable.add(GuiTools.gapSmall());
		scrollable.add(new BxX(jLabelInfo3, Box.createHorizontalGlue()));
		scrollable.add(GuiTools.gapSmall());
		scrollable.add(new BxX(jLabelInfo4, Box.createHorizontalGlue()));
		scrollable.add(GuiTools.gapSmall());

		cbChar = new JCheckBox(NLS_TYPE_CHAR);
		cbNumeric = new JCheckBox(NLS_TYPE_NUMERIC);

		BxX bxFieldType = new BxX();
		bxFieldType.addAll(jLabelType, GuiTools.gapSmall(), cbChar, GuiTools.gapSmall(), cbNumeric, GuiTools.gapSmall(), Box.createHorizontalGlue());

		scrollable.add(GuiTools.gapLarge());
		scrollable.add(bxFieldType);

		fLengthFrom = createTextField(100);
		fLengthTo = createTextField(100);

		// setDocument replaces the field's document, so the length listeners are attached
		// afterwards; a listener on the old document would never fire.
		fLengthFrom.setDocument(new LimitNumber(10));
		fLengthTo.setDocument(new LimitNumber(10));

		addDocumentListenerToFiledLength();

		BxX bxFieldLength = new BxX();
		bxFieldLength.addAll(jLabelLength, GuiTools.gapSmall(), new JLabel(TextBundleAI.getString("00160")), GuiTools.gapSmall(), fLengthFrom, GuiTools.gapSmall(), new JLabel(TextBundleAI.getString("00161")), GuiTools.gapSmall(), fLengthTo, Box.createHorizontalGlue());

		scrollable.add(GuiTools.gapSmall());
		scrollable.add(bxFieldLength);
		scrollable.add(GuiTools.gapLarge());

		BxX buttonsBox = new BxX();
		buttonsBox.add(getMessageLabel());
		buttonsBox.add(Box.createHorizontalGlue());

		Button buttonOK = new Button(getActionOK());
		buttonsBox.add(buttonOK);
		buttonsBox.add(GuiTools.gapSmall());
		buttonsBox.add(new Button(getActionCancel()));

		mainPanel.add(GuiTools.gapSmall());
		mainPanel.add(GuiTools.crtSeparator());
		mainPanel.add(GuiTools.gapSmall());
		mainPanel.add(buttonsBox);

		// Enter triggers OK through the default button, and both the keyboard actions and closing
		// the window route to Cancel.
		getRootPane().setDefaultButton(buttonOK);
		attachKeyboardActions(getActionCancel());
		attachWindowClosingAction(getActionCancel());

		// Edit mode copies the row into the form, and OK stays enabled until a validator disables
		// it; new mode starts with OK disabled until verifySubject accepts a subject.
		if (!newSubject)
		{
			String[] strings = (String[]) table.getModel().getValueAt(selectedRow, 1);
			for (int i = 0; i < strings.length; i++)
			{
				if (i == 0)
					fName1.setText(strings[i]);
				else if (i == 1)
					fName2.setText(strings[i]);
				else if (i == 2)
					fName3.setText(strings[i]);
				else if (i == 3)
					fName4.setText(strings[i]);
				else if (i == 4)
					fName5.setText(strings[i]);
			}

			strings = (String[]) table.getModel().getValueAt(selectedRow, 2);
			for (int i = 0; i < strings.length; i++)
			{
				if (i == 0)
					fText1.setText(strings[i]);
				else if (i == 1)
					fText2.setText(strings[i]);
				else if (i == 2)
					fText3.setText(strings[i]);
				else if (i == 3)
					fText4.setText(strings[i]);
				else if (i == 4)
					fText5.setText(strings[i]);
			}

			// Type code: "1" = char and numeric, "2" = numeric, "3" = char
			String type = (String) table.getModel().getValueAt(selectedRow, 3);
			// Any code other than 1, 2 or 3, for example "0", leaves both boxes unchecked.
			cbChar.setSelected("1".equals(type) || "3".equals(type));
			cbNumeric.setSelected("1".equals(type) || "2".equals(type));

			String lengthFrom = (String) table.getModel().getValueAt(selectedRow, 4);
			String lengthTo = (String) table.getModel().getValueAt(selectedRow, 5);

			fLengthFrom.setText(lengthFrom);
			fLengthTo.setText(lengthTo);
		}
		else
			getActionOK().setEnabled(false);

		// Only the first text field gets a minimum preferred width of 600 px, so a preferred width
		// of 40 becomes 600; pack then sizes the dialog around it.
		Dimension dim = fText1.getPreferredSize();

		if (dim.width < 600)
			dim.width = 600;

		fText1.setPreferredSize(dim);

		pack();
		setLocationRelativeTo(getOwner());
	}

	/**
	 * Created lazily and reused, so the validators and the default button all act on the same
	 * Action; on OK the record is stored and the dialog closes.
	 */
	private Action getActionOK()
	{
		if (actionOK == null)
		{
			actionOK = new ActionOK()
			{
				@Override
				public void action(Dialog owner)
				{
					add();
					dispose();
				}
			};
		}

		return actionOK;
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

	/**
	 * The width is used as both the preferred and the maximum size, so BoxLayout cannot stretch
	 * the length fields wider than the given width.
	 */
	private JTextField createTextField(int width)
	{
		JTextField field = new JTextField();
		field.setPreferredSize(new Dimension(width, field.getPreferredSize().height));
		field.setMaximumSize(new Dimension(width, field.getPreferredSize().height));

		return field;
	}

	/**
	 * The map uses these keys: 0 is the subject, 1 and 2 are sorted non-blank lists, 3 is the type
	 * code and 4 and 5 are lengths. Keys 4 and 5 are present only when their fields are non-empty.
	 */
	private void add()
	{
		List<String> names;
		List<String> texts;
		Map<Integer, Object> map;

		names = new ArrayList<>();
		texts = new ArrayList<>();
		map = new HashMap<>();

		// subject is null only in new mode, which is also the only mode where fieldSubject exists.
		map.put(0, subject == null ? fieldSubject.getText().trim() : subject);

		for (int i = 0; i < textFieldNames.length; i++)
		{
			String s = textFieldNames[i].getText().trim();
			if (!s.isEmpty())
				names.add(s);
		}

		for (int i = 0; i < textFieldTexts.length; i++)
		{
			String s = textFieldTexts[i].getText().trim();
			if (!s.isEmpty())
				texts.add(s);
		}

		// Blank slots are dropped and the rest sorted, so inputs " b ", "", "a" are stored as
		// ["a", "b"].
		Collections.sort(names);
		Collections.sort(texts);

		map.put(1, names);
		map.put(2, texts);

		// These codes are the inverse of the checkbox loading in createUI: both boxes give "1",
		// char only gives "3", numeric only gives "2" and neither gives "0".
		if (cbChar.isSelected() && cbNumeric.isSelected())
			map.put(3, "1");
		else if (cbChar.isSelected())
			map.put(3, "3");
		else if (cbNumeric.isSelected())
			map.put(3, "2");
		else
			map.put(3, "0");

		String length1 = fLengthFrom.getText();
		String length2 = fLengthTo.getText();

		// Strip leading zeros, keeping a single "0"
		length1 = length1.replaceFirst("^0+(?!$)", "");
		// The regex removes leading zeros but not the last digit, so "007" becomes "7" and "000"
		// becomes "0".
		length2 = length2.replaceFirst("^0+(?!$)", "");
		
		if (!length1.isEmpty() && !length2.isEmpty())
		{
			map.put(4, length1);
			map.put(5, length2);
		}
		else if (!length1.isEmpty())
		{
			map.put(4, length1);
		}
		else if (!length2.isEmpty())
		{
			map.put(5, length2);
		}

		// Edit mode keeps the old row's uuid from column 6 so that record can be removed after the
		// new one is inserted.
		String uuidOld = this.newSubject ? null : (String) table.getModel().getValueAt(selectedRow, 6);

		Callable<Object> callable = new Callable<Object>()
		{
			@Override
			public Object call() throws Exception
			{
				// Insert runs before delete, so if insert throws, the exception leaves call before
				// the old record is deleted. An edit therefore ends as a new record with a new
				// uuid.
				String uuidNew = H2Db.insert(connection, map);
				H2Db.delete(connection, uuidOld);

				// The table model is changed inside invokeLater, so the row update runs on the
				// Swing event dispatch thread.
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						// In edit mode the old row is removed and the new one appended, so the
						// edited entry moves to the end of the model.
						if (!newSubject)
							((DefaultTableModel) table.getModel()).removeRow(selectedRow);

						addRow(map, uuidNew);
						((DefaultTableModel) table.getModel()).fireTableDataChanged();

						// The appended row's index is converted to view order before selecting, so
						// the selection lands on the new row even if the table is sorted.
						final int newIndex = table.convertRowIndexToView(table.getRowCount() - 1);
						table.getSelectionModel().setSelectionInterval(newIndex, newIndex);
					}
				});

				return null;
			}
		};

		ProgressDialog.show(SubjectDialog.this, callable, TextBundleAI.getString("00162"));

	}

	/**
	 * Builds a row in the same column order that createUI reads, turning lists into String[] and
	 * using "" for missing lengths, then appends it to the model.
	 */
	private void addRow(Map<Integer, Object> mapRow, String uuid)
	{
		Vector row = new Vector();
		row.add(mapRow.get(0));

		List<String> list = (List<String>) mapRow.get(1);
		row.add(list.toArray(new String[0]));

		list = (List<String>) mapRow.get(2);
		row.add(list.toArray(new String[0]));

		row.add(mapRow.containsKey(3) ? mapRow.get(3) : 0);
		row.add(mapRow.containsKey(4) ? mapRow.get(4) : "");
		row.add(mapRow.containsKey(5) ? mapRow.get(5) : "");
		row.add(uuid);

		((DefaultTableModel) table.getModel()).addRow(row);
	}

	/**
	 * A single red label is shared by all checks, and setting its text to null clears the message.
	 */
	private JLabel getMessageLabel()
	{
		if (messageLabel == null)
		{
			messageLabel = new JLabel();
			messageLabel.setForeground(Color.RED);
		}

		return messageLabel;
	}

	/**
	 * Every change to the subject field runs the full verifyLength chain, so the length rules and
	 * the subject rule are always judged together.
	 */
	private void addDocumentListener()
	{
		fieldSubject.getDocument().addDocumentListener(new DocumentListener()
		{
			public void removeUpdate(DocumentEvent e)
			{
				verifyLength();
			}

			public void insertUpdate(DocumentEvent e)
			{
				verifyLength();
			}

			public void changedUpdate(DocumentEvent e)
			{
				verifyLength();
			}
		});
	}

	/**
	 * One listener instance serves both length fields, since any change to either bound must
	 * recheck the pair.
	 */
	private void addDocumentListenerToFiledLength()
	{
		DocumentListener documentListener = new DocumentListener()
		{
			public void removeUpdate(DocumentEvent e)
			{
				verifyLength();
			}

			public void insertUpdate(DocumentEvent e)
			{
				verifyLength();
			}

			public void changedUpdate(DocumentEvent e)
			{
				verifyLength();
			}
		};

		fLengthFrom.getDocument().addDocumentListener(documentListener);
		fLengthTo.getDocument().addDocumentListener(documentListener);
	}

	/**
	 * Empty fields become -1. A "to" of 0 gives message 00163, and from 12 with to 5 gives 00164;
	 * both disable OK. Only when the lengths pass does the subject check run (new mode) or the
	 * message clear and OK enable (edit mode).
	 */
	private void verifyLength()
	{
		String sFrom = fLengthFrom.getText();
		String sTo = fLengthTo.getText();

		long from = sFrom.isEmpty() ? -1 : Long.parseLong(sFrom);
		long to = sTo.isEmpty() ? -1 : Long.parseLong(sTo);

		if (!sTo.isEmpty() && to == 0)
		{
			getMessageLabel().setText(TextBundleAI.getString("00163"));
			getActionOK().setEnabled(false);
		}
		else if (!sFrom.isEmpty() && !sTo.isEmpty() && from > to)
		{
			getMessageLabel().setText(TextBundleAI.getString("00164"));
			getActionOK().setEnabled(false);
		}
		else
		{
			if (newSubject)
				verifySubject();
			else
			{
				getMessageLabel().setText(null);
				getActionOK().setEnabled(true);
			}
		}
	}

	/**
	 * The subject is trimmed before checking, so "  Alpha " counts as a duplicate when set holds
	 * "Alpha". An empty subject shows 00165, a duplicate shows 00166, and OK is enabled only when
	 * neither applies.
	 */
	private void verifySubject()
	{
		String s = fieldSubject.getText().trim();

		getActionOK().setEnabled(!s.isEmpty() && !set.contains(s));

		if (s.isEmpty())
			getMessageLabel().setText(TextBundleAI.getString("00165"));
		else if (set.contains(s))
			getMessageLabel().setText(TextBundleAI.getString("00166"));
		else
			getMessageLabel().setText(null);
	}
}
