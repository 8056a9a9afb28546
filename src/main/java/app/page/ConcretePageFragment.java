/*
 * Gives PageFragment a base whose abstract and overridable getters all return null or false, so a
 * subclass overrides only what it needs, and adds an onPageReady hook.
 */
package app.page;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

public abstract class ConcretePageFragment extends PageFragment{
    @Override
    public String getBadgeText() {
        return null;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public JSONObject getExtraData() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getKey() {
        return null;
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public String getHeaderText() {
        return null;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after PageFragment's onActivityCreated has stored the activity and called initUI
        // and initData, so onPageReady sees a built page.
        onPageReady();
    }

    public void onPageReady(){

    }
}
