/*
 * Scrolling JTabbedPane whose custom UI recolours each tab just before its background is painted.
 * The selected tab gets the colours a subclass returns from getSelectedBackground and
 * getSelectedForeground. Every other tab gets the look-and-feel tab background with black text.
 */
package com.bradavex.visualizer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JTabbedPane;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

public abstract class ColoredTabbedPane extends JTabbedPane {


    static {
        // This changes the shared UIManager defaults, so it affects every tabbed pane whose UI is
        // installed after this class loads, not only this one.
        UIManager.put("TabbedPane.tabInsets", new Insets(3,5,3,5));
    }

    class MyTabbedPaneUI extends BasicTabbedPaneUI {
        
        
       
        protected Insets getTabInsets(int tabPlacement, int tabIndex) {
            return super.getTabInsets(tabPlacement, tabIndex);
        }

        
        
        protected void paintTabBackground(Graphics g, int tabPlacement, int tabIndex, 
                int x, int y, int w, int h, boolean isSelected) { 
            // The colours are set before the super call so that the painting which follows already
            // uses them.
            if ( isSelected ) {
                tabPane.setBackgroundAt( tabIndex, getSelectedBackground());
                tabPane.setForegroundAt( tabIndex, getSelectedForeground());
            }
            else {
                tabPane.setBackgroundAt( tabIndex, UIManager.getColor("TabbedPane.background"));
                tabPane.setForegroundAt( tabIndex, Color.BLACK);
            }
          super.paintTabBackground( g,tabPlacement, tabIndex, x, y, w, h, isSelected);
        }
    }    
    
    abstract Color getSelectedBackground();
    abstract Color getSelectedForeground();
    
    
    public ColoredTabbedPane(int tabPlacement) {
        super(tabPlacement);
        setTabLayoutPolicy(SCROLL_TAB_LAYOUT);
        
        addChangeListener(new TabChangeListener());
        
        setUI(new MyTabbedPaneUI());
        
        
    }
    
    public void remove(Component component){
        
        int currentIndex = this.getSelectedIndex();
        
        // The flag is true unless the selected tab is the last one. firePropertyChange sends
        // nothing when the old and new values are equal, so the event fires only in the true case.
        // With three tabs, having tab 0 selected fires; having tab 2 selected does not.
        boolean aboutToRemoveTab = (currentIndex != getTabCount()-1);

        super.remove(component);
        
        firePropertyChange( "PROPERTY_TAB_CHANGED" , false, aboutToRemoveTab);
    }
}
