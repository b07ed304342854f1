/*
 * Launches place pickers and turns their activity results back into a Place. launchAutocomplete
 * starts the autocomplete screen from a fragment. That fragment's onActivityResult then passes the
 * request code, result code and intent to getAutocompletePlace or getPingPlace. Each getter
 * returns a Place only when the request code equals its own constant and the result is RESULT_OK.
 * Every other case, including cancelled results and thrown exceptions, ends in a log line and
 * null. No method here launches the ping picker, so whatever starts it must use REQUEST_CODE_PING
 * for getPingPlace to accept the result.
 */
package com.drarerex.frame.provider.helper

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.torvotra.pingplacepicker.PingPlacePicker
import com.drarerex.frame.R

class PlacesHelper {

    companion object {

        /**
         * Request codes that tell the two pickers' results apart in onActivityResult, so they must
         * stay distinct from each other and from any other request code the fragment uses.
         */
        const val REQUEST_CODE_AUTOCOMPLETE = 2000
        const val REQUEST_CODE_PING = 4000

        /**
         * Starts the autocomplete screen under REQUEST_CODE_AUTOCOMPLETE from the fragment, whose
         * onActivityResult gets the place. If Play Services is missing or needs repair, the error
         * is only logged and nothing is launched.
         */
        fun launchAutocomplete(fragment: Fragment, intentBuilder: Autocomplete.IntentBuilder) {
            try {
                val intent = intentBuilder.build(fragment.requireContext())
                // The app's primary colours are attached to the launch intent as extras and
                // resolved at the moment of launch.
                intent.putExtra("primary_color", ResourceHelper.getColor(R.color.colorPrimary))
                intent.putExtra("primary_color_dark", ResourceHelper.getColor(R.color.colorPrimaryDark))
                fragment.startActivityForResult(intent, REQUEST_CODE_AUTOCOMPLETE)
            } catch (e: GooglePlayServicesRepairableException) {
                BreadcrumbHelper.logException("PlacesHelper", "onEditLocationClick: ", e)
            } catch (e: GooglePlayServicesNotAvailableException) {
                BreadcrumbHelper.logException("PlacesHelper", "onEditLocationClick: ", e)
            }
        }

        fun getAutocompletePlace(requestCode: Int, resultCode: Int, data: Intent): Place? {
            // Results for any other request code fall straight through to null, so one
            // onActivityResult can try both getters in turn.
            if (isAutocompleteRequest(requestCode)) {
                try {
                    if (resultCode == Activity.RESULT_OK) {
                        return Autocomplete.getPlaceFromIntent(data)
                    } else {
                        // A non-OK result carries a status instead of a place; its message is only
                        // logged, and null is returned.
                        val status = Autocomplete.getStatusFromIntent(data)
                        Logger.debug("PlacesHelper", "onActivityResult: " + status.statusMessage)
                    }
                } catch (e: Exception) {
                    // A failure to read the intent is also turned into null, so callers cannot
                    // tell a failure apart from a cancellation.
                    BreadcrumbHelper.logException("PlacesHelper", "onActivityResult: ", e)
                }
            }
            return null
        }

        fun isAutocompleteRequest(requestCode: Int): Boolean {
            return REQUEST_CODE_AUTOCOMPLETE == requestCode
        }

        fun getPingPlace(requestCode: Int, resultCode: Int, data: Intent): Place? {
            if (isPingRequest(requestCode)) {
                try {
                    if (resultCode == Activity.RESULT_OK) {
                        return PingPlacePicker.getPlace(data)
                    } else {
                        // Non-OK ping results are logged the same way as in getAutocompletePlace,
                        // and anything thrown here is caught below.
                        val status = Autocomplete.getStatusFromIntent(data)
                        Logger.debug("PlacesHelper", "onActivityResult: " + status.statusMessage)
                    }
                } catch (e: Exception) {
                    BreadcrumbHelper.logException("PlacesHelper", "onActivityResult: ", e)
                }
            }
            return null
        }

        fun isPingRequest(requestCode: Int): Boolean {
            return REQUEST_CODE_PING == requestCode
        }
    }
}
