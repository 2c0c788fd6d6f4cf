/*
 * Describes the STSYNM column as a dimension labelled System. Query values pass through as they
 * are, model values become quoted SQL literals, and blank values display as a dash.
 */
package com.bradavex.visualizer.plugins.firewall;

import com.bradavex.visualizer.core.IField;
import com.bradavex.visualizer.core.IType;

public class SystemDimensionInfo implements IField, IType {

    /**
     * Uses only the class for hashing, matching equals, which treats every instance of this class
     * as equal.
     */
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
        return "STSYNM";
    }

    public Comparable transformQuery2Model(Object object) {
        return (Comparable) object;
    }

    @Override
    public String transformModel2SQL(Object object) {
        // Escapes apostrophes by doubling them, so the value always forms one SQL string literal.
        return "'" + object.toString().replace("'", "''") + "'";
    }

    @Override
    public String getText() {
        return "System";
    }

    @Override
    public String transformModel2Display(Object object) {
        // A value of spaces only trims to empty and is shown as "-"; other values are shown
        // trimmed.
        final String ret = object.toString().trim();
        if (ret.length() == 0)
            return "-";
        return ret;
    }

    /**
     * The dash shown for a blank value is not translated back; it is returned as "-".
     */
    public Object transformDisplay2Model(String string) {
        return string;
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
