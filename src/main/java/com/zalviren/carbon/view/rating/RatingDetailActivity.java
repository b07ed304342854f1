/*
 * Opens the rating screen for a session or an item inside a single frame. The Builder writes both
 * ids into the intent under the keys that initExtras reads, with -1 meaning absent.
 * onActivityCreated then hands both ids to a RatingDetailFragment. Both ids are also added to the
 * saved variables, each with a setter that writes a restored value back.
 */
package com.zalviren.carbon.view.rating;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalviren.carbon.R;
import com.drarerex.frame.model.VariableHolder;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.activity.BaseActivity;
import com.drarerex.frame.view.activity.BaseActivityPresenter;
import com.drarerex.frame.view.activity.BaseActivityView;
import com.drarerex.frame.view.activity.SimpleActivity;

import java.util.List;

/**
 * Hosts the rating of one session or one item, named by its id in the intent. Without either id
 * it finishes at once.
 */
public class RatingDetailActivity extends SimpleActivity<BaseActivityView, BaseActivityPresenter<BaseActivityView>> {

    private long sessionId = -1;
    private long itemId = -1;

    @Override
    protected void initExtras(@NonNull Bundle extras) {
        super.initExtras(extras);
        sessionId = extras.getLong("sessionId", -1);
        itemId = extras.getLong("itemId", -1);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_rating_detail;
    }

    @Override
    protected void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Any id from 0 upward counts as given. Example: Builder().itemId(12) alone yields
        // sessionId -1 and itemId 12, so the fragment opens and the item is rated.
        if (sessionId > -1 || itemId > -1) {
            replaceFragment(R.id.frame_rating_detail, new RatingDetailFragment.Builder()
                    .sessionId(sessionId)
                    .itemId(itemId)
                    .isAnimationActive(false)
                    .build());
        } else {
            finishActivity();
        }
    }

    @Override
    protected List<VariableHolder> willSaveVariables() {
        List<VariableHolder> list = super.willSaveVariables();
        // Each holder carries the id's current value and a setter that unboxes a restored value
        // back into the field. Both ids go after the entries the superclass returns.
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

    public static class Builder extends BaseActivity.CoreBuilder<Builder, RatingDetailActivity> {

        private long sessionId = -1L;
        private long itemId = -1L;

        public Builder sessionId(long sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public Builder itemId(long itemId) {
            this.itemId = itemId;
            return this;
        }

        @Override
        protected Class<RatingDetailActivity> initClass() {
            return RatingDetailActivity.class;
        }

        @Override
        protected Intent addExtras(Intent intent) {
            intent = super.addExtras(intent);
            // These keys must match the ones initExtras reads. Both are always written, with -1
            // when not set.
            intent.putExtra("sessionId", sessionId);
            intent.putExtra("itemId", itemId);
            return intent;
        }
    }
}
