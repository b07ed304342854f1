package com.drarerex.frame.view.fragment.list;

import androidx.annotation.CallSuper;

import com.drarerex.frame.view.fragment.BaseFragmentPresenterImpl;

import java.util.ArrayList;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Keeps the paging of a list: the items loaded so far (getItemCount), the pages (getPageCount)
 * and whether the last page came (isMoreDataFinished, when a page is shorter than
 * getContentsPerPage()). The list's own operations have their own group of subscriptions, which
 * a new operation clears.
 */
public abstract class BaseListFragmentPresenterImpl<T, V extends BaseListFragmentView<T>>
        extends BaseFragmentPresenterImpl<V> implements BaseListFragmentPresenter<T, V> {

    protected static final int DEFAULT_CONTENTS_PER_PAGE = 20;

    private final CompositeDisposable listOperationsDisposable = new CompositeDisposable();
    private int itemCount;
    private int pageCount;
    private boolean moreDataFinished;

    protected int getContentsPerPage() {
        return DEFAULT_CONTENTS_PER_PAGE;
    }

    /**
     * Whether a page shorter than getContentsPerPage() ends the paging.
     */
    protected boolean isContentPerPageCheckEnabled() {
        return true;
    }

    /**
     * Starts the list over.
     */
    @CallSuper
    @Override
    public void initItemList() {
        clear();
    }

    @CallSuper
    @Override
    public void refresh() {
        clear();
    }

    @CallSuper
    @Override
    public void loadMore() {
    }

    @CallSuper
    public void clear() {
        itemCount = 0;
        pageCount = 0;
        moreDataFinished = false;
    }

    @Override
    public int getPageCount() {
        return pageCount;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void addItemCount(int count) {
        itemCount += count;
    }

    /**
     * The page count from the item count: the pages that the loaded items fill or begin.
     */
    public void handlePageCount() {
        int perPage = Math.max(1, getContentsPerPage());
        pageCount = (itemCount + perPage - 1) / perPage;
    }

    @Override
    public boolean isMoreDataFinished() {
        return moreDataFinished;
    }

    public void setMoreDataFinished(boolean moreDataFinished) {
        this.moreDataFinished = moreDataFinished;
    }

    /**
     * Shows a loaded page (filling the list when it is the first) and counts it; a short page
     * ends the paging when the check is enabled.
     */
    protected void checkAndFillMore(ArrayList<T> items) {
        ArrayList<T> page = items != null ? items : new ArrayList<>();
        if (view != null) {
            if (itemCount == 0) {
                view.fillItemList(page);
            } else {
                view.addItemList(page);
            }
        }
        addItemCount(page.size());
        handlePageCount();
        if (isContentPerPageCheckEnabled() && page.size() < getContentsPerPage()) {
            moreDataFinished = true;
        }
    }

    protected void addListOperationsDisposable(Disposable disposable) {
        listOperationsDisposable.add(disposable);
    }

    protected void clearListOperationsDisposable() {
        listOperationsDisposable.clear();
    }

    @Override
    public void detachView(boolean keepCompositeDisposable) {
        if (!keepCompositeDisposable) {
            listOperationsDisposable.clear();
        }
        super.detachView(keepCompositeDisposable);
    }
}
