/*
 * Scroll pane around a vertical box: components added here go into the inner view panel, which
 * follows the viewport width so scrolling happens vertically. Until the pane first shows, each
 * hierarchy change puts the vertical scroll bar back at the top.
 */
package com.bradavex.visualizer.y;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.Scrollable;

@SuppressWarnings("serial")
public class BxYScrollable extends JScrollPane {

	class MyView extends BxY implements Scrollable {
		
		MyView() { super(); }
		
	    public boolean getScrollableTracksViewportHeight()  {
	    	return false; 
	    }
	 
	    public boolean getScrollableTracksViewportWidth()   {
	    	// Tracking the width makes the view as wide as the viewport, so children are laid out
	    	// to fit instead of scrolling sideways.
	    	return true; 
	    }
	 
	    public Dimension getPreferredScrollableViewportSize() {
	    	return getPreferredSize();
	    }

	    /**
	     * A block scroll moves one visible page; a unit scroll moves 10 pixels.
	     */
	    public int getScrollableBlockIncrement(Rectangle visibleRect,  int orientation, int direction) {
	    	return visibleRect.height;
	    }
	    
	    public int getScrollableUnitIncrement(Rectangle visibleRect,   int orientation, int direction) {
	    	return 10;
	    }
	}

	private JComponent mainPanel;
	
	public BxYScrollable() {
		super(VERTICAL_SCROLLBAR_AS_NEEDED, HORIZONTAL_SCROLLBAR_AS_NEEDED);
		setViewportView(getMainPanel());
		setBorder(null);
		
		addHierarchyListener(new HierarchyListener() {
			public void hierarchyChanged(HierarchyEvent e) {
				// The reset runs on every hierarchy change; once showing, the listener removes
				// itself but still resets this last time.
				if (isShowing())
					BxYScrollable.this.removeHierarchyListener(this);
				BxYScrollable.this.getVerticalScrollBar().setValue(0);
			}
		});
	}
	
	public BxYScrollable(Component...components) {
		this();
		addAll(components);
	}
	
	@Override
	public Component add(Component component) {
		// Routes single-argument add to the view panel instead of the scroll pane itself.
		getMainPanel().add(component);
		return component;
	}
	
	public void addAll(Component...components) {
		for (Component component : components) {
			add(component);
		}
	}
	
	private JComponent getMainPanel() {
		if (mainPanel == null)
			mainPanel = new MyView();
		return mainPanel;
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		getMainPanel().setEnabled(enabled);
	}
}
