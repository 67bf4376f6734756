/*
 * Sorts map entries from largest to smallest Float value by comparing B against A. A non-Float
 * value makes the cast throw ClassCastException.
 */
package com.minenia.mirror;

import java.util.Comparator;
import java.util.Map;

class DescendingValueComparator implements Comparator{

  @Override
  public int compare(Object o1, Object o2)
  {
    return compareDescendingValues((Map.Entry) o1, (Map.Entry) o2);
  }

  public int compareDescendingValues(Map.Entry A, Map.Entry B)
  {
    // descending order
    return ((Float) B.getValue()).compareTo((Float) A.getValue());
  }
}
