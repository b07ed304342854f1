/*
 * Opens what a link item points to. openInternalLinkItem branches on target type. An item target
 * is loaded from Realm and passed to ListItemHelper.openItem with a callback that builds a detail
 * fragment. A session target gets an agenda fragment. Any other target opens its URL through the
 * openUrlItem overloads, which choose between an in-app custom tab and OpenUriProvider.openUri.
 */
package com.zalviren.carbon.provider.helper;

import android.content.Context;

import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.InternalLinkItem;
import com.zalviren.carbon.model.entity.Item;
import com.zalviren.carbon.model.entity.OpenUrlItem;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.view.home.pages.events.agendadetail.AgendaDetailToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.customdetail.CustomDetailToolbarFragment;
import com.drarerex.frame.provider.manager.OpenUriProvider;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.widget.OnAsyncSetter;

import io.realm.Realm;

public class OpenUrlItemHelper {

    /**
     * Returns false when a lookup on the chosen path comes up empty, and true otherwise. For an
     * item target, true is returned once openItem is called, whatever the item's outcome. The
     * default Realm instance stays open for the whole method and is closed on every return. A null
     * target type falls to the URL branch.
     */
    public synchronized static boolean openInternalLinkItem(Context context, OpenUriProvider openUriProvider, InternalLinkItem internalLinkItem,
                                                            OnAsyncSetter<CustomDetailToolbarFragment> onItemDetailOpen, OnAsyncSetter<AgendaDetailToolbarFragment> onAgendaDetailOpen) {
        try (Realm realm = Realm.getDefaultInstance()) {
            String targetType = internalLinkItem.getTargetType();

            if ("item".equals(targetType)) {
                Item targetItem = RealmInteractorImpl.getAndCopyFromRealmById(realm, Item.class, internalLinkItem.getTargetId());
                if (targetItem == null) return false;
                Component component = targetItem.getComponent(realm);
                if (component == null) return false;
                long eventId = component.getEventId();
                String timezone = EventHelper.getEventTimezone(eventId);
                if (TextUtilsFrame.isNotEmpty(timezone)) {
                    // The callback fires only for a "details" outcome. A "link" outcome opens the
                    // item's URL instead.
                    ListItemHelper.openItem(context, openUriProvider, targetItem, new OnAsyncSetter<Item>() {
                        @Override
                        public void onObjectResult(Item item) {
                            onItemDetailOpen.onObjectResult(new CustomDetailToolbarFragment.Builder().item(item).timezone(timezone).eventId(eventId).build());
                        }
                    });
                } else {
                    return false;
                }
            } else if ("session".equals(targetType)) {
                AgendaDetailToolbarFragment agendaDetailToolbarFragment = SessionHelper.prepareAgendaDetailFragment(internalLinkItem.getTargetId());
                if (agendaDetailToolbarFragment != null) {
                    onAgendaDetailOpen.onObjectResult(agendaDetailToolbarFragment);
                } else {
                    return false;
                }
            } else {
                String url = internalLinkItem.getUrl();
                if (TextUtilsFrame.isNotEmpty(url)) {
                    openUrlItem(context, openUriProvider, internalLinkItem);
                } else {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Opens the item's own URL.
     */
    public synchronized static void openUrlItem(Context context, OpenUriProvider openUriProvider, OpenUrlItem openUrlItem) {
        openUrlItem(context, openUriProvider, openUrlItem, openUrlItem.getUrl());
    }

    /**
     * Does nothing for an empty URL. A custom tab is used only when the URL contains "http"
     * anywhere and the web platform is "inApp". Any other URL or platform goes to
     * OpenUriProvider.openUri.
     */
    public synchronized static void openUrlItem(Context context, OpenUriProvider openUriProvider, OpenUrlItem openUrlItem, String url) {
        if (TextUtilsFrame.isNotEmpty(url)) {
            if (url.contains("http") && "inApp".equals(openUrlItem.getWebPlatform())) {
                openUriProvider.openUrlWithCustomTab(url);
            } else {
                OpenUriProvider.openUri(context, url);
            }
        }
    }
}
