// Stand-in for the Google Places SDK (not served here; it needs Google's servers): how the autocomplete screen shows.
package com.google.android.libraries.places.widget.model;

public enum AutocompleteActivityMode {
    FULLSCREEN
}
