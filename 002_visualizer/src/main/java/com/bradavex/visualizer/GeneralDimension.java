package com.bradavex.visualizer;

import com.bradavex.visualizer.core.IField;
import com.bradavex.visualizer.core.IType;

import java.math.BigDecimal;
import java.sql.Types;
import java.text.DateFormat;
import java.util.Locale;

/**
 * Describes a dimension backed by a database field.
 */
public class GeneralDimension implements IType, IField {

	private String text;

	private String fieldName;

	private int type; // java SQL Type

	private int size;

	private int decimalDigits;

	/**
	 * These are shared by all instances, so setting them affects every dimension at once.
	 */
	private static DateFormat dateFormat;

	private static Locale locale;

	public GeneralDimension() {
		super();
	}

	/**
	 * Returns the dateformat used to transform date values to strings and back.
	 * 
	 * @return the current defined dateFormat (or null if no one is available)
	 */
	public static DateFormat getDateFormat() {
		return dateFormat;
	}

	public static Locale getLocale() {
		return locale;
	}

	public static void setLocale(final Locale locale) {
		GeneralDimension.locale = locale;
	}

	/**
	 * Defines the dateformat used to transform date values to strings and back.
	 * 
	 * @param dateFormat
	 */
	public static void setDateFormat(final DateFormat dateFormat) {
		GeneralDimension.dateFormat = dateFormat;
	}

	@Override
	public String getText() {
		if (text == null) {
			return fieldName;
		}
		// A null or blank label falls back to the field name.
		return text.trim().isEmpty() ? fieldName : text;
	}

	@Override
	public String getFieldName() {
		return fieldName;
	}

	@Override
	public int getType() {
		return type;
	}

	/**
	 * Returns the field text belonging to this dimension.
	 */
	@Override
	public String getFieldText() {
		return getText();
	}

	/**
	 * The label text is not included, so dimensions that differ only in label count as equal map
	 * keys.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + decimalDigits;
		result = prime * result + ((fieldName == null) ? 0 : fieldName.hashCode());
		result = prime * result + size;
		result = prime * result + type;
		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final GeneralDimension other = (GeneralDimension) obj;
		if (decimalDigits != other.decimalDigits) {
			return false;
		}
		if (fieldName == null) {
			if (other.fieldName != null) {
				return false;
			}
		} else if (!fieldName.equals(other.fieldName)) {
			return false;
		}
		if (size != other.size) {
			return false;
		}
		if (type != other.type) {
			return false;
		}
		return true;
	}

	public void setText(final String text) {
		this.text = text;
	}

	public void setFieldName(final String fieldName) {
		this.fieldName = fieldName;
	}

	public void setType(final int dataType) {
		type = dataType;
	}

	public int getSize() {
		return size;
	}

	public void setSize(final int size) {
		this.size = size;
	}

	public int getDecimalDigits() {
		return decimalDigits;
	}

	public void setDecimalDigits(final int decimalDigits) {
		this.decimalDigits = decimalDigits;
	}

	/**
	 * Transforms the model value (being inside the query data maps) to a string to be used inside a SQL statement
	 * (putting quotes around character, date and timestamp operands)
	 * 
	 * @param object
	 * @return the string representation of the given model value, or "-" if the value is null
	 */
	@Override
	public String transformModel2SQL(final Object object) {
		if (object != null) {
			final int fieldType = getType();
			if (fieldType == Types.VARCHAR || fieldType == Types.TIMESTAMP || fieldType == Types.CHAR) {
				// Embedded quotes are doubled, so it's becomes 'it''s'. Other types, and null,
				// fall through to the display form.
				return "'" + object.toString().replace("'", "''") + "'";
			}
			if (fieldType == Types.DATE && object instanceof java.util.Date) {
				// The ISO form yyyy-mm-dd, which the database reads whatever the display format.
				return "'" + new java.sql.Date(((java.util.Date) object).getTime()) + "'";
			}
		}
		return transformModel2Display(object);
	}

	/**
	 * Transforms a data object from a result set to its model representation.
	 * 
	 * @param object
	 * @return model representation (a comparable)
	 */
	public Comparable transformQuery2Model(final Object object) {
		return (Comparable) object;
	}

	/**
	 * Transforms a user input string to its model representation.
	 * 
	 * @param string
	 * @return the model representation, or null if a date cannot be parsed or the type is not handled
	 */
	public Object transformDisplay2Model(final String string) {
		final int fieldType = getType();
		if (fieldType == Types.DATE) {
			try {
				// Any failure to parse, including an unset static date format, is printed and
				// returns null.
				return dateFormat.parseObject(string);
			} catch (final Exception e) {
				e.printStackTrace();
				return null;
			}
		} else if (fieldType == Types.CHAR) {
			return string;
		} else if (fieldType == Types.DECIMAL) {
			// The result is the plain number text that QueryRunner keeps for DECIMAL values, and a
			// string that is not a number throws NumberFormatException to the caller.
			return new BigDecimal(string).toPlainString();
		}
		return null;
	}

	/**
	 * Transforms a model value to a value to be used inside the gui
	 * 
	 * @param object
	 * @return value (the return value must be of type java.lang.String)
	 */
	@Override
	public String transformModel2Display(final Object object) {
		if (object == null) {
			return "-";
		}
		final int fieldType = getType();
		if (fieldType == Types.DATE) {
			// This needs setDateFormat to have been called first, because nothing here catches a
			// null format.
			return dateFormat.format(object);
		}
		// Non-date values are shown trimmed.
		return object.toString().trim();
	}
}
