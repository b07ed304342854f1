/*
 * Shows sessions in a list under an optional title and handles two taps per row. A row tap opens
 * the agenda detail page in the parent container. The (+) button marks the session as joining,
 * asks for a reminder where one is offered, and passes the join or leave to the presenter.
 * Builder.build writes the inputs onto the fragment: the session list, timezone, event and parent
 * item ids, the reminder flag and an optional detail subcomponent. The view callbacks show a
 * conflict dialog or a join error dialog, or replace or remove a row through updateItem.
 */
package com.zalviren.carbon.view.home.pages.events.session.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.events.customdetail.CustomItemDetailModule;
import com.zalviren.carbon.dagger.controller.home.events.customdetail.CustomItemDetailSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.customlist.CustomListModule;
import com.zalviren.carbon.model.entity.ConflictedSession;
import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.provider.enums.ReminderOption;
import com.zalviren.carbon.provider.helper.ReminderHelper;
import com.zalviren.carbon.provider.helper.SessionHelper;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.view.home.pages.events.agendadetail.AgendaDetailToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.conflict.dialog.SessionConflictDialogFragment;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.builder.AlertDialogBuilder;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.list.BaseListFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * A list of sessions: a tap opens the session page, the (+) button joins or leaves the session,
 * asking for a reminder first where the session offers one.
 */
public abstract class BaseSessionListFragment<A extends BaseRecyclerAdapter<Session, ?>, V extends BaseSessionListView, P extends BaseSessionListPresenter<V>>
        extends BaseListFragment<Session, RecyclerView, A, V, P>
        implements BaseSessionListView {

    /**
     * initMultiStateLayout and initRecyclerView hand these bound views to the base list, so
     * fragment_session_list must contain these ids.
     */
    @BindView(R.id.multi_state_layout)
    protected MultiStateFrameLayout multiStateLayout;

    @BindView(R.id.text_session_list_title)
    protected TextView textSessionListTitle;

    @BindView(R.id.recycler_session_list)
    protected RecyclerView recyclerSessionList;

    /**
     * May be null; openSessionDetailClickListener then skips tracking and still opens the session.
     */
    @Inject
    protected CarbonTelemetryListener telemetry;

    /**
     * Only Builder.build sets these; a fragment made another way keeps null, false and zero.
     */
    protected ArrayList<Session> sessionList;
    protected String timezone;
    protected boolean isSessionReminderEnabled;
    protected long eventId;
    protected long parentItemId;

    /**
     * Either supplied through the builder or created on first use by
     * getCustomItemDetailSubComponent.
     */
    private CustomItemDetailSubComponent customItemDetailSubComponent;

    protected final BaseRecyclerAdapter.ItemClickListener<Session> openSessionDetailClickListener = new BaseRecyclerAdapter.ItemClickListener<Session>() {
        @Override
        public void onItemClicked(Session session) {
            // Header rows of the agenda are sessions with id -1; they open nothing.
            if (session == null || session.getId() == -1L) {
                return;
            }
            // The tracking subscription is kept through addDisposable rather than dropped.
            if (telemetry != null) {
                addDisposable(telemetry.trackSessionClick(session));
            }
            // The detail page goes into parentBaseContainerId, the container value this fragment
            // holds. It receives this list's timezone and eventId.
            addFragmentToParent(parentBaseContainerId, new AgendaDetailToolbarFragment.Builder()
                    .session(session)
                    .timezone(timezone)
                    .eventId(eventId)
                    .parentBaseContainerId(parentBaseContainerId)
                    .build());
        }
    };

    protected final BaseRecyclerAdapter.ItemClickListener<Session> joinSessionClickListener = new BaseRecyclerAdapter.ItemClickListener<Session>() {
        @Override
        public void onItemClicked(Session session) {
            // updateJoinStatus sets isJoining, so a tap on a session whose join is already under
            // way is dropped and no second request goes out.
            if (session == null || session.isJoining()) {
                return;
            }
            // The reminder dialog appears only when the list has reminders enabled and
            // SessionHelper accepts this session. In every other case the join goes ahead with a
            // null option.
            if (isSessionReminderEnabled && SessionHelper.shouldShowReminderDialog(session)) {
                // The options come from the session's start time; updateJoinStatus runs from the
                // dialog's callback, not here.
                ReminderHelper.showReminderDialog(ReminderHelper.getReminderOptions(session.getStartTime()), null,
                        reminderOption -> updateJoinStatus(session, reminderOption));
            } else {
                updateJoinStatus(session, null);
            }
        }
    };

    /**
     * The title above the list; none hides it.
     */
    protected String initSessionListTitle() {
        return null;
    }

    protected CustomItemDetailSubComponent getCustomItemDetailSubComponent() {
        // Built once and reused. EventLandingFragment's static subcomponent must already exist, or
        // this chain fails on the first call.
        if (customItemDetailSubComponent == null) {
            customItemDetailSubComponent = EventLandingFragment.getEventLandingSubComponent()
                    .createCustomListSubComponent(new CustomListModule())
                    .createCustomItemDetailSubComponent(new CustomItemDetailModule());
        }
        return customItemDetailSubComponent;
    }

    /**
     * Marks the row as joining and asks the presenter to join or leave.
     */
    protected void updateJoinStatus(Session session, @Nullable ReminderOption reminderOption) {
        // Marking and refreshing the row is best-effort: any exception is logged, and the
        // presenter call below still runs.
        try {
            // The flag lives on the session object itself, which joinSessionClickListener checks.
            session.setJoining(true);
            if (listadapter != null) {
                // An index of -1 means the session is not in the adapter's list, so no row is
                // refreshed.
                int itemIndex = ListUtils.indexOf(listadapter.getItemList(), session);
                if (itemIndex != -1) {
                    listadapter.postNotifyItemChanged(itemIndex);
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "updateJoinStatus: ", e);
        }
        // Runs even if the row update failed; reminderOption may be null.
        presenter.updateJoinStatus(eventId, session, reminderOption);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_session_list;
    }

    @Override
    protected MultiStateFrameLayout initMultiStateLayout() {
        return multiStateLayout;
    }

    @Override
    protected RecyclerView initRecyclerView() {
        return recyclerSessionList;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // For example, a subclass returning "Sessions" shows that text; returning null sets the
        // title to GONE, so it takes no space.
        String title = initSessionListTitle();
        if (TextUtilsFrame.isNotEmpty(title)) {
            textSessionListTitle.setText(title);
            textSessionListTitle.setVisibility(View.VISIBLE);
        } else {
            textSessionListTitle.setVisibility(View.GONE);
        }
    }

    /**
     * The view's updateItem, as a list of sessions overrides it (with the session's type).
     */
    @Override
    public boolean updateItem(Object item, boolean isRemoved) {
        // The cast makes Java pick the Session overload below; an item that is not a Session
        // throws ClassCastException.
        return updateItem((Session) item, isRemoved);
    }

    /**
     * Puts the updated session in place of its row, or takes the row out when isRemoved.
     */
    public boolean updateItem(Session session, boolean isRemoved) {
        // Subclasses can override this typed form; here it defers to the base list class and
        // returns its result.
        return super.updateItem(session, isRemoved);
    }

    @Override
    public void showSessionConflictDialog(String title, String description, ArrayList<ConflictedSession> conflictedSessionList) {
        // Conflicting sessions are shown in the same timezone as this list.
        new SessionConflictDialogFragment.Builder()
                .setTitle(title)
                .setDescription(description)
                .setSessionList(conflictedSessionList)
                .setTimezone(timezone)
                .show();
    }

    @Override
    public void showSessionJoinErrorDialog(String title, String description) {
        AlertDialogBuilder builder = new AlertDialogBuilder();
        // Without a title, session_join_error is used; the description is shown as given.
        builder.title(!TextUtilsFrame.isNotEmpty(title) ? ResourceHelper.getString(R.string.session_join_error) : title);
        builder.message(description);
        builder.positiveText(R.string.ok);
        builder.positiveClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialogManager.showDialog(builder);
    }

    protected void setCustomItemDetailSubComponent(CustomItemDetailSubComponent customItemDetailSubComponent) {
        this.customItemDetailSubComponent = customItemDetailSubComponent;
    }

    /**
     * B is the concrete builder, so the setters chain without casts; F is the fragment type that
     * super.build creates.
     */
    public abstract static class Builder<B extends Builder<B, F>, F extends BaseSessionListFragment> extends BaseFragment.CoreBuilder<B, F> {
        private CustomItemDetailSubComponent customItemDetailSubComponent;
        private ArrayList<Session> sessionList;
        private boolean isSessionReminderEnabled;
        private String timezone;
        private long eventId;
        private long parentItemId;

        /**
         * The cast holds as long as every subclass names itself as B.
         */
        @SuppressWarnings("unchecked")
        private B self() {
            return (B) this;
        }

        public B customItemDetailSubComponent(CustomItemDetailSubComponent customItemDetailSubComponent) {
            this.customItemDetailSubComponent = customItemDetailSubComponent;
            return self();
        }

        public B sessionList(ArrayList<Session> sessionList) {
            this.sessionList = sessionList;
            return self();
        }

        public B isSessionReminderEnabled(boolean isSessionReminderEnabled) {
            this.isSessionReminderEnabled = isSessionReminderEnabled;
            return self();
        }

        public B timezone(String timezone) {
            this.timezone = timezone;
            return self();
        }

        public B eventId(long eventId) {
            this.eventId = eventId;
            return self();
        }

        public B parentItemId(long parentItemId) {
            this.parentItemId = parentItemId;
            return self();
        }

        @Override
        public F build() {
            // The fields below are written straight onto the created instance; unset builder
            // values arrive as null, false and 0.
            F fragment = super.build();
            // A null here leaves getCustomItemDetailSubComponent to build one on first use.
            fragment.setCustomItemDetailSubComponent(customItemDetailSubComponent);
            fragment.sessionList = sessionList;
            fragment.isSessionReminderEnabled = isSessionReminderEnabled;
            fragment.timezone = timezone;
            fragment.eventId = eventId;
            fragment.parentItemId = parentItemId;
            return fragment;
        }
    }
}
