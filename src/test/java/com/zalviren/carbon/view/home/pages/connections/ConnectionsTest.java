/*
 * Tests the connections tab for the first account. Before each test BackendServer starts, the
 * account signs in, and the test waits until the notification icon is enabled as the sign that the
 * page has loaded. Tests act on views found by the text they show and then assert on
 * BackendServer's connections, messages and meetings tables. The decline test skips touch events
 * and calls ItemTouchHelperCallback.onSwiped on the first row directly. The text helpers match
 * those in ChatTest, but click here does not wait for the text to appear.
 */
package com.zalviren.carbon.view.home.pages.connections;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zalviren.carbon.R;
import com.zalviren.carbon.StartApp;
import com.zalviren.carbon.view.home.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import com.drarerex.frame.provider.widget.swipe.ItemTouchHelperAdapter;
import com.drarerex.frame.provider.widget.swipe.ItemTouchHelperCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The connections page (Ada: connected to Grace, asked by Alan) from the program's start. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionsTest {

    private HomeActivity home;

    @Before
    public void start() throws Exception {
        BackendServer.start();
        home = StartApp.startSignedIn("ada@example.com", "ada-pass-1");
        home.goToSelectedTab(1);
        // the page has loaded once its bell takes clicks (Alan's request to Ada waits)
        StartApp.waitFor(() -> home.findViewById(R.id.image_notification) != null && home.findViewById(R.id.image_notification).isEnabled());
    }

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void searchAndOpenDetailWithAccountsAndMeetings() throws Exception {
        // Ada has opened Carbon Summit, where Grace attends too
        home.goToSelectedTab(0);
        StartApp.idle(1500);
        click("Carbon Summit");
        // Five seconds for the event to open, so the contact's detail can list events they attend
        // together.
        StartApp.idle(5000);
        home.goToSelectedTab(1);
        StartApp.idle(1500);
        SearchView search = home.findViewById(R.id.search_view);
        // With "alan" typed, the search must filter the other contact out. The false flag filters
        // without submitting.
        search.setQuery("alan", false);
        StartApp.idle(500);
        assertFalse(texts().contains("Grace Hopper"));
        search.setQuery("grac", false);
        StartApp.idle(500);
        click("Grace Hopper");
        List<String> detail = texts();
        assertTrue(detail.toString(), detail.contains("Coffee at the summit"));
        // Some shown text must include the contact's account domain.
        assertTrue(detail.toString(), detail.stream().anyMatch(t -> t.contains("grace.example.com")));
        List<String> together = new ArrayList<>();
        // Searched only under the together frame, so a title shown elsewhere does not count.
        collect(home.findViewById(R.id.frame_event_list_together), together);
        assertTrue(together.toString(), together.contains("Carbon Summit"));
    }

    @Test
    public void acceptRequest() throws Exception {
        home.findViewById(R.id.image_notification).performClick();
        StartApp.waitFor(() -> texts().contains("Alan Turing"));
        assertTrue(texts().contains("Alan Turing"));
        click("Add");
        StartApp.idle(1500);
        // The connection row with user 3 as source or target must now be accepted.
        assertEquals("accepted", connectionWith(3).get("status").getAsString());
        home.onBackPressed();
        StartApp.idle(1500);
        // After going back, the accepted requester is listed on the main page.
        assertTrue(texts().toString(), texts().contains("Alan Turing"));
    }

    @Test
    public void declineRequest() throws Exception {
        home.findViewById(R.id.image_notification).performClick();
        StartApp.waitFor(() -> findText(home.getWindow().getDecorView(), "Alan Turing") != null);
        View list = findText(home.getWindow().getDecorView(), "Alan Turing");
        while (!(list instanceof RecyclerView)) list = (View) list.getParent();
        swipe((RecyclerView) list);
        // Declining deletes the connection row rather than changing its status.
        assertEquals(null, connectionWith(3));
    }

    @Test
    public void exportConnections() throws Exception {
        home.findViewById(R.id.image_export).performClick();
        StartApp.idle(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) find(dialog.getWindow().getDecorView(), EditText.class)).setText("ada@example.com");
        dialog.findViewById(android.R.id.button1).performClick();
        StartApp.idle(1500);
        // The export is recorded as a messages row whose _kind is export_connections.
        assertTrue(BackendServer.store().table("messages").stream()
                .anyMatch(m -> "export_connections".equals(m.get("_kind").getAsString())));
    }

    @Test
    public void cancelMeetingFromDetail() throws Exception {
        click("Grace Hopper");
        click("Coffee at the summit");
        home.findViewById(R.id.text_cancel_meeting).performClick();
        StartApp.idle(300);
        // The neutral button, button3, must be labelled Cancel. The positive button, button1, is
        // pressed next, and the meetings table must then be empty.
        assertEquals("Cancel", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.button3)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        StartApp.idle(1500);
        assertTrue(BackendServer.store().table("meetings").isEmpty());
    }

    private static JsonObject connectionWith(long userId) {
        // Returns the first row with the user on either side, or null if there is none.
        return BackendServer.store().table("connections").stream()
                .filter(k -> k.get("source_id").getAsLong() == userId || k.get("target_id").getAsLong() == userId)
                .findFirst().orElse(null);
    }

    private void swipe(RecyclerView list) throws Exception {
        // the user swipes the row away: the touch helper hands the row to its callback
        new ItemTouchHelperCallback((ItemTouchHelperAdapter) list.getAdapter(), false, true)
                .onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.START);
        StartApp.idle(1500);
    }

    /** Taps the row or button that shows the text. */
    private void click(String text) throws Exception {
        // Does not wait: a missing text gives null, and the loop below then throws.
        View view = findText(home.getWindow().getDecorView(), text);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        StartApp.idle(1500);
    }

    private List<String> texts() {
        List<String> out = new ArrayList<>();
        collect(home.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
    }

    private static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Preorder depth-first search that returns the first view of the type, ignoring visibility,
     * unlike findText.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) return view;
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }
}
