/*
 * Shows the same AUTH_COL visualizer for a connection and system name that the caller supplies,
 * without prompting or managing the process. The constructor sets date handling and fetch size,
 * builds a frame with no menu bar, and on window open runs init and then postLoad on a worker
 * thread. init reads identifier quoting, builds dimensions from the field maps and the
 * initial-field setting, and loads through a Loader. postLoad, on the event thread, wires export,
 * makes exit hide the frame, names the report after the system and opens the loader. frameToFront
 * and disconnect let the caller show the frame again or end it.
 */
package com.bradavex.authority_collection;

import com.bradavex.authority_collection.nls.TextBundleAI;
import com.bradavex.visualizer.FilterPage;
import com.bradavex.visualizer.GeneralDimension;
import com.bradavex.visualizer.PieChartPanel;
import com.bradavex.visualizer.VisualizerFrame;
import com.bradavex.visualizer.core.Loader;
import com.bradavex.visualizer.core.QueryRunner;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

public class AuthColMain2
{
    private Connection connection;
    private VisualizerFrame visualizerFrame;
    private String lib = "QSYS2";
    private String file = "AUTH_COL";
    private String quote;
    private Loader loader;
    private String systemName;
    /**
     * Pattern gives abbreviated month, day without padding, and four-digit year. No locale is
     * passed, so month names come from the JVM default locale. The one instance is shared through
     * GeneralDimension's static setter.
     */
    private static final DateFormat dateFormat = new SimpleDateFormat( "MMM d yyyy" ); // long date
    
    public AuthColMain2( final Connection connection, String systemName )
    {
    
    	this.connection = connection;
    	this.systemName = systemName;
    	
    	// These static settings apply to every GeneralDimension, including any other viewer in the
    	// same JVM.
    	GeneralDimension.setDateFormat( dateFormat );
    	GeneralDimension.setLocale( Locale.US );
    	PieChartPanel.setInitialLimitFetchSize( true );
        // A non-numeric configured fetch size throws NumberFormatException out of the constructor.
        PieChartPanel.setInitialFetchSize( Integer.parseInt( Configurations.getInitialFetchSize() ) );
             
        visualizerFrame = new VisualizerFrame( false, false, true );
        visualizerFrame.setIconImage( new ImageIcon( this.getClass().getResource( "/com/bradavex/showcase/images/windowImage_32.gif" ) ).getImage() );
        visualizerFrame.setTitle( TextBundleAI.getString( "0048" ) );
        // Without a menu bar, this frame has no menu commands for update, about or preferences;
        // only the exit listener added in postLoad reacts to frame events.
        visualizerFrame.setJMenuBar( null );
        
        FilterPage.waterMarkImage = new ImageIcon( AuthColMain2.class.getResource( "/com/bradavex/visualizer/images/watermark.png" ) ).getImage();
        
        visualizerFrame.addWindowListener( new WindowAdapter() 
        {
        	@Override
        	public void windowOpened( WindowEvent e )
        	{
        		// start stuff in a seperate thread
        		new Thread()
        		{
        			public void run() {
        				
        				try
        				{
        					// init must finish before postLoad, because postLoad's queued task
        					// passes the loader that init creates.
        					init();
                    		postLoad();
        				}
        				catch( Exception e )
        				{
        					e.printStackTrace();
        				}
        				
            		};
        		}.start();
        	
        	}
		});
        
       
        visualizerFrame.setVisible( true );
        
    }
    
    private void init() throws Exception
    {
 
        try
        {
            DatabaseMetaData md = connection.getMetaData();
            quote = md.getIdentifierQuoteString();
            // A single space from the driver means quoting is unsupported, so quote becomes null.
            if( " ".equals( quote ) ) quote = null;

        }
        catch( SQLException e )
        {
            e.printStackTrace();
        }
        
        try
        {
            if( "H2 JDBC Driver".equals( connection.getMetaData().getDriverName() ) )
            {
                SwingUtilities.invokeLater( new Runnable()
                {
                    public void run()
                    {
                        // The title suffix comes from a localized format string with "DEMO" as its
                        // argument, queued to the event thread because init runs on a worker.
                        visualizerFrame.setTitle( visualizerFrame.getTitle() + " - " + String.format( TextBundleAI.getString( "0002" ), "DEMO" ) );
                    }
                });
            }
        }
        catch( SQLException e )
        {
            e.printStackTrace();
        }
        
        Properties props = new Properties();
        props.setProperty( "file", QueryRunner.quote( lib, quote ) + "." + QueryRunner.quote( file, quote ) );
        props.setProperty( "name", file );
        //
        Map<String, GeneralDimension> dimensionsMap = new LinkedHashMap<String, GeneralDimension>();
        Map<String, String> infoMap = new MapFieldDisplayName();
        Map<String, Integer> typesMap = new MapFieldNameType();
        for( String fieldName : infoMap.keySet() )
        {
            GeneralDimension dimension = new AIGeneralDimension();
            String text = infoMap.get( fieldName );
            dimension.setFieldName( fieldName );
            dimension.setText( text );
            // typesMap must hold every key of infoMap, or intValue throws NullPointerException and
            // the load stops.
            dimension.setType( typesMap.get( fieldName ).intValue() );
            dimensionsMap.put( fieldName, dimension );
        }
        //
        List<GeneralDimension> chosenDimensionsList = new ArrayList<GeneralDimension>();
        String initialFields = Configurations.getInitialFields();
        // Only trimmed entries starting with "+" are chosen, in written order; if none do, every
        // dimension is chosen in map order.
        for( String initialField : initialFields.split( "," ) )
        {
            initialField = initialField.trim();
            if( initialField.startsWith( "+" ) )
            {
                chosenDimensionsList.add( dimensionsMap.get( initialField.substring( 1 ) ) );
            }
        }
        if( chosenDimensionsList.isEmpty() )
        {
            for( String key : dimensionsMap.keySet() )
            {
                chosenDimensionsList.add( dimensionsMap.get( key ) );
            }
        }
        //
        String url = connection.getMetaData().getURL();
        props.put( "url", url );
        QueryRunner.connect( connection );
        this.loader = new Loader( props );
        loader.load( chosenDimensionsList );
    }
    
    // things to do once data is loaded
    private void postLoad()
	{
		SwingUtilities.invokeLater( new Runnable()
		{
			public void run()
			{
				// connect export button
				visualizerFrame.getVisualizerPanel().addPropertyChangeListener( "PROPERTY_EXPORT", new PropertyChangeListener()
				{
					public void propertyChange( PropertyChangeEvent evt )
					{
						visualizerFrame.getVisualizerPanel().exportResultsTable();
					}
				});
				
				// hide main window instead of exit
				visualizerFrame.addPropertyChangeListener( "PROPERTY_EXIT", new PropertyChangeListener()
				{
					public void propertyChange( PropertyChangeEvent evt )
					{
						visualizerFrame.setVisible( false );
					}
				});
				
				// report name
				visualizerFrame.getVisualizerPanel().setReportName( String.format( "Authority Inspector (%s)", systemName ) );
				
				// maybe change initial chart mode from default
				visualizerFrame.getVisualizerPanel().setChartMode( PieChartPanel.Mode.BAR_H_3D );
				// open application with our loader object
				visualizerFrame.getVisualizerPanel().openApplication( loader );
				
			}
		});
	}
    
    /**
     * Shows the frame again if exit hid it, then raises it above other windows.
     */
    public void frameToFront()
    {
    	if( !visualizerFrame.isVisible() )
    	{
    		visualizerFrame.setVisible( true );
    	}
    	visualizerFrame.toFront();
    }
    
    /**
     * Delegates to the frame's exit; nothing in this class closes the connection the caller
     * supplied.
     */
    public void disconnect()
    {
    	visualizerFrame.exit();
    }
    
}
