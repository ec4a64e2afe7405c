/*
 * Prepares Robolectric so LorvivelApiClient can reach the Lorvivel service. install registers the
 * host package, creates the stub service to obtain its binder, and maps SERVICE to that binder for
 * bindService. It returns the binder so tests can check that the client holds the same instance.
 */
package com.lorvivel.sdk.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.IBinder;

import com.lorvivel.android.service.LorvivelService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part under Robolectric: the Lorvivel app is installed, and binding its service
 * gives the stand-in's binder.
 */
final class LorvivelHost {

    static final ComponentName SERVICE =
            new ComponentName("com.lorvivel.weave", "com.lorvivel.android.service.LorvivelService");

    static IBinder install() {
        Application application = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = SERVICE.getPackageName();
        shadowOf(application.getPackageManager()).installPackage(info);
        IBinder binder = Robolectric.setupService(LorvivelService.class)
                .onBind(new Intent().setComponent(SERVICE));
        // Without this mapping, bindService for SERVICE would not hand this binder to the client's
        // connection.
        shadowOf(application).setComponentNameAndServiceForBindService(SERVICE, binder);
        return binder;
    }
}
