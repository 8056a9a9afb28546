package com.lorsavio.html.sonic;

import android.app.Application;

import com.tencent.sonic.sdk.SonicConfig;
import com.tencent.sonic.sdk.SonicEngine;

public enum  SonicMgr {

    /**
     * The single enum constant gives all callers one shared manager.
     */
    INSTANCE;

    SonicMgr(){}

    public void init(Application application){
        // Registration is skipped when SonicEngine.isCreated() returns true; isInited reports the same check.
        if(!SonicEngine.isCreated()) {
            SonicRuntimeImpl runtime = new SonicRuntimeImpl(application);

            SonicEngine.createInstance(runtime,new SonicConfig.Builder().build());
        }
    }


    public boolean isInited(){
        return SonicEngine.isCreated();
    }
}
