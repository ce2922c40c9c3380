// Stand-in for lazylibrary's DensityUtil (not served by any registry): dip to pixels with the display density.
package com.github.lazylibrary.util;

import android.content.Context;

public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
