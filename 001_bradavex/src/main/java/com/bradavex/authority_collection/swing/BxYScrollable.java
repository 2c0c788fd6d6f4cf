/*
 * Wraps an inner view in a borderless scroll pane with a transparent viewport, and sends
 * components added to the pane into that view. The view follows the viewport width and scrolls
 * only vertically, by a page or by 10 pixels at a time. A hierarchy listener resets the scroll
 * position to the top until the pane is first shown.
 */
package com.bradavex.authority_collection.swing;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.Scrollable;

public class BxYScrollable extends JScrollPane
{
	private JComponent mainPanel;

	class MyView extends BxY implements Scrollable
	{
		@Override
		public boolean getScrollableTracksViewportHeight()
		{
			return false;
		}

		@Override
		public boolean getScrollableTracksViewportWidth()
		{
			// The view is sized to the viewport width, so no horizontal scroll bar appears even
			// though the constructor's policy allows one.
			return true;
		}

		@Override
		public Dimension getPreferredScrollableViewportSize()
		{
			return getPreferredSize();
		}

		@Override
		public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction)
		{
			// One block step scrolls by the full visible height, for example 300 pixels in a 300
			// pixel tall viewport, whatever the orientation.
			return visibleRect.height;
		}

		@Override
		public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction)
		{
			return 10;
		}
	}

	public BxYScrollable()
	{
		super(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		setViewportView(getMainPanel());
		setBorder(null);
		getViewport().setOpaque(false);
		addHierarchyListener(new HierarchyListener()
		{
			@Override
			public void hierarchyChanged(HierarchyEvent e)
			{
				// Keep the view scrolled to the top until the pane is first shown
				if (isShowing())
					removeHierarchyListener(this);
				getVerticalScrollBar().setValue(0);
			}
		});
	}

	public BxYScrollable(Component... components)
	{
		this();
		addAll(components);
	}

	/**
	 * Creates the view on first use and then reuses it, so every add and setEnabled call reaches
	 * the same view that the constructor placed in the viewport.
	 */
	private JComponent getMainPanel()
	{
		if (mainPanel == null)
		{
			mainPanel = new MyView();
		}
		return mainPanel;
	}

	/**
	 * Components go into the inner view, not the scroll pane's own children; the argument is
	 * returned, as Container.add does.
	 */
	@Override
	public Component add(Component component)
	{
		getMainPanel().add(component);

		return component;
	}

	public void addAll(Component... components)
	{
		for (Component component : components)
			add(component);
	}

	/**
	 * Passes the enabled state to the inner view so its content follows the pane.
	 */
	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		getMainPanel().setEnabled(enabled);
	}

}
