/*
 * A String-to-Integer TreeMap ordered by the comparator passed to its constructor.
 */
package app.state2;

import java.util.Comparator;
import java.util.TreeMap;

/**
 * For localized device display names.
 */
public final class ComparatorTreeMap extends TreeMap<String, Integer> {

  public ComparatorTreeMap(Comparator<? super String> comparator) {
    super(comparator);
  }
}
