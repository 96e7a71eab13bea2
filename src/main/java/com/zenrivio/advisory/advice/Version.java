/*
 * Serializable record of one application version string and its applicationHash, with an id.
 */
package com.zenrivio.advisory.advice;

import java.io.Serializable;

public class Version  implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Only id is private; version and applicationHash are public, so they can be changed without
     * their setters.
     */
    private int id;

    public String version;
    public String applicationHash;

    public String getApplicationHash() {
        return applicationHash;
    }

    public int getId() {
        return id;
    }

    public String getVersion() {
        return version;
    }

    public void setApplicationHash(final String applicationHash) {
        this.applicationHash = applicationHash;
    }

    public void setId(final int id) {
        this.id = id;
    }

    public void setVersion(String version){this.version=version;}

}
