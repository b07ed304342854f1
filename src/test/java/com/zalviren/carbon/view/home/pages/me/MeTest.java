/*
 * Robolectric tests of the Me tab for a signed-in user. Before each test the local back end
 * starts, the fixture user signs in, the first push token is awaited, and tab 4 is selected until
 * a MeFragment with a view exists. Tests reach profile editing, account editing and settings
 * through the toolbar menu helper, act on fragments found anywhere in the nested fragment tree,
 * and answer AlertDialogs through ShadowDialog. They then check the back end's users, accounts and
 * reviews tables as well as what the views show. Activity starts are read from the home activity's
 * shadow, and several tests drain one recorded Intent first so the next read sees only the Intent
 * their own action caused.
 */
package com.zalviren.carbon.view.home.pages.me;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zalviren.carbon.R;
import com.zalviren.carbon.StartApp;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.drarerex.frame.provider.manager.LocaleManager;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.home.pages.events.ScreenDriver;
import com.zalviren.carbon.view.home.pages.me.account.addaccount.AccountAddFragment;
import com.zalviren.carbon.view.home.pages.me.account.base.AccountListFragment;
import com.zalviren.carbon.view.home.pages.me.account.updateaccount.AccountUpdateFragment;
import com.zalviren.carbon.view.home.pages.me.settings.SettingsFragment;
import com.zalviren.carbon.view.splash.SplashScreenActivity;
import com.zalviren.carbon.view.welcome.info.UserInfoFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The Me tab (page 4) of a signed-in user: profile, accounts, settings, sign out. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {

    /**
     * Set in openMe, and replaced in the test that signs in a different user.
     */
    private HomeActivity home;

    @Before
    public void openMe() throws Exception {
        BackendServer.start();
        home = StartApp.startSignedIn("ada@example.com", "ada-pass-1");
        // the device has its push token already (its first one goes to the back end with the profile)
        StartApp.awaitPushToken(1);
        home.goToSelectedTab(4);
        // The tab switch is not immediate, so this waits until a MeFragment with a view is in the
        // fragment tree.
        StartApp.waitFor(() -> find(home.getSupportFragmentManager(), MeFragment.class) != null);
    }

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void meShowsMyProfileAndAccounts() {
        View me = fragment(MeFragment.class).getView();
        // These values come from the fixture profile of user 1.
        assertEquals("Ada Lovelace", text(me, R.id.text_me_full_name));
        assertEquals("Engineer", text(me, R.id.text_me_title));
        assertEquals("Analytical Engines", text(me, R.id.text_me_company));
        // The fixture user starts with two accounts.
        assertEquals(2, recycler(fragment(AccountListFragment.class), R.id.recyclerAccountList).getAdapter().getItemCount());
    }

    @Test
    public void editedProfileIsSavedAndShown() throws Exception {
        menu(R.id.action_me_edit_profile);
        View form = fragment(UserInfoFragment.class).getView();
        ((EditText) form.findViewById(R.id.textInputTitle)).setText("Countess");
        // Location is prefilled from the stored profile before the place picker replaces it.
        assertEquals("London, UK", text(form, R.id.textInputLocation));
        ScreenDriver.pickPlace(home, form, "place-paris", "Paris", "Paris, France");
        form.findViewById(R.id.btnNext).performClick();
        StartApp.idle(1500);

        // Checked in the store, so the edit must have reached the back end and not just the form.
        assertEquals("Countess", me().get("title").getAsString());
        assertEquals("place-paris", me().get("place_id").getAsString());
        assertEquals("Paris, France", me().get("place_address").getAsString());
        assertEquals("Countess", text(fragment(MeFragment.class).getView(), R.id.text_me_title));
    }

    @Test
    public void profileWithoutFirstNameIsRefused() throws Exception {
        menu(R.id.action_me_edit_profile);
        View form = fragment(UserInfoFragment.class).getView();
        ((EditText) form.findViewById(R.id.textInputFirstName)).setText(" ");
        ((EditText) form.findViewById(R.id.textInputTitle)).setText("Countess");
        // A first name made only of a space counts as empty, so Next is disabled. Clicking it
        // anyway must leave the stored title unchanged.
        assertFalse(form.findViewById(R.id.btnNext).isEnabled());
        form.findViewById(R.id.btnNext).performClick();
        StartApp.idle(1000);

        assertEquals("Engineer", me().get("title").getAsString());
    }

    @Test
    public void addedAccountIsSavedListedAndOpensItsUrl() throws Exception {
        menu(R.id.action_me_edit_accounts);
        // Picks the third row of the add list; the stored account is then expected to carry
        // type_id 10.
        click(recycler(fragment(AccountAddFragment.class), R.id.recyclerList), 2); // website
        postDialogInput("ada.example.com");
        StartApp.idle(1500);

        List<JsonObject> mine = myAccounts();
        // The two fixture accounts plus the new one make 3. get(2) relies on the store keeping
        // insertion order.
        assertEquals(3, mine.size());
        assertEquals(10, mine.get(2).get("type_id").getAsInt());
        home.onBackPressed();
        StartApp.idle(500);
        RecyclerView list = recycler(fragment(AccountListFragment.class), R.id.recyclerAccountList);
        assertEquals(3, list.getAdapter().getItemCount());
        // Drains any activity start recorded earlier, so the loop below only sees starts caused by
        // its own clicks.
        Shadows.shadowOf(home).getNextStartedActivity();
        // Clicks each row in turn until one starts an activity whose data contains the new site; a
        // match returns and passes, and running out of rows throws.
        for (int i = 0; i < 3; i++) {
            click(list, i);
            Intent open = Shadows.shadowOf(home).getNextStartedActivity();
            if (open != null && String.valueOf(open.getData()).contains("ada.example.com")) return;
        }
        throw new AssertionError("no account opened its website");
    }

    @Test
    public void updatedAccountIsSaved() throws Exception {
        menu(R.id.action_me_edit_accounts);
        // Uses the edit icon on the first row of the update list, not the row itself.
        clickChild(recycler(fragment(AccountUpdateFragment.class), R.id.recyclerAccountList), 0, R.id.image_account_edit);
        postDialogInput("lovelace@example.com");
        StartApp.idle(1500);

        assertTrue(myAccounts().stream().anyMatch(a -> a.get("detail").getAsString().equals("lovelace@example.com")));
    }

    @Test
    public void deletedAccountIsRemoved() throws Exception {
        menu(R.id.action_me_edit_accounts);
        RecyclerView list = recycler(fragment(AccountUpdateFragment.class), R.id.recyclerAccountList);
        clickChild(list, 0, R.id.image_account_delete);
        StartApp.idle(1500);

        // Deleting the first of the two accounts must leave one, both in the store and in the
        // list.
        assertEquals(1, myAccounts().size());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void rateUsSendsTheReview() throws Exception {
        menu(R.id.action_me_settings);
        fragment(SettingsFragment.class).getView().findViewById(R.id.text_rate_us).performClick();
        StartApp.idle(300);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.idle(1500);

        // The reviews table starts empty, so one row means exactly one review was sent.
        assertEquals(1, BackendServer.store().table("reviews").size());
    }

    @Test
    public void settingsShowTheVersionAndLegalOpensThePrivacyPolicy() throws Exception {
        menu(R.id.action_me_settings);
        // Drains an earlier recorded start so the read after the legal tap gets only the privacy
        // link.
        Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals("Version 1.0.0", text(fragment(SettingsFragment.class).getView(), R.id.text_version)); // the manifest's versionName
        fragment(SettingsFragment.class).getView().findViewById(R.id.text_legal).performClick();
        StartApp.idle(300);

        Intent open = Shadows.shadowOf(home).getNextStartedActivity();
        // The legal entry must open the app's privacy policy URL string.
        assertEquals(home.getString(R.string.privacy_policy_url), String.valueOf(open.getData()));
    }

    @Test
    public void signOutClearsTheSessionAndRestarts() throws Exception {
        menu(R.id.action_me_settings);
        fragment(SettingsFragment.class).getView().findViewById(R.id.text_log_out).performClick();
        StartApp.idle(2000);

        // A signed-out session reports user id -1.
        assertEquals(-1, SessionManager.getCurrentUser().getId());
        assertNull(com.google.firebase.auth.FirebaseAuth.getInstance().getCurrentUser());
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void deleteAccountAsksThePasswordThenRemovesTheAccount() throws Exception {
        menu(R.id.action_me_settings);
        Shadows.shadowOf(home).getNextStartedActivity();
        // A wrong password must leave user 1 both signed in and stored.
        deleteAccount("wrong-pass");
        assertEquals(1, SessionManager.getCurrentUser().getId());
        assertTrue(BackendServer.store().table("users").stream().anyMatch(u -> u.get("id").getAsLong() == 1));

        deleteAccount("ada-pass-1");
        // The splash restart is recorded only after the deletion goes through, so this waits for
        // it before checking the store.
        StartApp.waitFor(() -> Shadows.shadowOf(home).peekNextStartedActivity() != null);
        assertTrue(BackendServer.store().table("users").stream().noneMatch(u -> u.get("id").getAsLong() == 1));
        assertNull(com.google.firebase.auth.FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(SplashScreenActivity.class.getName(), Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deleteAccountReauthenticatesALinkedInUserThroughLinkedIn() throws Exception {
        // Signs in user 4 through a custom provider and starts a new home activity, replacing the
        // one openMe opened.
        StartApp.signIn(users -> users.loginWithCustom("li-lin", "lin@example.com", "linkedin", "linkedin.com"));
        home = StartApp.startHome();
        home.goToSelectedTab(4);
        StartApp.waitFor(() -> find(home.getSupportFragmentManager(), MeFragment.class) != null);
        menu(R.id.action_me_settings);
        fragment(SettingsFragment.class).getView().findViewById(R.id.text_delete_account).performClick();
        StartApp.idle(300);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ScreenDriver.tapLinkedInLink(home, "Lin Okafor");
        StartApp.waitFor(() -> Shadows.shadowOf(home).peekNextStartedActivity() != null);

        assertTrue(BackendServer.store().table("users").stream().noneMatch(u -> u.get("id").getAsLong() == 4));
        assertNull(com.google.firebase.auth.FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(SplashScreenActivity.class.getName(), Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void contactMessageIsReported() throws Exception {
        menu(R.id.action_me_settings);
        fragment(SettingsFragment.class).getView().findViewById(R.id.text_feedback).performClick();
        StartApp.idle(300);
        postDialogInput("The agenda shows the wrong room.");

        // The contact text must show up as the message of a throwable logged under the tag read
        // here.
        assertTrue(ShadowLog.getLogsForTag("Bugsnag").stream()
                .anyMatch(log -> log.throwable != null && "The agenda shows the wrong room.".equals(log.throwable.getMessage())));
    }

    @Test
    public void newPhotoFromThePickerIsSavedAndShown() throws Exception {
        menu(R.id.action_me_edit_profile);
        fragment(UserInfoFragment.class).getView().findViewById(R.id.imageAvatar).performClick();
        StartApp.idle(1000);
        ScreenDriver.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Choose from library").performClick();
        StartApp.idle(1000);
        ScreenDriver.pickFromGallery(home);
        View form = fragment(UserInfoFragment.class).getView();
        // Upload and image loading are asynchronous, so this polls up to 300 × 100 ms = 30 s for
        // the form's avatar to load a URL with the expected prefix.
        for (int i = 0; i < 300 && !shownPhoto(form, R.id.imageAvatar).startsWith("https://cdn.filestackcontent.com/"); i++) StartApp.idle(100);
        form.findViewById(R.id.btnNext).performClick();
        View me = fragment(MeFragment.class).getView();
        // Same 30 s poll, this time for the Me screen's avatar after the form is saved.
        for (int i = 0; i < 300 && !shownPhoto(me, R.id.image_me_avatar).startsWith("https://cdn.filestackcontent.com/"); i++) StartApp.idle(100);

        String url = me().get("picture_url").getAsString();
        assertTrue(url, url.startsWith("https://cdn.filestackcontent.com/"));
        // The stored URL and the one the avatar loads must be the same.
        assertEquals(url, shownPhoto(me, R.id.image_me_avatar));
    }

    @Test
    public void chosenLanguageIsKeptAndTheAppRestarts() throws Exception {
        menu(R.id.action_me_settings);
        Shadows.shadowOf(home).getNextStartedActivity();
        View settings = fragment(SettingsFragment.class).getView();
        settings.findViewById(R.id.frame_language).performClick();
        StartApp.idle(300);
        AlertDialog languages = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the second entry of the language list; position and id are both 1.
        languages.getListView().performItemClick(null, 1, 1); // Deutsch
        languages.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.idle(300);
        // Before confirming, the restart prompt must offer Cancel as its neutral button.
        assertEquals("Cancel", ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.idle(2000);

        // The chosen key must be kept, the settings row must show the new language, and the app
        // must restart at the splash screen.
        assertEquals("de", LocaleManager.getCurrentLanguageKey(home));
        assertEquals("Deutsch", text(settings, R.id.text_language_value));
        assertEquals(SplashScreenActivity.class.getName(), Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    // ----- helpers -----

    private JsonObject me() {
        // Reads user 1 from the store on every call, so values are current after an edit; get
        // throws if the user has been removed.
        return BackendServer.store().table("users").stream().filter(u -> u.get("id").getAsLong() == 1).findFirst().get();
    }

    private List<JsonObject> myAccounts() {
        // User 1's accounts in store order, which index-based checks rely on.
        return BackendServer.store().table("accounts").stream().filter(a -> a.get("user_id").getAsLong() == 1)
                .collect(Collectors.toList());
    }

    /**
     * Fires a Me toolbar menu item as if it were tapped; the 1.5 s idle lets the target screen
     * open before the caller looks for it.
     */
    private void menu(int itemId) throws Exception {
        MeFragment me = fragment(MeFragment.class);
        ((androidx.appcompat.widget.Toolbar) me.getView().findViewById(R.id.frame_toolbar)).getMenu()
                .performIdentifierAction(itemId, 0);
        StartApp.idle(1500);
    }

    /**
     * Throws an AssertionError naming the type, so a missing screen gives a clear failure instead
     * of a NullPointerException.
     */
    private <T extends Fragment> T fragment(Class<T> type) {
        T found = find(home.getSupportFragmentManager(), type);
        if (found == null) throw new AssertionError("no " + type.getSimpleName() + " is shown");
        return found;
    }

    /**
     * Walks the whole fragment tree depth-first and skips fragments without a view. A later match,
     * or one in a child manager, replaces an earlier one, so the result is the last matching
     * fragment in traversal order. It returns null when nothing matches.
     */
    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        T found = null;
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f) && f.getView() != null) found = type.cast(f);
            T child = find(f.getChildFragmentManager(), type);
            if (child != null) found = child;
        }
        return found;
    }

    /** What the image view loads (Glide's request on it). */
    public static String shownPhoto(View root, int id) throws Exception {
        // Reads the private model field of the request that Glide tagged on the view. If nothing
        // was loaded into it, the tag is null and the getClass call throws.
        Object load = root.findViewById(id).getTag(R.id.glide_custom_view_target_tag);
        Field model = load.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return String.valueOf(model.get(load));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static RecyclerView recycler(Fragment fragment, int id) {
        RecyclerView recycler = fragment.getView().findViewById(id);
        // Measures and lays out the list by hand at 1080 × 4000 px so view holders exist for every
        // row. Without this pass, findViewHolderForAdapterPosition can return null.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 4000);
        return recycler;
    }

    private static void click(RecyclerView recycler, int position) throws Exception {
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
        StartApp.idle(300);
    }

    private static void clickChild(RecyclerView recycler, int position, int id) throws Exception {
        recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        StartApp.idle(300);
    }

    /** Confirms the deletion in settings and answers the password question. */
    private void deleteAccount(String password) throws Exception {
        fragment(SettingsFragment.class).getView().findViewById(R.id.text_delete_account).performClick();
        StartApp.idle(300);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.idle(1500);
        // The password dialog's input must mask what is typed.
        assertTrue(editText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).getTransformationMethod() instanceof PasswordTransformationMethod);
        postDialogInput(password);
        StartApp.idle(1500);
    }

    /** Types the text into the input dialog on top and presses its positive button. */
    private static void postDialogInput(String input) throws Exception {
        // Always acts on the most recently shown dialog, so it must be called right after the
        // dialog opens.
        Dialog dialog = ShadowDialog.getLatestDialog();
        editText(dialog.getWindow().getDecorView()).setText(input);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.idle(300);
    }

    private static EditText editText(View view) {
        // Returns the first EditText found depth-first, or null if the tree has none.
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
