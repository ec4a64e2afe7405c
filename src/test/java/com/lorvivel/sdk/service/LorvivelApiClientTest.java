/*
 * Robolectric tests of LorvivelApiClient's connect lifecycle: success with the host installed,
 * failure when the app is absent, a timeout when binding never answers, and unbinding on
 * disconnect. Every client comes from builder, whose callbacks append to the shared calls list, so
 * each test asserts the exact order and count of callbacks. Time moves only when the main looper
 * is idled, which lets the timeout cases run without real waiting.
 */
package com.lorvivel.sdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LorvivelApiClientTest {

    private final Application application = RuntimeEnvironment.getApplication();
    /**
     * The callbacks in builder fill this with "connected" or "failed " plus the reason id. JUnit
     * makes a new instance for each test, so it starts empty every time.
     */
    private final List<String> calls = new ArrayList<>();

    private LorvivelApiClient.Builder builder(Context context) {
        return new LorvivelApiClient.Builder(context).addConnectionCallbacks(
                new LorvivelApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected() {
                        calls.add("connected");
                    }

                    @Override
                    public void onFailedToConnect(int reasonId) {
                        calls.add("failed " + reasonId);
                    }
                });
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Connects, then idles the looper once, so a binder the shadow delivers is handed over before
     * the client is returned.
     */
    private LorvivelApiClient connected() {
        LorvivelApiClient client = builder(application).build();
        client.connect();
        idleFor(0);
        return client;
    }

    @Test
    public void connectWithAppInstalledGivesServiceBinder() {
        IBinder binder = LorvivelHost.install();
        LorvivelApiClient client = connected();
        assertEquals(Arrays.asList("connected"), calls);
        assertTrue(client.isConnected());
        assertFalse(client.isConnecting());
        assertSame(binder, client.getLorvivelServiceBinder());
    }

    @Test
    public void connectWithoutAppFailsOnceEvenAfterTimeout() {
        LorvivelApiClient client = builder(application).build();
        client.connect();
        // Idling 61 seconds lets any pending timeout fire, yet only the one immediate failure,
        // reason 16, is recorded.
        idleFor(61000);
        assertEquals(Arrays.asList("failed 16"), calls);
        assertFalse(client.isConnected());
        assertFalse(client.isConnecting());
    }

    @Test
    public void connectWithoutBinderTimesOutThenConnectsAfresh() {
        LorvivelHost.install();
        boolean[] deliver = {false};
        Context silent = new ContextWrapper(application) {
            @Override
            public boolean bindService(Intent service, ServiceConnection connection, int flags) {
                // While deliver is false, the bind reports success but never calls the connection,
                // so the client waits until its timeout.
                return !deliver[0] || super.bindService(service, connection, flags);
            }
        };
        LorvivelApiClient.Builder builder = builder(silent);
        builder.setTimeout(1000);
        LorvivelApiClient client = builder.build();
        client.connect();
        // With a 1000 ms timeout, 999 ms leaves the client still connecting with no callback. One
        // more millisecond then fires reason 19.
        idleFor(999);
        assertTrue(calls.isEmpty());
        assertTrue(client.isConnecting());
        idleFor(1);
        assertEquals(Arrays.asList("failed 19"), calls);
        assertFalse(client.isConnecting());

        deliver[0] = true;
        // After the timeout, a second connect must start over rather than stay in the failed
        // attempt, and this time the binder arrives.
        client.connect();
        idleFor(0);
        assertEquals(Arrays.asList("failed 19", "connected"), calls);
        assertTrue(client.isConnected());
    }

    @Test
    public void disconnectUnbindsAndServiceLossDisconnects() {
        LorvivelHost.install();
        LorvivelApiClient client = connected();
        client.disconnect();
        assertFalse(client.isConnected());
        assertEquals(1, shadowOf(application).getUnboundServiceConnections().size());

        client = connected();
        ServiceConnection connection = shadowOf(application).getBoundServiceConnections().get(0);
        // Simulates the service dying, which must drop the client to disconnected. A later
        // disconnect still unbinds, taking the count to 2.
        connection.onServiceDisconnected(LorvivelHost.SERVICE);
        assertFalse(client.isConnected());
        client.disconnect();
        assertEquals(2, shadowOf(application).getUnboundServiceConnections().size());

        client = builder(application).build();
        // Disconnecting before the looper has run still unbinds this connection, taking the count
        // to 3.
        client.connect();
        client.disconnect();
        assertEquals(3, shadowOf(application).getUnboundServiceConnections().size());
    }
}
