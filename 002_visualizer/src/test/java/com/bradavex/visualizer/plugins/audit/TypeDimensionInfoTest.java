/*
 * Checks that the code *BYENTTYP shows as itself, two spaces, then its description.
 */
package com.bradavex.visualizer.plugins.audit;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class TypeDimensionInfoTest {

  @Test
  void aShortCodeShowsPaddedWithItsDescription() {
    assertEquals("*BYENTTYP  Selection by entry type", new TypeDimensionInfo().transformModel2Display("*BYENTTYP"));
  }
}
