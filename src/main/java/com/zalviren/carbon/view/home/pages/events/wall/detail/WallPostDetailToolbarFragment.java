/*
 * Shows one event-wall post in full: the poster's avatar, name, title and company, the caption, an
 * optional image, a like and comment footer, and an embedded comment list with an input for adding
 * a comment. The Builder hands in the post, its id, the event id, the timezone and optionally a
 * wall list subcomponent. onViewCreated either renders that post straight away or asks the
 * presenter to fetch it by id. Rendering goes through setupPostDetail and updatePostDetail, which
 * are view-interface methods the presenter can also call. A Realm opened in onViewCreated and
 * closed in onDestroyView is used while rendering to resolve attendees for the poster and for the
 * comments. Clicks on like, comment, more, avatar and the liker line go back to the presenter or
 * open child fragments and dialogs.
 */
package com.zalviren.carbon.view.home.pages.events.wall.detail;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.wall.WallListModule;
import com.zalviren.carbon.dagger.controller.home.wall.WallListSubComponent;
import com.zalviren.carbon.dagger.controller.home.wall.detail.WallPostDetailModule;
import com.zalviren.carbon.dagger.controller.home.wall.detail.WallPostDetailSubComponent;
import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.AttendeeItem;
import com.zalviren.carbon.model.entity.Comment;
import com.zalviren.carbon.model.entity.Post;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.provider.helper.ChatHelper;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.home.pages.events.attendee.dialog.UserDialogFragment;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment;
import com.zalviren.carbon.view.home.pages.events.wall.comment.CommentListFragment;
import com.zalviren.carbon.view.home.pages.events.wall.likerlist.LikerListToolbarFragment;
import com.bumptech.glide.request.RequestOptions;
import com.drarerex.frame.model.VariableHolder;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.builder.BottomSheetBuilder;
import com.drarerex.frame.provider.helper.BreadcrumbHelper;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.manager.GlideProvider;
import com.drarerex.frame.provider.utils.DateHelper;
import com.drarerex.frame.provider.utils.KeyboardUtils;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment;
import com.drarerex.frame.view.helper.ImageZoomActivity;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class WallPostDetailToolbarFragment
        extends BaseToolbarFragment<WallPostDetailView, WallPostDetailPresenter>
        implements WallPostDetailView {

    //region Inject
    @Inject protected CarbonTelemetryListener telemetry;
    /**
     * Filled by initDagger through the post detail subcomponent. initPresenter returns this field,
     * so it holds nothing useful until injection has run.
     */
    @Inject protected WallPostDetailPresenter presenter;
    //endregion

    //region View
    @BindView(R.id.scroll_view_wall_post_detail)
    protected NestedScrollView nestedScrollView;

    @BindView(R.id.multi_state_wall_post_detail)
    protected MultiStateFrameLayout multiStateFrameLayoutPostDetail;

    @BindView(R.id.relative_wall_post_detail_poster_user)
    protected RelativeLayout relativePosterUser;
    @BindView(R.id.image_wall_post_detail_avatar)
    protected ImageView imageAvatar;
    @BindView(R.id.text_wall_post_detail_full_name)
    protected TextView textFullName;
    @BindView(R.id.text_wall_post_detail_title)
    protected TextView textTitle;
    @BindView(R.id.text_wall_post_detail_company)
    protected TextView textCompany;
    @BindView(R.id.text_wall_post_detail_date)
    protected TextView textDate;

    //region Text
    @BindView(R.id.text_wall_post_detail_caption)
    protected TextView textCaption;
    //endregion

    //region Image
    @BindView(R.id.image_wall_post_detail_post)
    protected ImageView imagePost;
    //endregion

    //region Footer/Like
    @BindView(R.id.linear_wall_post_detail_like)
    protected LinearLayout linearLike;
    @BindView(R.id.image_wall_post_detail_like)
    protected ImageView imageLike;
    @BindView(R.id.text_wall_post_detail_like)
    protected TextView textLike;
    @BindView(R.id.text_wall_post_detail_like_count)
    protected TextView textLikeCount;
    //endregion

    //region Footer/Comment
    @BindView(R.id.linear_wall_post_detail_comment)
    protected LinearLayout linearComment;
    @BindView(R.id.image_wall_post_detail_comment)
    protected ImageView imageComment;
    @BindView(R.id.text_wall_post_detail_comment)
    protected TextView textComment;
    @BindView(R.id.text_wall_post_detail_comment_count)
    protected TextView textCommentCount;
    //endregion

    //region Footer/More
    @BindView(R.id.image_wall_post_detail_more_dots)
    protected ImageView imageMoreDots;
    //endregion

    //region Likes/Comments Line
    @BindView(R.id.relative_wall_post_detail_like_line)
    protected RelativeLayout relativeLikeLine;
    @BindView(R.id.text_wall_post_detail_like_line_count)
    protected TextView textLineLikeCount;
    //endregion

    //region Comment
    @BindView(R.id.frame_wall_post_detail_comment)
    protected FrameLayout frameCommentList;
    @BindView(R.id.edit_wall_post_detail_input_comment)
    protected EditText editCommentInput;
    @BindView(R.id.text_wall_post_detail_send_comment)
    protected TextView textSendComment;
    //endregion
    //endregion

    //region Field
    protected static final int FOCUS_DELAY = 200;// ms

    /**
     * The post currently on screen. Each non-null updatePostDetail replaces it. It is not among
     * the values handed to willSaveVariables, so a fragment rebuilt from saved values starts with
     * it null and fetches by postId.
     */
    private Post post;
    /**
     * Event timezone used to read the post's creation time. It is also passed on to the liker list
     * and the comment list, so all three show times the same way.
     */
    private String timezone;
    /**
     * Session user read once in onCreate. It is compared with equals against the likers, the
     * commenters and the poster to pick active icons and to choose between delete and report.
     */
    private User user;

    /**
     * Id used for presenter.fetchPost when no post object is present. The Builder sets it from
     * post.getId(), and it is restored through willSaveVariables.
     */
    private long postId;
    private long eventId;

    /**
     * Realm kept open from onViewCreated to onDestroyView. updatePostDetail reads attendees
     * through it, so rendering has to happen inside that window.
     */
    private Realm realm;
    /**
     * Set by the Builder. When true, setupPostDetail scrolls to the comment input and raises the
     * keyboard after rendering.
     */
    private boolean focusCommentEditText;
    /**
     * Recomputed on every render from the post's comment list. It decides the back stack limit
     * reported on back press.
     */
    private boolean commentExists;

    /**
     * Created lazily unless the Builder supplies one. It is the parent for the post detail
     * subcomponent.
     */
    private WallListSubComponent wallListSubComponent;
    /**
     * Created lazily during initDagger. The same instance is handed to the liker list and the
     * comment list so they share this screen's graph.
     */
    private WallPostDetailSubComponent wallPostDetailSubComponent;
    //endregion

    //region Generate
    @Override
    protected WallPostDetailPresenter initPresenter() {
        return presenter;
    }

    @Override
    protected WallPostDetailView initBaseView() {
        return this;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_wall_post_detail;
    }

    @Override
    protected MultiStateFrameLayout initMultiStateLayout() {
        return multiStateFrameLayoutPostDetail;
    }
    //endregion

    //region Dagger
    @Override
    protected void initDagger() {
        super.initDagger();
        // Injects telemetry and presenter. The call builds the wall list subcomponent first if
        // none was supplied, then the post detail subcomponent.
        getWallPostDetailSubComponent().inject(this);
    }
    //endregion

    //region Toolbar
    @Override
    protected int initNavigationIconRes() {
        return R.drawable.ic_arrow_back;
    }

    @Override
    protected String initToolbarTitle() {
        return ResourceHelper.getString(R.string.wall_post_detail_title);
    }

    @Override
    public void onNavigationClick() {
        super.onNavigationClick();
        // Runs the base navigation handling first, then triggers the activity's back press so the
        // toolbar arrow behaves like the system back key.
        activityBackPress();
    }
    //endregion

    //region Lifecycle
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = SessionManager.getCurrentUser();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Opened before rendering because updatePostDetail and the comment loop resolve attendees
        // through this instance.
        realm = Realm.getDefaultInstance();
        // A post given by the Builder is shown at once. Otherwise only postId is known and the
        // presenter is expected to deliver the post back through the view methods.
        if (post != null) {
            setupPostDetail(post);
        } else {
            presenter.fetchPost(postId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume and also on return from a child screen, so each time the post
        // becomes visible again a post view is sent to telemetry.
        setScreenName();
    }

    @Override
    public void onResumeOnReturn() {
        super.onResumeOnReturn();
        setScreenName();
    }

    @Override
    protected List<VariableHolder> willSaveVariables() {
        // Each holder pairs a current value with a setter that writes the restored value back. For
        // example, eventId 42 is stored, and on restore the setter assigns 42 to eventId again.
        List<VariableHolder> holders = super.willSaveVariables();
        holders.add(new VariableHolder(postId, new OnAsyncSetter<Object>() {
            @Override
            public void onObjectResult(Object object) {
                // The restored object is cast straight to long, so it must come back as a Long.
                // Any other type would throw a ClassCastException here.
                postId = (long) object;
            }
        }));
        holders.add(new VariableHolder(timezone, new OnAsyncSetter<Object>() {
            @Override
            public void onObjectResult(Object object) {
                timezone = (String) object;
            }
        }));
        holders.add(new VariableHolder(eventId, new OnAsyncSetter<Object>() {
            @Override
            public void onObjectResult(Object object) {
                eventId = (long) object;
            }
        }));
        return holders;
    }

    @Override
    public int initBackStackCountLimitOnBackPress() {
        // While the post has comments, and so an embedded comment list, the limit is fixed at 1.
        // Otherwise the base class default applies.
        return commentExists ? 1 : super.initBackStackCountLimitOnBackPress();
    }

    @Override
    public void goToHome() {
        // Restarts HomeActivity with the task cleared, so the screens stacked above it are dropped
        // rather than kept on the back stack.
        new HomeActivity.Builder()
                .clearTask(true)
                .start(getBaseActivity());
    }

    @Override
    public void onDestroyView() {
        // The keyboard is hidden and the Realm closed before super tears the view down. After
        // this, attendee lookups through the field are no longer possible.
        KeyboardUtils.hideKeyboard(getBaseActivity());
        RealmInteractorImpl.closeRealmInstance(realm);
        super.onDestroyView();
    }
    //endregion

    //region Listeners
    @Override
    public void clearCommentInput() {
        // Setting empty text fires the watcher, which disables the send button until the user
        // types again.
        editCommentInput.setText("");
    }

    /**
     * Enables the send button only while the input holds text. It is re-attached on every render
     * without being added twice.
     */
    private TextWatcher commentTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            Logger.debug(TAG, "beforeTextChanged() called with: s = [" + s + "], start = [" + start + "], count = [" + count + "], after = [" + after + "]");
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Logger.debug(TAG, "onTextChanged() called with: s = [" + s + "], start = [" + start + "], before = [" + before + "], count = [" + count + "]");

            // For example, typing "a" gives length 1, so send is enabled. Deleting it gives an
            // empty sequence, so send is disabled.
            boolean hasCommentText = !TextUtils.isEmpty(s);
            textSendComment.setEnabled(hasCommentText);
        }

        @Override
        public void afterTextChanged(Editable s) {
            Logger.debug(TAG, "afterTextChanged() called with: s = [" + s + "]");
        }
    };

    @OnClick(R.id.relative_wall_post_detail_like_line)
    protected void onRelativeLikeLine() {
        Logger.debug(TAG, "onRelativeLikeLine() called");
        // Opens the liker list above this screen in the outer frame. It is passed the post's
        // component id, the post id, the timezone and the shared subcomponent, so it needs post to
        // be set.
        addFragment(
                R.id.frame_wall_post_detail_outer,
                new LikerListToolbarFragment.Builder()
                        .parentBaseContainerId(R.id.frame_wall_post_detail_outer)
                        .wallPostDetailSubComponent(wallPostDetailSubComponent)
                        .componentId(post.getComponentId())
                        .postId(post.getId())
                        .timezone(timezone)
                        .build()
        );
    }

    @OnClick(R.id.text_wall_post_detail_send_comment)
    protected void onTextSendCommentClick() {
        Logger.debug(TAG, "onTextSendCommentClick() called");
        // The button is disabled while the click is handled and the keyboard is hidden. Non-empty
        // input goes to the presenter with the event id and the post, and empty input shows an
        // error instead.
        textSendComment.setEnabled(false);
        KeyboardUtils.hideKeyboard(getBaseActivity());

        String commentInput = editCommentInput.getText().toString();
        if (TextUtilsFrame.isNotEmpty(commentInput)) {
            presenter.postComment(eventId, post, commentInput);
        } else {
            showSnackbarError(R.string.please_input_comment);
        }
        // Re-enabled whatever the outcome, including after the empty-input error.
        textSendComment.setEnabled(true);
    }
    //endregion

    //region Builder
    private WallListSubComponent getWallListSubComponent() {
        // Built from EventLandingFragment's static subcomponent only when the Builder did not
        // provide one.
        if (wallListSubComponent == null) {
            wallListSubComponent = EventLandingFragment.getEventLandingSubComponent().createWallListSubComponent(new WallListModule());
        }
        return wallListSubComponent;
    }

    private WallPostDetailSubComponent getWallPostDetailSubComponent() {
        if (wallPostDetailSubComponent == null) {
            // Built on first use, which is initDagger. Later calls return the same instance.
            wallPostDetailSubComponent = getWallListSubComponent().createWallPostDetailSubComponent(new WallPostDetailModule());
        }
        return wallPostDetailSubComponent;
    }

    /**
     * Collects the post, timezone, focus flag, event id and an optional subcomponent, then copies
     * them onto the built fragment.
     */
    public static class Builder extends BaseFragment.CoreBuilder<Builder, WallPostDetailToolbarFragment> {
        private Post post;
        private String timezone;
        private boolean isFocusCommentEditText;
        private WallListSubComponent wallListSubComponent;

        private long eventId;

        @Override
        protected Class<WallPostDetailToolbarFragment> initClass() {
            return WallPostDetailToolbarFragment.class;
        }

        public Builder post(Post post) {
            this.post = post;
            return this;
        }

        public Builder timezone(String timezone) {
            this.timezone = timezone;
            return this;
        }

        public Builder isFocusCommentEditText(boolean isFocusCommentEditText) {
            this.isFocusCommentEditText = isFocusCommentEditText;
            return this;
        }

        public Builder wallListSubComponent(WallListSubComponent wallListSubComponent) {
            this.wallListSubComponent = wallListSubComponent;
            return this;
        }

        public Builder eventId(long eventId) {
            this.eventId = eventId;
            return this;
        }

        @Override
        public WallPostDetailToolbarFragment build() {
            WallPostDetailToolbarFragment fragment = super.build();
            // A non-null subcomponent here means getWallListSubComponent can return it without
            // touching EventLandingFragment.
            fragment.setWallListSubComponent(wallListSubComponent);
            fragment.setPost(post);
            // Calls post.getId() with no null check, so build needs a non-null post.
            fragment.postId = post.getId();
            fragment.setTimezone(timezone);
            fragment.setFocusCommentEditText(isFocusCommentEditText);

            fragment.setEventId(eventId);
            return fragment;
        }
    }
    //endregion

    //region Getter/Setter/Variable
    protected void setWallListSubComponent(WallListSubComponent wallListSubComponent) {
        this.wallListSubComponent = wallListSubComponent;
    }

    @Override
    public final Post getPost() {
        return post;
    }

    protected void setPost(Post post) {
        this.post = post;
    }

    protected void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    protected void setFocusCommentEditText(boolean focusCommentEditText) {
        this.focusCommentEditText = focusCommentEditText;
    }

    protected void setEventId(long eventId) {
        this.eventId = eventId;
    }
    //endregion

    //region Utilities
    private void scrollToCommentInput() {
        // Shows the keyboard at once, then posts a task on the scroll view to run after
        // FOCUS_DELAY (200 ms). That task scrolls to the bottom, where the input sits, and shows
        // the keyboard again. Any exception from scheduling is logged as a breadcrumb rather than
        // thrown.
        KeyboardUtils.showKeyboard(getBaseActivity(), editCommentInput);
        try {
            nestedScrollView.postDelayed(
                    () -> scrollToBottomAndShowKeyboard(),
                    FOCUS_DELAY
            );
        } catch (Exception e) {
            BreadcrumbHelper.logException(TAG, "scrollToCommentInput: ", e);
        }
    }

    private void scrollToBottomAndShowKeyboard() {
        // Scrolls fully down before focusing the input. The keyboard is requested against the
        // input view itself.
        nestedScrollView.fullScroll(View.FOCUS_DOWN);
        KeyboardUtils.showKeyboard(getBaseActivity(), editCommentInput);
    }

    private void setScreenName() {
        // Nothing is tracked while the post is still being fetched.
        if (post != null) {
            telemetry.trackPostView(post);
        }
    }
    //endregion

    //region Root flag
    @Override
    public void setupPostDetail(Post post) {
        // Renders the post, then applies the one-time focus request from the Builder. Rendering
        // that goes only through updatePostDetail never moves focus.
        updatePostDetail(post);
        if (focusCommentEditText) {
            scrollToCommentInput();
        }
    }

    @Override
    public void updatePostDetail(Post post) {
        // A null post is ignored and leaves the screen as it was. Everything except the caption
        // and the text watcher depends on finding the poster attendee in the Realm. When the
        // attendee is found, the date is shown as a relative span between now and the creation
        // time read in the event timezone.
        if (post != null) {
            setPost(post);

            String postCaption = post.getCaption();
            // An empty caption hides the text view and clears it, so an earlier caption does not
            // linger when the post is re-rendered.
            if (TextUtilsFrame.isNotEmpty(postCaption)) {
                // updating
                textCaption.setText(postCaption);
                textCaption.setVisibility(View.VISIBLE);
            } else {
                // there is no caption available
                textCaption.setVisibility(View.GONE);
                textCaption.setText("");
            }

            // Resolved through the fragment's Realm. When it is null, only the avatar click is
            // cleared; names, image, footer and their listeners keep whatever the last render set.
            Attendee posterAttendee = post.getAttendee(realm);
            if (posterAttendee != null) {
                final Attendee attendee = posterAttendee;
                User postUser = attendee.getUser();

                // Loads the poster's picture cropped to a circle, with a placeholder avatar shown
                // while it loads.
                GlideProvider.loadImage(
                        imageAvatar.getContext(),
                        postUser.getPictureUrl(),
                        imageAvatar,
                        RequestOptions.circleCropTransform(),
                        new RequestOptions().placeholder(R.drawable.ic_placeholder_avatar)
                );
                // Tapping the avatar records the attendee id and opens the user dialog. The
                // dialog's item click is routed to checkAction for this attendee.
                imageAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        telemetry.trackAttendeeClick(attendee.getId());
                        new UserDialogFragment.Builder()
                                .user(attendee.getUser())
                                .attendeeId(post.getAttendeeId())
                                .itemClickListener(new BaseRecyclerAdapter.ItemClickListener<User>() {
                                    @Override
                                    public void onItemClicked(User user) {
                                        Logger.debug(TAG, "onItemClicked() called with: user = [" + user + "]");
                                        checkAction(attendee);
                                    }
                                })
                                .show();
                    }
                });
//      attendeeUser
                textFullName.setText(postUser.getFullName());

                String title = postUser.getTitle();
                // An empty title or company hides its view instead of showing a blank line.
                TextUtilsFrame.setTextOrHide(title, textTitle);

                String company = postUser.getCompany();
                TextUtilsFrame.setTextOrHide(company, textCompany);

//      region post
//          date
                textDate.setText(DateHelper.getRelativeTimeSpan(
                        DateHelper.toDate(ChatHelper.getNowForChat()),
                        DateHelper.toDateInZone(post.getCreatedAt(), timezone)));

//          postImage
                String postPictureUrl = post.getPictureUrl();
                // With an image URL, the image is loaded and shown, and a tap opens the zoom
                // screen for that same URL.
                if (TextUtilsFrame.isNotEmpty(postPictureUrl)) {
                    // updating
                    GlideProvider.loadImage(
                            imagePost.getContext(),
                            postPictureUrl,
                            imagePost,

                            new RequestOptions().placeholder(R.drawable.ic_placeholder_square)
                    );

                    imagePost.setVisibility(View.VISIBLE);
                    imagePost.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ImageZoomActivity.Builder zoomBuilder = new ImageZoomActivity.Builder();
                            zoomBuilder.imageUrl(postPictureUrl);
                            zoomBuilder.start(getBaseActivity());
                        }
                    });
                } else {
                    //there is no image available
                    imagePost.setVisibility(View.GONE);
                    // Without an image, the view is hidden, emptied and its click removed, so a
                    // re-render cannot leave a stale picture or zoom target.
                    imagePost.setImageDrawable(null);
                    imagePost.setOnClickListener(null);
                }
//      endregion

//      region footer
//          like
                textLike.setTextColor(ResourceHelper.getColor(R.color.dark_gray));
                // The like color and icon are first reset to the inactive state, then switched to
                // active only if the session user is among the likers. Re-rendering after an
                // unlike therefore shows inactive again.
                imageLike.setImageResource(R.drawable.ic_like);
                List<Attendee> likers = post.getLikers();
                if (ListUtils.isNotEmpty(likers)) {
                    int likeCount = likers.size();
                    // The count picks the plural form and is also the format argument. For
                    // example, 3 likers gives the plural entry for 3 with 3 inserted. The footer
                    // and the likes line use separate plural resources.
                    String joinedLikeCount = ResourceHelper.getQuantityString(R.plurals.wall_like_count, likeCount, likeCount);
                    textLikeCount.setText(joinedLikeCount);
                    textLikeCount.setVisibility(View.VISIBLE);

                    String joinedLineLikeCount = ResourceHelper.getQuantityString(R.plurals.wall_post_detail_like_count, likeCount, likeCount);
                    textLineLikeCount.setText(joinedLineLikeCount);
                    relativeLikeLine.setVisibility(View.VISIBLE);

                    boolean isLiked = false;
                    // Stops at the first liker whose user equals the session user. An empty list
                    // never reaches this loop.
                    for (Attendee liker : likers) {
                        User likerUser = liker.getUser();
                        if (user.equals(likerUser)) {
                            isLiked = true;
                            break;
                        }
                    }

                    if (isLiked) {
                        textLike.setTextColor(ResourceHelper.getColor(R.color.like_active));
                        imageLike.setImageResource(R.drawable.ic_like_active);
                    }
                } else {
                    // doesnt have any likers
                    textLikeCount.setVisibility(View.GONE);
                    textLikeCount.setText("");

                    relativeLikeLine.setVisibility(View.GONE);
                    textLineLikeCount.setText("");
                }
//          comment
                textComment.setTextColor(ResourceHelper.getColor(R.color.dark_gray));
                // Same reset-then-activate pattern as likes, using the comment colors and icons.
                imageComment.setImageResource(R.drawable.ic_comment);
                List<Comment> comments = post.getComments();
                // Also updates the back stack limit reported by
                // initBackStackCountLimitOnBackPress.
                commentExists = ListUtils.isNotEmpty(comments);
                if (commentExists) {
                    int postCommentCount = comments.size();
                    String joinedCommentCount = ResourceHelper.getQuantityString(R.plurals.wall_comment_count, postCommentCount, postCommentCount);
                    textCommentCount.setText(joinedCommentCount);
                    textCommentCount.setVisibility(View.VISIBLE);

                    boolean isCommented = false;
                    // Comments whose attendee cannot be resolved in the Realm are skipped rather
                    // than failing. The loop stops at the first comment by the session user.
                    for (Comment comment : comments) {
                        Attendee commentAttendee = comment.getAttendee(realm);
                        if (commentAttendee != null) {
                            User commentUser = commentAttendee.getUser();
                            if (user.equals(commentUser)) {
                                isCommented = true;
                                break;
                            }
                        }
                    }
                    if (isCommented) {
                        textComment.setTextColor(ResourceHelper.getColor(R.color.comment_active));
                        imageComment.setImageResource(R.drawable.ic_comment_active);
                    }

                    // comment list
                    frameCommentList.setVisibility(View.VISIBLE);
                    // Each render replaces the embedded comment list with a new fragment built
                    // from a copy of the comments, with animation off and marked as embedded.
                    replaceFragment(
                            R.id.frame_comment_list,
                            new CommentListFragment.Builder()
                                    .commentList(new ArrayList<>(comments))
                                    .wallPostDetailSubComponent(wallPostDetailSubComponent)
                                    .isAnimationActive(false)
                                    .isInsider(true)
                                    .timezone(timezone)
                                    .eventId(eventId)
                                    .build()
                    );
                } else {
                    // With no comments, the count is hidden and cleared, and the comment list
                    // frame is hidden.
                    textCommentCount.setVisibility(View.GONE);
                    textCommentCount.setText("");

                    //also no need for comment list
                    frameCommentList.setVisibility(View.GONE);
                }

                // Liking toggles through the presenter with the event id and the post. The view
                // only changes when a new render arrives.
                linearLike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Logger.debug(TAG, "onClick() linearLike called with: v = [" + view + "]");
                        presenter.updateLikeStatus(eventId, post);
                    }
                });
                // The comment button does not post anything. It only brings the input into view
                // with the keyboard.
                linearComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Logger.debug(TAG, "onClick() linearComment called with: v = [" + view + "]");
                        scrollToCommentInput();
                    }
                });
//      endregion

                imageMoreDots.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Logger.debug(TAG, "onClick() called with: view = [" + view + "]");

                        // Opens a separate Realm for this click, because the handler can run
                        // independently of the fragment's instance. It is closed in finally even
                        // if building the sheet throws.
                        Realm realm = Realm.getDefaultInstance();
                        try {
                            Attendee posterAttendee = post.getAttendee(realm);
                            if (posterAttendee != null) {
                                User posterUser = posterAttendee.getUser();

                                BottomSheetBuilder builder = new BottomSheetBuilder();
                                // The poster sees a delete option and anyone else sees a report
                                // option. Both go to the presenter with the event id and the post.
                                if (user.equals(posterUser)) {
                                    builder.setItemTextRes(R.string.delete_post);
                                    builder.setItemClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            presenter.deletePost(eventId, post);
                                        }
                                    });
                                } else {
                                    builder.setItemTextRes(R.string.report_post);
                                    builder.setItemClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            presenter.reportPost(eventId, post);
                                        }
                                    });
                                }
                                // Each addItem commits the text and listener set just before it,
                                // so the sheet has two items: the action, then Cancel in red.
                                builder.addItem();
                                builder.setItemTextRes(R.string.cancel);
                                builder.setItemTextColor(android.R.color.holo_red_light);
                                builder.setItemClickListener(cancelView -> {
                                    onCancel(cancelView);
                                });
                                builder.addItem();
                                dialogManager.showBottomSheetDialog(builder);
                            }
                        } finally {
                            // Closing here keeps the click's Realm from staying open after the
                            // sheet is shown.
                            if (realm != null) realm.close();
                        }

                    }

                    private void onCancel(View view) {
                        Logger.debug(TAG, "onClick() cancel called with: v = [" + view + "]");
                    }
                });
            } else {
                //hiding onclick-listeners
                imageAvatar.setOnClickListener(null);
            }

            // Removing before adding keeps exactly one watcher attached, however many times the
            // post is re-rendered.
            editCommentInput.removeTextChangedListener(commentTextWatcher);
            editCommentInput.addTextChangedListener(commentTextWatcher);
        }
    }

    /**
     * Chooses the connection action for an attendee picked in the user dialog, hiding the keyboard
     * first. It reads the current session user again rather than using the field.
     */
    private void checkAction(AttendeeItem attendee) {
        Logger.debug(TAG, "checkAction() called with: attendee = [" + attendee + "]");
        KeyboardUtils.hideKeyboard(getBaseActivity());
        User user = SessionManager.getCurrentUser();
        User attendeeUser = attendee.getUser();
        // The session user gets their own profile in edit mode. A friend is disconnected. A
        // pending request sent by the session user is cancelled through removeConnection. Every
        // other case, including a pending request from the other side, calls addConnection.
        if (user.equals(attendeeUser)) {
            presenter.openMeWithEdit();
        } else {
            //region Friend - Pending
            if (attendee.isFriend()) {
//                    region disconnect
                presenter.removeConnection(attendeeUser.getId());
//                    endregion
            } else if (attendee.isPending() && attendee.isSourceMyself()) {
//                                    region cancel
                presenter.removeConnection(attendeeUser.getId());
//                                    endregion
            } else {
//                                    region connect
                presenter.addConnection(attendeeUser.getId());
//                                    endregion
            }
            //endregion
        }
    }
    //endregion

}
