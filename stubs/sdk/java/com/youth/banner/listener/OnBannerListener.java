// Stand-in for the Banner library's OnBannerListener: told which image of the Banner was tapped.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
