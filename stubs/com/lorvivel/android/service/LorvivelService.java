/*
 * Stand-in for the Lorvivel app's service (package com.lorvivel.weave), which these machines
 * lack. It is a test source, never in the library's jar: binding it gives a plain
 * ILorvivelServiceBinder that does nothing more.
 */
package com.lorvivel.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lorvivel.sdk.service.ILorvivelServiceBinder;

public class LorvivelService extends Service {

    private final ILorvivelServiceBinder.Stub mBinder = new ILorvivelServiceBinder.Stub() {
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
