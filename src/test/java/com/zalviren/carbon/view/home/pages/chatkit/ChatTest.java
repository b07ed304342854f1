package com.zalviren.carbon.view.home.pages.chatkit;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.stfalcon.chatkit.messages.MessageInput;
import com.zalviren.carbon.R;
import com.zalviren.carbon.StartApp;
import com.zalviren.carbon.view.home.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertTrue;

/** Chat between Ada and her connection Grace, from the program's start. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    private HomeActivity home;

    @Before
    public void start() throws Exception {
        BackendServer.start();
        BackendServer.reset();
        home = StartApp.startSignedIn("ada@example.com", "ada-pass-1");
    }

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void messageAConnectionOpensTheThreadAndSends() throws Exception {
        home.goToSelectedTab(1);
        StartApp.idle(1500);
        click("Grace Hopper");
        click("Message");
        MessageInput input = home.findViewById(R.id.message_input);
        input.getInputEditText().setText("Hello Grace");
        click("Send");
        assertTrue(texts().contains("Hello Grace"));
    }

    private void click(String text) throws Exception {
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
}
