/*
 * Plain data holder for one JPush tag or alias request: an action code, a raw Set of tags, the
 * alias, and a flag marking an alias rather than a tag operation. The fields are public and also
 * reachable through getters and setters, with no validation on any of them.
 */
package com.lorsavio.lib.im.push.jpush;

import java.util.Set;

/**
 * 自定义标签别名
 */
public class TagAliasInfo {

    /**
     * 操作动作
     */
    public int action;
    /**
     * 标签集合
     */
    public Set tags;
    /**
     * Alias值
     */
    public String alias;
    /**
     * 是否为别名操作
     */
    public boolean isAliasAction;

    public int getAction() {
        return action;
    }

    public String getAlias() {
        return alias;
    }

    public Set getTags() {
        return tags;
    }

    public boolean isAliasAction() {
        return isAliasAction;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setAliasAction(boolean isAliasAction) {
        this.isAliasAction = isAliasAction;
    }

    public void setTags(Set tags) {
        this.tags = tags;
    }

    /**
     * Prints all four fields on one line for logging; the tags are printed through the set's own
     * toString.
     */
    @Override
    public String toString() {
        return "TagAliasInfo{" +
                "action=" + action +
                ", tags=" + tags +
                ", alias='" + alias + '\'' +
                ", isAliasAction=" + isAliasAction +
                '}';
    }
}
