/*
 * Shows a profile form (first and last name, title, company, bio, location, avatar) that either
 * finishes a sign-up when formMode is 1 or updates an existing profile otherwise. The Builder puts
 * providerInfo and formMode on the instance, then initView uses formMode to choose the button
 * label and whether the terms checkbox and text are shown. Name and checkbox listeners call
 * validateButton to enable the button, and a click turns the fields into a User for the presenter.
 * The location comes back from a Places autocomplete screen through onActivityResult, while other
 * results and the avatar choices go to the presenter, which drives setPhotoUrl, fillUserInfo,
 * goToSplash and goBack.
 */
package com.zalviren.carbon.view.welcome.info

import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.StringRes

import butterknife.BindView

import com.zalviren.carbon.R
import com.zalviren.carbon.core.CarbonApp
import com.zalviren.carbon.dagger.controller.welcome.DaggerWelcomeControllerComponent
import com.zalviren.carbon.dagger.controller.welcome.WelcomeControllerModule
import com.zalviren.carbon.model.entity.ProviderInfo
import com.zalviren.carbon.model.entity.User
import com.zalviren.carbon.view.splash.SplashScreenActivity
import com.bumptech.glide.request.RequestOptions
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.TypeFilter
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.drarerex.frame.extension.gone
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.builder.BottomSheetBuilder
import com.drarerex.frame.provider.helper.PlacesHelper
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.manager.GlideProvider
import com.drarerex.frame.provider.manager.OpenUriProvider
import com.drarerex.frame.provider.utils.KeyboardUtils
import com.drarerex.frame.provider.utils.TextUtilsFrame
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout

import io.intercom.android.sdk.utilities.SimpleTextWatcher

import kotlinx.android.synthetic.main.fragment_user_info.*

import javax.inject.Inject

class UserInfoFragment : BaseToolbarFragment<UserInfoFragmentView, UserInfoFragmentPresenter>(), UserInfoFragmentView {

    /**
     * Filled by the inject call in initDagger; initPresenter hands this instance to the base class
     * as its presenter.
     */
    @Inject
    lateinit var presenterUserInfo: UserInfoFragmentPresenter
    @Inject
    lateinit var openUriProvider: OpenUriProvider

    /**
     * Set only by Builder.build or by restored state, and must be non-null in sign-up mode because
     * executeAction dereferences it with !!.
     */
    private var providerInfo: ProviderInfo? = null
    /**
     * locationId and locationAddress are always written together, from an autocomplete pick or
     * fillUserInfo, and become the User's placeId and placeAddress.
     */
    private var locationId: String? = null
    private var locationAddress: String? = null
    /**
     * 1 selects the sign-up flow; null or any other value is treated as update mode everywhere it
     * is checked.
     */
    private var formMode: Int? = null
    /**
     * Last value passed to setPhotoUrl, sent as the User's pictureUrl.
     */
    private var photoUrl: String? = null

    /*Binding*/
    @BindView(R.id.multiStateFrameLayoutUserInfo)
    lateinit var multiStateFrameLayoutUserInfo: MultiStateFrameLayout

    override fun initLayoutId(): Int {
        return R.layout.fragment_user_info
    }

    override fun initMultiStateLayout(): MultiStateFrameLayout {
        return multiStateFrameLayoutUserInfo
    }

    override fun initBaseView(): UserInfoFragment {
        return this
    }

    override fun initPresenter(): UserInfoFragmentPresenter {
        return presenterUserInfo
    }

    override fun initToolbarTitle(): String {
        return ""
    }

    override fun initNavigationIconRes(): Int {
        return R.drawable.ic_arrow_back;
    }

    override fun onNavigationClick() {
        super.onNavigationClick()
        activityBackPress()
    }

    /**
     * The keyboard is hidden first because focus returns here from another screen. Autocomplete
     * and ping request codes are handled locally, and any other request code goes to the
     * presenter.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        KeyboardUtils.hideKeyboard(activity)
        if (PlacesHelper.isAutocompleteRequest(requestCode)) {
            val place = data?.let { PlacesHelper.getAutocompletePlace(requestCode, resultCode, it) }
            place?.let {
                val address = it.address
                // A place with an empty address is ignored, so both locationId and locationAddress
                // keep their earlier values.
                if (TextUtilsFrame.isNotEmpty(address)) {
                    locationId = it.id
                    locationAddress = address
                    textInputLocation.setText(locationAddress)
                }
            }
        } else if (PlacesHelper.isPingRequest(requestCode)) {
            val place = data?.let { PlacesHelper.getPingPlace(requestCode, resultCode, it) }
            place?.let {
                Toast.makeText(context, "You selected the place: ${it.name}", Toast.LENGTH_SHORT).show()
            }
        } else {
            presenter.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDestroyView() {
        KeyboardUtils.hideKeyboard(activity)
        super.onDestroyView()
    }

    /**
     * Uses the same path as the toolbar arrow, which ends in activityBackPress.
     */
    override fun goBack() {
        onNavigationClick()
    }

    override fun initDagger() {
        DaggerWelcomeControllerComponent.builder()
                .appComponent(CarbonApp.getInstance().appComponent)
                .welcomeControllerModule(WelcomeControllerModule())
                .build()
                .inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
    }

    /**
     * title and company are read into locals before apply because, inside apply, unqualified title
     * and company would resolve to the User's own properties.
     */
    private fun executeAction() {
        val title = textInputTitle.text.toString()
        val company = textInputCompany.text.toString()

        val user = User().apply {
            firstName = textInputFirstName.text.toString()
            lastName = textInputLastName.text.toString()
            bio = textInputBio.text.toString()
            this.title = title
            this.company = company
            placeAddress = locationAddress
            this.placeId = locationId
            this.pictureUrl = photoUrl
        }

        // form mode 1 is the sign-up flow, anything else updates an existing profile
        if (formMode != 1) {
            presenter.update(user)
        } else {
            // Throws NullPointerException if the Builder was used in sign-up mode without
            // providerInfo.
            presenter.continueSignUp(user, providerInfo!!)
        }
    }

    /**
     * In update mode, validateButton runs at once so the button starts in the right state. In
     * sign-up mode nothing is validated here, so the button keeps its layout state until a name or
     * the checkbox changes.
     */
    private fun initView() {
        val buttonText: String
        if (formMode != 1) {
            checkboxTerms.gone()
            textSpannableTerms.gone()
            buttonText = ResourceHelper.getStringById(R.string.update)
            validateButton()
        } else {
            initTermsAndConditions()
            buttonText = ResourceHelper.getStringById(R.string.welcome_continue)
        }

        btnNext.text = buttonText
        // The click re-checks validity and shows a snackbar instead of submitting when the check
        // fails.
        btnNext.setOnClickListener {
            if (validateButton()) {
                executeAction()
            } else {
                dialogManager.showSnackbar(ResourceHelper.getStringById(R.string.info_next_error))
            }
        }

        initInputFields()

        imageAvatar.setOnClickListener {
            showImageDialog()
        }
    }

    /**
     * Only first and last name are watched, since title, company and bio never affect validity.
     */
    private fun initInputFields() {
        textInputFirstName.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                validateButton()
            }
        })

        textInputLastName.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                validateButton()
            }
        })

        // The location field is filled by the picker on click, not by typing.
        textInputLocation.setOnClickListener {
            pickLocation()
        }
    }

    private fun pickLocation() {
        KeyboardUtils.hideKeyboard(activity)
        // Only ID, NAME and ADDRESS are requested, which are the fields onActivityResult reads,
        // and results are limited to cities.
        PlacesHelper.launchAutocomplete(this,
                Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, listOf(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS))
                        .setTypeFilter(TypeFilter.CITIES))
    }

    private fun initTermsAndConditions() {
        val termsOfService = ResourceHelper.getStringById(R.string.terms_of_service)
        val privacyPolicy = ResourceHelper.getStringById(R.string.privacy_policy)

        setTermsTextPartialClickable(textSpannableTerms, termsOfService, privacyPolicy)

        checkboxTerms.setOnCheckedChangeListener { _, _ ->
            validateButton()
        }
    }

    /**
     * Builds the acceptance text and makes the first occurrence of each label a link to its
     * default URL. When the custom flag is set and both custom URLs are non-empty, it appends a
     * second copy of the message with the name_socio tag replaced by an app name, and links the
     * labels in that copy to the custom URLs.
     */
    private fun setTermsTextPartialClickable(textView: TextView, termsOfService: String, privacyPolicy: String) {
        // Returns where the label starts, or -1 if the message lacks it, in which case no span is
        // set.
        fun findAndSpan(spanText: SpannableStringBuilder, part: String, @StringRes urlId: Int): Int {
            val start = spanText.indexOf(part)
            if (start > -1) {
                spanText.setSpan(TermsClickableSpan(urlId), start, start + part.length, SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            return start
        }

        fun findAndSpanFrom(spanText: SpannableStringBuilder, part: String, fromIndex: Int, @StringRes urlId: Int) {
            val start = spanText.indexOf(part, fromIndex)
            if (start > -1) {
                spanText.setSpan(TermsClickableSpan(urlId), start, start + part.length, SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }


        val mainTermsMessage = ResourceHelper.getStringById(R.string.terms_full_acceptance_text)
        val spanText = SpannableStringBuilder(mainTermsMessage)

        val startTOS = findAndSpan(spanText, termsOfService, R.string.terms_of_service_url)
        val startACP = findAndSpan(spanText, privacyPolicy, R.string.privacy_policy_url)

        // When this flag is false the text holds only the main message and its two default links.
        if (ResourceHelper.getBoolean(R.bool.is_custom_privacy_terms)) {
            val urlTos = R.string.terms_of_service_url_custom
            val urlPolicy = R.string.privacy_policy_url_custom

            val customTOSchecks = ResourceHelper.getStringById(urlTos)
            val customPrivateChecks = ResourceHelper.getStringById(urlPolicy)
            if (TextUtilsFrame.isNotEmpty(customTOSchecks) && TextUtilsFrame.isNotEmpty(customPrivateChecks)) {
                var termsAppName = ResourceHelper.getStringById(R.string.custom_privacy_app_name)
                // The ". " separator is appended before the copy, so the copy's label positions
                // lie after the first ones.
                spanText.append(".").append(" ")
                val socioTag = ResourceHelper.getStringById(R.string.name_socio)
                // An empty custom app name falls back to the general app_name.
                if (!TextUtilsFrame.isNotEmpty(termsAppName)) {
                    termsAppName = ResourceHelper.getStringById(R.string.app_name)
                }
                spanText.append(mainTermsMessage.replace(socioTag, termsAppName))

                // The inner indexOf finds the label's next occurrence after the first one,
                // normally the one in the appended copy, and findAndSpanFrom starts there. For
                // example, if startTOS is 9, the search begins at 10 and skips the original label,
                // so the copy gets the custom URL.
                findAndSpanFrom(spanText, termsOfService, spanText.indexOf(termsOfService, startTOS + 1), urlTos)
                findAndSpanFrom(spanText, privacyPolicy, spanText.indexOf(privacyPolicy, startACP + 1), urlPolicy)
            }

            // Appended whenever the custom flag is set, even when the custom URLs were empty and
            // no copy was added.
            val termsCustomLast = ResourceHelper.getStringById(R.string.terms_custom_last)
            if (TextUtilsFrame.isNotEmpty(termsCustomLast)) {
                spanText.append(".").append(" ")
                spanText.append(termsCustomLast)
            }
        }


        // Without LinkMovementMethod the ClickableSpans would not receive taps; the transparent
        // highlight hides the press background.
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.setText(spanText, TextView.BufferType.SPANNABLE)
        textView.highlightColor = ResourceHelper.getColor(android.R.color.transparent)
    }

    /**
     * The URL string is looked up when the link is clicked, not when the span is made.
     */
    private inner class TermsClickableSpan internal constructor(@param:StringRes @field:StringRes private val clickUrlId: Int) : ClickableSpan() {
        override fun onClick(widget: View) {
            KeyboardUtils.hideKeyboard(activity)
            openUriProvider.openUrlWithCustomTab(ResourceHelper.getStringById(clickUrlId))
        }

        override fun updateDrawState(textPaint: TextPaint) {
            super.updateDrawState(textPaint)
            // Forces link color and underline on both the default and custom links.
            textPaint.color = textPaint.linkColor
            textPaint.isUnderlineText = true
        }
    }

    /**
     * The builder is used statefully: each setTitle and setOnClickListener group ends with
     * addItem, so the calls must stay in this order for each entry.
     */
    private fun showImageDialog() {
        dialogManager.showBottomSheetDialog(
                BottomSheetBuilder().apply {
                    setTitle(R.string.info_take_profile_photo)
                    setOnClickListener(View.OnClickListener { presenter.takePhoto() })
                    addItem()
                    setTitle(R.string.info_choose_from_library)
                    setOnClickListener(View.OnClickListener { presenter.chooseFromLibrary() })
                    addItem()
                    setTitle(R.string.info_retrieve_from_facebook)
                    setOnClickListener(View.OnClickListener { presenter.retrieveFromFacebook() })
                    addItem()
                    setTitle(R.string.info_retrieve_from_linkedin)
                    setOnClickListener(View.OnClickListener { presenter.retrieveFromLinkedIn() })
                    addItem()
                    setTitle(R.string.cancel)
                    setTextColor(android.R.color.holo_red_light)
                    addItem()
                })
    }

    /**
     * Sets the button's enabled state and returns it for the click check. Both modes require
     * non-blank names, and sign-up also needs the terms box checked; a first name of only spaces
     * counts as blank and disables the button.
     */
    private fun validateButton(): Boolean {
        val firstName = textInputFirstName.text.toString()
        val lastName = textInputLastName.text.toString()
        val isEnabled =
                if (formMode != 1) {
                    TextUtilsFrame.isNotBlank(firstName) && TextUtilsFrame.isNotBlank(lastName)
                } else {
                    val isChecked = checkboxTerms.isChecked

                    TextUtilsFrame.isNotBlank(firstName) && TextUtilsFrame.isNotBlank(lastName) && isChecked
                }

        btnNext.isEnabled = isEnabled

        return isEnabled
    }

    /**
     * The URL is stored even when empty or null, but an image is loaded only for a non-empty one,
     * so the avatar otherwise keeps what it showed before.
     */
    override fun setPhotoUrl(photoUrl: String?) {
        this.photoUrl = photoUrl
        if (TextUtilsFrame.isNotEmpty(photoUrl)) {
            GlideProvider.loadImage(context, photoUrl, imageAvatar,
                    RequestOptions.circleCropTransform(), RequestOptions.placeholderOf(R.drawable.ic_placeholder_avatar))
        }
    }

    /**
     * A null user changes nothing. Null fields become empty strings, and setting the name fields
     * fires their watchers, so validateButton runs again.
     */
    override fun fillUserInfo(user: User?) {
        user?.let {
            locationId = user.placeId
            locationAddress = user.placeAddress

            textInputFirstName.setText(user.firstName ?: "")
            textInputLastName.setText(user.lastName ?: "")
            textInputTitle.setText(user.title?: "")
            textInputCompany.setText(user.company?: "")
            textInputBio.setText(user.bio?: "")
            textInputLocation.setText(locationAddress ?: "")
            setPhotoUrl(user.pictureUrl)
        }
    }

    override fun goToSplash() {
        // clearTask(true) starts the splash screen as the only task on the back stack.
        SplashScreenActivity.Builder().clearTask(true).start(context)
    }

    /**
     * Adds two holders, formMode then providerInfo, each with a setter that casts the restored
     * value back. isCarried is true when there is no providerInfo, or when it has neither a
     * googleSignInAccount nor a loginResult; for example, a Google sign-up has a
     * googleSignInAccount, so isCarried is false and both values are saved as null.
     */
    override fun willSaveVariables(): MutableList<VariableHolder> {
        val v = super.willSaveVariables()
        // A Google or Facebook account can't be put in the saved state; such a form keeps neither
        val isCarried = providerInfo?.run { googleSignInAccount == null && loginResult == null } ?: true
        v.add(VariableHolder(if (isCarried) formMode else null, object : OnAsyncSetter<Any> {
            override fun onObjectResult(input: Any) {
                formMode = input as Int
            }
        }))
        v.add(VariableHolder(if (isCarried) providerInfo else null, object : OnAsyncSetter<Any> {
            override fun onObjectResult(input: Any) {
                providerInfo = input as ProviderInfo
            }
        }))
        return v
    }

    /**
     * Holds providerInfo and formMode until build copies them onto the fragment.
     */
    class Builder : BaseFragment.CoreBuilder<Builder, UserInfoFragment>() {

        private var providerInfo: ProviderInfo? = null
        private var formMode: Int? = null

        override fun initClass(): Class<UserInfoFragment> {
            return UserInfoFragment::class.java
        }

        fun providerInfo(providerInfo: ProviderInfo): Builder {
            this.providerInfo = providerInfo
            return this
        }

        fun formMode(formMode: Int): Builder {
            this.formMode = formMode
            return this
        }

        /**
         * providerInfo and formMode are set directly on the built instance, after the base builder
         * returns it; willSaveVariables keeps them across a state save.
         */
        override fun build(): UserInfoFragment {
            val fragment = super.build()
            fragment.providerInfo = providerInfo
            fragment.formMode = formMode
            return fragment
        }
    }
}
