package com.zalviren.carbon.model.base;

/**
 * A card of the what's up page: 1 session, 2 attendee, 3 announcement, 4 item, 5 refer card;
 * the welcome card is 0.
 */
public interface WhatsUpItem {

    int getWhatsUpType();
}
