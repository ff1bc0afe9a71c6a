// Stand-in for the Banner 1.4.x library (com.youth.banner).
package com.youth.banner;

public class BannerConfig {

    /** Banner style: a row of dots, one per image. */
    public static final int CIRCLE_INDICATOR = 1;

    /** Indicator gravity: centred under the images. */
    public static final int CENTER = 6;
}
