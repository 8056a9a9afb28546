/*
 * Shows a list through BaseListActivity and, on selection, either returns the item's "id" to its
 * caller or opens SalesTrackPlayActivity with that id, then closes.
 */
package com.lorsavio.brivolio.activity;

import android.content.Intent;
import android.os.Bundle;

import com.lorsavio.lib.core.activity.BaseListActivity;

import java.util.Map;

public class TrackPlayActivity
    extends BaseListActivity
{
    private String trackType;

    @Override
    protected void onItemSelected(Map<String, String> data)
    {
        // A "type" extra, as SalesTrackPlayActivity sends, selects the return path with result
        // code 200.
        if (trackType != null)
        {
            // 设置轨迹回放Id返回
            Intent intent = new Intent();
            intent.putExtra("id", data.get("id"));
            setResult(200, intent);
        }
        else
        {
            Intent intent = new Intent(this, SalesTrackPlayActivity.class);
            intent.putExtra("id", data.get("id"));
            startActivity(intent);
        }

        back();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        trackType = getIntent().getStringExtra("type");
    }
}
