/*
 * Shows the stored search history of one event as a swipeable list and hands its logic to
 * GlobalSearchHistoryPresenterImpl. The Builder sets the event id and the tap listener on the new
 * fragment. The base list fragment then asks this class for its layout, state layout, list,
 * presenter and adapter. Once the view exists, a touch helper is attached to the list and the
 * presenter is asked to load the history, whose results come back through the
 * GlobalSearchHistoryView methods. A dismissed row goes to the presenter for deletion, and the
 * event id is added to the saved variables.
 */
package com.zalviren.carbon.view.home.pages.events.landing.search.history;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.SearchHistory;
import com.zalviren.carbon.view.home.pages.events.landing.search.history.adapter.SearchHistoryAdapter;
import com.drarerex.frame.model.VariableHolder;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.adapter.ItemClickDispatcher;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.provider.widget.swipe.ItemTouchHelperCallback;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.list.BaseListFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;
import java.util.List;

public class GlobalSearchHistoryFragment extends BaseListFragment<SearchHistory, RecyclerView,
        SearchHistoryAdapter, GlobalSearchHistoryView, GlobalSearchHistoryPresenter> implements GlobalSearchHistoryView {

    @BindView(R.id.multiStateSearchHistory)
    protected MultiStateFrameLayout multiStateSearchHistory;

    @BindView(R.id.recyclerHistoryList)
    protected RecyclerView recyclerHistoryList;

    @BindView(R.id.frameSearchOuter)
    protected FrameLayout frameSearchOuter;

    /**
     * Event whose history is listed and passed to every presenter load; set by the Builder and
     * restored through willSaveVariables.
     */
    private long eventId;

    /**
     * Listener for taps on a history row, handed to the adapter when it is built; only the Builder
     * assigns it.
     */
    private BaseRecyclerAdapter.ItemClickListener<SearchHistory> itemItemClickListener;

    public static class Builder extends BaseFragment.CoreBuilder<Builder, GlobalSearchHistoryFragment> {

        private long eventId;
        private BaseRecyclerAdapter.ItemClickListener<SearchHistory> itemItemClickListener;

        @Override
        protected Class<GlobalSearchHistoryFragment> initClass() {
            return GlobalSearchHistoryFragment.class;
        }

        public Builder eventId(long eventId) {
            this.eventId = eventId;
            return this;
        }

        public Builder itemItemClickListener(BaseRecyclerAdapter.ItemClickListener<SearchHistory> itemItemClickListener) {
            this.itemItemClickListener = itemItemClickListener;
            return this;
        }


        @Override
        public GlobalSearchHistoryFragment build() {
            // The base builder creates the instance first, and the collected values are then
            // copied straight onto its fields.
            GlobalSearchHistoryFragment result = super.build();
            result.eventId = eventId;
            result.itemItemClickListener = itemItemClickListener;

            return result;
        }
    }

    public GlobalSearchHistoryFragment() {
    }

    @Override
    protected List<VariableHolder> willSaveVariables() {
        List<VariableHolder> variableHolders = super.willSaveVariables();

        // The setter casts the restored object back to long, so the saved value must come back as
        // a boxed long.
        variableHolders.add(new VariableHolder(eventId, new OnAsyncSetter<Object>() {
            @Override
            public void onObjectResult(Object objectPassed) {
                eventId = (long) objectPassed;
            }
        }));

        return variableHolders;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_search_history;
    }

    @Override
    protected MultiStateFrameLayout initMultiStateLayout() {
        multiStateSearchHistory.setNoDataIcon(-1);
        // The empty state gets a one-space text rather than a message.
        multiStateSearchHistory.setNoDataText(" ");
        return multiStateSearchHistory;
    }

    @Override
    protected RecyclerView initRecyclerView() {
        return recyclerHistoryList;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Swipe handling goes through the frame library's callback bound to listadapter, the same
        // adapter that reports dismissed rows.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelperCallback(listadapter, false, true));
        itemTouchHelper.attachToRecyclerView(recyclerHistoryList);

        // Starts the first load; later reloads come from the presenter itself after deletions and
        // data changes.
        presenter.executeHistory(eventId);


    }

    @Override
    protected GlobalSearchHistoryPresenter initPresenter() {
        return new GlobalSearchHistoryPresenterImpl();
    }

    @Override
    protected SearchHistoryAdapter initRecyclerAdapter() {
        // The first listener serves row taps from outside. The second receives dismissed rows and
        // asks the presenter to delete them, while its position form is passed to
        // ItemClickDispatcher.
        return new SearchHistoryAdapter(itemItemClickListener, new BaseRecyclerAdapter.ItemClickListener<SearchHistory>() {
            @Override
            public void onItemClicked(SearchHistory item) {
                Logger.d(TAG, "onItemClicked() item dismiss called with: item = [" + item + "]");
                presenter.removeSearchHistoryItem(item);
            }

            @Override
            public void onItemClicked(int position) {
                ItemClickDispatcher.onItemClicked(this, position);
            }
        });
    }

    @Override
    protected GlobalSearchHistoryView initBaseView() {
        // The fragment serves as its own view, so presenter callbacks land on the base list
        // fragment's methods.
        return this;
    }
}
