/*
 * Keeps a process-wide offset (DIFF) between the device clock and server time read through
 * Firestore. getNowForChat adds the offset and getDateForChat subtracts it, so both return the raw
 * device clock until correctServerDiffAsync succeeds once. After success, isTimeValid stops later
 * calls from fetching again until setTimeNotValid clears it. The class also resolves a
 * conversation's display name, builds sorted member uid lists and forms Firestore field paths for
 * the last message.
 */
package com.zalviren.carbon.provider.helper;

import com.zalviren.carbon.R;
import com.zalviren.carbon.core.CarbonApp;
import com.zalviren.carbon.model.chatkit.Conversation;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.model.event.UpdateChatUIEvent;
import com.zalviren.carbon.provider.manager.firestore.FirestoreInteractor;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.google.firebase.Timestamp;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.network.error.exception.NoConnectionException;
import com.drarerex.frame.provider.utils.DateHelper;
import com.drarerex.frame.provider.utils.NetworkUtil;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.widget.FrameCompletableObserver;
import com.drarerex.frame.view.base.BasePresenterImpl;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class ChatHelper {

    public static final long SERVER_TIMEOUT = 110;
    private static final String TAG = ChatHelper.class.getSimpleName();
    private static long LAST_DIFF = 0;
    private static boolean isTimeValid = false;
    private static long DIFF = 0, THRESHOLD = SERVER_TIMEOUT;

    // Correct internal clock based on device time difference with server time (with Firestore).
    public static void correctServerDiff() {
        correctServerDiffAsync().subscribe(new FrameCompletableObserver());
    }

    /**
     * Fails with NoConnectionException when there is no network. Completes without a query when
     * the offset is already valid. Otherwise it reads the time solver and stores server seconds
     * minus its user timestamp. If the server timestamp is null, it completes without changing
     * anything, so the offset stays invalid. Work runs on the io scheduler, and results are
     * delivered on the main thread.
     */
    public static Completable correctServerDiffAsync() {
        return Single.create((SingleOnSubscribe<FirestoreInteractor>) emitter -> {
            if (NetworkUtil.isNetworkAvailable())
                emitter.onSuccess(CarbonApp.getInstance().getAppComponent().firestoreInteractor());
            else
                emitter.onError(new NoConnectionException());
        }).flatMapCompletable(firestoreInteractor -> {
            if (isTimeValid)
                return Completable.complete();

            return firestoreInteractor.getTimeSolver().flatMapCompletable(timeSolver -> {
                long userTimestamp = timeSolver.getUserTimestamp();
                Timestamp timestamp = timeSolver.getTimestamp();
                if (timestamp != null) {
                    Date date = DateHelper.toDateInZone(timestamp.toDate(), "Etc/UTC");
                    // Converts the server time to whole seconds before subtracting the user
                    // timestamp.
                    long serverTimestamp = date.getTime() / 1000L;
                    long diff = serverTimestamp - userTimestamp;
                    setTimeIsValid(diff);
                }
                return Completable.complete();
            });
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Single<String> getConversationNameAsync(Conversation conversation) {
        return Single.create((SingleOnSubscribe<String>) emitter -> {
            List<Long> memberIds = conversation.getMemberIds();
            int members = memberIds.size();
            // With more than two members, the name is the formatted group string built with the
            // member count. Otherwise it is the first member other than the current user, or the
            // fallback string if that user is not found, or "" if every member is the current
            // user.
            if (members > 2)
                emitter.onSuccess(ResourceHelper.getFormattedString(R.string.group_chat_holder,
                        members));
            else {
                long meId = SessionManager.getCurrentUser().getId();
                for (Long memberId : memberIds)
                    if (memberId != meId) {
                        User user = UserHelper.getUser(memberId);
                        emitter.onSuccess(user != null ? user.getFullName() : ResourceHelper.getString(R.string.conversation));
                        return;
                    }
                emitter.onSuccess("");
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Date getDateForChat(long time) {
        return DateHelper.toDate(time - DIFF);
    }

    public static String getLastMessageInnerFieldPath(String field) {
        // For example, field "text" gives "last_message.text".
        return TextUtilsFrame.join(".", "last_message", field);
    }

    public static Single<List<String>> getMemberUids(List<User> users) {
        // Fails on the first user with an empty uid and emits nothing else. The uids are sorted
        // lexicographically, so the same members in any order give the same list: ["b", "a"]
        // becomes ["a", "b"].
        return Single.create(emitter -> {
            List<String> uids = new ArrayList<>();
            for (User user : users) {
                String uid = user.getUid();
                if (TextUtilsFrame.isNotEmpty(uid))
                    uids.add(uid);
                else {
                    emitter.onError(new NullPointerException("getMemberUids: uid is null for this userId: " + user.getId()));
                    return;
                }
            }

            Collections.sort(uids, new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    return o1.compareTo(o2);
                }
            });

            emitter.onSuccess(uids);
        });
    }

    public static long getNowForChat() {
        return DateHelper.getCurrentTimeInTimezone("Etc/UTC") + DIFF;
    }

    public static Single<User> getUnknownUser(long userId) {
        // The unknown user is built when this method is called, not when the Single is subscribed.
        return Single.just(User.getUnknownUser(userId));
    }

    public static String getWithPrefix(String uid) {
        return TextUtilsFrame.join("", "asmrocks", uid);
    }

    public static void locationShow() {
    }

    /**
     * DIFF is always updated, but an UpdateChatUIEvent is posted only when the new offset moves
     * more than THRESHOLD from the last announced one. For example, with LAST_DIFF 0, a diff of
     * 150 gives a gap of 150, which is over 110, so the event is posted and LAST_DIFF becomes 150.
     * A later diff of 200 gives a gap of 50, so no event is posted.
     */
    private static synchronized void setTimeIsValid(long diff) {
        isTimeValid = true;
        DIFF = diff;

        long diffDifference = Math.abs(LAST_DIFF - diff);
        Logger.debug(TAG, "setTimeIsValid() called" + " DIFF: " + DIFF + " threshold: " + diffDifference);
        if (diffDifference > THRESHOLD) {
            LAST_DIFF = DIFF;
            BasePresenterImpl.getEventBusManager().post(new UpdateChatUIEvent());
        }
    }

    /**
     * Clears only the valid flag; DIFF keeps its last value until the next successful correction.
     */
    public static synchronized void setTimeNotValid() {
        Logger.debug(TAG, "setTimeNotValid() called");
        isTimeValid = false;
    }
}
