/*
 * Checks the shake page end to end. A signed-in user has a last known GPS location set and a room
 * entry written for that place, opens the shake tab and presses the shake button. The test then
 * waits until the name stored in that room shows among the screen's visible texts, with the back
 * end running around the test.
 */
package com.zalviren.carbon.view.home.pages.shake;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.zalviren.carbon.R;
import com.zalviren.carbon.StartApp;
import com.zalviren.carbon.view.home.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertTrue;

/** The shake page: Grace shakes where Alan shook a moment ago. */
@RunWith(RobolectricTestRunner.class)
public class ShakeTest {

    /**
     * JUnit runs this before every test and the stop method after every test, a failing one
     * included, so each test runs with the back end started.
     */
    @Before
    public void startBackend() {
        BackendServer.start();
    }

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void shakeFindsTheRoomAndListsWhoIsInIt() throws Exception {
        HomeActivity home = StartApp.startSignedIn("grace@example.com", "grace-pass-2");
        // Alan is in the room of this place (the back end's room of 38.7223, -9.1393)
        FirebaseDatabase.getInstance().getReference(home.getString(R.string.realtime_database_ref))
                .child("room").child("room_38.722_-9.139").child("3").setValue(System.currentTimeMillis());
        // The last known GPS fix uses the coordinates the room key above was written for. The back
        // end's room route formats them to three decimals, so 38.7223 becomes 38.722 and -9.1393
        // becomes -9.139, giving room_38.722_-9.139.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(38.7223);
        here.setLongitude(-9.1393);
        Shadows.shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        home.goToSelectedTab(2);
        // The shake page's views exist only once the tab switch has been handled, so the test
        // polls for the button before clicking it.
        StartApp.waitFor(() -> home.findViewById(R.id.button_shake) != null);
        home.findViewById(R.id.button_shake).performClick();

        List<String> texts = new ArrayList<>();
        StartApp.waitFor(() -> {
            // The list is cleared on every poll so texts from earlier tries don't linger, and the
            // final list is the screen as it was last read.
            texts.clear();
            collect(home.getWindow().getDecorView(), texts);
            return texts.contains("Alan Turing");
        });
        // On failure the message lists every visible text that was found.
        assertTrue(texts.toString(), texts.contains("Alan Turing"));
    }

    /**
     * Walks the view tree depth first and adds each visible TextView's non-empty text. A view that
     * is not VISIBLE returns before its children are visited, so texts under a hidden or gone
     * parent are left out.
     */
    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
    }
}
