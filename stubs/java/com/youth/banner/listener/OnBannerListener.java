// Stand-in for the Banner library's click listener.
package com.youth.banner.listener;

public interface OnBannerListener {

    /** position: 0-based index into the images given to Banner.setImages */
    void OnBannerClick(int position);
}
