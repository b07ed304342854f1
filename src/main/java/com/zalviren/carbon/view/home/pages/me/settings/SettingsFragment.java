package com.zalviren.carbon.view.home.pages.me.settings;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.me.MeModule;
import com.zalviren.carbon.dagger.controller.home.me.MeSubComponent;
import com.zalviren.carbon.dagger.controller.home.me.settings.SettingsModule;
import com.zalviren.carbon.provider.helper.CarbonAppInfoHelper;
import com.zalviren.carbon.provider.manager.review.CarbonReviewManager;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.splash.SplashScreenActivity;
import com.drarerex.frame.provider.builder.AlertDialogBuilder;
import com.drarerex.frame.provider.builder.SpinnerAlertDialogBuilder;
import com.drarerex.frame.provider.helper.AppInfoHelper;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.manager.FrameReviewManager;
import com.drarerex.frame.provider.manager.LocaleManager;
import com.drarerex.frame.provider.manager.OpenUriProvider;
import com.drarerex.frame.provider.utils.DateHelper;
import com.drarerex.frame.provider.utils.KeyboardUtils;
import com.drarerex.frame.provider.utils.exception.OnPurposeException;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver;
import com.drarerex.frame.provider.widget.dialog.ActionItem;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Plays both sides of the view contract: initBaseView returns this, so the presenter reaches the
 * screen only through SettingsView.
 */
public class SettingsFragment
        extends BaseToolbarFragment<SettingsView, SettingsPresenter>
        implements SettingsView {
    /**
     * Delay in milliseconds before a language change is applied
     */
    private static final int CHANGE_LANGUAGE_DELAY = 1000;

    /**
     * initPresenter returns this field unchanged, so it holds a value only after initDagger has
     * run the settings subcomponent's inject.
     */
    @Inject
    protected SettingsPresenter presenter;

    /**
     * Used only to record a language change, once the timer in changeLanguage completes.
     */
    @Inject
    protected CarbonTelemetryListener telemetry;
    /**
     * Shows the in-app review prompt when the is_review_prompt_active flag is set.
     */
    @Inject
    protected CarbonReviewManager reviewManager;
    /**
     * Opens the legal and powered-by links in a custom tab.
     */
    @Inject
    protected OpenUriProvider openUriProvider;

    // view fields
    @BindView(R.id.multiStateFrameLayout_settings)
    protected MultiStateFrameLayout multiStateFrameLayout;
    @BindView(R.id.text_version)
    protected TextView textVersion;
    /**
     * Hidden in white-label builds by postCreateView, which leaves its click handler unreachable
     * there.
     */
    @BindView(R.id.text_rate_us)
    protected TextView textRateUs;
    /**
     * Set twice: when the view is created, and again just before the restart after a language
     * change.
     */
    @BindView(R.id.text_language_value)
    protected TextView textLanguageValue;
    @BindView(R.id.text_feedback)
    protected TextView textFeedback;
    @BindView(R.id.text_copyright)
    protected TextView textCopyright;

    /**
     * Read by initDagger through getMeSubComponent. It is set by the Builder or, when left null,
     * created lazily.
     */
    protected MeSubComponent meSubComponent;

    /**
     * Returns the subcomponent passed in, if any. Otherwise it builds one with a fresh MeModule
     * from HomeActivity's static controller component and caches it, so later calls reuse the same
     * instance.
     */
    private MeSubComponent getMeSubComponent() {
        if (meSubComponent == null) {
            meSubComponent = HomeActivity.getHomeControllerComponent().createMeSubComponent(
                    new MeModule());
        }
        return meSubComponent;
    }

    //--------------------------------------------------------------------------
    // Lifecycle
    //--------------------------------------------------------------------------
    @Override
    protected String initToolbarTitle() {
        return ResourceHelper.getString(R.string.settings_title);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_settings;
    }

    /**
     * Base injection runs first, then a settings subcomponent derived from the Me subcomponent
     * injects this fragment's fields.
     */
    @Override
    protected void initDagger() {
        // super component
        super.initDagger();
        // sub components
        getMeSubComponent().createSettingsSubComponent(new SettingsModule()).inject(this);
    }

    @Override
    protected SettingsPresenter initPresenter() {
        return presenter;
    }

    @Override
    protected SettingsView initBaseView() {
        return this;
    }

    @Override
    protected MultiStateFrameLayout initMultiStateLayout() {
        return multiStateFrameLayout;
    }

    @Override
    protected int initNavigationIconRes() {
        return R.drawable.ic_arrow_back;
    }

    @Override
    protected View postCreateView(View view) {
        View result = super.postCreateView(view);
        // version
        textVersion.setText(ResourceHelper.getFormattedString(R.string.settings_version,
                AppInfoHelper.getVersionName()));
        // copyright
        textCopyright.setText(ResourceHelper.getFormattedString(R.string.settings_copyright,
                DateHelper.formatDate(DateHelper.todayEpochSeconds(), "yyyy")));
        // rate us
        if (CarbonAppInfoHelper.isWhiteLabel()) {
            // White-label builds drop the rate-us row entirely instead of disabling it.
            textRateUs.setVisibility(View.GONE);
        }
        // language
        textLanguageValue.setText(LocaleManager.getLanguageName(LocaleManager.getCurrentLanguageKey(
                getBaseActivity())));

        return result;
    }

    /**
     * The toolbar back arrow set in initNavigationIconRes behaves like a system back press.
     */
    @Override
    public void onNavigationClick() {
        super.onNavigationClick();
        activityBackPress();
    }
    
    /**
     * Forwards every result to the presenter, including the result of the intent started in
     * signInGooglePlus.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    //--------------------------------------------------------------------------
    // Builder
    //--------------------------------------------------------------------------
    public static class Builder extends BaseFragment.CoreBuilder<Builder, SettingsFragment> {
        /**
         * Passed from the caller into the built fragment so it reuses the parent's Me
         * subcomponent. If it is never set, null is passed and getMeSubComponent creates one
         * later.
         */
        private MeSubComponent meSubComponent;

        @Override
        protected Class<SettingsFragment> initClass() {
            return SettingsFragment.class;
        }

        public Builder meSubComponent(MeSubComponent meSubComponent) {
            this.meSubComponent = meSubComponent;
            return this;
        }

        /**
         * The subcomponent is attached after the base build creates the instance, before the
         * fragment gets to initDagger.
         */
        @Override
        public SettingsFragment build() {
            // super
            SettingsFragment objFragment = super.build();
            // pass the sub component and return
            objFragment.setMeSubComponent(meSubComponent);
            return objFragment;
        }
    }

    protected void setMeSubComponent(MeSubComponent meSubComponent) {
        this.meSubComponent = meSubComponent;
    }
    
    //--------------------------------------------------------------------------
    // Programmatic Phase
    //--------------------------------------------------------------------------
    /**
     * On change language click
     */
    @OnClick(R.id.frame_language)
    protected void onFrameLanguageClick() {
        Logger.debug(TAG, "onFrameLanguageClick() called");
        // languages
        final String currentLanguageKey = LocaleManager.getCurrentLanguageKey(
                getBaseActivity());
        // Preselects the current language in the spinner. For example, if the current key maps to
        // index 1, row 1 starts checked.
        final int languageIndex = LocaleManager.getLanguageIndex(
                currentLanguageKey);
        // A one-element array lets the lambdas below update the picked key while the captured
        // variable stays effectively final. It starts as the current key, so confirming without
        // picking a row changes nothing.
        final String[] languageKeyResult = {currentLanguageKey};
        // dialog
        dialogManager.showSpinnerDialog(new SpinnerAlertDialogBuilder()
                .setTitle(R.string.settings_language)
                .setItems(ResourceHelper.getStringArray(R.array.language_name_list))
                .setOnItemClickListener((dialog, which) -> {
                    Logger.debug(TAG, "onClick() called with: dialog = [" + dialog + "], which = [" + which + "]");
                    // The row index is turned into a key by LocaleManager, so the order of
                    // language_name_list has to match LocaleManager's index order.
                    languageKeyResult[0] = LocaleManager.getLanguageKey(which);
                })
                .setSelectedIndex(languageIndex)
                .setOnPositiveClickListener((dialog, which) -> {
                    Logger.debug(TAG, "onClick() called with: dialog = [" + dialog + "], which = [" + which + "]");
                    // ask for confirmation only if another language was selected
                    if (!currentLanguageKey.equals(languageKeyResult[0])) {
                        dialogManager.showDialog(new AlertDialogBuilder()
                                .setTitle(R.string.settings_confirm_your_action)
                                .setMessageText(ResourceHelper.getFormattedString(R.string.settings_sure_language_change,
                                        LocaleManager.getLanguageName(languageKeyResult[0])))
                                .setPositiveButtonText(R.string.confirm)
                                .setOnPositiveClickListener((dialogPositive, whichPositive) -> {
                                    Logger.debug(TAG, "onClick() positive called with: dialog = [" + dialogPositive + "], which = [" + whichPositive + "]");
                                    // This confirmation is the only path into changeLanguage; the
                                    // neutral button just logs.
                                    changeLanguage(languageKeyResult[0]);
                                })
                                .setOnNeutralClickListener((dialog1, which1) -> Logger.debug(TAG, "onClick() neutral called with: dialog = [" + dialog1 + "], which = [" + which1 + "]")));
                    }
                }));
    }

    /**
     * Waits CHANGE_LANGUAGE_DELAY (1000 ms) on the main-thread scheduler, so onComplete can touch
     * views and the activity directly.
     */
    private void changeLanguage(String languageResultKey) {
        // wait before applying the new language
        Completable completable = Completable.timer(
                CHANGE_LANGUAGE_DELAY, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread());
        WorkerDisposableCompletableObserver completableObserver = new WorkerDisposableCompletableObserver(this, true) {
            @Override
            public void onComplete() {
                super.onComplete();
                // set new language
                telemetry.trackLanguageChange();
                // The telemetry call, locale switch and label update all run before goToSplash
                // finishes the host activity.
                LocaleManager.setLanguage(
                        getBaseActivity(), languageResultKey);
                // change text
                textLanguageValue.setText(LocaleManager.getLanguageName(languageResultKey));
                // go to splash
                goToSplash();
            }
        };
        completable.subscribe(completableObserver);
        // Registered with the fragment's disposables, so the pending timer is tracked alongside
        // its other subscriptions.
        addDisposable(completableObserver);
    }

    /**
     * On rate us click
     */
    @OnClick(R.id.text_rate_us)
    protected void onRateUsClick() {
        Logger.debug(TAG, "onRateUsClick() called");
        // The resource flag chooses between the in-app prompt and opening the store page directly.
        if (ResourceHelper.getBoolean(R.bool.is_review_prompt_active)) {
             // The first listener handles a positive answer and the second a negative one. Each
             // overrides only the callback it acts on; the other overrides just defer to
             // OnAsyncSetter's defaults.
             reviewManager.showAppReviewPrompt(dialogManager, new OnAsyncSetter() {
                @Override
                public void onVoid() {
                    Logger.debug(TAG, "onVoid() onPositive called");
                    // A positive review carries no text, hence the empty string.
                    presenter.sendAppReview(true,
                            "");
                }

                @Override
                public void onBooleanResult(boolean result) {
                    OnAsyncSetter.super.onBooleanResult(result);
                }

                @Override
                public void onIntegerResult(int result) {
                    OnAsyncSetter.super.onIntegerResult(result);
                }

                @Override
                public void onObjectResult(Object resultObject) {
                    OnAsyncSetter.super.onObjectResult(resultObject);
                }

                @Override
                public void onListResult(ArrayList resultList) {
                    OnAsyncSetter.super.onListResult(resultList);
                }

                @Override
                public void onStringResult(String result) {
                    OnAsyncSetter.super.onStringResult(result);
                }
            }, new OnAsyncSetter() {
                @Override
                public void onStringResult(String feedback) {
                    Logger.debug(TAG, "onStringResult() called onNegative with: feedback = [" + feedback + "]");
                    // Shows the raw feedback in a snackbar, then forwards it with a negative
                    // rating.
                    showSnackbar(
                            "negative called with feedback: "
                                    + feedback);
                    presenter.sendAppReview(false,
                            feedback);
                }

                @Override
                public void onBooleanResult(boolean result) {
                    OnAsyncSetter.super.onBooleanResult(result);
                }

                @Override
                public void onIntegerResult(int result) {
                    OnAsyncSetter.super.onIntegerResult(result);
                }

                @Override
                public void onObjectResult(Object resultObject) {
                    OnAsyncSetter.super.onObjectResult(resultObject);
                }

                @Override
                public void onListResult(ArrayList resultList) {
                    OnAsyncSetter.super.onListResult(resultList);
                }
            });
        } else {
            FrameReviewManager.openGooglePlayStore();
        }
    }

    /**
     * On feedback click
     */
    @OnClick(R.id.text_feedback)
    protected synchronized void onFeedbackClick() {
        Logger.debug(TAG, "onFeedbackClick() called");
        dialogManager.showReportDialog();
    }

    /**
     * On legal click
     */
    @OnClick(R.id.text_legal)
    protected void onLegalClick() {
        Logger.debug(TAG, "onLegalClick() called");
        openUriProvider.openUrlWithCustomTab(ResourceHelper.getString(R.string.privacy_policy_url));
    }

    /**
     * On log out click
     */
    @OnClick(R.id.text_log_out)
    protected void onLogOutClick() {
        Logger.debug(TAG, "onLogOutClick() called");
        // Logout goes straight to the presenter with no confirmation, unlike account deletion.
        presenter.logout();
    }

    /**
     * On delete account click
     */
    @OnClick(R.id.text_delete_account)
    protected void onDeleteAccountClick() {
        Logger.debug(TAG, "onDeleteAccountClick() called");
        dialogManager.showDialog(new AlertDialogBuilder()
                .setTitle(R.string.settings_confirm_your_action)
                .setMessage(R.string.settings_sure_text_account_delete)
                .setPositiveButtonText(R.string.confirm)
                .setOnPositiveClickListener((dialog, which) -> {
                    Logger.debug(TAG, "onClick() positive called with: dialog = [" + dialog + "], which = [" + which + "]");
                    // Confirming only starts the presenter's check. The password prompt is a
                    // separate SettingsView call, getPasswordFromUser.
                    presenter.checkDelete();
                })
                .setOnNeutralClickListener((dialog, which) -> Logger.debug(TAG, "onClick() neutral called with: dialog = [" + dialog + "], which = [" + which + "]")));
    }

    /**
     * On powered-by link click
     */
    @OnClick(R.id.text_powered_by_socio)
    protected void onPoweredBySocioClick() {
        Logger.debug(TAG, "onPoweredBySocioClick() called");
        openUriProvider.openUrlWithCustomTab(ResourceHelper.getString(R.string.socio_web_home_url));
    }

    // --------------------------------------------------------------------------------------------
    // View Phase
    // --------------------------------------------------------------------------------------------
    /**
     * Go to splash screen
     */
    @Override
    public void goToSplash() {
        // The splash starts with clearTask set, and then the host activity is finished, so this
        // screen is not left behind under the new one.
        new SplashScreenActivity.Builder()
                .clearTask(true)
                .start(getBaseActivity());
        // finishActivity
        finishActivity();
    }

    /**
     * Password required
     */
    @Override
    public Single<String> getPasswordFromUser() {
        // Lazy Single: each subscription shows a new dialog. Confirming the input makes the Single
        // succeed with the typed text. The neutral button makes it fail with an OnPurposeException
        // that carries the validation message. The dialog is built non-cancelable.
        return Single.create(emitter -> dialogManager.showDialog(new AlertDialogBuilder()
                .setTitle(R.string.settings_confirm_your_action)
                .setMessage(R.string.settings_sure_text_account_delete_password)
                .setInputButtonText(R.string.confirm)
                .setEditTextVisible(true)
                .setPasswordInput(true)
                .setNeutralButtonVisible(true)
                .setCancelable(false)
                .setOnEditTextInputPostListener(new ActionItem.OnEditTextInputPostListener() {
                    @Override
                    public void OnEditTextInputPost(String input) {
                        Logger.debug(TAG, "OnEditTextInputPost() called");
                        // Empty input is emitted as is; any check on the value is left to the
                        // subscriber.
                        emitter.onSuccess(input);
                    }

                    @Override
                    public void OnEditTextInputChange(String input) {
                        // Text changes are ignored; only the posted input is used.
                        ActionItem.OnEditTextInputPostListener.super.OnEditTextInputChange(input);
                    }
                })
                .setEditTextHint(ResourceHelper.getString(R.string.hint_password))
                .setOnNeutralClickListener((dialog, which) -> {
                    Logger.debug(TAG, "onClick() called with: dialog = [" + dialog + "], which = [" + which + "]");
                    emitter.onError(new OnPurposeException(ResourceHelper.getString(R.string.settings_sure_text_account_delete_password_valid_error)));
                })));
    }

    // --------------------------------------------------------------------------------------------
    // Google Plus Phase
    // --------------------------------------------------------------------------------------------
    @Override
    public final void signInGooglePlus(Intent signInIntent) {
        // The keyboard is hidden before the sign-in activity covers the screen. Its result comes
        // back through onActivityResult with request code 9001 and is passed on to the presenter.
        KeyboardUtils.hideKeyboard(getBaseActivity());
        startActivityForResult(signInIntent, 9001);
    }

}
