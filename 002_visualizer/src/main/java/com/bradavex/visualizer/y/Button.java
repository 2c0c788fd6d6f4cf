/*
 * Action-driven button at least 75 pixels wide whose preferred, minimum and maximum sizes are the
 * same, so box layouts neither stretch nor shrink it.
 */
package com.bradavex.visualizer.y;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.Action;
import javax.swing.JButton;

public class Button extends JButton {

	private int MIN_WIDTH = 75;

	public Button(Action action) {
		super(action);
		setMargin(new Insets(1, 1, 2, 1));
		Dimension dimensionPreferredSize = getPreferredSize();
		if (dimensionPreferredSize.width < MIN_WIDTH) {
			dimensionPreferredSize.width = MIN_WIDTH;
		}
		setPreferredSize(dimensionPreferredSize);
		setMinimumSize(dimensionPreferredSize);
		setMaximumSize(dimensionPreferredSize);
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Keeps the action in step, so other controls bound to the same action change too.
		getAction().setEnabled(enabled);
	}
}
