/*
 * A minimal BaseActivity for BaseActivityTest: it supplies a layout id, its own presenter and
 * itself as the view, and exposes what the test checks. TestPresenter records the detach call and
 * returns the view it was attached with. TestFrameActivity_ViewBinding fills the TextView field.
 */
package com.drarerex.frame.view;

import android.widget.TextView;

import butterknife.BindView;

import com.drarerex.frame.R;
import com.drarerex.frame.view.activity.BaseActivity;
import com.drarerex.frame.view.activity.BaseActivityPresenter;
import com.drarerex.frame.view.activity.BaseActivityPresenterImpl;
import com.drarerex.frame.view.activity.BaseActivityView;

/**
 * A screen of the pattern for BaseActivityTest: one bound view and a presenter that records
 * what it was attached to.
 */
public class TestFrameActivity extends BaseActivity<BaseActivityView, BaseActivityPresenter<BaseActivityView>> {

    static class TestPresenter extends BaseActivityPresenterImpl<BaseActivityView> {
        boolean detached;

        @Override
        public void detachView(boolean keepCompositeDisposable) {
            // The flag is set before delegating, so the base detach still runs as usual.
            detached = true;
            super.detachView(keepCompositeDisposable);
        }

        /**
         * Exposes the inherited view field for the test's identity check.
         */
        BaseActivityView attachedView() {
            return view;
        }
    }

    @BindView(R.id.txt_msfl_no_data_message)
    TextView message;

    /**
     * Created with the activity and returned by initPresenter, so the test reaches the same
     * presenter the activity attaches.
     */
    final TestPresenter testPresenter = new TestPresenter();

    @Override
    protected int initLayoutId() {
        return R.layout.layout_msfl_no_data;
    }

    @Override
    protected BaseActivityPresenter<BaseActivityView> initPresenter() {
        return testPresenter;
    }

    @Override
    protected BaseActivityView initBaseView() {
        return this;
    }
}
