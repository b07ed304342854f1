package com.zalviren.carbon.view.welcome.sso

import android.os.Bundle
import android.view.View
import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.SSOUser
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.fragment.dialog.BaseDialogFragment
import com.drarerex.frame.view.fragment.dialog.BaseDialogFragmentPresenter
import com.drarerex.frame.view.fragment.dialog.BaseDialogFragmentView
import com.drarerex.frame.view.fragment.dialog.SimpleDialogFragment
import io.reactivex.Single

/**
 * Full-screen dialog that hosts the SSO web page. It closes itself when the page removes its web
 * view, that is once the user is received, fails or is cancelled.
 */
class SingleSignOnFragment : SimpleDialogFragment<BaseDialogFragmentView, BaseDialogFragmentPresenter<BaseDialogFragmentView>>() {

    private val webViewFragment: SingleSignOnWebViewFragment = SingleSignOnWebViewFragment.Builder()
            .onRemoveCallback(object : OnAsyncSetter<Any> {
                override fun onVoid() {
                    dismissAllowingStateLoss()
                }
            })
            .build()

    /**
     * The user that the SSO page signs in.
     */
    val ssoUser: Single<SSOUser>
        get() = webViewFragment.getSSOUser()

    override fun initLayoutId() = R.layout.fragment_dialog_single_sign_on

    override fun initDialogStyle() = R.style.CarbonFullScreenDialogFragmentStyle

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        childFragmentManager.beginTransaction()
                .replace(R.id.frameSingleSignOn, webViewFragment)
                .commit()
    }

    class Builder : BaseDialogFragment.CoreBuilder<Builder, SingleSignOnFragment>() {

        override fun initClass() = SingleSignOnFragment::class.java
    }
}
