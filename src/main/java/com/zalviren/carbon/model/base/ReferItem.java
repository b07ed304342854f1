package com.zalviren.carbon.model.base;

/**
 * The card that asks the user to refer the app, carrying the count it shows.
 */
public class ReferItem implements WhatsUpItem {

    private final int count;

    public ReferItem(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    @Override
    public int getWhatsUpType() {
        return 5;
    }
}
