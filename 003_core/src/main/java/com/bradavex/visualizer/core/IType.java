/*
 * Declares text plus two-way conversion between display strings and model objects.
 */
package com.bradavex.visualizer.core;

/**
 * Interface Type
 */
public interface IType
{

    String getText();

    Object transformDisplay2Model(String text);

    String transformModel2Display(Object model);

}
