package com.bradavex.visualizer.core;

/**
 * Interface statics for Text
 */
public interface IText
{

    /**
     * Single dash used as the text standing for an absent value.
     */
    public static final String NO_VALUE = "-";

}
