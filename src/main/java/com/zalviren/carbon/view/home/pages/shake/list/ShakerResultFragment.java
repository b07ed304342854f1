/*
 * Shows the users found by a shake and lets the user send one of them a connection request. The
 * Builder stores the shared ShakeSubComponent and the user ids on the new instance; initDagger
 * then injects with that component. onViewCreated shows the loading state and asks the presenter
 * to fetch the list. The presenter fills the adapter and picks the content or no-data state, and
 * tapping a user row shows a dialog whose Add button calls presenter.addConnection.
 */
package com.zalviren.carbon.view.home.pages.shake.list;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.shake.ShakeSubComponent;
import com.zalviren.carbon.model.base.ShakerResultItem;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.view.home.pages.shake.list.adapter.ShakerResultAdapter;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.builder.AlertDialogBuilder;
import com.drarerex.frame.provider.helper.EndlessScrollListener;
import com.drarerex.frame.provider.manager.OpenUriProvider;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.list.BaseListFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import java.util.ArrayList;

import javax.inject.Inject;

import butterknife.BindView;

/**
 * The people who shook at the same place; tapping one offers a connection request.
 */
public class ShakerResultFragment extends BaseListFragment<ShakerResultItem, RecyclerView, ShakerResultAdapter, ShakerResultView, ShakerResultPresenter> implements ShakerResultView {

    @Inject
    protected ShakerResultPresenter presenter;

    @Inject
    protected OpenUriProvider openUriProvider;

    @BindView(R.id.multiStateFrameLayout_shaker_result)
    protected MultiStateFrameLayout multiStateFrameLayout;
    @BindView(R.id.recycler_shaker_result)
    protected RecyclerView recyclerShakerResult;

    private ShakeSubComponent shakeSubComponent;
    /**
     * Starts empty, so fetchShakerResults gets an empty list rather than null when the Builder was
     * given no ids.
     */
    private ArrayList<Long> userIds = new ArrayList<>();

    public static class Builder extends BaseFragment.CoreBuilder<Builder, ShakerResultFragment> {

        private ShakeSubComponent shakeSubComponent;
        private ArrayList<Long> userIds;

        @Override
        protected Class<ShakerResultFragment> initClass() {
            return ShakerResultFragment.class;
        }

        public Builder shakeSubComponent(ShakeSubComponent shakeSubComponent) {
            this.shakeSubComponent = shakeSubComponent;
            return this;
        }

        public Builder userIds(ArrayList<Long> userIds) {
            this.userIds = userIds;
            return this;
        }

        @Override
        public ShakerResultFragment build() {
            ShakerResultFragment fragment = super.build();
            // Set on the instance after super.build(). initDagger needs shakeSubComponent, so a
            // fragment built without it cannot inject.
            fragment.shakeSubComponent = shakeSubComponent;
            if (userIds != null) {
                fragment.userIds = userIds;
            }
            return fragment;
        }
    }

    @Override
    protected void initDagger() {
        super.initDagger();
        // Uses the component handed in through the Builder, the same one ShakeFragment created.
        shakeSubComponent.inject(this);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_shaker_result;
    }

    @Override
    protected ShakerResultPresenter initPresenter() {
        return presenter;
    }

    @Override
    protected ShakerResultView initBaseView() {
        return this;
    }

    @Override
    protected MultiStateFrameLayout initMultiStateLayout() {
        return multiStateFrameLayout;
    }

    @Override
    protected RecyclerView initRecyclerView() {
        return recyclerShakerResult;
    }

    @Override
    protected EndlessScrollListener initEndlessScrollListener() {
        // No endless-scroll listener is supplied: the whole list comes from one fetch in
        // onViewCreated.
        return null;
    }

    @Override
    protected ShakerResultAdapter initRecyclerAdapter() {
        return new ShakerResultAdapter(new BaseRecyclerAdapter.ItemClickListener<ShakerResultItem>() {
            @Override
            public void onItemClicked(ShakerResultItem item) {
                // Only user rows react; headers and any other item types are ignored on tap.
                if (item instanceof User) {
                    final User user = (User) item;
                    // Add sends the request with the user's id; the neutral button has no listener
                    // of its own.
                    dialogManager.showDialog(new AlertDialogBuilder()
                            .setTitle(user.getFullName())
                            .setMessage(R.string.shake_request_message)
                            .setPositiveButtonText(R.string.add)
                            .setPositiveButtonListener((dialog, which) -> presenter.addConnection(user.getId()))
                            .setNeutralButtonText(R.string.cancel));
                }
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The loading state shows until the presenter's onSuccess switches to content or no-data.
        onLoadState();
        // Each id costs the presenter one connection request, made in order.
        presenter.fetchShakerResults(userIds);
    }
}
