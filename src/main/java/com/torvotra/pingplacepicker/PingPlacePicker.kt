package com.torvotra.pingplacepicker

import android.content.Intent
import com.google.android.libraries.places.api.model.Place

/**
 * The place picker's result: the activity launched for it answers with the picked Place under
 * EXTRA_PLACE.
 */
class PingPlacePicker private constructor() {

    companion object {
        const val EXTRA_PLACE = "extra_place"

        @JvmStatic
        fun getPlace(data: Intent): Place? = data.getParcelableExtra(EXTRA_PLACE)
    }
}
