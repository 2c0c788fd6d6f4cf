/*
 * Maps the STDATE column between numeric yyMMdd values from queries, Date objects in the model,
 * and unquoted yyMMdd text for SQL, reusing the DateDimension base for everything else.
 */
package com.bradavex.visualizer.plugins.firewall;

import com.bradavex.visualizer.core.IDescending;
import com.bradavex.visualizer.core.IField;
import com.bradavex.visualizer.dimensions.DateDimension;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateDimensionInfo extends DateDimension implements IField,IDescending {

    SimpleDateFormat formater = new SimpleDateFormat("yyMMdd");
    
    @Override
    public String getFieldName() {
        return "STDATE";
    }

    /**
     * Pads to six digits and then parses, so 50102 becomes "050102" and then 2 January of year 05.
     * Text that fails to parse prints a stack trace and yields null.
     */
    public Comparable transformQuery2Model(Object object) {
        // numeric yyMMdd values lose their leading zero
        while(object.toString().length()<6) object = "0"+object;
        try {
            return formater.parse(object.toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String transformModel2SQL(Object object) {
        if (object instanceof Date)
            return formater.format(object);
        // A Double such as 240315.0 is cut to its long value, so the SQL gets "240315" rather than
        // "240315.0". Unlike the other dimensions, the result is not quoted.
        if (object instanceof Double)
            object = ((Double)object).longValue();
        return object.toString();
    }

    @Override
    public String getFieldText() {
        return "Date";
    }

    @Override
    public int getType() {
        return 1111;
    }

}
