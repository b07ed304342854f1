/*
 * Robolectric tests of the frame's dialog builders and of OpenUriProvider, run on TestFrameApp
 * with a real AppCompatActivity registered as current. Dialogs are shown, the main looper is
 * drained with idle, and buttons or rows are clicked to check what reaches the listeners. The link
 * tests register a fake handler in the shadow package manager and serve PDF and HTML responses
 * from MockWebServer. Both Rx schedulers are swapped for trampoline there, and tearDown resets the
 * Rx plugins after every test.
 */
package com.drarerex.frame.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.drarerex.frame.TestFrameApp;
import com.drarerex.frame.core.FrameApp;
import com.drarerex.frame.provider.builder.AlertDialogBuilder;
import com.drarerex.frame.provider.builder.SpinnerAlertDialogBuilder;
import com.drarerex.frame.provider.manager.OpenUriProvider;
import com.drarerex.frame.provider.widget.OnAsyncSetter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * What the dialog builders hand back, and which handler OpenUriProvider picks for a link.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestFrameApp.class)
public class DialogsAndUrisTest {

    private AppCompatActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Frame code that reads the current activity from the activity manager finds this one.
        FrameApp.getInstance().getActivityManager().setCurrentActivity(activity);
    }

    @After
    public void tearDown() {
        // Clears the scheduler overrides set in the document test so they cannot carry into other
        // tests.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    private static void idle() {
        // Runs every task queued on the main looper, so work the dialogs post has finished before
        // the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search for the first EditText under a view. It returns null when there is none,
     * so the test would then fail with NullPointerException at setText.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void requiredInputIsPostedOnlyWhenFilled() {
        List<String> posted = new ArrayList<>();
        List<Integer> clicked = new ArrayList<>();
        AlertDialog dialog = new AlertDialogBuilder()
                .setTitle("Name")
                .setEditTextRequired(true)
                .setOnEditTextInputPostListener(posted::add)
                .setOnPositiveClickListener((d, which) -> clicked.add(which))
                .build(activity);
        dialog.show();
        idle();
        EditText input = findEditText(dialog.getWindow().getDecorView());

        // With the required field empty, a positive click must do nothing: nothing is posted, no
        // click is reported, and the dialog stays open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(posted.isEmpty() && clicked.isEmpty() && dialog.isShowing());

        // Once text is present, the same click posts "Ada" once, reports BUTTON_POSITIVE and
        // closes the dialog.
        input.setText("Ada");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(List.of("Ada"), posted);
        assertEquals(List.of(DialogInterface.BUTTON_POSITIVE), clicked);
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void spinnerTellsThePickedIndexAndInfoDialogsTheButton() {
        List<Integer> picked = new ArrayList<>();
        AlertDialog spinner = new SpinnerAlertDialogBuilder()
                .setItems(new String[]{"English", "Deutsch"})
                .setSelectedIndex(0)
                .setOnItemClickListener((d, which) -> picked.add(which))
                .build(activity);
        spinner.show();
        idle();
        ListView list = spinner.getListView();
        // The row view for position 1 is built just for this call. The listener must receive index
        // 1 (Deutsch) even though index 0 was preselected.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals(List.of(1), picked);

        List<Integer> results = new ArrayList<>();
        // The message dialog reports the pressed button through OnAsyncSetter's integer callback,
        // so a positive click should record BUTTON_POSITIVE.
        AlertDialog info = com.drarerex.frame.provider.manager.DialogManager
                .createMessageDialog("Info", "Saved", new OnAsyncSetter<Integer>() {
                    @Override
                    public void onIntegerResult(int result) {
                        results.add(result);
                    }
                }).build(activity);
        info.show();
        idle();
        info.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(List.of(DialogInterface.BUTTON_POSITIVE), results);
    }

    @Test
    public void aLinkFallsBackWhenNoAppHandlesIt() {
        String url = "carbonapp://event/7";
        // No activity handles the carbonapp scheme yet, so the call returns the fallback web
        // address.
        assertEquals("https://example.org/event/7", OpenUriProvider.getUrlOrFallback(url, "https://example.org/event/7"));

        ComponentName handler = new ComponentName("org.example.events", "org.example.events.EventActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // Implicit activity intents resolve only against filters with the DEFAULT category, so
        // without this line the fake handler would not match.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("carbonapp");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(handler);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(handler, filter);
        // Once the fake activity is registered, the same link resolves and comes back unchanged.
        assertEquals(url, OpenUriProvider.getUrlOrFallback(url, "https://example.org/event/7"));
    }

    private Uri openedUri(String url) {
        // The anonymous class can only capture effectively final locals, so the callback writes
        // into a one-element array. The array is read right after openUrl returns, which makes
        // openUrl's callback synchronous here; otherwise null is returned.
        Uri[] opened = new Uri[1];
        OpenUriProvider.openUrl(activity, url, new OnAsyncSetter<Uri>() {
            @Override
            public void onObjectResult(Uri uri) {
                opened[0] = uri;
            }
        });
        return opened[0];
    }

    @Test
    public void documentsOpenInTheViewerAndPagesDirectly() throws Exception {
        // With trampoline, work scheduled on the new-thread or Android main scheduler runs on the
        // test thread, so results are available as soon as openUrl returns.
        RxJavaPlugins.setNewThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        try (MockWebServer server = new MockWebServer()) {
            // Responses are served in order, PDF first and HTML second, so report has to be opened
            // before page.
            server.enqueue(new MockResponse().setHeader("Content-Type", "application/pdf").setBody("%PDF"));
            server.enqueue(new MockResponse().setHeader("Content-Type", "text/html").setBody("<html/>"));
            server.start();
            String report = server.url("/report").toString();
            String page = server.url("/page").toString();

            // The PDF goes through the Google Docs viewer with its URL encoded as the parameter,
            // while the HTML page opens unchanged.
            assertEquals("https://docs.google.com/viewerng/viewer?url=" + Uri.encode(report), openedUri(report).toString());
            assertEquals(page, openedUri(page).toString());
            // This URL is not on the mock server, yet it is expected in the viewer too, with its
            // query fully encoded: : becomes %3A, / becomes %2F, ? becomes %3F, = becomes %3D and
            // & becomes %26.
            assertEquals("https://docs.google.com/viewerng/viewer?url=https%3A%2F%2Fexample.org%2Fa.pdf%3Fv%3D2%26lang%3Den",
                    openedUri("https://example.org/a.pdf?v=2&lang=en").toString());
        }
    }
}
