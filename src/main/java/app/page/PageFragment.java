/*
 * Base fragment for a page: onCreateView inflates the layout from getLayoutId, and
 * onActivityCreated stores the hosting activity, then calls initUI before initData, so data
 * loading can use views built in initUI. Setters store a category and an integer mode, and isMode
 * is true only for mode 1.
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
import com.lorsavio.base.bean.DataInfo;
import com.lorsavio.lib.tool.BaseActivity;

import java.util.List;

public abstract class PageFragment extends Fragment {
    public String category;
    public int mode;
    public BaseActivity activity;

    public boolean isMode(){
        // Any other mode, including the default 0 of a field never set, gives false.
        return  mode== 1;
    }

    public void onPrepare(){

    }
    public abstract void initUI();
    public abstract int getLayoutId();
    public abstract String getBadgeText();
    public abstract boolean isEnabled();
    public abstract JSONObject getExtraData();
    public String getTitle(){
        return null;
    }
    public abstract String getKey();
    public abstract String getSubtitle();
    public String getHeaderText(){
        return null;
    }
    public List getItems(){
        return null;
    };

    public void initData(){
    };

    public void setCategory(String category) {
        this.category = category;
    }

    public void onItemSelected(DataInfo info){

    }

    public final String customType="custom";
    public final String selectType="select";
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Unlike DetailFragment, nothing is caught here. A host that is not a BaseActivity throws
        // ClassCastException, and exceptions from initUI or initData propagate to the caller.
        activity=(BaseActivity)getActivity();
        initUI();
        initData();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(),null);
    }

    public void onRefresh(){

    }
}
