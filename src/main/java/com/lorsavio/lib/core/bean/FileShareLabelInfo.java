/*
 * Holds a label's guid, tag name and tenant id as a Serializable value with plain accessors;
 * unlike the other beans here it has no database annotations.
 */
package com.lorsavio.lib.core.bean;

import java.io.Serializable;

public class FileShareLabelInfo implements Serializable {

    /**
     * A fixed id keeps serialized copies readable after compatible field changes.
     */
    private static final long serialVersionUID = 315013932593709266L;

    private String guid;
    private String tagName;
    private String tenantId;

    public String getGuid() {
        return guid;
    }

    public String getTagName() {
        return tagName;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }
}
