package com.lorsavio.html.sonic;

import android.app.Application;

import pb.c_2;
import pb.f_2;

public enum  SonicMgr {

    /**
     * The single enum constant gives all callers one shared manager.
     */
    INSTANCE;

    SonicMgr(){}

    public void init(Application application){
        // Registration is skipped when f_2.i() returns true; isInited reports the same check.
        if(!f_2.i()) {
            SonicRuntimeImpl runtime = new SonicRuntimeImpl(application);

            f_2.b(runtime,new c_2.b_2().a());
        }
    }


    public boolean isInited(){
        return f_2.i();
    }
}
