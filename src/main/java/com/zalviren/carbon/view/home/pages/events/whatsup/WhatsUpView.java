/*
 * Screen contract the presenter drives: filling and updating cards, opening announcements, jumping
 * to a card, reporting scrolling and going home.
 */
package com.zalviren.carbon.view.home.pages.events.whatsup;

import com.zalviren.carbon.model.base.WhatsUpItem;
import com.drarerex.frame.view.fragment.list.BaseListFragmentView;

public interface WhatsUpView extends BaseListFragmentView<WhatsUpItem> {

    void openAnnouncementPage(long componentId, String timeZone);

    int getItemCount();

    void goToSelectedPosition(int selectedPosition);

    boolean isScrolled();

    void goToHome();
}
