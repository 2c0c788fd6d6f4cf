/*
 * ColoredTabbedPane subclass that paints the selected tab dark blue (RGB 10, 36, 106) with white
 * text.
 */
package com.bradavex.visualizer;

import java.awt.Color;

public class BlueTabbedPane extends ColoredTabbedPane {
    
    public BlueTabbedPane(int tabPlacement) {
        super(tabPlacement);
    }
    
    static final Color SELECTED_BACKGROUND = new Color(10, 36, 106);
    
    Color getSelectedBackground() {
        return SELECTED_BACKGROUND;
    }
    
    Color getSelectedForeground() {
        return Color.WHITE;
    }
}
