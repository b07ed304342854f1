/*
 * Checks AccountHelper's mapping, in both directions, between the handle stored for an account
 * type and the address opened for it. It also checks the rows ConnectionHelper puts into a
 * contact-insert intent. Account types are plain ints here, and each assertion pins the expected
 * form for one of them.
 */
package com.zalviren.carbon.provider.helper;

import android.content.ContentValues;
import android.provider.ContactsContract;

import com.drarerex.frame.view.TestFrameActivity;
import com.zalviren.carbon.model.entity.Account;
import com.zalviren.carbon.model.entity.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The addresses that a profile's accounts open, and that an exported contact carries. */
@RunWith(RobolectricTestRunner.class)
public class UrlBuildingTest {

    @Test
    public void hashtagsAreSearchedWithoutOrWithTheirSign() {
        // For type 23 the sign is dropped and the tag becomes a path segment. For type 22 the sign
        // stays, percent-encoded as %23 in the search query.
        assertEquals("https://linkedin.com/feed/hashtag/kotlin", AccountHelper.getListItemOpenUrl(23, "#kotlin"));
        assertEquals("https://twitter.com/search?q=%23kotlin", AccountHelper.getListItemOpenUrl(22, "#kotlin"));
    }

    @Test
    public void aPastedAddressIsStoredAsItsHandleAndShownAsAFullAddress() {
        // getRealDetail cuts a pasted address down to its handle, with or without a scheme or
        // trailing slash. It also trims spaces and a leading @, turns a hashtag path back into
        // #tag, and keeps only the digits of a phone number.
        assertEquals("makers", AccountHelper.getRealDetail("https://m.facebook.com/groups/makers/", 26));
        assertEquals("jack", AccountHelper.getRealDetail(" @jack ", 2));
        assertEquals("#kotlin", AccountHelper.getRealDetail("linkedin.com/feed/hashtag/kotlin", 23));
        assertEquals("15551234567", AccountHelper.getRealDetail("+1 (555) 123-4567", 8));
        // getFullDetail goes the other way. For the hashtag types it gives the same addresses as
        // getListItemOpenUrl.
        assertEquals("https://www.youtube.com/channel/UC42", AccountHelper.getFullDetail(18, "UC42"));
        assertEquals("https://linkedin.com/feed/hashtag/kotlin", AccountHelper.getFullDetail(23, "#kotlin"));
        assertEquals("https://twitter.com/search?q=%23kotlin", AccountHelper.getFullDetail(22, "#kotlin"));
    }

    @Test
    public void anExportedContactHasThePhoneAsNumberAndOtherAccountsAsWebAddresses() {
        User user = new User();
        user.setFirstName("Grace");
        user.setAccounts(new ArrayList<>(Arrays.asList(new Account(8, "5551234"), new Account(3, "grace"))));
        // setup() brings the activity to resumed, and Robolectric's shadow records the intent it
        // starts instead of launching anything.
        TestFrameActivity activity = Robolectric.buildActivity(TestFrameActivity.class).setup().get();

        ConnectionHelper.openExportConnection(activity, user);

        // The rows follow the account order: the type 8 account becomes a phone number, and the
        // type 3 account becomes a website address built from its handle.
        ArrayList<ContentValues> rows = shadowOf(activity).getNextStartedActivity()
                .getParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA);
        assertEquals("5551234", rows.get(0).getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER));
        assertEquals("https://instagram.com/grace", rows.get(1).getAsString(ContactsContract.CommonDataKinds.Website.URL));
    }
}
