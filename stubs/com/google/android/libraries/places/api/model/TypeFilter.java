// Stand-in for the Google Places SDK (not served here; it needs Google's servers): the kind of place to suggest.
package com.google.android.libraries.places.api.model;

public enum TypeFilter {
    CITIES
}
