// Stand-in for the Banner 1.4.x library (com.youth.banner).
package com.youth.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}
