/*
 * Panel showing a FilterTable, built from the given map, inside a scroll pane that can paint the
 * shared static waterMarkImage behind the rows. The scroll pane, its viewport and the table are
 * never opaque, and while the image is set each rendered cell is made non-opaque too, so the image
 * shows through. getScrollPane and getTable create their component on the first call and return
 * the same one afterwards.
 */
package com.bradavex.visualizer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.TableCellRenderer;

public class FilterPage extends JPanel {

    /**
     * Static, so setting it affects every FilterPage on its next repaint.
     */
    public static Image waterMarkImage;
    private JScrollPane filterScrollPane;
    public FilterTable filterTable;
    private Map filterMap;

    public FilterPage(Map map) {
        super(new BorderLayout());
        this.filterMap = map;
        add(getScrollPane());
        setBackground(Color.WHITE);
    }

    private JScrollPane getScrollPane() {
        if (filterScrollPane == null) {
            filterScrollPane = new JScrollPane(getTable()) {

                protected void paintComponent(java.awt.Graphics g) {

                    if (waterMarkImage != null) {
                        int imgX = waterMarkImage.getWidth(null);
                        int imgY = waterMarkImage.getHeight(null);
                        // The image repeats in rows 150 pixels apart, starting 80 pixels above the
                        // top, and tiles across by its own width. A 100-pixel-wide image in a 250
                        // by 300 viewport draws at y = -80, 70 and 220 and x = 0, 100 and 200,
                        // nine times in all.
                        for (int y = -80; y < getViewport().getHeight(); y += 150) {
                            for (int x = 0; x < getViewport().getWidth();) {
                                g.drawImage(waterMarkImage, x, y, imgX, imgY, null);
                                x += imgX;
                            }
                        }
                    }
                    // Calling super after the tiling keeps the watermark beneath the scroll pane's
                    // own painting.
                    super.paintComponent(g);
                }
            };
            // A zero minimum size lets layouts shrink the pane completely.
            filterScrollPane.setMinimumSize(new Dimension(0, 0));
            filterScrollPane.setOpaque(false);
            filterScrollPane.getViewport().setOpaque(false);
        }
        return filterScrollPane;
    }

    FilterTable getTable() {
        if (filterTable == null) {
            filterTable = new FilterTable(filterMap) {

                public Component prepareRenderer(
                        TableCellRenderer renderer, int rowIndex, int vColIndex) {
                    Component c = super.prepareRenderer(renderer, rowIndex, vColIndex);
                    // Renderer components are reused across cells, so transparency is applied on
                    // every render call.
                    if (waterMarkImage != null && c instanceof JComponent) {
                        ((JComponent) c).setOpaque(false);
                    }
                    return c;
                }
            };
            filterTable.setOpaque(false);
        }
        return filterTable;
    }
}
