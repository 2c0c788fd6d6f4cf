/*
 * Shows a demo notice with one OK button. Pressing OK disables the button's action, changes the
 * label text and starts a one-shot two-second Swing timer that disposes the dialog. Closing the
 * window by its frame does nothing, so OK is the only way the dialog goes away.
 */
package com.bradavex.visualizer.fs;

import com.bradavex.visualizer.y.BasicDialog;
import com.bradavex.visualizer.y.Button;
import com.bradavex.visualizer.y.BxX;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.Timer;
import javax.swing.WindowConstants;

public class DemoMessageDialog extends BasicDialog {

    public DemoMessageDialog(Frame owner) {
        super(owner);
        init();
    }

    public DemoMessageDialog(Dialog owner) {
        super(owner);
        init();
    }

    private void init() {
        final JLabel label = new JLabel("This is a demo version of iBi; a maximum of three tabs per file will be displayed.");
        BxX labelBox = new BxX();
        labelBox.add(label);
        add(labelBox);
        add(Box.createRigidArea(new Dimension(1, 70)));
        final Timer timer = new Timer(2000, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        timer.setRepeats(false);
        BxX buttonsBox = new BxX();
        Button button = new Button(new AbstractAction("OK") {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Called inside the AbstractAction, so this disables the action and therefore the
                // button, preventing a second timer start.
                setEnabled(false);
                label.setText("Releasing, please wait...");
                timer.start();
            }
        });
        buttonsBox.add(button);
        add(buttonsBox);
        setTitle("Demo Version Message");
        // With DO_NOTHING_ON_CLOSE the window's close control is ignored and only the OK timer
        // disposes the dialog.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        pack();
        setLocationRelativeTo(getOwner());
        setDefaultButton(button);
    }

    public static void main(String[] args) {
        // Uses the Dialog constructor with a null owner and exits the JVM as soon as setVisible
        // returns.
        new DemoMessageDialog((Dialog) null).setVisible(true);
        System.exit(0);
    }
}
