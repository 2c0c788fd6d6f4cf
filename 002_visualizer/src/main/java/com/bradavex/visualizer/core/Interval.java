package com.bradavex.visualizer.core;

import java.io.Serializable;

/**
 * Represents an interval of Comparable objects, used by a field to represent its domain.
 * @see IField
 */
public class Interval implements Serializable
{

	/**
	 * The interval's minimum.
	 */
	public Comparable min;
	/**
	 * The interval's maximum.
	 */
	public Comparable max;

	/**
	 * Empty constructor
	 */
	public Interval()
	{
	}

	/**
	 * Construct an interval, initializing its min and max with the given parameters.
	 */
	public Interval(Object min, Object max)
	{
		this.min = (Comparable) min;
		this.max = (Comparable) max;
	}

	/**
	 * Return true if the interval is not degenerate, i.e. if min does not equal max.
	 */
	public boolean isInterval()
	{
		if (min == null && max == null)
			return false;
		else if (min != null)
			return !min.equals(max);
		else if (max != null)
			return !max.equals(min);
		// both cannot be null
		else
		{
			throw new Error();
		}
	}

	/**
	 * Return a String represenation of this interval.
	 * @return a String represenation of this interval
	 */
	public String toString()
	{
		if (min == null && max == null)
			return "],["; //$NON-NLS-1$
		if (min == null)
			return "], " + max.toString() + "]"; //$NON-NLS-1$ //$NON-NLS-2$
		if (max == null)
			return "[" + min.toString() + ",["; //$NON-NLS-1$ //$NON-NLS-2$
		return "[" + min.toString() + ", " + max.toString() + "]"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Return true if this interval and the given interval have the same min and max.
	 */
	public boolean equals(Object o)
	{
		Interval itr = (Interval) o;
		if (min == null)
			return itr.min == null && (max == null ? itr.max == null : max.equals(itr.max));
		else if (max == null)
			return itr.max == null && min.equals(itr.min);
		else if (min.equals(itr.min) && max.equals(itr.max))
			return true;
		return false;
	}

	/**
	 * Manipulate this interval to perform union with a given interval.
	 * Return true if the two intervals are connected and false if they are disconnected.
	 */
	public boolean union(Interval itr)
	{
		// the given interval is unbounded
		if (itr.min == null && itr.max == null)
		{
			min = null;
			max = null;
			return true;
		}
		else if (
			max == null
				&& itr.min == null
				&& compareBounds(itr.max, 1, min, -1) > 0)
		{
			min = null;
			return true;
		}
		else if (
			min == null
				&& itr.min == null
				&& itr.max.compareTo(max) > 0)
		{
			max = itr.max;
			return true;
		}
		else if (
			max == null
				&& itr.max == null
				&& compareBounds(itr.min, -1, min, -1) < 0)
		{
			min = itr.min;
			return true;
		}
		else if (
			compareBounds(itr.min, -1, min, -1) >= 0 && compareBounds(itr.max, 1, max, 1) <= 0)
		{
			return true;
		}
		else if (
			compareBounds(itr.min, -1, min, -1) <= 0 && compareBounds(itr.max, 1, max, 1) >= 0)
		{
			min = itr.min;
			max = itr.max;
			return true;
		}
		else if (
			compareBounds(itr.min, -1, min, -1) >= 0 && compareBounds(itr.min, -1, max, 1) <= 0)
		{
			max = itr.max;
			return true;
		}
		else if (
			compareBounds(itr.max, 1, max, 1) <= 0 && compareBounds(itr.max, 1, min, -1) >= 0)
		{
			min = itr.min;
			return true;
		}
		else
		{
			// the intervals do not touch
			return false;
		}
	}

	/**
	 * Compare two bounds; a null bound counts as aNull (or bNull): -1 for a minimum, 1 for a maximum.
	 */
	private static int compareBounds(Comparable a, int aNull, Comparable b, int bNull)
	{
		if (a == null || b == null)
			return (a == null ? aNull : 0) - (b == null ? bNull : 0);
		return a.compareTo(b);
	}

	/**
	 * Return the minimum of this interval.
	 */
	public Comparable getMin()
	{
		return min;
	}

	/**
	 * Set the minimum of this interval.
	 */
	public void setMin(Comparable min)
	{
		this.min = min;
	}

	/**
	 * Return the maximum of this interval.
	 */
	public Comparable getMax()
	{
		return max;
	}

	/**
	 * Set the maximum of this interval.
	 */
	public void setMax(Comparable max)
	{
		this.max = max;
	}
}
