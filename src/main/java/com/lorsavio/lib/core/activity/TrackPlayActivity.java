/*
 * Receives a user picked on the inherited selection screen and passes on that user's id. When the
 * launching intent carried a type extra, the id goes back to the caller as a result with code 200;
 * otherwise a SalesTrackPlayActivity is started with it. Either way this screen then closes.
 */
package com.lorsavio.lib.core.activity;

import android.content.Intent;
import android.os.Bundle;

import com.lorsavio.lib.common.activity.AbstractUserSelectActivity;

import java.util.Map;

public class TrackPlayActivity extends AbstractUserSelectActivity {

    public String type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent =getIntent();
        type = intent.getStringExtra("type");

    }

    @Override
    public void onUserSelected(Map user) {
        if(type!=null){
            Intent intent = new Intent();
            intent.putExtra("id", (String) user.get("id"));
            setResult(200, intent);
        }else{
            Intent intent = new Intent(TrackPlayActivity.this, SalesTrackPlayActivity.class);
            intent.putExtra("id", (String) user.get("id"));
            startActivity(intent);
        }
        back();
    }

}
