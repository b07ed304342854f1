/*
 * Drives chat through the real screens: before each test BackendServer starts and StartApp signs
 * the first account in, and most tests begin with messageGrace. Results are checked in three
 * places: texts gathered from the visible view tree, the conversation document read back from
 * Firestore under carbon/chat/conversations, and BackendServer's store tables or Realm. Views are
 * found by the text they show: waitFor polls findText, and click climbs to the nearest clickable
 * ancestor before clicking. Some tests sign in again as the second account, which replaces home,
 * to check the other side of the conversation.
 */
package com.zalviren.carbon.view.home.pages.chatkit;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.stfalcon.chatkit.messages.MessageInput;
import com.zalviren.carbon.R;
import com.zalviren.carbon.StartApp;
import com.zalviren.carbon.model.realm.MutedConversation;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.home.pages.chatkit.conversation.ConversationListToolbarFragment;
import com.zalviren.carbon.view.home.pages.chatkit.message.MessageListToolbarFragment;
import com.zalviren.carbon.view.home.pages.chatkit.message.addmemberlist.SelectMembersActivity;
import com.zalviren.carbon.view.home.pages.chatkit.message.meeting.RequestMeetingFragment;
import com.zalviren.carbon.view.home.pages.events.ScreenDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Chat between Ada and her connection Grace, from the program's start. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * Replaced whenever a test signs in again; the helpers always use the current value.
     */
    private HomeActivity home;

    @Before
    public void start() throws Exception {
        BackendServer.start();
        home = StartApp.startSignedIn("ada@example.com", "ada-pass-1");
    }

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void messageAConnectionOpensTheThreadAndSends() throws Exception {
        messageGrace("Hello Grace");
        assertTrue(texts().contains("Hello Grace"));
        // After sending, the text appears in the thread and the input box is empty.
        assertEquals("", ((MessageInput) home.findViewById(R.id.message_input)).getInputEditText().getText().toString());
    }

    @Test
    public void theOtherSeesItUnreadInHerListStoredEncrypted() throws Exception {
        messageGrace("Hello Grace");
        // The stored last_message text must differ from what was typed: not empty and not
        // containing it.
        String text = (String) ((Map<?, ?>) conversation().get("last_message")).get("text");
        assertFalse(text.isEmpty() || text.contains("Hello"));

        // The second sign-in replaces home. Its unread badge must read "1" for the single message.
        home = StartApp.startSignedIn("grace@example.com", "grace-pass-2");
        home.findViewById(R.id.navigation_chat).performClick();
        assertNotNull(waitFor(home.getWindow().getDecorView(), "Hello Grace"));
        TextView badge = home.findViewById(R.id.text_unread_count);
        assertTrue(badge.isShown());
        assertEquals("1", badge.getText().toString());
    }

    @Test
    public void detailsMuteAndUnmuteAndListMembers() throws Exception {
        messageGrace("Hello Grace");
        menu(MessageListToolbarFragment.class, R.id.action_conversation_detail);
        assertNotNull(waitFor(home.findViewById(R.id.frame_member_list), "Grace Hopper"));
        SwitchCompat mute = home.findViewById(R.id.switch_mute);
        tap(mute);
        assertTrue(mute.isChecked());
        // Mute state is kept in Realm as MutedConversation rows: one after the first tap, none
        // after the second.
        assertEquals(1, Realm.getDefaultInstance().where(MutedConversation.class).findAll().size());
        tap(mute);
        assertEquals(0, Realm.getDefaultInstance().where(MutedConversation.class).findAll().size());
    }

    @Test
    public void newGroupWithSeveralMembers() throws Exception {
        // Connections row 1 becomes accepted, so a third contact can be picked. Signing in again
        // makes the app load the change.
        BackendServer.store().table("connections").get(1).addProperty("status", "accepted"); // Alan and Ada
        home = StartApp.startSignedIn("ada@example.com", "ada-pass-1");
        home.findViewById(R.id.navigation_chat).performClick();
        StartApp.idle(1500);
        menu(ConversationListToolbarFragment.class, R.id.action_new_conversation);
        // The new-conversation action starts SelectMembersActivity. It is built from that same
        // intent, and its result is handed back to home with receiveResult.
        Intent pick = Shadows.shadowOf(home).getNextStartedActivity();
        SelectMembersActivity select = Robolectric.buildActivity(SelectMembersActivity.class, pick).setup().get();
        View root = select.getWindow().getDecorView();
        click(root, "Grace Hopper");
        click(root, "Alan Turing");
        select.findViewById(R.id.fab_done).performClick();
        Shadows.shadowOf(home).receiveResult(pick, Shadows.shadowOf(select).getResultCode(), Shadows.shadowOf(select).getResultIntent());
        StartApp.idle(1500);
        send("Hello all");
        assertTrue(texts().contains("Hello all"));
        List<?> members = (List<?>) conversation().get("member_ids");
        // Three member ids: the two picked contacts plus the sender.
        assertEquals(3, members.size());
    }

    @Test
    public void meetingRequestShowsAsAMeetingTheOtherAccepts() throws Exception {
        messageGrace("Hello Grace");
        menu(MessageListToolbarFragment.class, R.id.action_propose_meeting);
        ((EditText) home.findViewById(R.id.edit_name)).setText("Coffee");
        ((EditText) home.findViewById(R.id.edit_location)).setText("Lobby");
        home.findViewById(R.id.relative_start_time).performClick();
        for (int picker = 0; picker < 2; picker++) { // the date, then the time
            StartApp.idle(500);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        menu(RequestMeetingFragment.class, R.id.action_propose);
        assertNotNull(waitFor(home.findViewById(R.id.recycler_message_list), "Coffee"));

        home = StartApp.startSignedIn("grace@example.com", "grace-pass-2");
        home.findViewById(R.id.navigation_chat).performClick();
        click("Coffee");
        assertTrue(waitFor(home.getWindow().getDecorView(), home.getString(R.string.chat_accept)).isShown());
        click(home.getString(R.string.chat_accept));
        // Matched against each meeting row's JSON text: named Coffee, responded to and not
        // declined.
        BooleanSupplier accepted = () -> BackendServer.store().table("meetings").stream().anyMatch(m ->
                m.toString().contains("\"name\":\"Coffee\"") && m.toString().contains("\"is_responded\":true") && m.toString().contains("\"_declined\":false"));
        StartApp.waitFor(accepted);
        // Checked again, so the test fails if the wait ended without the acceptance being stored.
        assertTrue(accepted.getAsBoolean());
        // opened again, the answered meeting message shows neither button
        home.onBackPressed();
        StartApp.idle(1000);
        click("Coffee");
        View messages = home.findViewById(R.id.recycler_message_list);
        assertNotNull(waitFor(messages, "Coffee"));
        // Once answered, the meeting message shows neither the accept text nor the decline text.
        assertNull(findText(messages, home.getString(R.string.chat_accept)));
        assertNull(findText(messages, home.getString(R.string.chat_decline)));
    }

    @Test
    public void pickedImageIsUploadedAndSentAsAnImageMessage() throws Exception {
        messageGrace("Hello Grace");
        home.findViewById(R.id.image_attachment).performClick();
        StartApp.idle(500);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // Library
        ScreenDriver.pickFromGallery(home);
        Map<?, ?> last = null;
        // Polls for up to 30 s until the stored last_message has type 2. An image url must then be
        // present.
        for (int i = 0; i < 300 && (last == null || ((Number) last.get("type")).intValue() != 2); i++) {
            StartApp.idle(100);
            last = (Map<?, ?>) conversation().get("last_message");
        }
        assertEquals(2, ((Number) last.get("type")).intValue());
        assertNotNull(((Map<?, ?>) last.get("image")).get("url"));
    }

    /** Ada opens her connection Grace, taps Message and sends the text. */
    private void messageGrace(String text) throws Exception {
        home.goToSelectedTab(1);
        StartApp.idle(1500);
        click("Grace Hopper");
        click("Message");
        send(text);
    }

    private void send(String text) throws Exception {
        MessageInput input = home.findViewById(R.id.message_input);
        input.getInputEditText().setText(text);
        click("Send");
    }

    /** The conversation's document once its last message is stored (the app writes it on another thread). */
    private static Map<String, Object> conversation() throws InterruptedException {
        // Polls for up to 30 s. Only the first document is read, so the tests rely on there being
        // a single conversation.
        for (int i = 0; i < 300; i++) {
            List<DocumentSnapshot> stored = FirebaseFirestore.getInstance().collection("carbon").document("chat")
                    .collection("conversations").get().getResult().getDocuments();
            if (!stored.isEmpty() && stored.get(0).getData().get("last_message") != null) return stored.get(0).getData();
            StartApp.idle(100);
        }
        // Reached when no stored document has a last_message after the whole wait.
        throw new AssertionError("no message stored");
    }

    private void menu(Class<? extends Fragment> screen, int actionId) throws Exception {
        new ScreenDriver(home).menu(screen, actionId);
    }

    /** A tap: the view is pressed while it is clicked. */
    private static void tap(View view) throws InterruptedException {
        view.setPressed(true);
        view.performClick();
        view.setPressed(false);
        // One second so the toggle's effect is written before the Realm count is read.
        StartApp.idle(1000);
    }

    private void click(String text) throws Exception {
        click(home.getWindow().getDecorView(), text);
    }

    /** The view that shows the text, once it shows (up to 30 s). */
    private static View waitFor(View root, String text) throws InterruptedException {
        View view = findText(root, text);
        // Up to 300 rounds of 100 ms; returns null if the text never shows.
        for (int i = 0; i < 300 && view == null; i++) {
            StartApp.idle(100);
            view = findText(root, text);
        }
        return view;
    }

    private static void click(View root, String text) throws Exception {
        View view = waitFor(root, text);
        assertNotNull("no \"" + text + "\" on screen", view);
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
        // Hidden or gone subtrees are skipped, so only text actually on screen is collected.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
    }

    private static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        // Children are searched last to first, so the match drawn on top, such as a dialog over
        // content, wins.
        if (view instanceof ViewGroup) for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
