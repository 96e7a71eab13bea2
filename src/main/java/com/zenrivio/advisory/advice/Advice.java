/*
 * Serializable data holder for one advice record: plain fields with a getter and setter each, plus
 * nested Author, Stats, Remedies, Targets and Triggers objects that hold the rest of the record.
 * No method here checks or converts anything. Date fields stay as strings, and each list or array
 * is stored and returned as the same reference given to its setter.
 */
package com.zenrivio.advisory.advice;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("unused")
public class Advice implements Serializable {
    /**
     * Fixed stream version, so Java serialization still reads instances written before compatible
     * field changes; incompatible type changes still fail on read.
     */
    private static final long serialVersionUID = 1L;

    /**
     * arrivalDate, created, createdDate, expiry and lastModifiedDateTime are all kept as unparsed
     * strings; nothing in this class parses or compares them.
     */
    private String arrivalDate;
    private Author author;
    private String concern;
    private String created;
    private String createdDate;
    private String expiry;
    /**
     * failureCode, failureReason and success are plain values set from outside; this class never
     * derives one from another.
     */
    private String failureCode;
    private String failureReason;
    private int id;
    /**
     * Starts at 0 for every new instance; it is an int rather than a boolean, so any value passed
     * to setIsRead is kept as given.
     */
    private int isRead=0;
    private String lastModifiedDateTime;
    private String packageName;
    private int priority;
    /**
     * remedies, targets and triggers are null until set. AdviceManager.isAppLaunchAdvice reads the
     * first trigger, so an Advice passed there needs a non-null triggers list.
     */
    private List<Remedies> remedies;
    private String shortUrl;
    private int stars;
    private Stats stats;
    private boolean success;
    private String summary;
    private List<Targets> targets;
    private List<Triggers> triggers;
    private int updateMode;
    /**
     * Returned by reference, so changes made through the array from getUrls show up in this
     * Advice.
     */
    private String[] urls;

    public String getArrivalDate() {
        return arrivalDate;
    }

    public Author getAuthor() {
        return author;
    }

    public String getConcern() {
        return concern;
    }

    public String getCreated() {
        return created;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getExpiry() {
        return expiry;
    }

    public String getFailureCode() {
        return failureCode;
    }

    public String getFailureReason() {
        return failureReason;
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

    public int getPriority() {
        return priority;
    }

    public List<Remedies> getRemedies() {
        return remedies;
    }

    public String getShortUrl() {
        return shortUrl;
    }

    public int getStars() {
        return stars;
    }

    public Stats getStats() {
        return stats;
    }

    public String getSummary() {
        return summary;
    }

    public List<Targets> getTargets() {
        return targets;
    }

    public List<Triggers> getTriggers() {
        return triggers;
    }

    public int getUpdateMode() {
        return updateMode;
    }

    public String[] getUrls() {
        return urls;
    }

    /**
     * Uses the is prefix for the boolean success field, following bean naming.
     */
    public boolean isSuccess() {
        return success;
    }

    public void setArrivalDate(final String arrivalDate) {
        this.arrivalDate = arrivalDate;
    }

    public void setAuthor(final Author author) {
        this.author = author;
    }

    public void setConcern(final String concern) {
        this.concern = concern;
    }

    public void setCreated(final String created) {
        this.created = created;
    }

    public void setCreatedDate(final String createdDate) {
        this.createdDate = createdDate;
    }

    public void setExpiry(final String expiry) {
        this.expiry = expiry;
    }

    public void setFailureCode(final String failureCode) {
        this.failureCode = failureCode;
    }

    public void setFailureReason(final String failureReason) {
        this.failureReason = failureReason;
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

    public void setPriority(final int priority) {
        this.priority = priority;
    }

    public void setRemedies(final List<Remedies> remedies) {
        this.remedies = remedies;
    }

    public void setShortUrl(final String shortUrl) {
        this.shortUrl = shortUrl;
    }

    public void setStars(final int stars) {
        this.stars = stars;
    }

    public void setStats(final Stats stats) {
        this.stats = stats;
    }

    public void setSuccess(final boolean success) {
        this.success = success;
    }

    public void setSummary(final String summary) {
        this.summary = summary;
    }

    public void setTargets(final List<Targets> targets) {
        this.targets = targets;
    }

    public void setTriggers(final List<Triggers> triggers) {
        this.triggers = triggers;
    }
    /**
     * Unlike the other setters this returns the value it stored, so a caller can assign and use it
     * in one expression.
     */
    public int setUpdateMode(int updateMode)
    {
        this.updateMode=updateMode;
        return updateMode;
    }

    public void setUrls(final String[] urls) {
        this.urls = urls;
    }

}
