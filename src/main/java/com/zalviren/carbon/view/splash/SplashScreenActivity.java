/*
 * Hosts the splash screen and carries out the navigation and dialogs its presenter asks for. It
 * makes the window fullscreen and loads the splash image while the injected presenter runs the
 * startup check. Launch extras are kept, replaced on a new intent and forwarded to home. Welcome
 * opens after a configured delay, and the update dialog can hold startup indefinitely.
 */
package com.zalviren.carbon.view.splash;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.core.CarbonApp;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.welcome.WelcomeActivity;
import com.bumptech.glide.request.RequestOptions;
import com.drarerex.frame.provider.builder.AlertDialogBuilder;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.manager.GlideProvider;
import com.drarerex.frame.provider.manager.OpenUriProvider;
import com.drarerex.frame.view.activity.BaseActivity;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableCompletableObserver;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class SplashScreenActivity extends BaseActivity<SplashActivityView, SplashActivityPresenter>
        implements SplashActivityView {

    @Inject
    protected SplashActivityPresenter presenter;
    @BindView(R.id.image_splash)
    protected AppCompatImageView imageSplash;
    @BindView(R.id.multi_state_frame_layout)
    protected MultiStateFrameLayout multiStateFrameLayout;
    /**
     * Null when the activity starts without extras; onNewIntent replaces it with the new intent's
     * extras, which may also be null.
     */
    private @Nullable
    Bundle extras;

    @Override
    protected void initDagger() {
        super.initDagger();
        // Fills the presenter field that initPresenter hands to the base class.
        CarbonApp.getInstance().getAppComponent().inject(this);
    }

    @Override
    protected void initExtras(@NonNull Bundle extras) {
        super.initExtras(extras);
        this.extras = extras;
    }

    @Override
    protected void initLayoutFlags() {
        super.initLayoutFlags();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected MultiStateFrameLayout initMultiStateLayout() {
        return multiStateFrameLayout;
    }

    @Override
    protected void onBindView() {
        super.onBindView();
        GlideProvider.loadImage(this, R.drawable.bg_splash, imageSplash,
                RequestOptions.fitCenterTransform());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.debug(TAG, "onNewIntent() called with: intent = [" + intent + "]");
        extras = intent.getExtras();
    }

    @Override
    protected SplashActivityPresenter initPresenter() {
        return presenter;
    }

    @Override
    protected SplashActivityView initBaseView() {
        return this;
    }

    @Override
    public Completable showUpdateAppDialog(String url) {
        // The dialog appears when the Completable is subscribed. The emitter is never signalled,
        // so the presenter's chain waits here for good.
        return Completable.create(emitter -> showStoreDialog(url));
    }


    /**
     * Not cancelable, so the install button is the only way to act on it, and that button reopens
     * it.
     */
    private void showStoreDialog(String url) {
        AlertDialogBuilder builder = new AlertDialogBuilder();
        builder.setTitle(R.string.app_version_dialog_title);
        builder.setMessage(R.string.app_version_dialog_message);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.install);
        builder.setPositiveButtonListener((dialog, which) -> {
            // the dialog is shown again, so it stays up while the store opens
            showStoreDialog(url);
            OpenUriProvider.openUri(SplashScreenActivity.this, url);
        });
        dialogManager.showDialog(builder);
    }

    @Override
    public void goToHome() {
        HomeActivity.Builder homeBuilder = new HomeActivity.Builder().clearTask(true);
        // With extras present, the starter intent is built by hand so they can be copied into it.
        // Both paths clear the task.
        if (extras != null) {
            Intent intent = homeBuilder.getStarterIntent(this);
            intent.putExtras(extras);
            startActivity(intent);
        } else {
            homeBuilder.start(this);
        }
    }

    @Override
    public void goToSplash() {
        new Builder().clearTask(true).start(this);
    }

    @Override
    public void goToWelcome() {
        // The resource value is counted in seconds: a value of 2 gives a two-second wait on the
        // main thread before welcome opens.
        int delay = ResourceHelper.getInteger(R.integer.splash_delay);
        Completable completable = Completable.timer(delay, TimeUnit.SECONDS, AndroidSchedulers.mainThread());
        DisposableCompletableObserver completableObserver = new DisposableCompletableObserver() {

            @Override
            public void onComplete() {
                Logger.debug(TAG, "onComplete() called");
                new WelcomeActivity.Builder().clearTask(true).start(SplashScreenActivity.this);
            }

            @Override
            public void onError(Throwable e) {
                Logger.e(TAG, "onError: ", e);
            }
        };
        completable.subscribe(completableObserver);
        // Adding the observer to compositeDisposable means disposing it cancels the pending timer
        // before welcome opens.
        compositeDisposable.add(completableObserver);
    }

    /**
     * Starter for this activity; goToSplash uses it to restart the screen on a cleared task.
     */
    public static class Builder extends CoreBuilder<Builder, SplashScreenActivity> {

        @Override
        protected Class<SplashScreenActivity> initClass() {
            return SplashScreenActivity.class;
        }
    }
}
