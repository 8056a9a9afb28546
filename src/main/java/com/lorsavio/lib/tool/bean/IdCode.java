package com.lorsavio.lib.tool.bean;

import java.io.Serializable;

/**
 * An item chosen from a list: its id, its code and the name shown.
 */
public class IdCode implements Serializable {
    private String id;
    private String code;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
