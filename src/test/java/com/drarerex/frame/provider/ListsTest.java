/*
 * Checks three list behaviours with small in-test subclasses: a selection adapter in single and
 * multiple mode, a filtering adapter whose filter finishes through the main looper, and a list
 * presenter paging into a recording view. Option and SelectionAdapter serve the selection test,
 * NameAdapter the filter test, and PagedPresenter with PageView the paging test. The adapters
 * build bare views and bind nothing, because the tests check only their lists and flags. PageView
 * keeps in its shown list whatever the presenter fills or adds, and the paging test measures that
 * list.
 */
package com.drarerex.frame.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;

import com.drarerex.frame.TestFrameApp;
import com.drarerex.frame.model.SelectionItemCallback;
import com.drarerex.frame.provider.adapter.BaseFilterRecyclerAdapter;
import com.drarerex.frame.provider.adapter.BaseSelectionRecyclerAdapter;
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl;
import com.drarerex.frame.view.activity.BaseActivity;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.list.BaseListFragmentView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.disposables.CompositeDisposable;

/**
 * What lists rest on: single and multiple selection, filtering, and paging.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestFrameApp.class)
public class ListsTest {

    /**
     * A selection item whose flag the test reads directly; isSelectionActive returns true, so
     * every item takes part in selection.
     */
    static class Option implements SelectionItemCallback {
        boolean selected;

        @Override
        public boolean isSelected() {
            return selected;
        }

        @Override
        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        @Override
        public boolean isSelectionActive() {
            return true;
        }
    }

    /**
     * The constructor flag is the only difference between the two adapters of the selection test,
     * and isMultiSelectionActive reports it.
     */
    static class SelectionAdapter extends BaseSelectionRecyclerAdapter<Option, BaseRecyclerViewHolder> {
        final boolean multiple;

        SelectionAdapter(ArrayList<Option> options, boolean multiple) {
            super(options);
            this.multiple = multiple;
        }

        @Override
        protected boolean isMultiSelectionActive() {
            return multiple;
        }

        @Override
        protected BaseRecyclerViewHolder initViewHolder(ViewGroup parent, int viewType) {
            // A plain View is enough because onBindViewHolder below draws nothing and no test
            // looks at rows.
            return new BaseRecyclerViewHolder(new View(parent.getContext()));
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        }
    }

    static class NameAdapter extends BaseFilterRecyclerAdapter<String, BaseRecyclerViewHolder> {
        NameAdapter(ArrayList<String> names) {
            super(names);
        }

        @Override
        protected boolean filterCondition(String item, String filterString) {
            return item.toLowerCase().contains(filterString);
        }

        @Override
        protected BaseRecyclerViewHolder initViewHolder(ViewGroup parent, int viewType) {
            return new BaseRecyclerViewHolder(new View(parent.getContext()));
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        }
    }

    private static ArrayList<Option> options(int count) {
        // Fresh items, all unselected, so each case starts with nothing selected.
        ArrayList<Option> options = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            options.add(new Option());
        }
        return options;
    }

    @Test
    public void singleSelectionMovesAndMultipleSelectionAdds() {
        ArrayList<Option> single = options(3);
        SelectionAdapter singleAdapter = new SelectionAdapter(single, false);
        // Single mode: selecting index 2 after index 0 leaves only 2 selected, so the selection
        // moves instead of growing.
        singleAdapter.updateSelection(0, true);
        singleAdapter.updateSelection(2, true);
        assertFalse(single.get(0).selected);
        assertTrue(single.get(2).selected);

        ArrayList<Option> multiple = options(3);
        SelectionAdapter multipleAdapter = new SelectionAdapter(multiple, true);
        // Multiple mode keeps both 0 and 2 selected.
        multipleAdapter.updateSelection(0, true);
        multipleAdapter.updateSelection(2, true);
        assertTrue(multiple.get(0).selected && multiple.get(2).selected);
    }

    @Test
    public void filteringShowsMatchesAndKeepsTheWholeList() throws InterruptedException {
        NameAdapter adapter = new NameAdapter(new ArrayList<>(Arrays.asList("Ada", "Grace", "Adele")));
        AtomicBoolean done = new AtomicBoolean();
        // The listener sets done once the filter has published its result, which lets the loop
        // below stop early.
        Filter.FilterListener listener = count -> done.set(true);
        adapter.getFilter().filter("AD", listener);
        // Up to 100 rounds of 20 ms, about 2 seconds. The sleep gives the filter's background work
        // time, and idling the main looper runs the posted publish step and the listener. Without
        // the idle, both would stay queued and done would stay false.
        for (int i = 0; i < 100 && !done.get(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The shown list holds only the matches, in their original order, while the whole list
        // still counts all 3 names.
        assertEquals(Arrays.asList("Ada", "Adele"), adapter.getItemList());
        assertEquals(3, adapter.getWholeItemCount());

        // Removing "Ada" also takes it out of the whole list, leaving "Grace" and "Adele" there.
        adapter.removeItem("Ada");
        assertEquals(Arrays.asList("Grace", "Adele"), adapter.getWholeItemList());
    }

    static class PagedPresenter extends BaseListFragmentPresenterImpl<String, PageView> {
        /**
         * Builds a page of size items, "item 0" upward, and hands it to checkAndFillMore as a
         * freshly loaded page.
         */
        void page(int size) {
            ArrayList<String> items = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                items.add("item " + i);
            }
            checkAndFillMore(items);
        }
    }

    @Test
    public void pagesFillThenAddUntilAShortPage() {
        PageView view = new PageView();
        PagedPresenter presenter = new PagedPresenter();
        // The presenter gets its view and a disposable container here; the page calls below
        // deliver their items to this view.
        presenter.attachView(view, new CompositeDisposable());

        // First page of 20: the view is filled, the page count is 1, and more data is still
        // expected.
        presenter.page(20);
        assertEquals(20, view.shown.size());
        assertEquals(1, presenter.getPageCount());
        assertFalse(presenter.isMoreDataFinished());

        // A short page of 5 is appended to make 25, counts as page 2, and ends paging.
        presenter.page(5);
        assertEquals(25, view.shown.size());
        assertEquals(2, presenter.getPageCount());
        assertTrue(presenter.isMoreDataFinished());

        // After refresh the next page fills the view again, so 20 items replace the 25 and paging
        // is open again.
        presenter.refresh();
        presenter.page(20);
        assertEquals(20, view.shown.size());
        assertFalse(presenter.isMoreDataFinished());
        presenter.detachView(false);
    }

    /**
     * Records what the presenter shows. fillItemList replaces shown, addItemList appends,
     * addItemListToStart prepends, and the checkEmpty overloads delegate to these. runOnMainThread
     * runs its runnable at once, so presenter work happens synchronously inside the test. The
     * other methods do nothing or return fixed values.
     */
    static class PageView implements BaseListFragmentView<String> {
        final ArrayList<String> shown = new ArrayList<>();

        @Override
        public void fillItemList(ArrayList<String> itemList) {
            // Clearing first is what makes a fill replace: after refresh the view holds 20 items,
            // not 45.
            shown.clear();
            shown.addAll(itemList);
        }

        @Override
        public void addItemList(ArrayList<String> itemList) {
            shown.addAll(itemList);
        }

        @Override
        public ArrayList<String> getItemList() {
            return shown;
        }

        @Override public void activityBackPress() { }
        @Override public void setMenuVisibility(boolean menuVisible) { }
        @Override public void onResumeOnReturn() { }
        @Override public int initBackStackCountLimitOnBackPress() { return 0; }
        @Override public boolean isInsider() { return false; }
        @Override public void onContentState() { }
        @Override public void onLoadState() { }
        @Override public void onLoadMoreState() { }
        @Override public void onRetry() { }
        @Override public void showSnackbarError(String message) { }
        @Override public void showInfoDialog(int titleResId, int messageResId, OnAsyncSetter<Integer> listener) { }
        @Override public void fillItemList(ArrayList<String> itemList, boolean checkEmpty) { fillItemList(itemList); }
        @Override public void addItemList(ArrayList<String> itemList, boolean checkEmpty) { addItemList(itemList); }
        @Override public void addItemListToStart(ArrayList<String> itemList) { shown.addAll(0, itemList); }
        @Override public void addItemListToStart(ArrayList<String> itemList, boolean checkEmpty) { addItemListToStart(itemList); }
        @Override public int getItemCount() { return shown.size(); }
        @Override public void notifyAdapter() { }
        @Override public boolean updateItem(Object item) { return false; }
        @Override public boolean updateItem(Object item, boolean isRemoved) { return false; }
        @Override public BaseActivity getBaseActivity() { return null; }
        @Override public void showToast(int resId) { }
        @Override public void showSnackbar(int resId) { }
        @Override public void showSnackbarError(int resId) { }
        @Override public BaseFragment getSelf() { return null; }
        @Override public boolean isActive() { return true; }
        @Override public boolean onBackPressed() { return false; }
        @Override public void runOnMainThread(Runnable runnable) { runnable.run(); }
        @Override public int getViewState() { return 0; }
        @Override public void setMultiStateFrameLayoutState(int state) { }
        @Override public void onErrorState() { }
        @Override public void onErrorState(String message) { }
        @Override public void onNoDataState() { }
        @Override public void onNoDataState(String message) { }
        @Override public void showToast(String message) { }
        @Override public void showSnackbar(String message) { }
        @Override public void showSnackbarError(String message, boolean isIndefinite) { }
        @Override public void showInfoDialog(String message) { }
        @Override public void showInfoDialog(int messageResId) { }
        @Override public void showInfoDialog(String title, String message) { }
        @Override public void showInfoDialog(int titleResId, int messageResId) { }
        @Override public void showInfoDialog(String title, String message, OnAsyncSetter<Integer> listener) { }
        @Override public void showErrorDialog(String message) { }
        @Override public void showErrorDialog(int messageResId) { }
        @Override public void showErrorDialog(int messageResId, OnAsyncSetter<Integer> listener) { }
        @Override public void showErrorDialog(String message, OnAsyncSetter<Integer> listener) { }
    }
}
