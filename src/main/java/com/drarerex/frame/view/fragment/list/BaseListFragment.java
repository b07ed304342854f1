package com.drarerex.frame.view.fragment.list;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.helper.EndlessScrollListener;
import com.drarerex.frame.view.fragment.BaseFragment;

import java.util.ArrayList;

/**
 * A fragment that shows its presenter's items in a RecyclerView, page by page: fillItemList
 * shows the first page (or the no-data state), addItemList the next ones, which
 * simpleEndlessScrollListener asks the presenter for (loadMore) as the list nears its end.
 */
public abstract class BaseListFragment<T, RV extends RecyclerView, A extends BaseRecyclerAdapter<T, ?>,
        V extends BaseListFragmentView<T>, P extends BaseListFragmentPresenter<T, V>>
        extends BaseFragment<V, P> implements BaseListFragmentView<T> {

    protected RV listRv;
    protected A listadapter;
    protected EndlessScrollListener simpleEndlessScrollListener = new EndlessScrollListener() {
        @Override
        public void onLoadMore(int totalItemCount) {
            if (presenter != null) {
                presenter.loadMore();
            }
        }

        @Override
        protected boolean isMoreDataAvailable() {
            return presenter != null && !presenter.isMoreDataFinished();
        }
    };
    private EndlessScrollListener endlessScrollListener;

    protected abstract RV initRecyclerView();

    protected abstract A initRecyclerAdapter();

    @Nullable
    protected RecyclerView.ItemDecoration initItemDecoration() {
        return null;
    }

    @Nullable
    protected RecyclerView.ItemAnimator initItemAnimator() {
        return null;
    }

    protected RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(getContext(), initLayoutManagerOrientation(), isListReverse());
    }

    protected int initLayoutManagerOrientation() {
        return RecyclerView.VERTICAL;
    }

    protected boolean isListReverse() {
        return false;
    }

    /**
     * The paging listener; none (no paging) by default, simpleEndlessScrollListener for the
     * presenter's paging.
     */
    @Nullable
    protected EndlessScrollListener initEndlessScrollListener() {
        return null;
    }

    @Nullable
    protected SnapHelper initSnapHelper() {
        return null;
    }

    /**
     * Whether a newly filled list is shown from its top.
     */
    protected boolean isScrollToTop() {
        return true;
    }

    public EndlessScrollListener getSimpleEndlessScrollListener() {
        return simpleEndlessScrollListener;
    }

    /**
     * The list is set up before the presenter is attached, so that it can fill it at once.
     */
    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        listRv = initRecyclerView();
        listadapter = initRecyclerAdapter();
        listRv.setLayoutManager(initLayoutManager());
        RecyclerView.ItemDecoration itemDecoration = initItemDecoration();
        if (itemDecoration != null) {
            listRv.addItemDecoration(itemDecoration);
        }
        RecyclerView.ItemAnimator itemAnimator = initItemAnimator();
        if (itemAnimator != null) {
            listRv.setItemAnimator(itemAnimator);
        }
        SnapHelper snapHelper = initSnapHelper();
        if (snapHelper != null) {
            snapHelper.attachToRecyclerView(listRv);
        }
        endlessScrollListener = initEndlessScrollListener();
        if (endlessScrollListener != null) {
            listRv.addOnScrollListener(endlessScrollListener);
        }
        listRv.setAdapter(listadapter);
    }

    /**
     * The attached presenter starts the list.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (presenter != null) {
            presenter.initItemList();
        }
    }

    @Override
    public void onDestroyView() {
        if (listRv != null) {
            listRv.clearOnScrollListeners();
            listRv.setAdapter(null);
        }
        super.onDestroyView();
    }

    @Override
    public ArrayList<T> getItemList() {
        return listadapter != null ? listadapter.getItemList() : new ArrayList<>();
    }

    public int getItemCount() {
        return listadapter != null ? listadapter.getItemCount() : 0;
    }

    public void notifyAdapter() {
        if (listadapter != null) {
            listadapter.postNotifyDataSetChanged();
        }
    }

    public void scrollToTop() {
        if (listRv != null) {
            listRv.scrollToPosition(0);
        }
    }

    private void onItemsArrived(boolean checkEmpty) {
        if (endlessScrollListener != null) {
            endlessScrollListener.setLoaded();
        }
        if (checkEmpty && getItemCount() == 0) {
            onNoDataState();
        } else {
            onContentState();
        }
    }

    /**
     * Shows these items in place of the list's.
     */
    @Override
    public void fillItemList(ArrayList<T> itemList) {
        fillItemList(itemList, true);
    }

    /**
     * Shows these items in place of the list's; with checkEmpty, an empty list shows the
     * no-data state.
     */
    @CallSuper
    public void fillItemList(ArrayList<T> itemList, boolean checkEmpty) {
        listadapter.swapItems(itemList);
        onItemsArrived(checkEmpty);
        if (isScrollToTop()) {
            scrollToTop();
        }
    }

    @Override
    public void addItemList(ArrayList<T> itemList) {
        addItemList(itemList, true);
    }

    @CallSuper
    public void addItemList(ArrayList<T> itemList, boolean checkEmpty) {
        listadapter.addItems(itemList);
        onItemsArrived(checkEmpty);
    }

    public void addItemListToStart(ArrayList<T> itemList) {
        addItemListToStart(itemList, true);
    }

    @CallSuper
    public void addItemListToStart(ArrayList<T> itemList, boolean checkEmpty) {
        listadapter.addItemsToStart(itemList);
        onItemsArrived(checkEmpty);
    }

    public boolean updateItem(Object item) {
        return updateItem(item, false);
    }

    /**
     * Replaces the equal item of the list with this one, or takes it out when isRemoved;
     * false when the list holds no such item.
     */
    @SuppressWarnings("unchecked")
    @CallSuper
    public boolean updateItem(Object item, boolean isRemoved) {
        if (listadapter == null) {
            return false;
        }
        boolean isDone = isRemoved ? listadapter.removeItem((T) item) : listadapter.updateItem((T) item);
        if (isRemoved && isDone && getItemCount() == 0) {
            onNoDataState();
        }
        return isDone;
    }

    @CallSuper
    @Override
    public void onRefresh() {
        super.onRefresh();
        if (presenter != null) {
            presenter.refresh();
        }
    }
}
