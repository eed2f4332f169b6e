/*
 * Event body holding metadata for the group's current playback: the current show, stream info,
 * current and next items, and their container. All five fields have getters and setters; the
 * three-argument constructor fills only the item and container fields.
 */
package com.selravik.tradfri.syladex.controlapi.playbackmetadata;

import com.selravik.tradfri.syladex.controlapi.processor.EventBody;
import com.selravik.tradfri.syladex.controlapi.types.Container;
import com.selravik.tradfri.syladex.controlapi.types.Item;
import com.selravik.tradfri.syladex.controlapi.types.Show;

/**
 * Describes the current metadata status associated with the group's current playback.
 */
public class MetadataStatus extends EventBody {

    /**
     * Stays null unless setCurrentShow is called; no constructor sets it.
     */
    private Show currentShow;
    /**
     * Likewise set only through setStreamInfo.
     */
    private String streamInfo;
    private Item currentItem;
    private Item nextItem;
    private Container container;

    public Container getContainer() {
        return container;
    }

    public Item getCurrentItem() {
        return currentItem;
    }

    public Show getCurrentShow() {
        return currentShow;
    }

    public Item getNextItem() {
        return nextItem;
    }

    public String getStreamInfo() {
        return streamInfo;
    }

    public void setContainer(Container container) {
        this.container = container;
    }

    public void setCurrentItem(Item currentItem) {
        this.currentItem = currentItem;
    }

    public void setCurrentShow(Show currentShow) {
        this.currentShow = currentShow;
    }

    public void setNextItem(Item nextItem) {
        this.nextItem = nextItem;
    }

    public void setStreamInfo(String streamInfo) {
        this.streamInfo = streamInfo;
    }

    /**
     * currentShow and streamInfo are left null.
     */
    public MetadataStatus(Item currentItem, Item nextItem, Container container) {
        this.currentItem = currentItem;
        this.nextItem = nextItem;
        this.container = container;
    }

    public MetadataStatus() {
    }
}
