/*
 * Pairs a caption with a guid as a serializable value, with plain getters and setters and no
 * checks on either field.
 */
package com.lorsavio.brivolio.bean;

import java.io.Serializable;

public class NextTask implements Serializable {

	private static final long serialVersionUID = -4895030606703322066L;
	private String caption;
    private String guid;

    public String getCaption() {
        return caption;
    }

    public String getGuid() {
        return guid;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }
}
