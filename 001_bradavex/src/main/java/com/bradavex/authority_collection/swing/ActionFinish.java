/*
 * Base for finish actions: the label comes from text key "0023" when the class is first loaded,
 * and Escape is the accelerator key.
 */
package com.bradavex.authority_collection.swing;

import com.bradavex.authority_collection.nls.TextBundleAI;

import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

@SuppressWarnings("serial")
public abstract class ActionFinish extends BasicAction {

    private static final String NLS_NAME = TextBundleAI.getString( "0023" );

    public ActionFinish() {

        super( NLS_NAME );
        setAcceleratorKey( KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 ) );

    }
}
