/*
 * Typed getters and setters over the standard Action value table, so callers read and write the
 * name, small icon, descriptions, default flag and accelerator without casting. Each setter stores
 * under the matching Action key, and putValue fires the property change that bound buttons and
 * menus follow.
 */
package com.bradavex.visualizer.y;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

@SuppressWarnings("all")
public abstract class BasicAbstractAction extends AbstractAction {

	public BasicAbstractAction() {
	}

	public BasicAbstractAction(String name, Icon icon) {
		super(name, icon);
	}

	public BasicAbstractAction(String name) {
		super(name);
	}

	public void setName(String name) {
		putValue(Action.NAME, name);
	}

	public void setSmallIcon(Icon icon) {
		putValue(Action.SMALL_ICON, icon);
	}

	public void setShortDescription(String text) {
		putValue(Action.SHORT_DESCRIPTION, text);
	}

	public void setLongDescription(String text) {
		putValue(Action.LONG_DESCRIPTION, text);
	}

	public void setDefault(boolean isDefault) {
		putValue(Action.DEFAULT, isDefault);
	}
	
	public void setAcceleratorKey(KeyStroke keyStroke) {
		putValue(Action.ACCELERATOR_KEY, keyStroke);
	}

	public String getName() {
		return (String)getValue(Action.NAME);
	}

	public Icon getSmallIcon() {
		return (Icon)getValue(Action.SMALL_ICON);
	}

	public String getShortDescription() {
		return (String)getValue(Action.SHORT_DESCRIPTION);
	}

	public String getLongDescription() {
		return (String)getValue(Action.LONG_DESCRIPTION);
	}

	/**
	 * Comparing with Boolean.TRUE makes an unset DEFAULT value, which is null, read as false
	 * instead of failing on unboxing.
	 */
	public boolean isDefault() {
		return Boolean.TRUE.equals(getValue(Action.DEFAULT));
	}

	public KeyStroke getAcceleratorKey() {
		return (KeyStroke)getValue(Action.ACCELERATOR_KEY);
	}

}
