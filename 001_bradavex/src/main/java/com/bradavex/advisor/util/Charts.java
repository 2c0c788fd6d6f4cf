/*
 * Draws a 3D pie chart from a map of category names to counts and saves it as a PNG.
 * createPieChart copies the map into a pie dataset while summing the counts. That total is handed
 * to LabelGenerator, so each slice label shows its count and share, while LegendGenerator limits
 * legend entries to the bare key.
 */
package com.bradavex.advisor.util;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.io.IOException;
import java.text.AttributedString;
import java.text.NumberFormat;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.PieSectionLabelGenerator;
import org.jfree.chart.plot.PiePlot3D;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.PieDataset;
import org.jfree.ui.RectangleInsets;
import org.jfree.util.Rotation;

@SuppressWarnings("serial")
public class Charts {
	
	/**
	 * Legend entries show only the key; returning null from the attributed variant leaves no
	 * attributed label.
	 */
	private static class LegendGenerator implements PieSectionLabelGenerator {

		public String generateSectionLabel(PieDataset dataSet, Comparable key) {
			return key.toString();
		}
		public AttributedString generateAttributedSectionLabel(PieDataset dataset, Comparable key) {
			return null;
		}
	}
	
	@SuppressWarnings("rawtypes")
	private static class LabelGenerator implements PieSectionLabelGenerator {

		private NumberFormat numberFormat = NumberFormat.getPercentInstance();
		private int total = 0;
		
		public LabelGenerator(int total) {
			this.total = total;
		}
		
		public String generateSectionLabel(PieDataset dataSet, Comparable key) {
			Number number = dataSet.getValue(key);
			// The share is the slice value over the summed total. For example, values 30 and 10
			// give a total of 40 and the label "A: 30 (75%)" for key A. The percent symbol and
			// digits follow the default locale.
			double percent = number.doubleValue() / total;
			return key + ": " + number.intValue() + " (" + numberFormat.format(percent) + ")";
		}
		public AttributedString generateAttributedSectionLabel(PieDataset dataset, Comparable key) {
			return null;
		}
	}
	
	@SuppressWarnings({"rawtypes", "unchecked"})
	public static boolean createPieChart(String title, File file, Map aData) {

		DefaultPieDataset dataset = new DefaultPieDataset();
		int total = 0;
		Set keys = aData.keySet();
		Iterator iter = keys.iterator();
		while(iter.hasNext()) {
			Comparable key = (Comparable)iter.next();
			Number number = (Number)aData.get(key);
			dataset.setValue(key, number);
			// The total adds intValue, so fractional parts are dropped before summing: 2.7 counts
			// as 2, while the slice itself keeps 2.7.
			total += number.intValue();
		}
		
		// The chart is created with no dataset, with a legend, and without tooltips or URLs. The
		// dataset is attached to the plot only after the label generator is set.
		JFreeChart pieChart = ChartFactory.createPieChart3D(title, null, true, false, false);
		pieChart.setBorderVisible(false);
		pieChart.setAntiAlias(true);
		
		PiePlot3D plot = (PiePlot3D) pieChart.getPlot();
		// Slices start at 45 degrees and run clockwise, and the circular setting keeps the pie
		// round whatever the image proportions.
		plot.setStartAngle(45);
		plot.setInsets(new RectangleInsets(0, 0, 0, 0));
		plot.setDirection(Rotation.CLOCKWISE);        
		plot.setForegroundAlpha(1.0f);
		plot.setCircular(true);
		plot.setBackgroundPaint(Color.WHITE);
		plot.setOutlinePaint(Color.white);
		
		
		plot.setLabelGenerator(new LabelGenerator(total));
		plot.setDataset(dataset);
		Font font = plot.getLabelFont();
		// Keeps the label font's face and style but sets the size to 13.
		plot.setLabelFont(new Font(font.getName(), font.getStyle(), 13));
		
		plot.setLegendLabelGenerator(new LegendGenerator());
		try {
			int width = 500;
			int height = 500;
			// Writes a 500 x 500 PNG. I/O errors are printed, and false tells the caller that no image was written.
			ChartUtilities.saveChartAsPNG(file, pieChart, width, height);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
