/*
 * Converts the STDATE field between a six-digit yyMMdd number, the text shown to the user and the
 * literal placed in SQL. For display a number is padded and parsed into a Date, and display text
 * is parsed back, formatted as yyMMdd and turned into an Integer.
 */
package com.bradavex.visualizer.plugins.journal;

import com.bradavex.visualizer.GeneralDimension;
import com.bradavex.visualizer.core.IDescending;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class JournalDateDimension extends GeneralDimension implements IDescending
{
    /**
     * SimpleDateFormat reads two-digit years relative to a century window around the time this
     * format was created.
     */
    private SimpleDateFormat formater = new SimpleDateFormat("yyMMdd");

    public JournalDateDimension()
    {
        setFieldName("STDATE");
        setText("Date");
        setType(91);
    }

    @Override
    public Comparable transformQuery2Model(Object value)
    {
        // The value is cast, not converted, so a query value must already be an Integer; any other
        // type throws ClassCastException.
        return (Integer) value;
    }

    @Override
    public String transformModel2SQL(Object object)
    {
        if (object instanceof String)
        {
            return (String) object;
        }
        if (object instanceof Double)
        {
            // A Double such as 250315.0 is cut to 250315, so the literal has no decimal point.
            object = ((Double)object).longValue();
        }
        return Long.toString(((Number) object).longValue());
    }

    @Override
    public String transformModel2Display(Object object)
    {
        if (object == null)
        {
            return "-";
        }
        if (object instanceof Number)
        {
            object = Long.toString(((Number)object).longValue());
        }
        // A stored number drops its leading zeros, for example 50315. Adding zeros up to six
        // digits restores 050315 so yyMMdd can parse it, and 101 becomes 000101.
        while (object.toString().length() < 6)
        {
            object = "0" + object;
        }
        try
        {
            Date date = formater.parse((String)object);
            return getDateFormat().format(date);
        }
        catch (ParseException e)
        {
            // When parsing fails the stack trace is printed and the method returns null instead of
            // a display text.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Object transformDisplay2Model(String string)
    {
        try
        {
            Date date = (Date) getDateFormat().parseObject(string);
            // Formatting to yyMMdd and parsing as an int drops leading zeros: 15 March 2005 gives
            // "050315" and then 50315, the form transformModel2Display pads again; any failure
            // prints the trace and yields null.
            return Integer.parseInt(formater.format(date));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }
}
