package com.bradavex.visualizer.util.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import org.apache.commons.collections.Closure;

/**
 * <p>Helpful methods that relate to the Java Swing Component.</p>
 */

public abstract class Components {

	/**
	 *	<p>Removes a component from its parent container while keeping the parents
	 *	   size unchanged. The component is replaced by a {@link Box#createRigidArea
	 *	   rigid area} of {@link Component#getSize the components size} represented in the
	 *	   BoxLayout.</p>
	 *
	 *	@param component	the component to be removed
	 */
	public static void remove(Component component) {

		// A component with no parent is left alone and nothing is added.
		Container parent = component.getParent();
		if (parent == null) return;

		int index = indexOf(component);
		parent.remove(component);
		// The rigid area is inserted at the removed component's former position. Its size is read
		// from the component after removal, so it is
		// the last laid-out size.
		parent.add(Box.createRigidArea(component.getSize()), index);

	}

	/**
	 *	<p>For the given components the x value of the preferred size will be
	 *	   adjusted to the greatest value within the components.</p>
	 *
	 *	@param components	array of components whose preferred sizes x value
	 *						is to be adjusted.
	 */
	public static void adjustX(JComponent[] components) {
		adjustX(components, true);
	}
	
	/**
	 *	<p>For the given components the y value of the preferred size will be
	 *	   adjusted to the greatest value within the components.</p>
	 *
	 *	@param components	array of components whose preferred sizes y values
	 *						are to be adjusted.
	 */
	public static void adjustY(JComponent[] components) {
		adjustY(components, true);
	}
	
	/**
	 *	<p>For the given components the x value of the preferred size will be
	 *	   adjusted to either the greatest or smallest value within the components.</p>
	 *
	 *	@param components	array of components whose preferred size x values
	 *						are to be adjusted.
	 *	@param greatest		whether to adjust the x value to the greatest or smallest
	 *						value of the component preferred sizes x values.
	 */
	public static void adjustX(JComponent[] components, boolean greatest) {
		
		// For greatest the scan starts at 0, so the result is never negative. For smallest it
		// starts at Integer.MAX_VALUE. With an empty array nothing is set. Every entry is
		// dereferenced here, so the array must hold no nulls. Example: widths 80, 120 and 95 give
		// 120 for greatest and 80 for smallest.
		int size = greatest ? 0 : Integer.MAX_VALUE;
		for (int i=0; i < components.length; i++) {
			int width = components[i].getPreferredSize().width;
			if (greatest) {
				if (width > size) size = width;
			} else {
				if (width < size) size = width;
			}
		}

		adjustX(components, size);

	}

	/**
	 *	<p>For the given components the y value of the preferred size will be
	 *	   adjusted to either the greatest or smallest value within the components.</p>
	 *
	 *	@param components	array of components whose preferred size y values
	 *						are to be adjusted.
	 *	@param greatest		whether to adjust the y value to the greatest or smallest
	 *						value of the component preferred sizes y values.
	 */
	public static void adjustY(JComponent[] components, boolean greatest) {

		int size = greatest ? 0 : Integer.MAX_VALUE;
		for (int i=0; i < components.length; i++) {
			int height = components[i].getPreferredSize().height;
			if (greatest) {
				if (height > size) size = height;
			} else {
				if (height < size) size = height;
			}
		}

		adjustY(components, size);

	}	
	
	/**
	 *	<p>For the given components the x value of the preferred size will be
	 *	   adjusted to the given value.</p>
	 *
	 *	@param components	array of components whose preferred sizes x value
	 *						is to be adjusted.
	 */
	public static void adjustX(JComponent[] components, int x) {
		for (int i=0; i < components.length; i++) {
			// Null entries are skipped. Only the width changes and the current preferred height is
			// kept. Once set, the preferred size no longer follows later content changes.
			if (components[i] != null) components[i].setPreferredSize(new Dimension(x, components[i].getPreferredSize().height));
		}
	}
	
	/**
	 *	<p>For the given components the y value of the preferred size will be
	 *	   adjusted to the given value.</p>
	 *
	 *	@param components	array of components whose preferred sizes y value
	 *						is to be adjusted.
	 */
	public static void adjustY(JComponent[] components, int y) {
		for (int i=0; i < components.length; i++) {
			// Null entries are skipped. Only the height changes and the current preferred width is
			// kept.
			if (components[i] != null) components[i].setPreferredSize(new Dimension(components[i].getPreferredSize().width, y));
		}
	}	
	
	/**
	 *	<p>Sets a titled border for the given component with inisdes certain distances.</p>
	 *
	 *	@param component	the components whose border is to be set.
	 *	@param title		the title of the border.
	 */
	public static void setStandardTitledBorder(JComponent component, String title) {

		setTitledBorder(component, title);
		// The title is added first and the empty insets second, so the spacing ends up inside the
		// titled border.
		setInsets(component, new Insets(0,5,5,5));

	}

	/**
	 *	<p>Surrounds the border of the given component with internal spacing.</p>
	 *
	 *	@param component	the component that is to receive some internal space.
	 *	@param insets		the internal space to be added to the components border.
	 */
	public static void setInsets(JComponent component, Insets insets) {
		
		Border emptyBorder = BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right);
		// The existing border becomes the outer layer and the new one the inner layer. Repeated
		// calls keep nesting layers rather than replacing them.
		component.setBorder(BorderFactory.createCompoundBorder(component.getBorder(), emptyBorder));

	}

	/**
	 *	<p>Sets a titled border with provided title onto the given component.</p>
	 *
	 *	@param component	the component that is to have the new border.
	 *	@param title		the title of the new border that is to be added
	 *						to the components border.
	 */
	public static void setTitledBorder(JComponent component, String title) {
		Border newBorder = BorderFactory.createTitledBorder(title);
		component.setBorder(BorderFactory.createCompoundBorder(component.getBorder(), newBorder));
	}

	/**
	 *	<p>Loops through all subcomponents of the given component and calls given
	 *	   {@link Closure} objects {@link Closure#execute method} against given
	 *	   component and all of its components.</p>
	 *
	 *	@param component	the component whose subcomponents (and itself) the given
	 *						closure should be run against.
	 *	@param closure		the closure which receives the component and whose body
	 *						is executed against the passed in component.
	 */
	public static void forAllDo(JComponent component, final Closure closure) {

		// The closure runs on a parent before its children. Children that are not JComponents, and
		// everything below them, are never visited.
		closure.execute(component);

		Component[] components = component.getComponents();
		for (int i=0; i < components.length; i++) {
			if (components[i] instanceof JComponent) forAllDo((JComponent) components[i], closure);
		}

	}
	
	/**
	 *	<p>Sets the passed component and all its subcomponents to the passed in
	 *	   enabled state (as denoted by passed in boolean).</p>
	 *
	 *   @param component	those component (and all its subcomponents) that are
	 *						to have the enabled property set on them.
	 *   @param b			the boolean value that is to be input into the
	 *						setEnabled method.
	 *
	 *	 @see JComponent#setEnabled(boolean)
	 *	 @see Component#setEnabled(boolean)
	 */
	public static void setEnabled(JComponent component, final boolean b) {
		
		Closure c = new Closure() {
			public void execute(Object o) {
				((JComponent) o).setEnabled(b);
			}
		};

		forAllDo(component, c);

	}

	/**
	 *	<p>Returns the content pane of the dialog or frame that contains the
	 *	   passed in component, or null if there is none.</p>
	 *
	 *	@param component	the component whose containing content pane we want
	 *						to retrieve.
	 */
	public static Container contentPaneForComponent(JComponent component) {

		// Null when the component is not in a window. Windows that are neither JDialog nor JFrame
		// also yield null.
		Window window = SwingUtilities.windowForComponent(component);
		
		if (window instanceof JDialog) {
			return ((JDialog) window).getContentPane();
		} else if (window instanceof JFrame) {
			return ((JFrame) window).getContentPane();
		}

		return null;
		
	}

	/**
	 *	<p>Returns the subcomponent that has the unique passed in name. If name
	 *	   is not found passed in component is returned.</p>
	 *
	 *	@param component	the component whose subcomponents are to be searched.
	 *	@param name			the component name that is to be searched for.
	 */
	public static JComponent componentForName(JComponent component, String name) {

		System.out.println(component.getName());

		// name must not be null. A component without a name never matches.
		if (name.equals(component.getName())) {
			return component;
		}

		Component[] components = component.getComponents();
		for (int i=0; i < components.length; i++) {
			if (components[i] instanceof JComponent) {
				JComponent found = componentForName((JComponent) components[i], name);
				// The recursive call returns the child itself when nothing matches below it, so
				// the name is checked again to tell a real match from that fallback. The first
				// match in depth-first child order wins.
				if (name.equals(found.getName())) return found;
			}
		}

		// When nothing is found the passed component is returned, so callers must compare its name
		// to detect a miss.
		return component;

	}

	/**
	 *	<p>For instances where the preferred size of a component does not cover
	 *	   the minimum size the preerred size is increased to at least bring
	 *	   the preferred size up to the passed in minimal dimension.</p>
	 *
	 *	@param component	the component whose size is to be possibly resized.
	 *	@param minimal		the minimum size that the preferred size is to
	 *						be set to if the preferred size is currently 
	 *						smaller than minimal dimension.
	 */
	public static void maximiseUpMinimal(JComponent component, Dimension minimal) {

		Dimension newDimension = component.getPreferredSize();

		// Each axis is raised on its own. Example: preferred 100x20 with minimal 150x25 gives
		// 150x25, and preferred 200x30 stays 200x30. The preferred size is set in every case,
		// which fixes it from then on.
		if (newDimension.height < minimal.height) newDimension.height = minimal.height;
		if (newDimension.width < minimal.width) newDimension.width = minimal.width;

		component.setPreferredSize(newDimension);

	}

	public static void addPopupMenu(JComponent component, final JPopupMenu popupMenu) {

		class MyMouseListener extends MouseAdapter {
			public void mousePressed(MouseEvent e) {
				// Both press and release are checked because platforms differ in which of the two
				// reports the popup trigger.
				if (e.isPopupTrigger()) showPopupMenu(e);
			}
			public void mouseReleased(MouseEvent e) {
				if (e.isPopupTrigger()) showPopupMenu(e);
			}
			private void showPopupMenu(MouseEvent e) {
				popupMenu.show(e.getComponent(), e.getX(), e.getY());
			}

		};

		MyMouseListener mouseListener = new MyMouseListener();

		component.addMouseListener(mouseListener);
		// The parent is checked only at call time, so the component must already sit in a
		// viewport. Clicks on the viewport area outside the component then also open the menu,
		// placed relative to the viewport.
		if (component.getParent() instanceof JViewport) component.getParent().addMouseListener(mouseListener);

	}
	
	/**
	 *	<p>Adds keyboard handling for escape and enter keys to the passed
	 *	   in component.</p>
	 */
	public static void addEnterEscapeFeatures(final JComponent component) {
		addEnterFeature(component);
		addEscapeFeature(component);
	}
	
	/**
	 *	<p>Adds keyboard handling for tab key to the passed in component.</p>
	 */
	public static void addTabFeature(JComponent component) {

		final KeyStroke TAB_STROKE = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0);
		
		ActionListener kbdListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Fires only while the component itself has focus, and moves focus to the next
				// component in traversal order.
				component.transferFocus();
			}
		};

		component.registerKeyboardAction(
			kbdListener,
			TAB_STROKE,
			JComponent.WHEN_FOCUSED
		);

	}

	/**
	 *	<p>Adds keyboard handling for enter key to the passed in component.</p>
	 */
	public static void addEnterFeature(final JComponent component) {

		final KeyStroke ENTER_STROKE = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
		
		ActionListener kbdListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Window window = SwingUtilities.windowForComponent(component);
				if (window == null) return;
				// Nothing happens when the root pane has no default button. Windows other than
				// JDialog or JFrame ignore Enter.
				if (window instanceof JDialog && ((JDialog) window).getRootPane().getDefaultButton() != null) {
					((JDialog) window).getRootPane().getDefaultButton().doClick();
				} else if (window instanceof JFrame && ((JFrame) window).getRootPane().getDefaultButton() != null) {
					((JFrame) window).getRootPane().getDefaultButton().doClick();
				}
			}
		};

		component.registerKeyboardAction(
			kbdListener,
			ENTER_STROKE,
			JComponent.WHEN_FOCUSED
		);

	}

	/**
	 *	<p>Adds keyboard handling for escape key to the passed in component.</p>
	 */
	public static void addEscapeFeature(final JComponent component) {

		final KeyStroke ESCAPE_STROKE = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);

		ActionListener kbdListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Window window = SwingUtilities.windowForComponent(component);
				if (window == null) return;
				// The binding is removed before disposing, so a later Escape on this component no
				// longer closes a window.
				component.unregisterKeyboardAction(ESCAPE_STROKE);
				window.dispose();
			}
		};

		component.registerKeyboardAction(
			kbdListener,
			ESCAPE_STROKE,
			JComponent.WHEN_FOCUSED
		);

	}

	/**
	 *	<p>Returns the position to the passed in component in its components
	 *	   container.</p>
	 *
	 *	@param component	the component whoose position is to be determined
	 *						from the parent.
	 *
	 *	@return component	the zero based index of the component within its
	 *						parent component. 
	 */
	public static int indexOf(Component component) {

		// The component must have a parent. The result is -1 only when it is not among the
		// parent's children.
		Container parent = component.getParent();
		Component[] components = parent.getComponents();

		for (int i=0; i < components.length; i++) {
			if (components[i] == component) return i;
		}

		return -1;
	}

	/**
	 *	<p>Retrieves the next sibling component of the passed in component.</p>
	 *
	 *	@param component	the component whoose sibling is to be retrieved.
	 *
	 *	@return component	the next sibling component to the passed in compoennt
	 *						as found in the components parent.
	 */
	public static Component getNext(Component c) {

		Container parent = c.getParent();
		Component[] components = parent.getComponents();

		// The last child continues with the next sibling of its parent, climbing as far as needed.
		// Example: for children [a, b, c], getNext(b) is c and getNext(c) is the container's next
		// sibling. A component that is last at every level up to a root reaches a null parent.
		if (components[components.length-1] == c) return getNext(parent);
		return components[indexOf(c)+1];

	}

	/**
	 *	<p>Locks the height of passed in component to its current preferred height
	 *	   so that when component grows in width it wiill not increase in height
	 *	   for Layout manager of passed in component.</p>
	 *
	 *	@param component	the component whose height is to be locked.
	 */
	public static void lockHeight(JComponent component) {
		
		// Short.MAX_VALUE leaves the width effectively unbounded for layouts that honour maximum
		// size, such as BoxLayout. The height is the preferred height at call time and does not
		// follow later changes.
		component.setMaximumSize(new Dimension(Short.MAX_VALUE, component.getPreferredSize().height));

	}

	/**
	 *	<p>Locks the width of passed in component to its current preferred width
	 *	   so that when component grows in height it wiill not increase in width
	 *	   for Layout manager of passed in component.</p>
	 *
	 *	@param component	the component whose width is to be locked.
	 */
	public static void lockWidth(JComponent component) {
		
		// The width is the preferred width at call time. Short.MAX_VALUE leaves the height
		// effectively unbounded.
		component.setMaximumSize(new Dimension(component.getPreferredSize().width, Short.MAX_VALUE));

	}

}
