/*
 * Serializable payload held by both Remedies and Triggers: an id, an instruction string, and lists
 * of applications and application versions.
 */
package com.zenrivio.advisory.advice;

import java.io.Serializable;
import java.util.List;

public class Value implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Both lists are null until set and are kept as the same references passed to their setters.
     */
    private List<ApplicationVersions> applicationVersions;
    private List<Applications> applications;
    private int id;
    /**
     * Stored as an unparsed string.
     */
    private String instructions;

    public List<ApplicationVersions> getApplicationVersions() {
        return applicationVersions;
    }

    public List<Applications> getApplications() {
        return applications;
    }

    public int getId() {
        return id;
    }

    public String getInstructions() {
        return instructions;
    }

    public void setApplicationVersions(final List<ApplicationVersions> applicationVersions) {
        this.applicationVersions = applicationVersions;
    }

    public void setApplications(final List<Applications> applications) {
        this.applications = applications;
    }

    public void setId(final int id) {
        this.id = id;
    }

    public void setInstructions(final String instructions) {
        this.instructions = instructions;
    }

}
