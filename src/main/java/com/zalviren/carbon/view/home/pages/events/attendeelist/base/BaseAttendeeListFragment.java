/*
 * Shared base for attendee list screens, typed by the item, adapter, view and presenter. The
 * Builder carries the sub-component, attendee list, timezone and event id into the fragment
 * through its protected setters once CoreBuilder has created it. onCreate then hands a non-null
 * attendeeList to prepareList. Both row listeners go through presenter.findItemForAction with the
 * event id, and the view methods below act on a row: checkAction picks what to do, openUserDialog
 * shows the profile, and openConnectionDetail pushes the connection screen with the stored
 * timezone. The agenda detail sub-component is built on first use when none was passed in.
 */
package com.zalviren.carbon.view.home.pages.events.attendeelist.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.events.agenda.AgendaModule;
import com.zalviren.carbon.dagger.controller.home.events.agendadetail.AgendaDetailModule;
import com.zalviren.carbon.dagger.controller.home.events.agendadetail.AgendaDetailSubComponent;
import com.zalviren.carbon.model.entity.AttendeeItem;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.home.pages.connections.detail.ConnectionDetailToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.attendee.dialog.UserDialogFragment;
import com.zalviren.carbon.view.home.pages.events.attendeelist.base.adapter.BaseAttendeeAdapter;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.builder.AlertDialogBuilder;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.utils.KeyboardUtils;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.widget.dialog.ActionItem;
import com.drarerex.frame.view.fragment.list.BaseListFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * An attendee list: a tap on a row opens the attendee's profile dialog, a tap on its button (or
 * the dialog's) edits one's own profile, connects, cancels a request, disconnects or contacts a
 * ghost user. The list comes from the Builder (attendeeList) or from the subclass's presenter.
 */
public abstract class BaseAttendeeListFragment<T extends AttendeeItem, A extends BaseAttendeeAdapter<T>,
        V extends BaseAttendeeListView<T>, P extends BaseAttendeeListPresenter<T, V>>
        extends BaseListFragment<T, RecyclerView, A, V, P> implements BaseAttendeeListView<T> {

    /**
     * The row listener checks this for null before tracking a click.
     */
    @Inject
    protected CarbonTelemetryListener telemetry;

    @BindView(R.id.multiStateFrameLayout)
    protected MultiStateFrameLayout multiStateFrameLayout;

    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;

    /**
     * Null unless the Builder passed a list; onCreate calls prepareList only when it is set.
     */
    protected ArrayList<T> attendeeList;
    protected String timezone;
    /**
     * Sent with every presenter call that needs the event; it is 0 when the Builder never set it.
     */
    protected long eventId;
    /**
     * Null until the Builder supplies one or getAgendaDetailSubComponent builds it.
     */
    private AgendaDetailSubComponent agendaDetailSubComponent;

    protected final BaseRecyclerAdapter.ItemClickListener<T> itemClickListener = new BaseRecyclerAdapter.ItemClickListener<T>() {
        @Override
        public void onItemClicked(T item) {
            Logger.debug(TAG, "onItemClicked() called with: item = [" + item + "]");
            // A missing telemetry listener skips only the tracking; the click still reaches the
            // presenter.
            if (telemetry != null) {
                telemetry.trackAttendeeClick(item.getId());
            }
            // Passes true for a tap on the row itself, while the button listener below passes
            // false.
            presenter.findItemForAction(item, eventId, true);
        }
    };

    protected final BaseRecyclerAdapter.ItemClickListener<T> addClickListener = new BaseRecyclerAdapter.ItemClickListener<T>() {
        @Override
        public void onItemClicked(T item) {
            Logger.debug(TAG, "addClick onItemClicked() called with: item = [" + item + "]");
            // Passes false to tell the presenter the row's button, not the row, was tapped.
            presenter.findItemForAction(item, eventId, false);
        }
    };

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_attendee_list;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // build sets the fields before the fragment is added, so the Builder's list is already in
        // place here.
        if (attendeeList != null) {
            prepareList(attendeeList);
        }
    }

    /**
     * The list from the Builder, before the adapter gets it.
     */
    protected void prepareList(ArrayList<T> attendees) {
    }

    @Override
    protected MultiStateFrameLayout initMultiStateLayout() {
        return multiStateFrameLayout;
    }

    @Override
    protected RecyclerView initRecyclerView() {
        return recyclerView;
    }

    protected AgendaDetailSubComponent getAgendaDetailSubComponent() {
        // Built once, from the event landing sub-component through the agenda sub-component, and
        // then cached. EventLandingFragment.getEventLandingSubComponent must already be available
        // by the first call.
        if (agendaDetailSubComponent == null) {
            agendaDetailSubComponent = EventLandingFragment.getEventLandingSubComponent()
                    .createAgendaSubComponent(new AgendaModule())
                    .createAgendaDetailSubComponent(new AgendaDetailModule());
        }
        return agendaDetailSubComponent;
    }

    /* BaseAttendeeListView */

    @Override
    public void updateAttendee(AttendeeItem item, boolean isBanned) {
        updateItem(item, isBanned);
    }

    /**
     * One's own row opens the profile editor; a friend or a request one sent is taken back; a
     * ghost user is contacted with a message; anyone else gets a connection request.
     */
    @Override
    public void checkAction(AttendeeItem item) {
        Logger.debug(TAG, "checkAction() called with: item = [" + item + "]");
        // Hidden before any branch runs, so the keyboard closes even when the row has no user and
        // nothing else happens.
        KeyboardUtils.hideKeyboard(getBaseActivity());
        User user = SessionManager.getCurrentUser();
        User attendeeUser = item.getUser();
        // Rows without a user have no action.
        if (attendeeUser == null) {
            return;
        }
        // Order matters: one's own row is tested first, and a friend who is also a ghost user is
        // disconnected, not contacted, because the friend test precedes the ghost test.
        if (attendeeUser.equals(user)) {
            presenter.openMeWithEdit();
        } else if (item.isFriend() || (item.isPending() && item.isSourceMyself())) {
            presenter.removeConnection(attendeeUser.getId());
        } else if (attendeeUser.isGhost()) {
            showContactDialog(item);
        } else {
            presenter.addConnection(attendeeUser.getId());
        }
    }

    private void showContactDialog(AttendeeItem item) {
        // The input dialog sends its text to contactAttendee with the event id and the row's id,
        // but only when the text is non-empty; an empty entry sends nothing.
        dialogManager.showDialog(new AlertDialogBuilder()
                .setTitle(R.string.contact)
                .setInputEnabled(true)
                .setInputHint(getString(R.string.contact_hint))
                .setOnEditTextInputPostListener(new ActionItem.OnEditTextInputPostListener() {
                    @Override
                    public void OnEditTextInputPost(String input) {
                        KeyboardUtils.hideKeyboard(getBaseActivity());
                        if (TextUtilsFrame.isNotEmpty(input)) {
                            presenter.contactAttendee(eventId, item.getId(), input);
                        }
                    }
                }));
    }

    @Override
    public void openUserDialog(AttendeeItem item, long id) {
        // The dialog's button reruns checkAction on the same row, so it performs the same action
        // as the row's own button.
        new UserDialogFragment.Builder()
                .user(item.getUser())
                .attendeeId(id)
                .itemClickListener(new BaseRecyclerAdapter.ItemClickListener<User>() {
                    @Override
                    public void onItemClicked(User user) {
                        checkAction(item);
                    }
                })
                .show();
    }

    @Override
    public void openConnectionDetail(long connectionId) {
        // The connection screen opens in the same parent container and takes this list's timezone.
        addFragmentToParent(parentBaseContainerId, new ConnectionDetailToolbarFragment.Builder()
                .parentBaseContainerId(parentBaseContainerId)
                .connectionId(connectionId)
                .timezone(timezone)
                .build());
    }

    @Override
    public void goToHome() {
        new HomeActivity.Builder()
                .clearTask(true)
                .start(getBaseActivity());
    }

    protected void setAttendeeList(ArrayList<T> attendeeList) {
        this.attendeeList = attendeeList;
    }

    protected void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    protected void setEventId(long eventId) {
        this.eventId = eventId;
    }

    protected void setAgendaDetailSubComponent(AgendaDetailSubComponent agendaDetailSubComponent) {
        this.agendaDetailSubComponent = agendaDetailSubComponent;
    }

    /**
     * Self-typed builder: B is the concrete builder, so each setter returns it and chained calls
     * keep the subclass's methods. The unchecked casts rely on B being the builder's actual class.
     */
    @SuppressWarnings("unchecked")
    public abstract static class Builder<T extends AttendeeItem, B extends Builder<T, B, F>, F extends BaseAttendeeListFragment<T, ?, ?, ?>>
            extends CoreBuilder<B, F> {

        private AgendaDetailSubComponent agendaDetailSubComponent;
        private ArrayList<T> attendeeList;
        private String timezone;
        private long eventId;

        public B agendaDetailSubComponent(AgendaDetailSubComponent agendaDetailSubComponent) {
            this.agendaDetailSubComponent = agendaDetailSubComponent;
            return (B) this;
        }

        public B attendeeList(ArrayList<T> attendeeList) {
            this.attendeeList = attendeeList;
            return (B) this;
        }

        public B timezone(String timezone) {
            this.timezone = timezone;
            return (B) this;
        }

        public B eventId(long eventId) {
            this.eventId = eventId;
            return (B) this;
        }

        @Override
        public F build() {
            // CoreBuilder creates the fragment first, and the four values are then written
            // straight into its fields. Every value is written even when unset, so an unset
            // eventId arrives as 0 and unset references arrive as null.
            F fragment = super.build();
            fragment.setAgendaDetailSubComponent(agendaDetailSubComponent);
            fragment.setAttendeeList(attendeeList);
            fragment.setTimezone(timezone);
            fragment.setEventId(eventId);
            return fragment;
        }
    }
}
