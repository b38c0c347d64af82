/*
 * Wraps the list of HomePageBanner entries; the getter returns that list directly, or null when it
 * is unset.
 */
package com.misanor.youbangbang.bean.responsen;

import java.util.List;

public class HomepageBannerResponse extends BaseResponse {


    private List<HomePageBanner> banner;

    public List<HomePageBanner> getBanner() {
        return banner;
    }
}
