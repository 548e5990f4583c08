/*
 * Immutable holder for one parsed entry; parseAppList fills it, so fields are empty strings rather
 * than null when the JSON lacks them.
 */
package com.ralviria.magicbrush.network;

/**
 * An entry of the splash or exit list: the app's name, the link it opens and its image URL.
 */
public class AppItem {
    private final String name;
    private final String link;
    private final String icon;

    public AppItem(String name, String link, String icon) {
        this.name = name;
        this.link = link;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }

    public String getIcon() {
        return icon;
    }
}
