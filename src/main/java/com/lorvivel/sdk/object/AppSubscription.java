/*
 * Models one application's subscription to an event as three strings: an identifier, an event name
 * and an app ID. Instances are filled from a JSON object plus a separately supplied app ID,
 * through setters, or from a Parcel. writeToParcel and readFromParcel must keep the same field
 * order so an instance crosses Android IPC intact.
 */
package com.lorvivel.sdk.object;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/*
 * Represents an application subscription to a Lorvivel event
*/

public class AppSubscription implements Parcelable {

    /**
     * The subscription identifier.
     */
    private String identifier;

    /**
     * Lorvivel event name.
     */
    private String eventName;
    /**
     * Application ID.
     */
    private String appId;

    /**
     * Only eventName and identifier come from the JSON, and optString tolerates missing keys
     * instead of throwing; appId comes from the caller.
     */
    public AppSubscription(String appId, JSONObject object) {
        this.appId = appId;
        eventName = object.optString("eventName");
        identifier = object.optString("identifier");
    }

    public AppSubscription(){

    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Reads in the same order writeToParcel writes: identifier, eventName, appId.
     */
    private void readFromParcel(Parcel in) {

        this.identifier = in.readString();
        this.eventName = in.readString();
        this.appId = in.readString();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public AppSubscription(Parcel in) {
        this.readFromParcel(in);
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel.
     */
    public static final Creator<AppSubscription> CREATOR = new Creator<AppSubscription>() {

        @Override
        public AppSubscription createFromParcel(Parcel in) {
            return new AppSubscription(in);
        }

        @Override
        public AppSubscription[] newArray(int size) {
            return new AppSubscription[size];
        }

    };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(identifier);
        out.writeString(eventName);
        out.writeString(appId);
    }
}
