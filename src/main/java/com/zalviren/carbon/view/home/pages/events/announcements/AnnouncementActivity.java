/*
 * Hosts the announcement screen of one component. The Builder writes componentId and timezone as
 * intent extras, and initExtras reads them back under the same keys. onActivityCreated then puts
 * an AnnouncementsToolbarFragment carrying both values and the event landing subcomponent into
 * frame_announcement. Both values are also saved and restored through willSaveVariables so they
 * survive a state save.
 */
package com.zalviren.carbon.view.home.pages.events.announcements;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalviren.carbon.R;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment;
import com.drarerex.frame.model.VariableHolder;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.activity.BaseActivity;
import com.drarerex.frame.view.activity.BaseActivityPresenter;
import com.drarerex.frame.view.activity.BaseActivityView;
import com.drarerex.frame.view.activity.SimpleActivity;

import java.util.List;

public class AnnouncementActivity extends SimpleActivity<BaseActivityView, BaseActivityPresenter<BaseActivityView>> {

	private long componentId;
    private String timezone;

    @Override
	protected void initExtras(@NonNull Bundle extras) {
		super.initExtras(extras);
        // Defaults of -1 and an empty string mark a missing extra, and onActivityCreated closes
        // the activity for either.
        componentId = extras.getLong("componentId", -1);
        timezone = extras.getString("timezone", "");
    }

    @Override
	protected int initLayoutId() {
		return R.layout.activity_announcement;
	}

	@Override
	protected void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Id 0 passes, since only values above -1 count; a Builder used without timezone() sends
		// an empty string, and the activity finishes.
		if (componentId > -1 && TextUtilsFrame.isNotEmpty(timezone)) {
			replaceFragment(R.id.frame_announcement, new AnnouncementsToolbarFragment.Builder()
					.eventLandingSubComponent(EventLandingFragment.getEventLandingSubComponent())
					.isAnimationActive(false)
					.componentId(componentId)
					.timezone(timezone)
					.build());
		} else {
			finishActivity();
		}
	}

	@Override
	protected List<VariableHolder> willSaveVariables() {
		List<VariableHolder> list = super.willSaveVariables();
		list.add(new VariableHolder(componentId, new OnAsyncSetter<Object>() {
			@Override
			public void onObjectResult(Object s) {
				// componentId was boxed to a Long when saved, so this cast unboxes it.
				componentId = (long) s;
			}
		}));
        list.add(new VariableHolder(timezone, new OnAsyncSetter<Object>() {
            @Override
            public void onObjectResult(Object s) {
                timezone = (String) s;
            }
        }));
		return list;
	}

	public static class Builder extends BaseActivity.CoreBuilder<Builder, AnnouncementActivity> {

        /**
         * These defaults match what initExtras falls back to, so a value left unset on the Builder
         * ends in finishActivity.
         */
        private long componentId = -1L;
        private String timezone = "";

        public Builder() {

        }

        public Builder componentId(long value) {
            componentId = value;
            return this;
        }

        public Builder timezone(String value) {
            timezone = value;
            return this;
        }

        @Override
		protected Class<AnnouncementActivity> initClass() {
			return AnnouncementActivity.class;
		}

		@Override
		protected Intent addExtras(Intent intent) {
            intent = super.addExtras(intent);
            // These keys must match the ones initExtras reads.
            intent.putExtra("componentId", componentId);
            intent.putExtra("timezone", timezone);
			return intent;
		}
	}
}
