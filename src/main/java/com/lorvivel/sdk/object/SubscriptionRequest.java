/*
 * Carries an immutable subscription request made of an access token, a user identifier, an action
 * and an event name. Callers set any subset of these on the nested Builder and call build, which
 * copies them into final fields. The request can then be passed across Android IPC, with
 * writeToParcel and the Parcel constructor sharing one field order.
 */
package com.lorvivel.sdk.object;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A subscription request carrying an access token, an action and its optional
 * event name and identifier.
 */

public class SubscriptionRequest implements Parcelable{

    /* Lorvivel API access token */
    private final String mAccessToken;
    /* User identifier */
    private final String mIdentifier;
    /* Current action */
    private final String mAction;
    /* Current eventName */
    private final String mEventName;

    /**
     * Collects values through chained setters, each of which returns the same Builder.
     */
    public static class Builder {

        private String mAccessToken;
        private String mIdentifier;
        private String mEventName;
        private String mAction;


        /**
         * The context argument is neither stored nor used.
         */
        public Builder(Context context) {
        }

        public Builder setAccessToken(String mAccessToken) {
            this.mAccessToken = mAccessToken;
            return this;
        }

        public Builder setIdentifier(String mIdentifier) {
            this.mIdentifier = mIdentifier;
            return this;
        }

        public Builder setEventName(String mEventName) {
            this.mEventName = mEventName;
            return this;
        }

        public Builder setAction(String mAction) {
            this.mAction = mAction;
            return this;
        }


        /**
         * No field is checked here, so any setter that was not called leaves its value null in the
         * request.
         */
        public SubscriptionRequest build(){
            return new SubscriptionRequest(this);
        }
    }

    private SubscriptionRequest(Builder builder) {
        this.mAccessToken = builder.mAccessToken;
        this.mIdentifier = builder.mIdentifier;
        this.mAction = builder.mAction;
        this.mEventName = builder.mEventName;
    }


    /**
     * Gets the user access token
     *
     * @return String
     */
    public String getAccessToken() {
        return mAccessToken;
    }

    /**
     * Gets current action
     *
     * @return String
     */
    public String getAction() {
        return mAction;
    }

    /**
     * Gets current event name
     *
     * @return String
     */
    public String getEventName() {
        return mEventName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order eventName, accessToken, action, identifier must match the reads in the
        // Parcel constructor, or values land in the wrong fields.
        dest.writeString(mEventName);
        dest.writeString(mAccessToken);
        dest.writeString(mAction);
        dest.writeString(mIdentifier);
    }

    /**
     * Assigns the final fields directly from the Parcel, bypassing the Builder.
     */
    public SubscriptionRequest(Parcel in){
        this.mEventName = in.readString();
        this.mAccessToken = in.readString();
        this.mAction = in.readString();
        this.mIdentifier = in.readString();
    }

    public String getIdentifier() {
        return mIdentifier;
    }

    /**
     * Android finds this static field by name to recreate requests from a Parcel.
     */
    public static final Creator<SubscriptionRequest> CREATOR = new Creator<SubscriptionRequest>() {

        @Override
        public SubscriptionRequest createFromParcel(Parcel in) {
            return new SubscriptionRequest(in);
        }

        @Override
        public SubscriptionRequest[] newArray(int size) {
            return new SubscriptionRequest[size];
        }

    };
}
