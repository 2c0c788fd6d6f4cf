/*
 * Colours each bar of a category chart by the band its value falls in rather than by series;
 * BarCharts installs it for its score charts.
 */
package com.bradavex.advisor.util;

import java.awt.Color;
import java.awt.Paint;

import org.jfree.chart.renderer.category.BarRenderer3D;
import org.jfree.chart.renderer.category.CategoryItemRenderer;
import org.jfree.data.category.CategoryDataset;

@SuppressWarnings("serial")
public class MyRenderer extends BarRenderer3D implements CategoryItemRenderer {
	// bar colour depends on the score range of the item's value
	public Paint getItemPaint(int x_row, int x_col) {
		// Looks the value up through the plot's dataset by row and column key, so both keys must
		// be Strings or the casts fail.
		CategoryDataset l_jfcDataset = getPlot().getDataset();
		String l_rowKey = (String) l_jfcDataset.getRowKey(x_row);
		String l_colKey = (String) l_jfcDataset.getColumnKey(x_col);
		Number num = l_jfcDataset.getValue(l_rowKey, l_colKey);

		double d = num.doubleValue();
					
		// Values below 40 give red, 40 up to 80 yellow, 80 up to 100 light blue, and exactly 100
		// green. A value above 100 returns null.
		if(d < 20) {
			return Color.RED;
		} else if(d >= 20 && d < 40) {
			return Color.RED;
		} if (d >= 40 && d < 60) {
			return Color.YELLOW;
		} if (d >= 60 && d < 80) {
			return Color.YELLOW;
		} if (d >= 80 && d < 100) {
			return new Color(130, 196, 223);
		} if (d == 100) {
			return Color.GREEN;
		}
		return null;
	}

}
