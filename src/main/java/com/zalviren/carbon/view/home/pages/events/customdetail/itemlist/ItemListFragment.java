/*
 * Shows one component's items in a RecyclerView, titled with that component's name, and opens a
 * detail screen when an item is tapped. The Builder orders the incoming list and hands it to the
 * fragment together with the parent ids, timezone, event id and any Dagger subcomponent.
 * setItemList then looks up the Component of the first item in Realm. That component drives the
 * title, the adapter flag and which updates get inserted. Item updates arrive through updateItem,
 * which edits the adapter and asks the presenter to reorder; the presenter reads the current rows
 * back through getLastItemList.
 */
package com.zalviren.carbon.view.home.pages.events.customdetail.itemlist;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.events.agenda.AgendaModule;
import com.zalviren.carbon.dagger.controller.home.events.agendadetail.AgendaDetailModule;
import com.zalviren.carbon.dagger.controller.home.events.agendadetail.AgendaDetailSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.customdetail.CustomItemDetailModule;
import com.zalviren.carbon.dagger.controller.home.events.customdetail.CustomItemDetailSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.customlist.CustomListModule;
import com.zalviren.carbon.dagger.controller.home.events.customlist.CustomListSubComponent;
import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.Item;
import com.zalviren.carbon.provider.helper.ListItemHelper;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.view.home.pages.events.customdetail.CustomDetailToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.customdetail.itemlist.adapter.ItemListAdapter;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.manager.OpenUriProvider;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.list.BaseListFragment;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Acts both as the list host and as the ItemListView that initBaseView hands to the presenter.
 */
public class ItemListFragment extends BaseListFragment<Item, RecyclerView, ItemListAdapter, ItemListView, ItemListPresenter> implements ItemListView {

    @Inject
    protected ItemListPresenter presenter;
    @Inject
    protected OpenUriProvider openUriProvider;
    @Inject
    protected CarbonTelemetryListener telemetry;

    @BindView(R.id.text_title)
    protected TextView textTitle;

    @BindView(R.id.recyclerview)
    protected RecyclerView recyclerView;

    /**
     * The adapter receives whatever list this field holds when initRecyclerAdapter runs;
     * setItemList replaces the whole list rather than filling it.
     */
    private ArrayList<Item> itemList = new ArrayList<>();
    /**
     * When both parent ids stay at zero, the item is treated as having no parent and clicks are
     * not sent to telemetry.
     */
    private long parentSessionId = 0L;
    private long parentItemId = 0L;

    /**
     * Resolved from the first item by setItemList. It stays null for an empty list or when Realm
     * has no match; then the title falls back to the attachments string, the adapter flag is false
     * and updateItem never inserts.
     */
    private Component component;

    private String timezone;

    /**
     * A subcomponent set by the Builder chooses the injector in initDagger; otherwise the getters
     * below build one on demand.
     */
    private AgendaDetailSubComponent agendaDetailSubComponent;
    private CustomItemDetailSubComponent customItemDetailSubComponent;
    private long eventId;

    /**
     * Built anew on each call and passed to the detail fragment opened from a click.
     */
    private CustomListSubComponent createCustomListSubComponent() {
        return EventLandingFragment.getEventLandingSubComponent()
                .createCustomListSubComponent(new CustomListModule());
    }

    /**
     * Builds the agenda then agenda detail chain from the event landing subcomponent on first use
     * and caches it, so later calls return the same instance.
     */
    protected final AgendaDetailSubComponent getAgendaDetailSubComponent() {
        if (agendaDetailSubComponent == null) {
            agendaDetailSubComponent = EventLandingFragment.getEventLandingSubComponent()
                    .createAgendaSubComponent(new AgendaModule())
                    .createAgendaDetailSubComponent(new AgendaDetailModule());
        }
        return agendaDetailSubComponent;
    }

    /**
     * Builds the custom list then custom item detail chain on first use and caches it; it also
     * serves as the injector when the Builder passed neither subcomponent.
     */
    protected final CustomItemDetailSubComponent getCustomItemDetailSubComponent() {
        if (customItemDetailSubComponent == null) {
            customItemDetailSubComponent =  EventLandingFragment.getEventLandingSubComponent()
                    .createCustomListSubComponent(new CustomListModule())
                    .createCustomItemDetailSubComponent(new CustomItemDetailModule());
        }
        return customItemDetailSubComponent;
    }

    @Override
    public ArrayList<Item> getLastItemList() {
        // A new list is returned so the presenter can sort it without reordering the adapter's own
        // list. Any exception is logged and an empty list is returned instead of being thrown.
        ArrayList<Item> mergeList = new ArrayList<>();
        try {
            if (listadapter != null) {
                List<Item> lastItemList = listadapter.getItemList();
                mergeList.addAll(lastItemList);
            }
        } catch (Exception e) {
            Logger.e(TAG, "getLastItemList: ", e);
        }
        return mergeList;
    }

    @Override
    protected void initDagger() {
        super.initDagger();
        // Priority is the custom item detail subcomponent from the Builder, then the agenda detail
        // one, then a newly built custom item detail one. The first and last branches share a
        // getter that only creates an instance when none was set.
        if (customItemDetailSubComponent != null) {
            getCustomItemDetailSubComponent().inject(this);
        } else if (agendaDetailSubComponent != null) {
            getAgendaDetailSubComponent().inject(this);
        } else {
            getCustomItemDetailSubComponent().inject(this);
        }
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_custom_detail_list;
    }

    @Override
    protected RecyclerView initRecyclerView() {
        return recyclerView;
    }

    @Override
    protected View postCreateView(View rootView) {
        View view = super.postCreateView(rootView);

        // A null component means setItemList found none, so the generic attachments string is used
        // as the title.
        textTitle.setText(component != null ? component.getName() : ResourceHelper.getString(R.string.attachments));

        return view;
    }

    @Override
    protected ItemListPresenter initPresenter() {
        return presenter;
    }

    @Override
    protected ItemListView initBaseView() {
        return this;
    }

    @Override
    protected ItemListAdapter initRecyclerAdapter() {
        // The final argument is true only when setItemList resolved a component.
        return new ItemListAdapter(itemList, new BaseRecyclerAdapter.ItemClickListener<Item>() {
            @Override
            public void onItemClicked(final Item item) {
                Logger.d(TAG, "onItemClicked() called with: item = [" + item + "]");

                // Only clicks under a parent session or item are tracked:
                // attachments as attachment clicks, anything else as internal links
                if (!(parentSessionId == 0L && parentItemId == 0L)) {
                    Component component = item.getComponent();
                    // An item counts as an attachment when its component's name equals the
                    // attachments_title string. An item with no component, or any other name, is
                    // tracked as an internal link.
                    if (component != null && ResourceHelper.getString(R.string.attachments_title).equals(component.getName())) {
                        telemetry.trackAttachmentClick(parentSessionId, parentItemId, item);
                    } else {
                        telemetry.trackInternalLinkClick(parentSessionId, parentItemId, item);
                    }
                }

                // and open the item
                ListItemHelper.openItem(
                        getBaseActivity(),
                        openUriProvider,
                        item,
                        new OnAsyncSetter<Item>() {
                            @Override
                            public void onObjectResult(Item object) {
                                addFragmentToParent(parentBaseContainerId,
                                        new CustomDetailToolbarFragment.Builder()
                                                .item(object)
                                                .customListSubComponent(createCustomListSubComponent())
                                                .timezone(timezone)
                                                .eventId(eventId)
                                                .build());
                            }
                        },
                        new OnAsyncSetter<Item>() {
                            @Override
                            public void onObjectResult(Item object) {
                                telemetry.trackItemView(object);
                            }
                        }
                );
            }
        }, component != null);
    }

    @Override
    public synchronized boolean updateItem(Object object, boolean isRemoved) {
        // The cast runs before the try block, so a non-Item argument throws ClassCastException to
        // the caller instead of being logged.
        Item item = (Item) object;
        // This base result is the method's return value, except when the insert branch below
        // returns true.
        boolean isChildDeleted = super.updateItem(item, isRemoved);
        try {

            // item not in the list yet but belongs to this component:
            // insert it and call executeOrder to order again
            if (!isChildDeleted && !isRemoved) {
                if (item != null && component != null && component.getId() == item.getComponentId() && listadapter != null) {
                    int adapterItemCount = listadapter.getItemCount();
                    // The insert position clamps the item's order value to the list end: with 3
                    // rows and order value 7 the item goes in at index 3. executeOrder then
                    // re-sorts the whole list a second later.
                    listadapter.insertItem(item, Math.min(item.getOrderValue(), adapterItemCount));
                    presenter.executeOrder();
                    return true;
                }
            }

            // When the base call returned true and this is not a removal, the list is reordered;
            // removals never trigger a reorder here.
            if (isChildDeleted && !isRemoved) {
                // existing item was updated
                // call executeOrder to order
                presenter.executeOrder();
            }
        } catch (Exception e) {
            // Failures from the adapter or the presenter are logged, and the base result is still
            // returned.
            Logger.e(TAG, "updateItem: ", e);
        }
        return isChildDeleted;
    }

    protected void setAgendaDetailSubComponent(AgendaDetailSubComponent agendaDetailSubComponent) {
        this.agendaDetailSubComponent = agendaDetailSubComponent;
    }

    protected void setCustomItemDetailSubComponent(CustomItemDetailSubComponent customItemDetailSubComponent) {
        this.customItemDetailSubComponent = customItemDetailSubComponent;
    }

    protected void setEventId(long eventId) {
        this.eventId = eventId;
    }

    protected void setItemList(ArrayList<Item> itemList) {
        this.itemList = itemList;
        // Only the first item decides the component; the component ids of the other items are not
        // checked.
        if (ListUtils.isNotEmpty(itemList)) {
            Item item = itemList.get(0);
            // The Realm instance is closed by try-with-resources, so the component is passed
            // through copyObjectProperties while it is still open. When nothing matches, the
            // existing component value is left as it was.
            try (Realm realm = Realm.getDefaultInstance()) {
                Component component = realm.where(Component.class)
                        .equalTo("id", item.getComponentId())
                        .findFirst();
                if (component != null) {
                    this.component = RealmInteractorImpl.copyObjectProperties(realm, component);
                }
            }
        }
    }

    protected void setParentItemId(long parentItemId) {
        this.parentItemId = parentItemId;
    }

    protected void setParentSessionId(long parentSessionId) {
        this.parentSessionId = parentSessionId;
    }

    protected void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public static class Builder extends BaseFragment.CoreBuilder<Builder, ItemListFragment> {

        private ArrayList<Item> itemList = new ArrayList<>();
        private long parentSessionId = 0L;
        private long parentItemId = 0L;
        private String timezone;
        private AgendaDetailSubComponent agendaDetailSubComponent;
        private CustomItemDetailSubComponent customItemDetailSubComponent;
        private long eventId;

        public Builder agendaDetailSubComponent(AgendaDetailSubComponent agendaDetailSubComponent) {
            this.agendaDetailSubComponent = agendaDetailSubComponent;
            return this;
        }

        public Builder customItemDetailSubComponent(CustomItemDetailSubComponent customItemDetailSubComponent) {
            this.customItemDetailSubComponent = customItemDetailSubComponent;
            return this;
        }

        public Builder eventId(long eventId) {
            this.eventId = eventId;
            return this;
        }

        @Override
        protected Class<ItemListFragment> initClass() {
            return ItemListFragment.class;
        }

        /**
         * The caller's list object is passed to orderItemList and then stored as it is, so any
         * ordering done there applies to the list the caller holds.
         */
        public Builder itemList(ArrayList<Item> itemList) {
            // order the list first
            ListItemHelper.orderItemList(itemList);
            this.itemList = itemList;
            return this;
        }

        public Builder parentSessionId(long parentSessionId) {
            this.parentSessionId = parentSessionId;
            return this;
        }

        public Builder parentItemId(long parentItemId) {
            this.parentItemId = parentItemId;
            return this;
        }

        public Builder timezone(String timezone) {
            this.timezone = timezone;
            return this;
        }

        @Override
        public ItemListFragment build() {
            // Values are pushed through the setters after the base build; setItemList runs its
            // Realm lookup here, on the thread that calls build.
            ItemListFragment fragment = super.build();
            fragment.setCustomItemDetailSubComponent(customItemDetailSubComponent);
            fragment.setItemList(itemList);
            fragment.setAgendaDetailSubComponent(agendaDetailSubComponent);
            fragment.setTimezone(timezone);
            fragment.setEventId(eventId);
            fragment.setParentSessionId(parentSessionId);
            fragment.setParentItemId(parentItemId);
            return fragment;
        }
    }
}
