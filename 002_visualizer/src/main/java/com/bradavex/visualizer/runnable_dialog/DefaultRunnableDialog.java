/*
 * Supplies the wait dialog's content as a yellow, black-bordered "Please wait..." label. The
 * constructors without a delay use 200 ms, while the static show helpers without one pass 0, so
 * their dialog appears as soon as the watcher thread finds the job still running.
 */
package com.bradavex.visualizer.runnable_dialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

public class DefaultRunnableDialog extends AbstractRunnableDialog
{
    /**
     * Milliseconds; used only by the constructors that take no delay.
     */
    private final static long DELAY = 200;
    
    public DefaultRunnableDialog(Dialog owner, Runnable runnable, long delay)
    {
        super(owner, runnable, delay);
    }

    public DefaultRunnableDialog(Frame owner, Runnable runnable, long delay)
    {
        super(owner, runnable, delay);
    }

    public DefaultRunnableDialog(Dialog owner, Runnable runnable)
    {
        this(owner, runnable, DELAY);
    }

    public DefaultRunnableDialog(Frame owner, Runnable runnable)
    {
        this(owner, runnable, DELAY);
    }

    public static void show(Dialog owner, Runnable runnable)
    {
        // setVisible(true) starts the job and returns at once; the dialog appears later only if
        // the job is still running.
        new DefaultRunnableDialog(owner, runnable, 0).setVisible(true);
    }

    public static void show(Frame owner, Runnable runnable)
    {
        new DefaultRunnableDialog(owner, runnable, 0).setVisible(true);
    }

    /**
     * 
     * @param owner
     * @param runnable
     * @param delay - how much to wait before display while runnable is executing
     */
    public static void show(Dialog owner, Runnable runnable, long delay)
    {
        new DefaultRunnableDialog(owner, runnable, delay).setVisible(true);
    }

    public static void show(Frame owner, Runnable runnable, long delay)
    {
        new DefaultRunnableDialog(owner, runnable, delay).setVisible(true);
    }

    @Override
    protected Component getComponent()
    {
        JLabel label = new JLabel(" Please wait... ");
        label.setBackground(Color.YELLOW);
        // setOpaque(true) is needed for the yellow background to be painted.
        label.setOpaque(true);
        label.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        return label;
    }
}
