/*
 * Contract for a pluggable form fragment: it receives its FormHost through setData, is asked
 * before submit, adds to the submit JSON, is told of failed submits by code and message, and
 * receives activity results.
 */
package app.fragment;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;

public interface FragmentHandler {
    void initSubmitJson(JSONObject json);

    boolean afterSubmitFail(String code, String message);

    Fragment getFragment();

    boolean beforeSubmit();

    String getFragmentIdRes();

    void setData(FormHost formHost);

    void onActivityResultAction(int requestCode, int resultCode, Intent data);
}
