/*
 * A MyPanel variant that replaces the inherited tab pane and toolbar with its own MyTabPanel and a
 * toolbar row. It drops open and remove buttons from the toolbar, and its tabbedPane field becomes
 * a BlueTabbedPane that forwards tab queries and additions to that MyTabPanel.
 */
package com.bradavex.visualizer;

import com.bradavex.visualizer.y.BxX;
import com.bradavex.visualizer.y.GuiTools;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MyPanelApplication extends MyPanel {

  MyTabPanel myTabPanel;

  public MyPanelApplication() {
    super();
    // Takes the inherited tab pane and toolbar out of this panel before the MyTabPanel and the
    // toolbar row are added in their place.
    remove(getTabbedPane());
    remove(getToolBar());

    add(getMyTabPanel());
    // From now on, any JButton added to the toolbar whose action is an ActionOpen or ActionRemove
    // is removed again as soon as it arrives.
    getToolBar().addContainerListener(new ContainerAdapter() {
      @Override
      public void componentAdded(ContainerEvent e) {
        if (e.getChild() instanceof JButton) {
          JButton button = (JButton) e.getChild();
          if (button.getAction() instanceof ActionOpen || button.getAction() instanceof ActionRemove) {
            getToolBar().remove(button);
          }
        }
      }
    });
    // The toolbar goes into a BxX followed by a small gap and horizontal glue, and that row is
    // placed at the north.
    BxX bxX = new BxX();
    bxX.add(getToolBar());
    bxX.add(GuiTools.gapSmall());
    bxX.add(Box.createHorizontalGlue());
    add(bxX, BorderLayout.NORTH);
    // Each override forwards to MyTabPanel, so code that uses tabbedPane sees and selects that
    // panel's tabs.
    tabbedPane = new BlueTabbedPane(SwingConstants.TOP) {
      @Override
      public Component getSelectedComponent() {
        return getMyTabPanel().getSelectedComponent();
      }

      @Override
      public int getSelectedIndex() {
        return getMyTabPanel().getSelectedIndex();
      }

      @Override
      public Component getComponentAt(int index) {
        return getMyTabPanel().getComponentAt(index);
      }

      @Override
      public void addTab(String title, Component component) {
        getMyTabPanel().addTab(title, component);
        // After a tab is added, only listeners that are TabChangeListener instances are notified,
        // with this pane as the event source.
        for (ChangeListener listener : getChangeListeners()) {
          if (listener instanceof TabChangeListener) {
            listener.stateChanged(new ChangeEvent(this));
          }
        }
      }

      @Override
      public int getTabCount() {
        return getMyTabPanel().getTabCount();
      }

      @Override
      public void setSelectedComponent(Component c) {
        getMyTabPanel().setSelectedComponent(c);
      }

      @Override
      public String getTitleAt(int index) {
        return getMyTabPanel().getTitleAt(index);
      }
    };

  }

  private MyTabPanel getMyTabPanel() {
    if (myTabPanel == null) {
      myTabPanel = new MyTabPanel();
    }
    return myTabPanel;
  }

}
