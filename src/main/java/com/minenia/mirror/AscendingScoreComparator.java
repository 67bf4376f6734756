/*
 * Orders map entries by their Float values, smallest first. A non-Float value throws
 * ClassCastException and a null value throws NullPointerException.
 */
package com.minenia.mirror;

import java.util.Comparator;
import java.util.Map;

class AscendingScoreComparator implements Comparator{

  @Override
  public int compare(Object o1, Object o2)
  {
    return compareAscendingScores((Map.Entry) o1, (Map.Entry) o2);
  }

  public int compareAscendingScores(Map.Entry A, Map.Entry B)
  {
    // ascending order
    return ((Float) A.getValue()).compareTo((Float) B.getValue());
  }
}
