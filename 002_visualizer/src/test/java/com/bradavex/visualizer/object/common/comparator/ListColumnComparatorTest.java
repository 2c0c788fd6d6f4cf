package com.bradavex.visualizer.object.common.comparator;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

/** D5: rows held as lists sort by the column the comparator is given. */
class ListColumnComparatorTest {

  @Test
  void sortsRowsByTheGivenColumn() {
    List<List<String>> rows = new ArrayList<List<String>>();
    rows.add(Arrays.asList("kkkkk", "zzzzzzzzz", "vvvvvvv"));
    rows.add(Arrays.asList("aaaaa", "mmmmmmmmm", "bbbbbbb"));
    rows.add(Arrays.asList("77777", "333333333", "1111111"));
    Collections.sort(rows, new ListColumnComparator(1));
    assertEquals(Arrays.asList("77777", "aaaaa", "kkkkk"),
        Arrays.asList(rows.get(0).get(0), rows.get(1).get(0), rows.get(2).get(0)));
  }
}
