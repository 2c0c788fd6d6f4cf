/*
 * Runs a Runnable on a background thread and shows a modal, undecorated wait dialog only if the
 * job outlasts a delay. The first setVisible(true) starts the job and a watcher thread, then
 * returns without showing anything. The watcher waits on the dialog's monitor and, if the job is
 * still running, asks the event thread to show the dialog. When the job ends, setDone records it,
 * wakes the watcher and disposes the dialog if it is showing.
 */
package com.bradavex.visualizer.runnable_dialog;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

public abstract class AbstractRunnableDialog extends JDialog
{
    private Runnable	runnable;
    /**
     * Only the first setVisible(true) starts the job; later calls go straight to JDialog.
     */
    private boolean		firstTime	= true;
    private boolean		done;
    /**
     * Milliseconds, as passed to Object.wait.
     */
    private long	delay;

    /**
     * 
     * @param owner
     * @param runnable
     * @param delay - how much to wait before display while runnable is executing
     */
    public AbstractRunnableDialog(Dialog owner, Runnable runnable, long delay)
    {
        super(owner);
        init(runnable, delay);
    }

    public AbstractRunnableDialog(Frame owner, Runnable runnable, long delay)
    {
        super(owner);
        init(runnable, delay);
    }

    private void init(Runnable runnable, long delay)
    {
        this.runnable = runnable;
        this.delay = delay;
        setModal(true);
        setUndecorated(true);
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        // Closing through the window has no effect, so the dialog goes away only through dispose
        // in setDone.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        // getComponent runs during the superclass constructor, before a subclass's own fields are
        // initialized, so an override must not depend on them.
        add(getComponent());
        pack();
        setLocationRelativeTo(getOwner());
    }
    
    protected abstract Component getComponent();

    private void runJob()
    {
        /** runnable can be long job, so we give our own thread */
        new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    AbstractRunnableDialog.this.runnable.run();
                }
                finally
                {
                    // In finally so the dialog is released even when the job throws.
                    setDone(true);
                }
            }
        }.start();
    }

    @Override
    public void setVisible(boolean b)
    {
        if (b && firstTime)
        {
            firstTime = false;
            runJob();
            /** we wait here for a time and display the dialog if the job is still running */
            new Thread()
            {
                @Override
                public void run()
                {
                    synchronized (AbstractRunnableDialog.this)
                    {
                        try
                        {
                            // wait(0) would wait until notified, so a zero delay skips waiting and
                            // checks done at once.
                            if (delay > 0)
                            {
                                AbstractRunnableDialog.this.wait(delay);
                            }
                            if (!isDone())
                            {
                                SwingUtilities.invokeLater(new Runnable()
                                {
                                    public void run()
                                    {
                                        // firstTime is now false, so this call reaches JDialog and
                                        // shows the modal dialog.
                                        AbstractRunnableDialog.this.setVisible(true);
                                    }
                                });
                            }
                        }
                        catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }.start();
            return;
        }
        super.setVisible(b);
    }

    private synchronized boolean isDone()
    {
        return done;
    }

    private synchronized void setDone(boolean b)
    {
        done = b;
        // Wakes the watcher if it is still inside wait, so it does not sit out the full delay.
        notify();
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                if (isShowing())
                {
                    dispose();
                }
            }
        });
    }
}
