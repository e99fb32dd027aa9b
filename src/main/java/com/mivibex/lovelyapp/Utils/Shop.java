package com.mivibex.lovelyapp.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The shop's settings. The price range is filled at start from the server, the logo files by MyApp.
 */
public class Shop {
    public static String mainColor = "#C2185B";
    public static String secondaryColor = "#388E3C";
    public static String thirdColor = "#F8BBD0";
    public static String textColor = "#212121";
    public static String backgroundColor = "#FFFFFF";

    public static String about = "Магазин &quot;Уют&quot; продаёт товары для дома с доставкой по всей стране.\n"
            + "Заказы принимаются круглосуточно, обрабатываются в рабочие часы.";
    public static String workHours = "Пн-Пт 9:00-18:00";
    /**
     * Delivery codes offered: 1 pickup, 2 courier, 3 new post.
     */
    public static ArrayList<Integer> deliveries = new ArrayList<>(Arrays.asList(1, 2, 3));
    /**
     * Payment codes offered: 1 cash, 2 bank card, 3 cash on delivery.
     */
    public static ArrayList<Integer> payments = new ArrayList<>(Arrays.asList(1, 2, 3));
    public static String deliveryPrice = "50";

    public static float minPrise = 0;
    public static float maxPrise = 10000;
    public static int langId = 1;
    public static String key = "shop";

    public static File logoFile;
    public static File headerLogoFile;
}
