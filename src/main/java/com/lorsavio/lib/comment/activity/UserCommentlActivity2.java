/*
 * Opens a screen that hosts a comment list fragment built from four strings passed in the
 * launching intent. launch packs the strings into extras, and onCreate copies them into public
 * fields before calling super.onCreate. Any fetchFragment or fetchTitle call made during that
 * super call therefore sees the values. fetchFragment hands category, bizGuid and data to a new
 * CommentListFragment3, and fetchTitle builds the title from the community name.
 */
package com.lorsavio.lib.comment.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorsavio.lib.comment.fragment.CommentListFragment3;
import com.lorsavio.lib.component.activity.CommonFragmentActivity;

public class UserCommentlActivity2 extends CommonFragmentActivity {

    public static void launch(Context context, String category, String bizGuid,String data,String communityName) {
        Intent intent = new Intent(context, UserCommentlActivity2.class);
        intent.putExtra("EXTRA_CATEGORY", category);
        intent.putExtra("EXTRA_BIZGUID", bizGuid);
        intent.putExtra("EXTRA_DATA", data);
        // The community name travels under the key "param", unlike the other extras, and onCreate
        // must read it back under that same key.
        intent.putExtra("param", communityName);

        context.startActivity(intent);
    }

    public String category;
    public String bizGuid;
    public String data;
    public String communityName;

    @Override
    public CommentListFragment3 fetchFragment() {
        CommentListFragment3 fragment = new CommentListFragment3();
        fragment.setQueryParams(category,bizGuid,4);
        fragment.setTargetGuid(data);
        return fragment;
    }

    @Override
    public String fetchTitle() {
        return communityName + "工作圈";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        category = getIntent().getStringExtra("EXTRA_CATEGORY");
        bizGuid = getIntent().getStringExtra("EXTRA_BIZGUID");
        data = getIntent().getStringExtra("EXTRA_DATA");
        communityName = getIntent().getStringExtra("param");
        super.onCreate(savedInstanceState);
    }
}
