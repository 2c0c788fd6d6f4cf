/*
 * Shows a 3D pie chart in a white Swing panel and reports clicks on its slices to property
 * listeners. getChart builds the chart once from the dataset field and places a ChartPanel
 * wrapping it in the center of the layout. That chart panel turns a click on a slice into a
 * MOUSE_CLICKED_PROPERTY event carrying the slice key, and print and save go through the same
 * chart panel. LabelGenerator builds slice text from the total, otherCount and dimension fields,
 * and treats the NULL and OTHER keys as special slices.
 */
package com.bradavex.visualizer;

import com.bradavex.visualizer.core.IType;

import java.awt.BorderLayout;
import java.awt.Color;
import java.io.IOException;
import java.text.AttributedString;
import java.text.NumberFormat;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.entity.PieSectionEntity;
import org.jfree.chart.labels.PieSectionLabelGenerator;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.general.PieDataset;
import org.jfree.ui.HorizontalAlignment;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.VerticalAlignment;

public class PieChartPanel2 extends JPanel {

	/**
	 * Label prefix for the OTHER slice, looked up once when the class loads.
	 */
	static final String OTHER_TEXT = TextBundle.getString("00012");
	private static final String TOTAL_TEXT = TextBundle.getString("00013");
	
	// consts
	public static final double THRESHOLD_PERCENT = .05;
	/**
	 * Sentinel keys that LabelGenerator matches against each slice key's toString().
	 */
	public static final String NULL = "*** null key ***";
	private static final String OTHER = "*** Unique Other key ***";
	
	// property
	static final String MOUSE_CLICKED_PROPERTY = "MOUSE_CLICKED_PROPERTY";
	
	// chart fields
	private JFreeChart chart;
    int total;
    int otherCount;
	private PieDataset dataset;
	private ChartPanel chartPanel;
	
	// other
	IType dimension; 
	
	/**
	 * initialize pie-chart panel
	 */
	public PieChartPanel2() {
		super();
		// With BorderLayout, the chart panel added without a constraint fills the center.
		setLayout(new BorderLayout(0, 0));
		setBackground(Color.white);
	}

	void setDataset(PieDataset dataset, IType dimension, int total, int otherCount) {
	}
	
	Color getColor(Comparable item) {
		return null;
	
	}
	 
	public JFreeChart getChart() {
		if (chart == null) {
			// Created with no title, legend, tooltips or URLs; the title is then replaced by an
			// empty TextTitle anchored bottom right.
			chart = ChartFactory.createPieChart3D(null, dataset, false, false, false);
			TextTitle textTitle = new TextTitle();
			textTitle.setHorizontalAlignment(HorizontalAlignment.RIGHT);
			textTitle.setVerticalAlignment(VerticalAlignment.BOTTOM);
			textTitle.setPosition(RectangleEdge.BOTTOM);
			textTitle.setBackgroundPaint(Color.white);
			chart.setTitle(textTitle);
			chart.setBorderVisible(false);
			chart.setAntiAlias(true);
			// chart is already assigned at this point, so the getChart call inside getChartPanel
			// returns it instead of building another chart.
			add(getChartPanel());
		}
		return chart;
	}

	private ChartPanel getChartPanel() {
		
		if (chartPanel == null) {
			chartPanel = new ChartPanel(getChart());
			chartPanel.setEnforceFileExtensions(true);
			chartPanel.setDisplayToolTips(false);
			// No right-click menu; printing and saving are reached through print() and save()
			// instead.
			chartPanel.setPopupMenu(null);
			chartPanel.addChartMouseListener(new ChartMouseListener() {
				@Override
				public void chartMouseClicked(ChartMouseEvent e) {
					if (e.getEntity() instanceof PieSectionEntity) {
						Comparable member = ((PieSectionEntity) e.getEntity()).getSectionKey();
						// Because the old value is null, the event fires on every click, even two
						// clicks in a row on the same slice.
						firePropertyChange(MOUSE_CLICKED_PROPERTY, null, member);
					}
				}
				public void chartMouseMoved(ChartMouseEvent e) {
				}
			});
		}
		
		return chartPanel;
	}
	
	/**
	 * prints chart
	 */
	void print() {
		getChartPanel().createChartPrintJob();
	}

	/**
	 * saves chart to file
	 */
	void save() throws IOException {
		getChartPanel().doSaveAs();
	}

	class LabelGenerator implements PieSectionLabelGenerator {
		NumberFormat numberFormat;
		public LabelGenerator() {
			numberFormat = NumberFormat.getPercentInstance();
		}
		public AttributedString generateAttributedSectionLabel(PieDataset dataset, Comparable key) {
			return null;
		}
		/**
		 * Example: a value of 30 with total 200 gives 0.15, shown as 15% by the default locale's
		 * percent format, so an ordinary key k reads as its display text followed by ": 30 (15%)".
		 */
		public String generateSectionLabel(PieDataset dataSet, Comparable key) {
			Number number = dataSet.getValue(key);
			double percent = number.doubleValue() / total;
			if (key.toString().equals(NULL))
				return dimension.transformModel2Display(null) + ": " + number.intValue() + " (" + numberFormat.format(percent) + ")";
			else if (key.toString().equals(OTHER))
				return OTHER_TEXT + " (" + otherCount + ")" + ": " + number.intValue() + " (" + numberFormat.format(percent) + ")";
			else
				return dimension.transformModel2Display(key) + ": " + number.intValue() + " (" + numberFormat.format(percent) + ")";
		}		
	}

}
