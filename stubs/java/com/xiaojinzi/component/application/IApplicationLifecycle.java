// Stand-in for the component router library's module life cycle, which no registry serves.
package com.xiaojinzi.component.application;

import android.app.Application;

import androidx.annotation.NonNull;

public interface IApplicationLifecycle {

    void onCreate(@NonNull Application application);

    void onDestroy();

}
