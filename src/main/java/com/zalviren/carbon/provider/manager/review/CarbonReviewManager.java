package com.zalviren.carbon.provider.manager.review;

import android.content.DialogInterface;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.ItemExchange;
import com.zalviren.carbon.model.entity.Post;
import com.zalviren.carbon.model.entity.SessionExchange;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.drarerex.frame.provider.builder.AlertDialogBuilder;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.manager.DialogManager;
import com.drarerex.frame.provider.manager.FrameReviewManager;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.provider.widget.dialog.ActionItem;

import io.realm.Realm;

import java.util.List;

/**
 * This sub-class will decide if prompting the user to give a review is viable.
 * It will also remember the user's feedback if provided and necessary trigger data
 * <p>
 * Parent of this sub-class will inquire viability of prompting review from
 * this manager prior to displaying it
 */
public class CarbonReviewManager extends FrameReviewManager {

  private static final String TAG = "CarbonReviewManager";
  public static final float FULL_START_RATING = 5.0f;

  private static final int MIN_MY_AGENDA_SESSION_COUNT = 5;
  private static final int MIN_POST_COUNT = 2;
  private static final int MIN_FULL_STAR_RATING_COUNT = 1;
  private static final int MAX_CONVERSATION_COUNT = 1;
  private static final int MIN_LOGIN_COUNT = 10;
  private static final int MIN_PROMPT_LOGIN_COUNT = 40;
  private static final int MAX_CRASH_COUNT = 1;


  private static CarbonReviewManager instance;

  /**
   * Identifier of the last event that has been submitted a review
   */
  private long eventId = -1;
  private long submitTime;


  /**
   * Indicates if the user's response and feedback will be sent
   */
  private boolean willBeSent;
  /**
   * Indicates if the user responded
   */
  private boolean response;
  /**
   * Feedback given by the user
   */
  private String feedback;
  /**
   * Indicates which trigger starts the feedback survey
   */
  private String triggerType;


  /**
   * Count to store how many crash has ever happened to app
   * New test cases must have a max cap to avoid overflowing crash counter
   */
  private int crashCount;
  /**
   * Count to store how many times user has opened intercom chat dialog
   * New test cases must have a max cap to avoid overflowing counter
   */
  private int intercomDialogCount;
  /**
   * Count to store how many times user has logged into the app
   * New test cases must have a max cap to avoid overflowing counter
   */
  private int loginCount;
  /**
   * Count to store how many times user has posted a text and/or image
   * New test cases must have a max cap to avoid overflowing counter
   */
  private int postCount;
  /**
   * Count how many 5 star rating reviews user has submitted
   * New test cases must have a max cap to avoid overflowing counter
   */
  private int fullStarRatingCount;


  // ==============================================================================================
  // CONSTRUCTION
  // ==============================================================================================

  public static synchronized CarbonReviewManager getInstance() {
    if (instance == null) {
      // Restores the previously stored instance if one exists. Otherwise a new one is created and
      // stored, so later lookups find it.
      CarbonReviewManager frameReviewManager =
          getReviewManagerInstance(CarbonReviewManager.class);
      if (frameReviewManager != null) {
        instance = frameReviewManager;
      } else {
        instance = new CarbonReviewManager();
        instance.storeReviewHolderInstance(instance);
      }
    }
    return instance;
  }


  // ==============================================================================================
  // HELPER
  // ==============================================================================================

  /**
   * Sets all in-memory variables to their default state
   */
  @Override
  protected void doAfterClearInstance() {
    crashCount = 0;
    intercomDialogCount = 0;
    loginCount = 0;
    postCount = 0;
    fullStarRatingCount = 0;
    // -1 marks that no event has submitted a review yet.
    eventId = -1;
    submitTime = 0;
    willBeSent = false;
    response = false;
    feedback = "";
    triggerType = "";
  }


  /**
   * Tests if no crash has happened ever since the app has been installed
   */
  private synchronized boolean isCrashMatches() {
    return crashCount < MAX_CRASH_COUNT;
  }


  /**
   * Tests if the user has never opened intercom chat dialog since the app has been installed
   */
  private synchronized boolean isIntercomMatches() {
    return intercomDialogCount < MAX_CONVERSATION_COUNT;
  }


  /**
   * Tests if the minimum login count has been reached since the app has been installed
   */
  private synchronized boolean isLoginMatchesForPrerequisite() {
    return loginCount >= MIN_LOGIN_COUNT;
  }


  /**
   * Tests if maximum prompt login has been reached
   */
  private synchronized boolean isLoginMatchesForTrigger() {
    return loginCount >= MIN_PROMPT_LOGIN_COUNT;
  }

  private boolean isAttendanceMatches() {

    // A Realm instance is opened per call and closed in finally. Only the result size is used
    // after the query.
    Realm realm = Realm.getDefaultInstance();

    try {

      List<SessionExchange> exchanges = RealmInteractorImpl
          .copyArrayListProperties(realm,
              realm.where(SessionExchange.class).equalTo("isAttending", true).findAll());

      // At least 5 sessions marked as attending satisfy the agenda trigger.
      return exchanges.size() >= MIN_MY_AGENDA_SESSION_COUNT;

    } finally {
      if (realm != null) {
        realm.close();
      }
    }
  }


  /**
   * Tests if the minimum post count has been reached
   */
  private boolean isPostMatches() {

    if (this.postCount >= MIN_POST_COUNT) {
      return true;
    }

    Realm realm = Realm.getDefaultInstance();

    try {

      User user = SessionManager.getCurrentUser();

      List<Attendee> attendees = RealmInteractorImpl
          .copyArrayListProperties(realm, realm.where(Attendee.class)
              .equalTo("user.id", user.getId()).findAll());

      // With no attendee records there can be no posts. Returning here also keeps the in() query
      // below from running with an empty id array.
      if (!ListUtils.isNotEmpty(attendees)) {
        return false;
      }

      // Boxed Long[] because Realm's in() filter takes an array of the field's type.
      Long[] attendeeIds = new Long[attendees.size()];

      for (int i = 0; i < attendeeIds.length; i++) {
        attendeeIds[i] = attendees.get(i).getId();
      }

      List<Post> posts = RealmInteractorImpl
          .copyArrayListProperties(realm,
              realm.where(Post.class).in("attendeeId", attendeeIds).findAll());

      // Overwrites the counter with the queried total, which is not clamped here. For example, 5
      // posts store 5, above the cap of 2 that increasePostCount() keeps.
      this.postCount = posts.size();

      storeReviewHolderInstance(this);

      return postCount >= MIN_POST_COUNT;

    } finally {
      if (realm != null) {
        realm.close();
      }
    }
  }


  /**
   * Tests if the minimum full star rating count has been reached, checking session exchanges
   * first and item exchanges second
   */
  private boolean isFullStarRatingMatches() {

    if (fullStarRatingCount >= MIN_FULL_STAR_RATING_COUNT) {
      return true;
    }

    Realm realm = Realm.getDefaultInstance();

    try {

      // Matches the float 5.0 exactly. Other ratings never count here.
      List<SessionExchange> exchangeList = RealmInteractorImpl
          .copyArrayListProperties(realm,
              realm.where(SessionExchange.class)
                  .equalTo("rating", FULL_START_RATING).findAll());


      // Session exchanges are checked first. Item exchanges are queried only when no session has a
      // 5.0 rating, and the count comes from one list alone, never a sum of both.
      if (ListUtils.isNotEmpty(exchangeList)) {
        fullStarRatingCount = exchangeList.size();
      } else {

        List<ItemExchange> exchangeList1 = RealmInteractorImpl
            .copyArrayListProperties(realm,
                realm.where(ItemExchange.class)
                    .equalTo("rating", FULL_START_RATING).findAll());

        if (ListUtils.isNotEmpty(exchangeList1)) {
          fullStarRatingCount = exchangeList1.size();
        } else {
          return false;
        }
      }

      return true;

    } finally {
      if (realm != null) {
        realm.close();
      }
    }
  }


  /**
   * Updates the trigger type for determining what type of event has triggered feedback prompt
   */
  private synchronized void setTriggerType(String triggerType) {
    this.triggerType = triggerType;
    // Persisted immediately, so the chosen trigger outlives this in-memory instance.
    storeReviewHolderInstance(this);
  }


  // ==============================================================================================
  // UPDATE
  // ==============================================================================================

  /**
   * Tracks how many times app has crashes ever since it has been installed
   * <p>
   * In memory is locked to one single crash
   */
  public synchronized void increaseCrashCount() {
    // Pre-increment then clamp, so the counter never passes MAX_CRASH_COUNT and cannot overflow.
    // From 0 it becomes 1, and from 1 it becomes min(2, 1) = 1. After one crash, isCrashMatches()
    // stays false until the instance is cleared.
    this.crashCount = Math.min(++this.crashCount, MAX_CRASH_COUNT);
    storeReviewHolderInstance(this);
  }


  /**
   * Tracks how many times user has opened intercom chat dialog ever since the app has been installed
   * <p>
   * In memory is locked to one single conversation
   */
  public synchronized void increaseIntercomDialogCount() {
    // Clamped to 1. A single opened conversation permanently fails isIntercomMatches() until the
    // instance is cleared.
    this.intercomDialogCount = Math.min(++this.intercomDialogCount, MAX_CONVERSATION_COUNT);
    storeReviewHolderInstance(this);
  }


  /**
   * Tracks how many times user has tried to login ever since the app has been installed
   * <p>
   * In memory is locked to maximum prompt login count
   */
  public synchronized void increaseLoginCount() {
    // The cap equals MIN_PROMPT_LOGIN_COUNT (40). Both login thresholds (10 and 40) stay
    // reachable, and the counter stops growing once the higher one is met.
    this.loginCount = Math.min(++this.loginCount, MIN_PROMPT_LOGIN_COUNT);
    storeReviewHolderInstance(this);
  }


  /**
   * Tracks how many times a user has posted something ever since the app has been installed
   * <p>
   * In memory is locked to minimum post count
   */
  public synchronized void increasePostCount() {
    // The cap equals MIN_POST_COUNT, so once it is reached isPostMatches() returns early without
    // querying Realm.
    this.postCount = Math.min(++this.postCount, MIN_POST_COUNT);
    storeReviewHolderInstance(this);
  }


  /**
   * Tracks how many times user has left a five star rating review given an event
   * <p>
   * In memory is locked to minimum full start rating count
   */
  public synchronized void increaseFullStarRatingCount() {
    // The cap equals MIN_FULL_STAR_RATING_COUNT, so one five-star review is enough for
    // isFullStarRatingMatches() to return early.
    this.fullStarRatingCount = Math.min(++this.fullStarRatingCount, MIN_FULL_STAR_RATING_COUNT);
    storeReviewHolderInstance(this);
  }


  /**
   * Persists identifier of the last event that has been submitted a review
   */
  public void setEventId(long eventId) {
    this.eventId = eventId;
    storeReviewHolderInstance(this);
  }


  /**
   * Marks the user's response and feedback as to be sent
   */
  public void setWillBeSent(boolean response, String feedback) {
    // Always sets the flag to true. The response and feedback are stored together with it.
    this.willBeSent = true;
    this.response = response;
    this.feedback = feedback;
    storeReviewHolderInstance(this);
  }


  /**
   * Marks the user's response and feedback as NOT to be sent
   */
  public void setWillNotSent() {
    // Only the flag is cleared. The last response and feedback stay stored.
    this.willBeSent = false;
    storeReviewHolderInstance(this);
  }


  /**
   * Persists the submit time
   */
  public void setSubmitTime(long promptTime) {
    this.submitTime = promptTime;
    storeReviewHolderInstance(this);
  }


  // ==============================================================================================
  // PROVIDER
  // ==============================================================================================


  public long getEventId() {
    return eventId;
  }


  public boolean willBeSent() {
    return willBeSent;
  }


  public boolean getResponse() {
    return response;
  }


  public String getFeedback() {
    return feedback;
  }


  public synchronized String getTriggerType() {
    return triggerType;
  }


  public long getSubmitTime() {
    return submitTime;
  }


  // ==============================================================================================
  // REQUESTER
  // ==============================================================================================

  /**
   * Checks all the conditions of review prompt and returns true if they all pass
   */
  @Override
  public synchronized boolean willShowPromptSync() {

    if (isAlreadyShown()) {
      return false;
    }

    // These prerequisites must all hold before any trigger is checked: no recorded crash, at least
    // 10 logins, and no intercom dialog opened.
    boolean result = isCrashMatches() &&
        isLoginMatchesForPrerequisite() &&
        isIntercomMatches();

    if (!result) {
      return false;
    }

    // Triggers are tried in this order and the first match wins. Its name becomes the stored
    // trigger type, and the later checks, with their Realm queries, are never run. Reordering
    // changes which trigger is recorded.
    if (isAttendanceMatches()) {
      setTriggerType("agenda");
    } else if (isPostMatches()) {
      setTriggerType("post");
    } else if (isFullStarRatingMatches()) {
      setTriggerType("rating");
    } else if (isLoginMatchesForTrigger()) {
      setTriggerType("login");
    } else {
      result = false;
    }

    return result;
  }


  /**
   * Shows the prompt dialog and returns user's response via the positive and negative clicks
   */
  public void showAppReviewPrompt(final DialogManager dialogManager, final OnAsyncSetter<Void>
      onPositiveSetter, final OnAsyncSetter<String> onNegativeSetter) {

    Logger.debug(TAG, "showAppReviewPrompt() called with: dialogManager = [" + dialogManager + "],"
        + " onPositiveSetter = [" + onPositiveSetter + "], "
        + "onNegativeSetter = [" + onNegativeSetter + "]");

    if (dialogManager == null) {
      Logger.debug(TAG, "showAppReviewPrompt: dialogManager is null");
      return;
    }

    // Marked as shown before any button is clicked, so willShowPromptSync() returns false from
    // here on whatever the user answers. The null check above returns before this, so a call
    // without a dialog manager does not use up the prompt.
    setAlreadyShown(true);

    // Build dialog
    AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder();
    alertDialogBuilder.setTitle(0);
    alertDialogBuilder.setMessage(R.string.prompt_message);
    // Not cancelable, so the dialog can only close through yes or no and one of the callbacks
    // always runs.
    alertDialogBuilder.setCancelable(false);
    alertDialogBuilder.setPositiveText(R.string.yes);
    alertDialogBuilder.setPositiveTextColor(R.color.color_accent);
    alertDialogBuilder.setOnPositiveClickListener(new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        Logger.debug(TAG, "onPositiveClickListener() called with: dialog = ["
            + dialog + "], which = [" + which + "]");
        onPositiveSetter.onVoid();
      }
    });
    alertDialogBuilder.setNegativeText(R.string.no);
    alertDialogBuilder.setNegativeTextColor(R.color.light_grey);
    alertDialogBuilder.setOnNegativeClickListener(new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {

        Logger.debug(TAG, "onNegativeClickListener() called with: dialog = ["
            + dialog + "], which = [" + which + "]");

        // Feedback dialog with a text input
        AlertDialogBuilder feedbackDialogBuilder = new AlertDialogBuilder();
        feedbackDialogBuilder.setTitle(R.string.feedback_title);
        feedbackDialogBuilder.setMessage(R.string.feedback_message);
        feedbackDialogBuilder.setCancelable(false);
        feedbackDialogBuilder.setEditTextEnabled(true);
        feedbackDialogBuilder.setEditTextRequired(false);
        feedbackDialogBuilder.setPositiveText(R.string.submit);
        feedbackDialogBuilder.setPositiveTextColor(R.color.color_accent);
        feedbackDialogBuilder.setOnEditTextInputPostListener(
            new ActionItem.OnEditTextInputPostListener() {
              @Override
              public void OnEditTextInputPost(String input) {

                Logger.debug(TAG, "OnEditTextInputPost() called with: input = [" + input + "]");

                // Input that isNotEmpty rejects is passed on as "", so the callback gets an empty
                // string instead of that value.
                onNegativeSetter.onStringResult(!TextUtilsFrame.isNotEmpty(input)
                    ? "" : input);
              }
            });
        feedbackDialogBuilder.setNegativeText(R.string.cancel);
        feedbackDialogBuilder.setNegativeTextColor(R.color.light_grey);
        feedbackDialogBuilder.setOnNegativeClickListener(new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            Logger.debug(TAG, "onNegativeClickListener() called with: dialog = ["
                + dialog + "], which = [" + which + "]");

            // Cancelling the feedback dialog reports "", the same as submitting it empty, so the
            // caller cannot tell the two apart.
            onNegativeSetter.onStringResult("");
          }
        });

        // The feedback dialog is only ever shown after the user answers no to the first prompt.
        dialogManager.showDialog(feedbackDialogBuilder);
      }
    });

    dialogManager.showDialog(alertDialogBuilder);
  }
}
