package com.selravik.tradfri.syladex.controlapi.types.track;

import com.selravik.tradfri.syladex.controlapi.processor.BaseTrack;
import com.selravik.tradfri.syladex.controlapi.types.Show;

/**
 * A chapter of an audio book: its author and book.
 */
public class AudioBook extends BaseTrack {
    private Show author;
    private Show book;

    public Show getAuthor() {
        return author;
    }

    public Show getBook() {
        return book;
    }
}
