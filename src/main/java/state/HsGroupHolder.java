/*
 * Pairs an HSGroup with an untyped list of items.
 */
package state;

import com.selravik.tradfri.lighting.ipso.HSGroup;

import java.util.List;

public final class HsGroupHolder {
    public HSGroup group;
    public List items;
}
