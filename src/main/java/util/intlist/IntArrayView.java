/*
 * A fixed-size List<Integer> view over positions start (inclusive) to end (exclusive) of an int
 * array it holds by reference: set writes into that array, and subList returns another view over
 * it. Indexes taken and returned are relative to start. contains and indexOf use
 * ActionUtils.binarySearch over the range, while lastIndexOf scans backward.
 */
package util.intlist;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

import app.action.ActionUtils;
import app.util4.AccessoryUtils;

public final class IntArrayView extends AbstractList<Integer> implements Serializable, RandomAccess {

  public final int[] values;

  public final int start;

  public final int end;

  public IntArrayView(int start, int end, int[] values) {
    this.values = values;
    this.start = start;
    this.end = end;
  }

  @Override
  public boolean contains(Object obj) {
    if (obj instanceof Integer) {
      int intValue = (Integer) obj;
      // Any negative result counts as a miss here, as in indexOf.
      if (ActionUtils.binarySearch(intValue, this.start, this.values, this.end) >= 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }

    if (obj instanceof IntArrayView) {
      // Another view is compared element by element without boxing; any other object goes to
      // AbstractList.equals.
      IntArrayView intArrayView = (IntArrayView) obj;
      int size = size();
      if (intArrayView.size() != size) {
        return false;
      }
      for (int index = 0; index < size; index++) {
        if (this.values[this.start + index] !=
            intArrayView.values[intArrayView.start + index]) {
          return false;
        }
      }
      return true;
    }

    return super.equals(obj);
  }

  @Override
  public Integer get(int index) {
    AccessoryUtils.checkElementIndex(index, size());
    return this.values[this.start + index];
  }

  @Override
  public int hashCode() {
    int hash = 1;
    for (int position = this.start; position < this.end; position++) {
      // Uses the same formula as List.hashCode, since an Integer hashes to its value: [1, 2] gives
      // 31 × 1 + 1 = 32, then 32 × 31 + 2 = 994.
      hash = (hash * 31) + this.values[position];
    }
    return hash;
  }

  @Override
  public int indexOf(Object obj) {
    if (obj instanceof Integer) {
      int binarySearch = ActionUtils.binarySearch((Integer) obj,
          this.start, this.values, this.end);
      if (binarySearch >= 0) {
        // The search result is an array position, so with start 2 a match at position 5 becomes
        // index 3.
        return binarySearch - this.start;
      }
    }

    return -1;
  }

  @Override
  public boolean isEmpty() {
    // Returns false without checking the range; subList returns Collections.emptyList() rather
    // than an empty view.
    return false;
  }

  @Override
  public int lastIndexOf(Object obj) {
    if (!(obj instanceof Integer)) {
      return -1;
    }
    int intValue = (Integer) obj;
    int position = this.end - 1;
    while (true) {
      // With start 2 and a match at position 4, the result is 2.
      if (position >= this.start) {
        if (this.values[position] == intValue) {
          break;
        }
        position--;
      } else {
        position = -1;
        break;
      }
    }
    return position >= 0 ? position - this.start : -1;
  }

  @Override
  public Integer set(int index, Integer num) {
    AccessoryUtils.checkElementIndex(index, size());
    int position = this.start + index;
    int[] array = this.values;
    int previous = array[position];
    // getClass() throws NullPointerException for a null element before the array is written.
    num.getClass();
    array[position] = num;
    return previous;
  }

  @Override
  public int size() {
    return this.end - this.start;
  }

  @Override
  public List<Integer> subList(int fromIndex, int toIndex) {
    AccessoryUtils.checkRangeIndexes(fromIndex, toIndex, size());
    if (fromIndex == toIndex) {
      return Collections.emptyList();
    }
    // With start 2, subList(1, 3) covers array positions 3 and 4 of the same array.
    return new IntArrayView(this.start + fromIndex, this.start + toIndex, this.values);
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder(size() * 5);
    builder.append('[');
    // The first element is written before the loop, so each later element gets a ", " before it: 4
    // and 7 print as [4, 7].
    builder.append(this.values[this.start]);
    int position = this.start;
    while (true) {
      position++;
      if (position >= this.end) {
        builder.append(']');
        return builder.toString();
      }
      builder.append(", ");
      builder.append(this.values[position]);
    }
  }
}
