/*
 * Shows a titled list of sessions on top of a base session list fragment. It supplies that base
 * with the injected presenter, the bound multi-state layout, itself as the view, and a
 * SessionAdapter built over the inherited session list. The Builder puts the title straight into
 * the new fragment's field. willSaveVariables then saves and restores that title so it survives
 * recreation. Once the view exists, the screen shows content or the no-data state depending on
 * whether the list has items.
 */
package com.zalviren.carbon.view.home.pages.events.session;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.zalviren.carbon.R2;
import com.zalviren.carbon.provider.helper.SessionHelper;
import com.zalviren.carbon.view.home.pages.events.session.adapter.SessionAdapter;
import com.zalviren.carbon.view.home.pages.events.session.base.BaseSessionListFragment;
import com.drarerex.frame.model.VariableHolder;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import java.util.List;

import javax.inject.Inject;

public class SessionListFragment extends BaseSessionListFragment<SessionAdapter, SessionListView, SessionListPresenter>
        implements SessionListView {

    @BindView(R2.id.multi_state_layout)
    protected MultiStateFrameLayout multiStateFrameLayout;

    @Inject
    @Nullable
    protected SessionListPresenter presenter;

    private String title;

    @Override
    protected void initDagger() {
        super.initDagger();
        // Injection runs after the base setup so that the presenter field is filled before
        // initPresenter hands it back; without this line initPresenter would return null.
        getCustomItemDetailSubComponent().inject(this);
    }

    @Override
    protected MultiStateFrameLayout initMultiStateLayout() {
        return multiStateFrameLayout;
    }

    /**
     * Keeps the Builder's title when the system recreates the fragment.
     */
    @Override
    protected List<VariableHolder> willSaveVariables() {
        List<VariableHolder> variableHolders = super.willSaveVariables();
        // The holder carries the current title plus a setter that writes the restored value back
        // into the field; the cast expects the saved value to be a String.
        variableHolders.add(new VariableHolder(title, new OnAsyncSetter<Object>() {
            @Override
            public void onObjectResult(Object object) {
                title = (String) object;
            }
        }));
        return variableHolders;
    }

    @Override
    protected String initSessionListTitle() {
        return title;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The state is decided once, from the list as it is at view creation: a null or empty list
        // gives the no-data state.
        if (ListUtils.isNotEmpty(sessionList)) {
            onContentState();
        } else {
            onNoDataState();
        }
    }

    @Override
    protected SessionListPresenter initPresenter() {
        return presenter;
    }

    @Override
    protected SessionAdapter initRecyclerAdapter() {
        // The list is sorted in place before it is handed to the adapter, so the fragment's list
        // and the rows share one order.
        if (ListUtils.isNotEmpty(sessionList)) {
            SessionHelper.orderSessionList(sessionList);
        }

        return new SessionAdapter(sessionList,
                openSessionDetailClickListener,
                joinSessionClickListener,
                timezone,
                isSessionReminderEnabled);
    }

    @Override
    protected SessionListView initBaseView() {
        return this;
    }

    public static class Builder extends BaseSessionListFragment.Builder<Builder, SessionListFragment> {
        private String title;

        @Override
        protected Class<SessionListFragment> initClass() {
            return SessionListFragment.class;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        @Override
        public SessionListFragment build() {
            SessionListFragment fragment = super.build();

            // Set after super.build() has created the instance; the nested Builder can write the
            // private field directly.
            fragment.title = title;

            return fragment;
        }
    }
}
