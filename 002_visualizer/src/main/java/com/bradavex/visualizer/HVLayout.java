package com.bradavex.visualizer;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.io.Serializable;
import java.util.HashMap;

/**
 * The <b>HVLayout</b> class implements a LayoutManager2 which displays components 
 * in a single row or column and allows adjusting the components to a common size.
 * 
 * <h3>Key Features</h3>
 * <ul>
 * <li>Supports both horizontal and vertical use.</li>
 * <li>Allows the height to be set to the preferred height of the highest component 
 * when horizontal.</li>
 * <li>Allows the width to be set to the preferred width of the widest component when vertical.</li>
 * </ul>
 */
public class HVLayout implements LayoutManager2, Serializable {
	
  public static final String IDENT =
    "Copyright 1999 Dana Holt.  All rights reserved.  1999/12/16";
    
  /**
   * Constructs a new instance of HVLayout with the specified 
   * orientation, gap between components, alignment and adjustment constraints.
   * @param orientation the orientation
   * @param gap the internal gap between items
   * @param alignmentPolicy the alignment policy
   * @param adjustmentPolicy the component size adjustment policy
   */
  public HVLayout(int orientation, int gap, String alignmentPolicy, int adjustmentPolicy ) {
	// An alignment name that matches none of alignmentNames leaves the Spread default set here. A
	// null name throws NullPointerException in setAlignment.
	this( orientation, gap, ALIGN_SPREAD, adjustmentPolicy );
	setAlignment( alignmentPolicy );
  }

  /**
   * Constructs a new HVLayout with the specified 
   * orientation, gap between components, alignment and adjustment constraints.
   * @param orientation the orientation
   * @param gap the internal gap between items
   * @param alignmentPolicy the alignment policy
   */
  public HVLayout(int orientation, int gap, String alignmentPolicy ) {
	this( orientation, gap, alignmentPolicy, ADJUST_NONE );
  }

  /**
   * Constructs a new HVLayout instance with the specified 
   * orientation, gap between components, a default alignment policy and no 
   * adjustment policies.
   * @param orientation the orientation
   * @param gap the internal gap between items
   */
  public HVLayout(int orientation, int gap ) {
	this( orientation, gap, ALIGN_SPREAD, ADJUST_NONE );
  }

  /**
   * Constructs a new HVLayout instance with the specified 
   * orientation, default gap between components, a default alignment policy 
   * and no adjustment policies
   * @param orientation the orientation
   */
  public HVLayout(int orientation) {
	this(orientation, DEFAULT_GAP, ALIGN_SPREAD, ADJUST_NONE );
  }
/**
 * Constructs a new HVLayout instance with a vertical orientation, 
 * default gap between components, a default alignment policy and no 
 * adjustment policies.
 */
  public HVLayout() {
	this(ORIENTATION_V, DEFAULT_GAP, ALIGN_SPREAD, ADJUST_NONE );
  }

  /**
  * Constructs a new HVLayout instance with the specified 
  * orientation, gap between components, alignment and adjustment constraints.
  * @param orientation the orientation
  * @param gap the internal gap between items
  * @param alignmentPolicy see alignment policies
  * @param adjustmentPolicy see adjustment policies
  */
  protected HVLayout(int orientation, int gap, int alignmentPolicy, int adjustmentPolicy ) {
	this.orientation = orientation;
	this.gap = gap;
	this.adjustment = adjustmentPolicy;
	this.alignment = alignmentPolicy;
	constraints = new HashMap( 15 );
  }

  /** Sets the alignment policy.
  * @param alignment the alignment.
  * @see #getAlignment() */
  public void setAlignment(String alignment) {
    // The match ignores case, and the array index becomes the ALIGN_* code. So alignmentNames must
    // list names in ALIGN_START..ALIGN_SPREAD order (0..6). An unknown name leaves the current
    // alignment unchanged.
    for( int i=0; i < alignmentNames.length; i++ ) {
      if( alignment.equalsIgnoreCase( alignmentNames[i]) ) {
        this.alignment = i;
        break;
      }
    }
  }

  /**
   * Returns the alignment policy
   * @return String alignment.
   * @see #setAlignment(String)
  */
  public String getAlignment() {
    // Relies on alignment holding 0..6. The layout methods rewrite Leading/Trailing to Start/End,
    // so after a layout this can report a different name than was set.
    return alignmentNames[ this.alignment ];
  }

  /**
  * Adjust the components forcing the dimension paralell to the 
  * orientation to be the same for all components.
  * @param adjustment the adjustment policy.
  * @see #getAdjustment
  */
  public void setAdjustment( int adjustment ) {
	this.adjustment = adjustment;
  }

  /**
  * Adjust the components forcing the dimension paralell to the 
  * orientation to be the same for all components.
  * @return the adjustment policy.
  * @see #setAdjustment
  */
  public int getAdjustment() {
	return adjustment;
  }

  /**
  * Sets the gap between components in pixels.
  */
  public void setGap( int gap ) {
    this.gap = gap;
  }

  /** Returns the gap between components in pixels. */
  public int getGap() {
    return gap;
  }

  /** Specifies the alignment constraint for the component, one of
   * "Start", "End", "Leading", "Trailing", "Center" or "Expand".
   * A null constraint, a non-String constraint or "Spread" is stored
   * as "Center".
   * @param comp the component.
   * @param constraint the constraint.
  */
  public void setConstraint( Component comp, Object constraint ) {
	// Only a String is kept, so the String casts in the layout methods hold for entries stored
	// here. The Spread check is case-sensitive.
	if(	constraint==null ||
		!( constraint instanceof String) ||
		constraint.equals( ALIGNMET_SPREAD ) ) {
	  constraint = ALIGNMET_CENTER;
	}
	// Adding the same component again replaces its earlier constraint.
	constraints.put( comp, constraint);
  }

  /**
   * Gets the constraint for the specified component. Care should be 
   * taken to use a valid constraint for this class.
   * @param comp the comp.
   * @return the constraint.
   * @see #setConstraint
   */
  public Object getConstraint( Component comp ) {
	return constraints.get( comp );
  }

  /** In conjunction with the alignment policy "expand" 
   * this method specifies the component to be expanding and sets
   * the alignment policy to "expand".  If no component is specified
   * then the last component will be used.
   * @param comp the component
   * @see #setAlignment
   * @see #getExpandingComponent
   */
  public void setExpandingComponent( Component comp ) {
    // The expanding component also forces the Expand policy, overriding any earlier setAlignment.
    // With null, the layout picks the last component, by index, when it runs and keeps that choice
    // in this field.
    this.expandingComponent = comp;
	alignment = ALIGN_EXPAND;
  }

  /**
   * Returns the expanding component or null if the expanding 
   * component has not been set.
   * @return the expanding component.
   * @see #setExpandingComponent
   */
  public Component getExpandingComponent() {
    return expandingComponent;
  }

  /**
   * Adds the component using <i>name</i> as its constraint.
   * @param name the constraint.
   * @param comp the component.
   */
  public void addLayoutComponent(String name, Component comp) {
	// Swaps the argument order to reach the LayoutManager2 form.
	addLayoutComponent( comp, name );
  }

  /**
   * Adds the component with the given constraint.
   * @param comp the component to be added..
   * @param constraints a String which specifies the initial location of the component.  
   * @see #setConstraint
   */
  public void addLayoutComponent(Component comp, Object constraints) {
	setConstraint( comp, constraints);
  }

  /**
  * Removes the component and constraint.
  * @param comp the component to be removed.
  */
  public void removeLayoutComponent(Component comp) {
    constraints.remove(comp);
  }
	  
  /** 
   * Does nothing; no layout calculations are cached.
   * @param target the parent container.
   */
  public void invalidateLayout(Container target) {
  }
	  
  /** Return the minimum or preferred dimension needed to layout the components
   *  in the container.  Also updates the maximum component width or height.
   *  @param target the container to be laid out
   *  @param isPreferredSize true for preferred size false for minimum size.
   */
  protected Dimension getLayoutSize(Container target, boolean isPreferredSize) {
	// maxWidth and maxHeight are reset on every call, including minimum-size calls. The layout
	// methods call preferredLayoutSize just before reading them, so the values they use are
	// preferred sizes.
	int visibleComponents = 0;
	Dimension dim = new Dimension(0,0);
	maxWidth=0;
	maxHeight=0;
		  
	// Holding the tree lock keeps the child list from changing between the count and the index
	// reads.
	synchronized( target.getTreeLock() ) {
		  
	  Component comp;
	  int nMembers = target.getComponentCount();
	  for (int i=0 ; i < nMembers ; i++) {
		comp = target.getComponent(i);
		// Invisible components add neither size nor gap.
		if( comp.isVisible() ) {
		  visibleComponents++;
		  Dimension d;
		  if( isPreferredSize)
			d = new Dimension( comp.getPreferredSize() );
		  else
			d = new Dimension( comp.getMinimumSize());
				  
		  // Each visible component adds its length plus one gap along the main axis; the trailing
		  // gap comes off below. Only the main-axis maximum is tracked for the current
		  // orientation.
		  if( orientation == ORIENTATION_V ) {
			maxHeight = Math.max( maxHeight, d.height );
			dim.width = Math.max( dim.width, d.width);
			dim.height += d.height + gap;
		  } else {
			maxWidth = Math.max( maxWidth, d.width);
			dim.height = Math.max( dim.height, d.height );
			dim.width += d.width + gap;
		  }
		}
	  }
	}
	if( orientation == ORIENTATION_V ) {
	  // With ADJUST_V every row counts as the tallest one. For example, 3 visible rows, maxHeight
	  // 20 and gap 5 give 3*(20+5) = 75, then 70 after removing the trailing gap.
	  if( (adjustment & ADJUST_V) != 0 )
		dim.height = visibleComponents * (maxHeight + gap );
	  // With no visible component this yields -gap before the insets are added.
	  dim.height -= gap;
	} else {
	  if( (adjustment & ADJUST_H) != 0 )
		dim.width = visibleComponents * (maxWidth + gap );
	  dim.width -= gap;
	}

	// Insets are added after the gap correction, so they are never multiplied by the component
	// count.
	Insets insets = target.getInsets();
	dim.width += insets.left + insets.right;
	dim.height += insets.top + insets.bottom;
	return dim;
  }
	  
  /** Returns the preferred dimension needed to layout this
   * container using this layout manager.
   * @param target the target container.
   */
  public Dimension preferredLayoutSize(Container target) {
	return getLayoutSize( target, true );
  }

  /** Returns the minimum dimension needed to layout this
   * container using this layout manager.   
   * @param target the target container.
   */
  public Dimension minimumLayoutSize(Container target) {
	return getLayoutSize( target, false );
  }

  /** Returns the maximum dimension needed to layout this container 
   * using this layout manager.
   * @param target the target container.
   */
  public Dimension maximumLayoutSize(Container target) {
	return new Dimension( Integer.MAX_VALUE, Integer.MAX_VALUE );
  }

  /** Returns the alignment along the x axis.  This specifies how
   * the component would like to be aligned relative to other 
   * components.  The value should be a number between 0 and 1
   * where 0 represents alignment along the origin, 1 is aligned
   * the furthest away from the origin, 0.5 is centered, etc.
   * @param target the target container.
   */
  public float getLayoutAlignmentX(Container target) {
	return 0.5f;
  }
	  
  /** Returns the alignment along the y axis.  This specifies how
   * the component would like to be aligned relative to other 
   * components.  The value should be a number between 0 and 1
   * where 0 represents alignment along the origin, 1 is aligned
   * the furthest away from the origin, 0.5 is centered, etc.
   * @param target the target container.
   */
  public float getLayoutAlignmentY(Container target) {
	return 0.5f;
  }
	  
  /** Lays out the container vertically or horizontally depending on
   * the orientation.
   * @param target the target container.   */
  public void layoutContainer(Container target) {
	// The tree lock is held for the whole pass so sizes and bounds refer to one child list.
	synchronized( target.getTreeLock() ) {
	  if( orientation == ORIENTATION_V )
		layoutVertical( target );
	  else
		layoutHorizontal( target );
	}
  }
	  
  /**
   * Lays out the container vertically.
   * @param target the target container.
   */
  protected void layoutVertical( Container target ) {
	Insets insets = target.getInsets();
	int top = insets.top;
	int bottom = target.getSize().height - insets.bottom;
	int left = insets.left;
	int right = target.getSize().width - insets.right;
	// Content width inside the insets. Each component's horizontal offset for End and Center is
	// measured against it.
	int width = right - left;
	boolean leftToRightOrientation =
	  target.getComponentOrientation().isLeftToRight();
		  
	int nMembers = target.getComponentCount();
	Dimension d = new Dimension(0,0);
	// Step between components. Under Spread it grows to absorb the free height.
	int agap = gap;
		  
	// Free height, computed as container height minus preferred height. It is negative when the
	// container is too small.
	int xgap = 0;
	// Leftover pixels from the Spread division, handed out one at a time to the first steps.
	int bgap = 0;
	// On the vertical axis, Leading and Trailing are always read as Start and End, whatever the
	// component orientation. This overwrites the field.
	if( alignment == ALIGN_LEADING )
	  alignment = ALIGN_START;
	else if( alignment == ALIGN_TRAILING )
	  alignment = ALIGN_END;
		  
	// JUSTIFY
	if( alignment != ALIGN_START ||
		adjustment != ADJUST_NONE ) {
					
	  // Needed whenever an adjustment is set, not only for justifying, because it refreshes
	  // maxHeight used below. With Start and no adjustment, d stays 0x0 and xgap stays 0.
	  d = preferredLayoutSize( target );
	  xgap = target.getSize().height - d.height;
					
	  // SPREAD the components throughout the cell.
	  if( alignment == ALIGN_SPREAD ) {
		int visibleComponents = 0;
		for( int i = 0; i < nMembers; i++ ) {
		  Component comp = target.getComponent(i);
		  if( comp.isVisible() )
			visibleComponents++;
		}
		// With one or no visible component, Spread leaves the layout at the top.
		if( visibleComponents > 1 ) {
		  // Example: xgap 23, 4 visible, gap 5 gives an agap of 5+7 = 12 and a bgap of 2. The
		  // first two steps get one extra pixel, so 7*3+2 = 23. A negative xgap clamps agap at 0,
		  // and its negative remainder is never used.
		  agap += xgap / (visibleComponents-1);
		  if( agap < 0) agap = 0;
		  bgap = xgap % (visibleComponents-1);
		}
	  } else if( alignment == ALIGN_CENTER )
		top += xgap/2;
	  else if( alignment == ALIGN_END )
		top += xgap;
	  else if( alignment == ALIGN_EXPAND &&
		expandingComponent==null && nMembers > 0 )
		expandingComponent = target.getComponent(nMembers-1);
	}
		  
	for (int i = 0 ; i < nMembers; i++) {
	  Component comp = target.getComponent(i);
	  // Components without a stored constraint are centred.
	  String cons = (String)constraints.get( comp );
	  if( cons == null )
		cons = ALIGNMET_CENTER;
	  Dimension dim = new Dimension(0,0);
	  if( comp.isVisible() ) {
		dim = comp.getPreferredSize();
		int w = dim.width;
		int h = dim.height;
				  
		// d.width minus the insets equals the widest preferred width, so every component gets that
		// width.
		if( (adjustment & ADJUST_H) != 0 )
		  w = d.width - ( insets.left + insets.right);
		if( (adjustment & ADJUST_V) != 0 )
		  h = maxHeight;
					
		// The expanding component takes all the free height; a negative xgap shrinks it.
		if( comp == expandingComponent && alignment == ALIGN_EXPAND )
		  h += xgap;
		int offset = width - w;
				  
		// Determine the alignment.
		if( cons.equalsIgnoreCase( ALIGNMET_LEADING ) ) {
		  if( leftToRightOrientation )
			cons = ALIGNMET_START;
		  else
			cons = ALIGNMET_END;
		} else if( cons.equalsIgnoreCase( ALIGNMET_TRAILING ) ) {
		  if( leftToRightOrientation )
			cons = ALIGNMET_END;
		  else
			cons = ALIGNMET_START;
		}
				  
		// Expand fills the whole content width, ignoring w and the width adjustment.
		if( cons.equalsIgnoreCase( ALIGNMET_EXPAND ) )
		  comp.setBounds( left, top, width, h );
		else if( cons.equalsIgnoreCase( ALIGNMET_START ) )
		  comp.setBounds( left, top, w, h );
		else if( cons.equalsIgnoreCase( ALIGNMET_END ) )
		  comp.setBounds( left+offset, top, w, h );
		else if( cons.equalsIgnoreCase( ALIGNMET_CENTER ) )
		  comp.setBounds( left+offset/2, top, w, h );
						  
		// Advances by the height actually used, plus one leftover pixel while bgap lasts.
		top += h + agap;
		if( bgap>0) { top++; bgap--; }
	  }
	}
  }
	  
  /* Lays out the container horizontally
   * @param target the target container .
   */
  protected void layoutHorizontal( Container target ) {
	Insets insets = target.getInsets();
	int top = insets.top;
	int bottom = target.getSize().height - insets.bottom;
	int left = insets.left;
	int right = target.getSize().width - insets.right;
	int height = bottom - top;
	boolean leftToRightOrientation =
	  target.getComponentOrientation().isLeftToRight();
		  
	int nMembers = target.getComponentCount();
	Dimension d = new Dimension(0,0);
	int agap = gap;
		  
	int xgap = 0;
	int bgap = 0;
	// Unlike the vertical case, the policy's Leading and Trailing follow the component orientation
	// along the row.
	if( alignment == ALIGN_LEADING ) {
	  if( leftToRightOrientation )
		alignment = ALIGN_START;
	  else
		alignment = ALIGN_END;
	} else if( alignment == ALIGN_TRAILING ) {
	  if( leftToRightOrientation )
		alignment = ALIGN_END;
	  else
		alignment = ALIGN_START;
	}
		  
	// JUSTIFY
	if( alignment != ALIGN_START ||
		adjustment != ADJUST_NONE ) {
					
	  d = preferredLayoutSize( target );
	  // Free width, computed as container width minus preferred width. The preferred-size call
	  // also refreshes maxWidth used below.
	  xgap = target.getSize().width - d.width;
					
	  // SPREAD the components throughout the cell.
	  if( alignment == ALIGN_SPREAD ) {
		int visibleComponents = 0;
		for( int i = 0; i < nMembers; i++ ) {
		  Component comp = target.getComponent(i);
		  if( comp.isVisible() )
			visibleComponents++;
		}
		if( visibleComponents > 1 ) {
		  // Same integer split as the vertical case. For example, xgap 10 with 3 visible adds 5 to
		  // each step and leaves no remainder.
		  agap += xgap / (visibleComponents-1);
		  if( agap < 0) agap = 0;
		  bgap = xgap % (visibleComponents-1);
		}
	  } else if( alignment == ALIGN_CENTER )
		left += xgap/2;
	  else if( alignment == ALIGN_END )
		left += xgap;
	  else if( alignment == ALIGN_EXPAND &&
		expandingComponent==null && nMembers > 0 )
		expandingComponent = target.getComponent(nMembers-1);
	}
		  
	for (int i = 0 ; i < nMembers ; i++) {
	  Component comp = target.getComponent(i);
	  String cons = (String)constraints.get( comp );
	  if( cons == null )
		cons = ALIGNMET_CENTER;
	  Dimension dim = new Dimension(0,0);
	  if( comp.isVisible() ) {
		dim = comp.getPreferredSize();
		int w = dim.width;
		int h = dim.height;
				  
		// d.height minus the insets equals the tallest preferred height.
		if( (adjustment & ADJUST_V) != 0 )
		  h = d.height - ( insets.top + insets.bottom);
		if( (adjustment & ADJUST_H) != 0 )
		  w = maxWidth;
				  
		if( comp == expandingComponent && alignment == ALIGN_EXPAND )
		  w += xgap;
		int offset = height - h;
				  
		// Across a row, Leading and Trailing constraints mean top and bottom with no orientation
		// flip. Expand fills the full content height.
		if( cons.equalsIgnoreCase( ALIGNMET_EXPAND ) )
		  comp.setBounds( left, top, w, height );
		else if( cons.equalsIgnoreCase( ALIGNMET_START ) ||
		  cons.equalsIgnoreCase( ALIGNMET_LEADING ) )
		  comp.setBounds( left, top, w, h );
		else if( cons.equalsIgnoreCase( ALIGNMET_END ) ||
		  cons.equalsIgnoreCase( ALIGNMET_TRAILING ) )
		  comp.setBounds( left, top+offset, w, h );
		else if( cons.equalsIgnoreCase( ALIGNMET_CENTER ) )
		  comp.setBounds( left, top+offset/2, w, h);
						  
		left += w + agap;
		if( bgap>0) { left++; bgap--; }
	  }
	}
  }
	 
  /**
   * The fields index the name arrays directly, so orientation must stay 0..1, alignment 0..6 and
   * adjustment 0..3.
   */
  public String toString() {
    String s = getClass().getName()
      + "[" + orientationNames[orientation]
            + ",gap=" + gap
            + ",align=" + alignmentNames[alignment]
            + ",adjust=" + adjustmentNames[adjustment]
      + "]";
    return s;
  }

  public static void main( String[] args ) {
    Frame f = new Frame();
    int orient = ORIENTATION_V;
    int adj = ADJUST_NONE;
    String policy = ALIGNMET_SPREAD;
    if( args.length>0 )
      policy = args[0];
    HVLayout lay = new HVLayout( orient, 10, policy, adj );
    f.setLayout( lay );
    f.add( new Button("centered button"), ALIGNMET_CENTER );
    f.add( new Button("right button is widest"), ALIGNMET_END );
    // Added without a constraint, so it is stored as Center.
    f.add( new Button("cent. button") );
    f.add( new Button("left button"), ALIGNMET_START );
    f.add( new Button("big button"), ALIGNMET_EXPAND );
    Button six = new Button("*left button*");
    f.add( six, ALIGNMET_START );
    f.add( new Button("centered button"), ALIGNMET_CENTER );
    f.add( new Button("right button"), ALIGNMET_END );
    // Set after the components are added. This also switches the policy to Expand.
    if( policy.equalsIgnoreCase( ALIGNMET_EXPAND ))
      lay.setExpandingComponent( six );
    f.pack();
    f.setVisible(true);
    System.out.println( "completed " + lay );
  }
	  
  // DATA
  public final static int ORIENTATION_H	= 0x00;
  public final static int ORIENTATION_V	= 0x01;
  /**
   * Indexed by ORIENTATION_H and ORIENTATION_V.
   */
  protected final static String[] orientationNames = {
	   "Horizontal",
	   "Vertical"
  };

  /**
   * Indicates the component sizes should not be adjusted.
   * @see #setAdjustment
   * @see #getAdjustment
   */
  public final static int ADJUST_NONE = 0x00;
  /**
   * Indicates the vertical component size should be adjusted to be constant.
   * @see #setAdjustment
   * @see #getAdjustment
   */
  final static public int ADJUST_V = 0x01;
  /**
   * Indicates the horizontal component size should be adjusted to be constant.
   * @see #setAdjustment
   * @see #getAdjustment
   */
  final static public int ADJUST_H = 0x02;
  /**
   * Indicates the vertical and horizontal component sizes should be adjusted to be constant.
   * @see #setAdjustment
   * @see #getAdjustment
   */
  final static public int ADJUST_HV = 0x03;
  /**
   * Indexed by the adjustment bit mask: 1 is ADJUST_V, 2 is ADJUST_H and 3 is both.
   */
  protected final static String[] adjustmentNames = {
	   "None",
	   "Height",
	   "Width",
	   "Both"
  };

  /**
   * Defines the string constant used identify the component constraint 
   * for <i>Start</i> alignment using a orientation.
   * @see #getConstraint
   * @see #setConstraint
   * @see #setAlignment
   */
  public final static String ALIGNMET_START = "Start";
  /**
   * Defines the string constant used identify the component constraint 
   * for <i>Leading</i> alignment using a orientation.
   * @see #getConstraint
   * @see #setConstraint
   * @see #setAlignment
   */
  public final static String ALIGNMET_LEADING = "Leading";
  /**
   * Defines the string constant used identify the component constraint 
   * for <i>End</i> alignment using a orientation.
   * @see #getConstraint
   * @see #setConstraint
   * @see #setAlignment
   */
  public final static String ALIGNMET_END = "End";
  /**
   * Defines the string constant used identify the component constraint 
   * for <i>Trailing</i> alignment using a orientation.
   * @see #getConstraint
   * @see #setConstraint
   * @see #setAlignment
   */
  public final static String ALIGNMET_TRAILING = "Trailing";
  /**
   * Defines the string constant used identify the component constraint 
   * for <i>Center</i> alignment using a orientation.
   * @see #getConstraint
   * @see #setConstraint
   * @see #setAlignment
   */
  public final static String ALIGNMET_CENTER = "Center";
  /**
   * Defines the string constant used identify the component constraint 
   * for <i>Expand</i> alignment using a orientation.
   * @see #getConstraint
   * @see #setConstraint
   * @see #setAlignment
   */
  public final static String ALIGNMET_EXPAND = "Expand";
  /**
   * Defines the string constant used identify the 
   * <i>Spread</i> alignment policy.
   * @see #setAlignment
   */
  public final static String ALIGNMET_SPREAD = "Spread";
  /**
   * Order must match the ALIGN_* codes 0..6, because setAlignment stores the index.
   */
  protected final static String[] alignmentNames = {
	   ALIGNMET_START,
	   ALIGNMET_END,
	   ALIGNMET_LEADING,
	   ALIGNMET_TRAILING,
	   ALIGNMET_CENTER,
	   ALIGNMET_EXPAND,
	   ALIGNMET_SPREAD
  };

  protected final static int ALIGN_START		= 0x00;
  protected final static int ALIGN_END			= 0x01;
  protected final static int ALIGN_LEADING		= 0x02;
  protected final static int ALIGN_TRAILING		= 0x03;
  protected final static int ALIGN_CENTER		= 0x04;
  protected final static int ALIGN_EXPAND		= 0x05;
  protected final static int ALIGN_SPREAD		= 0x06;

  /**
   * Default gap between components, in pixels.
   */
  protected final static int DEFAULT_GAP		= 5;
	
  /** Component constraints */
  protected HashMap constraints;
  /** Expanding component. */
  protected Component expandingComponent = null;
  /** The maximum width. */
  protected int maxWidth = 0;
  /** The maximum height. */
  protected int maxHeight = 0;
  /** The current orientation. */
  protected int orientation;
  /** The gap between components. */
  protected int gap;
  /** The current alignment. */
  protected int alignment;
  /** The adjustment. */
  protected int adjustment;

}
