package com.bradavex.visualizer.aggregate;

/**
 * Simple label provider interface
 */
public interface ILabelProvider {
	/**
	 * Returns display text for an object. It must not be null, because the dialog sorts by it.
	 */
	public String getText(Object object);
}
