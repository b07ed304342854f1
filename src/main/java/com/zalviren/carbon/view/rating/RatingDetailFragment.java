/*
 * Screen where the user sets stars, ticks the anonymity box, writes a review and sends them
 * through the presenter. initDagger injects the presenter before initPresenter hands it to the
 * base class. onViewCreated wires the send button and asks the presenter to load the target named
 * by sessionId and itemId. The presenter answers through setupView, which fills in the title and
 * shows only the controls the target's component allows, and through onRatingSent, which closes
 * the activity. The ids arrive through the Builder and are added to the saved variables.
 */
package com.zalviren.carbon.view.rating;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.rating.RatingModule;
import com.zalviren.carbon.view.home.HomeActivity;
import com.drarerex.frame.model.VariableHolder;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.utils.KeyboardUtils;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import java.util.List;

import javax.inject.Inject;

/**
 * Rates a session or an item: stars, optionally anonymously, and a review where the component
 * takes reviews. Sending closes the screen.
 */
public class RatingDetailFragment extends BaseToolbarFragment<RatingDetailFragmentView, RatingDetailFragmentPresenter>
        implements RatingDetailFragmentView {

    @BindView(R.id.multi_state_frame_layout_rating)
    protected MultiStateFrameLayout multiStateFrameLayout;

    @BindView(R.id.text_rating_title)
    protected TextView textRatingTitle;

    @BindView(R.id.rating_bar_detail)
    protected RatingBar ratingBar;

    @BindView(R.id.check_rate_anonymously)
    protected CheckBox checkRateAnonymously;

    @BindView(R.id.edit_rating_review)
    protected EditText editRatingReview;

    @BindView(R.id.button_send_rating)
    protected Button buttonSendRating;

    @Inject
    protected RatingDetailFragmentPresenter presenter;

    private long sessionId = -1;
    private long itemId = -1;

    @Override
    protected void initDagger() {
        super.initDagger();
        // The rating subcomponent is reached through HomeActivity's static component and fills the
        // @Inject presenter field. initPresenter returns that field, so injection has to happen
        // first.
        HomeActivity.getHomeControllerComponent()
                .createRatingDetailSubComponent(new RatingModule())
                .inject(this);
    }

    @Override
    protected RatingDetailFragmentPresenter initPresenter() {
        return presenter;
    }

    @Override
    protected RatingDetailFragmentView initBaseView() {
        return this;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_rating_detail;
    }

    @Override
    protected MultiStateFrameLayout initMultiStateLayout() {
        return multiStateFrameLayout;
    }

    @Override
    protected String initToolbarTitle() {
        return ResourceHelper.getString(R.string.rating_detail_title);
    }

    @Override
    protected int initNavigationIconRes() {
        return R.drawable.ic_arrow_back;
    }

    @Override
    public void onNavigationClick() {
        super.onNavigationClick();
        // Pressing back in the toolbar closes the hosting activity, not just this fragment.
        finishActivity();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        buttonSendRating.setOnClickListener(v -> {
            // Zero stars blocks sending and shows a snackbar; any positive rating goes through.
            if (ratingBar.getRating() <= 0) {
                showSnackbarError(R.string.rating_detail_no_stars);
                return;
            }
            KeyboardUtils.hideKeyboard(getBaseActivity());
            // The review text is sent even when its field is hidden. The presenter drops it unless
            // the component takes reviews.
            presenter.sendRating(ratingBar.getRating(), checkRateAnonymously.isChecked(),
                    editRatingReview.getText().toString());
        });
        // This runs on every view creation, so a recreated view reloads the target. When both ids
        // are -1, the presenter goes to its error state.
        presenter.fetchRatingTarget(sessionId, itemId);
    }

    @Override
    public void setupView(String title, boolean isAnonymousEnabled, boolean isReviewEnabled) {
        textRatingTitle.setText(title);
        // GONE rather than INVISIBLE, so hidden controls take no room in the layout.
        checkRateAnonymously.setVisibility(isAnonymousEnabled ? View.VISIBLE : View.GONE);
        editRatingReview.setVisibility(isReviewEnabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRatingSent() {
        showToast(R.string.rating_detail_sent);
        finishActivity();
    }

    @Override
    protected List<VariableHolder> willSaveVariables() {
        List<VariableHolder> list = super.willSaveVariables();
        list.add(new VariableHolder(sessionId, new OnAsyncSetter<Object>() {
            @Override
            public void onObjectResult(Object s) {
                sessionId = (long) s;
            }
        }));
        list.add(new VariableHolder(itemId, new OnAsyncSetter<Object>() {
            @Override
            public void onObjectResult(Object s) {
                itemId = (long) s;
            }
        }));
        return list;
    }

    public static class Builder extends BaseFragment.CoreBuilder<Builder, RatingDetailFragment> {
        private long sessionId = -1;
        private long itemId = -1;

        @Override
        protected Class<RatingDetailFragment> initClass() {
            return RatingDetailFragment.class;
        }

        public Builder sessionId(long sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public Builder itemId(long itemId) {
            this.itemId = itemId;
            return this;
        }

        @Override
        public RatingDetailFragment build() {
            // The ids are written straight onto the built instance's fields rather than into its
            // arguments. willSaveVariables is where they are handed on for saving.
            RatingDetailFragment fragment = super.build();
            fragment.sessionId = sessionId;
            fragment.itemId = itemId;
            return fragment;
        }
    }
}
