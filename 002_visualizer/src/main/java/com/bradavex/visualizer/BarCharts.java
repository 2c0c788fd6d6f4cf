/*
 * Turns an existing pie chart into a bar chart of the same data. Each pie item becomes one column
 * of a single-series category dataset, labelled with the pie's own section label cut at its last
 * colon. The public createBarChart builds that dataset and has the private overload create and
 * style a flat or 3D chart. It then swaps in a renderer that colours each bar with its pie slice's
 * paint and prints the value on the bar.
 */
package com.bradavex.visualizer;

import java.awt.Color;
import java.awt.Paint;
import java.text.DecimalFormat;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.BarRenderer3D;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.general.PieDataset;
import org.jfree.ui.RectangleInsets;

public class BarCharts {
    
    public static JFreeChart createBarChart(
                                            JFreeChart pieJFchart, 
                                            PlotOrientation plotOrientation, 
                                            boolean threeD
                                            ) {
    
        // The given chart must use a PiePlot, or this cast throws ClassCastException.
        final PiePlot piePlot = (PiePlot) pieJFchart.getPlot();
        final PieDataset pieDataset = piePlot.getDataset();
        
        MyCategoryDataset dataset = new MyCategoryDataset(pieDataset);
        for (int i=0;i< pieDataset.getItemCount();++i){
            
            // The label comes from the pie's own generator, so bars get the same wording as the
            // slices before cleanKey trims it.
            String key = piePlot.getLabelGenerator().generateSectionLabel(pieDataset,pieDataset.getKey(i));
            
            
            // The empty row key makes this one series. Each cleaned label becomes a column, added
            // in pie item order.
            dataset.addValue(pieDataset.getValue(i),
                             "",
                             cleanKey(key));
        
        
        }
        
        JFreeChart n_barJFchart = createBarChart(dataset,plotOrientation, threeD);
        CategoryPlot plot = n_barJFchart.getCategoryPlot();
        
        final BarRenderer  barRenderer;

        if (threeD){

            barRenderer  = new BarRenderer3D(){
                // Column j is looked up as pie key j, which keeps each bar in its slice's colour
                // because columns were added in pie order.
                public Paint getItemPaint(int i, int j) {
                    return piePlot.getSectionPaint(pieDataset.getKey(j));
                }
            };
            
        } else {

            barRenderer  = new BarRenderer(){
                public Paint getItemPaint(int i, int j) {
                    return piePlot.getSectionPaint(pieDataset.getKey(j));
                }
            };
        }
        
            

       
             
        barRenderer.setBaseItemLabelsVisible(true);
        
        // The "##" pattern shows no decimals and rounds half-even, so 12.6 is shown as 13.
        DecimalFormat numberFormat = new DecimalFormat("##");
        
        // {2} selects the item's value for the on-bar label.
        barRenderer.setBaseItemLabelGenerator(
            new StandardCategoryItemLabelGenerator("{2}",numberFormat)
            );
        
        // This replaces the renderer ChartFactory installed; without it the bars would not take
        // the slice colours.
        plot.setRenderer(barRenderer);
        
        return n_barJFchart ;
    
    }
    private static JFreeChart createBarChart(CategoryDataset dataset, 
                                             PlotOrientation plotOrientation, 
                                             boolean threeD
                                                ) {
                                               
        JFreeChart barJFchart;
                
        if (threeD){
        
            // The arguments give no title, empty axis labels, no legend, tooltips on and no URLs.
            barJFchart= ChartFactory.createBarChart3D(null, "", "", dataset, 
                        plotOrientation, false, true, false);
        
        } else {
        
            barJFchart= ChartFactory.createBarChart(null, "", "", dataset, 
                        plotOrientation, false, true, false);
        

        }

		// set the background color for the chart...
	    barJFchart.setBackgroundPaint(Color.white);


        // get a reference to the plot for further customisation...
        CategoryPlot plot = barJFchart.getCategoryPlot();

        plot.setNoDataMessage("No data to display");

        plot.setBackgroundPaint(Color.white);
        
        plot.setDomainGridlinesVisible(false);
        plot.setDomainGridlinePaint(Color.GRAY);

        // This overrides the false set two lines above, so domain gridlines end up visible.
        plot.setDomainGridlinesVisible(true);
        plot.setRangeGridlinesVisible(true);
        plot.setRangeGridlinePaint(Color.GRAY);
        
        RectangleInsets k = 
            new RectangleInsets(8.0,8.0,8.0,8.0);
        
        plot.setInsets(k);

        // get a reference to the domain axis for applying changes...
        final CategoryAxis domainAxis = plot.getDomainAxis();
        domainAxis.setCategoryMargin(0.2);
        domainAxis.setLowerMargin(0.05);
        domainAxis.setUpperMargin(0.05);
        if(PlotOrientation.VERTICAL == plotOrientation){
            // Only vertical bars get category labels rotated upward by 1.0 radian; horizontal
            // charts keep flat labels.
            domainAxis.setCategoryLabelPositions((
                CategoryLabelPositions.createUpRotationLabelPositions(1.0)));
        }
        domainAxis.setMaximumCategoryLabelLines(3);
        domainAxis.setLabelInsets(new RectangleInsets(0.1,0.1,0.1,0.1));

        
        
        plot.setDomainAxis(domainAxis);
        // make the range axis display integers...
        NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
        // Integer tick units keep the range axis on whole steps such as 1, 2, 3, never 0.5.
        rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        

        return barJFchart;

    }
    
    /**
     * Finds the last colon in the trimmed label and returns the trimmed text before it. "Apples:
     * 12 (40%)" becomes "Apples" and "a:b:c" becomes "a:b". A label without a colon is returned
     * untouched, untrimmed.
     */
    private static String cleanKey(String key){
       
       
       int i = key.trim().lastIndexOf(':');
       
       if (i==-1)return key;
       
       return key.trim().substring(0,i).trim();
         
    }

 
     
    
}
