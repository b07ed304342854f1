/*
 * Builds the screen for writing a wall post for an event, with the signed-in user's avatar, a
 * caption field and an optional photo. The fragment asks its presenter to take or pick a photo,
 * and the presenter later calls setPhotoUrl with the hosted URL. The send menu action checks that
 * there is a caption or a photo, then passes eventId, componentId, caption and photoUrl to the
 * presenter. Its Dagger graph hangs off a wall list subcomponent, which is either handed in
 * through the Builder or made lazily from the event landing subcomponent. eventId and componentId
 * are registered in willSaveVariables so they come back after state is restored.
 */
package com.zalviren.carbon.view.home.pages.events.wall.create;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.wall.WallListModule;
import com.zalviren.carbon.dagger.controller.home.wall.WallListSubComponent;
import com.zalviren.carbon.dagger.controller.home.wall.create.PostCreateModule;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment;
import com.bumptech.glide.request.RequestOptions;
import com.drarerex.frame.model.VariableHolder;
import com.drarerex.frame.provider.builder.BottomSheetBuilder;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.manager.GlideProvider;
import com.drarerex.frame.provider.utils.KeyboardUtils;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import java.util.List;

import javax.inject.Inject;

public class PostCreateToolbarFragment extends BaseToolbarFragment<PostCreateToolbarView, PostCreateToolbarPresenter>
        implements PostCreateToolbarView {

    @Inject
    protected PostCreateToolbarPresenter presenter;

    @BindView(R.id.multiStateFrameLayout_post_create)
    protected MultiStateFrameLayout multiStateFrameLayout;

    @BindView(R.id.image_avatar)
    protected ImageView imageAvatar;

    @BindView(R.id.edit_post_caption)
    protected EditText editCaptionInput;

    @BindView(R.id.image_post)
    protected ImageView imagePost;

    @BindView(R.id.image_remove)
    protected ImageView imageRemove;

    private WallListSubComponent wallListSubComponent;
    private long eventId;
    private long componentId;

    /**
     * Read once, when the fragment object is constructed; onViewCreated uses this field for the
     * avatar.
     */
    private User user = SessionManager.getCurrentUser();

    /**
     * An empty string means no photo is attached; setPhotoUrl keeps this field in step with the
     * preview, and the send action reads it.
     */
    private String photoUrl = "";

    /*-----------------------*/
    /* Runtime configuration */
    /*-----------------------*/

    @Override
    protected PostCreateToolbarPresenter initPresenter() {
        return presenter;
    }

    @Override
    protected PostCreateToolbarView initBaseView() {
        return this;
    }

    @Override
    protected void initDagger() {
        // Injects the presenter field through a PostCreate subcomponent made from the wall list
        // subcomponent; initPresenter returns that field, so it is null until this runs.
        super.initDagger();

        getWallListSubComponent()
                .createPostCreateSubComponent(new PostCreateModule())
                .inject(this);
    }

    /**
     * Reuses a subcomponent passed through the Builder; only when none was given does it build one
     * from EventLandingFragment's static subcomponent, and it caches that one for later calls.
     */
    private WallListSubComponent getWallListSubComponent() {
        if (wallListSubComponent == null) {
            wallListSubComponent = EventLandingFragment.getEventLandingSubComponent()
                    .createWallListSubComponent(new WallListModule());
        }
        return wallListSubComponent;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_post_create;
    }

    @Override
    protected String initToolbarTitle() {
        return ResourceHelper.getString(R.string.wall_post_create_title);
    }

    @Override
    protected int initToolbarMenuResId() {
        return R.menu.menu_post_create;
    }

    @Override
    protected int initNavigationIconRes() {
        return R.drawable.ic_arrow_back;
    }

    @Override
    protected MultiStateFrameLayout initMultiStateLayout() {
        return multiStateFrameLayout;
    }

    @Override
    public void onNavigationClick() {
        super.onNavigationClick();
        activityBackPress();
    }

    @Override
    public void onDestroyView() {
        // Hides the soft keyboard while the base activity is still reachable, before the base
        // class tears down the view.
        KeyboardUtils.hideKeyboard(getBaseActivity());
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loads the avatar circle-cropped, and shows the avatar placeholder while it loads.
        GlideProvider.loadImage(getBaseActivity(), user.getPictureUrl(), imageAvatar,
                RequestOptions.circleCropTransform(),
                RequestOptions.placeholderOf(R.drawable.ic_placeholder_avatar));

        // This local shadows the field and re-reads the session, so the hint uses the current
        // user.
        User user = SessionManager.getCurrentUser();

        // The hint is filled with the first name only when a user is signed in; otherwise the
        // layout's own hint stays.
        if (user != null)
            editCaptionInput.setHint(ResourceHelper.getFormattedString(R.string.what_is_on_your_mind, user.getFirstName()));
    }

    /*----------------*/
    /* view callback */
    /*--------------*/
    @Override
    public void setPhotoUrl(String photoUrl) {
        // Stores the URL before touching the UI, so a later send uses the value that matches the
        // preview.
        this.photoUrl = photoUrl;
        // When isUsing accepts the URL, the photo loads into the preview and the remove button
        // appears; removePhoto passes "", which takes the else branch, hides the remove button and
        // puts back the camera icon.
        if (TextUtilsFrame.isUsing(photoUrl)) {
            GlideProvider.loadImage(getBaseActivity(), photoUrl, imagePost,
                    RequestOptions.placeholderOf(R.drawable.ic_camera_add));
            imageRemove.setVisibility(View.VISIBLE);
        } else {
            imageRemove.setVisibility(View.GONE);
            imagePost.setImageResource(R.drawable.ic_camera_add);
        }
    }

    /*---------------*/
    /* view actions */
    /*-------------*/

    @OnClick(R.id.image_post)
    protected void onImagePostClick() {
        Logger.log(TAG, "onImagePostClick() called");

        // Closes the keyboard so the bottom sheet is not covered by it.
        KeyboardUtils.hideKeyboard(getBaseActivity());

        // Each item is set up with setText, an optional colour and a listener, and addItem then
        // commits it, so the sheet lists camera, library and a red cancel in that order.
        BottomSheetBuilder builder = new BottomSheetBuilder();
        builder.setText(R.string.use_camera);
        builder.setOnClickListener(this::onTakePhotoClick);
        builder.addItem();
        builder.setText(R.string.info_choose_from_library);
        builder.setOnClickListener(this::onChooseFromLibraryClick);
        builder.addItem();
        builder.setText(R.string.cancel);
        builder.setTextColor(android.R.color.holo_red_light);
        builder.setOnClickListener(this::onCancelClick);
        builder.addItem();
        // dialogManager comes from the base fragment.
        dialogManager.showBottomSheetDialog(builder);
    }

    @OnClick(R.id.image_remove)
    protected void onImageRemoveClick() {
        Logger.log(TAG, "onImageRemoveClick() called");
        removePhoto();
    }

    private void onTakePhotoClick(View v) {
        presenter.takePhoto();
    }

    private void onChooseFromLibraryClick(View v) {
        presenter.chooseFromLibrary();
    }

    private void onCancelClick(View v) {
        Logger.log(TAG, "onClick() cancel called with: v = [" + v + "]");
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.action_send) {
            Logger.log(TAG, "onMenuItemClick: action_send has been clicked");

            String caption = editCaptionInput.getText().toString();
            // The post is refused only when both caption and photo fail isUsing; for example, a
            // caption of "Hi" with no photo is sent, and so is a photo with an empty caption.
            if (!TextUtilsFrame.isUsing(caption) && !TextUtilsFrame.isUsing(photoUrl)) {
                // Hides the keyboard so the snackbar error is not hidden behind it.
                KeyboardUtils.hideKeyboard(getBaseActivity());
                showSnackbarError(R.string.wall_post_create_error);
            } else {
                presenter.createPost(eventId, componentId, caption, photoUrl);
            }
            // The send item is consumed in both branches; other item ids go to the base class.
            return true;
        }

        return super.onMenuItemClick(item);
    }

    /**
     * Removing the photo is done by setting an empty URL, so the UI and the stored value reset
     * together.
     */
    private void removePhoto() {
        setPhotoUrl("");
    }

    /**
     * Called by Builder.build; when set, it stops getWallListSubComponent from building its own.
     */
    public void setWallListSubComponent(WallListSubComponent wallListSubComponent) {
        this.wallListSubComponent = wallListSubComponent;
    }

    /**
     * If the Builder was never given an id, Builder.build passes its default of 0.
     */
    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public void setComponentId(long componentId) {
        this.componentId = componentId;
    }

    /**
     * Each VariableHolder pairs the current value with a setter that writes the restored value
     * back. The (long) cast unboxes a Long, so the restored object must be a Long. These entries
     * come after the ones from super.
     */
    @Override
    protected List<VariableHolder> willSaveVariables() {
        List<VariableHolder> variableHolders = super.willSaveVariables();
        variableHolders.add(new VariableHolder(eventId, new OnAsyncSetter<Object>() {
            @Override
            public void onObjectResult(Object object) {
                eventId = (long) object;
            }
        }));
        variableHolders.add(new VariableHolder(componentId, new OnAsyncSetter<Object>() {
            @Override
            public void onObjectResult(Object object) {
                componentId = (long) object;
            }
        }));
        return variableHolders;
    }

    /**
     * Gathers the fragment's arguments; build lets CoreBuilder create the instance from initClass,
     * then copies the subcomponent and both ids onto it through the setters.
     */
    public static class Builder extends BaseFragment.CoreBuilder<Builder, PostCreateToolbarFragment> {
        private WallListSubComponent wallListSubComponent;
        private long eventId;
        private long componentId;

        public Builder wallListSubComponent(WallListSubComponent wallListSubComponent) {
            this.wallListSubComponent = wallListSubComponent;
            return this;
        }

        public Builder componentId(long componentId) {
            this.componentId = componentId;
            return this;
        }

        public Builder eventId(long eventId) {
            this.eventId = eventId;
            return this;
        }

        @Override
        public PostCreateToolbarFragment build() {
            PostCreateToolbarFragment fragment = super.build();
            fragment.setWallListSubComponent(wallListSubComponent);
            fragment.setEventId(eventId);
            fragment.setComponentId(componentId);
            return fragment;
        }

        @Override
        protected Class<PostCreateToolbarFragment> initClass() {
            return PostCreateToolbarFragment.class;
        }
    }
}
