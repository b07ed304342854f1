/*
 * Shows the user's friends as a selectable list and returns the chosen ones to the launching
 * activity. The Builder sets the chat subcomponent, the already-added ids and the mode on the new
 * fragment. Dagger then injects the presenter, which loads the friends and asks this view for the
 * added ids so it can leave them out. Each item click toggles that item's id in a set, rechecks
 * the total against a cap of 100, and updates the done button and the count text. The done button
 * returns the set as a string array under "participantList".
 */
package com.zalviren.carbon.view.home.pages.chatkit.message.addmemberlist.list;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.chat.ChatSubComponent;
import com.zalviren.carbon.model.entity.AttendeeItem;
import com.zalviren.carbon.view.home.pages.chatkit.message.MessageListToolbarFragment;
import com.zalviren.carbon.view.home.pages.chatkit.message.addmemberlist.list.adapter.ParticipantAdapter;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.list.BaseListFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

public class AddMemberListFragment extends BaseListFragment<AttendeeItem, RecyclerView,
        ParticipantAdapter<AttendeeItem>, AddMemberListView, AddMemberListPresenter>
        implements AddMemberListView {

    /**
     * Cap on the total participant count; it is the denominator in the count text and the bound in
     * the done-button check.
     */
    private static final int MAX_COUNT = 100;

    @Inject
    protected AddMemberListPresenter presenter;

    @BindView(R.id.multiStateFrameLayout_participant_list)
    protected MultiStateFrameLayout multiStateFrameLayout;

    @BindView(R.id.recycler_participant_list)
    protected RecyclerView recyclerView;

    @BindView(R.id.fab_done)
    protected FloatingActionButton fabDone;

    @BindView(R.id.text_participant_count)
    protected TextView textParticipantCount;

    /**
     * Stays null if the Builder was given none; getChatSubComponent then falls back to the shared
     * static one.
     */
    private ChatSubComponent chatSubComponent;
    private List<String> addedParticipantIds = new ArrayList<>();
    /**
     * Ids picked on this screen; a set, so a repeated select event for the same item is not
     * counted twice.
     */
    private Set<Long> participantIds = new HashSet<>();
    /**
     * In mode 1 the shown count is one higher and the cap check is strict; any other mode counts
     * only ids and allows reaching the cap exactly.
     */
    private int mode = 1;

//--------------------------------------------------------------------------------------------------------
//                                      Public Classes
//--------------------------------------------------------------------------------------------------------

    public static class Builder extends BaseFragment.CoreBuilder<Builder, AddMemberListFragment> {

        private ChatSubComponent chatSubComponent;
        private List<String> addedParticipantIds = new ArrayList<>();
        private int mode = 1;

        @Override
        protected Class<AddMemberListFragment> initClass() {
            return AddMemberListFragment.class;
        }

        public Builder addedParticipantIds(List<String> addedParticipantIds) {
            this.addedParticipantIds = addedParticipantIds;
            return this;
        }

        public Builder chatSubComponent(ChatSubComponent chatSubComponent) {
            this.chatSubComponent = chatSubComponent;
            return this;
        }

        public Builder mode(int mode) {
            this.mode = mode;
            return this;
        }

        @Override
        public AddMemberListFragment build() {
            // The three values are set directly as fields on the instance that super.build
            // returns, not put into a Bundle here.
            AddMemberListFragment fragment = super.build();
            fragment.setChatSubComponent(chatSubComponent);
            fragment.setAddedParticipantIds(addedParticipantIds);
            fragment.mode = mode;
            return fragment;
        }

    }

//--------------------------------------------------------------------------------------------------------
//                                      Private Methods
//--------------------------------------------------------------------------------------------------------

    private ChatSubComponent getChatSubComponent() {
        // Lazy fallback, so injection works even when the Builder passed no subcomponent.
        if (chatSubComponent == null)
            chatSubComponent = MessageListToolbarFragment.getChatSubComponent();
        return chatSubComponent;
    }

    /**
     * Adds the picks made on this screen to the ids already present, e.g. 3 new and 5 added give
     * 8.
     */
    private int getSumOfParticipants(int newParticipantCount) {
        return newParticipantCount + addedParticipantIds.size();
    }

    private void setParticipantCountText(int newParticipantCount) {
        int newParticipantAndAdminCount = getSumOfParticipants(newParticipantCount);

        // Traced: 3 new and 5 added give 8; in mode 1 the text shows 9 of 100, in other modes 8 of
        // 100.
        textParticipantCount.setText(ResourceHelper.getFormattedString(R.string.participant_count,
                ResourceHelper.getString(R.string.people),
                mode == 1 ? 1 + (newParticipantAndAdminCount) : newParticipantAndAdminCount,
                MAX_COUNT));
    }

    /**
     * Reads isSelected to decide between add and remove, so the item's flag must already hold its
     * new state when the click arrives; synchronized serialises changes to participantIds.
     */
    private synchronized void updateItemExistence(AttendeeItem item) {
        if (item.isSelected())
            participantIds.add(item.getId());
        else
            participantIds.remove(item.getId());

        int newParticipantCount = participantIds.size();
        int newParticipantAndAdminCount = getSumOfParticipants(newParticipantCount);

        // Mode 1: 94 new plus 5 added is 99, under 100, so the button is on; 95 plus 5 is 100, so
        // it is off. Other modes: 100 is still allowed. With no new picks the button is always
        // off.
        boolean success = newParticipantCount > 0 && (mode == 1 ? newParticipantAndAdminCount < MAX_COUNT :
                newParticipantAndAdminCount <= MAX_COUNT);
        fabDone.setEnabled(success);
        setParticipantCountText(newParticipantCount);
    }

//--------------------------------------------------------------------------------------------------------
//                                      Protected Methods
//--------------------------------------------------------------------------------------------------------

    @Override
    public List<String> getAddedParticipantIds() {
        // The presenter calls this to exclude existing members; it returns the Builder's list as
        // is, so it can be null.
        return addedParticipantIds;
    }

    @Override
    protected void initDagger() {
        super.initDagger();
        // Injection fills the presenter field, which initPresenter returns unchanged, so it is
        // null until this has run.
        getChatSubComponent().inject(this);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_add_participant_list;
    }

    @Override
    protected MultiStateFrameLayout initMultiStateLayout() {
        multiStateFrameLayout.setNoDataIcon(-1);
        multiStateFrameLayout.setNoDataText(R.string.connections_no_data_text);
        return multiStateFrameLayout;
    }

    @Override
    protected RecyclerView initRecyclerView() {
        return recyclerView;
    }

    protected void setAddedParticipantIds(List<String> addedParticipantIds) {
        this.addedParticipantIds = addedParticipantIds;
    }

    protected void setChatSubComponent(ChatSubComponent chatSubComponent) {
        this.chatSubComponent = chatSubComponent;
    }

//--------------------------------------------------------------------------------------------------------
//                                      Overridden Methods
//--------------------------------------------------------------------------------------------------------

    @Override
    protected AddMemberListPresenter initPresenter() {
        return presenter;
    }

    @Override
    protected ParticipantAdapter<AttendeeItem> initRecyclerAdapter() {
        // Every click goes to updateItemExistence, which keeps the selection set, the button and
        // the count text in step.
        return new ParticipantAdapter<>(new BaseRecyclerAdapter.ItemClickListener<AttendeeItem>() {

            @Override
            public void onItemClicked(AttendeeItem item) {
                Logger.d(TAG, "onItemClicked() called with: item = [" + item + "]");
                updateItemExistence(item);
            }

        });
    }

    @Override
    protected AddMemberListView initBaseView() {
        return this;
    }

    @Override
    protected View postCreateView(View view) {
        View view1 = super.postCreateView(view);
        // Starting state: nothing is picked, so the button is off and the count shows only the
        // already-added ids, plus one in mode 1.
        fabDone.setEnabled(false);
        setParticipantCountText(0);
        return view1;
    }

    @OnClick(R.id.fab_done)
    protected void onFabDoneClick() {
        Logger.d(TAG, "onFabDoneClick() called");

        Intent intent = new Intent();

        // The HashSet gives no fixed order, so the ids come out unordered; each Long becomes its
        // decimal string, e.g. 42 becomes "42".
        String ids[] = new String[participantIds.size()];
        int i = 0;
        for (Long set : participantIds) {
            ids[i++] = String.valueOf(set);
        }
        intent.putExtra("participantList", ids);
        finishActivity(intent);
    }
}
