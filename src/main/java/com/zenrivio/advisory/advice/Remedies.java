/*
 * Serializable description of one remedy: a type string plus optional manual, replacement-list,
 * uninstall and value parts, each with a getter and setter.
 */
package com.zenrivio.advisory.advice;

import java.io.Serializable;
import java.util.List;

public class Remedies implements Serializable {
    private static final long serialVersionUID = 1L;
    private Manual manual;
    /**
     * A list of Replace entries, each with a name, package and privacy score; null until set.
     */
    private List<Replace> replace;
    /**
     * An unparsed string; nothing here checks that the part matching the type is set.
     */
    private String type;
    private UnInstall uninstall;
    private Value value;

    public Manual getManual() {
        return manual;
    }

    public List<Replace> getReplace() {
        return replace;
    }

    public String getType() {
        return type;
    }

    public UnInstall getUninstall() {
        return uninstall;
    }

    public Value getValue() {
        return value;
    }

    public void setManual(final Manual manual) {
        this.manual = manual;
    }

    public void setReplace(final List<Replace> replace) {
        this.replace = replace;
    }

    public void setType(final String type) {
        this.type = type;
    }

    public void setUninstall(final UnInstall uninstall) {
        this.uninstall = uninstall;
    }

    public void setValue(final Value value) {
        this.value = value;
    }

}
