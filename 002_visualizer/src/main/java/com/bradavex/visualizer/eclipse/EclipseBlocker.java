/*
 * Blocks or releases an SWT shell: blocking disables it and shows the wait cursor, releasing
 * re-enables it and clears the cursor. Both overloads queue the change with asyncExec on the
 * workbench display, so they may be called from any thread; the one without a shell targets the
 * active workbench window's shell and does nothing if none is found.
 */
package com.bradavex.visualizer.eclipse;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class EclipseBlocker
{
  public static void setVisible(final boolean visible)
  {
    PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable()
      {
        public void run()
        {
          Shell mainShell = getShell();
          if (mainShell == null)
          {
            return;
          }
          if (visible)
          {
            block(mainShell);
          }
          else
          {
            release(mainShell);
          }
        }
      });
  }

  public static void setVisible(final boolean visible, final Shell shell)
  {
    PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable()
      {
        public void run()
        {
          if (visible)
          {
            block(shell);
          }
          else
          {
            release(shell);
          }
        }
      });
  }

  private static void block(Shell shell)
  {
    shell.setEnabled(false);
    // Display.getCurrent is valid here because block runs only inside the asyncExec runnables on
    // the display thread.
    shell.setCursor(Display.getCurrent().getSystemCursor(SWT.CURSOR_WAIT));
  }

  private static void release(Shell shell)
  {
    shell.setEnabled(true);
    // A null cursor restores the default.
    shell.setCursor(null);
  }

  private static Shell getShell()
  {
    IWorkbench workbench = PlatformUI.getWorkbench();
    if (workbench == null)
    {
      return null;
    }
    IWorkbenchWindow workbenchWindow = workbench.getActiveWorkbenchWindow();
    if (workbenchWindow == null)
    {
      return null;
    }
    Shell mainShell = workbenchWindow.getShell();
    if (mainShell == null)
    {
      return null;
    }
    return mainShell;
  }
}
