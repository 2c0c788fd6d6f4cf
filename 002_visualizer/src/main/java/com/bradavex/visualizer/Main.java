/*
 * Starts the visualizer application. It sets the cross-platform look and feel and the JDBC
 * drivers, then fixes English text, a US locale and a month-day-year date format. It then opens a
 * VisualizerFrame, either empty or loaded from a .table or .filter file named by the first
 * argument. Any other file type, or a failed load, shows an error dialog and ends the process.
 * Property-change listeners then route the frame's exit, about and preferences events, and the
 * panel's export event, to their handlers, and closing the window ends the process.
 */
package com.bradavex.visualizer;

import com.bradavex.visualizer.about.ActionAboutDialogFrameBradaVex;
import com.bradavex.visualizer.core.IllegalFileTypeException;
import com.bradavex.visualizer.core.Loader;
import com.bradavex.visualizer.dialogs.ErrorDialog;
import com.bradavex.visualizer.fs.PreferencesDialog;
import com.bradavex.visualizer.jdbc.JdbcDriversSetter;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.swing.UIManager;

public class Main {

  public static void main(String[] args) {
    // Failures here are only printed, so startup goes on with the default look and feel and
    // whatever drivers are already set.
    try {
      UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
      JdbcDriversSetter.setJdbcDrivers("jdbc.drivers.properties");
      System.out.println(System.getProperty("jdbc.drivers"));
    } catch (Throwable e) {
      e.printStackTrace();
    }

    TextBundle.setLanguage("en");
    GeneralDimension.setDateFormat(new SimpleDateFormat("MMM d yyyy"));
    GeneralDimension.setLocale(Locale.US);
    VisualizerFrame visualizerFrame = null;
    // With no arguments the frame opens without loaded data, and no report name is set.
    if (args.length == 0) {
      visualizerFrame = new VisualizerFrame(false, false);
    } else {
      File f = new File(args[0]);
      // The extension check is case-insensitive, so "DATA.TABLE" is loaded as properties just like
      // "data.table".
      if (f.getName().toLowerCase().endsWith(".table")) {
        try {
          visualizerFrame = new VisualizerFrame(Loader.loadProperties(f), false, false);
        } catch (final Exception x) {
          x.printStackTrace();
          ErrorDialog.show((Frame) null, x);
          // The process ends with status 0 even after a failed load; the return keeps the code
          // below from running.
          System.exit(0);
          return;
        }
      } else if (f.getName().toLowerCase().endsWith(".filter")) {
        try {
          visualizerFrame = new VisualizerFrame(Loader.loadFilter(f), false, false);
        } catch (final Exception x) {
          x.printStackTrace();
          ErrorDialog.show((Frame) null, x);
          System.exit(0);
          return;
        }
      } else {
        ErrorDialog.show((Frame) null, new IllegalFileTypeException(f));
        System.exit(0);
        return;
      }
      // Only the file name, without its directory, becomes the report name.
      visualizerFrame.getVisualizerPanel().setReportName(f.getName());
    }

    visualizerFrame.addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosed(WindowEvent e) {
        System.exit(0);
      }
    });
    // A final copy is needed because the lambdas below cannot capture visualizerFrame, which is
    // assigned more than once.
    final VisualizerFrame frame = visualizerFrame;
    frame.addPropertyChangeListener(VisualizerFrame.PROPERTY_EXIT, e -> frame.exit());
    // This listener is registered on the panel, not the frame, and uses a literal property name.
    frame.getVisualizerPanel().addPropertyChangeListener("PROPERTY_EXPORT", e -> frame.getVisualizerPanel().exportResultsTable());
    frame.addPropertyChangeListener(VisualizerFrame.PROPERTY_ABOUT, e -> new ActionAboutDialogFrameBradaVex(frame).actionPerformed(null));
    frame.addPropertyChangeListener(VisualizerFrame.PROPERTY_PREFERENCES, e -> new PreferencesDialog(frame).setVisible(true));
    visualizerFrame.show();
  }
}
