/*
 * Tests the event wall end to end against an in-process back end. Each test signs in, lands on the
 * wall through ScreenDriver, drives the UI, and then checks both the screen and the back end's
 * stored tables. The before-method starts the back end ahead of any screen and the after-method
 * stops it, so every test begins from the same stored data. Posts are read straight from the
 * store's "posts" table. Two tests finish by recreating the home activity to check that restoring
 * the wall's fragments does not crash.
 */
package com.zalviren.carbon.view.home.pages.events;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zalviren.carbon.R;
import com.zalviren.carbon.StartApp;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment;
import com.zalviren.carbon.view.home.pages.events.wall.WallToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.wall.comment.CommentListFragment;
import com.zalviren.carbon.view.home.pages.events.wall.create.PostCreateToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.wall.detail.WallPostDetailToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.wall.likerlist.LikerListFragment;
import com.zalviren.carbon.view.home.pages.events.wall.list.WallListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** E5: Carbon Summit's wall as Ada uses it: the feed page by page, likes and likers, a post's detail, comments, delete and report. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1600dp")
public class WallTest {

    /**
     * Rebuilt in every setup, so no test inherits another's navigation state.
     */
    private ScreenDriver screen;

    @Before
    public void start() throws Exception {
        // Must run before ScreenDriver is built, because signing in and opening the component both
        // talk to the back end.
        BackendServer.start();
        screen = new ScreenDriver("ada@example.com", "ada-pass-1");
        screen.openComponent(7, 107);
    }

    @After
    public void stop() {
        BackendServer.stop();
    }

    /**
     * Read again on every call, so assertions see what the back end holds after the last action.
     */
    private static List<JsonObject> posts() {
        return BackendServer.store().table("posts");
    }

    /**
     * Linear search by id that returns null when no row matches; the delete test relies on that
     * null to show the row is gone.
     */
    private static JsonObject post(long id) {
        return posts().stream().filter(p -> p.get("id").getAsLong() == id).findFirst().orElse(null);
    }

    @Test
    public void wallListsPostsPageByPage() throws Exception {
        assertTrue(screen.shows("Last call for feedback forms."));
        RecyclerView list = ScreenDriver.first(screen.fragment(WallListFragment.class).getView(), RecyclerView.class);
        // Taken before scrolling, this count is the size of the first page the wall loaded.
        int firstPage = list.getAdapter().getItemCount();
        // Scrolling far past the end reaches the last item, which should make the list request the
        // next page; the idle gives that request time to finish.
        list.scrollBy(0, 100000);
        StartApp.idle(3000);
        // The message carries both counts, so a failure shows whether anything arrived after the
        // first page.
        assertTrue(firstPage + " then " + list.getAdapter().getItemCount(), list.getAdapter().getItemCount() > firstPage);
    }

    @Test
    public void likeCountsUpAndBack() throws Exception {
        screen.click("Last call for feedback forms.");
        WallPostDetailToolbarFragment detail = screen.fragment(WallPostDetailToolbarFragment.class);
        // The same control toggles the like: the first tap should add the user to liker_ids and
        // the second remove it, so the count goes 0, 1, 0.
        detail.getView().findViewById(R.id.linear_wall_post_detail_like).performClick();
        StartApp.idle(2000);
        // The test expects the clicked post to be stored under id 3022 and to start with no
        // likers.
        assertEquals(1, post(3022).getAsJsonArray("liker_ids").size());
        detail.getView().findViewById(R.id.linear_wall_post_detail_like).performClick();
        StartApp.idle(2000);
        assertEquals(0, post(3022).getAsJsonArray("liker_ids").size());
    }

    @Test
    public void likersListShowsWhoLiked() throws Exception {
        screen.click("Workshop room is Room B.");
        WallPostDetailToolbarFragment detail = screen.fragment(WallPostDetailToolbarFragment.class);
        // Liking first ensures the likers list opened next contains at least the signed-in user.
        detail.getView().findViewById(R.id.linear_wall_post_detail_like).performClick();
        StartApp.idle(2000);
        // The like line, not the like button, is what opens the likers list.
        detail.getView().findViewById(R.id.relative_wall_post_detail_like_line).performClick();
        StartApp.idle(2000);
        assertNotNull(ScreenDriver.find(screen.fragment(LikerListFragment.class).getView(), "Ada Lovelace"));

        // rotated, the home comes back (at the event's page, as it starts) with no crash of the likers restored
        assertNotNull(new ScreenDriver(StartApp.recreateHome()).fragment(EventLandingFragment.class));
    }

    @Test
    public void newCommentAppearsAndOwnCommentIsSwipedAway() throws Exception {
        screen.click("Last call for feedback forms.");
        WallPostDetailToolbarFragment detail = screen.fragment(WallPostDetailToolbarFragment.class);
        ((EditText) detail.getView().findViewById(R.id.edit_wall_post_detail_input_comment)).setText("Done, thanks!");
        detail.getView().findViewById(R.id.text_wall_post_detail_send_comment).performClick();
        StartApp.idle(2000);
        // Comments are stored inside the post's row, so the back end's count is read from that
        // row's "comments" array.
        assertEquals(1, post(3022).getAsJsonArray("comments").size());
        assertTrue(screen.shows("Done, thanks!"));

        RecyclerView comments = ScreenDriver.first(screen.fragment(CommentListFragment.class).getView(), RecyclerView.class);
        // ItemTouchHelper keeps its callback in a private field; reflection reaches it so the
        // swipe can be driven without faking a touch gesture.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        // Relies on the ItemTouchHelper being the list's first item decoration, since attaching a
        // helper registers it as one; any other first decoration would make this cast fail.
        ItemTouchHelper.Callback swipe = (ItemTouchHelper.Callback) callback.get(comments.getItemDecorationAt(0));
        RecyclerView.ViewHolder holder = comments.findViewHolderForAdapterPosition(0);
        // Non-zero movement flags mean the row may be swiped, which the test expects for the
        // user's own comment.
        assertTrue(swipe.getMovementFlags(comments, holder) != 0);
        // Invokes the swipe result directly, as if the row had been swiped toward the start edge.
        swipe.onSwiped(holder, ItemTouchHelper.START);
        StartApp.idle(2000);
        assertEquals(0, post(3022).getAsJsonArray("comments").size());
        assertFalse(screen.shows("Done, thanks!"));

        // rotated, the home comes back (at the event's page, as it starts) with no crash of the comments restored
        assertNotNull(new ScreenDriver(StartApp.recreateHome()).fragment(EventLandingFragment.class));
    }

    @Test
    public void ownPostIsDeletedAndAnothersReported() throws Exception {
        screen.click("Day two starts at nine.");
        screen.fragment(WallPostDetailToolbarFragment.class).getView().findViewById(R.id.image_wall_post_detail_more_dots).performClick();
        StartApp.idle(1000);
        screen.clickInDialog("Delete post");
        // The post is clicked by its text and expected to be stored under 3021; post() returns
        // null once its row is removed.
        assertEquals(null, post(3021));
        assertFalse(screen.shows("Day two starts at nine."));

        // A post by someone else, for which the same menu offers reporting instead of deleting.
        screen.click("See you at the closing panel.");
        screen.fragment(WallPostDetailToolbarFragment.class).getView().findViewById(R.id.image_wall_post_detail_more_dots).performClick();
        StartApp.idle(1000);
        screen.clickInDialog("Report post");
        // The report row ties post and user together through its underscore-prefixed fields, which
        // the test expects to hold 3020 and 1.
        assertTrue(BackendServer.store().table("reports").stream()
                .anyMatch(r -> r.get("_post_id").getAsLong() == 3020 && r.get("_user_id").getAsLong() == 1));
        // A reported post is also expected to disappear from the feed.
        assertFalse(screen.shows("See you at the closing panel."));
    }

    @Test
    public void emptyPostIsRefusedAndPhotoPostAppearsOnTop() throws Exception {
        // Baseline count used to show that the empty send adds no row.
        int count = posts().size();
        screen.menu(WallToolbarFragment.class, R.id.action_create_post);
        // With neither caption nor photo, sending should be refused with a message and should
        // store nothing.
        screen.menu(PostCreateToolbarFragment.class, R.id.action_send);
        assertEquals(count, posts().size());
        assertTrue(screen.shows("Write something or add a photo first."));

        PostCreateToolbarFragment create = screen.fragment(PostCreateToolbarFragment.class);
        ((EditText) create.getView().findViewById(R.id.edit_post_caption)).setText("Our stand, hall B.");
        create.getView().findViewById(R.id.image_post).performClick();
        StartApp.idle(1000);
        screen.clickInDialog("Choose from library");
        ScreenDriver.pickFromGallery(screen.home);
        View remove = create.getView().findViewById(R.id.image_remove); // shown once the photo is uploaded
        // Polls up to 300 times at 100 ms, about 30 seconds. The loop itself never fails when time
        // runs out; the assertions after the send do.
        for (int i = 0; i < 300 && remove.getVisibility() != View.VISIBLE; i++) StartApp.idle(100);

        screen.menu(PostCreateToolbarFragment.class, R.id.action_send);
        // The new post is taken as the table's last row, which assumes the store appends new
        // posts.
        JsonObject post = posts().get(posts().size() - 1);
        assertEquals("Our stand, hall B.", post.get("caption").getAsString());
        String url = post.get("picture_url").getAsString();
        assertTrue(url, url.startsWith("https://cdn.filestackcontent.com/"));
        // The last path segment of the picture URL is handed to the file-store client, and the
        // file it returns must exist on disk for the upload to count as stored.
        assertTrue(com.filestack.Client.storeFile(url.substring(url.lastIndexOf('/') + 1)).isFile());
        RecyclerView list = ScreenDriver.first(screen.fragment(WallListFragment.class).getView(), RecyclerView.class);
        // Child 0 is the top row on screen, so the new post must be listed first.
        assertNotNull(ScreenDriver.find(list.getChildAt(0), "Our stand, hall B."));
    }
}
