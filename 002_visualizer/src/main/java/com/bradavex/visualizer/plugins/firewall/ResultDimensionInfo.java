/*
 * Describes the STRTCD column as a dimension labelled Result. It translates the stored codes "0",
 * "1" and "9" to Reject, Allow and Internal Operation for display, and back again.
 */
package com.bradavex.visualizer.plugins.firewall;

import com.bradavex.visualizer.core.IField;
import com.bradavex.visualizer.core.IType;

public class ResultDimensionInfo implements IType, IField {

    private static final String REJECT = "Reject";
    private static final String ALLOW = "Allow";
    private static final String INTERNAL_OPERATION = "Internal Operation";

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + getClass().hashCode();
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        if (getClass() == obj.getClass())
            return true;
        return false;
    }

    @Override
    public String getFieldName() {
        return "STRTCD";
    }

    public Comparable transformQuery2Model(Object object) {
        return (Comparable) object;
    }

    @Override
    public String transformModel2SQL(Object object) {
        return "'" + object.toString().replace("'", "''") + "'";
    }

    @Override
    public String getText() {
        return "Result";
    }

    @Override
    public String transformModel2Display(Object object) {
        // Compares against String literals with equals, so only String inputs match. An Integer 0,
        // or a padded code such as "0 ", displays as Undefined.
        if ("0".equals(object))
            return REJECT;

        if ("1".equals(object))
            return ALLOW;

        if ("9".equals(object))
            return INTERNAL_OPERATION;

        return "Undefined";

    }

    /**
     * Inverse of the display mapping for the three known labels. Any other text, including
     * "Undefined", becomes "-1", so an unknown stored code does not survive a round trip.
     */
    public Object transformDisplay2Model(String string) {
        if (REJECT.equals(string))
            return "0";

        if (ALLOW.equals(string))
            return "1";

        if (INTERNAL_OPERATION.equals(string))
            return "9";

        return "-1";
    }

    @Override
    public String getFieldText() {
        return getText();
    }

    @Override
    public int getType() {
        return 1111;
    }

}
