/*
 * Describes the STRID column as a dimension labelled IP, quoting values for SQL and shaping them
 * for display. A constructor flag decides whether display drops the first character of the stored
 * value. The query and SQL transforms ignore the flag.
 */
package com.bradavex.visualizer.plugins.firewall;

import com.bradavex.visualizer.core.IField;
import com.bradavex.visualizer.core.IType;

import org.apache.commons.lang.StringUtils;

public class IpDimensionInfo implements IField, IType {

    private boolean iPv6Support;

    public IpDimensionInfo(boolean IPv6Support) {
        iPv6Support = IPv6Support;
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
        return "STRID";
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
        return "IP";
    }

    @Override
    public String transformModel2Display(Object object) {
        String ret = object.toString();
        // StringUtils.stripEnd with a null set removes only trailing whitespace, so leading spaces
        // survive. An all-blank value becomes empty and shows as a dash.
        ret = StringUtils.stripEnd(ret, null);
        if (ret.isEmpty())
            return "-";
        if (iPv6Support) {
            // with IPv6 support the stored value carries a leading extra character
            ret = ret.substring(1);
            if (ret.isEmpty())
                return "-";
            else
                return ret;
        } else
            return ret;
    }

    /**
     * Does not put the leading character back, so with the flag set the value returned here is not
     * the stored one.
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
