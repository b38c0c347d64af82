// Stand-in for Umeng share's UMImage (only declared as a field type by the app).
package com.umeng.socialize.media;

public class UMImage {
}
