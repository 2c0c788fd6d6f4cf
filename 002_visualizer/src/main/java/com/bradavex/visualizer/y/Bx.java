/*
 * Panel base for the box classes: constructors set the border and add the children, then each
 * subclass installs its BoxLayout axis after this constructor returns. setEnabled passes the state
 * to every direct child.
 */
package com.bradavex.visualizer.y;

import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * Box built with vertical or horizontal box layout
 */
@SuppressWarnings("serial")
public abstract class Bx extends JPanel {

	public Bx(Border border) {
		setBorder(border);
	}
	
	public Bx(Border border, Component... components) {
		this(border);
		addAll(components);
	}
			
	public Bx(Component... components) {
		addAll(components);
	}

	public void addAll(Component...components) {
		for (Component component : components) {
			add(component);
		}
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		for (int i = 0; i < getComponentCount(); i++) {
			getComponent(i).setEnabled(enabled);
		}
	}	
}
