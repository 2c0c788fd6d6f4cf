/*
 * Stand-in for jt400's user-interface command prompter (not IBM's code; its jar is served by no registry):
 * a modal dialog that shows the command in an editable field with OK and Cancel.
 */
package com.ibm.as400.ui.util;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.ibm.as400.access.AS400;

public class CommandPrompter {

  public static final int OK = 0;
  public static final int CANCEL = 1;

  private final Frame owner;
  private final AS400 system;
  private String command;

  public CommandPrompter(Frame owner, AS400 system, String command) {
    this.owner = owner;
    this.system = system;
    this.command = command;
  }

  /** Shows the modal dialog; returns OK (0) when the command was confirmed, else CANCEL. */
  public int showDialog() {
    JDialog dialog = new JDialog(owner, command.trim().split("\\s+")[0] + " - " + system.getSystemName(), true);
    JTextField field = new JTextField(command + " ", 50);
    int[] result = {CANCEL};
    JButton ok = new JButton("OK");
    ok.addActionListener(e -> {
      result[0] = OK;
      dialog.dispose();
    });
    JButton cancel = new JButton("Cancel");
    cancel.addActionListener(e -> dialog.dispose());
    JPanel center = new JPanel(new BorderLayout(5, 5));
    center.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
    center.add(new JLabel("Command:"), BorderLayout.WEST);
    center.add(field, BorderLayout.CENTER);
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(ok);
    buttons.add(cancel);
    dialog.add(center, BorderLayout.CENTER);
    dialog.add(buttons, BorderLayout.SOUTH);
    dialog.getRootPane().setDefaultButton(ok);
    dialog.pack();
    dialog.setLocationRelativeTo(owner);
    dialog.setVisible(true);
    if (result[0] == OK) {
      command = field.getText().trim();
    }
    return result[0];
  }

  /** The command as edited in the dialog. */
  public String getCommandString() {
    return command;
  }
}
