/*
 * Describes the STAPLC column as a dimension labelled Server and adds tooltips. A stored value
 * longer than seven characters is read as a leading character followed by a six-character name.
 * Display and tooltip both cut out that name, and the tooltip looks it up in a shared description
 * table.
 */
package com.bradavex.visualizer.plugins.firewall;

import com.bradavex.visualizer.ITooltip;
import com.bradavex.visualizer.core.IField;
import com.bradavex.visualizer.core.IType;
import com.bradavex.visualizer.plugins.firewall.descriptions.TableGSEPNTP;

import java.util.Map;

public class ServerDimensionInfo implements IType, IField, ITooltip {

    /**
     * A single table per class, shared by all instances and read only through get in
     * getTooltipText.
     */
    private static final Map<String, String> map = new TableGSEPNTP();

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
        return "STAPLC";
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
        return "Server";
    }

    @Override
    public String getFieldText() {
        return getText();
    }

    @Override
    public String transformModel2Display(Object object) {
        String server = object.toString();
        // stored as "*" + six-character name + padding
        if (server.length() > 7)
            server = server.substring(1, 7);

        final String ret = server.trim();
        if (ret.length() == 0)
            return "-";
        // Returns the untrimmed cut, so "*SQL      " shows as "SQL" followed by three spaces.
        return server;
    }

    public Object transformDisplay2Model(String string) {
        // Rebuilds the ten-character stored form from the first six characters, so "FTPSRV"
        // becomes "*FTPSRV" plus three spaces. Text shorter than six characters throws.
        return "*" + string.substring(0, 6)
                + "   ";
    }

    @Override
    public int getType() {
        return 1111;
    }

    @Override
    public String getTooltipText(Object object) {
        String server = object.toString();
        if (server.length() > 7)
            server = server.substring(1, 7);

        // The lookup uses the untrimmed six characters, so table keys must carry the same padding.
        // If there is no entry, there is no tooltip.
        String val = map.get(server);
        if (val == null)
            return null;

        val = " " + val;

        final String ret = server.trim();
        if (ret.length() == 0)
            return null;

        // val already starts with a space, so two spaces follow the dash in the result.
        return "<html><p width=\"300\"><b>" + server + "</b> - " + val + "</p></html>";
    }

}
