/*
 * Vertical box: after the Bx constructor adds the children, init installs a Y-axis BoxLayout, so
 * children stack top to bottom.
 */
package com.bradavex.visualizer.y;

import java.awt.Component;

import javax.swing.BoxLayout;
import javax.swing.border.Border;

/**
 * Box built with vertical layout
 */
public class BxY extends Bx {

	public BxY(Border border) {
		super(border);
		init();
	}
	
	public BxY(Component... components) {
		super(components);
		init();
	}
	
	public BxY(Border border, Component... components) {
		super(border, components);
		init();
	}
	
	private void init() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	}
}
