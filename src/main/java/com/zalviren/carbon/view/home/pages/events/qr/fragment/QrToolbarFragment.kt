/*
 * Shows the current user's QR code for an event component, together with their avatar, name, title
 * and company, and lets them share the QR image. Builder sets eventId and componentId directly on
 * the new fragment. willSaveVariables hands both ids to the base class along with setters that
 * write them back. onViewCreated then asks the presenter to load the QR, which arrives through
 * fillQr, or it leaves the screen if either id is null. The export menu item requests storage
 * permissions through Dexter and, once they are granted, tracks the share and shares a bitmap
 * captured from the QR view.
 */
package com.zalviren.carbon.view.home.pages.events.qr.fragment

import android.Manifest
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import butterknife.BindView

import com.zalviren.carbon.R
import com.zalviren.carbon.provider.helper.EventHelper
import com.zalviren.carbon.provider.manager.session.SessionManager
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment
import com.bumptech.glide.request.RequestOptions
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.PermissionHelper
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.helper.ShareHelper
import com.drarerex.frame.provider.manager.GlideProvider
import com.drarerex.frame.provider.utils.TextUtilsFrame
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout

import javax.inject.Inject

open class QrToolbarFragment : BaseToolbarFragment<QrView, QrPresenter>(), QrView {

    /**
     * Null until Builder.build or the restore setter assigns it; a null here makes onViewCreated
     * navigate back instead of loading.
     */
    private var eventId: Long? = null
    private var componentId: Long? = null

    @BindView(R.id.msfl_qr)
    protected lateinit var msflQr: MultiStateFrameLayout

    /**
     * The QR drawable is set as this view's background, and this same view is captured as the
     * bitmap when sharing.
     */
    @BindView(R.id.iv_qr)
    protected lateinit var imageQr: ImageView

    @BindView(R.id.iv_avatar)
    protected lateinit var imageAvatar: ImageView

    @BindView(R.id.tv_full_name)
    protected lateinit var textFullName: TextView

    @BindView(R.id.tv_title)
    protected lateinit var textTitle: TextView

    @BindView(R.id.tv_company)
    protected lateinit var textCompany: TextView

    /*
     * Dagger
     */

    @Inject
    protected lateinit var telemetry: CarbonTelemetryListener

    override fun initToolbarTitle(): String {
        return ResourceHelper.getStringById(R.string.my_qr_title)
    }

    override fun initNavigationIconRes(): Int {
        return R.drawable.ic_arrow_back
    }

    /*
     * Layout
     */

    override fun initLayoutId(): Int {
        return R.layout.fragment_qr_toolbar
    }

    /**
     * Reads the lateinit msflQr, so it must only be called after view binding has run, or Kotlin
     * throws UninitializedPropertyAccessException.
     */
    override fun initMultiStateLayout(): MultiStateFrameLayout? {
        return msflQr
    }

    /*
     * Data flow
     */

    override fun onNavigationClick() {
        super.onNavigationClick()
        // This is also the exit path the presenter uses on a load failure and the one
        // onViewCreated uses when an id is missing.
        activityBackPress()
    }

    override fun initPresenter(): QrPresenter {
        return QrPresenterImpl()
    }

    override fun initBaseView(): QrView {
        return this
    }

    override fun initToolbarMenuResId(): Int {
        return R.menu.menu_qr
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        val itemId = item.itemId
        // Only the export item is handled here; any other item falls through to super.
        if (itemId == R.id.action_export) {
            Logger.debug(TAG, "onMenuItemClick: action_download has been clicked")

            // Returns right after starting the request; the actual share happens later inside the
            // permission listener.
            requestPermissionAndShare()

            return true
        }

        return super.onMenuItemClick(item)
    }

    override fun initDagger() {
        super.initDagger()
        // Supplies the injected telemetry from the event landing subcomponent.
        EventLandingFragment.getEventLandingSubComponent().inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Copying the vars into locals lets Kotlin smart-cast them to non-null Long for the call
        // below.
        val savedEventId = eventId
        val savedComponentId = componentId
        if (savedEventId != null && savedComponentId != null) {
            presenter.executeQr(savedEventId, savedComponentId)

            // User details are bound right after the QR load starts, whether or not that load
            // later succeeds.
            bindUserView()
        } else {
            // The exception is only built to carry the message and stack for the log; it is never
            // thrown.
            val exception = NullPointerException("eventId -> $eventId or componentId -> $componentId is null")
            Log.e(TAG, "onViewCreated: ", exception)

            onNavigationClick()
        }
    }

    private fun bindUserView() {
        val user = SessionManager.getCurrentUser()

        // image
        GlideProvider.loadImage(
            baseActivity, user.pictureUrl, imageAvatar,
            RequestOptions.placeholderOf(R.drawable.ic_placeholder_avatar),
            RequestOptions.circleCropTransform()
        )

        // full name
        val fullName = user.fullName
        textFullName.text = fullName

        // title
        val title = user.title
        TextUtilsFrame.setTextOrHide(title, textTitle)

        // company
        val company = user.company
        TextUtilsFrame.setTextOrHide(company, textCompany)
    }

    private fun requestPermissionAndShare() {
        Dexter.withContext(baseActivity)
            .withPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            .withListener(object : MultiplePermissionsListener {
                override fun onPermissionRationaleShouldBeShown(
                    permissions: List<PermissionRequest>,
                    token: PermissionToken
                ) {
                    // Continues the request without showing any rationale of its own.
                    token.continuePermissionRequest()
                }

                override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                    // Permanent denial is checked first, so one granted and one permanently denied
                    // permission goes here; a plain, non-permanent denial matches neither branch
                    // and nothing happens.
                    if (report.isAnyPermissionPermanentlyDenied) {
                        // check for permanent denial of any permission
                        PermissionHelper.handlePermanentlyDenied(baseActivity)
                    } else if (report.areAllPermissionsGranted()) {
                        Logger.debug(TAG, "onPermissionsChecked: All permissions are granted!")

                        // track
                        telemetry.trackQrShare(eventId, componentId)

                        // take screenshot of view to share
                        val bitmap = EventHelper.getBitmapFromView(imageQr)

                        // share the bitmap as an image
                        ShareHelper.shareImage(baseActivity, "", bitmap)
                    }
                }
            })
            .withErrorListener {
                // Handles errors raised by Dexter itself rather than permission denials.
                showSnackbarError(R.string.please_try_again)
            }
            .onSameThread()
            .check()
    }

    override fun fillQr(qrDrawable: Drawable) {
        Logger.debug(TAG, "fillQr() called with: qrDrawable = [$qrDrawable]")

        imageQr.background = qrDrawable
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /*
     * Start & State
     */

    override fun willSaveVariables(): MutableList<VariableHolder> {
        val holders = super.willSaveVariables()
        run {
            // Each holder pairs the current value with a setter that writes a restored value back;
            // the cast assumes it comes back as a Long.
            val pair = VariableHolder(
                eventId,
                object : OnAsyncSetter<Any> {
                    override fun onObjectResult(input: Any) {
                        // 1. Incoming Data
                        eventId = input as Long
                    }
                })
            holders.add(pair)
        }
        run {
            val holder = VariableHolder(componentId, object : OnAsyncSetter<Any> {
                override fun onObjectResult(input: Any) {
                    // 1. Incoming Data
                    componentId = input as Long
                }
            })
            holders.add(holder)
        }
        return holders
    }

    /*
     * Builder
     */

    class Builder : BaseFragment.CoreBuilder<Builder, QrToolbarFragment>() {

        private var eventId: Long? = null
        private var componentId: Long? = null

        override fun initClass(): Class<QrToolbarFragment> {
            return QrToolbarFragment::class.java
        }

        /**
         * Returns this so calls can be chained.
         */
        fun eventId(eventId: Long)
                : Builder {
            this.eventId = eventId
            return this
        }

        fun componentId(componentId: Long)
                : Builder {
            this.componentId = componentId
            return this
        }

        /**
         * The ids are written straight onto the built fragment; for example,
         * Builder().eventId(5).build() leaves componentId null, so onViewCreated logs and
         * navigates back.
         */
        override fun build(): QrToolbarFragment {
            val qrFragment = super.build()
            // required
            qrFragment.eventId = eventId
            qrFragment.componentId = componentId

            return qrFragment
        }

    }
}
