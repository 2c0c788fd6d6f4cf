/*
 * Declares a field contract: name, text, int type, model-to-SQL and query-to-model conversions.
 */
package com.bradavex.visualizer.core;

/**
 * Interface Field
 */
public interface IField
{

    String getFieldName();

    String getFieldText();

    int getType();

    String transformModel2SQL(Object model);

    Comparable transformQuery2Model(Object queryData);

}
