/*
 * Relays any ChangeEvent from a Swing component, such as a tab selection change, as a
 * PROPERTY_TAB_CHANGED event fired on that same component.
 */
package com.bradavex.visualizer;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class TabChangeListener implements ChangeListener {		
	
	// property
	static final String PROPERTY_TAB_CHANGED = "PROPERTY_TAB_CHANGED";

	@Override
	public void stateChanged(ChangeEvent e) {
		((JComponent)e.getSource()).firePropertyChange(PROPERTY_TAB_CHANGED, false, true); 
	}

}
