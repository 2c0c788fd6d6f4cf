/*
 * Builds a panel with one card per entry of a field map. Each card is a split pane with a
 * read-only three-column table (colour swatch, member value, quantity) on the left and a
 * PieChartPanel on the right. A strip of HTML link labels at the bottom switches between cards.
 * The constructor wraps each IField in a DimensionInfo, and buildTabs then creates cards, tables
 * and links in the same map order, so card i, table i and link i belong together. Pie-slice clicks
 * arrive through propertyChange and select matching table rows. Most accessors find the current
 * table or chart through whichever card the CardLayout has made visible.
 */
package com.bradavex.visualizer;

import com.bradavex.visualizer.core.IDescending;
import com.bradavex.visualizer.core.IField;
import com.bradavex.visualizer.core.IType;
import com.bradavex.visualizer.core.QueryRunner;
import com.bradavex.visualizer.display.DimensionInfo;
import com.bradavex.visualizer.sort.HeaderRenderer;
import com.bradavex.visualizer.sort.VectorOfVectorsByColumnComparator;
import com.bradavex.visualizer.util.swing.Tables;
import com.bradavex.visualizer.util.swing.WrapLayout;
import com.bradavex.visualizer.y.BxY;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import org.apache.commons.collections.Closure;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.comparators.ReverseComparator;

import skt.swing.SwingUtil;

/**
 * table and chart data pairs
 */
public class ApplicationPage extends JPanel implements PropertyChangeListener
{
  private static final String NLS_COLLAPSE_LINKS = TextBundle.getString("00174"); //$NON-NLS-1$
  private static final String NLS_QUANTITY = TextBundle.getString("00033"); //$NON-NLS-1$
  private static final String NLS_EXPAND_LINKS = TextBundle.getString("00175"); //$NON-NLS-1$
  /**
   * Marker text that MemberRenderer paints in blue when the row is not selected.
   */
  static final String NO_VALUE = "-"; //$NON-NLS-1$
  private static final String NLS_INVERT_SELECTION = TextBundle.getString("00105"); //$NON-NLS-1$

  /**
   * Fired on the visible card's table, with old value false and new value true, each time a
   * selection change settles.
   */
  static final String PROPERTY_SELECTION_CHANGED = "PROPERTY_SELECTION_CHANGED"; //$NON-NLS-1$

  /**
   * Column positions in every table; names, the renderers and the sort code all index by these
   * constants.
   */
  private static final int COL_COLOR = 0;
  static final int COL_VALUE = 1;
  static final int COL_QUANTITY = 2;

  /**
   * Pixel width used as the minimum, maximum and preferred width of the colour column, which fixes
   * it at that size.
   */
  private static final int COL_COLOR_WIDTH = 16;

  private JPanel cardPanel;
  /**
   * Header vector shared by all tables; buildTabs overwrites the COL_VALUE slot with the field
   * text just before constructing each table, so each value column gets its own header.
   */
  Vector names;
	/**
	 * One listener and one instance of each renderer are shared by the tables of all cards.
	 */
	MySelectionListener selectionListener;
	ColorCellRenderer colorCellRenderer;
	QuantityRenderer quantityRenderer;
	/**
	 * Passed to QueryRunner.close when the page is closed.
	 */
	String url;
	/**
	 * Insertion-ordered map from the field map's keys to DimensionInfo wrappers; its order fixes
	 * the order of cards and links.
	 */
	Map applicationMap;
	Map fieldMap;
	String quantityField;
	String fileName;
	String host;
	String applicationName;
  private boolean drillTable;
	Object aggregationColumn;
  Object aggregationFunction = "COUNT";
  /**
   * Read once from UIManager in the constructor and reused by MemberRenderer.
   */
  private Color colorTableselectionForeground;
  private Color colorTableforeground;
  /**
   * Holds one JLabel per card, in card order; switchDimension relies on link index matching card
   * index.
   */
  private JPanel linksPanel;
  private PieChartPanel.Mode chartMode;

	/**
	 * Renders the value column through the dimension's model-to-display transform rather than the
	 * raw cell value.
	 */
	private class MemberRenderer extends DefaultTableCellRenderer
	{
	  private IType dimension;

	  public MemberRenderer(IType dimension)
	  {
	    this.dimension = dimension;
	  }

    /**
     * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable,
     * java.lang.Object, boolean, boolean, int, int)
     */
    @Override
    public Component getTableCellRendererComponent(
        JTable table,
        Object value,
        boolean isSelected,
        boolean hasFocus,
        int row, int column)
    {
      // StringBuilder.append turns a null result into the text "null", so displayText is never
      // null.
      final String displayText = new StringBuilder().append(dimension.transformModel2Display(value)).toString();
      Component c = super.getTableCellRendererComponent(
          table, 
          displayText, 
          isSelected, 
          hasFocus, 
          row, column);
      
      if (isSelected)
      {
        setForeground(colorTableselectionForeground);
      }
      else
      {
        if (NO_VALUE.equals(displayText))
        {
          setForeground(Color.BLUE);
        }
        else
        {
          setForeground(colorTableforeground);
        }
      }
      
      // Tooltips appear only when the dimension also implements ITooltip, and they are built from
      // the raw model value, not the display text.
      if (dimension instanceof ITooltip)
      {
        ((JComponent)c).setToolTipText(((ITooltip)dimension).getTooltipText(value));
      }
      return c;
    }
	}

	/**
	 * Formats the quantity column: BigDecimal and Float values are widened to Double, and Doubles
	 * are shown with at most two decimals, e.g. 1.256 gives "1.26" and 3.0 gives "3".
	 */
	private class QuantityRenderer extends DefaultTableCellRenderer
	{
	  /**
	   * @see javax.swing.table.DefaultTableCellRenderer#setValue(java.lang.Object)
	   */
	  protected void setValue(Object value)
	  {
		  if (value instanceof BigDecimal)
			  value = new Double(((BigDecimal) value).doubleValue());
		  else if (value instanceof Float)
			  value = new Double(((Float) value).doubleValue());
		  if (value instanceof Double)
		  {
			  DecimalFormat twoDecimalFormat = new DecimalFormat("#.##");
			  value = twoDecimalFormat.format(value);
		  }
		  // The trailing space keeps right-aligned numbers off the cell edge; non-numeric values
		  // pass through unformatted, and null shows as "null ".
		  super.setValue(value + " ");
	  }

    /**
     * @see javax.swing.table.DefaultTableCellRenderer#getHorizontalAlignment()
     */
    public int getHorizontalAlignment()
    {
      return RIGHT;
    }
  }

	/**
	 * Paints the colour column as a swatch in the colour the card's pie chart uses for the row's
	 * value.
	 */
	class ColorCellRenderer extends JPanel implements TableCellRenderer
	{
	  public Component getTableCellRendererComponent(javax.swing.JTable table, Object value,
		    boolean selected, boolean focusCell, int row, int column)
	  {
	    // The chart is found by walking up from the table to its split pane; if there is none, the
	    // panel keeps whatever background it had from the previous cell.
	    JSplitPane splitPane = getSplitPane(table);
	    if (splitPane != null)
      {
	    
    	    PieChartPanel chart = (PieChartPanel) splitPane.getRightComponent();
    		  setBackground(chart.getColor((Comparable) table.getValueAt(row, COL_VALUE)));
    		  // The white outer border of 3 pixels insets the 1-pixel grey frame, so the swatch
    		  // appears as a small framed square.
    		  Border inner = BorderFactory.createLineBorder(Color.gray, 1);
    		  Border outer = BorderFactory.createLineBorder(Color.white, 3);
    			setBorder(BorderFactory.createCompoundBorder(outer, inner));
      }
		  return this;
	  };
	}

	/**
	 * Republishes settled row-selection changes as a property change on the table.
	 */
	class MySelectionListener implements ListSelectionListener
	{
    public void valueChanged(ListSelectionEvent e)
    {
      // Drag selections produce a stream of adjusting events; only the final one is passed on.
      if (e.getValueIsAdjusting())
        return;
      // Goes through getTable(), so the event is fired on the visible card's table, not
      // necessarily on the event's source.
      getTable().firePropertyChange(PROPERTY_SELECTION_CHANGED, false, true);
    }
	}

	public ApplicationPage(Map fieldMap, boolean drillTable, PieChartPanel.Mode chartMode)
	{
		super(new BorderLayout());
		// Initial headers: a blank colour column, a placeholder that buildTabs fills per table,
		// and the quantity label.
		names = new Vector(Arrays.asList(new Object[] { " ", null, NLS_QUANTITY }));
		selectionListener = new MySelectionListener();
		colorCellRenderer = new ColorCellRenderer();
		quantityRenderer = new QuantityRenderer();
    colorTableselectionForeground = UIManager.getColor("Table.selectionForeground"); //$NON-NLS-1$
    colorTableforeground = UIManager.getColor("Table.foreground"); //$NON-NLS-1$
    this.fieldMap = fieldMap;
    this.drillTable = drillTable;
    this.chartMode = chartMode;
    
		applicationMap = new LinkedHashMap();
		for (Iterator iter = fieldMap.keySet().iterator(); iter.hasNext();)
		{
			Object key = iter.next();
			IField ifield = (IField) fieldMap.get(key);
			DimensionInfo dimensionInfo = new DimensionInfo(ifield);
			applicationMap.put(key, dimensionInfo);
		}
		// The card panel goes in the centre; the links strip is added to the south below.
		add(getCardPanel());
		
		// build links
    ImageIcon iconPlus = new ImageIcon(VisualizerPanel.class.getResource("/com/bradavex/visualizer/images/plus_.gif")); //$NON-NLS-1$
    
    ImageIcon iconMinus = new ImageIcon(VisualizerPanel.class.getResource("/com/bradavex/visualizer/images/minus.gif")); //$NON-NLS-1$
    // Toggles the links strip between one row (FlowLayout, collapsed) and wrapping rows
    // (WrapLayout, expanded).
    final JButton buttonLinks = new JButton(iconPlus);
    buttonLinks.setPreferredSize(new Dimension(16,16));
    buttonLinks.setMaximumSize(new Dimension(16,16));
    buttonLinks.setToolTipText(NLS_EXPAND_LINKS);
    
    final FlowLayout flowLayout = new FlowLayout();
    flowLayout.setHgap(10);
    final WrapLayout wrapLayout = new WrapLayout();
    wrapLayout.setHgap(10);

    linksPanel = new JPanel(flowLayout);
    JPanel panel = new JPanel(new BorderLayout());
    BxY bxY = new BxY(new EmptyBorder(5, 5, 5, 5));
    bxY.add(Box.createVerticalGlue());
    bxY.add(buttonLinks);
    panel.add(bxY, BorderLayout.WEST);
    panel.add(linksPanel);
    
    
    add(panel, BorderLayout.SOUTH);
    
    buttonLinks.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        if (linksPanel.getLayout() instanceof WrapLayout)
        {
          linksPanel.setLayout(flowLayout);
          buttonLinks.setIcon(iconPlus);
          buttonLinks.setToolTipText(NLS_EXPAND_LINKS);
        }
        else
        {
          linksPanel.setLayout(wrapLayout);
          buttonLinks.setIcon(iconMinus);
          buttonLinks.setToolTipText(NLS_COLLAPSE_LINKS);
        }
        // Revalidates three levels up, from linksPanel through its holder and this page to the
        // page's parent, so the wrapped height is laid out again; the page must already sit in a
        // parent when clicked.
        linksPanel.getParent().getParent().getParent().validate();
      }
    });
		
		// Called last because it adds to cardPanel and linksPanel, which must already exist.
		buildTabs();
	}

	/**
	 * Creates, for each key of applicationMap, a table, its chart, the split pane holding both,
	 * and a link, then arranges for the first split to open at 30% of the window width.
	 */
	void buildTabs()
	{
		Set set = applicationMap.keySet();
		CollectionUtils.forAllDo(set, new Closure()
    {
      public void execute(Object obj)
			{
      	final DimensionInfo dimensionInfo = (DimensionInfo) applicationMap.get(obj);
      	// The map key doubles as the dimension: it drives value rendering, the sort direction via
      	// IDescending, and the table's client property.
      	final IType dimension = (IType) obj;
        names.set(COL_VALUE, dimensionInfo.field.getFieldText());
        
      	// The table starts with no rows; data is filled into its DefaultTableModel elsewhere.
      	final JTable table = new JTable(null, names) {
      	  @Override
      	  public boolean isCellEditable(int row, int column)
      	  {
      	    return false;
      	  }
      	  
      	  
          // Stretches the table to the viewport height when it has fewer rows than fit, so the
          // empty area below the rows is part of the white table.
          @Override
          public boolean getScrollableTracksViewportHeight() 
          {
            Component parent = getParent();
            if (parent instanceof JViewport) 
            { 
              return (parent.getHeight() > getPreferredSize().height); 
            } 
            else 
            { 
              return false; 
            } 
          }
      	};
      	// Binding VisualizerPanel.ks to "none" in all three input maps stops the table from
      	// consuming that keystroke, so it reaches other handlers.
      	table.getInputMap(WHEN_FOCUSED).put(VisualizerPanel.ks, "none");
        table.getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(VisualizerPanel.ks, "none");
      	table.getInputMap(WHEN_IN_FOCUSED_WINDOW).put(VisualizerPanel.ks, "none");
      	
      	table.setDragEnabled(true);
      	
        // Ctrl+F opens a find action on this table.
        Action action = new TableFindAction(true);
        action.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F,
            KeyEvent.CTRL_DOWN_MASK));
        SwingUtil.installActions(table, new Action[] { action });
        
        table.setBackground(Color.white);
      	table.getTableHeader().setReorderingAllowed(false);
      	final Font tableFont = table.getFont();
      	final Font fontData = new Font("Monospaced", tableFont.getStyle(), tableFont.getSize());
        table.setFont(fontData);
      	// The header values read back here are the strings from names; the identity map built from
      	// them is what HeaderRenderer is given.
      	final String column0Name = (String) table.getTableHeader().getColumnModel().getColumn(COL_COLOR).getHeaderValue();
      	final String column1Name = (String) table.getTableHeader().getColumnModel().getColumn(COL_VALUE).getHeaderValue();
      	final String column2Name = (String) table.getTableHeader().getColumnModel().getColumn(COL_QUANTITY).getHeaderValue();
      	
      	Map columnNamesMap = new HashMap();
      	columnNamesMap.put(column0Name, column0Name);
      	columnNamesMap.put(column1Name, column1Name);
      	columnNamesMap.put(column2Name, column2Name);

        final HeaderRenderer headerRenderer = new HeaderRenderer(columnNamesMap);
        // Tables start marked as sorted by value: ascending, or descending when the key implements
        // IDescending.
        headerRenderer.setSortedColumnIndex(COL_VALUE);
        headerRenderer.setSortedColumnAscending(!(obj instanceof IDescending));
        
        table.getTableHeader().setDefaultRenderer(headerRenderer);
        table.getTableHeader().addMouseListener(new MouseAdapter()
        {
          public void mouseClicked(MouseEvent e)
          {
            int col = table.getTableHeader().columnAtPoint(e.getPoint());
            // Clicks on the colour column are ignored; clicks on value or quantity sort and toggle
            // the direction.
            if (col < COL_VALUE)
              return;
            sort(table, col, true);
          }
        });
      	
        // manage popup menu
        final JPopupMenu popup = new JPopupMenu();
        // Inverts the selection: selectAll, then deselect each row that was selected. E.g. with
        // rows 0 to 4 and {1,3} selected, the result is {0,2,4}.
        JMenuItem item = new JMenuItem(NLS_INVERT_SELECTION);

    	  item.addActionListener(new ActionListener() 
    	  {
    	    public void actionPerformed( ActionEvent e )
    	    {
    	      int[] selectedIndexs = table.getSelectedRows();
    	      table.selectAll();
    	      
    	      for (int i = 0; i < table.getRowCount(); i++)
    	      {
    	        for (int selectedIndex : selectedIndexs)
    	        {
    	          if (selectedIndex == i)
    	          {
    	            table.removeRowSelectionInterval(i, i);
    	            break;
    	          }
    	        }
    	      }
    	    }
    	  });

    	  popup.add( item );

        // The popup check runs on press, click and release because platforms differ in which mouse
        // event reports isPopupTrigger.
        table.addMouseListener(new MouseAdapter()
    	  {
    	    public void mousePressed(MouseEvent e)
    	    {
    	      checkPopup(e);
    	    }

    	    public void mouseClicked(MouseEvent e)
    	    {
    	      checkPopup(e);
    	    }

    	    public void mouseReleased(MouseEvent e)
    	    {
    	      checkPopup(e);
    	    }

    	    private void checkPopup(MouseEvent e)
    	    {
    	      if (e.isPopupTrigger())
    	      {
    	        popup.show(table, e.getX(), e.getY());
    	      }
    	    }
    	  });
			
			table.getSelectionModel().addListSelectionListener(selectionListener);
			// Stores the dimension key on the table, so it can be read back from the table alone.
			table.putClientProperty("CLIENT_PROPERTY_DIMENSION", obj);
			
      // Keeps the configured columns, widths and renderers from being rebuilt from the model if
      // the model reports a structure change.
      table.setAutoCreateColumnsFromModel(false);
      table.getColumnModel().getColumn(COL_COLOR).setMinWidth(COL_COLOR_WIDTH);
      table.getColumnModel().getColumn(COL_COLOR).setMaxWidth(COL_COLOR_WIDTH);
      table.getColumnModel().getColumn(COL_COLOR).setPreferredWidth(COL_COLOR_WIDTH);
      table.getColumnModel().getColumn(COL_COLOR).setCellRenderer(colorCellRenderer);
      table.getColumnModel().getColumn(COL_QUANTITY).setCellRenderer(quantityRenderer);
      table.getColumnModel().getColumn(COL_VALUE).setCellRenderer(new MemberRenderer(dimension));
      
      Tables.setOptimalWidth(table, COL_QUANTITY);

			JScrollPane scrollPane = new JScrollPane(table);
      // An always-visible vertical scrollbar keeps the table width from jumping when rows are
      // added.
      scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
      scrollPane.setBorder(BorderFactory.createEmptyBorder());
			scrollPane.getViewport().setBackground(Color.white);
			
			// The page listens for slice clicks, ctrl-clicks and colour changes from each chart;
			// propertyChange handles all three.
			final PieChartPanel chartPanel = new PieChartPanel(drillTable, chartMode);
			chartPanel.addPropertyChangeListener("MOUSE_CLICKED_PROPERTY", ApplicationPage.this);
			chartPanel.addPropertyChangeListener("MOUSE_CONTROL_CLICKED_PROPERTY", ApplicationPage.this);
			chartPanel.addPropertyChangeListener("COLOR_CHANGE_PROPERTY", ApplicationPage.this);
			
			JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, false);
			split.setOneTouchExpandable(true);
			split.setLeftComponent(scrollPane);
			split.setRightComponent(chartPanel);
			// Zero minimum sizes let the divider be moved all the way to either side.
			scrollPane.setMinimumSize(new Dimension(0, 0));
			chartPanel.setMinimumSize(new Dimension(0, 0));
			split.setBorder(BorderFactory.createEmptyBorder());

			// The card name is the field text; switchDimension shows cards by this name.
			getCardPanel().add(split, dimensionInfo.field.getFieldText());
			split.setName(dimensionInfo.field.getFieldText());

			final JLabel link = new JLabel();
			// The link is stored without its leading "<HTML><a " prefix; getLinkTextBold and
			// getLinkTextPlain add it. The first link is bolded because the first card added is
			// the one shown.
			final String text = String.format("href=\"\">%s</a>", dimensionInfo.field.getFieldText());
			
			if (linksPanel.getComponentCount() == 0)
			{
			  link.setText(getLinkTextBold(text));
			}
			else
			{
			  link.setText(getLinkTextPlain(text));
			}
			link.setCursor(new Cursor(Cursor.HAND_CURSOR));
			final Font font = link.getFont();
			// Forces a plain font so that only the HTML bold tag marks the current link.
			link.setFont(new Font(font.getFontName(), Font.PLAIN, font.getSize()));
			linksPanel.add(link);
			link.addMouseListener(new MouseAdapter()
			{
        public void mouseClicked(MouseEvent e)
        {
          switchDimension(dimensionInfo.field.getFieldText());
        }
      });
      	}
		});

    /*  This is for opening the split pane 30% of the width
     *  we want this piece of code to be called ONCE 
     */
    getSplit(0).addComponentListener(new ComponentAdapter()
    {
      @Override
      public void componentResized(ComponentEvent e)
      {
        // Removing the listener first makes the divider set-up run only on the first resize.
        getSplit(0).removeComponentListener(this);
        setInitialDividerLocation();
      }
      private void setInitialDividerLocation()
      {
        SwingUtilities.invokeLater(new Runnable()
        {
          public void run()
          {
            // Deferred so the window has its final width; takes 30% of the window width, e.g. 1000
            // pixels gives a divider at 300. The page must be inside a window by then.
            int width = SwingUtilities.getWindowAncestor(ApplicationPage.this).getWidth();
            getSplit(0).setDividerLocation((int)(0.30 * width));
          }
        });
      }
    });
	}
	
	/**
	 * Compares model rows by the given column index; descending order wraps the same comparator in
	 * a ReverseComparator.
	 */
	private Comparator createComparator(int col, boolean ascending)
  {
    Comparator comparator = new VectorOfVectorsByColumnComparator(col);
    	return ascending ? comparator : new ReverseComparator(comparator);
  }
	
	/**
	 * Created lazily with a CardLayout, so the constructor and buildTabs get the same panel.
	 */
	JPanel getCardPanel()
	{
		if (cardPanel == null)
		{
			cardPanel = new JPanel();
			cardPanel.setLayout(new CardLayout());
		}
		return cardPanel;
	}
	
	private PieChartPanel getPieChartPanel(int index)
	{
    return (PieChartPanel)getSplit(index).getRightComponent();
	}

	PieChartPanel getPieChartPanel()
	{
    return getPieChartPanel(getVisibleCardIndex());
	}

	public Component getVisibleCard()
	{
	  int visibleCardIndex = getVisibleCardIndex();
    return visibleCardIndex > -1 ? getCardPanel().getComponent(visibleCardIndex) : null;
	}

  /**
   * CardLayout leaves only the shown card visible, so the first visible child is the current card;
   * -1 means none, which getTable() and getPieChartPanel() cannot handle.
   */
  private int getVisibleCardIndex()
  {
    for (int i = 0; i < getCardPanel().getComponentCount(); i++)
    {
      if (getCardPanel().getComponent(i).isVisible())
        return i;
    }
    return -1;
  }
	
	private JSplitPane getSplit(int index)
	{
		return (JSplitPane) getCardPanel().getComponent(index);
	}
	
	JTable getTable(int index)
	{
		JScrollPane scrollPane = (JScrollPane) getSplit(index).getLeftComponent();
		return (JTable) scrollPane.getViewport().getView();
	}
	
	JTable getTable()
	{
	  return getTable(getVisibleCardIndex());
	}

  /**
   * Walks up the parent chain to the nearest JSplitPane; returns null if there is none.
   */
  private JSplitPane getSplitPane(JTable component)
  {
    Component parent = component.getParent();
    while (parent != null && !(parent instanceof JSplitPane))
    {
      parent = parent.getParent();
    }
    return (JSplitPane) parent;
  }

	/**
	 * Colour changes repaint every row of the visible table; slice clicks select rows in the
	 * visible table, or deselect them on ctrl-click, then scroll to a matching row.
	 */
	public void propertyChange(PropertyChangeEvent e)
	{
	  if (e.getPropertyName().equals("COLOR_CHANGE_PROPERTY"))
	  {
	    ((AbstractTableModel) getTable().getModel()).fireTableRowsUpdated(0, getTable().getRowCount() - 1);
	  }
	  else if (e.getPropertyName().equals("MOUSE_CLICKED_PROPERTY") || e.getPropertyName().equals(
		    "MOUSE_CONTROL_CLICKED_PROPERTY"))
		{
			final boolean controlClick = e.getPropertyName().equals("MOUSE_CONTROL_CLICKED_PROPERTY");
      JTable table = getTable();
			Comparable key = (Comparable) e.getNewValue();
			int indexToScrollTo = 0;
			
			// The null-key slice maps to the first row whose value is null.
			if ("*** null key ***".equals(key))
			{
  			for (int i = 0; i < table.getRowCount(); i++)
  			{
  			  if (table.getValueAt(i, COL_VALUE) == null)
  				{
  					if (controlClick)
  						table.getSelectionModel().removeSelectionInterval(i, i);
  					else 
              table.getSelectionModel().addSelectionInterval(i, i);
  					indexToScrollTo = i;
            break;
  				}
  			}
			}
			else if ("*** accumulated key ***".equals(key))
			{
        // Accumulated and "Other" slices stand for many values, so every row the chart places in
        // that group is selected, and the scroll target is the first such row.
        final PieChartPanel chartPanel = getPieChartPanel();
			  for (int i = 0; i < table.getRowCount(); i++)
        {
          if (chartPanel.isAccumulated((Comparable) table.getValueAt(i, COL_VALUE)))
          {
            if (controlClick)
              table.getSelectionModel().removeSelectionInterval(i, i);
            else 
              table.getSelectionModel().addSelectionInterval(i, i);
            if (indexToScrollTo == 0)
              indexToScrollTo = i;
          }
        }
			}
			else if ("*** Unique Other key ***".equals(key))
			{
				final PieChartPanel chartPanel = getPieChartPanel();
				for (int i = 0; i < table.getRowCount(); i++)
				{
					if (chartPanel.isOther((Comparable) table.getValueAt(i, COL_VALUE)))
					{
						if (controlClick)
							table.getSelectionModel().removeSelectionInterval(i, i);
						else 
							table.getSelectionModel().addSelectionInterval(i, i);
						if (indexToScrollTo == 0)
							indexToScrollTo = i;
					}
				}
			}
			else
			{
  			// An ordinary slice matches only the first row whose value equals the key; other rows
  			// keep their selection, since selection here only adds or removes.
  			for (int i = 0; i < table.getRowCount(); i++)
  			{
	  			Object cellValue = table.getValueAt(i, COL_VALUE);
		  		if (key.equals(cellValue))
			  	{
				  	if (controlClick)
					   table.getSelectionModel().removeSelectionInterval(i, i); 
  					else
	  					table.getSelectionModel().addSelectionInterval(i, i);
	  				indexToScrollTo = i;
            break;
		  		}
  			}
			}
			// When nothing matched, indexToScrollTo is still 0 and the table scrolls to the top.
			Tables.scrollToRow(table, indexToScrollTo);
		}
	}

	/**
	 * Closes the query connection for url; an SQLException is printed and not rethrown.
	 */
	void close()
	{
		try
		{
			QueryRunner.close(url);
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
	}

  /**
   * Re-applies the current sort column and direction without toggling; nothing happens if the
   * colour column is marked as sorted.
   */
  public void sort(JTable table)
  {
    HeaderRenderer headerRenderer = (HeaderRenderer) table.getTableHeader().getDefaultRenderer();
    int col = headerRenderer.getSortedColumnIndex(); 
    if (col < COL_VALUE)
      return;
    sort(table, col, false);
  }

  /**
   * Sorts the table by the given column, keeping the selected rows selected.
   * 
   * @param table
   * @param col view column index
   * @param sortRequest
   */
  private void sort(final JTable table, int col, boolean sortRequest)
  {
    // A new column always starts ascending; a header click on the same column flips the direction,
    // while a re-sort keeps it.
    final HeaderRenderer headerRenderer = (HeaderRenderer) table.getTableHeader().getDefaultRenderer();
    final int colModel = table.convertColumnIndexToModel(col); 
    if (colModel != headerRenderer.getSortedColumnIndex())
      headerRenderer.setSortedColumnAscending(true);
    else if (sortRequest) 
      headerRenderer.setSortedColumnAscending(!headerRenderer.isSortedColumnAscending());
    headerRenderer.setSortedColumnIndex(colModel);
        
    final Vector vectorSelectedRows = new Vector();
    // Selected values are remembered only for header clicks; the model change fired afterwards
    // clears the selection, so a plain re-sort leaves nothing selected.
    if (sortRequest)
    {
      // remember the values of the selected rows
      final Vector vector = ((DefaultTableModel)table.getModel()).getDataVector();
      final int[] selectedRows = table.getSelectedRows();
      for (int i = 0; i < selectedRows.length; i++)
      {
        final int r = (selectedRows[i]);
        // Index 1 is COL_VALUE; view rows map straight to data-vector rows because the table has
        // no row sorter.
        final Object o = ((Vector)vector.get(r)).get(1);
        vectorSelectedRows.add(o);
      }
    }          
    
    // The model's data vector is sorted in place on the calling thread. The table hears about it only
    // once the model event is fired on the event thread.
    new Thread()
    {
      public void run()
      {
        final Vector vector = ((DefaultTableModel)table.getModel()).getDataVector();
        Collections.<Vector>sort(vector, createComparator(colModel, headerRenderer.isSortedColumnAscending()));
        SwingUtilities.invokeLater(new Runnable()
        {
          public void run()
          {
            ((AbstractTableModel)table.getModel()).fireTableDataChanged();
            // restore selection of selected keys
            for (int i = 0; i < vectorSelectedRows.size(); i++)
            {
              final Object o = vectorSelectedRows.get(i);
              for (int j = 0; j < vector.size(); j++)
              {
                final Object v = ((Vector)vector.get(j)).get(COL_VALUE);
                // Null-aware comparison; every row holding a remembered value is reselected,
                // including duplicates.
                if (v == null ? o == null : v.equals(o))
                {
                  table.getSelectionModel().addSelectionInterval(j, j);
                }
              }
            }

            // Repaints the header so the sort indicator shows the new column and direction.
            table.getTableHeader().repaint();
          }
        });
      }
    }.run();
  }
  
  /**
   * Shows the named card with the same divider position as the card being left, then bolds the
   * matching link.
   */
  public void switchDimension(String dimension)
  {
    // capture divider location
    final int dividerLocation = ((JSplitPane) getVisibleCard()).getDividerLocation();
    CardLayout cardLayout = (CardLayout) getCardPanel().getLayout();
    cardLayout.show(getCardPanel(), dimension);
    // Deferred until after the card switch, because the new card is only the visible one once
    // CardLayout has shown it.
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        ((JSplitPane) getVisibleCard()).setDividerLocation(dividerLocation);
      }
    });
    // Notifies listeners on the card panel that the current dimension changed.
    getCardPanel().firePropertyChange("PROPERTY_TAB_CHANGED", false, true);

    int visibleCardIndex = getVisibleCardIndex();
    // Links are matched to cards by index, so both must keep the order in which buildTabs created
    // them.
    for (int i = 0; i < linksPanel.getComponentCount(); i++)
    {
      JLabel link = (JLabel)linksPanel.getComponent(i);
      if (i == visibleCardIndex)
      {
        link.setText(getLinkTextBold(link.getText()));
      }
      else
      {
        link.setText(getLinkTextPlain(link.getText()));
      }
    }
  }
  
  public JPanel getLinksPanel()
  {
    return linksPanel;
  }

  /**
   * Strips everything before "href" so prefixes never stack; e.g. a link text from "href" onward
   * gains "<HTML><a " in front.
   */
  private String getLinkTextPlain(String text)
  {
    int offset = text.indexOf("href");
    text = text.substring(offset);
    return new StringBuilder("<HTML><a ").append(text).toString();
  }
  
  /**
   * Same stripping as getLinkTextPlain, but prefixes "<HTML><b><a " so the link renders bold.
   */
  private String getLinkTextBold(String text)
  {
    int offset = text.indexOf("href");
    text = text.substring(offset);
    return new StringBuilder("<HTML><b><a ").append(text).toString();
  }
  
}
