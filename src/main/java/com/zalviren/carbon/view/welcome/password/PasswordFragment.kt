/*
 * A password step of the welcome flow that runs in one of two modes, login or sign-up, chosen
 * through the Builder. onViewCreated lays out the mode's fields, fills in the email and wires the
 * password inputs. On each keystroke the error styling is cleared, and the validators recompute
 * whether Next is enabled. Next (or the keyboard's done key in login) hides the keyboard and runs
 * the full validation, which shows errors. Only if that passes are the email, password and mode
 * sent to the presenter. Mode and email live in fields that the Builder sets and that
 * willSaveVariables registers.
 */
package com.zalviren.carbon.view.welcome.password

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.zalviren.carbon.R
import com.zalviren.carbon.core.CarbonApp
import com.zalviren.carbon.dagger.controller.welcome.DaggerWelcomeControllerComponent
import com.zalviren.carbon.dagger.controller.welcome.WelcomeControllerModule
import com.zalviren.carbon.provider.helper.EventHelper
import com.zalviren.carbon.view.welcome.forgot.ForgotPasswordFragment
import com.google.android.material.textfield.TextInputLayout
import com.drarerex.frame.extension.gone
import com.drarerex.frame.extension.invisible
import com.drarerex.frame.extension.visible
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.utils.InputLayoutErrorChecker
import com.drarerex.frame.provider.utils.KeyboardUtils
import com.drarerex.frame.provider.utils.TextUtilsFrame
import com.drarerex.frame.provider.widget.FrameTextInputEditText
import com.drarerex.frame.provider.widget.OnAsyncGetter
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment
import io.intercom.android.sdk.utilities.SimpleTextWatcher
import javax.inject.Inject

class PasswordFragment : BaseToolbarFragment<PasswordFragmentView, PasswordFragmentPresenter>(),
        PasswordFragmentView {

    /**
     * Read by onViewCreated, validateInputs and validateNextButton to pick the login or sign-up
     * behaviour.
     */
    private var isSignUp = false

    /**
     * Only pre-fills the email input; the text in that input, not this field, is what gets
     * submitted or passed to the forgot-password screen.
     */
    private var email: String? = null

    /**
     * Passed with each input's validator and to InputLayoutErrorChecker as the icon for a valid
     * value; errorIcon below is passed as the icon for a failing one.
     */
    @DrawableRes
    private val checkMarkIcon = R.drawable.ic_check

    @DrawableRes
    private val errorIcon = R.drawable.ic_input_error

    /**
     * Filled by initDagger; being lateinit, reading it before injection throws, so initPresenter
     * depends on initDagger having run first.
     */
    @Inject
    lateinit var presenterPassword: PasswordFragmentPresenter

    override fun initLayoutId(): Int {
        return R.layout.fragment_password
    }

    override fun initBaseView(): PasswordFragment {
        return this
    }

    override fun initToolbarTitle(): String {
        return ""
    }

    override fun initNavigationIconRes(): Int {
        return R.drawable.ic_arrow_back
    }

    override fun onNavigationClick() {
        super.onNavigationClick()
        // The password input opens the keyboard on creation, so it is closed here before going
        // back.
        KeyboardUtils.hideKeyboard(baseActivity)
        activityBackPress()
    }

    override fun initDagger() {
        val component = DaggerWelcomeControllerComponent.builder()
                .appComponent(CarbonApp.getInstance().appComponent)
                .welcomeControllerModule(WelcomeControllerModule())
                .build()
        component.inject(this)
    }

    override fun initPresenter(): PasswordFragmentPresenter {
        return presenterPassword
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // isSignUp is set by Builder.build() and kept across a state save (willSaveVariables).
        // A fragment made any other way shows the login layout.
        if (isSignUp)
            initSignUpView() else
            initLoginView()

        EventHelper.initAppLogoForWelcome(baseActivity, this.view!!.findViewById<ImageView>(R.id.imageAppLogo))

        initPasswordInput()
        initEmailInput()
    }

    private fun initEmailInput() {
        view!!.findViewById<FrameTextInputEditText>(R.id.textInputEmail).setText(email)
    }

    /**
     * initialize input for password
     */
    private fun initPasswordInput() {
        val passwordInput = view!!.findViewById<FrameTextInputEditText>(R.id.textInputPassword)
        // The validator calls validateNextButton as a side effect, so the Next button state is
        // refreshed whenever the password is validated; its result is true from six characters,
        // e.g. "abcde" gives false and "abcdef" true.
        passwordInput.setValidator(object : OnAsyncGetter<String, Boolean> {
                    override fun onGet(o: String): Boolean {
                        // minimum password length is 6
                        val resultPassword: Boolean = o.length >= 6
                        validateNextButton()
                        return resultPassword
                    }
                }, checkMarkIcon, view!!.findViewById<TextInputLayout>(R.id.textInputLayoutPassword))
        // Each edit clears the end icon and the error left by the last submit, so stale markings
        // disappear while the user retypes.
        passwordInput.addTextChangedListener(object : SimpleTextWatcher() {
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        handleInputErrorStyle(R.id.textInputLayoutPassword)
                    }
                })

        // Focus goes straight to the password, since the email is already filled in from the
        // Builder.
        KeyboardUtils.showKeyboard(baseActivity,
                view!!.findViewById<FrameTextInputEditText>(R.id.textInputPassword))
    }

    private fun handleInputErrorStyle(layoutId: Int) {
        view!!.findViewById<TextInputLayout>(layoutId).endIconDrawable = null
        view!!.findViewById<TextInputLayout>(layoutId).error = null
    }

    /**
     * initialize input for repeated password
     */
    private fun initRepeatPasswordInput() {
        val repeatPasswordInput = view!!.findViewById<FrameTextInputEditText>(R.id.textInputRepeatPassword)
        repeatPasswordInput.setValidator(object : OnAsyncGetter<String, Boolean> {
                    override fun onGet(o: String): Boolean {
                        // Compares against the password text at the moment this field is
                        // validated; editing the first password afterwards does not rerun this
                        // check from here.
                        val resultRepeatPassword: Boolean =
                                o == view!!.findViewById<FrameTextInputEditText>(R.id.textInputPassword).text.toString()

                        validateNextButton()
                        return resultRepeatPassword
                    }
                }, checkMarkIcon, view!!.findViewById<TextInputLayout>(R.id.textInputLayoutRepeatPassword))
        repeatPasswordInput.addTextChangedListener(object : SimpleTextWatcher() {
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        handleInputErrorStyle(R.id.textInputLayoutRepeatPassword)
                    }
                })
    }

    private fun initLoginView() {

        val descriptionText = getString(R.string.log_in)

        view!!.findViewById<TextView>(R.id.textDescription).text = descriptionText

        // In login the repeat field is hidden and initRepeatPasswordInput is never called, so it
        // has no validator or watcher.
        view!!.findViewById<FrameTextInputEditText>(R.id.textInputRepeatPassword).gone()
        view!!.findViewById<TextInputLayout>(R.id.textInputLayoutRepeatPassword).gone()

        val forgotPassword = view!!.findViewById<TextView>(R.id.textForgotPassword)
        forgotPassword.visible()
        forgotPassword.setOnClickListener {
            goToForgotPassword()
        }

        val btnNext = view!!.findViewById<Button>(R.id.btnNext)
        btnNext.text = descriptionText

        btnNext.setOnClickListener {
            executeContinue(false)
        }

        view!!.findViewById<FrameTextInputEditText>(R.id.textInputPassword).imeOptions = EditorInfo.IME_ACTION_DONE
        // A hardware Enter arrives as IME_NULL twice, once with ACTION_DOWN and once with
        // ACTION_UP; only the DOWN event submits, and returning true consumes both. A soft done
        // key has a null event and submits once.
        view!!.findViewById<FrameTextInputEditText>(R.id.textInputPassword).setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE) {
                if (event == null || event.action == KeyEvent.ACTION_DOWN) executeContinue(false)
                return@setOnEditorActionListener true
            } else return@setOnEditorActionListener false
        }
    }

    private fun goToForgotPassword() {
        // Hands over the email as currently typed, which may differ from the email the Builder
        // supplied.
        addFragmentToParent(R.id.frameWelcomeOuter,
                ForgotPasswordFragment.Builder()
                        .email(view!!.findViewById<FrameTextInputEditText>(R.id.textInputEmail).text.toString())
                        .build())
    }

    private fun initSignUpView() {

        val descriptionText = getString(R.string.sign_up)

        view!!.findViewById<TextView>(R.id.textDescription).text = descriptionText


        view!!.findViewById<FrameTextInputEditText>(R.id.textInputRepeatPassword).visible()
        view!!.findViewById<TextInputLayout>(R.id.textInputLayoutRepeatPassword).visible()

        // The repeat field's validator and watcher are installed only in this mode.
        initRepeatPasswordInput()

        // Invisible rather than gone, so the link keeps its space in the layout even though it is
        // hidden.
        view!!.findViewById<TextView>(R.id.textForgotPassword).invisible()

        val btnNext = view!!.findViewById<Button>(R.id.btnNext)
        btnNext.text = descriptionText

        btnNext.setOnClickListener {
            executeContinue(true)
        }
    }

    /**
     * The mode sent to the presenter comes from this parameter, which each click listener passes
     * as a constant, while validateInputs reads the isSignUp field.
     */
    private fun executeContinue(isSignUp: Boolean) {
        KeyboardUtils.hideKeyboard(baseActivity)
        if (validateInputs())
            presenterPassword.executeFirebase(view!!.findViewById<FrameTextInputEditText>(R.id.textInputEmail).text.toString(),
                    view!!.findViewById<FrameTextInputEditText>(R.id.textInputPassword).text.toString(),
                    isSignUp)
    }

    /**
     * validate all inputs in Login or Sign Up fields
     *
     * @return is all data valid
     */
    private fun validateInputs(): Boolean {
        var isValid = true

        // Both layouts are cleared first, so marks left by a previous submit never survive;
        // clearing the hidden repeat layout in login is harmless.
        handleInputErrorStyle(R.id.textInputLayoutPassword)
        handleInputErrorStyle(R.id.textInputLayoutRepeatPassword)

        // validateInput is placed before the && so it always runs and can mark the layout; with
        // isValid starting true the result equals the length check, e.g. "abc12" fails with the
        // message formatted with 6.
        isValid = validateInput(
            view!!.findViewById<TextInputLayout>(R.id.textInputLayoutPassword),
            ResourceHelper.getFormattedString(R.string.valid_password_length_error, 6)
        ) { input -> input.length >= 6 } && isValid

        //if Sign Up
        if (isSignUp && isValid)
            // Reached only in sign-up and only after the length check passed, so at most one of
            // the two fields shows an error per submit; "secret1" against "secret2" fails here.
            isValid = validateInput(view!!.findViewById<TextInputLayout>(R.id.textInputLayoutRepeatPassword),
                    ResourceHelper.getString(R.string.passwords_do_not_match)) {
                it == view!!.findViewById<FrameTextInputEditText>(R.id.textInputPassword).text.toString()
            }

        return isValid
    }

    /**
     * Validate next button state
     */
    private fun validateNextButton() {
        //init Next button
        view!!.findViewById<Button>(R.id.btnNext).isEnabled = if (isSignUp) {
            // In sign-up Next is enabled only when both fields match and are non-empty:
            // "abc"/"abc" enables it even though the length check would reject it on click, while
            // ""/"" disables it.
            comparePasswords(view!!.findViewById<FrameTextInputEditText>(R.id.textInputPassword).text.toString(),
                    view!!.findViewById<FrameTextInputEditText>(R.id.textInputRepeatPassword).text.toString())
        } else {
            // In login any non-empty password enables Next; the six-character minimum is enforced
            // only when Next is pressed.
            TextUtilsFrame.isNotEmpty(view!!.findViewById<FrameTextInputEditText>(R.id.textInputPassword).text)
        }
    }

    /**
     * compare password fields
     *
     * @param password First password
     * @param repeatPassword Second password
     * @return whether password is not empty and equals repeatPassword
     */
    private fun comparePasswords(password: String, repeatPassword: String): Boolean {
        return password.isNotEmpty() && password == repeatPassword
    }

    /**
     * Validate user input
     *
     * @param inputLayout Input layout to validate
     * @param errorMessage Error on failure validation
     * @param validation Validation action
     * @return is data valid
     */
    private fun validateInput(inputLayout: TextInputLayout, errorMessage: String,
            validation: (input: String) -> Boolean): Boolean {
        // Adapts the Kotlin lambda to the OnAsyncGetter interface that InputLayoutErrorChecker
        // takes, together with both icons and the message.
        return InputLayoutErrorChecker.validate(
                inputLayout, errorMessage,
                checkMarkIcon, errorIcon,
                object : OnAsyncGetter<String, Boolean> {
                    override fun onGet(o: String): Boolean {
                        return validation(o)
                    }
                })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Keeps the Builder's mode and email when the system recreates the fragment.
     */
    override fun willSaveVariables(): MutableList<VariableHolder> {
        // Extends the base class's list so that its own saved variables are kept alongside these
        // two.
        val v = super.willSaveVariables()
        v.add(VariableHolder(isSignUp, object : OnAsyncSetter<Any> {
            override fun onObjectResult(input: Any) {
                isSignUp = input as Boolean
            }
        }))
        // Each setter writes back into the field it came from, so a restored fragment shows the
        // same mode and email as the one the Builder built.
        v.add(VariableHolder(email, object : OnAsyncSetter<Any> {
            override fun onObjectResult(input: Any) {
                email = input as String
            }
        }))
        return v
    }

    /**
     * Creation goes through this Builder so the mode and email reach the fragment; without
     * isSignUp(true) it builds a login screen, and without email the email input starts empty.
     */
    class Builder : BaseFragment.CoreBuilder<Builder, PasswordFragment>() {

        private var isSignUp = false
        private var email: String? = null

        override fun initClass(): Class<PasswordFragment> {
            return PasswordFragment::class.java
        }

        fun isSignUp(isSignUp: Boolean): Builder {
            this.isSignUp = isSignUp
            return this
        }

        fun email(email: String): Builder {
            this.email = email
            return this
        }

        override fun build(): PasswordFragment {
            // super.build() creates the instance, and the two values are copied onto it
            // afterwards, before it is attached, so onViewCreated sees them.
            val fragment = super.build()
            fragment.isSignUp = isSignUp
            fragment.email = email
            return fragment
        }
    }
}
