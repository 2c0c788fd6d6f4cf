package com.bradavex.visualizer.dimensions;

import com.bradavex.visualizer.core.IType;

/**
 * A general dimension for user-defined fields.
 * 
 */
public class UserDimension implements IType
{
	private static final String USER = "User";

	private static final String NO_VALUE = "-";

	@Override
	public int hashCode()
	{
		// Every instance hashes the same, matching equals, which treats all UserDimension objects
		// as equal.
		final int prime = 31;
		int result = 1;
		result = prime * result + ID.hashCode();
		return result;
	}

	@Override
	public boolean equals(Object object)
	{
		return object instanceof UserDimension;
	}

	/**
	 * Holds the display name of the dimension, which may be displayed to the user.
	 * 
	 * @return the name.
	 */
	public String getText()
	{
		return USER;
	}

	/**
	 * Returns the user-defined string to present. If the user-defined string is blank then the method returns
	 * {@link #NO_VALUE}.
	 * 
	 * @param object the leaf's current value.
	 * @return the string to show.
	 */
	public String transformModel2Display(Object object)
	{
		// A null value throws here. Surrounding whitespace is trimmed, so "  a " shows as "a".
		String display = object.toString().trim();
		return display.length() == 0 ? NO_VALUE : display;
	}

	/**
	 * Returns displayEntry as is.
	 * 
	 * @param displayEntry
	 *            the leaf's current value.
	 * @return the object to store as a key.
	 */
	public Object transformDisplay2Model(String displayEntry)
	{
		// This does not undo the trimming and does not turn NO_VALUE back into a blank.
		return displayEntry;
	}

	/** Holds the fully qualified class name of this class. */
	private final String ID = "com.bradavex.visualizer.dimensions.UserDimension";
}
