/*
 * Toolbar screen that hosts the liker list for one wall post and shows the like count as its
 * title. The Builder copies the post id, component id, timezone and subcomponent into the fragment
 * through its setters. onViewCreated then passes them on to a LikerListFragment placed in the
 * frame_liker_list container. The child reports the count back through an OnAsyncSetter, and
 * willSaveVariables registers the scalar values so they can be restored.
 */
package com.zalviren.carbon.view.home.pages.events.wall.likerlist;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.wall.detail.WallPostDetailSubComponent;
import com.drarerex.frame.model.VariableHolder;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.toolbar.SimpleToolbarFragment;
import java.util.List;

public class LikerListToolbarFragment extends SimpleToolbarFragment {
    private long postId;
    private WallPostDetailSubComponent wallPostDetailSubComponent;
    private long componentId;
    private String timezone;


    @Override
    protected int initLayoutId() {
        return R.layout.fragment_liker_toolbar;
    }

    @Override
    protected int initNavigationIconRes() {
        return R.drawable.ic_arrow_back;
    }

    @Override
    public void onNavigationClick() {
        super.onNavigationClick();
        // After the base handling, the back arrow triggers the activity's back press.
        activityBackPress();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A new child is built each time the view is created, so it always gets the fragment's
        // current field values.
        replaceFragment(R.id.frame_liker_list, new LikerListFragment.Builder()
                .parentBaseContainerId(R.id.frame_liker_toolbar_outer)
                .postId(postId)
                .wallPostDetailSubComponent(wallPostDetailSubComponent)
                .componentId(componentId).timezone(timezone)
                .onAsyncSetter(new OnAsyncSetter() {
                    @Override
                    public void onIntegerResult(int input) {
                        Logger.log(TAG, "onIntegerResult() called with: input = [" + input + "]");
                        // Example: an input of 3 selects the plural form for 3 from
                        // wall_like_count and formats it with 3 as the argument.
                        setToolbarTitle(ResourceHelper.getQuantityString(R.plurals.wall_like_count, input, input));
                    }
                }).build());
    }

    @Override
    protected List<VariableHolder> willSaveVariables() {
        // Extends the base list rather than replacing it, so the values the parent saves are kept.
        List<VariableHolder> variableHolders = super.willSaveVariables();

        variableHolders.add(new VariableHolder(postId, new OnAsyncSetter<Object>() {
            @Override
            public void onObjectResult(Object objectPassed) {
                // The cast expects the holder to hand back the boxed Long saved above.
                postId = (long) objectPassed;
            }
        }));

        variableHolders.add(new VariableHolder(componentId, new OnAsyncSetter<Object>() {
            @Override
            public void onObjectResult(Object objectPassed) {
                componentId = (long) objectPassed;
            }
        }));

        // Only three values are registered here; the subcomponent is not among them, so it is set
        // only through the Builder.
        variableHolders.add(new VariableHolder(timezone, new OnAsyncSetter<Object>() {
            @Override
            public void onObjectResult(Object objectPassed) {
                timezone = (String) objectPassed;
            }
        }));

        return variableHolders;
    }

    protected void setComponentId(long componentId) {
        this.componentId = componentId;
    }

    protected void setPostId(long postId) {
        this.postId = postId;
    }

    protected void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    protected void setWallPostDetailSubComponent(WallPostDetailSubComponent wallPostDetailSubComponent) {
        this.wallPostDetailSubComponent = wallPostDetailSubComponent;
    }

    @Override
    public int initBackStackCountLimitOnBackPress() {
        return 1;
    }

    @Override
    protected String initToolbarTitle() {
        // The title stays empty until the child reports a count through onIntegerResult.
        return "";
    }

    /**
     * Chained setters collect the arguments without validation, so a long that is never set stays
     * 0 and timezone stays null.
     */
    public static class Builder extends BaseFragment.CoreBuilder<Builder, LikerListToolbarFragment> {
        private long postId;
        private WallPostDetailSubComponent wallPostDetailSubComponent;
        private long componentId;
        private String timezone;

        public Builder componentId(long componentId) {
            this.componentId = componentId;
            return this;
        }

        @Override
        protected Class<LikerListToolbarFragment> initClass() {
            return LikerListToolbarFragment.class;
        }

        public Builder postId(long postId) {
            this.postId = postId;
            return this;
        }

        public Builder timezone(String timezone) {
            this.timezone = timezone;
            return this;
        }


        public Builder wallPostDetailSubComponent(WallPostDetailSubComponent wallPostDetailSubComponent) {
            this.wallPostDetailSubComponent = wallPostDetailSubComponent;
            return this;
        }

        @Override
        public LikerListToolbarFragment build() {
            // The base build creates the fragment, and the post-specific values are then applied
            // through the protected setters.
            LikerListToolbarFragment fragment = super.build();
            fragment.setWallPostDetailSubComponent(wallPostDetailSubComponent);
            fragment.setComponentId(componentId);
            fragment.setTimezone(timezone);
            fragment.setPostId(postId);
            return fragment;
        }
    }
}
