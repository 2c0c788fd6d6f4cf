/*
 * Describes the STLBOB column as a dimension labelled Object, with two layouts chosen by a
 * constructor flag. When the flag is set, values are treated as plain object names. Otherwise
 * display reads the text from offset 39 of the stored value, and display text is rebuilt into a
 * fixed-width form for the model.
 */
package com.bradavex.visualizer.plugins.firewall;

import com.bradavex.visualizer.core.IField;
import com.bradavex.visualizer.core.IType;

public class ObjectDimensionInfo implements IType, IField {

    /**
     * Set once in the constructor; it selects the plain or the fixed-layout branch in both display
     * transforms.
     */
    private boolean objectOnly;

    public ObjectDimensionInfo(boolean objectTypeLib) {
        objectOnly = objectTypeLib;
    }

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
        return "STLBOB";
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
        return "Object";
    }

    @Override
    public String transformModel2Display(Object object) {
        String ret;
        if (objectOnly) {
            ret = object.toString().trim();
            if (ret.length() == 0)
                return "-";
        } else {
            ret = object.toString().trim();
            // The blank check runs on the whole value before the cut, so a blank value shows as a
            // dash. A non-blank value of exactly 39 characters shows as an empty string. A
            // non-blank value shorter than 39 characters makes substring throw
            // StringIndexOutOfBoundsException.
            if (ret.length() == 0)
                return "-";
            // the displayable part starts at offset 39 of the stored value
            ret = object.toString().substring(39).trim();
        }
        return ret;
    }

    public Object transformDisplay2Model(String string) {
        if (objectOnly)
            return string;
        else
            // drop the separators at positions 7 and 18 and pad the rest
            return string.substring(0, 7)
                    + string.substring(8, 18)
                    + padr(string.substring(19), 256);
    }

    /**
     * Appends spaces one at a time until the length reaches n. Strings already n long or longer
     * come back unchanged, not cut.
     */
    private static String padr(String s, int n) {
        while (s.length() < n)
            s += " ";
        return s;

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
