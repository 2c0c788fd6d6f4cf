/*
 * Abstract Swing action with bundle text 00019 as name and tooltip and the Delete16 icon.
 * Subclasses implement actionPerformed.
 */
package com.bradavex.visualizer;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

public abstract class ActionRemove extends AbstractAction {
    private static final String TEXT = TextBundle.getString("00019");
    
    public ActionRemove(){
        this.putValue(Action.NAME, TEXT);
        this.putValue(Action.SMALL_ICON,
            new ImageIcon(getClass().getResource("/com/bradavex/visualizer/images/Delete16.gif")));
        this.putValue(Action.SHORT_DESCRIPTION, TEXT);
        // It starts disabled, so it does nothing until a caller calls setEnabled(true).
        setEnabled(false);
    }
}
