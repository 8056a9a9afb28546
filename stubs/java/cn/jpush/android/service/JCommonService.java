// Stand-in for cn.jpush.android.service.JCommonService of the JPush SDK (outside service, not
// served by any registry): the SDK's service that apps extend. Binds nothing.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
