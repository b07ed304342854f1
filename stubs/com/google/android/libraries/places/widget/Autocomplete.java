// Stand-in for the Google Places autocomplete screen (the SDK is not served here; it needs Google's
// servers). The screen's intent already carries the answer: the place named by the system
// properties google.places.id, google.places.name and google.places.address (only the fields
// asked for). Handed back as the activity's result data, it gives that place through
// getPlaceFromIntent; with no place set, the status is cancelled.
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.ArrayList;
import java.util.List;

/**
 * IntentBuilder writes each place extra whose system property is set and whose field was asked
 * for; getPlaceFromIntent and getStatusFromIntent both count any one of those three extras as a
 * chosen place, and the place's other fields come back null.
 */
public final class Autocomplete {

    private static final String ACTION = "com.google.android.libraries.places.AUTOCOMPLETE";

    private Autocomplete() {
    }

    @NonNull
    public static Place getPlaceFromIntent(@NonNull Intent intent) {
        if (!intent.hasExtra("place_id") && !intent.hasExtra("place_name") && !intent.hasExtra("place_address"))
            throw new IllegalArgumentException("The intent holds no place");
        return Place.builder()
                .setId(intent.getStringExtra("place_id"))
                .setName(intent.getStringExtra("place_name"))
                .setAddress(intent.getStringExtra("place_address"))
                .build();
    }

    @NonNull
    public static Status getStatusFromIntent(@NonNull Intent intent) {
        boolean place = intent.hasExtra("place_id") || intent.hasExtra("place_name") || intent.hasExtra("place_address");
        return place ? new Status(CommonStatusCodes.SUCCESS) : new Status(CommonStatusCodes.CANCELED, "No place was chosen");
    }

    public static class IntentBuilder {
        private final AutocompleteActivityMode mode;
        private final List<Place.Field> fields;
        private TypeFilter typeFilter;

        public IntentBuilder(@NonNull AutocompleteActivityMode mode, @NonNull List<Place.Field> fields) {
            this.mode = mode;
            this.fields = new ArrayList<>(fields);
        }

        @NonNull
        public IntentBuilder setTypeFilter(@NonNull TypeFilter typeFilter) {
            this.typeFilter = typeFilter;
            return this;
        }

        @NonNull
        public Intent build(@NonNull Context context) {
            if (!Places.isInitialized()) throw new IllegalStateException("Places must be initialized first.");
            // Unlike the SDK, which shows its screen by mode, the stub only records the mode's
            // name.
            Intent intent = new Intent(ACTION).setPackage(context.getPackageName()).putExtra("mode", mode.name());
            if (typeFilter != null) intent.putExtra("type_filter", typeFilter.name());
            put(intent, Place.Field.ID, "place_id", System.getProperty("google.places.id"));
            put(intent, Place.Field.NAME, "place_name", System.getProperty("google.places.name"));
            put(intent, Place.Field.ADDRESS, "place_address", System.getProperty("google.places.address"));
            return intent;
        }

        private void put(Intent intent, Place.Field field, String key, String value) {
            if (value != null && fields.contains(field)) intent.putExtra(key, value);
        }
    }
}
