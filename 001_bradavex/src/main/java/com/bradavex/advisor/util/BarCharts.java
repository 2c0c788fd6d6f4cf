/*
 * Turns a map of category names to scores into a horizontal 3D bar chart and saves it as a PNG.
 * The public createBarChart passes the map to createDataset, which makes one bar per key. It then
 * builds the chart in the private createBarChart, which installs MyRenderer so each bar is
 * coloured by its score band, and fixes the value axis at 0 to 100. A second createDataset
 * overload builds a two-row dataset from two maps, for pairs of bars per category.
 */
package com.bradavex.advisor.util;

import com.bradavex.advisor.Strings;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.jfree.chart.ChartColor;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberTickUnit;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.CategoryItemRenderer;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.ui.RectangleInsets;

public class BarCharts {

	/**
	 * Builds one dataset row keyed by the literal "series", with one column per map key in the
	 * map's iteration order, so a HashMap gives no fixed bar order. Values must be Numbers. Any
	 * exception, such as a ClassCastException from another value type or a NullPointerException
	 * from a null map, makes it return null instead of a dataset.
	 */
	private static CategoryDataset createDataset(Map map) {
		try {
			DefaultCategoryDataset dataset = new DefaultCategoryDataset();

			String strSeries = Strings.CURRENT_SCORE;
			Set keys = map.keySet();
			Iterator<Comparable> iter = keys.iterator();
			while (iter.hasNext()) {
				Comparable key = iter.next();
				Number number = (Number) map.get(key);

				Double d = number.doubleValue();
				
				Integer series = 0;
				// a zero value is replaced by a tiny one so the bar still gets drawn
				if (d == 0) {
					number = 0.0001;
				}
					
				if(d < 20) {
					series = 0;
				} else if(d >= 20 && d < 40) {
					series = 0;
				} if (d >= 40 && d < 60) {
					series = 0;
				} if (d >= 60 && d < 80) {
					series = 0;
				} if (d >= 80 && d < 100) {
					series = 0;
				} if (d == 100) {
					series = 0;
				}
				// Map keys are distinct, so each key adds exactly one column and no earlier bar is
				// overwritten.
				dataset.addValue(number, "series", key);
				
			}
			return dataset;
		} catch (Exception e) {
			return null;
		}
	}
	
	
	/**
	 * Puts the first map's values in a row named by Strings.CURRENT_SCORE and the second map's in
	 * a row named by Strings.SCORE_WITH_I_SECURITY. A key present in both maps gets two bars in
	 * the same category, and a key in only one map has no value in the other row. Any exception
	 * gives null.
	 */
	@SuppressWarnings("unused")
	private static CategoryDataset createDataset(Map map, Map otherMap) {
		try {
			DefaultCategoryDataset dataset = new DefaultCategoryDataset();

			String strSeries = Strings.CURRENT_SCORE;
			String strOtherSeries = Strings.SCORE_WITH_I_SECURITY;
			Set keys = map.keySet();

			Comparable key = null;
			Iterator<Comparable> iter = keys.iterator();
			
			while (iter.hasNext()) {
				key = iter.next();
				Number number = (Number) map.get(key);
				dataset.addValue(number, strSeries, key);
			}
			Set otherKeys = otherMap.keySet();
			Iterator<Comparable> otherIter = otherKeys.iterator();
			while (otherIter.hasNext()) {
				Comparable otherKey = otherIter.next();
				Number otherNumber = (Number) otherMap.get(otherKey);
				dataset.addValue(otherNumber, strOtherSeries, otherKey);
			}
			
			return dataset;
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Creates the chart with the legend off, tooltips on and URLs off. With a system name, the
	 * name is appended to the title and the value axis is labelled with what 0 and 100 mean.
	 * Without one, both axis labels are blank.
	 */
	private static JFreeChart createBarChart(CategoryDataset dataset, String systemName) {

		JFreeChart chart = null;
		if (systemName != null) {
			chart = ChartFactory.createBarChart3D(
					Strings.SCORES_OF_SYSTEM + " " + systemName, "", 
					"0- "+Strings.LOW + "   "+"100- "+Strings.HIGH , 
					dataset, 
					PlotOrientation.HORIZONTAL, 
					false, 
					true, 
					false);
		} else {
			chart = ChartFactory.createBarChart3D(
					Strings.SCORES_OF_SYSTEM, "", "", 
					dataset, 
					PlotOrientation.HORIZONTAL, 
					false, 
					true, 
					false);
		}
		chart.setBackgroundPaint(Color.white);

		CategoryPlot plot = chart.getCategoryPlot();
		plot.setNoDataMessage("NO DATA!");
		plot.setBackgroundPaint(ChartColor.white);
		plot.setDomainGridlinesVisible(true);
		plot.setDomainGridlinePaint(ChartColor.WHITE);
		plot.setDomainGridlinesVisible(true);
		plot.setRangeGridlinesVisible(true);
		plot.setRangeGridlinePaint(ChartColor.GRAY);
		plot.setInsets(new RectangleInsets(8, 8, 8, 8));
		
		// MyRenderer is installed and then fetched back, so the margin and label settings below
		// apply to that instance. The cast to BarRenderer holds because MyRenderer extends
		// BarRenderer3D.
		plot.setRenderer(new MyRenderer());

        CategoryItemRenderer renderer = plot.getRenderer();
		((BarRenderer) renderer).setItemMargin(0.1);
		// Each bar is labelled with its value ({2}) in parentheses with at most two decimals, so
		// 80 shows as (80) and 45.678 as (45.68).
		StandardCategoryItemLabelGenerator categoryLabel = new StandardCategoryItemLabelGenerator("{2}", new DecimalFormat("(###.##)"));
		renderer.setBaseItemLabelGenerator(categoryLabel);
		renderer.setItemLabelsVisible(true);
        plot.setRenderer(renderer);
        
        NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
        rangeAxis.setTickUnit(new NumberTickUnit(10, new DecimalFormat("0")));
        // With auto range off, the axis always spans 0 to 100 in steps of 10 and does not widen
        // for values above 100.
        rangeAxis.setAutoRange(false);
        rangeAxis.setRange(0, 100);
    
	    CategoryAxis domainAxis = plot.getDomainAxis();
		domainAxis.setCategoryMargin(0.2);
		domainAxis.setLowerMargin(0.05);
		domainAxis.setUpperMargin(0.05);
		plot.setDomainAxis(domainAxis);
		plot.setForegroundAlpha(0.8f);

		return chart;

	}

	/**
	 * Writes a 1200 x 500 PNG. I/O errors are printed, and false tells the caller that the file
	 * was not written.
	 */
	public static boolean createBarChart(File file, Map map, String systemName) {
		try {
			CategoryDataset dataset = createDataset(map);
			JFreeChart chart = createBarChart(dataset, systemName);
			int width = 1200;
			int height = 500;
			// Only IOException is caught; a runtime failure while building the chart propagates to
			// the caller.
			ChartUtilities.saveChartAsPNG(file, chart, width, height);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	public static void main(String[] args) {
		// The sample scores land in several of MyRenderer's colour bands: 20 red, 60 yellow, 80
		// light blue and 100 green.
		Map map = new HashMap();
		map.put("one", 20);
		map.put("two", 20);
		map.put("three", 80);
		map.put("four", 60);
		map.put("five", 100);
		
		// The setting barcharts.file names the PNG (default ppp.png in the working directory).
		BarCharts.createBarChart(new File(System.getProperty("barcharts.file", "ppp.png")), map, "stam system");
	}

}
