package com.bradavex.visualizer.core;

/**
 * Interface Descending, Mark interface
 */
public interface IDescending
{

}
