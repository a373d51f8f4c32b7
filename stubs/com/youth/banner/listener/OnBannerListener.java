// Stand-in for the Banner carousel library's click listener (com.youth.banner 1.x, not served).
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
