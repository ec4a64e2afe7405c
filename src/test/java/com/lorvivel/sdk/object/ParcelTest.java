/*
 * Robolectric tests that SubscriptionRequest and AppSubscription survive being written to a Parcel
 * and read back through their CREATOR, checked field by field. Each test builds an object, sends
 * it through cross and compares the getters on the copy. AppSubscription is also checked for how
 * it reads a JSONObject, including one with absent keys.
 */
package com.lorvivel.sdk.object;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ParcelTest {

    private static <T> T cross(Parcelable object, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        object.writeToParcel(parcel, 0);
        // The creator must read from where writeToParcel started writing. Without rewinding to
        // position 0, the read would begin after the written data.
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        // The copy is fully built before the parcel is recycled, so nothing reads from the parcel
        // afterwards.
        parcel.recycle();
        return copy;
    }

    @Test
    public void subscriptionRequestCrossesParcelWithEveryFieldInPlace() {
        SubscriptionRequest request = new SubscriptionRequest.Builder(RuntimeEnvironment.getApplication())
                .setAccessToken("token").setIdentifier("user").setEventName("event").setAction("subscribe")
                .build();
        SubscriptionRequest copy = cross(request, SubscriptionRequest.CREATOR);
        assertEquals("token", copy.getAccessToken());
        assertEquals("user", copy.getIdentifier());
        assertEquals("event", copy.getEventName());
        assertEquals("subscribe", copy.getAction());
    }

    @Test
    public void subscriptionRequestKeepsUnsetFieldsNull() {
        // Only the action is set, so the other three fields must come back null after the round
        // trip, not empty strings.
        SubscriptionRequest copy = cross(new SubscriptionRequest.Builder(RuntimeEnvironment.getApplication())
                .setAction("unsubscribe").build(), SubscriptionRequest.CREATOR);
        assertEquals("unsubscribe", copy.getAction());
        assertNull(copy.getAccessToken());
        assertNull(copy.getIdentifier());
        assertNull(copy.getEventName());
    }

    @Test
    public void appSubscriptionReadsJsonAndCrossesParcel() throws Exception {
        AppSubscription subscription = new AppSubscription("app",
                new JSONObject("{\"eventName\":\"event\",\"identifier\":\"sub\"}"));
        assertEquals("event", subscription.getEventName());
        assertEquals("sub", subscription.getIdentifier());
        AppSubscription copy = cross(subscription, AppSubscription.CREATOR);
        assertEquals("sub", copy.getIdentifier());
        assertEquals("event", copy.getEventName());
        assertEquals("app", copy.getAppId());
    }

    @Test
    public void appSubscriptionGivesEmptyStringsForMissingKeys() {
        // Here absent keys give empty strings rather than null, unlike the unset builder fields of
        // SubscriptionRequest.
        AppSubscription subscription = new AppSubscription("app", new JSONObject());
        assertEquals("", subscription.getEventName());
        assertEquals("", subscription.getIdentifier());
    }
}
