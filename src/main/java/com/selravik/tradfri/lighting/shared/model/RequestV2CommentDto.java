/*
 * Gson data holder for one comment: every field is boxed or an object, so an unset value stays
 * null, and the class stores whatever is set or parsed without checking it.
 */
package com.selravik.tradfri.lighting.shared.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

class RequestV2CommentDto {
    /**
     * Declared as Object, so JSON parsed into it by Gson becomes a generic map, list, string,
     * number or boolean rather than a typed model.
     */
    @Expose
    @SerializedName("attachments")
    private Object attachments;
    @Expose
    @SerializedName("commentAuthor")
    private String commentAuthor;
    @Expose
    @SerializedName("commentId")
    private String commentId;
    @Expose
    @SerializedName("commentStatus")
    private Integer commentStatus;
    @Expose
    @SerializedName("commentString")
    private String commentString;
    /**
     * Kept as raw text; nothing here parses or checks the timestamp format.
     */
    @Expose
    @SerializedName("commentTimeStamp")
    private String commentTimeStamp;
    @Expose
    @SerializedName("internalComment")
    private Boolean internalComment;

    /**
     * No-arg constructor that Gson can call before it sets fields by reflection; all fields start
     * null.
     */
    public RequestV2CommentDto() {}

    public Object getAttachments() {
        return attachments;
    }

    public String getCommentAuthor() {
        return commentAuthor;
    }

    public String getCommentId() {
        return commentId;
    }

    public Integer getCommentStatus() {
        return commentStatus;
    }

    public String getCommentString() {
        return commentString;
    }

    public String getCommentTimeStamp() {
        return commentTimeStamp;
    }

    public Boolean getInternalComment() {
        return internalComment;
    }

    public void setAttachments(Object attachments) {
        this.attachments = attachments;
    }

    public void setCommentAuthor(String commentAuthor) {
        this.commentAuthor = commentAuthor;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setCommentStatus(Integer commentStatus) {
        this.commentStatus = commentStatus;
    }

    public void setCommentString(String commentString) {
        this.commentString = commentString;
    }

    public void setCommentTimeStamp(String commentTimeStamp) {
        this.commentTimeStamp = commentTimeStamp;
    }

    public void setInternalComment(Boolean internalComment) {
        this.internalComment = internalComment;
    }

}
