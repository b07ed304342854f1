/*
 * Robolectric tests that sign in through ScreenDriver, open one of the event's components by its
 * type and id, act on the screen, and then check either what is shown or the rows that the
 * in-process BackendServer recorded. Each test gets a fresh back end in start(), where one
 * region's seed row is edited before sign-in so the app reads the edited row, and stop() shuts the
 * back end down after the test. Effects that Robolectric records but does not carry out, such as
 * started activities, popups and web pages, are read or driven through shadows. exchange()
 * supplies the stored per-user state of one item for the assertions.
 */
package com.zalviren.carbon.view.home.pages.events;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RatingBar;

import androidx.appcompat.widget.SearchView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.zalviren.carbon.R;
import com.zalviren.carbon.StartApp;
import com.zalviren.carbon.view.home.pages.events.agenda.AgendaTest;
import com.zalviren.carbon.view.home.pages.events.attendeelist.AttendeeListFragment;
import com.zalviren.carbon.view.home.pages.events.customcomponentlist.CustomComponentListFragment;
import com.zalviren.carbon.view.home.pages.events.customdetail.CustomDetailToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.map.MapToolbarFragment;
import com.zalviren.carbon.view.rating.RatingDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E4: Carbon Summit's announcements, speakers and map, as Ada uses them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1600dp")
public class ContentTest {

    /** Room B's name, with the quotes and backslash that a name may hold. */
    private static final String ROOM_B = "Room \"B\" \\ it's 'two'";

    /**
     * Created per test in start(); every test method uses it, and it holds the signed-in
     * HomeActivity as home.
     */
    private ScreenDriver screen;

    @Before
    public void start() throws Exception {
        BackendServer.start();
        // Region 602 is renamed before sign-in, so the map page later receives a name that holds
        // double quotes, a backslash and single quotes. If the seed has no such row, get() throws
        // and setup fails.
        BackendServer.store().table("regions").stream().filter(r -> r.get("id").getAsLong() == 602).findFirst().get().addProperty("name", ROOM_B);
        // The constructor signs in, taps the event's text and idles, so every test begins on the
        // event's landing page.
        screen = new ScreenDriver("ada@example.com", "ada-pass-1");
    }

    @After
    public void stop() {
        BackendServer.stop();
    }

    @Test
    public void announcementOpensItsLink() throws Exception {
        screen.openComponent(4, 104);
        screen.click("Live map online");
        // getNextStartedActivity returns the intent that the tap started, which Robolectric does
        // not launch; its data string is the link's URL.
        assertEquals("https://carbonsummit.example.com/map", shadowOf(screen.home).getNextStartedActivity().getDataString());
    }

    @Test
    public void speakersAreSearchedAndFilteredToFavourites() throws Exception {
        screen.openComponent(6, 106);
        assertTrue(screen.shows("Rosa Lind") && screen.shows("Marco Ruiz"));
        CustomComponentListFragment list = screen.fragment(CustomComponentListFragment.class);
        // With submit set to false the text only changes, so the list has to narrow while the
        // query is typed; the idle gives it time to refresh.
        ScreenDriver.first(list.getView(), SearchView.class).setQuery("marco", false);
        StartApp.idle(1000);
        assertTrue(screen.shows("Marco Ruiz") && !screen.shows("Rosa Lind"));
        // The query is cleared first, so the favourites filter alone decides what the last
        // assertion sees.
        ScreenDriver.first(list.getView(), SearchView.class).setQuery("", false);
        list.getView().findViewById(R.id.image_filter).performClick();
        // The filter opens in a PopupWindow, which is outside the activity's view tree, so it is
        // fetched from the application's shadow as the latest popup.
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        filter.getContentView().findViewById(R.id.check_filter_favorite).performClick();
        filter.getContentView().findViewById(R.id.text_filter_done).performClick();
        StartApp.idle(1000);
        assertTrue(screen.shows("Rosa Lind") && !screen.shows("Marco Ruiz"));
    }

    @Test
    public void speakerPageShowsDetailsAndRelatedSavesNoteAndFavouriteAndSendsRating() throws Exception {
        screen.openComponent(6, 106);
        screen.click("Rosa Lind");
        for (String text : new String[]{"Keynote speaker, Green Software Lab", "Opening keynote", "Acme Cloud", "Hall A", "Lab website"})
            assertTrue(text, screen.shows(text));

        screen.menu(CustomDetailToolbarFragment.class, R.id.action_note);
        // The note dialog's first EditText gets the text before Save is tapped in that same
        // dialog.
        ScreenDriver.first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).setText("Ask about the lab");
        screen.clickInDialog("Save");
        screen.menu(CustomDetailToolbarFragment.class, R.id.action_star);
        // exchange() reads the row for item 1201 and user 1. The note is stored, and the single
        // star tap turned the bookmark off, because the seed has this speaker starred.
        assertEquals("Ask about the lab", exchange().get("note").getAsString());
        assertFalse(exchange().get("bookmark").getAsBoolean());

        screen.fragment(CustomDetailToolbarFragment.class).getView().findViewById(R.id.rating_row_view).performClick();
        // The tap only records an intent, so RatingDetailActivity is built from it and receives
        // the same extras.
        Intent next = shadowOf(screen.home).getNextStartedActivity();
        RatingDetailActivity rating = Robolectric.buildActivity(RatingDetailActivity.class, next).setup().get();
        StartApp.idle(500);
        ((RatingBar) rating.findViewById(R.id.rating_bar_detail)).setRating(5);
        rating.findViewById(R.id.button_send_rating).performClick();
        StartApp.idle(1000);
        // The sent five-star rating lands on the same exchange row as the note and bookmark.
        assertEquals(5, exchange().get("rating").getAsInt());
    }

    @Test
    public void speakersFavouriteIsTakenBackAndItsNoteKeptOnThePage() throws Exception {
        screen.openComponent(6, 106);
        screen.click("Rosa Lind"); // Ada's favourite, with her note
        screen.menu(CustomDetailToolbarFragment.class, R.id.action_star);
        // Two star taps toggle the stored bookmark off and then on again.
        assertFalse(exchange().get("bookmark").getAsBoolean());
        screen.menu(CustomDetailToolbarFragment.class, R.id.action_star);
        assertTrue(exchange().get("bookmark").getAsBoolean());
        screen.menu(CustomDetailToolbarFragment.class, R.id.action_note);
        // The note dialog opens prefilled with the note already stored, which the toggling did not
        // clear.
        assertEquals("Ask about measurements.", ScreenDriver.first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).getText().toString());
    }

    @Test
    public void relatedItemOpensItsPage() throws Exception {
        screen.openComponent(6, 106);
        screen.click("Rosa Lind");
        screen.click("Acme Cloud");
        // fragment() keeps the last match it walks, which here is the detail page just opened for
        // the related item.
        View page = screen.fragment(CustomDetailToolbarFragment.class).getView();
        // The related item's own text is shown while the speaker's name is gone, so the page was
        // replaced rather than added to.
        assertTrue(ScreenDriver.find(page, "Gold sponsor") != null && ScreenDriver.find(page, "Rosa Lind") == null);
    }

    @Test
    public void attendeesAreSortedByFirstName() throws Exception {
        screen.openComponent(3, 103);
        View list = screen.fragment(AttendeeListFragment.class).getView();
        // The starting order puts "Grace" before "Alan". Only a first-name sort gives the second
        // list, where "Ada" < "Alan" < "Grace".
        assertEquals(List.of("Ada Lovelace", "Grace Hopper", "Alan Turing"), AgendaTest.texts(list, R.id.text_full_name));
        list.findViewById(R.id.imageSort).performClick();
        screen.clickInDialog("First name");
        assertEquals(List.of("Ada Lovelace", "Alan Turing", "Grace Hopper"), AgendaTest.texts(list, R.id.text_full_name));
    }

    @Test
    public void locationsMapShowsItsRegionsAndATappedRegionListsItsSessionsAndItems() throws Exception {
        screen.openComponent(11, 111);
        WebView web = ScreenDriver.first(screen.fragment(MapToolbarFragment.class).getView(), WebView.class);
        ShadowWebView page = shadowOf(web);
        // the page reports it has loaded (a WebView runs no page here)
        page.getWebViewClient().onPageFinished(web, page.getLastLoadedUrl());
        // The idle lets the app answer the reported load by evaluating its script.
        StartApp.idle(2000);
        String script = page.getLastEvaluatedJavascript();
        // The script is passed as the assertion's message, so a failure shows what was evaluated.
        assertTrue(script, script.startsWith("addToGeoJSONToMap("));
        // the page reads the last region's texts whole, as its literals' values (read here leniently, as script does)
        JsonArray arguments = JsonParser.parseReader(new JsonReader(new StringReader("[" + script.substring(18, script.length() - 1) + "]"))).getAsJsonArray();
        // The fourth argument is a string that is itself JSON. Parsing it again must give back
        // ROOM_B unchanged, which holds only if the quotes and backslash were escaped at both
        // levels.
        assertEquals(ROOM_B, JsonParser.parseString(arguments.get(3).getAsString()).getAsJsonObject().get("name").getAsString());

        // a tap on Hall A, as the page's script calls the bridge
        Object bridge = page.getJavascriptInterface("android");
        // The bridge's class is known only at run time, so the method is found by reflection and
        // opened with setAccessible in case it is not public.
        Method regionSelected = bridge.getClass().getDeclaredMethod("regionSelected", long.class);
        regionSelected.setAccessible(true);
        regionSelected.invoke(bridge, 601L);
        StartApp.idle(2000);
        assertTrue(screen.shows("Opening keynote") && screen.shows("Rosa Lind"));
        // A session outside region 601 must not be listed.
        assertFalse(screen.shows("Measuring energy in code"));
    }

    /**
     * Returns the first stored exchange of item 1201 for user 1. It reads the back end's table on
     * each call, so it always reflects the latest write, and get() throws if no such row exists.
     */
    private static JsonObject exchange() {
        return BackendServer.store().table("item_exchanges").stream()
                .filter(x -> x.get("item_id").getAsLong() == 1201 && x.get("_user_id").getAsLong() == 1).findFirst().get();
    }
}
