/*
 * Base fragment for a detail page held by a FragmentHost, which sets owner, position and subtitle
 * through the setters. onCreateView inflates the subclass's layout, and onActivityCreated stores
 * the activity, then runs initUI before initData. getEntries and getSummary default to null, and
 * onSelected, initData and onLoad do nothing unless overridden.
 */
package app.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.tool.BaseActivity;

import host.FragmentHost;

import java.util.List;

public abstract class DetailFragment extends Fragment {
    public FragmentHost owner;
    public String subtitle;
    public BaseActivity activity;
    public int position;
    public abstract void  initUI();
    public abstract int getLayoutId();
    public abstract String getHeaderText();
    public abstract String getCaption();
    public List getEntries(){
        return  null;
    };

    public void onSelected(){

    };

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }


    public String getSummary(){
        return null;
    };

    public void setOwner(FragmentHost fragment) {
        this.owner = fragment;
    }

    public void setPosition(int id) {
        this.position = id;
    }

    public void initData() {
    };

    public void runSafely(Runnable runnable){
        runnable.run();
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // If the hosting activity is not a BaseActivity, the cast throws and initUI and
            // initData are skipped. That exception, and any thrown by initUI or initData, is only
            // printed, not rethrown.
            activity=(BaseActivity)getActivity();
            initUI();
            initData();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing null as the parent inflates without the container's layout params; the fragment
        // manager attaches the returned view itself.
        return inflater.inflate(getLayoutId(),null);
    }
    public void onLoad(){

    }
    public abstract JSONObject getPayload();
    public abstract int getMaxCount();
    public abstract int getColumnCount();

    public abstract  boolean isLoading();
    public abstract  boolean isEditable();

    public abstract String getFooterText();
}
