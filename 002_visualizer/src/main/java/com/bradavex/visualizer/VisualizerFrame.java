/*
 * Standalone main window that hosts a VisualizerPanel under a menu bar with two menus. Menu
 * choices are not acted on here: actionPerformed maps each item to a PROPERTY_PREFERENCES,
 * PROPERTY_ABOUT, PROPERTY_UPDATE or PROPERTY_EXIT property change, which outside listeners
 * handle. Closing the window clicks the exit item, so it too only fires PROPERTY_EXIT, and the
 * frame stays open until a listener reacts, for example by calling exit. Menus and items are
 * created lazily by their getters, which init reaches through getMyMenuBar.
 */
package com.bradavex.visualizer;

import com.bradavex.visualizer.core.Loader;
import com.bradavex.visualizer.util.swing.Components;
import com.bradavex.visualizer.util.swing.Windows;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Map;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/** A standalone application */
public class VisualizerFrame extends JFrame implements ActionListener, PropertyChangeListener {

    /* --- properties --- */
    
    public static final String PROPERTY_UPDATE = "PROPERTY_UPDATE";
	/**
	 * Names of the property changes fired by menu choices; each fires with old false and new true,
	 * so listeners receive every choice.
	 */
	public static final String PROPERTY_PREFERENCES = "PROPERTY_PREFERENCES";
	public static final String PROPERTY_ABOUT = "PROPERTY_ABOUT";
	public static final String PROPERTY_EXIT = "PROPERTY_EXIT";
	
	/* --- members --- */

    // menu items

	private JMenuBar menuBar = null;
    /**
     * Each is built on first use by the matching getter, so read these fields only through the
     * getters.
     */
    private JMenu fileMenu;
	private JMenu helpMenu;
	private JMenuItem exitMenuItem;
	private JMenuItem preferencesMenuItem;
	private JMenuItem aboutMenuItem;
    private JMenuItem updateMenuItem;

	// other

	private VisualizerPanel visualizerPanel;

	/* --- accessors --- */

	public VisualizerPanel getVisualizerPanel() {
		return visualizerPanel;
	}

	/* --- constructors --- */

	public VisualizerFrame(boolean includeDrillDownAction, boolean includeAggregateAction) {
		visualizerPanel = new VisualizerPanel(includeDrillDownAction, includeAggregateAction, false);
		init();
	}

	public VisualizerFrame(boolean includeDrillDownAction, boolean includeAggregateAction, boolean includeDrillTable) {
		visualizerPanel = new VisualizerPanel(includeDrillDownAction, includeAggregateAction, includeDrillTable);
		init();
	}

	public VisualizerFrame(Loader loader, boolean includeDrillDownAction, boolean includeAggregateAction) {
		visualizerPanel = new VisualizerPanel(includeDrillDownAction, includeAggregateAction, false);
		// Unlike the other constructors, this one opens the application from the loader before
		// init adds the panel to the frame.
		visualizerPanel.openApplication(loader);
		init();
	}

	public VisualizerFrame(Properties properties, boolean includeDrillDownAction, boolean includeAggregateAction) {
		// The properties go to the panel's constructor rather than to openApplication.
		visualizerPanel = new VisualizerPanel(properties, includeDrillDownAction, includeAggregateAction, false);
		init();
	}
	
	public VisualizerFrame(Map filterMap, boolean includeDrillDownAction, boolean includeAggregateAction) {
		visualizerPanel = new VisualizerPanel(filterMap, includeDrillDownAction, includeAggregateAction, false);
		init();
	}

    /* --- members --- */

	/** initializes frame */
	private void init() {

		// state
		Components.setInsets((JComponent) getContentPane(), new Insets(0, 0, 0, 0));

		// appearance
		setTitle("Visualizer");
		setJMenuBar(getMyMenuBar());
		// Closing is routed through the exit menu item by the listener below instead of disposing
		// the frame.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				getExitMenuItem().doClick();
			}
		});

		// listen to visualizer property change
		visualizerPanel.addPropertyChangeListener("PROPERTY_TITLE", this);
		getContentPane().add(visualizerPanel);

		// size and location
		Windows.sizeRelativeToDesktop(this, 80, 85);
		// Loaded from the classpath, so the image must sit at this path alongside the classes.
		setIconImage(new ImageIcon(getClass().getResource("/com/bradavex/visualizer/images/windowImage.png")).getImage());
		setLocationRelativeTo(null);

	}

	/** disposes the frame, then closes the visualizer panel in a separate thread */
	public void exit() {
		dispose();
		// The frame disappears at once while the panel's close runs on a new thread, off the event
		// thread.
		new Thread() {
			public void run() {
				visualizerPanel.close();
			}
		}.start();
	}

	private JMenuBar getMyMenuBar() {
		if (menuBar == null) {
			menuBar = new JMenuBar();
			menuBar.add(getFileMenu());
			menuBar.add(getHelpMenu());
		}
		return menuBar;
	}

	private JMenu getFileMenu() {
		if (fileMenu == null) {
			// Preferences comes before Exit; the text for menus and items is looked up by key from
			// TextBundle.
			fileMenu = new JMenu(TextBundle.getString("00002"));
			fileMenu.add(getPreferencesMenuItem());
			fileMenu.add(getExitMenuItem());
		}
		return fileMenu;
	}

	private JMenu getHelpMenu() {
		if (helpMenu == null) {
			helpMenu = new JMenu();
			helpMenu.setText(TextBundle.getString("00001"));
			helpMenu.add(getUpdateMenuItem());
			helpMenu.add(getAboutMenuItem());
		}
		return helpMenu;
	}

	private JMenuItem getExitMenuItem() {
		if (exitMenuItem == null) {
			exitMenuItem = new JMenuItem(TextBundle.getString("00008"));
			exitMenuItem.addActionListener(this);
		}
		return exitMenuItem;
	}

	private JMenuItem getPreferencesMenuItem() {
		if (preferencesMenuItem == null) {
			preferencesMenuItem = new JMenuItem(TextBundle.getString("00120") + "...");
			preferencesMenuItem.addActionListener(this);
		}
		return preferencesMenuItem;
	}

	/**
	 * Public, unlike the other item getters, so outside code can reach the About item.
	 */
	public JMenuItem getAboutMenuItem() {
		if (aboutMenuItem == null) {
			aboutMenuItem = new JMenuItem(TextBundle.getString("00020"));
			aboutMenuItem.addActionListener(this);
		}
		return aboutMenuItem;
	}

    private JMenuItem getUpdateMenuItem() {
        if (updateMenuItem == null) {
            updateMenuItem = new JMenuItem(TextBundle.getString("00102"));
            updateMenuItem.addActionListener(this);
        }
        return updateMenuItem;
    }

	/* --- events --- */

	public void actionPerformed(ActionEvent e) {
		// The getters return the cached items, so identity comparison matches the source of each
		// click.
		if (e.getSource() == getPreferencesMenuItem())
			firePropertyChange(PROPERTY_PREFERENCES, false, true);
		else if (e.getSource() == getAboutMenuItem())
			firePropertyChange(PROPERTY_ABOUT, false, true);
		else if (e.getSource() == getUpdateMenuItem())
			firePropertyChange(PROPERTY_UPDATE, false, true);
		else if (e.getSource() == getExitMenuItem())
			firePropertyChange(PROPERTY_EXIT, false, true);
	}

	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals("PROPERTY_TITLE"))
			;
	}

}
