/*
 * Starts a desktop viewer for the QSYS2.AUTH_COL table. main first makes sure no other copy holds
 * the working-directory lock file, then registers the AS400 and H2 JDBC drivers, sets the
 * cross-platform look and feel and builds the frame. The constructor routes the frame's update,
 * about, preferences and exit events to dialogs. When the window opens it asks Connector for a
 * connection, then runs init and postLoad in that order on a worker thread. init sets the loader
 * field that postLoad hands to the visualizer panel on the event thread. Closing the window closes
 * the connection and ends the JVM.
 */
package com.bradavex.authority_collection;

import com.ibm.as400.access.AS400JDBCDriver;
import com.bradavex.authority_collection.nls.TextBundleAI;
import com.bradavex.authority_collection.swing.ProgressDialog;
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
import java.io.File;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.channels.FileLock;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Callable;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class AuthColMain
{
	/**
	 * Joined with LOG_FILE_EXTENSION, this names the file under java.io.tmpdir that receives
	 * console output.
	 */
	public static final String LOG_FILE_NAME = "auth-col-app";
	public static final String LOG_FILE_EXTENSION = ".txt";
	// redirect standard output and error to a log file in the temp directory
	static
	{
		// Runs when the class is first loaded, before main, so later output to System.out and
		// System.err lands in the temp-directory log, including the stack traces printed by every
		// catch block here; if the file cannot be opened, both streams stay on the console.
		try
		{
			PrintStream ps = new PrintStream( new File( System.getProperty( "java.io.tmpdir" ), LOG_FILE_NAME + LOG_FILE_EXTENSION ) );
			System.setOut( ps );
			System.setErr( ps );
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Version endpoint read by update and archive downloaded by updateAndExit.
	 */
	private static final String HTTP_WWW_BRADAVEX_INFO_GUI_AUTH_COL_VERSION = "https://updates.example/gui/auth-col/version";
	private static final String HTTP_WWW_BRADAVEX_INFO_GUI_AUTH_COL_UPDATE_FILE = "https://updates.example/gui/auth-col/ai-update.zip";
	
    private Connection connection;
    private VisualizerFrame visualizerFrame;
    /**
     * Schema and table that init joins into the Loader's "file" property; file alone also becomes
     * the "name" property.
     */
    private String lib = "QSYS2";
    private String file = "AUTH_COL";
    /**
     * Identifier quote string from driver metadata, or null when the driver reports a single
     * space, which JDBC uses to mean quoting is not supported.
     */
    private String quote;
    /**
     * Written by init on the worker thread and read later by postLoad's event-thread task.
     */
    private Loader loader;
    /**
     * Written inside the update check's Callable and read in the Runnable that the Callable queues
     * to the event thread.
     */
    private boolean update;
	
    public static void main( String[] args ) throws SQLException, ClassNotFoundException
    {
		// When another process holds the lock, the user chooses whether to continue; only the
		// first option (index 0) goes on. The second option, which is the default, or closing the
		// dialog (-1) exits.
		if( !lockInstance() )
		{
			Object[] options2 = { TextBundleAI.getString( "0068" ), TextBundleAI.getString( "0069" ) };
			int ans2 = JOptionPane.showOptionDialog( null, TextBundleAI.getString( "0070" ), TextBundleAI.getString( "0071" ), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options2, options2[ 1 ] );
			if( ans2 != 0 ) System.exit( 0 );
		}
    	
    	// Both drivers are registered before Connector.prompt runs; an H2 connection is what init
    	// later treats as the demo.
    	DriverManager.registerDriver( new AS400JDBCDriver() );
    	Class.forName( "org.h2.Driver" );
         
    	try
        {
            // A failure here is only logged, and Swing keeps its default look and feel.
            UIManager.setLookAndFeel( UIManager.getCrossPlatformLookAndFeelClassName() );
        }
        catch( Exception e2 )
        {
            e2.printStackTrace();
        }
        
    	new AuthColMain( args );
    }
    
	public AuthColMain( String[] args )
	{
        // The configured fetch size is parsed as an int, so a non-numeric value throws
        // NumberFormatException out of the constructor before any frame is built.
        PieChartPanel.setInitialLimitFetchSize( true );
        PieChartPanel.setInitialFetchSize( Integer.parseInt( Configurations.getInitialFetchSize() ) );
        
		visualizerFrame = new VisualizerFrame( false, false, true );
		visualizerFrame.setTitle( TextBundleAI.getString( "0048" ) );
		visualizerFrame.getAboutMenuItem().setText( TextBundleAI.getString( "0049" ) );
		FilterPage.waterMarkImage = new ImageIcon( AuthColMain.class.getResource( "/com/bradavex/visualizer/images/watermark.png" ) ).getImage();
		
		visualizerFrame.addPropertyChangeListener( "PROPERTY_UPDATE", new PropertyChangeListener()
		{
			@Override
			public void propertyChange( PropertyChangeEvent evt )
			{
				update();
			}
		});

		visualizerFrame.addPropertyChangeListener( "PROPERTY_ABOUT", new PropertyChangeListener()
		{
			@Override
			public void propertyChange( PropertyChangeEvent evt )
			{
				showAbout();
			}
		});

		visualizerFrame.addPropertyChangeListener( "PROPERTY_PREFERENCES", new PropertyChangeListener()
		{
			@Override
			public void propertyChange( PropertyChangeEvent evt )
			{
				showPreferences();
			}
		});
		
		visualizerFrame.addPropertyChangeListener( "PROPERTY_EXIT", new PropertyChangeListener()
		{
			@Override
			public void propertyChange( PropertyChangeEvent evt )
			{
				// showOptionDialog returns 0 for the first option, which equals YES_OPTION, so
				// only that option exits; the second option or closing the dialog leaves the frame
				// open.
				Object[] options = { TextBundleAI.getString( "0072" ), TextBundleAI.getString( "0050" ) }; 
				int ans = JOptionPane.showOptionDialog( visualizerFrame, TextBundleAI.getString( "0051" ), TextBundleAI.getString( "0052" ), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[ 0 ] );
				if( ans == JOptionPane.YES_OPTION )
				{
					visualizerFrame.exit();
				}
			}
		});
		
		visualizerFrame.addWindowListener( new WindowAdapter() 
		{
			@Override
			public void windowOpened( WindowEvent e )
			{
				// log in (or choose the demo), then load in a separate thread, as AuthColMain2 does
				connection = Connector.prompt( visualizerFrame, args );
				// A null connection leaves the frame open with nothing loaded.
				if( connection == null ) return;
				// Loading runs off the event thread so the window stays responsive. An exception
				// from init or postLoad is only logged, and the panel then never opens the loader.
				new Thread()
				{
					public void run()
					{
						try
						{
							init();
							postLoad();
						}
						catch( Exception e )
						{
							e.printStackTrace();
						}
					}
				}.start();
			}

			@Override
			public void windowClosed( WindowEvent e )
			{
				// Runs on its own thread, closes the connection if one was made, then exits;
				// System.exit also runs the shutdown hook that releases the instance lock.
				new Thread()
				{
					public void run()
					{
						if( connection != null )
						{
							try
							{
								connection.close();
							}
							catch( SQLException e1 )
							{
								e1.printStackTrace();
							}
						}
						System.exit( 0 );
					}
				}.start();
			};
		});
		visualizerFrame.setVisible( true );
	}
	
	/**
    *
    * Our main init stuff (open props, set quote etc)
    * 
    */
   private void init() throws Exception
   {
       try
       {
           DatabaseMetaData md = connection.getMetaData();
           quote = md.getIdentifierQuoteString();
           // A null quote makes QueryRunner.quote receive no quote string for lib and file below.
           if( " ".equals( quote ) ) quote = null;

       }
       catch( SQLException e )
       {
           e.printStackTrace();
       }
       
       try
       {
           // The H2 driver name marks the demo connection. The title change is queued to the event
           // thread because init runs on the worker thread.
           if( "H2 JDBC Driver".equals( connection.getMetaData().getDriverName() ) )
           {
               SwingUtilities.invokeLater( new Runnable()
               {
                   public void run()
                   {
                       visualizerFrame.setTitle( visualizerFrame.getTitle() + " - connected to DEMO" );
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
       // Builds one dimension per key of infoMap, in its iteration order. typesMap must hold every
       // such key; a missing type makes intValue throw NullPointerException and stops the load.
       Map<String, String> infoMap = new MapFieldDisplayName();
       Map<String, Integer> typesMap = new MapFieldNameType();
       for( String fieldName : infoMap.keySet() )
       {
           GeneralDimension dimension = new AIGeneralDimension();
           String text = infoMap.get( fieldName );
           dimension.setFieldName( fieldName );
           dimension.setText( text );
           dimension.setType( typesMap.get( fieldName ).intValue() );
           dimensionsMap.put( fieldName, dimension );
       }
       //
       List<GeneralDimension> chosenDimensionsList = new ArrayList<GeneralDimension>();
       String initialFields = Configurations.getInitialFields();
       // Entries are comma-separated and trimmed, and only those starting with "+" are chosen, in
       // the order written. For example, " +A, B ,+C" chooses A then C and skips B.
       for( String initialField : initialFields.split( "," ) )
       {
           initialField = initialField.trim();
           if( initialField.startsWith( "+" ) )
           {
               chosenDimensionsList.add( dimensionsMap.get( initialField.substring( 1 ) ) );
           }
       }
       // If no entry starts with "+", every dimension is chosen in map order.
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
       // QueryRunner gets the live connection before the Loader is built from props, and the
       // chosen dimensions are loaded right away on this worker thread.
       QueryRunner.connect( connection );
       this.loader = new Loader( props );
       loader.load( chosenDimensionsList );
   }
   
   /**
	 * 
	 * Things to do once data is loaded
	 * 
	 */
	public void postLoad()
	{
		// Only queues UI work. It must follow init, because the queued task passes the loader
		// field to openApplication.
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
				// maybe change initial chart mode from default
				visualizerFrame.getVisualizerPanel().setChartMode( PieChartPanel.Mode.BAR_H_3D );
				// open application with our loader object
				visualizerFrame.getVisualizerPanel().openApplication( loader );
			}
		});
	}
	
	/**
	 * 
	 * Show preferences dialog
	 * 
	 */
    private void showPreferences()
    {
        new PreferencesDialog( visualizerFrame, true ).setVisible( true );
    }
	
	/**
	 * 
	 * Open about dialog
	 * 
	 */
    private void showAbout()
    {
        new AboutDialog( visualizerFrame, Configurations.getVersion(), Configurations.getTimeStamp() ).setVisible( true );
    }
	
	/**
	 * 
	 * Check for new updates (open update wizard if needed)
	 * 
	 */
	private void update()
	{
    	// The version check runs inside ProgressDialog. Its result goes into the update field, and
    	// the answer dialog is shown from a Runnable on the event thread.
    	Callable<Object> callable = new Callable<Object>()
		{
			@Override
			public Object call() throws Exception
			{
				update = UpdateSiteUtils.isNewVersionAvailable( Configurations.getVersion(), new URL( HTTP_WWW_BRADAVEX_INFO_GUI_AUTH_COL_VERSION ) );
				SwingUtilities.invokeLater( new Runnable()
				{
					@Override
					public void run()
					{
				    	if( update )
				    	{
				    		confirmAndUpdate();
				    	}
				    	else
				    	{
				            JOptionPane.showMessageDialog( visualizerFrame, TextBundleAI.getString( "0062" ), TextBundleAI.getString( "0063" ), JOptionPane.INFORMATION_MESSAGE );
				    	}
					}
				});
				return null;
			}
		};
		ProgressDialog.show( visualizerFrame, callable, TextBundleAI.getString( "0064" ) );
	}
	
    /**
     * 
     * Ask what to do if update is available
     * 
     */
    private void confirmAndUpdate()
    {
        // OK returns 0, which equals YES_OPTION, so only OK starts the download; Cancel or closing
        // the dialog does nothing.
        int ans = JOptionPane.showConfirmDialog( visualizerFrame, TextBundleAI.getString( "0065" ), TextBundleAI.getString( "0066" ), JOptionPane.OK_CANCEL_OPTION );
        if( ans == JOptionPane.YES_OPTION )
        {
            updateAndExit();
        }
    }
    
	/**
	 * 
	 * Download update zip, launch the side process and exit main process
	 * 
	 */
	private void updateAndExit()
	{
    	// Deletes any existing archive in the working directory, downloads a new one to the same
    	// path, then starts aimod.exe with the argument "install" from that directory without
    	// waiting for it to finish.
    	Callable<Object> callable = new Callable<Object>()
		{
			@Override
			public Object call() throws Exception
			{
				File updateFile = new File( System.getProperty( "user.dir" ), "ai-update.zip" );
				updateFile.delete(); // delete if exists just in case
				UpdateSiteUtils.saveFromUrl( new URL( HTTP_WWW_BRADAVEX_INFO_GUI_AUTH_COL_UPDATE_FILE ), updateFile );
				ProcessBuilder builder = new ProcessBuilder( System.getProperty( "user.dir" ) + "/aimod.exe", "install" );
				builder.start();
				return null;
			}
		};
		ProgressDialog.show( visualizerFrame, callable, TextBundleAI.getString( "0067" ) );
		
		// Disposing the frame fires its windowClosed handler, which closes the connection and
		// calls System.exit.
		visualizerFrame.dispose();
	}
	

	
	/*** single instance ***/
	private static FileLock fileLock;
	/**
	 * Tries to lock a file named "lock" in the working directory. If another process holds it,
	 * waits three seconds and tries once more. Returns false after the second failure or on any
	 * exception, and true once the lock is held.
	 */
	private static boolean lockInstance() 
	{
		
		try
		{
			final File file = new File( "lock" );
			final RandomAccessFile randomAccessFile = new RandomAccessFile( file, "rw" );
			fileLock = randomAccessFile.getChannel().tryLock();
			// tryLock returns null when another process already holds the lock.
			if( fileLock == null )
			{
				try
				{
					Thread.sleep( 3000 );
					fileLock = randomAccessFile.getChannel().tryLock();
				}
				catch( InterruptedException e )
				{
					e.printStackTrace();
				}
			}
			if( fileLock == null )
			{
				randomAccessFile.close();
				return false;
			}
			else
			{
				// The hook keeps randomAccessFile open for the JVM's lifetime, which is what keeps
				// the lock held until exit.
				Runtime.getRuntime().addShutdownHook( new Thread() 
				{
				    // The shutdown hook must perform the following operations:
				    //    * Release the lock
				    //    * Close the file
				    //    * Delete the file
				    public void run() 
				    {
				    	try
				    	{
					    	fileLock.release();
					    	randomAccessFile.close();
					    	file.delete();
				    	}
				    	catch( Exception e )
				    	{
				    		e.printStackTrace();
				    	}
				    }
				});
				return true;
			}
		}
		catch( Exception e )
		{
			e.printStackTrace();
			return false;
		}
		
	}
}
