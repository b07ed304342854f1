package com.zalviren.carbon.view.home.pages.events;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.drarerex.imagepicker.TempActivity;
import com.yalantis.ucrop.UCropActivity;
import com.zalviren.carbon.R;
import com.zalviren.carbon.StartApp;
import com.zalviren.carbon.provider.helper.ChatHelper;
import com.google.firebase.database.FirebaseDatabase;
import com.zalviren.carbon.view.welcome.linkedin.LinkedInLoginFragment;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Drives the home screen as a user does: opens Carbon Summit, its components, taps texts and menu actions. */
public class ScreenDriver {

    public final HomeActivity home;

    public ScreenDriver(String email, String password) throws Exception {
        home = StartApp.startSignedIn(email, password);
        click("Carbon Summit");
        StartApp.idle(5000);
    }

    /** Drives a home screen already started. */
    public ScreenDriver(HomeActivity home) {
        this.home = home;
    }

    /** Taps a component of the event as its tile in the landing's grid does. */
    public void openComponent(int type, long componentId) throws Exception {
        fragment(home.getSupportFragmentManager(), EventLandingFragment.class).openComponentDetail(type, componentId);
        StartApp.idle(2000);
    }

    public View root() {
        return home.getWindow().getDecorView();
    }

    public boolean shows(String text) {
        return find(root(), text) != null;
    }

    /** Taps the first visible view that shows the text, once it shows (or the nearest ancestor that takes clicks). */
    public void click(String text) throws Exception {
        StartApp.waitFor(() -> shows(text));
        View view = find(root(), text);
        if (view == null) throw new AssertionError("no \"" + text + "\" on screen");
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        StartApp.idle(2000);
    }

    /** Taps the item that shows the text in the dialog opened last (a bottom sheet). */
    public void clickInDialog(String text) throws Exception {
        View view = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        if (view == null) throw new AssertionError("no \"" + text + "\" in the dialog");
        view.performClick();
        StartApp.idle(2000);
    }

    /** Taps a toolbar's menu action of the top fragment of that type. */
    public void menu(Class<? extends Fragment> type, int actionId) throws Exception {
        Toolbar toolbar = first(fragment(home.getSupportFragmentManager(), type).getView(), Toolbar.class);
        toolbar.getMenu().performIdentifierAction(actionId, 0);
        StartApp.idle(2000);
    }

    public <F extends Fragment> F fragment(Class<F> type) {
        return fragment(home.getSupportFragmentManager(), type);
    }

    private static <F extends Fragment> F fragment(FragmentManager manager, Class<F> type) {
        F found = null;
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) found = type.cast(fragment);
            F child = fragment(fragment.getChildFragmentManager(), type);
            if (child != null) found = child;
        }
        return found;
    }

    public static <V extends View> V first(View view, Class<V> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Answers the image picker that the screen started: the gallery hands back a photo of Robolectric's
     * content resolver, the crop screen crops it, and the picker hands the crop to the screen.
     */
    public static void pickFromGallery(Activity screen) throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Uri photo = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(png.toByteArray()));
        ShadowActivity picker = Shadows.shadowOf(Robolectric.buildActivity(TempActivity.class,
                Shadows.shadowOf(screen).getNextStartedActivity()).setup().get());
        picker.receiveResult(picker.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(photo));
        Intent crop = picker.getNextStartedActivityForResult().intent;
        ShadowActivity cropper = Shadows.shadowOf(Robolectric.buildActivity(UCropActivity.class, crop).setup().get());
        picker.receiveResult(crop, cropper.getResultCode(), cropper.getResultIntent());
        StartApp.idle(1000);
    }

    /**
     * Taps what starts a stand-in's screen, whose intent carries the answer of the system properties
     * given (name, value, ...; cleared after the tap), and hands that intent back to the screen as
     * the screen's result.
     */
    public static void answerStandIn(Activity screen, int resultCode, Runnable tap, String... properties) {
        for (int i = 0; i < properties.length; i += 2) System.setProperty(properties[i], properties[i + 1]);
        try {
            tap.run();
        } finally {
            for (int i = 0; i < properties.length; i += 2) System.clearProperty(properties[i]);
        }
        Intent answer = Shadows.shadowOf(screen).getNextStartedActivity();
        Shadows.shadowOf(screen).receiveResult(answer, resultCode, answer);
    }

    /**
     * Taps the form's location field and closes the places screen that it starts, with the place
     * (the stand-in's google.places.* properties) or, for a null id, with none chosen.
     */
    public static void pickPlace(Activity screen, View form, String id, String name, String address) throws Exception {
        Runnable tap = () -> form.findViewById(R.id.textInputLocation).performClick();
        if (id == null) answerStandIn(screen, Activity.RESULT_CANCELED, tap);
        else answerStandIn(screen, Activity.RESULT_OK, tap, "google.places.id", id, "google.places.name", name, "google.places.address", address);
        StartApp.idle(300);
    }

    /**
     * Answers the LinkedIn dialog on the screen as the member does on its sign-in page: the page that
     * its web view loads is fetched (Robolectric's web view loads none) and the link that shows the
     * text goes to the web view's client, as the tap's navigation would.
     */
    public static void tapLinkedInLink(FragmentActivity screen, String text) throws Exception {
        LinkedInLoginFragment[] dialog = new LinkedInLoginFragment[1];
        StartApp.waitFor(() -> (dialog[0] = fragment(screen.getSupportFragmentManager(), LinkedInLoginFragment.class)) != null
                && dialog[0].getView() != null);
        WebView web = dialog[0].getView().findViewById(R.id.webViewLinkedIn);
        String page;
        try (InputStream in = new URL(Shadows.shadowOf(web).getLastLoadedUrl()).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher link = Pattern.compile("<a href=\"([^\"]*)\">([^<]*)</a>").matcher(page);
        while (link.find()) {
            if (link.group(2).contains(text)) {
                Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1).replace("&amp;", "&"));
                return;
            }
        }
        throw new AssertionError("no link \"" + text + "\" on the page: " + page);
    }

    /**
     * Writes the back end's note in the realtime database, at the path under the app's reference,
     * that a row of Carbon Summit (its fields given) changed and the user is to be told.
     */
    public static void noteChangeToTell(Activity home, String path, Map<String, Object> fields) {
        Map<String, Object> change = new HashMap<>(fields);
        change.put("event_id", 1);
        change.put("type", 1);
        change.put("notify_user", true);
        change.put("last_updated_at", ChatHelper.getNowForChat() + 60);
        FirebaseDatabase.getInstance().getReference(home.getString(R.string.realtime_database_ref)).child(path).setValue(change);
    }
}
