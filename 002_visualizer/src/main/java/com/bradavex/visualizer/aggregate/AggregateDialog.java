/*
 * A dialog that lets the user pick one aggregate function (COUNT, SUM, AVG, MIN or MAX) with radio
 * buttons and, except for COUNT, one column from a sorted list that a wildcard search field can
 * jump to. Each component is built lazily by its getter on first call, and setVisible(true) puts
 * them together into the window. The getters read selectedColumn and selectedFunction only when
 * they first build a component, so a preselection set through the setters has to come before the
 * dialog is shown. Finish sets ok and cancel sets the cancel flag, and both dispose the dialog;
 * callers then read isOk, isCancel and the two selections.
 */
package com.bradavex.visualizer.aggregate;

import com.bradavex.visualizer.MySplitPane;
import com.bradavex.visualizer.TextBundle;
import org.eclipse.core.text.StringMatcher;
import com.bradavex.visualizer.y.BasicDialog;
import com.bradavex.visualizer.y.Button;
import com.bradavex.visualizer.y.BxX;
import com.bradavex.visualizer.y.GuiTools;
import com.bradavex.visualizer.y.actions.ActionCancel;
import com.bradavex.visualizer.y.actions.ActionFinish;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class AggregateDialog extends BasicDialog {
	private static final String NLS_DIALOG_TITLE = TextBundle.getString("00095");//$NON-NLS-1$
	private static final String NLS_LABEL_FIELD  = TextBundle.getString("00096");//$NON-NLS-1$
	private static final String NLS_ANY_STRING_ANY_CHARACTER = TextBundle.getString("00085");//$NON-NLS-1$
	public static final String NLS_AGGREGATE_COUNT_TOOLTIP  = TextBundle.getString("00097");//$NON-NLS-1$
	public static final String NLS_AGGREGATE_SUM_TOOLTIP    = TextBundle.getString("00098");//$NON-NLS-1$
	public static final String NLS_AGGREGATE_AVG_TOOLTIP    = TextBundle.getString("00099");//$NON-NLS-1$
	public static final String NLS_AGGREGATE_MIN_TOOLTIP    = TextBundle.getString("00100");//$NON-NLS-1$
	public static final String NLS_AGGREGATE_MAX_TOOLTIP    = TextBundle.getString("00101");//$NON-NLS-1$
	
	/**
	 * The function identifiers are plain strings typed as Object; they serve as map keys, are
	 * compared with equals, and labelProviderFunctions casts them back to String to use as radio
	 * button text.
	 */
	public static final Object  AGGREGATE_COUNT = "COUNT";//$NON-NLS-1$
	public static final Object      AGGREGATE_SUM = "SUM";//$NON-NLS-1$
	public static final Object      AGGREGATE_AVG = "AVG";//$NON-NLS-1$
	public static final Object      AGGREGATE_MIN = "MIN";//$NON-NLS-1$
	public static final Object      AGGREGATE_MAX = "MAX";//$NON-NLS-1$
	
	/**
	 * Maps each function to display text; COUNT maps to MySplitPane.QUANTITY instead of its
	 * tooltip string, while the other four map to their tooltips.
	 */
	public static final Map<Object,String> mapFunctionText = new HashMap<Object, String>();
	static {
		mapFunctionText.put(AGGREGATE_COUNT, MySplitPane.QUANTITY);
		mapFunctionText.put(AGGREGATE_SUM, NLS_AGGREGATE_SUM_TOOLTIP);
		mapFunctionText.put(AGGREGATE_AVG, NLS_AGGREGATE_AVG_TOOLTIP);
		mapFunctionText.put(AGGREGATE_MIN, NLS_AGGREGATE_MIN_TOOLTIP);
		mapFunctionText.put(AGGREGATE_MAX, NLS_AGGREGATE_MAX_TOOLTIP);
	}
	
	/**
	 * The order of this array sets the top-to-bottom order of the radio buttons.
	 */
	private static final Object[] FUNCTIONS = new Object[] {
		AGGREGATE_COUNT, AGGREGATE_SUM, AGGREGATE_AVG, AGGREGATE_MIN, AGGREGATE_MAX
	};
	
	/**
	 * The columns offered for aggregation, sorted by their label.
	 */
	private Object[] columns;
	/**
	 * Both selections hold the caller's preselection before the dialog is built and the user's
	 * choice afterwards; the list listener updates the column and the radio listeners update the
	 * function.
	 */
	private Object selectedColumn;
	private Object selectedFunction;
	
	/**
	 * The radio button label is the identifier string itself, e.g. "SUM".
	 */
	private ILabelProvider labelProviderFunctions = new ILabelProvider() {
		@Override
		public String getText(Object object) {
			return (String)object;
		}
	};
	
	private ILabelProvider labelProviderFunctionsToolTips = new ILabelProvider() {
		@Override
		public String getText(Object object) {
			if (object.equals(AGGREGATE_COUNT)) {
				return NLS_AGGREGATE_COUNT_TOOLTIP;
			}
			if (object.equals(AGGREGATE_SUM)) {
				return NLS_AGGREGATE_SUM_TOOLTIP;
			} 
			if (object.equals(AGGREGATE_AVG)) {
				return NLS_AGGREGATE_AVG_TOOLTIP;
			} 
			if (object.equals(AGGREGATE_MIN)) {
				return NLS_AGGREGATE_MIN_TOOLTIP;
			}
			if (object.equals(AGGREGATE_MAX)) {
				return NLS_AGGREGATE_MAX_TOOLTIP;
			}
			// Any object other than the five function identifiers ends here with an error instead
			// of a null tooltip.
			throw new IllegalAccessError(object.toString());
		}
	};
	
	private ILabelProvider columnLabelProvider;

	public AggregateDialog(Frame frame, Object[] columns, ILabelProvider columnLabelProvider) {
		super(frame);
		init(columns, columnLabelProvider);
	}

	public AggregateDialog(Dialog dialog, Object[] columns, ILabelProvider columnLabelProvider) {
		super(dialog);
		init(columns, columnLabelProvider);
	}
	
	private void init(Object[] columns, final ILabelProvider columnLabelProvider) {
		this.columns = columns;
		this.columnLabelProvider = columnLabelProvider;
		// Sorts the caller's array in place, so the caller sees it reordered; String.compareTo is
		// case-sensitive, so a label "Zeta" sorts before "alpha".
		Arrays.sort(columns, new Comparator() {
			public int compare(Object o1, Object o2) {
				return columnLabelProvider.getText(o1).compareTo(columnLabelProvider.getText(o2));
			}
		});
	}

	@Override
	public void setVisible(boolean visible) {
		if (visible) {
			setTitle(NLS_DIALOG_TITLE);
			add(getGeneralBox());
			add(GuiTools.gapSmall());
			add(GuiTools.crtSeparator());
			add(GuiTools.gapSmall());
			add(getButtonsBox());
			pack();
			// Runs after pack() so the final size is known when placing the dialog relative to its
			// owner.
			setLocationRelativeTo(getOwner());
			setDefaultButton(getButtonFinish());
			// Keyboard and window-closing paths both go through the cancel action, so closing the
			// window counts as a cancel and leaves ok false.
			attachKeyboardActions(getActionCancel());
			attachWindowClosingAction(getActionCancel());
		}
		super.setVisible(visible);
	}

	private JComponent generalBox;
	private JComponent getGeneralBox() {
		if (generalBox == null) {
			BorderLayout borderLayout = new BorderLayout(5, 0);
			generalBox = new JPanel(borderLayout);
			// The list panel takes the CENTER area and the radio buttons sit to its WEST.
			generalBox.add(getListPanel());
			generalBox.add(getRadioBox(),BorderLayout.WEST);
		}
		return generalBox;
	}
	
	private JComponent radioBox;
	private JComponent getRadioBox() {
		if (radioBox == null) {
			radioBox = new JPanel();
			BoxLayout boxLayout = new BoxLayout(radioBox, BoxLayout.Y_AXIS);
			radioBox.setLayout(boxLayout);
			// One shared ButtonGroup keeps at most one function selected at a time.
			ButtonGroup buttonGroup = new ButtonGroup();
			for (int i=0; i<FUNCTIONS.length; i++) {
				final Object function = FUNCTIONS[i];
				JRadioButton button = new JRadioButton();
				button.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// COUNT needs no column, so the list and the search field are disabled for
						// it; Finish is enabled for COUNT, and for any other function only while a
						// list row is selected.
						boolean enableList = !AGGREGATE_COUNT.equals(function);
						getList().setEnabled(enableList);
						getTextFieldSearch().setEnabled(enableList);
						getButtonFinish().setEnabled(!enableList || enableList && getList().getSelectedIndex() != -1);
						selectedFunction = function;
					}
				});
				button.setText(labelProviderFunctions.getText(function));
				button.setToolTipText(labelProviderFunctionsToolTips.getText(function));
				radioBox.add(button);
				buttonGroup.add(button);
				// Checking the preselected button this way fires no ActionEvent, so the list and
				// search field keep the enabled state they were built with.
				if (function.equals(selectedFunction)) {
					button.setSelected(true);
				}
			}
		}
		return radioBox;
	}

	private JPanel listPanel;
	private JComponent getListPanel() {
		if (listPanel == null) {
			BorderLayout borderLayout = new BorderLayout(0, 5);
			listPanel = new JPanel(borderLayout);
			listPanel.add(getTextFieldSearch(),BorderLayout.NORTH);
			listPanel.add(getListScrollPanel());
		}
		return listPanel;
	}

	private JScrollPane listScrollPanel;
	private JComponent getListScrollPanel() {
		if (listScrollPanel == null) {
			listScrollPanel = new JScrollPane(
					JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, 
					JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			listScrollPanel.setViewportView(getList());
		}
		return listScrollPanel;
	}

	private JList list;
	private JList getList() {
		if (list == null) {
			// The list model is the sorted columns array, so row index j matches columns[j], which
			// the search loop relies on.
			list = new JList(columns);
			list.setCellRenderer(new DefaultListCellRenderer() {
				public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
					// Rows show the column label provider's text; the search reads this text back
					// from the renderer, which is a JLabel.
					return super.getListCellRendererComponent(list, columnLabelProvider.getText(value), index, isSelected, cellHasFocus);
				}
			});
			// The list starts enabled only when a column was preselected; the search field follows
			// the same rule.
			list.setEnabled(selectedColumn != null);
			list.setSelectedValue(selectedColumn, true);
			list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// The listener is added after the initial selection, so that selection does not run
			// it.
			list.addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					selectedColumn = list.getSelectedValue();
					// Enables Finish only while a function is chosen and a row is selected.
					getButtonFinish().setEnabled(selectedFunction != null && getList().getSelectedValues().length != 0);
				}
			});
		}
		return list;
	}

	private JComponent buttonsBox;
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

	private JButton buttonFinish;
	protected JButton getButtonFinish() {
		if (buttonFinish == null) {
			buttonFinish = new Button(getActionFinish());
			// When COUNT is preselected, Finish starts enabled without any column; getList() may
			// build the list at this point.
			boolean b = AGGREGATE_COUNT.equals(selectedFunction);
			// Same rule as the radio buttons: enabled for COUNT, otherwise only when a function and
			// a column are selected.
			buttonFinish.setEnabled(b || selectedFunction != null && getList().getSelectedValues().length != 0);
		}
		return buttonFinish;
	}

	private Action actionFinish;
	protected Action getActionFinish() {
		if (actionFinish != null) {
			return actionFinish;
		}
		actionFinish = new ActionFinish() {
			public void actionPerformed(ActionEvent e) {
				// ok becomes true only on this path, so a dismissed dialog reports false.
				ok = true;
				dispose();
			}
		};
		return actionFinish;
	}

	private Action actionCancel;
	protected Action getActionCancel() {
		if (actionCancel != null) {
			return actionCancel;
		}
		actionCancel = new ActionCancel() {
			public void actionPerformed(ActionEvent e) {
				// Only the cancel path sets the flag; after Finish, isCancel stays false.
				setCancel(true);
				dispose();
			}
		};
		return actionCancel;
	}
	
	private boolean cancel;
	/**
	 * Tells whether the dialog was cancelled.
	 * @return true if cancelled
	 */
	synchronized public boolean isCancel() {
		return cancel;
	}
	/**
	 * Sets the cancel flag.
	 * @param cancel The cancel flag to set
	 */
	synchronized private void setCancel(boolean cancel) {
		this.cancel = cancel;
	}
    private JLabel labelSearch;
    private JLabel getLabelSearch() {
    	if (labelSearch != null) {
    		return labelSearch;
    	}
    	labelSearch = new JLabel(NLS_LABEL_FIELD+":");//$NON-NLS-1$
    	return labelSearch;
    }

	private JTextField textFieldSearch;
    public JTextField getTextFieldSearch() {
    	if (textFieldSearch != null) {
    		return textFieldSearch;
    	}
    	// Width of 20 columns.
    	textFieldSearch = new JTextField(20);
    	textFieldSearch.setEnabled(selectedColumn != null);
    	textFieldSearch.setToolTipText(NLS_ANY_STRING_ANY_CHARACTER);
    	textFieldSearch.getDocument().addDocumentListener(new DocumentListener(){
			public void removeUpdate(DocumentEvent e) {select();}
			public void insertUpdate(DocumentEvent e) {select();}
			public void changedUpdate(DocumentEvent e) {select();}
			private void select() {
				// Surrounding blanks are ignored, and an empty pattern clears the list selection.
				String pattern = getTextFieldSearch().getText().trim();
				if (pattern.isEmpty()) {
					getList().clearSelection();
					return;
				}
				// Without wildcards the text becomes a prefix pattern: "na" turns into "na*",
				// which matches "Name" (case is ignored) but not "surname".
				if (!pattern.contains("*") && !pattern.contains("?")) {//$NON-NLS-1$ //$NON-NLS-2$
					pattern = pattern + "*";//$NON-NLS-1$
				}
				// The arguments ask for case-insensitive matching with wildcards active.
				StringMatcher stringMatcher = new StringMatcher(pattern, true, false);
				// Rows are tried in sorted order and the first match is selected and scrolled to;
				// each miss before it clears the selection, so with no match nothing stays
				// selected.
				for (int j=0;j<columns.length;j++) {
					Object value = columns[j];
                    // Matches against the rendered label text, not the column object itself.
                    boolean b = stringMatcher.match(((JLabel)getList().getCellRenderer().getListCellRendererComponent(getList(), value, j, false, false)).getText());
                	if (b) {
						getList().setSelectedValue(value, true);
						break;
					} else {
						getList().clearSelection();
					}
				}
			}
    	});
    	return textFieldSearch;
    }

	/**
	 * The selections keep their last values after a cancel too, so callers should check isOk or
	 * isCancel first.
	 */
	public Object getSelectedColumn() {
		return selectedColumn;
	}
	
	public Object getSelectedFunction() {
		return selectedFunction;
	}
	
	/**
	 * Takes effect only if called before the list and radio buttons are built, which happens when
	 * the dialog is first shown.
	 */
	public void setSelectedColumn(Object selectedColumn) {
		this.selectedColumn = selectedColumn;
	}

	public void setSelectedFunction(Object selectedFunction) {
		this.selectedFunction = selectedFunction;
	}

	private boolean ok;
	public boolean isOk() {
		return ok;
	}

	/**
	 * Exposes the function label providers so callers can show functions with the same text and
	 * tooltips.
	 */
	public ILabelProvider getLabelProviderFunctions() {
		return labelProviderFunctions;
	}

	public ILabelProvider getLabelProviderFunctionsToolTips() {
		return labelProviderFunctionsToolTips;
	}
}
