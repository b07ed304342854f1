/*
 * Hosts the member-picking screen. A Builder packs a mode and the ids of participants already
 * added into the launching intent, and initExtras reads them back. Once the activity is created,
 * it places an AddMemberListFragment built with those same values into frame_participant_list.
 * Mode 1 picks the "select participants" toolbar title and any other value the "add participants"
 * one, while the close icon ends the activity.
 */
package com.zalviren.carbon.view.home.pages.chatkit.message.addmemberlist;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalviren.carbon.R;
import com.zalviren.carbon.view.home.pages.chatkit.message.MessageListToolbarFragment;
import com.zalviren.carbon.view.home.pages.chatkit.message.addmemberlist.list.AddMemberListFragment;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.view.activity.BaseActivity;
import com.drarerex.frame.view.activity.SimpleToolbarActivity;

import java.util.ArrayList;

public class SelectMembersActivity extends SimpleToolbarActivity {

    /**
     * Stays 1 when the intent has no "formMode" extra; it decides the toolbar title and also the
     * fragment's counting and limit rules.
     */
    private int mode = 1;
    /**
     * Replaced in initExtras by whatever the intent carries, which is null when the
     * "addedParticipantList" extra is absent.
     */
    private ArrayList<String> addedParticipantIds = new ArrayList<>();

//--------------------------------------------------------------------------------------------------------
//                                      Public Classes
//--------------------------------------------------------------------------------------------------------

    public static class Builder extends BaseActivity.CoreBuilder<Builder, SelectMembersActivity> {

        private int mode = 1;
        private ArrayList<String> addedParticipantIds = new ArrayList<>();

        @Override
        protected Class<SelectMembersActivity> initClass() {
            return SelectMembersActivity.class;
        }

        @Override
        protected Intent addExtras(Intent intent) {
            intent = super.addExtras(intent);
            // These keys must match the ones initExtras reads, or the activity falls back to mode
            // 1 and a null id list.
            intent.putExtra("formMode", mode);
            intent.putStringArrayListExtra("addedParticipantList", addedParticipantIds);
            return intent;
        }

        public Builder addedParticipantIds(ArrayList<String> addedParticipantIds) {
            this.addedParticipantIds = addedParticipantIds;
            return this;
        }

        public Builder mode(int mode) {
            this.mode = mode;
            return this;
        }

    }

//--------------------------------------------------------------------------------------------------------
//                                      Private Methods
//--------------------------------------------------------------------------------------------------------

    private void openParticipantListFragment() {
        // Runs from onActivityCreated, after initExtras has filled mode and addedParticipantIds,
        // so the fragment receives the values from the intent; the chat subcomponent comes from
        // MessageListToolbarFragment's static accessor.
        replaceFragment(R.id.frame_participant_list,
                new AddMemberListFragment.Builder()
                        .addedParticipantIds(addedParticipantIds)
                        .chatSubComponent(MessageListToolbarFragment.getChatSubComponent())
                        .mode(mode)
                        .build());
    }

//--------------------------------------------------------------------------------------------------------
//                                      Protected Methods
//--------------------------------------------------------------------------------------------------------

    @Override
    protected void initExtras(@NonNull Bundle bundle) {
        super.initExtras(bundle);
        mode = bundle.getInt("formMode", 1);
        // Unlike mode, this has no default: a missing key yields null, which is passed on to the
        // fragment and later to the presenter.
        addedParticipantIds = bundle.getStringArrayList("addedParticipantList");
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_select_participants;
    }

    @Override
    protected int initNavigationIconRes() {
        return R.drawable.ic_close;
    }

    @Override
    protected String initToolbarTitle() {
        // For example, mode 1 shows select_participants_title, while mode 2 or any other value
        // shows add_participants_title.
        return ResourceHelper.getString(mode == 1 ? R.string.select_participants_title : R.string
                .add_participants_title);
    }

    @Override
    protected void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        openParticipantListFragment();
    }

//--------------------------------------------------------------------------------------------------------
//                                      Overridden Methods
//--------------------------------------------------------------------------------------------------------

    @Override
    public void onHomeButtonClicked() {
        super.onHomeButtonClicked();
        // finish() closes the screen after the base class has handled the click, so the close icon
        // dismisses it without a result.
        finish();
    }

}
