/*
 * Modal dialog that lists the files in the connector's accounts folder by name and lets the user
 * delete the selected ones. init builds the list, a Delete button enabled only while something is
 * selected, and a Close button that is also the default button. delete removes files on a
 * background thread, then updates the model and selection on the Swing event thread.
 */
package com.bradavex.visualizer.fs;

import com.bradavex.visualizer.TextBundle;
import com.bradavex.visualizer.util.swing.Components;
import com.bradavex.visualizer.util.swing.Windows;
import com.bradavex.visualizer.y.BxX;
import com.bradavex.visualizer.y.GuiTools;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class AccountsDialog extends JDialog
{
  private static final String NLS_MESSAGE = TextBundle.getString("00136");
  private static final String NLS_DELETE = TextBundle.getString("00137");
  private static final String NLS_CLOSE = TextBundle.getString("00138");
  private static final String NLS_MANAGE_ACCOUNTS = TextBundle.getString("00139");
  private JList list;
  private DefaultListModel listModel;

  public AccountsDialog()
  {
    super();
    init();
  }

  public AccountsDialog(JDialog parentDialog)
  {
    super(parentDialog);
    init();
  }

  public AccountsDialog(JFrame parentFrame)
  {
    super(parentFrame);
    init();
  }

  private void init()
  {
    setModal(true);
    setTitle(NLS_MANAGE_ACCOUNTS);
    JPanel panelMain = new JPanel();
    panelMain.setLayout(new BorderLayout(5, 5));

    listModel = new DefaultListModel();
    // The accounts folder must exist and be readable, since listFiles would return null and the
    // loop would throw; subfolders are skipped.
    for (File entry : Connector.acountsFolder.listFiles(new FileFilter()
      {
        @Override
        public boolean accept(File pathname)
        {
          if (pathname.isFile())
          {
            return true;
          }
          return false;
        }
      }))
    {
      listModel.addElement(entry.getName());
    }

    list = new JList(listModel);
    JScrollPane scrollPane = new JScrollPane(list);
    scrollPane.setPreferredSize(new Dimension(400, 300));
    panelMain.add(scrollPane);

    Components.setInsets(panelMain, new Insets(10, 10, 10, 10));

    final JButton buttonClose = new JButton(NLS_CLOSE);
    buttonClose.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          dispose();
        }
      });

    final JButton buttonDelete = new JButton(NLS_DELETE);
    buttonDelete.setEnabled(false);
    buttonDelete.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent event)
        {
          // getSelectedValues passes every selected name, in list order.
          delete(list.getSelectedValues());
        }
      });

    list.getSelectionModel().addListSelectionListener(new ListSelectionListener()
      {
        public void valueChanged(ListSelectionEvent event)
        {
          // getSelectedIndex is -1 when nothing is selected, which disables Delete.
          buttonDelete.setEnabled(list.getSelectedIndex() != -1);
        }
      });

    // The selection listener is already attached, so selecting the first entry also enables
    // Delete.
    if (listModel.getSize() > 0)
    {
      list.setSelectedIndex(0);
    }

    BxX panelButtons = new BxX(buttonDelete, Box.createHorizontalGlue(), buttonClose);
    panelMain.add(panelButtons, BorderLayout.SOUTH);

    Windows.setClosing(this, true);

    setContentPane(panelMain);

    getRootPane().setDefaultButton(buttonClose);
    pack();

    JTextPane textPane = GuiTools.crtText(NLS_MESSAGE);
    if (TextBundle.isHebrew())
    {
      textPane.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    }

    panelMain.add(textPane, BorderLayout.NORTH);

    setLocationRelativeTo(getOwner());
  }

  private void delete(final Object[] accounts)
  {
    final List<String> deleted = new ArrayList<String>();
    // Files are deleted off the event thread; the list model is changed only in the invokeLater
    // runnable.
    new Thread()
    {
      @Override
      public void run()
      {
        for (Object account : accounts)
        {
          File file = new File(Connector.acountsFolder, (String) account);
          // Only names whose file was actually removed are collected, so failed deletions stay
          // listed.
          if (file.delete())
          {
            deleted.add((String) account);
          }
        }

        // deleted is fully filled before the runnable is queued and is only read inside it.
        SwingUtilities.invokeLater(new Runnable()
          {
            public void run()
            {
              // index ends at the position the last deleted name held, stepping back one if that
              // was past the new end. Example: in [a, b, c], deleting c gives index 2 with size 2,
              // so 1 selects b; deleting a gives index 0, which selects b; if nothing was deleted,
              // the first entry is selected.
              int index = 0;
              for (String account : deleted)
              {
                index = listModel.indexOf(account);
                listModel.removeElement(account);
              }
              if ((listModel.getSize() > 0) && (index == listModel.getSize()))
              {
                index--;
              }
              list.setSelectedIndex(index);
            }
          });
      }
    }.start();
  }
}
