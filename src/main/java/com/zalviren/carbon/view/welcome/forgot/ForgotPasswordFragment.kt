/*
 * Collects an email for a password reset, checks it as the user types and again on submit, and
 * passes a valid address to the injected presenter. Builder stores an optional email on the built
 * fragment, and initView writes it into the field once the view exists. Typing clears the layout's
 * error and end icon, while the async validator re-evaluates the button on each check. The button
 * and the keyboard's done action both go through resetPassword, which calls the presenter only
 * after validateInputs passes.
 */
package com.zalviren.carbon.view.welcome.forgot

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatEditText
import butterknife.BindView
import com.zalviren.carbon.R
import com.zalviren.carbon.core.CarbonApp
import com.zalviren.carbon.dagger.controller.welcome.DaggerWelcomeControllerComponent
import com.zalviren.carbon.dagger.controller.welcome.WelcomeControllerModule
import com.google.android.material.textfield.TextInputLayout
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.utils.EmailChecker
import com.drarerex.frame.provider.utils.InputLayoutErrorChecker
import com.drarerex.frame.provider.utils.KeyboardUtils
import com.drarerex.frame.provider.utils.TextUtilsFrame
import com.drarerex.frame.provider.widget.FrameTextInputEditText
import com.drarerex.frame.provider.widget.OnAsyncGetter
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout
import io.intercom.android.sdk.utilities.SimpleTextWatcher
import javax.inject.Inject

/**
 * An [BaseFragment] that handles logic
 * for forgot password fragment process
 */
class ForgotPasswordFragment : BaseToolbarFragment<ForgotPasswordFragmentView, ForgotPasswordFragmentPresenter>(), ForgotPasswordFragmentView {

    /**
     * Bound by ButterKnife and handed to the base class through initMultiStateLayout.
     */
    @BindView(R.id.multiStateFrameLayoutForgotPassword)
    lateinit var multiStateFrameLayoutForgotPassword: MultiStateFrameLayout

    /**
     * Fragment Presenter
     */
    @Inject
    lateinit var presenterForgotPassword: ForgotPasswordFragmentPresenter

    /**
     * Shown as the end icon when the email is valid, both by the async validator and by
     * validateInputs; errorIcon is used only by validateInputs.
     */
    @DrawableRes
    private val checkMarkIcon = R.drawable.ic_check

    @DrawableRes
    private val errorIcon = R.drawable.ic_input_error

    /**
     * Set only by Builder.build before the view exists; a null value leaves the field empty when
     * initView calls setText.
     */
    private var email: String? = null

    /**
     * Initialize view
     */
    private fun initView() {
        //Initialize email
        val emailEditText: FrameTextInputEditText = view!!.findViewById(R.id.textInputEmail)
        // Besides returning format validity for the check mark, each check also updates the
        // button's enabled state as a side effect.
        emailEditText.setAsyncValidator(object : OnAsyncGetter<String, Boolean> {
            override fun onGet(t: String) = run {
                val isValid = EmailChecker.isValidEmail(t)
                validateResetPasswordButton()
                isValid
            }
        }, checkMarkIcon, view!!.findViewById(R.id.textInputLayoutEmail))
        emailEditText.setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_UNSPECIFIED, EditorInfo.IME_ACTION_DONE -> {
                    // event is null for soft-keyboard actions, and a hardware Enter sends both
                    // down and up, so checking ACTION_DOWN submits once per press; true is
                    // returned either way so the action is consumed.
                    if (event == null || event.action == KeyEvent.ACTION_DOWN) resetPassword()
                    true
                }
                else -> false
            }
        }
        // Clears any error or end icon left by an earlier validation as soon as the text changes.
        emailEditText.addTextChangedListener(object : SimpleTextWatcher() {

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                view!!.findViewById<TextInputLayout>(R.id.textInputLayoutEmail).error = null
                view!!.findViewById<TextInputLayout>(R.id.textInputLayoutEmail).endIconDrawable = null
            }

        })
        // Called after the listeners are attached, so the text watcher also runs for the prefilled
        // email.
        emailEditText.setText(email)
        //Initialize resetPassword click button
        val resetPassword: Button = view!!.findViewById(R.id.btnResetPassword)
        resetPassword.setOnClickListener { resetPassword() }
    }

    /**
     * Reset password
     */
    private fun resetPassword() {
        // When the input is invalid, nothing is sent and the keyboard stays open; validateInputs
        // has already put the error on the layout.
        if (validateInputs()) {
            KeyboardUtils.hideKeyboard(baseActivity)
            val emailEditText: AppCompatEditText = view!!.findViewById(R.id.textInputEmail)
            presenterForgotPassword.executeResetPassword(emailEditText.text.toString())
        }
    }

    /**
     * Check if the inputs are valid
     *
     * @return <tt>true</tt> if inputs are valid
     */
    private fun validateInputs(): Boolean {
        // Checking for user email validation
        val emailErrorText = ResourceHelper.getString(R.string.valid_email_error)
        // Unlike the async validator, this path shows the error text and error icon on failure,
        // and its result gates the request.
        return InputLayoutErrorChecker.validate(view!!.findViewById(R.id.textInputLayoutEmail), emailErrorText, checkMarkIcon, errorIcon, object : OnAsyncGetter<String, Boolean> {
            override fun onGet(t: String) = EmailChecker.isValidEmail(t)
        })
    }

    /**
     * To make the reset button clickable or not
     */
    private fun validateResetPasswordButton() {
        //Initialize resetPassword click button
        val resetPassword: Button = view!!.findViewById(R.id.btnResetPassword)
        val emailEditText: AppCompatEditText = view!!.findViewById(R.id.textInputEmail)
        // The button tracks non-empty text, not a valid format: "abc" enables it, but pressing it
        // fails validateInputs.
        resetPassword.setEnabled(TextUtilsFrame.isNotEmpty(emailEditText.text))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Hides the keyboard opened for the email field once the view is torn down.
        KeyboardUtils.hideKeyboard(baseActivity)
    }

    /* **************************************************
     * Style Configuration
     * ************************************************ */

    override fun initBaseView(): ForgotPasswordFragment {
        return this
    }

    override fun initMultiStateLayout(): MultiStateFrameLayout? {
        return multiStateFrameLayoutForgotPassword
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_forgot_password
    }

    override fun initToolbarTitle(): String? {
        // An empty title leaves only the back arrow in the toolbar.
        return ""
    }

    override fun initNavigationIconRes(): Int {
        return R.drawable.ic_arrow_back
    }

    override fun onNavigationClick() {
        super.onNavigationClick()
        // Leaves the screen through the activity's back press, the same call the presenter makes
        // after a successful reset.
        activityBackPress()
    }

    /* **************************************************
     * Lifecycle
     * ************************************************ */

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView dereferences view!!, so it must run here, after the view exists.
        initView()
    }

    /* **************************************************
     * LifeCycle Dependency Injection
     * ************************************************ */

    override fun initDagger() {
        // Fills presenterForgotPassword; initPresenter returns that lateinit field, so reading it
        // before injection would throw.
        DaggerWelcomeControllerComponent.builder()
                .appComponent(CarbonApp.getInstance().appComponent)
                .welcomeControllerModule(WelcomeControllerModule())
                .build()
                .inject(this)
    }

    override fun initPresenter(): ForgotPasswordFragmentPresenter {
        return presenterForgotPassword
    }

    /**
     * Class to build this fragment
     */
    class Builder : BaseFragment.CoreBuilder<Builder, ForgotPasswordFragment>() {

        private var email: String? = null

        /**
         * This is the only way to prefill the email field.
         */
        fun email(email: String): Builder {
            this.email = email
            return this
        }

        override fun initClass(): Class<ForgotPasswordFragment> {
            return ForgotPasswordFragment::class
                    .java
        }

        override fun build(): ForgotPasswordFragment {
            val fragment = super.build()
            // The email is assigned to the fragment's field directly after the base build.
            fragment.email = this.email
            return fragment
        }

    }

}
