// Stand-in for the WeChat SDK: the base of answers WeChat hands back to the app.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    /** 0 paid, -1 error, -2 cancelled by the user */
    public int errCode;

    /** 5 = pay */
    public abstract int getType();
}
