/*
 * Abstract Swing action whose name and tooltip both use bundle text 00005, read once when the
 * class loads. Concrete subclasses must implement actionPerformed.
 */
package com.bradavex.visualizer;

import javax.swing.AbstractAction;
import javax.swing.Action;

public abstract class ActionOpen extends AbstractAction {
    //fields
    private static final String TEXT = TextBundle.getString("00005");
    
    //constructors
    /**
     * no args constructor
     *
     */
    public ActionOpen() {
        this.putValue(Action.NAME,TEXT);
        this.putValue(Action.SHORT_DESCRIPTION,TEXT);
    }
}
