package com.albetix.phone.utils;

import com.albetix.phone.R;

/**
 * Image resources for live-room chat: gift count digits and the "light up" hearts.
 */
public class IconUtil {
    private static final int[] GIFT_COUNT_ICONS = {
            R.mipmap.icon_gift_count_0, R.mipmap.icon_gift_count_1, R.mipmap.icon_gift_count_2,
            R.mipmap.icon_gift_count_3, R.mipmap.icon_gift_count_4, R.mipmap.icon_gift_count_5,
            R.mipmap.icon_gift_count_6, R.mipmap.icon_gift_count_7, R.mipmap.icon_gift_count_8,
            R.mipmap.icon_gift_count_9,
    };

    private static final int[] LIVE_LIGHT_ICONS = {
            R.mipmap.icon_live_light_1, R.mipmap.icon_live_light_2, R.mipmap.icon_live_light_3,
            R.mipmap.icon_live_light_4, R.mipmap.icon_live_light_5,
    };

    /**
     * The image of one decimal digit, 0 to 9.
     */
    public static int getGiftCountIcon(int digit) {
        if (digit < 0 || digit > 9) {
            digit = 0;
        }
        return GIFT_COUNT_ICONS[digit];
    }

    /**
     * The heart for a light-up message; heart values cycle through the five colours starting at 1.
     */
    public static int getLiveLightIcon(int heart) {
        if (heart < 1) {
            heart = 1;
        }
        return LIVE_LIGHT_ICONS[(heart - 1) % LIVE_LIGHT_ICONS.length];
    }
}
