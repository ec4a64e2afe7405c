/*
 * Runs one connect and disconnect of LorvivelApiClient against the host that LorvivelHost
 * prepares. It prints each callback and the client's state instead of asserting on them.
 */
package com.lorvivel.sdk.service;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's example: connects to the Lorvivel service stand-in as an app would and prints
 * what came back. Its name keeps it out of a plain mvn test.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectExample {

    @Test
    public void run() {
        // Installing first registers the package and binder that connect relies on. Without it,
        // the client reports a failure (reason 16 in LorvivelApiClientTest).
        LorvivelHost.install();
        LorvivelApiClient client = new LorvivelApiClient.Builder(RuntimeEnvironment.getApplication())
                .addConnectionCallbacks(new LorvivelApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected() {
                        System.out.println("onConnected()");
                    }

                    @Override
                    public void onFailedToConnect(int reasonId) {
                        System.out.println("onFailedToConnect(" + reasonId + ")");
                    }
                }).build();
        client.connect();
        // Idling the main looper delivers the queued service connection and callback, so the
        // prints below see the connected state.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("isConnected() = " + client.isConnected());
        System.out.println("binder = " + client.getLorvivelServiceBinder());
        client.disconnect();
        System.out.println("after disconnect(), isConnected() = " + client.isConnected());
    }
}
