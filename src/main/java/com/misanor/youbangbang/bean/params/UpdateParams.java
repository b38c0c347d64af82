package com.misanor.youbangbang.bean.params;

/**
 * 版本检查：the app sends its own version and leaves iosversion "".
 */
public class UpdateParams extends BaseRequestParams {

    private String androidversion;
    private String iosversion;

    public UpdateParams(String androidversion, String iosversion) {
        this.androidversion = androidversion;
        this.iosversion = iosversion;
    }
}
