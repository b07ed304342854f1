/*
 * Robolectric tests of the live-stream player opened from an event component. Before each test the
 * back end starts, ScreenDriver signs in and opens the component, and the player activity is built
 * from the Intent the home activity recorded as started. Tests then tap the player's poll, Q&A or
 * chat buttons and check the results both in the player's view tree and in the back end's store.
 * Taps find a view by its exact visible text and click its nearest ancestor that has a listener.
 * The Q&A test also reads private presenter fields by reflection to check that its worker pools
 * shut down.
 */
package com.zalviren.carbon.view.home.pages.events.livestream;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.stfalcon.chatkit.messages.MessageInput;
import com.zalviren.carbon.R;
import com.zalviren.carbon.StartApp;
import com.zalviren.carbon.view.amazon.AmazonPlayerActivity;
import com.zalviren.carbon.view.event.qanda.QAListFragment;
import com.zalviren.carbon.view.home.pages.events.ScreenDriver;
import com.zalviren.carbon.view.home.pages.events.agenda.AgendaTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;


import backend.BackendServer;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import com.zalviren.carbon.core.CarbonApp;
import com.zalviren.carbon.model.entity.GroupChatMessage;
import com.zalviren.carbon.model.groupchat.GroupChatMessageStateHolder;
import io.reactivex.Single;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** E6: Ada opens Carbon Summit's live stream (component 115) in the player, with its polls, Q&A and chat. */
@RunWith(RobolectricTestRunner.class)
public class LiveStreamTest {

    /**
     * Built fresh in openPlayer for each test; every helper reads the screen through it.
     */
    private AmazonPlayerActivity player;

    @Before
    public void openPlayer() throws Exception {
        BackendServer.start();
        ScreenDriver screen = new ScreenDriver("ada@example.com", "ada-pass-1");
        screen.openComponent(15, 115);
        // Under Robolectric the home activity only records the Intent it starts. Building the
        // player from that same Intent gives it whatever the landing put into it.
        Intent intent = Shadows.shadowOf(screen.home).getNextStartedActivity();
        assertEquals(AmazonPlayerActivity.class.getName(), intent.getComponent().getClassName());
        player = Robolectric.buildActivity(AmazonPlayerActivity.class, intent).setup().get();
        StartApp.idle(2000);
    }

    @After
    public void stop() {
        BackendServer.stop();
    }

    @Test
    public void playerCountsTheWatcher() {
        // Opening the player must add exactly one watcher row to the store.
        assertEquals(1, BackendServer.store().table("watchers").size());
    }

    @Test
    public void pollVoteShowsResults() throws Exception {
        tap(R.id.text_button_polling);
        assertNotNull(find(root(), "How is the stream quality?"));
        tapText("Good");
        // Choosing Good must store option 9031 as the answer to poll 903. If no answer for poll
        // 903 was stored, findFirst().get() throws.
        assertEquals(9031, BackendServer.store().table("poll_answers").stream()
                .filter(a -> a.get("poll_id").getAsLong() == 903).findFirst().get().get("option_id").getAsLong());
        // With a single vote, the chosen option shows 100%.
        assertNotNull(find(root(), "100%"));
    }

    @Test
    public void askedQuestionShows() throws Exception {
        tap(R.id.text_button_qa);
        send("Is there a recording?");
        assertNotNull(find(root(), "Is there a recording?"));

        // idle, the Q&A's two worker threads end, so none outlives the screen
        Object presenter = field(qaList(player.getSupportFragmentManager()), "presenterQA");
        // The update executor must have run at least one task for the sent question.
        assertTrue(((ThreadPoolExecutor) field(presenter, "updateMessageExecutorService")).getCompletedTaskCount() > 0);
        StartApp.idle(2500);
        // After 2.5 s of idle, both pools must be down to zero threads. For a ThreadPoolExecutor,
        // that happens only when its threads are allowed to time out.
        for (String executor : new String[]{"updateMessageExecutorService", "computeMessageExecutorService"})
            assertEquals(executor, 0, ((ThreadPoolExecutor) field(presenter, executor)).getPoolSize());
    }

    private static Fragment qaList(FragmentManager manager) {
        // Depth-first search through nested child fragment managers; it returns the first
        // QAListFragment found, or null if there is none.
        for (Fragment fragment : manager.getFragments()) {
            Fragment found = fragment instanceof QAListFragment ? fragment : qaList(fragment.getChildFragmentManager());
            if (found != null) return found;
        }
        return null;
    }

    /**
     * getDeclaredField looks only at the object's own runtime class, so a field declared in a
     * superclass throws NoSuchFieldException here.
     */
    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void chatMessageShows() throws Exception {
        openChat();
        send("Hello stream");
        assertNotNull(find(root(), "Hello stream"));
        // Sending must also clear the input box.
        assertEquals("", ScreenDriver.first(root(), MessageInput.class).getInputEditText().getText().toString());
    }

    @Test
    public void chatMessageOfAnotherArrivesLive() throws Exception {
        openChat();
        send("First from Ada");
        send("Second from Ada");
        // Grace (attendee 802) writes to the chat from her app
        StartApp.await(CarbonApp.getInstance().getAppComponent().firestoreInteractor().createGroupChatMessage(
                "chat-1101", "Hello from Grace", 802, 2, 1, new GroupChatMessageStateHolder() {
                    public void onMessageCreated(GroupChatMessage message) {
                    }

                    public Single<GroupChatMessage> onMessageErrorAsync(Throwable throwable) {
                        return Single.error(throwable);
                    }
                }));
        StartApp.idle(2000);
        // each of the three messages shows once
        List<String> shown = AgendaTest.texts(root(), R.id.textMessage);
        // Sorted so arrival order doesn't matter; comparing the exact list also catches a message
        // shown twice.
        Collections.sort(shown);
        assertEquals(List.of("First from Ada", "Hello from Grace", "Second from Ada"), shown);
    }

    /** The back end keeps the live stream's group chat (relations.live_stream_id) in Firestore; Ada opens it. */
    private void openChat() throws Exception {
        tap(R.id.text_button_chat);
    }

    private void send(String text) throws Exception {
        MessageInput input = ScreenDriver.first(root(), MessageInput.class);
        input.getInputEditText().setText(text);
        tapText("Send");
    }

    private void tap(int id) throws Exception {
        player.findViewById(id).performClick();
        StartApp.idle(2000);
    }

    private void tapText(String text) throws Exception {
        View view = find(root(), text);
        assertNotNull("no \"" + text + "\" on screen", view);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        StartApp.idle(2000);
    }

    private View root() {
        return player.getWindow().getDecorView();
    }

    private static View find(View view, String text) {
        // Hidden or gone subtrees are skipped, so text on tabs that aren't showing can't match.
        if (view.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares characters, so spans or styling on the shown text don't stop a
        // match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
