/*
 * Value holder with no setters that pairs a permission group name with its numeric score, as
 * parsed by PermissionScoreManager.
 */
package com.zenrivio.advisory.intelligentpermission;

/**
 * Representation of privacy permission score.
 */

public class PermissionScore {
    private String name;
    private double score;

    public PermissionScore(String name, double score) {
        this.name = name;
        this.score = score;
    }

    public String getName() {
        return name;
    }

    public double getScore() {
        return score;
    }
}
