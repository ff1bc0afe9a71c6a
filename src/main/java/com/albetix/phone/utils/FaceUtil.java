/*
 * Maps chat face codes, written with their square brackets, to image resources. Lookups are exact
 * string matches, so a code given without its brackets finds nothing.
 */
package com.albetix.phone.utils;

import com.albetix.phone.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Chat face codes ("[微笑]" ...) and their images.
 */
public class FaceUtil {
    /**
     * Filled once in the static block and not changed afterwards, so concurrent reads need no
     * locking.
     */
    private static final Map<String, Integer> FACE_MAP = new HashMap<>();

    static {
        // Twenty codes, mapped in order to face_01 through face_20.
        FACE_MAP.put("[微笑]", R.mipmap.face_01);
        FACE_MAP.put("[撇嘴]", R.mipmap.face_02);
        FACE_MAP.put("[色]", R.mipmap.face_03);
        FACE_MAP.put("[发呆]", R.mipmap.face_04);
        FACE_MAP.put("[得意]", R.mipmap.face_05);
        FACE_MAP.put("[流泪]", R.mipmap.face_06);
        FACE_MAP.put("[害羞]", R.mipmap.face_07);
        FACE_MAP.put("[闭嘴]", R.mipmap.face_08);
        FACE_MAP.put("[睡]", R.mipmap.face_09);
        FACE_MAP.put("[大哭]", R.mipmap.face_10);
        FACE_MAP.put("[尴尬]", R.mipmap.face_11);
        FACE_MAP.put("[发怒]", R.mipmap.face_12);
        FACE_MAP.put("[调皮]", R.mipmap.face_13);
        FACE_MAP.put("[呲牙]", R.mipmap.face_14);
        FACE_MAP.put("[惊讶]", R.mipmap.face_15);
        FACE_MAP.put("[难过]", R.mipmap.face_16);
        FACE_MAP.put("[酷]", R.mipmap.face_17);
        FACE_MAP.put("[冷汗]", R.mipmap.face_18);
        FACE_MAP.put("[抓狂]", R.mipmap.face_19);
        FACE_MAP.put("[吐]", R.mipmap.face_20);
    }

    /**
     * The image for a face code, or null when the code is not a known face.
     */
    public static Integer getFaceImageRes(String key) {
        return FACE_MAP.get(key);
    }
}
