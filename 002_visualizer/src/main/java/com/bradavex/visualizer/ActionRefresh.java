/*
 * Abstract Swing action that sets its name and tooltip to bundle text 00056, read once when the
 * class loads. Subclasses must implement actionPerformed.
 */
package com.bradavex.visualizer;

import javax.swing.AbstractAction;
import javax.swing.Action;

public abstract class ActionRefresh extends AbstractAction {
    //fields
    private static final String TEXT = TextBundle.getString("00056");
    
    /**
     * no args constructor.
     *
     */
    public ActionRefresh() {
        this.putValue(Action.NAME,TEXT);
        this.putValue(Action.SHORT_DESCRIPTION,TEXT);
    }
}
