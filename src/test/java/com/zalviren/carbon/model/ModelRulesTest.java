/*
 * Checks the model entities' derived behaviour under Robolectric against the default Realm.
 * Several tests store back-end JSON through store() and then call a getter on a separate unmanaged
 * object that carries only an id or a foreign id, so the result can only come from a Realm lookup.
 * Others parse JSON directly and read what the entity makes of absent keys, nested lists or merged
 * results. The rest sort plain instances with Collections.sort to pin down each class's natural
 * order.
 */
package com.zalviren.carbon.model;

import com.google.gson.Gson;
import com.zalviren.carbon.model.entity.Banner;
import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.entity.GroupChatMessage;
import com.zalviren.carbon.model.entity.LiveStream;
import com.zalviren.carbon.model.entity.Map;
import com.zalviren.carbon.model.entity.Poll;
import com.zalviren.carbon.model.entity.PollOption;
import com.zalviren.carbon.model.entity.Property;
import com.zalviren.carbon.model.entity.PropertyGroup;
import com.zalviren.carbon.model.entity.QrItem;
import com.zalviren.carbon.model.entity.Question;
import com.zalviren.carbon.model.entity.Region;
import com.zalviren.carbon.model.entity.ReportedPostIds;
import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.model.entity.Settings;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.model.response.EventAndCommunityListResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.realm.Realm;
import io.realm.RealmModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The rules that the model classes hold: links found through backlinks, urls and flags derived
 * from fields, orderings, and what Gson makes of the back end's JSON.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelRulesTest {

    /**
     * One default Gson serves both store() and the direct parses, so entities are read with only
     * the mapping their own classes declare; no adapter or naming policy is added here.
     */
    private final Gson gson = new Gson();

    /** Reads each JSON object into its class, as the back end sends it, and stores it. */
    private void store(Class<? extends RealmModel> type, String... json) {
        // The try-with-resources closes this Realm instance after the write, and the objects stay
        // in the default Realm for later reads in the same test.
        try (Realm realm = Realm.getDefaultInstance()) {
            // All objects of one call go into a single transaction. copyToRealmOrUpdate replaces a
            // row with the same primary key, so a nested object repeated across JSON strings ends
            // up as one stored row, like property 1 in both groups below.
            realm.executeTransaction(r -> {
                for (String one : json) {
                    r.copyToRealmOrUpdate(gson.fromJson(one, type));
                }
            });
        }
    }

    /**
     * Builds an unmanaged Property holding only its id. This instance is never stored or linked
     * itself, so its getters must find the stored copy with that id.
     */
    private static Property property(long id) {
        Property property = new Property();
        property.setId(id);
        return property;
    }

    @Test
    public void propertyFindsItsGroupsThroughTheBacklinkOfTheStoredCopy() {
        // Group 10 holds properties 1 and 2, and group 11 holds only property 1. So property 1
        // should see both groups and property 2 only "Level". Property 3 was never stored and
        // should get an empty list rather than null.
        store(PropertyGroup.class, "{\"id\":10,\"name\":\"Level\",\"properties\":[{\"id\":1},{\"id\":2}]}",
                "{\"id\":11,\"name\":\"Topic\",\"properties\":[{\"id\":1}]}");

        List<PropertyGroup> groups = property(1).getPropertyGroupList();
        assertEquals(Arrays.asList(10L, 11L), Arrays.asList(groups.get(0).getId(), groups.get(1).getId()));
        assertEquals("Level", property(2).getPropertyGroupList().get(0).getName());
        assertTrue(property(3).getPropertyGroupList().isEmpty());
    }

    @Test
    public void forwardDataUrlOfAPropertyNamesTheFirstSessionOfItsGroupAndTheEventCode() {
        // These four stores build the chain the url comes from. Property 1 sits in group 10 of
        // session 7, session 7 belongs to component 3, component 3 belongs to event 5, and the
        // QrItem for event 5 carries code EV-5. The QrItem names component 99, which no stored
        // component has, so only its event id ties it in.
        store(Event.class, "{\"id\":5,\"name\":\"Expo\"}");
        store(QrItem.class, "{\"component_id\":99,\"event_id\":5,\"code\":\"EV-5\"}");
        store(Component.class, "{\"id\":3,\"event_id\":5}");
        store(Session.class, "{\"id\":7,\"component_id\":3,\"name\":\"Key note\","
                + "\"property_groups\":[{\"id\":10,\"properties\":[{\"id\":1,\"url\":\"https://x.test/a\",\"forward_data\":true}]}]}");

        // Reaching the property through the stored group gives the managed copy with forward_data
        // true. The expected url is the original, then "?", then session_id=7, session_name with
        // its space form-encoded as "+", and external_id=EV-5, in any order.
        String url = property(1).getPropertyGroupList().get(0).getProperties().get(0).getUrl();
        assertTrue(url, url.startsWith("https://x.test/a?"));
        assertTrue(url, url.contains("session_id=7"));
        assertTrue(url, url.contains("session_name=Key+note"));
        assertTrue(url, url.contains("external_id=EV-5"));

        // Property 2 was never stored and its forward_data stays false, so the url comes back
        // exactly as set.
        Property plain = property(2);
        plain.setUrl("https://x.test/b");
        assertEquals("https://x.test/b", plain.getUrl());
    }

    @Test
    public void bannerForwardsDataOfItsOwnEvent() {
        store(QrItem.class, "{\"component_id\":99,\"event_id\":5,\"code\":\"EV-5\"}");
        store(Event.class, "{\"id\":5}");
        // The banner is parsed but never stored, so its own event_id 5 alone must lead to the
        // QrItem code EV-5.
        Banner banner = gson.fromJson("{\"id\":1,\"event_id\":5,\"target_url\":\"https://x.test/t\",\"forward_data\":true}", Banner.class);

        assertTrue(banner.getTargetUrl(), banner.getTargetUrl().contains("external_id=EV-5"));
    }

    @Test
    public void groupListsItsPropertiesByOrderValue() {
        PropertyGroup group = new PropertyGroup();
        List<Property> properties = new ArrayList<>();
        // Ids 30, 10 and 20 get order values 3, 1 and 2. Sorting by order value must therefore
        // give 10, 20, 30 and not the insertion order.
        for (int order : new int[]{3, 1, 2}) {
            Property property = property(order * 10);
            property.setOrderValue(order);
            properties.add(property);
        }
        group.setProperties(properties);

        List<Long> ids = new ArrayList<>();
        for (Property property : group.getProperties()) {
            ids.add(property.getId());
        }
        assertEquals(Arrays.asList(10L, 20L, 30L), ids);
    }

    @Test
    public void regionHasLinksThroughSessionsOrItemsButNotMaps() {
        // Region 4 exists in Realm only inside map 1, and that must not count as a link.
        store(Map.class, "{\"id\":1,\"regions\":[{\"id\":4}]}");
        Region region = new Region();
        region.setId(4);
        assertFalse(region.hasLinks());

        // Storing session 7 with region 4 nested adds a session link. After that, the same
        // unmanaged region reports links and lists session 7.
        store(Session.class, "{\"id\":7,\"region\":{\"id\":4}}");
        assertTrue(region.hasLinks());
        assertEquals(7, region.getSessionList().get(0).getId());
    }

    @Test
    public void componentFlagsFallBackWhenItHasNoSettings() {
        // With no Settings attached, the setters do not change the readings. Hidden reads false
        // even after setHidden(true), and every other flag reads true even after
        // setRatingsEnabled(false).
        Component component = new Component();
        component.setHidden(true);
        component.setRatingsEnabled(false);
        assertFalse(component.isHidden());
        assertTrue(component.isRatingsEnabled() && component.isReviewEnabled() && component.isAnonymousReviewEnabled()
                && component.isShowAverageRating() && component.isShowParticipantsOnAgenda()
                && component.isSessionReminderEnabled());

        // Once a fresh Settings is attached, the setters take hold. Ratings, not set since, now
        // read false.
        component.setSettings(new Settings());
        component.setHidden(true);
        component.setSessionRemindersEnabled(true);
        assertTrue(component.isHidden() && component.isSessionReminderEnabled());
        assertFalse(component.isRatingsEnabled());
    }

    @Test
    public void componentReadsItsEventFromRealm() {
        store(Event.class, "{\"id\":5,\"name\":\"Expo\"}");
        // The component is not stored, and getEvent looks the event up by event_id. Changing the
        // id to 6, which has no stored event, therefore yields null.
        Component component = gson.fromJson("{\"id\":3,\"event_id\":5}", Component.class);

        assertEquals("Expo", component.getEvent().getName());
        component.setEventId(6);
        assertNull(component.getEvent());
    }

    @Test
    public void eventFromJsonIsAtItsFirstLocation() {
        // getEventLocation is the first element of event_locations, so it returns location 8 and
        // not location 9.
        Event event = gson.fromJson("{\"id\":5,\"event_locations\":[{\"id\":8,\"name\":\"Hall A\"},{\"id\":9}]}", Event.class);
        assertEquals("Hall A", event.getEventLocation().getName());

        // A null list reads back as an empty list, and the first location is then null rather than
        // an exception.
        event.setEventLocations(null);
        assertNull(event.getEventLocation());
        assertTrue(event.getEventLocations().isEmpty());
    }

    @Test
    public void liveStreamFromJsonFallsBackToNativeAndTakesItsComponentsName() {
        // Only the component is stored. The stream refers to it by component_id 9 and takes its
        // name as the interactor title; absent keys give false flags and the native platform.
        store(Component.class, "{\"id\":9,\"name\":\"Main stage\"}");
        LiveStream stream = gson.fromJson("{\"id\":3,\"component_id\":9,\"is_chat_enabled\":true,"
                + "\"data\":{\"url\":\"https://x.test/s\"}}", LiveStream.class);

        assertTrue(stream.isChatActive());
        assertFalse(stream.isQandAActive());
        assertEquals("https://x.test/s", stream.getStreamUrl());
        assertEquals("native", stream.getWebPlatformType());
        assertFalse(stream.isRecording());
        assertEquals("Main stage", stream.getInteractorTitle());
        // A stream built from an id alone has no component. Its title falls back to an empty
        // string, while the platform still defaults to native.
        assertEquals("native", new LiveStream(4).getWebPlatformType());
        assertEquals("", new LiveStream(4).getInteractorTitle());
    }

    @Test
    public void pollFromJsonMergesResultsIntoItsOptions() {
        // Results for options 1 and 2 carry counts 3 and 2 and percentages 60 and 40. A third
        // result points at option 5, which the poll does not have.
        Poll poll = gson.fromJson("{\"id\":2,\"question\":\"Which?\",\"options\":[{\"id\":1},{\"id\":2}],"
                + "\"results\":[{\"option_id\":1,\"count\":3,\"percentage\":60},{\"option_id\":2,\"count\":2,\"percentage\":40},"
                + "{\"option_id\":5,\"count\":1,\"percentage\":10}]}", Poll.class);
        // Marking option 2 as seen beforehand shows that the merge resets the seen flag.
        poll.getOptions().get(1).setSeen(true);
        poll.mergeOptionsAndResults();

        // Total votes are 3 + 2 + 1 = 6, so the count for the absent option 5 is still added.
        // Percentages come back as fractions, with 60 becoming 0.6.
        assertEquals(6, poll.getTotalVotes());
        assertEquals(0.6f, poll.getOptions().get(0).getPercentage(), 1e-6);
        assertEquals(0.4f, poll.getOptions().get(1).getPercentage(), 1e-6);
        assertFalse(poll.getOptions().get(1).isSeen());
        assertEquals("single", poll.getChoiceType());
        assertEquals("none", poll.getPollState());
    }

    @Test
    public void answeringASharedPollMarksTheOptionAndClosesTheSelection() {
        // Before any answer, a null answered id leaves no answered option and keeps the options
        // open for selection.
        Poll poll = new Poll(2);
        poll.getOptions().addAll(Arrays.asList(new PollOption(1), new PollOption(2)));
        poll.setAnsweredOption(null);
        assertNull(poll.getAnsweredOption());
        assertTrue(poll.getOptions().get(0).isSelectionActive());

        // With results shared, answering id 2 must return the very PollOption instance with id 2,
        // as both the answered and the selected option. It must also close selection on every
        // option.
        poll.setShareResults(true);
        poll.setAnsweredOption(2L);
        assertSame(poll.getOptions().get(1), poll.getAnsweredOption());
        assertSame(poll.getOptions().get(1), poll.getSelectedOption());
        assertFalse(poll.getOptions().get(0).isSelectionActive() || poll.getOptions().get(1).isSelectionActive());

        poll.clearAnswer();
        assertNull(poll.getAnsweredOption());
    }

    @Test
    public void questionsSortNewestFirstWhileMessagesAndPollsSortAscending() {
        // Questions sort newest first, so updatedAt 200 comes before 100.
        Question old = new Question(1), recent = new Question(2);
        old.setUpdatedAt(100);
        recent.setUpdatedAt(200);
        List<Question> questions = new ArrayList<>(Arrays.asList(old, recent));
        Collections.sort(questions);
        assertEquals(Arrays.asList(recent, old), questions);

        // The two messages differ only in the fifth constructor argument, 100 and 200, and sort
        // ascending on it. The list given as second, first therefore comes out first, second.
        GroupChatMessage first = new GroupChatMessage("a", "", 0, "", 100, 0, 0);
        GroupChatMessage second = new GroupChatMessage("b", "", 0, "", 200, 0, 0);
        List<GroupChatMessage> messages = new ArrayList<>(Arrays.asList(second, first));
        Collections.sort(messages);
        assertEquals(Arrays.asList(first, second), messages);

        // Polls sort by order value ascending, so 1 comes before 5.
        Poll low = new Poll(1), high = new Poll(2);
        low.setOrderValue(1);
        high.setOrderValue(5);
        List<Poll> polls = new ArrayList<>(Arrays.asList(high, low));
        Collections.sort(polls);
        assertEquals(Arrays.asList(low, high), polls);
    }

    @Test
    public void reportingAPostTwiceKeepsOneEntry() {
        // Adding 3, 4, 3 keeps [3, 4]: a repeated id is not added again, and the first insertion
        // order stays.
        ReportedPostIds reported = new ReportedPostIds();
        reported.addReportedId(3);
        reported.addReportedId(4);
        reported.addReportedId(3);
        assertEquals(Arrays.asList(3L, 4L), reported.getReportedPostIds());
    }

    @Test
    public void userFullNameAndUidFromJson() {
        // The full name joins the first and last names with one space. JSON without a uid reads as
        // an empty string, not null.
        User user = gson.fromJson("{\"id\":1,\"first_name\":\"Ada\",\"last_name\":\"Lovelace\"}", User.class);
        assertEquals("Ada Lovelace", user.getFullName());
        assertEquals("", user.getUid());
    }

    @Test
    public void listResponseKeepsAnEmptyListForAnAbsentKey() {
        // The JSON has only the events key, so communities must come back as an empty list rather
        // than null.
        EventAndCommunityListResponse response = gson.fromJson("{\"events\":[{\"id\":1}]}", EventAndCommunityListResponse.class);
        assertEquals(1, response.getEvents().size());
        assertTrue(response.getCommunities().isEmpty());
    }
}
