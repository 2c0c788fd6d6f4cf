/*
 * Horizontal box: each constructor runs the Bx constructor, which adds the children, and then
 * installs an X-axis BoxLayout.
 */
package com.bradavex.visualizer.y;

import java.awt.Component;

import javax.swing.BoxLayout;
import javax.swing.border.Border;

/**
 * Box built with horizontal layout
 */
@SuppressWarnings("serial")
public class BxX extends Bx {

	public BxX(Border border) {
		super(border);
		init();
	}
	
	public BxX(Component... components) {
		super(components);
		init();
	}
	
	public BxX(Border border, Component... components) {
		super(border, components);
		init();
	}
	
	private void init() {
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
	}
}
