// Stand-in for the SVGAPlayer animation library (com.opensource.svgaplayer): holds the raw file, renders nothing.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {

    private final String mCacheKey;
    private final byte[] mData;

    SVGAVideoEntity(String cacheKey, byte[] data) {
        mCacheKey = cacheKey;
        mData = data;
    }
}
