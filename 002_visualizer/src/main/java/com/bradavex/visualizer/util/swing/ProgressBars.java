package com.bradavex.visualizer.util.swing;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 *	<p>Provides utilities for working with ProgressBars.</p>
 */

public class ProgressBars {

	/**
	 * Milliseconds between ticks: 300 while the runnable works, 1 after it ends, so the remaining
	 * steps finish almost at once.
	 */
	private static final int TIME_FACTOR_SLOW = 300;
	private static final int TIME_FACTOR_QUICK = 1;
	
	/**
	 * Replaced on every call to run. Each run's threads keep their own instance.
	 */
	static ProgressBars bars;

	private boolean guiDone = false;
	private int timeFactor = TIME_FACTOR_SLOW;
	
	/**
	 *	<p>Runs the provided runnable inside an animated progress bare thread so
	 *	   that the user is disinclined to want to kill the thread running.</p>
	 *
	 *	@param r			the simulation/procedural thread that is to be run while the
	 *						progress bar displays progress to the user.
	 *	@param progressBar	the {@link JProgressBar} that is to be used to display
	 *						progress to the user. Note that the bar is set to its
	 *						maximum once the runnable has finished.
	 */
	public static void run(final Runnable r, final JProgressBar progressBar) {

		// instantiate utility
		final ProgressBars bars = new ProgressBars();
		ProgressBars.bars = bars;

		// Ticks stop one short of the maximum, and the monitor sets the final step. Example: with
		// maximum 100 the ticks reach 99, then 100 is set once the work is done. The bar must
		// start at or below this value.
		final int maxValue = progressBar.getMaximum() - 1;

		// define gui thread runnable
		final Runnable guiRunnable = new Runnable() {

			public void run() {

				// Progress is driven by time, not by the work itself. Reaching the limit ends the
				// ticking thread even if the runnable is still busy.
				if (progressBar.getValue() == maxValue) {
					bars.setGuiDone(true);
				} else {
					progressBar.setValue(progressBar.getValue() + 1);
				}

			}

		};

		// define gui thread
		Thread guiThread = new Thread() {
			public void run() {

				while (!bars.isGuiDone()) {

					try {
						// Several ticks may be queued before the done flag is seen. Each checks
						// the value first, so the bar does not pass maxValue.
						SwingUtilities.invokeLater(guiRunnable);
						Thread.sleep(bars.getTimeFactor());
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}

			}
		};

		// define monitor thread
		Thread monitor = new Thread() {
			public void run() {
				try {
					Thread thread = new Thread(r);
					thread.start();
					thread.join();
					// Speeding up and waiting for the ticking thread means the bar has reached
					// maxValue before the final step is set.
					bars.setTimeFactor(TIME_FACTOR_QUICK);
					guiThread.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// The last step runs even if a join was interrupted.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						progressBar.setValue(progressBar.getMaximum());
					}
				});
			}
		};

		guiThread.start();
		monitor.start();

	}

	synchronized int getTimeFactor() {
		return timeFactor;
	}

	synchronized void setTimeFactor(int timeFactor) {
		this.timeFactor = timeFactor;
	}

	synchronized boolean isGuiDone() {
		return guiDone;
	}

	synchronized void setGuiDone(boolean guiDone) {
		this.guiDone = guiDone;
	}

}
