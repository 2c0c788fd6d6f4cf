/*
 * Supplies the tooltip text to show for a given row object.
 */
package com.bradavex.visualizer;

public interface ITooltip {

  String getTooltipText(Object row);

}
