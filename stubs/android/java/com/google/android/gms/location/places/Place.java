// Stand-in for com.google.android.gms.location.places.Place of play-services-places, which is not
// served here. Only the members the app calls.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public interface Place {

    LatLng getLatLng();

    CharSequence getAddress();
}
