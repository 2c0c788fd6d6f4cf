/*
 * Box panel laying its children out left to right. Constructor components are added before init
 * sets BoxLayout, which reads the children at layout time.
 */
package com.bradavex.authority_collection.swing;

import java.awt.Component;

import javax.swing.BoxLayout;
import javax.swing.border.Border;

@SuppressWarnings("serial")
public class BxX extends Bx {

  public BxX(Border border) {
    super(border);
    init();
  }

  public BxX(Component... comps) {

    super(comps);
    init();
  }

  public BxX(Border border, Component... comps) {

    super(border, comps);
    init();
  }

  private void init() {
    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
  }
}
