/*
 * Serializable data holder for one coupon offer: plain fields with paired getters and setters,
 * including lists of target applications and application versions. Several accessors use names
 * other than their fields: getCreatedDate and setCreatedDate work on created, getImageUrl on
 * image, getUrl on link and getVideoUrl on video. Nothing here validates or parses the stored
 * values.
 */
package com.zenrivio.advisory.advice;

import java.io.Serializable;
import java.util.List;

public class Coupon implements Serializable{

    /**
     * Kept at 1 so Java serialization still reads stored instances after compatible field changes.
     */
    private static final long serialVersionUID = 1L;
    private String arrivalDate;
    private String created;
    private String expiry;
    private int id;
    /**
     * An int rather than a boolean, stored as given with no range check.
     */
    private int isRead;
    private String lastModifiedDateTime;
    private String packageName;
    private int stars;
    /**
     * Stored and returned as given; no allowed values are enforced here.
     */
    private int status;
    private String summary;
    private String description;
    private String product;
    /**
     * Both lists are null until set and are returned as the same references passed to their
     * setters.
     */
    private List<ApplicationVersions> applicationVersions;
    private List<Applications> applications;
    /**
     * Capitalised field name, reached only through getType and setType.
     */
    private String Type;

    private String image;
    private String video;
    private String link;

    @SuppressWarnings("unused")
    private int popUpMode = 0;

    public List<ApplicationVersions> getApplicationVersions() {
        return applicationVersions;
    }

    public List<Applications> getApplications() {
        return applications;
    }

    public String getArrivalDate() {
        return arrivalDate;
    }

    /**
     * Reads the created field; unlike Advice, this class has no separate createdDate field.
     */
    public String getCreatedDate() {
        return created;
    }

    public String getExpiry() {
        return expiry;
    }

    public int getId() {
        return id;
    }

    public int getIsRead() {
        return isRead;
    }

    public String getLastModifiedDateTime() {
        return lastModifiedDateTime;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getStars() {
        return stars;
    }

    public int getStatus() {
        return status;
    }

    public String getSummary() {
        return summary;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return image;
    }

    public String getUrl() {
        return link;
    }
    public String getVideoUrl() {
        return video;
    }

    public String getProduct() {
        return product;
    }

    public String getType() {
        return Type;
    }

    public int getPopUpMode(){
        return popUpMode;
    }

    public void setApplicationVersions(List<ApplicationVersions> applicationVersions) {
        this.applicationVersions = applicationVersions;
    }

    public void setApplications(List<Applications> applications) {
        this.applications = applications;
    }

    public void setArrivalDate(final String arrivalDate) {
        this.arrivalDate = arrivalDate;
    }

    public void setCreatedDate(final String created) {
        this.created = created;
    }

    public void setExpiry(final String expiry) {
        this.expiry = expiry;
    }

    public void setId(final int id) {
        this.id = id;
    }

    public void setIsRead(final int isRead) {
        this.isRead = isRead;
    }

    public void setLastModifiedDateTime(final String lastModifiedDateTime) {
        this.lastModifiedDateTime = lastModifiedDateTime;
    }

    public void setPackageName(final String packageName) {
        this.packageName = packageName;
    }

    public void setPopUpMode(int popUpMode){
        this.popUpMode = popUpMode;
    }

    public void setStars(final int stars) {
        this.stars = stars;
    }

    public void setStatus(final int status) {
        this.status = status;
    }

    public void setSummary(final String summary) {
        this.summary = summary;
    }
    public void setDescription(final String description) {
        this.description = description;
    }
    public void setImageUrl(final String image) {
        this.image = image;
    }
    public void setUrl(final String link) {
        this.link = link;
    }
    public void setVideoUrl(final String video) {
        this.video = video;
    }
    public void setProduct(final String product) {
        this.product = product;
    }
    public void setType(final String Type) {
        this.Type = Type;
    }

}
