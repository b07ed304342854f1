/*
 * Shows one property group inside either a session's agenda detail page or a custom item's detail
 * page: the group's name as the title and its properties as rows. The Builder hands over whichever
 * subcomponent the host page has, plus the group and the parent ids. initDagger injects with the
 * agenda subcomponent when it is set, otherwise the custom one. onViewCreated asks the presenter
 * to read the group's properties by id; the presenter then fills the list or reports no data.
 * Tapping a property with a URL records it in telemetry and opens it through OpenUrlItemHelper.
 */
package com.zalviren.carbon.view.home.pages.events.customdetail.property;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.events.agendadetail.AgendaDetailSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.customdetail.CustomItemDetailSubComponent;
import com.zalviren.carbon.model.entity.OpenUrlItem;
import com.zalviren.carbon.model.entity.Property;
import com.zalviren.carbon.model.entity.PropertyGroup;
import com.zalviren.carbon.provider.helper.OpenUrlItemHelper;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.view.home.pages.events.customdetail.property.adapter.PropertyListAdapter;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.manager.OpenUriProvider;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.list.BaseListFragment;

import javax.inject.Inject;

/**
 * A property group inside a session's or an item's page: its name and its properties; a
 * property with a link opens it (tracked as an external link of the session or item).
 */
public class PropertyListFragment extends BaseListFragment<Property, RecyclerView, PropertyListAdapter, PropertyListView, PropertyListPresenter>
        implements PropertyListView {

    @Inject
    protected PropertyListPresenter presenter;

    /**
     * Passed on to OpenUrlItemHelper when a property's link is opened.
     */
    @Inject
    protected OpenUriProvider openUriProvider;

    /**
     * Receives one external-link event per tap on a property with a URL.
     */
    @Inject
    protected CarbonTelemetryListener telemetry;

    @BindView(R.id.text_title)
    protected TextView textTitle;

    @BindView(R.id.recyclerview)
    protected RecyclerView recyclerView;

    /**
     * At least one of the two subcomponents must be set. When both are set, the agenda one wins.
     */
    private AgendaDetailSubComponent agendaDetailSubComponent;
    private CustomItemDetailSubComponent customItemDetailSubComponent;
    private PropertyGroup propertyGroup;
    /**
     * 0 means no parent session; it is sent to telemetry as null.
     */
    private long parentSessionId;
    /**
     * 0 means no parent item; it is sent to telemetry as null.
     */
    private long parentItemId;

    @Override
    protected void initDagger() {
        super.initDagger();
        // If neither subcomponent was set, the else branch throws a NullPointerException.
        if (agendaDetailSubComponent != null) {
            agendaDetailSubComponent.inject(this);
        } else {
            customItemDetailSubComponent.inject(this);
        }
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_custom_detail_list;
    }

    @Override
    protected PropertyListPresenter initPresenter() {
        return presenter;
    }

    @Override
    protected PropertyListView initBaseView() {
        return this;
    }

    @Override
    protected RecyclerView initRecyclerView() {
        return recyclerView;
    }

    @Override
    protected PropertyListAdapter initRecyclerAdapter() {
        // The adapter wires every row to this listener, so this method decides what a tap does.
        return new PropertyListAdapter(new BaseRecyclerAdapter.ItemClickListener<Property>() {
            @Override
            public void onItemClicked(Property property) {
                // A property without a URL is ignored: nothing is tracked and nothing opens.
                if (TextUtilsFrame.isNotEmpty(property.getUrl())) {
                    // The zero checks turn absent ids into null. For example, a session page with
                    // parentSessionId 42 and parentItemId 0 reports (42, null, property).
                    telemetry.trackExternalLinkClick(parentSessionId != 0 ? parentSessionId : null,
                            parentItemId != 0 ? parentItemId : null, property);
                    // The anonymous OpenUrlItem reads the URL and web platform from the property
                    // when asked, rather than copying them.
                    OpenUrlItemHelper.openUrlItem(getBaseActivity(), openUriProvider, new OpenUrlItem() {
                        @Override
                        public String getUrl() {
                            return property.getUrl();
                        }

                        @Override
                        public String getWebPlatform() {
                            return property.getWebPlatform();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a group, neither the title nor the list is filled, and the presenter is never
        // asked.
        if (propertyGroup != null) {
            textTitle.setText(propertyGroup.getName());
            // Only the id is passed. The presenter rereads the group from Realm instead of using
            // this object's properties.
            presenter.executePropertyList(propertyGroup.getId());
        }
    }

    /**
     * The setters below are called only by the Builder, right after creating the instance.
     */
    protected void setAgendaDetailSubComponent(AgendaDetailSubComponent agendaDetailSubComponent) {
        this.agendaDetailSubComponent = agendaDetailSubComponent;
    }

    protected void setCustomItemDetailSubComponent(CustomItemDetailSubComponent customItemDetailSubComponent) {
        this.customItemDetailSubComponent = customItemDetailSubComponent;
    }

    protected void setPropertyGroup(PropertyGroup propertyGroup) {
        this.propertyGroup = propertyGroup;
    }

    protected void setParentSessionId(long parentSessionId) {
        this.parentSessionId = parentSessionId;
    }

    protected void setParentItemId(long parentItemId) {
        this.parentItemId = parentItemId;
    }

    /**
     * Collects the fragment's arguments as plain fields; unset ids stay 0 and unset references
     * stay null.
     */
    public static class Builder extends BaseFragment.CoreBuilder<Builder, PropertyListFragment> {

        private AgendaDetailSubComponent agendaDetailSubComponent;
        private CustomItemDetailSubComponent customItemDetailSubComponent;
        private PropertyGroup propertyGroup;
        private long parentSessionId;
        private long parentItemId;

        public Builder agendaDetailSubComponent(AgendaDetailSubComponent agendaDetailSubComponent) {
            this.agendaDetailSubComponent = agendaDetailSubComponent;
            return this;
        }

        public Builder customItemDetailSubComponent(CustomItemDetailSubComponent customItemDetailSubComponent) {
            this.customItemDetailSubComponent = customItemDetailSubComponent;
            return this;
        }

        public Builder propertyGroup(PropertyGroup propertyGroup) {
            this.propertyGroup = propertyGroup;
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

        @Override
        protected Class<PropertyListFragment> initClass() {
            return PropertyListFragment.class;
        }

        @Override
        public PropertyListFragment build() {
            // The base build creates the instance from initClass; all five values are then copied
            // onto it.
            PropertyListFragment fragment = super.build();
            fragment.setAgendaDetailSubComponent(agendaDetailSubComponent);
            fragment.setCustomItemDetailSubComponent(customItemDetailSubComponent);
            fragment.setPropertyGroup(propertyGroup);
            fragment.setParentSessionId(parentSessionId);
            fragment.setParentItemId(parentItemId);
            return fragment;
        }
    }
}
