/*
 * A vertical split pane that can fold away its bottom component. Once the pane has been shown,
 * toggle collapses it by hiding the divider and shrinking the preferred height, or expands it by
 * restoring both. Each toggle flips the flag and fires PROPERTY_COLLAPSED. A hierarchy listener
 * applies the initial state on first display, and a resize listener keeps the divider at the
 * bottom while collapsed.
 */
package com.bradavex.visualizer.object.swing.splitpane;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

import javax.swing.JSplitPane;

public class FoldSplitPane extends JSplitPane {

	public static final String PROPERTY_COLLAPSED = "PROPERTY_COLLAPSED";

	/**
	 * Divider size and removed height are saved on collapse so that expand can restore them.
	 */
	int dividerSize;
	int delta;

	private boolean collapsed = false;

	private boolean shown = false;

	double InitialDividerLocation = .5;

	public FoldSplitPane() {
		super(JSplitPane.VERTICAL_SPLIT);
		init();
	}

	public FoldSplitPane(boolean newContinuousLayout) {
		super(JSplitPane.VERTICAL_SPLIT, newContinuousLayout);
		init();
	}

	public FoldSplitPane(boolean newContinuousLayout, Component newLeftComponent, Component newRightComponent) {
		super(JSplitPane.VERTICAL_SPLIT, newContinuousLayout, newLeftComponent, newRightComponent);
		init();
	}

	public FoldSplitPane(Component newLeftComponent, Component newRightComponent) {
		super(JSplitPane.VERTICAL_SPLIT, newLeftComponent, newRightComponent);
		init();
	}

	private void init() {

		addComponentListener(new ComponentAdapter() {

			public void componentResized(ComponentEvent ce) {

				if (isCollapsed()) {
					// A location of 1.0 pins the divider to the far end, so the bottom component
					// gets no space.
					setDividerLocation(1d);
				}
			}
		});

		addHierarchyListener(new HierarchyListener() {

			public void hierarchyChanged(HierarchyEvent event) {
				if (isShowing()) {
					// The listener removes itself on first display, so the initial state is
					// applied only once.
					removeHierarchyListener(this);
					shown = true;
					if (isCollapsed()) {
						delta = getBottomComponent().getPreferredSize().height;
						dividerSize = getDividerSize();
						setDividerSize(0);
					} else {
						setDividerLocation(InitialDividerLocation);
					}
				}
			}
		});

	}

	public void toggle() {

		// Before the first show, only the flag flips and the hierarchy listener applies the state.
		if (isShowing() || shown) {
			if (isCollapsed()) {
				expand();
			} else {
				collapse();
			}
		}

		collapsed = !collapsed;
		firePropertyChange(PROPERTY_COLLAPSED, !collapsed, collapsed);
	}

	private void collapse() {

		dividerSize = getDividerSize();
		setDividerSize(0);
		// E.g. a 120-pixel bottom component and a 5-pixel divider give a delta of 125, so a
		// 400-pixel-high pane asks for 275.
		delta = getBottomComponent().getHeight() + dividerSize;
		setPreferredSize(new Dimension(getWidth(), getHeight() - delta));
	}

	private void expand() {

		setDividerSize(dividerSize);
		setPreferredSize(new Dimension(getWidth(), getHeight() + delta));
	}

	public boolean isCollapsed() {
		return collapsed;
	}

	public void setInitialDividerLocation(double initialDividerLocation) {
		this.InitialDividerLocation = initialDividerLocation;
	}
}
