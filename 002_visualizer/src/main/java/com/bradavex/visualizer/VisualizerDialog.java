/*
 * Modal dialog that hosts a VisualizerPanel filling its content pane. Each constructor builds the
 * panel with its own options or filter map, then runs init. The constructors given properties call
 * openApplication only after init has added the panel. Closing the window runs exit, which
 * disposes the dialog at once and closes the panel on a background thread.
 */
package com.bradavex.visualizer;

import com.bradavex.visualizer.util.swing.Components;
import com.bradavex.visualizer.util.swing.Windows;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Map;
import java.util.Properties;

import javax.swing.JComponent;
import javax.swing.JDialog;

public class VisualizerDialog extends JDialog implements PropertyChangeListener {

	/* --- members --- */

	VisualizerPanel visualizerPanel;

	/* --- accessors --- */

	public VisualizerPanel getVisualizerPanel() {
		return visualizerPanel;
	}

	/* --- constructors --- */

	public VisualizerDialog() {
		super();
		// The drill-down, aggregate and drill-table options are off unless the owner constructor
		// passes them.
		visualizerPanel = new VisualizerPanel(false, false, false);
		init();
	}

	public VisualizerDialog(Dialog owner, boolean includeDrillDownAction, boolean includeAggregateAction, boolean includeDrillTable) {
		super(owner);
		visualizerPanel = new VisualizerPanel(includeDrillDownAction, includeAggregateAction, includeDrillTable);
		init();
	}

	public VisualizerDialog(Dialog owner, Properties properties) {
		super(owner);
		visualizerPanel = new VisualizerPanel(false, false, false);
		init();
		visualizerPanel.openApplication(properties);
	}

	public VisualizerDialog(Frame owner, Properties properties) {
		super(owner);
		visualizerPanel = new VisualizerPanel(false, false, false);
		init();
		visualizerPanel.openApplication(properties);
	}
	
	public VisualizerDialog(Dialog owner, Map filterMap) {
		super(owner);
		visualizerPanel = new VisualizerPanel(filterMap, false, false, false);
		init();
	}

	public VisualizerDialog(Frame owner, Map filterMap) {
		super(owner);
		visualizerPanel = new VisualizerPanel(filterMap, false, false, false);
		init();
	}

	public VisualizerDialog(Frame owner, Properties properties, Map filterMap) {
		super(owner);
		visualizerPanel = new VisualizerPanel(filterMap, false, false, false);
		init();
		visualizerPanel.openApplication(properties);
	}

	/* --- members --- */

	/** initializes dialog */
	private void init() {

		// state
		Components.setInsets((JComponent) getContentPane(), new Insets(0, 0, 0, 0));

		// appearance
		setTitle("Visualizer");
		setModal(true);
		// 0 is DO_NOTHING_ON_CLOSE, so the window closes only through the listener below calling
		// exit.
		setDefaultCloseOperation(0); // do nothing

		// register window listener
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				exit();
			}
		});

		// listen to visualizer property change
		visualizerPanel.addPropertyChangeListener("PROPERTY_TITLE", this);
		getContentPane().add(visualizerPanel);

		// set size and location
		Windows.sizeRelativeToDesktop(this, 95, 90);
		// A null reference centers the dialog on the screen.
		setLocationRelativeTo(null);

	}

	/** disposes the dialog, then closes the visualizer panel in a separate thread */
	void exit() {
		// Disposing first hides the dialog, and because it is modal this also releases the caller
		// blocked in setVisible, before the panel's close finishes on its own thread.
		dispose();
		new Thread() {
			public void run() {
				visualizerPanel.close();
			}
		}.start();
	}

	/* --- events --- */

	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals("PROPERTY_TITLE"))
			;
	}

}
