package com.selravik.tradfri.syladex.controlapi.processor;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.selravik.tradfri.syladex.controlapi.types.track.AudioBook;
import com.selravik.tradfri.syladex.controlapi.types.track.Podcast;
import com.selravik.tradfri.syladex.controlapi.types.track.Track;

/**
 * What is playing: its "type" picks the kind (a music track when absent); each kind names its
 * artist and album lines in its own fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type", defaultImpl = Track.class)
@JsonSubTypes({
        @JsonSubTypes.Type(value = Track.class, name = "track"),
        @JsonSubTypes.Type(value = Podcast.class, name = "podcast"),
        @JsonSubTypes.Type(value = AudioBook.class, name = "audiobook")
})
public class BaseTrack {
    private String name;
    private String imageUrl;

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
