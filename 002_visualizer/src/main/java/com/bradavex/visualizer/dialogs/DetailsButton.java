/*
 * A details toggle button for the dialogs' foldable panes. It shows its text before the icon,
 * starts with ICON_UP, and as a PropertyChangeListener switches to ICON_DOWN or ICON_UP as a
 * collapsed flag changes.
 */
package com.bradavex.visualizer.dialogs;

import com.bradavex.visualizer.TextBundle;
import com.bradavex.visualizer.object.swing.icon.ArrowIcon;

import java.awt.Cursor;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JButton;

public class DetailsButton extends JButton implements PropertyChangeListener {

	private static final String DETAILS = TextBundle.getString("00021"); //$NON-NLS-1$

	private static final Icon ICON_DOWN = new ArrowIcon(2);
	private static final Icon ICON_UP = new ArrowIcon(1);

	public DetailsButton() {
		setText(DETAILS);
		setIcon(ICON_UP);
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setHorizontalTextPosition(LEADING);
	}

	/**
	 * Refuses default-button status, so the owning dialog's default stays on its own close or
	 * cancel button.
	 */
	@Override
	public boolean isDefaultCapable() {
		return false;
	}

	public void propertyChange(PropertyChangeEvent event) {
		// The new value must be a Boolean: true (collapsed) shows ICON_DOWN, false shows ICON_UP.
		boolean collapsed = ((Boolean) event.getNewValue()).booleanValue();
		setIcon(collapsed ? ICON_DOWN : ICON_UP);
	}

}
