/*
 * A map forEach callback that sets false for each entry whose key differs, ignoring case, from the
 * stored key. Putting over an existing key only replaces a value.
 */
package app.state2;

import java.util.HashMap;
import java.util.function.BiConsumer;

public final class OthersUnselector implements BiConsumer<String, Boolean>
{

  public final String key;

  public final HashMap<String, Boolean> map;

  public OthersUnselector(String key, HashMap<String, Boolean> map)
  {
    this.key = key;
    this.map = map;
  }

  @Override
  public final void accept(String itemKey, Boolean state)
  {
    if (!itemKey.equalsIgnoreCase(this.key))
    {
      HashMap<String, Boolean> map = this.map;
      Boolean unselected = Boolean.FALSE;
      map.put(itemKey, unselected);
    }
  }
}
