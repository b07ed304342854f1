package com.torvotra.pingplacepicker

import android.content.Intent
import com.google.android.libraries.places.api.model.Place

/**
 * The place picker's result: the activity launched for it answers with the picked place's id,
 * name and address under the EXTRA_PLACE_* keys,
 * which getPlace reads back.
 */
class PingPlacePicker private constructor() {

    companion object {
        const val EXTRA_PLACE_ID = "ping_place_id"
        const val EXTRA_PLACE_NAME = "ping_place_name"
        const val EXTRA_PLACE_ADDRESS = "ping_place_address"

        /**
         * The picked place; null when the result holds none.
         */
        @JvmStatic
        fun getPlace(data: Intent): Place? {
            if (!data.hasExtra(EXTRA_PLACE_ID) && !data.hasExtra(EXTRA_PLACE_NAME)) {
                return null
            }
            return Place.builder()
                .setId(data.getStringExtra(EXTRA_PLACE_ID))
                .setName(data.getStringExtra(EXTRA_PLACE_NAME))
                .setAddress(data.getStringExtra(EXTRA_PLACE_ADDRESS))
                .build()
        }
    }
}
