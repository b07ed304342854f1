/*
 * Shows one connection's profile and drives it through ConnectionDetailPresenter. The Builder
 * hands in the connection id, the time zone and, optionally, the connections subcomponent, from
 * which initDagger builds a detail subcomponent to inject the presenter and telemetry.
 * onViewCreated shows the loading state and requests the connection. Each setupView call fills the
 * header and toolbar icons; only the first call also tracks the view, adds the account and meeting
 * lists and asks for shared events. The toolbar and button handlers wait until a connection with a
 * user has arrived, and the two fill methods add the shared-event lists.
 */
package com.zalviren.carbon.view.home.pages.connections.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.connectiondetail.ConnectionDetailModule;
import com.zalviren.carbon.dagger.controller.home.connectiondetail.ConnectionDetailSubComponent;
import com.zalviren.carbon.dagger.controller.home.connections.ConnectionsModule;
import com.zalviren.carbon.dagger.controller.home.connections.ConnectionsSubComponent;
import com.zalviren.carbon.model.entity.Connection;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.entity.Exchange;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.provider.helper.ConnectionHelper;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.home.pages.connections.detail.accountlist.UserAccountListFragment;
import com.zalviren.carbon.view.home.pages.connections.detail.eventlist.TogetherEventListFragment;
import com.zalviren.carbon.view.home.pages.connections.detail.meeting.list.MeetingListFragment;
import com.drarerex.frame.provider.builder.AlertDialogBuilder;
import com.drarerex.frame.provider.manager.GlideProvider;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.widget.dialog.ActionItem;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import java.util.ArrayList;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * One connection's profile: bookmark, note and contact export in the toolbar, message and meeting
 * request buttons, and the connection's accounts, the events and communities we share and our
 * meetings below.
 */
public class ConnectionDetailToolbarFragment extends BaseToolbarFragment<ConnectionDetailView, ConnectionDetailPresenter> implements ConnectionDetailView {

    @Inject
    protected ConnectionDetailPresenter presenter;

    @Inject
    protected CarbonTelemetryListener telemetry;

    @BindView(R.id.multiStateFrameLayout_connection_detail)
    protected MultiStateFrameLayout multiStateFrameLayout;
    @BindView(R.id.image_avatar)
    protected ImageView imageAvatar;
    @BindView(R.id.text_name)
    protected TextView textName;
    @BindView(R.id.text_title)
    protected TextView textTitle;
    @BindView(R.id.text_events_together_title)
    protected TextView textEventsTogetherTitle;
    @BindView(R.id.text_communities_together_title)
    protected TextView textCommunitiesTogetherTitle;

    /**
     * Handed in by the Builder, or created on demand in getConnectionDetailSubComponent.
     */
    private ConnectionsSubComponent connectionsSubComponent;
    /**
     * Built once and then shared with every child list fragment, so all of them use the same
     * detail subcomponent.
     */
    private ConnectionDetailSubComponent connectionDetailSubComponent;
    /**
     * The id loaded in onViewCreated; it is 0 if the Builder was never given one.
     */
    private long connectionId;
    private String timezone;
    /**
     * Null until the first setupView call. Whether it is null tells setupView if this is the first
     * load, and it also guards the menu and button handlers.
     */
    private Connection connection;

    public static class Builder extends BaseFragment.CoreBuilder<Builder, ConnectionDetailToolbarFragment> {

        private ConnectionsSubComponent connectionsSubComponent;
        private long connectionId;
        private String timezone;

        @Override
        protected Class<ConnectionDetailToolbarFragment> initClass() {
            return ConnectionDetailToolbarFragment.class;
        }

        public Builder connectionsSubComponent(ConnectionsSubComponent connectionsSubComponent) {
            this.connectionsSubComponent = connectionsSubComponent;
            return this;
        }

        public Builder connectionId(long connectionId) {
            this.connectionId = connectionId;
            return this;
        }

        public Builder timezone(String timezone) {
            this.timezone = timezone;
            return this;
        }

        @Override
        public ConnectionDetailToolbarFragment build() {
            // connectionId defaults to 0 and timezone to null when their Builder setters are
            // skipped.
            ConnectionDetailToolbarFragment fragment = super.build();
            fragment.connectionsSubComponent = connectionsSubComponent;
            fragment.connectionId = connectionId;
            fragment.timezone = timezone;
            return fragment;
        }
    }

    /**
     * Made from the connections' subcomponent handed in, or else from one of the home controller.
     */
    private ConnectionDetailSubComponent getConnectionDetailSubComponent() {
        if (connectionDetailSubComponent == null) {
            // No connections subcomponent came from the Builder, so a new one is made from the
            // home controller and kept for later calls.
            if (connectionsSubComponent == null) {
                connectionsSubComponent = HomeActivity.getHomeControllerComponent().createConnectionsSubComponent(new ConnectionsModule());
            }
            // Created only once; later calls return the stored detail subcomponent.
            connectionDetailSubComponent = connectionsSubComponent.createConnectionDetailSubComponent(new ConnectionDetailModule());
        }
        return connectionDetailSubComponent;
    }

    @Override
    protected void initDagger() {
        super.initDagger();
        // initPresenter returns the field injected here, so injection has to happen in this
        // method.
        getConnectionDetailSubComponent().inject(this);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_connection_detail;
    }

    @Override
    protected ConnectionDetailPresenter initPresenter() {
        return presenter;
    }

    @Override
    protected ConnectionDetailView initBaseView() {
        return this;
    }

    @Override
    protected MultiStateFrameLayout initMultiStateLayout() {
        return multiStateFrameLayout;
    }

    @Override
    protected String initToolbarTitle() {
        // The toolbar title is left empty; setupView puts the person's name in textName instead.
        return "";
    }

    @Override
    protected int initNavigationIconRes() {
        return R.drawable.ic_arrow_back;
    }

    @Override
    protected int initToolbarMenuResId() {
        return R.menu.menu_connection_detail;
    }

    @Override
    public void onNavigationClick() {
        super.onNavigationClick();
        getBaseActivity().onBackPressed();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onLoadState();
        // The result comes back through setupView, which leaves the loading state.
        presenter.executeConnection(connectionId);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Until the connection and its user are loaded, every item goes to the base class, so
        // bookmark, note and export never act on missing data.
        if (connection == null || connection.getUser() == null) {
            return super.onMenuItemClick(item);
        }
        final User user = connection.getUser();
        switch (item.getItemId()) {
            case R.id.action_bookmark:
                // Sends the opposite of the current state, e.g. bookmarked true sends false; the
                // icon changes only when setupView is called again.
                presenter.updateBookmarkStatus(user.getId(), !connection.isBookmarked());
                return true;
            case R.id.action_note:
                // A one-element array lets the anonymous listener below update the draft note,
                // because captured locals must be effectively final.
                final String[] note = {getNote()};
                dialogManager.showDialog(new AlertDialogBuilder()
                        .setTitle(R.string.connection_note_title)
                        .setPositiveButtonText(R.string.save)
                        .setNeutralButtonText(R.string.cancel)
                        .setInputEnabled(true)
                        .setInputText(note[0])
                        .setCancelable(false)
                        .setInputListener(new ActionItem.OnEditTextInputPostListener() {
                            @Override
                            public void OnEditTextInputChange(String input) {
                                note[0] = input;
                            }

                            @Override
                            public void OnEditTextInputPost(String input) {
                                // Blank input, such as three spaces, is sent as an empty string
                                // rather than as typed.
                                presenter.updateNote(user.getId(), TextUtilsFrame.isNotBlank(input) ? input : "");
                            }
                        }));
                return true;
            case R.id.action_export:
                // Telemetry is recorded before the export starts, whatever the export's outcome.
                telemetry.trackAddContact(user);
                presenter.exportConnection(getBaseActivity(), user);
                return true;
        }
        return super.onMenuItemClick(item);
    }

    @OnClick(R.id.text_message)
    protected void onMessageClick() {
        // Taps that come before the connection and its user load are ignored; the meeting button
        // below follows the same rule.
        if (connection != null && connection.getUser() != null) {
            presenter.messageConnection(connection.getUser().getId());
        }
    }

    @OnClick(R.id.text_request_meeting)
    protected void onRequestMeetingClick() {
        if (connection != null && connection.getUser() != null) {
            presenter.requestMeeting(connection.getUser().getId());
        }
    }

    /**
     * Reads the note from the first exchange only; with no exchanges or a null note, the dialog
     * starts empty. connection must be non-null here, which onMenuItemClick has already checked.
     */
    private String getNote() {
        final java.util.List<Exchange> exchanges = connection.getExchanges();
        return ListUtils.isNotEmpty(exchanges) && exchanges.get(0).getNote() != null ? exchanges.get(0).getNote() : "";
    }

    @Override
    public void setupView(Connection connection) {
        // Must be read before the field is overwritten on the next line, or every call would look
        // like a repeat.
        final boolean isFirst = this.connection == null;
        this.connection = connection;
        final User user = connection.getUser();
        // A connection without a user shows the error state and skips the rest of the setup.
        if (user == null) {
            onErrorState();
            return;
        }
        textName.setText(user.getFullName());
        // When both are set, title and company are joined, e.g. Designer and Studio give
        // "Designer, Studio". A company alone is shown by itself; with no company, the title alone
        // is used, even if it is empty.
        final String title = TextUtilsFrame.isNotEmpty(user.getCompany())
                ? (TextUtilsFrame.isNotEmpty(user.getTitle()) ? user.getTitle() + ", " + user.getCompany() : user.getCompany())
                : user.getTitle();
        textTitle.setText(title);
        GlideProvider.loadUrl(getContext(), user.getPictureUrl(), imageAvatar);

        // The icons follow the connection passed to this call, so bookmark and note changes appear
        // whenever setupView runs again.
        final MenuItem bookmark = toolbar.getMenu().findItem(R.id.action_bookmark);
        if (bookmark != null) {
            bookmark.setIcon(connection.isBookmarked() ? R.drawable.ic_bookmark_filled : R.drawable.ic_bookmark);
        }
        final MenuItem noteItem = toolbar.getMenu().findItem(R.id.action_note);
        if (noteItem != null) {
            noteItem.setIcon(connection.hasNote() ? R.drawable.ic_note_filled : R.drawable.ic_note);
        }
        onContentState();

        // The child fragments and the profile-view event are set up once for each fragment
        // instance; later calls only refresh the header and the icons.
        if (isFirst) {
            telemetry.trackProfileView(user);
            replaceFragment(R.id.frame_account_list, new UserAccountListFragment.Builder()
                    .connectionDetailSubComponent(getConnectionDetailSubComponent())
                    .userId(user.getId())
                    .build());
            // Unlike the account list, the meeting list also gets the time zone and this
            // fragment's parentBaseContainerId.
            replaceFragment(R.id.frame_meeting_list, new MeetingListFragment.Builder()
                    .connectionDetailSubComponent(getConnectionDetailSubComponent())
                    .userId(user.getId())
                    .timezone(timezone)
                    .parentBaseContainerId(parentBaseContainerId)
                    .build());
            presenter.checkEventListTogether(connection);
        }
    }

    @Override
    public void showExportConnectionSuccessDialog(ConnectionHelper.ConnectionContact connectionContact) {
        // Open hands the contact's Uri to an ACTION_VIEW intent so the system picks an app to show
        // it; Cancel has no listener and just closes the dialog.
        dialogManager.showDialog(new AlertDialogBuilder()
                .setTitle(R.string.export_connection_title)
                .setMessage(R.string.export_connection_success)
                .setPositiveButtonText(R.string.open)
                .setPositiveButtonListener((dialog, which) ->
                        startActivity(new Intent(Intent.ACTION_VIEW, connectionContact.getUri())))
                .setNeutralButtonText(R.string.cancel));
    }

    @Override
    public void fillEventListTogether(ArrayList<Event> events) {
        fillTogetherList(R.id.frame_event_list_together, textEventsTogetherTitle, events);
    }

    @Override
    public void fillCommunityListTogether(ArrayList<Event> communities) {
        fillTogetherList(R.id.frame_community_list_together, textCommunitiesTogetherTitle, communities);
    }

    /**
     * Used by both fill methods. An empty list hides the section title and leaves the container as
     * it is; otherwise the title is shown and a new TogetherEventListFragment replaces the
     * container's content.
     */
    private void fillTogetherList(int containerId, TextView titleView, ArrayList<Event> events) {
        final boolean hasEvents = ListUtils.isNotEmpty(events);
        titleView.setVisibility(hasEvents ? View.VISIBLE : View.GONE);
        if (hasEvents) {
            // This reads connection.getUser(), and checkEventListTogether is called from setupView
            // only after connection has been stored.
            replaceFragment(containerId, new TogetherEventListFragment.Builder()
                    .connectionDetailSubComponent(getConnectionDetailSubComponent())
                    .connectionUser(connection.getUser())
                    .eventList(events)
                    .build());
        }
    }
}
