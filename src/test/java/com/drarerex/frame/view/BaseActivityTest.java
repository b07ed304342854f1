/*
 * Drives TestFrameActivity through its life with Robolectric and checks that its bound view and
 * its presenter follow that life.
 */
package com.drarerex.frame.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.drarerex.frame.R;
import com.drarerex.frame.TestFrameApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * A screen of the pattern inflates its layout, binds its views and has its presenter attached
 * for its life.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestFrameApp.class)
public class BaseActivityTest {

    @Test
    public void layoutIsBoundAndPresenterAttachedForTheActivitysLife() {
        // setup runs create, start and resume, so binding and attach have happened before the
        // checks.
        ActivityController<TestFrameActivity> controller = Robolectric.buildActivity(TestFrameActivity.class).setup();
        TestFrameActivity activity = controller.get();

        assertNotNull(activity.message);
        assertEquals(R.id.txt_msfl_no_data_message, activity.message.getId());
        // The presenter's view is the activity itself, as returned by initBaseView.
        assertSame(activity, activity.testPresenter.attachedView());

        // Tearing down through destroy must reach the presenter's detachView.
        controller.pause().stop().destroy();
        assertTrue(activity.testPresenter.detached);
    }
}
