/*
 * Maps the STUSR column onto the user dimension from UserDimension. It trims query values and
 * quotes model values for SQL, and the field text reuses the inherited getText.
 */
package com.bradavex.visualizer.plugins.firewall;

import com.bradavex.visualizer.core.IField;
import com.bradavex.visualizer.dimensions.UserDimension;

public class UserDimensionInfo extends UserDimension implements IField {

    @Override
    public String getFieldName() {
        return "STUSR";
    }

    public Comparable transformQuery2Model(Object object) {
        // Trims both ends, so "USER1   " from a query becomes "USER1".
        return object.toString().trim();
    }

    @Override
    public String transformModel2SQL(Object object) {
        return "'" + object.toString().replace("'", "''") + "'";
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
