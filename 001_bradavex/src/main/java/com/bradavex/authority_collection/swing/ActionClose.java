/*
 * Base for close actions: the label comes from text key "0080", resolved once when the class
 * loads, and Escape is the accelerator.
 */
package com.bradavex.authority_collection.swing;

import com.bradavex.authority_collection.nls.TextBundleAI;

import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

@SuppressWarnings("serial")
public abstract class ActionClose extends BasicAction {

    private static final String NLS_NAME = TextBundleAI.getString( "0080" );

    public ActionClose() {

        super( NLS_NAME );
        setAcceleratorKey( KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0, false ) );

    }
}
