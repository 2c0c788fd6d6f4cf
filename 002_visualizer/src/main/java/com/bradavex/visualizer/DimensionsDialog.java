/*
 * Undecorated, non-modal popup, placed at a button's screen position, that lists dimension names
 * under a search field. Typing filters the list by case-insensitive substring, and Up or Down in
 * the field moves the list selection. Enter in the field or the list, or any click in the list,
 * disposes the popup and passes the selected name to the subclass's perform. Losing focus only
 * hides the popup.
 */
package com.bradavex.visualizer;

import com.bradavex.visualizer.util.swing.Windows;
import com.bradavex.visualizer.y.BasicDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public abstract class DimensionsDialog extends BasicDialog {

    /**
     * The constructor replaces this empty list with the caller's own list, not a copy. Later
     * changes to that list affect filtering but not the initial entries.
     */
    private List<String> dimensionList = new ArrayList();
    private JButton button;

    /**
     * Called after the dialog is disposed, and only when a name is selected.
     */
    public abstract void perform(String dimensionDisplayName);

    public DimensionsDialog(Frame owner, List<String> dimensionList, JButton button) {
        super(owner);
        this.dimensionList = dimensionList;
        this.button = button;
        createUI();
    }

    public DimensionsDialog(Dialog owner, List<String> dimensionList, JButton button) {
        super(owner);
        this.dimensionList = dimensionList;
        this.button = button;
        createUI();
    }

    /**
     * Both constructors call this only after storing dimensionList and button, because it reads
     * both.
     */
    private void createUI() {

        setModal(false);

        setUndecorated(true);

        JTextField textField = new JTextField();

        final DefaultListModel model = new DefaultListModel();

        for (String item : dimensionList) {
            model.addElement(item);
        }

        final JList list = new JList(model);
        JScrollPane scrollPane = new JScrollPane(list);

        JPanel panel = new JPanel(new BorderLayout());
        panel.add(textField, BorderLayout.NORTH);
        panel.add(scrollPane, BorderLayout.CENTER);

        add(panel);

        textField.getDocument().addDocumentListener(new DocumentListener() {

            public void removeUpdate(DocumentEvent e) {
                filterItems();
            }

            public void insertUpdate(DocumentEvent e) {
                filterItems();
            }

            public void changedUpdate(DocumentEvent e) {
            }

            // Non-matching names are removed, and matching names that are missing are appended at
            // the end. So [A, B, C] filtered by "b" leaves [B], and clearing the text gives [B, A,
            // C]. Duplicate names come back as a single copy.
            private void filterItems() {

                String text = textField.getText().toLowerCase();

                for (String item : dimensionList) {

                    if (!item.toLowerCase().contains(text)) {
                        if (model.contains(item)) {
                            model.removeElement(item);
                        }
                        continue;
                    }
                    if (!model.contains(item)) {
                        model.addElement(item);
                    }
                }
                // Selecting the top match lets Enter pick it straight away.
                if (model.getSize() > 0) {
                    list.setSelectedIndex(0);
                }
            }
        });

        textField.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent e) {

                int index = list.getSelectedIndex();

                // The bounds checks keep the selection inside the list. With no selection (index
                // -1), Up does nothing and Down selects the first entry.
                if (e.getKeyCode() == KeyEvent.VK_UP && index > 0) {
                    list.setSelectedIndex(index - 1);
                    list.ensureIndexIsVisible(index - 1);
                }

                if (e.getKeyCode() == KeyEvent.VK_DOWN && index < model.getSize() - 1) {
                    list.setSelectedIndex(index + 1);
                    list.ensureIndexIsVisible(index + 1);
                }

            }
        });

        textField.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {

                // Pressing Enter in the search field picks the highlighted name without moving
                // focus to the list.
                done(list);
            }
        });

        list.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent e) {

                if (e.getKeyCode() == KeyEvent.VK_ENTER) {

                    done(list);
                }
            }
        });

        list.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent e) {

                // A single click picks the name; no double click is needed.
                done(list);
            }
        });

        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        pack();

        int w = Windows.getDesktopSize(this).width;

        // A packed width under one fifth of the desktop width is widened through
        // Windows.sizeWidthRelativeToDesktop.
        if (this.getWidth() * 5 < w) {

            Windows.sizeWidthRelativeToDesktop(this, 20);
        }

        Windows.setClosing(this, true);

        // The button must be showing, or getLocationOnScreen throws
        // IllegalComponentStateException.
        setLocation(button.getLocationOnScreen());

        // This is deferred until after construction. On an empty list, setSelectedIndex(0) does
        // nothing.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {

                list.setSelectedIndex(0);
                textField.requestFocus();
            }
        });

        addWindowFocusListener(new WindowFocusListener() {

            public void windowLostFocus(WindowEvent e) {
                // The dialog is hidden, not disposed, when the user clicks elsewhere.
                setVisible(false);
            }

            public void windowGainedFocus(WindowEvent e) {
            }
        });


    }

    /**
     * With nothing selected the call is ignored. Otherwise the popup is disposed first, so perform
     * runs after it has closed; the list still holds the selection it reads.
     */
    private void done(JList list) {
        if (list.getSelectedIndex() == -1) {
            return;
        }
        dispose();
        perform((String) list.getSelectedValue());
    }
}
