package com.selravik.tradfri.syladex.controlapi.favorites;

import com.selravik.tradfri.lighting.util.CLConstants;
import com.selravik.tradfri.syladex.controlapi.processor.EventBody;
import com.selravik.tradfri.syladex.controlapi.types.Service;

import java.io.Serializable;

/**
 * A single favorite
 */
public class Favorite extends EventBody implements Serializable {
    private String id;
    private String name;
    private String description;
    private String imageUrl;
    private Service service;

    public Favorite() {
    }

    public Favorite(String id, String name, String description, String imageUrl, Service service) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.imageUrl = imageUrl;
        this.service = service;
    }

    /**
     * Two favorites are equal only when all five fields are equal. Every field must be non-null on
     * this object, because a Favorite built with the empty constructor throws NullPointerException
     * here. A null field on the other object just gives false, except for service, which depends
     * on Service.equals.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // getClass is used instead of instanceof, so a subclass instance never equals a plain
        // Favorite.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final Favorite favorite = (Favorite) obj;
        if (!this.id.equals(favorite.id)) {
            return false;
        }
        if (!this.name.equals(favorite.name)) {
            return false;
        }
        if (!this.description.equals(favorite.description)) {
            return false;
        }
        if (!this.imageUrl.equals(favorite.imageUrl)) {
            return false;
        }
        return this.service.equals(favorite.service);
    }

    /**
     * getter for the description
     *
     * @return description of the favorite
     */
    public String getDescription() {
        return description;
    }

    /**
     * getter for the id
     *
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * getter for the image url
     *
     * @return the image url
     */
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * getter for the name
     *
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * getter for service
     *
     * @return the service
     */
    public Service getService() {
        return service;
    }

    /**
     * Covers the same five fields as equals, so equal favorites hash alike. Every field must be
     * non-null.
     */
    @Override
    public int hashCode() {
        // Result is (((id·31 + name)·31 + description)·31 + imageUrl)·31 + service, and int
        // overflow wraps. For example, id hash 1 and all other hashes 0 give 31⁴ = 923521.
        int result = this.id.hashCode();
        result = CLConstants.HASH_CODE_RESULT * result + this.name.hashCode();
        result = CLConstants.HASH_CODE_RESULT * result + this.description.hashCode();
        result = CLConstants.HASH_CODE_RESULT * result + this.imageUrl.hashCode();
        result = CLConstants.HASH_CODE_RESULT * result + this.service.hashCode();
        return result;
    }

    /**
     * setter for the description
     *
     * @param description assign the value
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * setter for the id
     *
     * @param id assign the value
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * setter for the image url
     *
     * @param imageUrl assign the value
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * setter for the name
     *
     * @param name assign the value
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * setter for the service
     *
     * @param service assign the value
     */
    public void setService(Service service) {
        this.service = service;
    }

    @Override
    public String toString() {
        // Null fields print as "null", so this is usable on partly filled objects.
        return "Favorite{"
                + "id='" + this.id + '\''
                + ", name='" + this.name + '\''
                + ", description='" + this.description + '\''
                + ", imageUrl='" + this.imageUrl + '\''
                + ", service=" + this.service
                + '}';
    }

}
