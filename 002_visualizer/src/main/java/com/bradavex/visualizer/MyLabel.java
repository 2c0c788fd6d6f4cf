/*
 * A label showing two long values as "left/right", for example "3/10"; each setter rewrites the
 * text at once.
 */
package com.bradavex.visualizer;

import javax.swing.JLabel;

public class MyLabel extends JLabel {

  private long left;
  private long right;

  void setLeft(long p) {
    this.left = p;
    write();
  }

  void setRight(long p) {
    this.right = p;
    write();
  }

  protected void write() {
    setText(left + "/" + right);
  }
}
