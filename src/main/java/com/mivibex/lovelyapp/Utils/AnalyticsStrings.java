/*
 * Fixed screen names for analytics. itemListScreenName and itemScreenName end in a space, so any
 * text appended to them stays separated.
 */
package com.mivibex.lovelyapp.Utils;

/**
 * Screen names sent to analytics.
 */
public class AnalyticsStrings {
    public static final String mainScreenName = "Main";
    public static final String customScreenName = "Custom main";
    public static final String sectionsScreenName = "Sections";
    public static final String itemListScreenName = "Item list ";
    public static final String itemScreenName = "Item ";
    public static final String basketScreenName = "Basket";
    public static final String orderScreenName = "Order";
    public static final String searchScreenName = "Search";
    public static final String aboutScreenName = "About";
}
