/*
 * Builds an HTML report from a chart and two tables, then opens it in the desktop browser. The
 * constructor measures the desktop and hands a job to a JobDialog. The job creates a time-stamped
 * folder in the system temp directory, saves the chart there as a PNG and loads an HTML template.
 * The template is then filled on the Swing event thread, where the table renderers are called. A
 * further thread writes the page, copies the stylesheet, title image and script beside it, and
 * asks the desktop to browse it. The fields outFolder and content carry state between these three
 * threads, in that order.
 */
package com.bradavex.visualizer;

import com.bradavex.visualizer.dialogs.JobDialog;
import com.bradavex.visualizer.util.swing.Windows;

import java.awt.Desktop;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringEscapeUtils;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;

public class VisualizerReportNew
{
	/**
	 * Localized labels read once at class load; some fill template slots, FILTER heads the filter
	 * list, and the rest only go into console messages.
	 */
	private static final String NLS_VISUALIZER_BUSINESS_INTELLIGENCE_REPORT = TextBundle.getString("00180")   ;//$NON-NLS-1$
	private static final String NLS_GENERATED_ON = TextBundle.getString("00181")   ;//$NON-NLS-1$
	private static final String PLEASE_OPEN_THE_FILE = TextBundle.getString("00034")   ;//$NON-NLS-1$
	private static final String OPENING_FILE = TextBundle.getString("00035")   ;//$NON-NLS-1$
	private static final String CREATING_FILE = TextBundle.getString("00036")   ;//$NON-NLS-1$
	private static final String CREATING_HTML_REPORT = TextBundle.getString("00037")   ;//$NON-NLS-1$
	
	private static final String FILTER = TextBundle.getString("00082")   ;//$NON-NLS-1$
	private static final String GRAPHICS = TextBundle.getString("00083")   ;//$NON-NLS-1$
	private static final String RESULTS = TextBundle.getString("00084")   ;//$NON-NLS-1$
  
  /**
   * Static, so every instance shares them; each constructor overwrites them from its owner's
   * desktop before the job reads them to size the chart image.
   */
  private static int height;
  private static int width;
  
  /**
   * Set by the background job before anything else runs; createFile() writes every report file
   * into this folder.
   */
  private File outFolder;

  /**
   * Holds the raw template first, is replaced by the formatted page on the event thread, and is
   * then read by the writer thread.
   */
  private String content;
    
  
  /**
   * The new instance is not kept; all further work is driven by the job dialog it opens.
   */
  public static void open(Window owner, String name, JTable filterTable, JTable dataTable, JFreeChart chart)
  {
    new VisualizerReportNew(owner, name, filterTable, dataTable, chart);
  }
  
  VisualizerReportNew( Window owner, final String name, final JTable filterTable, final JTable dataTable, final JFreeChart chart)
  {
    height = (int) Windows.getDesktopSize(owner).getHeight();
    width = (int) Windows.getDesktopSize(owner).getWidth();
    
    Runnable runnable = new Runnable()
    {
      public void run()
      {
      	try {
      		  System.out.println(VisualizerReportNew.CREATING_HTML_REPORT + "...");    //$NON-NLS-1$
      		  
        		outFolder = VisualizerReportNew.createFile("visualizer_report");
        		// The image is 80% of the desktop in each direction, for example 1920x1080 gives
        		// 1920*80/100 = 1536 by 1080*80/100 = 864; multiplying before dividing keeps
        		// integer precision.
        		ChartUtilities.saveChartAsPNG(new File(outFolder , "vslzrRep.png"), chart, width*80/100, height*80/100);
        		
  			  	content = loadTemplate();
  			  	
				// The background job returns right after queuing this, so the page is filled and
				// written only later.
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
				  	Date date = new Date();
				    Calendar calendar = GregorianCalendar.getInstance();
				    calendar.setTime(date);
				    String time =  GeneralDimension.getDateFormat().format(date) + " ";
				    time += DateFormat.getTimeInstance(DateFormat.MEDIUM, GeneralDimension.getLocale()).format(date);
				    
				    String filter = filterTableToHTML(filterTable);

				    String results = resultTableToHTML(dataTable);

				    String year = Integer.toString(calendar.get(Calendar.YEAR));
				    // The template's placeholders {0} to {8} receive, in order: name, time, filter
				    // HTML, graphics label, results label, result rows, year, report title and the
				    // "generated on" label. The year is passed as a String, so it appears without
				    // locale number grouping. Because MessageFormat treats single quotes as
				    // quoting, any apostrophe in the template must be doubled.
				    content = MessageFormat.format(content, name, time, filter, GRAPHICS, RESULTS, results, year, NLS_VISUALIZER_BUSINESS_INTELLIGENCE_REPORT, NLS_GENERATED_ON);
				    
				    // Writing files and launching the browser are kept off the event thread.
				    Thread thread = new Thread()
				    {
				    	public void run()
				    	{
				      createFile();
				    	}
				    };
				    thread.start();
					}
				});
        }
      	catch (Exception e) {
      		// Any failure while preparing the report is printed and then ends the job with a bare
      		// Error.
      		e.printStackTrace();
    	  	throw new Error();
        }
      }
    };

    // The owner must be a Dialog or a Frame, because JobDialog only offers those two constructors.
    JobDialog jobDialog;
    if (owner instanceof java.awt.Dialog ) {
    	 jobDialog = new JobDialog((java.awt.Dialog)owner,runnable);
    }
    else {
    	 jobDialog = new JobDialog((java.awt.Frame)owner,runnable);
    }
    jobDialog.setVisible(true);
  }
  
  /**
   * Builds a collapsible list for the filter table. The heading's script call receives the row
   * count. Each row produces an entry labelled from column 1, which holds a hidden nested list of
   * the semicolon-separated values from column 2. Column 0 is skipped. Cell text comes from each
   * renderer's JLabel, so the output matches what the table shows; renderers must therefore be
   * JLabels. For example, a row 0 whose column 2 reads "A;B" yields item dim_0 holding list
   * dim_items_0 with two entries.
   */
  private String filterTableToHTML(JTable filterTable) {
  	
  	StringBuilder sb = new StringBuilder();
  	String onclick;

  	onclick =  String.format("onclick=\"toggleDimensions(%s);changeLabel('id_filter');\"",filterTable.getRowCount());
  	sb.append("<h3 id=\"id_filter\"" + onclick + ">" + FILTER + "</h3>") 
  	  .append("\n");

  	for (int i=0;i<filterTable.getRowCount();i++) {
  		for (int j=1;j<filterTable.getColumnCount();j++) {
  			if (j==1) {
  				onclick = String.format("onclick=\"toggle('dim_items_%s');changeLabel('dim_%s');\"",i,i);
  				sb.append("<ul>"+
  						      "<li  id=\"dim_" + i + "\" " + onclick + ">" + StringEscapeUtils.escapeHtml(((JLabel)filterTable.getCellRenderer(i, j).getTableCellRendererComponent(filterTable , filterTable.getValueAt(i, j), false, false, i, j)).getText()) +
  						      "..." ) 
  				      .append("\n");
          sb.append("<ul id=\"dim_items_" + i + "\" style=\"display: none;\">" ) 
          .append("\n");
  			}
  			// This closes the lists opened for column 1, so every row needs both columns; any
  			// columns after 2 add nothing.
  			if (j==2) {//we expect an ul from here 
  			  String val = ((JLabel)filterTable.getCellRenderer(i, j).getTableCellRendererComponent(filterTable , filterTable.getValueAt(i, j), false, false, i, j)).getText();
  			  List v = extract(val);
  			  for (int k=0;k<v.size(); k++) {
        	sb.append("<li>" ).append("\n");
        	sb.append(StringEscapeUtils.escapeHtml(String.valueOf(v.get(k))));
        	sb.append("</li>" ).append("\n");
        }
  			  sb.append("</ul>").append("</li>").append("</ul>").append("\n"); 
  			}
  		}
  	}
  	return sb.toString();
  }
  
  /**
   * Writes a header from the identifiers of columns 1 and 2, then one row per table row over
   * columns 1 onward. Column 2 is right-aligned and the others are left-aligned. The table needs
   * at least three columns.
   */
  private String resultTableToHTML(JTable resultTable) {

  	StringBuilder sb = new StringBuilder();

  	sb.append("<tr>").append("\n");
  	sb.append("<th>" + StringEscapeUtils.escapeHtml(String.valueOf(resultTable.getColumnModel().getColumn(1).getIdentifier())) + "</th>" ).append("\n");
  	sb.append("<th>" + StringEscapeUtils.escapeHtml(String.valueOf(resultTable.getColumnModel().getColumn(2).getIdentifier())) + "</th>" ).append("\n");
  	sb.append("</tr>").append("\n");
  	for (int i=0;i<resultTable.getRowCount();i++) {
  		sb.append("<tr>").append("\n");
  		for (int j=1;j<resultTable.getColumnCount();j++) {
  			if (j==2) {
  				sb.append("<td class=\"right\">" + StringEscapeUtils.escapeHtml(((JLabel)resultTable.getCellRenderer(i, j).getTableCellRendererComponent(resultTable , resultTable.getValueAt(i, j), false, false, i, j)).getText()) + "</td>" ).append("\n");
  			}
  			else
  			{
  				sb.append("<td class=\"left\">" + StringEscapeUtils.escapeHtml(((JLabel)resultTable.getCellRenderer(i, j).getTableCellRendererComponent(resultTable , resultTable.getValueAt(i, j), false, false, i, j)).getText()) + "</td>" ).append("\n");
  			}
  		}
  		sb.append("</tr>").append("\n");
  	}
  	return sb.toString();
  }
  
  
  /**
   * Writes content as UTF-8 to VisuFile.htm, copies three classpath resources next to it, and
   * opens the page. A write failure ends in an Error. A browse failure first prints the path the
   * user should open by hand.
   */
  private void createFile()
  {
    File file = new File(outFolder,"VisuFile.htm");
    System.out.println(String.format("%s %s...", CREATING_FILE, file.getAbsoluteFile()));    //$NON-NLS-1$
    try {
    	  OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(file),"UTF-8");
    	  try {
    	    out.write(content);
    	  } finally {
    	    out.close();
    	  }
    	 
    	  //copy style sheet to report folder
    	  InputStream inputStream = getClass().getResourceAsStream("/com/bradavex/visualizer/report/style.css");
    	  VisualizerReportNew.copyToFile(inputStream, new File(outFolder, "style.css"));
    	  inputStream.close();
    	  
    	  //copy title image to report folder
    	  inputStream = getClass().getResourceAsStream("/com/bradavex/visualizer/report/titletrans.png");
    	  VisualizerReportNew.copyToFile(inputStream, new File(outFolder, "titletrans.png"));
    	  inputStream.close();
    	  
    	  //copy java script code to report folder
    	  inputStream = getClass().getResourceAsStream("/com/bradavex/visualizer/report/code.js");
    	  VisualizerReportNew.copyToFile(inputStream, new File(outFolder, "code.js"));
    	  inputStream.close();  
    	  
    	  
    } catch (IOException e1) {
	      e1.printStackTrace();
	      throw new Error();
	  }
    
    System.out.println(OPENING_FILE + "...");    //$NON-NLS-1$
    try
    {
    	// Opens the file URI with the platform's default browser.
    	Desktop.getDesktop().browse(file.toURI());
    }
    catch (IOException e)
    {
      e.printStackTrace();
      System.err.println("Report created successfully but application is unable to open it.");    //$NON-NLS-1$
      System.err.println(PLEASE_OPEN_THE_FILE + file.getAbsolutePath());
      throw new Error();
    }
  }
  
  /**
   * StringTokenizer skips empty tokens, so "a;;b" gives [a, b] and an empty string gives an empty
   * list.
   */
  private static List extract(String val)
  {
  	List list = new ArrayList();
  	StringTokenizer parser = new StringTokenizer(val,";");
  	while (parser.hasMoreTokens()) list.add( parser.nextToken() );
  	return list;
  }
  
  /**
   * Copies in 64 KiB chunks until read returns no more bytes. It closes the output first, then the
   * input, and the input is still closed if closing the output fails.
   */
  private static void copyToFile(InputStream inputStream, File pcFile) throws IOException
  {
    FileOutputStream fileOutputStream = new FileOutputStream(pcFile);
    try {
    byte[] data = new byte[65536];
    
    int bytesRead = inputStream.read(data);
    while (bytesRead > 0)
    {
      fileOutputStream.write(data, 0, bytesRead);
      bytesRead = inputStream.read(data);
    }
    } finally {
      try {
        fileOutputStream.close();
      } finally {
        inputStream.close();
      }
    }
   }
  
	/**
	 * Inserts "_" plus the current milliseconds before the extension, so "report.html" becomes
	 * "report_<millis>.html". A name without a dot, like "visualizer_report", simply gets the
	 * suffix at its end. It creates that directory under java.io.tmpdir and returns it.
	 */
	private static File createFile(String fileName) throws IOException {
		/* build name with time stamp */
		int index = fileName.lastIndexOf(".");
		if (index < 0) {
			index = fileName.length();
		}
		fileName = fileName.substring(0, index) +  "_" + (new Date()).getTime()
				+ fileName.substring(index);

		// create report folder in temp
		File file = new File(System.getProperty("java.io.tmpdir"), fileName);
		file.mkdir();
		return file;
	}
  
	
	/**
	 * Reads the template as UTF-8 line by line without keeping line breaks, so the result is a
	 * single-line MessageFormat pattern.
	 */
	private static String loadTemplate() throws IOException {
		InputStream inputStream = VisualizerReportNew.class.getResourceAsStream("/com/bradavex/visualizer/report/template.html");
	  
		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream,"UTF-8"));
		StringBuilder sb = new StringBuilder();
		String line;
		while ((line = bufferedReader.readLine()) != null)
		{
		sb.append(line);
		}
		bufferedReader.close();
		return sb.toString();
	}
  

}
