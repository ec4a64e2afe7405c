package com.lorvivel.sdk.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;

import com.lorvivel.sdk.util.Utils;

/**
 * Binds to a remote service and reports the outcome once through ConnectionCallbacks. A timer
 * fails the attempt if no binder arrives within the timeout.
 */
public class LorvivelApiClient {

    private final Context mContext;
    private final long mTimeout;
    private final ConnectionCallbacks mConnectionCallbacks;
    private ILorvivelServiceBinder mLorvivelServiceBinder = null;
    private Handler mHandler;
    private boolean mConnecting;
    private boolean mAborted;
    private boolean mBound;

    private LorvivelApiClient(Builder builder) {
        mContext = builder.mContext;
        mConnectionCallbacks = builder.mConnectionCallbacks;
        mTimeout = builder.mTimeout;

        mConnecting = false;
        mAborted = false;
    }

    /**
     * The builder pattern object, which is a convenient parameters-wrapping object, and constructs
     * a LorvivelApiClient.
     */
    public static class Builder {

        /**
         * Milliseconds, so 60 seconds.
         */
        private static final long DEFAULT_TIMEOUT = 60000;

        private Context mContext;
        private ConnectionCallbacks mConnectionCallbacks;
        private long mTimeout;

        /**
         * Constructs a builder object.
         */
        public Builder(Context context) {
            mContext = context;
            mTimeout = DEFAULT_TIMEOUT;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            mConnectionCallbacks = callbacks;
            return this;
        }

        public LorvivelApiClient build() {
            return new LorvivelApiClient(this);
        }

        public void setContext(Context context) {
            mContext = context;
        }

        public void setConnectionCallbacks(ConnectionCallbacks mConnectionCallbacks) {
            this.mConnectionCallbacks = mConnectionCallbacks;
        }

        /**
         * Read only when build() runs, so changing it afterwards does not affect clients already
         * built.
         */
        public void setTimeout(long mTimeout) {
            this.mTimeout = mTimeout;
        }
    }

    /**
     * Callback interface sent back to the client to be notified when LorvivelApiClient has been
     * connected.
     *
     */
    public interface ConnectionCallbacks {

        public void onConnected();

        public void onFailedToConnect(int reasonId);
    }

    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // The binder is dropped so isConnected() turns false, and any pending timeout is
            // cancelled.
            mLorvivelServiceBinder = null;
            mConnecting = false;
            removeAllDelayedRunnables();

        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            mLorvivelServiceBinder = ILorvivelServiceBinder.Stub.asInterface(iBinder);
            mConnecting = false;
            removeAllDelayedRunnables();

            // If the timeout already fired, onConnected is suppressed. The binder is still kept,
            // so isConnected() can be true without that callback.
            if (!mAborted && mConnectionCallbacks != null) {
                mConnectionCallbacks.onConnected();
            }
        }
    };

    /**
     * Starts the connection to LorvivelService.
     *
     * Call connect() only after initializing LorvivelApiClient with an valid ConnectionCallbacks.
     *
     * Only if the connection succeeded, then you are allowed to call the LorvivelService APIs.
     */
    public void connect() {
        // clear aborted state if exists
        mAborted = false;

        if (mConnectionCallbacks == null) {
            throw new IllegalStateException(
                    "you are not allowed to call connect() without specifying connection callbacks!");
        }
         // Created lazily on the calling thread, so the first connect() must run on a thread with
         // a Looper. Timeouts and cancellation use that thread.
         if (mHandler == null) {
            mHandler = new Handler();
        }
        mConnecting = true;
        // Cancels any earlier timer so repeated connect() calls leave a single pending timeout.
        removeAllDelayedRunnables();
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // The timeout reports failure only if no binder has arrived and the attempt is
                // still active. Early failures clear mConnecting, which makes the leftover timer a
                // no-op.
                if (!isConnected() && mConnecting) {
                    if (mConnectionCallbacks != null) {
                        // connection timed out
                        mConnectionCallbacks.onFailedToConnect(19);
                    }
                    mAborted = true;
                    mConnecting = false;
                }
            }
        }, mTimeout);

        Intent serviceIntent = new Intent();
        serviceIntent.setComponent(new ComponentName("com.lorvivel.weave", "com.lorvivel.android.service.LorvivelService"));

        // The timer is already armed here; clearing mConnecting stops it from reporting a second
        // failure.
        if (!Utils.isPackageInstalled("com.lorvivel.weave", mContext)) {
            if (mConnectionCallbacks != null) {
                // Lorvivel app is missing
                mConnectionCallbacks.onFailedToConnect(16);
            }
            mConnecting = false;
            return;
        }

        try {
            mContext.bindService(serviceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
            mBound = true;
        } catch (Exception e) {
            e.printStackTrace();
            if (mConnectionCallbacks != null) {
                mConnectionCallbacks.onFailedToConnect(16);
            }
            mConnecting = false;
        }
    }

    /**
     * Clears every callback and message on this handler. The client posts only the timeout
     * runnable, so that is all this cancels.
     */
    protected void removeAllDelayedRunnables() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Disconnect from LorvivelService.
     */
    public void disconnect() {
        // Unbind errors are printed and swallowed; state below is reset either way.
        try {
            if (mBound) {
                mContext.unbindService(mServiceConnection);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        removeAllDelayedRunnables();
        mLorvivelServiceBinder = null;
        mConnecting = false;
        mBound = false;
    }

    /**
     * Gets the handle for this client's currently connected LorvivelService.
     * @return the LorvivelServiceBinder object for current connection.
     */
    public ILorvivelServiceBinder getLorvivelServiceBinder() {
        return mLorvivelServiceBinder;
    }

    /**
     * Checks if LorvivelApiClient is connected to LorvivelService.
     * @return true if connected to LorvivelService.
     */
    public boolean isConnected() {
        // True only between onServiceConnected and the next disconnect() or onServiceDisconnected.
        return mServiceConnection != null && mLorvivelServiceBinder != null;
    }

    /**
     * Connection timeout setting.
     * @return the connection timeout;
     */
    public long getTimeout() {
        return mTimeout;
    }

    /**
     * Checks whether connection is currently in process.
     * @return true while connecting.
     */
    public boolean isConnecting() {
        return mConnecting;
    }

}
