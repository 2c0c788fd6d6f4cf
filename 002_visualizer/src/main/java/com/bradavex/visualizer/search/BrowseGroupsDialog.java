/*
 * Lets the user pick a group from a tree with four categories: two fixed choices, group profiles
 * read from the system through the AS400 access library's UserList, and group names read by SQL.
 * The first setVisible(true) fills the tree inside a ProgressDialog task and then builds the
 * components on the event thread with createUI. After the dialog closes, getSelectedNode holds the
 * chosen node, or null after cancel. getMembersForGroup is a separate static helper that lists the
 * members of one group through a caller's Statement.
 */
package com.bradavex.visualizer.search;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.UserGroup;
import com.ibm.as400.access.UserList;
import com.bradavex.visualizer.TextBundle;
import com.bradavex.visualizer.y.BasicDialog;
import com.bradavex.visualizer.y.Button;
import com.bradavex.visualizer.y.BxX;
import com.bradavex.visualizer.y.BxY;
import com.bradavex.visualizer.y.GuiTools;
import com.bradavex.visualizer.y.actions.ActionCancel;
import com.bradavex.visualizer.y.actions.ActionFinish;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class BrowseGroupsDialog extends BasicDialog
{
	/**
	 * These ints are the user objects of the category nodes, whose toString returns the matching
	 * localized text. A selected leaf therefore holds an Integer for a category or a String for a
	 * group name.
	 */
	public final static int NOT_MEMBERS_OF_OS400_GROUPS = 0;
	public final static int MEMBERS_OF_ISECURITY_FIREWALL_GROUPS = 1;
	public final static int USER_GROUPS_IN_SECURITY_FIREWALL = 2;
	public final static int OS400_GROUP_PROFILES = 3;
	private static final String NLS_NOT_MEMBERS_OF_OS400_GROUPS = TextBundle.getString("00179");
	private static final String NLS_MEMBERS_OF_ISECURITY_FIREWALL_GROUPS = TextBundle.getString("00178");
	private static final String NLS_USER_GROUPS_IN_SECURITY_FIREWALL = TextBundle.getString("00173");
	private static final String NLS_OS400_GROUP_PROFILES = TextBundle.getString("00172");
	
	private AS400 as400;
	private Connection connection;
	private DefaultMutableTreeNode root;
	/**
	 * Only the first setVisible(true) loads the groups and builds the UI.
	 */
	private boolean firstTime = true;
	private Action actionFinish;
	private Action actionCancel;
	private DefaultMutableTreeNode selectedNode;
    private JTree tree;

	public BrowseGroupsDialog(Frame frame, AS400 as400, Connection connection)
	{
		super(frame);
        root  = new DefaultMutableTreeNode("Root");
		this.as400 = as400;
		this.connection = connection;
	}

	@Override
	public void setVisible(boolean b)
	{
		if(b && firstTime)
		{
			firstTime = false;
			ProgressDialog.show((Frame) this.getOwner(), new Callable() {
				
				@Override
				public Object call() throws Exception {
					
			    	// The first two categories get no children, so they are leaves and can be
			    	// chosen directly.
			    	root.add(new DefaultMutableTreeNode(NOT_MEMBERS_OF_OS400_GROUPS){
			    		public String toString() {
			    			return NLS_NOT_MEMBERS_OF_OS400_GROUPS;
			    		}
			    	});
			    	root.add(new DefaultMutableTreeNode(MEMBERS_OF_ISECURITY_FIREWALL_GROUPS){
			    		public String toString() {
			    			return NLS_MEMBERS_OF_ISECURITY_FIREWALL_GROUPS;
			    		}
			    	});
			    	root.add(getGRPPRFGroups(as400));
			    	root.add(getFirewallUsrGroups(connection));		    	
			    	// Components are created on the event thread after all four category nodes
			    	// have been added.
			    	SwingUtilities.invokeLater(new Runnable() {
						
			    		public void run() {
							createUI();
						}
					});
			    	return null;
				}
			},"Retrieving groups...");
		}
		super.setVisible(b);
	}

	private void createUI()
	{
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setTitle("Group Items");
		BxY mainPanel = new BxY();
		add(mainPanel);
		// With the root hidden and root handles shown, the four categories appear as top-level
		// rows that can be expanded.
		tree = new JTree(root);
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
        tree.addMouseListener(new MouseAdapter() {
        	public void mouseClicked(MouseEvent e) {
        		// A double click acts as Finish only when Finish is enabled, that is when a leaf
        		// is selected.
        		if(e.getClickCount()==2)
        		{
        			if(getActionFinish().isEnabled())
        			{
        				getActionFinish().actionPerformed(null);
        			}
        		}
        	}
		});
        tree.addTreeSelectionListener(new TreeSelectionListener() {
			
			@Override
			public void valueChanged(TreeSelectionEvent e) 
			{
				 TreePath path = e.getPath();
				 DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getPathComponent (path.getPathCount () - 1);
				 // Finish is enabled only for leaves: a group name, one of the two fixed
				 // categories, or a category that came back with no groups.
				 getActionFinish().setEnabled(node.isLeaf());
		         selectedNode = (DefaultMutableTreeNode)path.getPathComponent(path.getPathCount()-1);
			}
		});
        // Single selection keeps selectedNode to one node.
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.setCellRenderer(new Renderer());
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.getViewport().add(tree);
		mainPanel.add(scrollPane);
		Button buttonFinish = new Button(getActionFinish());
		// Disabled until a leaf is selected, since nothing is chosen yet.
		getActionFinish().setEnabled(false);
		BxX buttonsBox = new BxX();
		buttonsBox.add(GuiTools.gapLarge());
		buttonsBox.add(Box.createHorizontalGlue());
		buttonsBox.add(buttonFinish);
		buttonsBox.add(GuiTools.gapSmall());
		buttonsBox.add(new Button(getActionCancel()));
		mainPanel.add(GuiTools.gapSmall());
		mainPanel.add(GuiTools.crtSeparator());
		mainPanel.add(GuiTools.gapSmall());
		mainPanel.add(buttonsBox);
		// Enter presses Finish, subject to the same enabled state.
		getRootPane().setDefaultButton(buttonFinish);
		attachKeyboardActions(getActionCancel());
		attachWindowClosingAction(getActionCancel());
		setSize(500, 500);
		setLocationRelativeTo(getOwner());		
	}

	private static DefaultMutableTreeNode getGRPPRFGroups(AS400 system) throws Exception
	{
		// Lists group profiles only; load() contacts the system and may throw, which ends the
		// loading task.
		UserList userList = new UserList(system, UserList.GROUP, UserList.NONE);
		userList.load();
		Enumeration users = userList.getUsers();
    	DefaultMutableTreeNode node_GRPPRF = new DefaultMutableTreeNode(OS400_GROUP_PROFILES){
    		public String toString() {
    			return NLS_OS400_GROUP_PROFILES;
    		}
    	};
		while(users.hasMoreElements())
		{
			Object nextElement = users.nextElement();
			// Each child holds the group's name as a String.
			DefaultMutableTreeNode node = new DefaultMutableTreeNode(((UserGroup)nextElement).getName().toString());
			node_GRPPRF.add( node );
		}
		return node_GRPPRF;
	}

	private static DefaultMutableTreeNode getFirewallUsrGroups(Connection connection) throws SQLException
	{
		Statement statement = connection.createStatement();
		// Joins the two tables where the user name equals the group header name and keeps rows
		// with USTYPE '4'; only USUSER is read into the tree.
		String groupNames = "SELECT GSUSERP.USUSER, GSGRHD.GHTEXT FROM SMZTMPA/GSUSERP ,SMZTMPA/GSGRHD " +
							"WHERE USTYPE='4' AND GSUSERP.USUSER =GSGRHD.GHNAME";
		DefaultMutableTreeNode node_FW = new DefaultMutableTreeNode(USER_GROUPS_IN_SECURITY_FIREWALL){
    		public String toString() {
    			return NLS_USER_GROUPS_IN_SECURITY_FIREWALL;
    		}
		};
		ResultSet rs = statement.executeQuery(groupNames);
		try
		{
			while( rs.next() )
			{
				Object user = rs.getString("USUSER");
				// The name is stored as getString returns it, without trimming.
				DefaultMutableTreeNode node = new DefaultMutableTreeNode(user);
				node_FW.add( node );
			}
			return node_FW;
		}
		finally
		{
			// Closing the statement also closes its ResultSet under JDBC rules.
			statement.close();
		}
	}

	private class Renderer extends DefaultTreeCellRenderer
	{
		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value, 
				  					  				  boolean sel, boolean expanded, 
				  					  				  boolean leaf, int row, boolean hasFocus) 
		{
			// Sets the text from toString so category nodes show their localized text.
			setText(value.toString());
			return super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus); 		
		}
	}

	/**
	 * The caller owns the statement; it is not closed here, and the ResultSet stays open until the
	 * statement is reused or closed. Each GRUSER value is trimmed, and a group with no rows gives
	 * an empty list.
	 */
	public static List getMembersForGroup(Statement statement, String group) throws SQLException
	{
		List list = new ArrayList();
		// quotes in the group name are doubled so they stay inside the SQL literal
		String escapedGroup = String.valueOf(group).replace("'", "''");
		ResultSet rs = statement.executeQuery("SELECT GRUSER FROM SMZTMPA/GSGROP WHERE GRNAME='" + escapedGroup + "'");
		while(rs.next())
		{
			list.add(rs.getString(1).trim());
		}
		return list;
	}

	private Action getActionFinish()
	{
		if(actionFinish==null)
		{
			actionFinish = new ActionFinish(){
				public void actionPerformed(ActionEvent e) 
				{
					// Finish only disposes, leaving selectedNode set for getSelectedNode.
					dispose();
				}
			};
		}
		return actionFinish;
	}

	private Action getActionCancel()
	{
		if(actionCancel==null)
		{
			actionCancel = new ActionCancel()
			{
				public void actionPerformed(ActionEvent e) 
				{
					// Cancel clears the selection so callers can tell it apart from Finish.
					selectedNode = null;
					dispose();
				}
			};
		}
		return actionCancel;
	}

	/**
	 * Null before any selection and after cancel.
	 */
	public DefaultMutableTreeNode getSelectedNode()
	{
		return selectedNode;
	}
}
