package com.bradavex.visualizer.dimensions;

import com.bradavex.visualizer.GeneralDimension;
import com.bradavex.visualizer.core.IType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Dimension for dates stored as six-digit yyMMdd values.
 */
public class DateDimension implements IType
{
  /**
   * SimpleDateFormat is not thread-safe, so one instance must not be shared across threads.
   */
  SimpleDateFormat formater = new SimpleDateFormat("yyMMdd");

  private static final String DATE = "Date";

  @Override
  public int hashCode()
  {
    final int prime = 31;
    int result = 1;
    // Every instance hashes the same, matching equals, which treats all DateDimension objects as
    // equal.
    result = prime * result + ID.hashCode();
    return result;
  }

  @Override
  public boolean equals(Object object)
  {
    return object instanceof DateDimension;
  }

  @Override
  public String getText()
  {
    return DATE;
  }

  /**
   * Returns the string to show the user.
   * <p>
   * The string is presented with the format defined in {@link com.bradavex.visualizer.GeneralDimension}.
   * 
   * @param value the model value.
   * @return the display value, or the parse error message if the value isn't a valid date.
   */
  @Override
  public String transformModel2Display(Object value)
  {
    // Only Number or String values are accepted; any other type throws ClassCastException. Any
    // fraction is dropped, so 90101.7 becomes 90101.
    String stringValue = (value instanceof Number ? Long.toString(((Number) value).longValue()) : (String) value);
    while (stringValue.length() < 6)
    {
      // Adds leading zeros up to six digits: 90101 becomes "090101", which is year 09, month
      // 01, day 01, and 101 becomes "000101".
      stringValue = "0" + stringValue;
    }

    Date date;
    try
    {
      date = formater.parse(stringValue);
    }
    catch (ParseException e)
    {
      e.printStackTrace();
      // A parse failure does not propagate; its message is returned as the display text.
      return e.getLocalizedMessage();
    }
    return GeneralDimension.getDateFormat().format(date);
  }

  /**
   * Returns the internal representation of the date.
   * <p>
   * The date is presented in the format defined in {@link com.bradavex.visualizer.GeneralDimension}.
   */
  public Object transformDisplay2Model(String string)
  {
    try
    {
      // Returns the parsed Date, or null on any failure.
      return GeneralDimension.getDateFormat().parseObject(string);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return null;
  }

  private final String ID = "com.bradavex.visualizer.dimensions.DateDimension";
}
