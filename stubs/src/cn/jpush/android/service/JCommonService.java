// A stand-in for the push SDK's service (cn.jpush.android.service), which is not served. The app
// registers a subclass for the system to start or bind; with no push server there is no connection
// to keep, so a start ends at once and a bound client can read the alias push is addressed to.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import cn.jpush.android.api.JPushInterface;

public class JCommonService extends Service {

    public class LocalBinder extends Binder {
        public String getAlias() {
            return JPushInterface.getAlias(JCommonService.this);
        }
    }

    private final IBinder mBinder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
