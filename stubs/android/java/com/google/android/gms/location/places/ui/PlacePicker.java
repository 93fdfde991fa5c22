// Stand-in for com.google.android.gms.location.places.ui.PlacePicker of play-services-places, which
// is not served here (and whose picker service was shut down). Only the members the app calls.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLngBounds;

public class PlacePicker {

    /**
     * No picker can be returned: there is no places service to pick from.
     */
    public static Place getPlace(Intent intent, Context context) {
        return null;
    }

    public static class IntentBuilder {

        public IntentBuilder setLatLngBounds(LatLngBounds bounds) {
            return this;
        }

        public Intent build(Activity activity) throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            throw new GooglePlayServicesNotAvailableException(ConnectionResult.SERVICE_MISSING);
        }
    }
}
