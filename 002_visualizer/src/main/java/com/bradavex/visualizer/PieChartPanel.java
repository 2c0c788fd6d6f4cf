/*
 * Displays a dataset as a JFreeChart pie or bar chart, with the items beyond a chosen top count
 * folded into "accumulated" and "other" slices, and can place a drill-down panel beside it in a
 * split pane. setDataset stores the dimension and the total, sorts the data by descending value
 * and calls updateDataset. updateDataset builds the reduced dataset, gives it to both plots,
 * assigns colors, fires COLOR_CHANGE_PROPERTY and re-clicks the toggle button for the current mode
 * so the shown chart is rebuilt. Clicks on pie sections or bars are fired as property changes that
 * carry the dataset key. updateDataset reads originalDataset, so setDataset must run before the
 * spinner is used.
 */
package com.bradavex.visualizer;

import com.bradavex.visualizer.core.IType;
import com.bradavex.visualizer.y.BxX;
import com.bradavex.visualizer.y.GuiTools;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Paint;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.text.AttributedString;
import java.text.NumberFormat;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.entity.CategoryItemEntity;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.entity.PieSectionEntity;
import org.jfree.chart.labels.PieSectionLabelGenerator;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.PieDataset;
import org.jfree.ui.RectangleInsets;
import org.jfree.util.Rotation;
import org.jfree.util.SortOrder;

public class PieChartPanel extends JPanel {

    /**
     * updateMode only ever assigns the 3D values, and updateDataset only reacts to PIE_3D,
     * BAR_V_3D and BAR_H_3D, so a panel built with a 2D mode clicks no toggle until the user picks
     * one.
     */
    public enum Mode {PIE_2D, PIE_3D, BAR_V_2D, BAR_V_3D, BAR_H_2D, BAR_H_3D}

    /**
     * Key that stands for a null member; getColor maps a null argument to it, and the label shows
     * the dimension's display text for null.
     */
    public final static String KEY_NULL = "*** null key ***";

    /**
     * Key of the slice that merges the items tied in value with the last top item.
     */
    public final static String KEY_ACCUMULATED = "*** accumulated key ***";

    /**
     * Key of the slice that sums the remaining items beyond the top count.
     */
    final static public String KEY_OTHER = "*** Unique Other key ***";

    private final static String NLS_CLICK_SECTORS = TextBundle.getString("00148"); //$NON-NLS-1$

    private final static String NLS_OTHER_TEXT = TextBundle.getString("00012"); //$NON-NLS-1$

    private final static String NLS_ACCUMULATED_TEXT = TextBundle.getString("00147"); //$NON-NLS-1$

    // property names fired to listeners
    static final String MOUSE_CLICKED_PROPERTY = "MOUSE_CLICKED_PROPERTY";

    /**
     * Fired instead of MOUSE_CLICKED_PROPERTY when Ctrl is the only modifier held during the
     * click.
     */
    static final String MOUSE_CONTROL_CLICKED_PROPERTY = "MOUSE_CONTROL_CLICKED_PROPERTY";

    /**
     * Fired with old value false and new value true, which differ, so listeners are notified on
     * every color reassignment.
     */
    static final String COLOR_CHANGE_PROPERTY = "COLOR_CHANGE_PROPERTY";

    /**
     * Shared between tabs: handleDrillPanel moves it from another panel and clears that panel's
     * reference, so only one panel holds it at a time.
     */
    private DrillPanel drillPanel;

    private Mode chartMode;

    /**
     * How many of the largest items are shown separately; the spinner limits it to 1..100.
     */
    private int numberOfTopItems = 6;

    /**
     * Static defaults, applied only when handleDrillPanel has to create a new DrillPanel.
     */
    private static int initialFetchSize = 10;

    private static boolean initialLimitFetchSize = true;

    /**
     * getPieChart always returns chart3D, but plot2D still receives the dataset and colors, and
     * getColor reads its colors from plot2D.
     */
    private JFreeChart chart2D, chart3D;

    private PiePlot plot2D, plot3D;

    /**
     * Denominator of the percentages in the section labels.
     */
    long total;

    /**
     * Full data sorted by descending value; dataset is either this same object or a reduced copy
     * built from it.
     */
    private DefaultPieDataset originalDataset;

    private org.jfree.data.general.PieDataset dataset;

    private ChartPanel chartPanel;

    /**
     * Turns keys into the text shown in the section labels.
     */
    IType dimension;

    /**
     * handleColors assigns these by position and wraps to the first entry after the 20th.
     */
    private Paint[] colors = {Color.decode("#9999ff"), Color.decode("#993366"),
            Color.decode("#ffffcc"), Color.decode("#ccffff"), Color.decode("#660066"), Color.decode("#ff8080"),
            Color.decode("#0066cc"), Color.decode("#ccccff"), Color.decode("#000080"), Color.decode("#ff00ff"),
            Color.decode("#ffff00"), Color.decode("#00ffff"), Color.decode("#800080"), Color.decode("#800000"),
            Color.decode("#008080"), Color.decode("#0000ff"), Color.decode("#00ccff"), Color.decode("#ccffff"),
            Color.decode("#ccffcc"), Color.decode("#ffff99")};

    private JToggleButton toggleButtonPie, toggleButtonBarH, toggleButtonBarV;

    private JSpinner spinner;

    private JSplitPane splitPane;

    private JPanel rightPanel;

    /**
     * Builds each section label as "text: count (percent)", with the sentinel keys shown as the
     * localized accumulated or other text.
     */
    class LabelGenerator implements PieSectionLabelGenerator {
        NumberFormat numberFormat = NumberFormat.getPercentInstance();

        @Override
        public String generateSectionLabel(PieDataset dataSet, Comparable key) {
            Number number = dataSet.getValue(key);
            // For example, a value of 30 with a total of 200 gives 0.15, which the percent format
            // prints as "15%".
            double percent = number.doubleValue() / total;
            if (key.toString().equals(KEY_NULL)) {
                return dimension.transformModel2Display(null) + ": " + number.longValue() + " (" + numberFormat.format(percent)
                        + ")";
            } else if (key.toString().equals(KEY_ACCUMULATED)) {
                return NLS_ACCUMULATED_TEXT + ": " + number.longValue() + " (" + numberFormat.format(percent) + ")";
            } else if (key.toString().equals(KEY_OTHER)) {
                return NLS_OTHER_TEXT + ": " + number.longValue() + " (" + numberFormat.format(percent) + ")";
            } else {
                return dimension.transformModel2Display(key) + ": " + number.longValue() + " (" + numberFormat.format(percent) + ")";
            }
        }

        @Override
        public AttributedString generateAttributedSectionLabel(PieDataset dataSet, Comparable key) {
            return null;
        }
    }

    /**
     * Records the selected chart type so that updateDataset can click the same toggle again after
     * the data changes.
     */
    private void updateMode() {
        if (toggleButtonPie.isSelected()) {
            chartMode = Mode.PIE_3D;
        } else if (toggleButtonBarV.isSelected()) {
            chartMode = Mode.BAR_V_3D;
        } else if (toggleButtonBarH.isSelected()) {
            chartMode = Mode.BAR_H_3D;
        }
    }

    /**
     * Makes sure this panel shows a drill panel, either taken from another card of the current
     * application page or newly created.
     */
    private void handleDrillPanel()
    {
        // do we already have a drill panel?
        if (drillPanel != null) {
            return;
        }

        // try to find existing one in application tabs below
        ApplicationPage applicationPage = getApplicationPage();
        // Each card is cast to a JSplitPane whose right component is a PieChartPanel; any other
        // card type would throw a ClassCastException.
        for (int i = 0; i < applicationPage.getCardPanel().getComponentCount(); i++) {
            JSplitPane sp = (JSplitPane) applicationPage.getCardPanel().getComponent(i);
            PieChartPanel pcp = (PieChartPanel) sp.getRightComponent();
            DrillPanel dp = pcp.getDrillPanel();
            if (dp == null) {
                continue;
            }
            // The removal is wrapped in setIgnoreRemoveNotify(true/false), so the DrillPanel is
            // told that this detaching is a move to another panel.
            dp.setIgnoreRemoveNotify(true);
            dp.getParent().remove(dp);
            dp.setIgnoreRemoveNotify(false);
            // The old owner gives up its reference, so it will not try to reuse or show the moved
            // panel.
            pcp.setDrillPanel(null);
            drillPanel = dp;
            break;
        }

        // Nothing to take over, so a new panel gets the current static fetch settings.
        if (drillPanel == null) {
            drillPanel = new DrillPanel();
            drillPanel.setInitialLimitFetchSize(initialLimitFetchSize);
            drillPanel.setInitialFetchSize(initialFetchSize);
        }
        rightPanel.add(drillPanel);
        // Repainted and revalidated because it is added after the layout has already been done.
        drillPanel.repaint();
        drillPanel.revalidate();
    }

    private DrillPanel getDrillPanel() {
        return drillPanel;
    }

    public void setDrillPanel(DrillPanel drillPanel) {
        this.drillPanel = drillPanel;
    }

    private boolean withDrill;

    /**
     * Builds the toolbar, the chart and the optional split pane; with withDrill the chart goes on
     * the left and the drill panel later on the right, otherwise the chart fills this panel.
     */
    public PieChartPanel(boolean withDrill, Mode chartMode) {
        this.withDrill = withDrill;
        this.chartMode = chartMode;
        setLayout(new BorderLayout(0, 0));

        if (withDrill) {
            splitPane = new JSplitPane();
            splitPane.setOneTouchExpandable(true);
            add(splitPane);
            rightPanel = new JPanel();
            rightPanel.setLayout(new BorderLayout(0, 0));

            splitPane.setRightComponent(rightPanel);
        }
        JPanel leftPanel = new JPanel();
        leftPanel.setLayout(new BorderLayout(0, 0));

        if (withDrill) {
            splitPane.setLeftComponent(leftPanel);
        } else {
            add(leftPanel);
        }

        leftPanel.setBackground(Color.white);
        leftPanel.setBorder(new EmptyBorder(2, 2, 2, 2));

        ImageIcon iconBarH = new ImageIcon(getClass().getResource("/com/bradavex/visualizer/images/ndesign_studio/stats5.gif"));
        ImageIcon iconBarV = new ImageIcon(getClass().getResource("/com/bradavex/visualizer/images/ndesign_studio/stats1.gif"));
        ImageIcon iconPie = new ImageIcon(getClass().getResource("/com/bradavex/visualizer/images/ndesign_studio/stats4.gif"));

        // Each toggle puts its chart into the one shared ChartPanel and then records the mode; the
        // bar charts are built from the pie chart, so they show the same data.
        toggleButtonPie = new JToggleButton(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                getChartPanel().setChart(getPieChart());
                updateMode();
            }
        });
        toggleButtonBarH = new JToggleButton(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                getChartPanel().setChart(BarCharts.createBarChart(getPieChart(),
                        PlotOrientation.HORIZONTAL, true));
                updateMode();
            }
        });
        toggleButtonBarV = new JToggleButton(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                getChartPanel().setChart(BarCharts.createBarChart(getPieChart(),
                        PlotOrientation.VERTICAL, true));
                updateMode();
            }
        });

        toggleButtonPie.getAction().putValue(Action.SHORT_DESCRIPTION,
                TextBundle.getString("00113")); //$NON-NLS-1$
        toggleButtonBarH.getAction().putValue(Action.SHORT_DESCRIPTION,
                TextBundle.getString("00114")); //$NON-NLS-1$
        toggleButtonBarV.getAction().putValue(Action.SHORT_DESCRIPTION,
                TextBundle.getString("00115")); //$NON-NLS-1$

        toggleButtonPie.getAction().putValue(Action.SMALL_ICON, iconPie);
        toggleButtonBarH.getAction().putValue(Action.SMALL_ICON, iconBarH);
        toggleButtonBarV.getAction().putValue(Action.SMALL_ICON, iconBarV);

        // The group keeps at most one chart type selected.
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(toggleButtonPie);
        buttonGroup.add(toggleButtonBarH);
        buttonGroup.add(toggleButtonBarV);

        // Starts at the default of 6 and allows 1..100 in steps of 1.
        SpinnerNumberModel model = new SpinnerNumberModel(numberOfTopItems, 1, 100, 1);
        spinner = new JSpinner(model);
        spinner.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                numberOfTopItems = (Integer) spinner.getValue();
                // Each change rebuilds the reduced dataset, the colors and the shown chart.
                updateDataset();
            }
        });

        BxX spinnerPanel = new BxX(new EmptyBorder(2, 0, 2, 5));
        spinnerPanel.add(spinner);
        spinnerPanel.add(GuiTools.gapSmall());
        spinnerPanel.add(new JLabel(TextBundle.getString("00149")));

        // don't wanna take entire width for no reason!
        spinner.setMaximumSize(new Dimension(spinner.getPreferredSize().width, spinner.getMaximumSize().height));

        BxX panel = new BxX();

        spinnerPanel.setBackground(Color.white);
        panel.setBackground(Color.white);

        panel.add(spinnerPanel);
        panel.add(GuiTools.gapSmall());
        panel.add(toggleButtonPie);
        panel.add(GuiTools.gapSmall());
        panel.add(toggleButtonBarV);
        panel.add(GuiTools.gapSmall());
        panel.add(toggleButtonBarH);
        panel.add(Box.createHorizontalGlue());

        leftPanel.add(panel, BorderLayout.NORTH);

        // configureChart must run before getChartPanel, which wraps chart3D, and configurePlot
        // reads both charts' plots, which updateDataset later needs.
        configureChart();
        leftPanel.add(getChartPanel());
        configurePlot();

        leftPanel.add(new JLabel(NLS_CLICK_SECTORS), BorderLayout.SOUTH);

        // A zero minimum size lets the split divider collapse either side completely.
        leftPanel.setMinimumSize(new Dimension(0, 0));

        if (withDrill) {
            rightPanel.setMinimumSize(new Dimension(0, 0));

            // The listener removes itself on the first resize, when the panel has a real width and
            // sits inside a VisualizerPanel, which getApplicationPage needs.
            addComponentListener(new ComponentAdapter() {
                @Override
                public void componentResized(ComponentEvent e) {
                    // only the first resize sets up the divider
                    removeComponentListener(this);

                    // Deferred so that it runs after the pending layout; a width of 1000 puts the
                    // divider at 300.
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            splitPane.setDividerLocation((int) (0.3 * getWidth()));
                        }
                    });

                    getApplicationPage().addPropertyChangeListener("PROPERTY_DRILL_PANEL_RESIZED",
                            new PropertyChangeListener() {
                                @Override
                                public void propertyChange(PropertyChangeEvent evt) {
                                    // Only hidden panels follow the shared divider position, so
                                    // the showing panel keeps the location it already has.
                                    if (!PieChartPanel.this.isShowing()) {
                                        splitPane.setDividerLocation(((Integer) evt.getNewValue()).intValue());
                                    }
                                }
                            });
                }
            });
        }
    }

    /**
     * Entry point for new data: updates the display and, with a drill panel, passes url and
     * refresh to it.
     */
    void setDataset(DefaultPieDataset dataset, IType dimension, long total, String url, boolean refresh) {
        this.dimension = dimension;
        this.total = total;
        originalDataset = dataset;
        // Sorts the caller's dataset in place; updateDataset and the isOther and isAccumulated
        // checks rely on descending order.
        originalDataset.sortByValues(SortOrder.DESCENDING);
        updateDataset();

        if (withDrill) {
            handleDrillPanel();
            drillPanel.perform(url, refresh);
        }
    }

    /**
     * For values [50,40,30,20,20,20,10] and a top count of 4, the last kept value is 20 and the
     * next is also 20, so accumulation is on: 50, 40 and 30 stay, the three 20s merge into an
     * accumulated slice of 60, and 10 goes to other. For [50,40,30,20,15], no tie exists, so the
     * top four stay and 15 goes to other.
     */
    private void updateDataset() {
        if (numberOfTopItems < originalDataset.getItemCount()) {
            dataset = new DefaultPieDataset();
            long sumAccumulated = 0;
            long sumOther = 0;
            long last = originalDataset.getValue(numberOfTopItems - 1).longValue();
            boolean accumulate = false;

            if (numberOfTopItems < originalDataset.getItemCount()) {
                long next = originalDataset.getValue(numberOfTopItems).longValue();
                if (last == next) {
                    accumulate = true;
                }
            }

            for (int i = 0; i < originalDataset.getItemCount(); i++) {
                long current = originalDataset.getValue(i).longValue();

                // With accumulation on, every item equal to the last kept value goes into the
                // accumulated slice, even items before that position; for [20,20,20,10] with a top
                // count of 2, the three 20s merge into one slice.
                if (accumulate && i == numberOfTopItems - 1) {
                    sumAccumulated += current;
                } else if (accumulate && current == last) {
                    sumAccumulated += current;
                } else if (i >= numberOfTopItems) {
                    sumOther += current;
                } else {
                    ((DefaultPieDataset) dataset).setValue(originalDataset.getKey(i), current);
                }
            }

            // Each sentinel slice is added only when its sum is positive, so a sum of zero adds no
            // empty section.
            if (sumAccumulated > 0) {
                ((DefaultPieDataset) dataset).setValue(KEY_ACCUMULATED, sumAccumulated);
            }

            if (sumOther > 0) {
                ((DefaultPieDataset) dataset).setValue(KEY_OTHER, sumOther);
            }
        } else {
            // With no more items than the top count, no reduction is needed and the plots use the
            // sorted original.
            dataset = originalDataset;
        }

        // Both plots are updated so that neither holds stale data whichever chart is shown.
        plot2D.setDataset(dataset);
        plot3D.setDataset(dataset);

        handleColors();

        firePropertyChange(COLOR_CHANGE_PROPERTY, false, true);

        // Clicking the selected toggle again runs its action, which puts a fresh chart built from
        // the new dataset into the ChartPanel.
        if (chartMode == Mode.PIE_3D) {
            toggleButtonPie.doClick();
        } else if (chartMode == Mode.BAR_V_3D) {
            toggleButtonBarV.doClick();
        } else if (chartMode == Mode.BAR_H_3D) {
            toggleButtonBarH.doClick();
        }
    }

    /**
     * Colors follow position in the shown dataset, so a key can get a different color when the top
     * count or the data changes; that is why COLOR_CHANGE_PROPERTY follows.
     */
    private void handleColors() {
        for (int i = 0, colorIndex = 0; i < dataset.getItemCount(); i++, colorIndex++) {
            if (colorIndex == 20) {
                colorIndex = 0;
            }
            plot2D.setSectionPaint(dataset.getKey(i), colors[colorIndex]);
            plot3D.setSectionPaint(dataset.getKey(i), colors[colorIndex]);
        }
    }

    /**
     * Maps a member to the slice it is drawn in (null, accumulated or other) and returns that
     * slice's color, falling back to the plot's base section paint.
     */
    Color getColor(Comparable member) {
        Paint paint = null;

        if (member == null) {
            member = KEY_NULL;
        }
        if (isAccumulated(member)) {
            member = KEY_ACCUMULATED;
        } else if (isOther(member)) {
            member = KEY_OTHER;
        }

        paint = plot2D.getSectionPaint(member);
        return (Color) (paint == null ? plot2D.getBaseSectionPaint() : paint);
    }

    /**
     * True when the member is missing from the shown dataset, an other slice exists, and its value
     * differs from the last kept item's value, which mirrors the tie rule in updateDataset.
     */
    public boolean isOther(Comparable member) {
        if (dataset.getIndex(member) < 0 && dataset.getIndex(KEY_OTHER) >= 0) {
            if (originalDataset.getValue(member).longValue() != originalDataset.getValue(numberOfTopItems - 1)
                    .longValue()) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * True when the member is missing from the shown dataset, an accumulated slice exists, and its
     * value equals the last kept item's value.
     */
    public boolean isAccumulated(Comparable member) {

        if (dataset.getIndex(member) < 0 && dataset.getIndex(KEY_ACCUMULATED) >= 0) {
            if (originalDataset.getValue(member).longValue() == originalDataset.getValue(numberOfTopItems - 1)
                    .longValue()) {
                return true;
            } else {
                return false;
            }
        }

        return false;
    }

    public JFreeChart getChart() {
        return getChartPanel().getChart();
    }

    private JFreeChart getPieChart() {
        return chart3D;
    }

    /**
     * Created on first use so that every caller shares one panel; it starts on the 3D pie chart,
     * the popup menu is disabled, and with a drill panel the preferred width is set to 300.
     */
    private ChartPanel getChartPanel() {
        if (chartPanel == null) {
            chartPanel = new ChartPanel(getPieChart());
            chartPanel.setEnforceFileExtensions(true);
            chartPanel.setDisplayToolTips(true);
            chartPanel.setPopupMenu(null);

            if (withDrill) {
                Dimension dim = chartPanel.getPreferredSize();
                dim.width = 300;
                chartPanel.setPreferredSize(dim);
            }

            chartPanel.addChartMouseListener(new ChartMouseListener() {
                @Override
                public void chartMouseMoved(ChartMouseEvent event) {
                }

                @Override
                public void chartMouseClicked(ChartMouseEvent event) {
                    MouseEvent mouseEvent = event.getTrigger();
                    // only Ctrl held, no other modifier key
                    boolean controlClick = (mouseEvent.getModifiersEx() & (MouseEvent.SHIFT_DOWN_MASK | MouseEvent.CTRL_DOWN_MASK
                            | MouseEvent.META_DOWN_MASK | MouseEvent.ALT_DOWN_MASK)) == MouseEvent.CTRL_DOWN_MASK;

                    ChartEntity chartEntity = event.getEntity();
                    if (chartEntity != null) {
                        if (chartEntity instanceof PieSectionEntity) {
                            PieSectionEntity pieSectionEntity = (PieSectionEntity) chartEntity;
                            if (controlClick) {
                                firePropertyChange(MOUSE_CONTROL_CLICKED_PROPERTY, null, pieSectionEntity.getSectionKey());
                            } else {
                                firePropertyChange(MOUSE_CLICKED_PROPERTY, null, pieSectionEntity.getSectionKey());
                            }
                        } else if (chartEntity instanceof CategoryItemEntity) {
                            CategoryItemEntity categoryItemEntity = (CategoryItemEntity) chartEntity;
                            Comparable key = categoryItemEntity.getColumnKey();
                            // Bar charts use a MyCategoryDataset that wraps the pie dataset, so
                            // the column index is mapped back to the pie key; listeners then get
                            // the same key for a bar as for a pie section.
                            MyCategoryDataset myDataset = (MyCategoryDataset) categoryItemEntity.getDataset();
                            if (controlClick) {
                                firePropertyChange(MOUSE_CONTROL_CLICKED_PROPERTY, null, myDataset.getPieDataset().getKey(
                                        myDataset.getColumnIndex(key)));
                            } else {
                                firePropertyChange(MOUSE_CLICKED_PROPERTY, null, myDataset.getPieDataset().getKey(
                                        myDataset.getColumnIndex(key)));
                            }
                        }
                    }
                }
            });
        }
        return chartPanel;
    }

    private void configureChart() {
        chart2D = ChartFactory.createPieChart(null, null, false, false, false);
        chart3D = ChartFactory.createPieChart3D(null, null, false, false, false);

        chart2D.setBorderVisible(false);
        chart2D.setAntiAlias(true);

        chart3D.setBorderVisible(false);
        chart3D.setAntiAlias(true);
    }

    private void configurePlot() {
        plot2D = (PiePlot) chart2D.getPlot();

        plot2D.setStartAngle(45);
        plot2D.setInsets(new RectangleInsets(0.0D, 0.0D, 0.0D, 0.0D));
        plot2D.setDirection(Rotation.CLOCKWISE);
        plot2D.setForegroundAlpha(0.75f);
        plot2D.setCircular(true);
        plot2D.setShadowPaint(null);
        plot2D.setBackgroundPaint(Color.white);
        plot2D.setOutlinePaint(Color.white);
        plot2D.setLabelGenerator(new LabelGenerator());
        // Keeps the label font's name and style and sets its size to 13.
        plot2D.setLabelFont(new Font(plot2D.getLabelFont().getName(), plot2D.getLabelFont().getStyle(), 13));

        plot3D = (PiePlot) chart3D.getPlot();

        plot3D.setStartAngle(45);
        plot3D.setInsets(new RectangleInsets(0.0D, 0.0D, 0.0D, 0.0D));
        plot3D.setDirection(Rotation.CLOCKWISE);
        plot3D.setForegroundAlpha(0.75f);
        plot3D.setCircular(true);
        plot3D.setShadowPaint(null);
        plot3D.setBackgroundPaint(Color.white);
        plot3D.setOutlinePaint(Color.white);
        plot3D.setLabelGenerator(new LabelGenerator());
        plot3D.setLabelFont(new Font(plot3D.getLabelFont().getName(), plot3D.getLabelFont().getStyle(), 13));
    }

    /**
     * Starts a print job for whichever chart is currently shown.
     */
    void print() {
        getChartPanel().createChartPrintJob();
    }

    /**
     * Opens the ChartPanel's save dialog for the shown chart.
     */
    void save() throws IOException {
        getChartPanel().doSaveAs();
    }

    /**
     * Only affects DrillPanels created after the call, in every PieChartPanel.
     */
    public static void setInitialFetchSize(int initialFetchSize) {
        PieChartPanel.initialFetchSize = initialFetchSize;
    }

    public static void setInitialLimitFetchSize(boolean initialLimitFetchSize) {
        PieChartPanel.initialLimitFetchSize = initialLimitFetchSize;
    }

    /**
     * Walks up the parent chain to the VisualizerPanel and returns the selected tab of its bottom
     * tabbed pane as the ApplicationPage.
     */
    private ApplicationPage getApplicationPage() {
        Container parent = getParent();
        while (!(parent instanceof VisualizerPanel)) {
            parent = parent.getParent();
        }
        VisualizerPanel visualizerPanel = (VisualizerPanel) parent;
        JTabbedPane tabbedPaneBottom = visualizerPanel.getSplitPane().getApplicationPanel().getTabbedPane();
        return (ApplicationPage) tabbedPaneBottom.getSelectedComponent();
    }
}
