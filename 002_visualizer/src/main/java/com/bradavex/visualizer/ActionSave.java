/*
 * Abstract Swing action whose name comes from bundle text 00007 and whose tooltip comes from a
 * separate entry, 00078. Subclasses implement actionPerformed.
 */
package com.bradavex.visualizer;

import javax.swing.AbstractAction;
import javax.swing.Action;

public abstract class ActionSave extends AbstractAction {
    //fields
    private static final String TEXT = TextBundle.getString("00007");
    private static final String DESCRIPTION = TextBundle.getString("00078");
    
    public ActionSave() {
        this.putValue(Action.NAME,TEXT);
        this.putValue(Action.SHORT_DESCRIPTION,DESCRIPTION);
        // The action is enabled from the start.
        this.setEnabled(true);
    }
}
