/*
 * Presenter contract for the QR screen, started with boxed event and component ids that can be
 * null.
 */
package com.zalviren.carbon.view.home.pages.events.qr.fragment;

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter;

public interface QrPresenter extends BaseToolbarFragmentPresenter<QrView> {

    void executeQr(Long eventId, Long componentId);
}
