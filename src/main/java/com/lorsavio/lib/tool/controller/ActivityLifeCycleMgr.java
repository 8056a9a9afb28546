/*
 * Forwards activity lifecycle calls to one registered listener through an enum singleton. Callers
 * invoke onCreate, onResume, onPause and onDestroy on INSTANCE. Each call goes to the current
 * ICustomLifeCycle if one is set and is dropped otherwise.
 */
package com.lorsavio.lib.tool.controller;

import android.os.Bundle;

public enum  ActivityLifeCycleMgr {
    INSTANCE;

    /**
     * Public and mutable, so it can also be assigned directly; setting a listener replaces the
     * previous one.
     */
    public ICustomLifeCycle lifeCycleListener;

    public void onCreate(Bundle savedInstanceState){
        if(lifeCycleListener != null){
            lifeCycleListener.onCreate(savedInstanceState);
        }
    }

    public void onDestroy(){
        if(lifeCycleListener != null){
            lifeCycleListener.onDestroy();
        }
    }

    public void onPause(){
        if(lifeCycleListener != null){
            lifeCycleListener.onPause();
        }
    }

    public void onResume(){
        if(lifeCycleListener != null){
            lifeCycleListener.onResume();
        }
    }

    public void setLifeCycleListener(ICustomLifeCycle lifeCycleListener) {
        this.lifeCycleListener = lifeCycleListener;
    }

    public  interface ICustomLifeCycle{
        void onCreate(Bundle savedInstanceState);
        void onResume();
        void onPause();
        void onDestroy();
    }
}
