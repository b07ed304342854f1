package com.zalviren.carbon.model.base;

/**
 * The welcome card at the top of the what's up page, showing the event's name.
 */
public class WelcomeItem implements WhatsUpItem {

    private final String name;

    public WelcomeItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public int getWhatsUpType() {
        return 0;
    }
}
