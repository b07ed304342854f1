// Stand-in for the Google Places SDK (not served here; it needs Google's servers): the client that Places.createClient gives.
package com.google.android.libraries.places.api.net;

public interface PlacesClient {
}
