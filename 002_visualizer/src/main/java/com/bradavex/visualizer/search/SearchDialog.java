/*
 * Selects or deselects rows of a given JTable by matching the text each row renders in model
 * column 1, either against a wildcard pattern or against a list of user names fetched for a chosen
 * group. The group row appears only when the constructor that takes a Connection is used.
 * handleEnabledState runs on every input change and enables Apply and Finish only when the active
 * input is filled in, otherwise showing a red hint. select first fills listItems through
 * ProgressDialog, which blocks until the fetch ends, then posts the row matching to the event
 * thread from inside a DefaultRunnableDialog; Finish then closes the dialog, while Apply keeps it
 * open for another search.
 */
package com.bradavex.visualizer.search;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400JDBCConnection;
import com.ibm.as400.access.User;
import com.ibm.as400.access.UserList;
import com.bradavex.visualizer.TextBundle;
import com.bradavex.visualizer.runnable_dialog.DefaultRunnableDialog;
import com.bradavex.visualizer.util.swing.Components;
import com.bradavex.visualizer.y.BasicDialog;
import com.bradavex.visualizer.y.Button;
import com.bradavex.visualizer.y.BxX;
import com.bradavex.visualizer.y.BxYScrollable;
import com.bradavex.visualizer.y.GuiTools;
import com.bradavex.visualizer.y.actions.ActionCancel;
import com.bradavex.visualizer.y.actions.ActionFinish;

import java.awt.ComponentOrientation;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;

import org.eclipse.core.text.StringMatcher;

public class SearchDialog extends BasicDialog
{
  private static final String NLS_GROUP_ITEMS_IS_REQUIRED = TextBundle
      .getString("00170");
  private static final String NLS_SEARCH_PATTERN_REQUIRED = TextBundle
      .getString("00177");
  private static final String NLS_REMOVE_FROM_SELECTED_ITEMS = TextBundle
      .getString("00118");
  private static final String NLS_ADD_TO_SELECTED_ITEMS = TextBundle
      .getString("00119");
  private static final String NLS_DIALOG_TITLE = TextBundle.getString("00058");
  private static final String NLS_APPLY = TextBundle.getString("00176");
  private static final String NLS_LABEL_SEARCH = TextBundle.getString("00163");
  private static final String NLS_ANY_STRING_ANY_CHARACTER = TextBundle.getString("00085");
  private JTable table;
  private JRadioButton radioButtonSelect;
  private JRadioButton radioButtonDeselect;
  private JTextField textFieldGroupItems;
  private DefaultMutableTreeNode selectedNode;
  private JButton buttonBrowse;
  private JCheckBox checkBoxGroup;
  private JTextField textFieldSearch;
  private JLabel labelSelect;
  private JLabel labelMessage;
  /**
   * True only for the constructor that takes a connection; it has to be set before init, since
   * getScrollableBox reads it once while building the layout.
   */
  private boolean runningInEclipse;
  /**
   * Cast to AS400JDBCConnection to reach the system, and used directly for the SQL group queries;
   * null for the two constructors without it.
   */
  private Connection connection;
  /**
   * Names compared with the table's rendered text in group mode; each retrieve method replaces it.
   */
  private List<String> listItems;
  private JComponent scrollableBox;
  private JComponent rowGroup;
  private JComponent rowSearch;
  private JComponent buttonsBox;
  private JButton buttonApply;
  private Action actionApply;
  private JButton buttonFinish;
  private Action actionFinish;
  private Action actionCancel;
  /**
   * Set by the cancel action and read through the synchronized accessors, so a thread other than
   * the event thread sees the latest value.
   */
  private boolean cancel;
  private JLabel labelSearch;

  public SearchDialog(Frame owner, JTable table)
  {
    super(owner);
    init(table);
  }

  /**
   * Only this constructor turns on group selection and keeps the connection that Browse and the
   * retrieve methods need.
   */
  public SearchDialog(Frame owner, JTable table, Connection connection,
      String fileName)
  {
    super(owner);
    runningInEclipse = true;
    this.connection = connection;
    init(table);
  }

  public SearchDialog(Dialog owner, JTable table)
  {
    super(owner);
    init(table);
  }

  /**
   * Builds the content, makes the two radio buttons mutually exclusive, packs and centres on the
   * owner, makes Finish the default button and binds cancel to keys and to the window close box.
   */
  private void init(JTable table)
  {
    this.table = table;

    setTitle(NLS_DIALOG_TITLE);

    add(getScrollableBox());
    add(GuiTools.gapSmall());
    add(GuiTools.crtSeparator());
    add(GuiTools.gapSmall());
    add(getButtonsBox());

    ButtonGroup buttonGroup = new ButtonGroup();
    buttonGroup.add(getRadioButtonSelect());
    buttonGroup.add(getRadioButtonDeselect());

    pack();
    setLocationRelativeTo(getOwner());

    setDefaultButton(getButtonFinish());
    attachKeyboardActions(getActionCancel());
    attachWindowClosingAction(getActionCancel());
  }

  private JComponent getScrollableBox()
  {
    // Built once and cached; the group row is added only when runningInEclipse was already set by
    // the constructor.
    if (scrollableBox == null)
    {
      scrollableBox = new BxYScrollable();
      labelSelect = new JLabel(NLS_ANY_STRING_ANY_CHARACTER);
      scrollableBox.add(new BxX(labelSelect, Box.createHorizontalGlue()));
	  scrollableBox.add(GuiTools.gapSmall());
      scrollableBox.add(getRowSearch());
      scrollableBox.add(GuiTools.gapLarge());
      if (runningInEclipse)
      {
        scrollableBox.add(getByGroupItems());
        scrollableBox.add(GuiTools.gapLarge());
      }
      // For Hebrew the glue comes first, which pushes the radio buttons to the right edge.
      if (TextBundle.isHebrew())
      {
        scrollableBox.add(new BxX(Box.createHorizontalGlue(),
            getRadioButtonSelect()));
        scrollableBox.add(new BxX(Box.createHorizontalGlue(),
            getRadioButtonDeselect()));
      }
      else
      {
        scrollableBox.add(new BxX(getRadioButtonSelect(), Box
            .createHorizontalGlue()));
        scrollableBox.add(new BxX(getRadioButtonDeselect(), Box
            .createHorizontalGlue()));
      }
    }
    return scrollableBox;
  }

  /**
   * The checkbox switches between pattern mode and group mode; the group text field is read-only
   * and is filled only by the Browse button.
   */
  private JComponent getByGroupItems()
  {
    if (rowGroup == null)
    {
      rowGroup = new BxX();
      checkBoxGroup = new JCheckBox("Select values by group items", false);
      textFieldGroupItems = new JTextField();
      textFieldGroupItems.setEditable(false);
      checkBoxGroup.addActionListener(new ActionListener()
      {
        @Override
        public void actionPerformed(ActionEvent e)
        {
          handleEnabledState();
        }
      });
      rowGroup.add(checkBoxGroup);
	  rowGroup.add(GuiTools.gapSmall());
      rowGroup.add(textFieldGroupItems);
      rowGroup.add(GuiTools.gapSmall());
      buttonBrowse = new JButton("Browse...");
      buttonBrowse.addActionListener(new ActionListener()
      {
        @Override
        public void actionPerformed(ActionEvent e)
        {
          // The connection must be an AS400JDBCConnection here, or this cast fails when Browse is
          // pressed.
          AS400 system = ((AS400JDBCConnection) connection).getSystem();
          BrowseGroupsDialog dialog = new BrowseGroupsDialog((Frame) getOwner(),
              system, connection);
          dialog.setVisible(true);
          // A null node leaves the previous selection and text in place; the enabled state is
          // rechecked either way.
          DefaultMutableTreeNode node = dialog.getSelectedNode();
          if (node != null)
          {
            selectedNode = node;
            textFieldGroupItems.setText(node.toString());
          }
          handleEnabledState();
        }
      });
      rowGroup.add(buttonBrowse);
	  rowGroup.add(GuiTools.gapSmall());
      // Browse and the text field stay disabled until the checkbox is ticked, which
      // handleEnabledState handles.
      buttonBrowse.setEnabled(false);
      textFieldGroupItems.setEnabled(false);
    }
    return rowGroup;
  }

  private JComponent getRowSearch()
  {
    if (rowSearch == null)
    {
      rowSearch = new BxX();
      // For Hebrew the same kind of components are laid out in reverse order so the row reads
      // right to left.
      if (TextBundle.isHebrew()) {
    	  rowSearch.add(new JLabel(NLS_ANY_STRING_ANY_CHARACTER));
          rowSearch.add(GuiTools.gapSmall());
    	  rowSearch.add(getTextFieldSearch());
    	  rowSearch.add(GuiTools.gapSmall());
    	  rowSearch.add(getLabelSearch());
      } else {
    	  rowSearch.add(getLabelSearch());
    	  rowSearch.add(GuiTools.gapSmall());
    	  rowSearch.add(getTextFieldSearch());
    	  rowSearch.add(GuiTools.gapSmall());
      }
    }
    return rowSearch;
  }

  /**
   * The message label sits at the left and the glue pushes the Apply, Finish and Cancel buttons to
   * the right.
   */
  private JComponent getButtonsBox() {
  	if (buttonsBox == null) {
  		buttonsBox = new BxX();
  		
  		labelMessage = new JLabel();
  		buttonsBox.add(labelMessage);
  		buttonsBox.add(Box.createHorizontalGlue());
  		buttonsBox.add(getButtonApply());
  	    buttonsBox.add(GuiTools.gapSmall());
  	    buttonsBox.add(getButtonFinish());
        buttonsBox.add(GuiTools.gapSmall());
  	    buttonsBox.add(new Button(getActionCancel()));
  	}
  	return buttonsBox;
  }

  protected JButton getButtonApply() {
  	if (buttonApply == null) {
  		buttonApply = new Button(getActionApply());
  	}
  	return buttonApply;
  }

  /**
   * Apply runs select without closing the dialog; it starts disabled until handleEnabledState sees
   * valid input.
   */
  protected Action getActionApply() {
  	if (actionApply == null) {
  		actionApply = new AbstractAction(NLS_APPLY) {
			@Override
			public void actionPerformed(ActionEvent e) {
				select(false);
			}
  		};
  		actionApply.setEnabled(false);
  	}
  	return actionApply;
  }

  protected JButton getButtonFinish()
  {
    if (buttonFinish == null)
      buttonFinish = new Button(getActionFinish());
    return buttonFinish;
  }

  /**
   * Finish runs select and closes the dialog when matching is done; it also starts disabled.
   */
  protected Action getActionFinish()
  {
    if (actionFinish == null)
    {
      actionFinish = new ActionFinish()
      {
        @Override
        public void actionPerformed(ActionEvent e)
        {
          select(true);
        }
      };
      actionFinish.setEnabled(false);
    }
    return actionFinish;
  }

  /**
   * Cancel records the flag before disposing, so isCancel reports true after the dialog closes
   * this way.
   */
  protected Action getActionCancel()
  {
	if (actionCancel != null) {
		return actionCancel;
	}
	actionCancel = new ActionCancel() {
  		@Override
  		public void actionPerformed(ActionEvent e) {
  			setCancel(true);
  			dispose();
  		}
  	};
    return actionCancel;
  }

  public synchronized boolean isCancel() {
  	return cancel;
  }

  private synchronized void setCancel(boolean cancel) {
  	this.cancel = cancel;
  }

  private JLabel getLabelSearch()
  {
	if (labelSearch != null) {
		return labelSearch;
	}
	labelSearch = new JLabel(NLS_LABEL_SEARCH + ":");
	return labelSearch;
  }
	
  public JTextField getTextFieldSearch()
  {
    if (textFieldSearch == null)
    {
      // Every insert, remove or attribute change re-evaluates the buttons, so typing the first
      // character enables Apply and Finish.
      textFieldSearch = new JTextField(45);
      textFieldSearch.getDocument().addDocumentListener(new DocumentListener()
      {
        @Override
        public void removeUpdate(DocumentEvent e)
        {
          handleEnabledState();
        }

        @Override
        public void insertUpdate(DocumentEvent e)
        {
          handleEnabledState();
        }

        @Override
        public void changedUpdate(DocumentEvent e)
        {
          handleEnabledState();
        }
      });
    }
    return textFieldSearch;
  }

  public JRadioButton getRadioButtonSelect()
  {
    if (radioButtonSelect == null)
    {
      radioButtonSelect = new JRadioButton(NLS_ADD_TO_SELECTED_ITEMS);
      // Add mode is preselected, so a fresh dialog adds matching rows to the current selection.
      radioButtonSelect.setSelected(true);
	  if (TextBundle.isHebrew()) {
		  radioButtonSelect.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
      }
      radioButtonSelect.addActionListener(new ActionListener()
      {
        @Override
        public void actionPerformed(ActionEvent e)
        {
          handleEnabledState();
        }
      });
    }
    return radioButtonSelect;
  }

  public JRadioButton getRadioButtonDeselect()
  {
    if (radioButtonDeselect == null)
    {
      radioButtonDeselect = new JRadioButton(NLS_REMOVE_FROM_SELECTED_ITEMS);
	  if (TextBundle.isHebrew()) {
		  radioButtonDeselect.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
      }
      radioButtonDeselect.addActionListener(new ActionListener()
      {
        @Override
        public void actionPerformed(ActionEvent e)
        {
          handleEnabledState();
        }
      });
    }
    return radioButtonDeselect;
  }

  /**
   * Both actions are enabled first and then disabled for missing input. Example: pattern mode with
   * text "  " trims to empty, so both stay disabled and the pattern hint appears; group mode with
   * an empty group field disables both and shows the group hint.
   */
  private void handleEnabledState()
  {
    // the group row only exists when a connection was given
    boolean b = checkBoxGroup != null && checkBoxGroup.isSelected();
    labelSelect.setEnabled(!b);
    Components.setEnabled(getRowSearch(), !b);
    if (buttonBrowse != null)
      buttonBrowse.setEnabled(b);
    if (textFieldGroupItems != null)
      textFieldGroupItems.setEnabled(b);
    getActionFinish().setEnabled(true);
    getActionApply().setEnabled(true);
    labelMessage.setText(null);
    // When b is true the checkbox exists, and it is always created together with
    // textFieldGroupItems, so the field is non-null here.
    if (b && textFieldGroupItems.getText().isEmpty()) {
    	labelMessage.setText(toHTML(NLS_GROUP_ITEMS_IS_REQUIRED));
    	getActionFinish().setEnabled(false);
    	getActionApply().setEnabled(false);
    } else if (!b) {
        boolean empty = textFieldSearch.getText().trim().isEmpty();
        getActionFinish().setEnabled(!empty);
        getActionApply().setEnabled(!empty);
        if (empty) {
        	labelMessage.setText(toHTML(NLS_SEARCH_PATTERN_REQUIRED));
        }
    }
  }

	/**
	 * Wrapping in HTML lets the JLabel render the message in red.
	 */
	private String toHTML(String text) {
		return String.format("<html><font color='red'>%s</font></html>", text);
	}

  /**
   * Loads the UserList built with the arguments shown and collects every user's name; the method
   * returns only after ProgressDialog has finished the load.
   */
  private void retrieveSystemGroupsMembers()
  {
    listItems = new ArrayList<String>();
    ProgressDialog.show((Frame) getOwner(), new Callable<Object>()
    {
      @Override
      public Object call() throws Exception
      {
        AS400 system = ((AS400JDBCConnection) connection).getSystem();
        UserList userList = new UserList(system, "*MEMBER", "*NOGROUP");
        userList.load();
        for (Enumeration<?> eu = userList.getUsers(); eu.hasMoreElements();)
        {
          User user = (User) eu.nextElement();
          listItems.add(user.getName());
        }
        return null;
      }
    }, "Retrieving system groups members...");
  }

  private void retrieveFirewallGroupsMembers()
  {
    listItems = new ArrayList<String>();
    ProgressDialog.show((Frame) getOwner(), new Callable<Object>()
    {
      @Override
      public Object call() throws Exception
      {
        // Collects the distinct values of one column, trimmed; the statement is closed in finally
        // even when the query fails.
        Statement statement = connection.createStatement();
        try
        {
          ResultSet rs = statement
              .executeQuery("SELECT DISTINCT GRUSER FROM SMZTMPA/GSGROP");
          while (rs.next())
            listItems.add(rs.getString(1).trim());
        } finally
        {
          statement.close();
        }
        return null;
      }
    }, "Retrieving Firewall groups members...");
  }

  private void retrieveMembersOfGroupSystem(final String group)
  {
    listItems = new ArrayList<String>();
    ProgressDialog.show((Frame) getOwner(), new Callable<Object>()
    {
      @Override
      public Object call() throws Exception
      {
        AS400 system = ((AS400JDBCConnection) connection).getSystem();
        // Replaces the freshly created list with the one GroupUtils returns.
        listItems = GroupUtils.listGroupMembers(system, group);
        return null;
      }
    }, "Retrieving group members...");
  }

  private void retrieveMembersOfGroupFirewall(final String group)
  {
    listItems = new ArrayList<String>();
    ProgressDialog.show((Frame) getOwner(), new Callable<Object>()
    {
      @Override
      public Object call() throws Exception
      {
        // The group name is bound as a parameter; rows are trimmed and the statement is closed in
        // finally.
        String str = "SELECT GRUSER FROM SMZTMPA/GSGROP WHERE GRNAME=?";
        PreparedStatement statement = connection.prepareStatement(str);
        try
        {
          statement.setString(1, group);
          ResultSet rs = statement.executeQuery();
          while (rs.next())
            listItems.add(rs.getString(1).trim());
        } finally
        {
          statement.close();
        }
        return null;
      }
    }, "Retrieving group members...");
  }
  
  private void select(final boolean dispose) {
	  
	  // The content pane is disabled during the search, while cancel is kept enabled so the dialog
	  // can still be dismissed.
	  setCursor(new Cursor(Cursor.WAIT_CURSOR));
	  getContentPane().setEnabled(false);
	  getActionCancel().setEnabled(true);
	  
	  // The choices are captured in final locals so the anonymous runnables below read the values
	  // from the moment Apply or Finish was pressed.
	  final boolean addToSelection = getRadioButtonSelect().isSelected();
	  final boolean groupItems = checkBoxGroup != null && checkBoxGroup.isSelected();
      if (groupItems) {
        // a category without groups (a leaf too) selects nothing
        listItems = new ArrayList<String>();
        // A node whose parent is the root is a category holding an Integer: 1 loads all firewall
        // group members, 0 all system group members. Any other node is a group, named by the text
        // field; a leading "%" sends it to the firewall query, so "%ABC" is queried as "%ABC".
        // selectedNode is non-null here because group mode enables the actions only once Browse
        // has filled in the field.
        if (((DefaultMutableTreeNode) selectedNode.getParent()).isRoot()) {
          int t = (Integer) selectedNode.getUserObject();
          if (1 == t)
            retrieveFirewallGroupsMembers();
          else if (t == 0)
            retrieveSystemGroupsMembers();
        } else {
          String group = textFieldGroupItems.getText();
          if (group.startsWith("%"))
            retrieveMembersOfGroupFirewall(group);
          else
            retrieveMembersOfGroupSystem(group);
        }
      }
      
      // The runnable only posts the matching to the event thread, because row selection and
      // renderers must be used there.
      DefaultRunnableDialog dialog = new DefaultRunnableDialog(this, new Runnable() {
		@Override
      public void run() {
        SwingUtilities.invokeLater(new Runnable()
        {
          @Override
          public void run()
          {
            boolean res;
            if (groupItems)
            {
              // Model column 1 is mapped to its current view position, so matching follows that
              // column even after the user drags columns around.
              int col = table.convertColumnIndexToView(1);
              for (int j = 0; j < table.getRowCount(); j++)
              {
                Object value = table.getValueAt(j, col);
                TableCellRenderer renderer = table.getCellRenderer(j, col);
                // The text the renderer displays is compared, not the raw cell value, trimmed of
                // surrounding spaces; this needs the renderer to be a JLabel.
                String source = ((JLabel) renderer.getTableCellRendererComponent(
                    table, value, false, false, j, col)).getText().trim();
                // An exact, case-sensitive lookup in the member names.
                res = listItems.contains(source);
                // Only matching rows are touched, one at a time, so rows that do not match keep
                // whatever selection they already had.
                if (res)
                  if (addToSelection)
                    table.addRowSelectionInterval(j, j);
                  else
                    table.removeRowSelectionInterval(j, j);
              }
            }
            else
            {
              String pattern = getTextFieldSearch().getText().trim();
              // A pattern with no * or ? becomes a prefix match: "AB" turns into "AB*", which
              // matches "AB" and "ABC" but not "XAB".
              if (!pattern.contains("*") && !pattern.contains("?"))
                pattern += "*";
              // The matcher ignores case and treats * and ? as wildcards.
              StringMatcher stringMatcher = new StringMatcher(pattern, true,
                  false);
              int col = table.convertColumnIndexToView(1);
              for (int j = 0; j < table.getRowCount(); j++)
              {
                Object value = table.getValueAt(j, col);
                TableCellRenderer renderer = table.getCellRenderer(j, col);
                String source = ((JLabel) renderer.getTableCellRendererComponent(
                    table, value, false, false, j, col)).getText().trim();
                res = stringMatcher.match(source);
                if (res)
                  if (addToSelection)
                    table.addRowSelectionInterval(j, j);
                  else
                    table.removeRowSelectionInterval(j, j);
              }
            }
            // getSelectedRow gives the lowest selected index, so the view scrolls to the first
            // selected row.
            table.scrollRectToVisible(table.getCellRect(table.getSelectedRow(),
                0, true)); // Scroll to the selected row
            // Finish closes the dialog; Apply restores the cursor and controls, recomputes the
            // state, then disables both actions so the same search is not applied twice before the
            // input changes.
            if (dispose) {
            	dispose();
            } else {
            	setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            	getContentPane().setEnabled(true);
            	handleEnabledState();
            	getActionApply().setEnabled(false);
            	getActionFinish().setEnabled(false);
            }
          }
        });}});
	  dialog.setVisible(true);
  }
}
