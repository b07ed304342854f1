/*
 * The shared base of the agenda pages. It creates an AgendaAdapter and asks the presenter for the
 * component's sessions once the view exists. The full list stays in the adapter while the selected
 * day and track list narrow what is shown. fillItemList, setSelectedDay and setTrackList each end
 * in filterList. filterList hands both filters to the adapter and, when filtering ends, switches
 * between the content and no-data states. componentId and selectedDay come from the Builder.
 * trackList starts null, which keeps every track.
 */
package com.zalviren.carbon.view.home.pages.events.agenda.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalviren.carbon.dagger.controller.home.events.agenda.AgendaSubComponent;
import com.zalviren.carbon.model.entity.Track;
import com.zalviren.carbon.view.home.pages.events.agenda.adapter.AgendaAdapter;
import com.zalviren.carbon.view.home.pages.events.session.base.BaseSessionListFragment;
import com.drarerex.frame.model.Day;

import java.util.ArrayList;

/**
 * A page of the agenda. The whole list stays in the adapter; the selected day and tracks filter
 * what is shown.
 */
public abstract class BaseAgendaListFragment<V extends BaseAgendaListView, P extends BaseAgendaListPresenter<V>>
        extends BaseSessionListFragment<AgendaAdapter, V, P>
        implements BaseAgendaListView {

    /**
     * Null unless the Builder set it; AgendaListFragment then creates one on first use.
     */
    protected AgendaSubComponent agendaSubComponent;
    protected long componentId;
    protected Day selectedDay;
    protected ArrayList<Track> trackList;

    @Override
    protected AgendaAdapter initRecyclerAdapter() {
        // The adapter gets the timezone and reminder flag held at this moment.
        return new AgendaAdapter(openSessionDetailClickListener, joinSessionClickListener,
                timezone, isSessionReminderEnabled);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The componentId comes from the Builder; if none was set it is 0.
        presenter.executeFetchingSessionList(componentId, timezone);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void fillItemList(ArrayList itemList) {
        super.fillItemList(itemList);
        // Filtering again after each load keeps the current day and tracks across reloads.
        filterList();
    }

    /**
     * Shows only the sessions of this day; null shows every day.
     */
    public void setSelectedDay(Day day) {
        selectedDay = day;
        filterList();
    }

    /**
     * Shows only the sessions of the selected tracks of this list; null shows every track.
     */
    public void setTrackList(ArrayList<Track> trackList) {
        this.trackList = trackList;
        filterList();
    }

    /**
     * Applies the day and track filters again to the whole list.
     */
    protected void filterList() {
        // Without an adapter, setSelectedDay and setTrackList only store their value. It is
        // applied on a later filterList call.
        if (listadapter == null) {
            return;
        }
        listadapter.setFilter(selectedDay, trackList);
        // The empty filter string leaves only the day and track conditions. The state is chosen
        // from the adapter's item count, not the callback's count. It is skipped when the fragment
        // is no longer active.
        listadapter.getFilter().filter("", count -> {
            if (isActive()) {
                if (listadapter.getItemCount() > 0) {
                    onContentState();
                } else {
                    onNoDataState();
                }
            }
        });
    }

    /**
     * Adds the subcomponent, component id and first selected day to the base builder's settings.
     * build copies them into the fragment created by super.build. B is the concrete builder type,
     * so chained calls keep returning it.
     */
    public abstract static class Builder<B extends Builder<B, F>, F extends BaseAgendaListFragment> extends BaseSessionListFragment.Builder<B, F> {
        private AgendaSubComponent agendaSubComponent;
        private long componentId;
        private Day selectedDay;

        @SuppressWarnings("unchecked")
        public B agendaSubComponent(AgendaSubComponent agendaSubComponent) {
            this.agendaSubComponent = agendaSubComponent;
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        public B componentId(long componentId) {
            this.componentId = componentId;
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        public B selectedDay(Day selectedDay) {
            this.selectedDay = selectedDay;
            return (B) this;
        }

        @Override
        public F build() {
            F fragment = super.build();
            fragment.agendaSubComponent = agendaSubComponent;
            fragment.componentId = componentId;
            fragment.selectedDay = selectedDay;
            return fragment;
        }
    }
}
