package com.bradavex.visualizer;

/**
 * Implemented by types associated with a single file extension.
 */
public interface IFileExtension {
  /**
   * For example ".csv"
   * @return the file extension
   */
  String getExtension();
}
