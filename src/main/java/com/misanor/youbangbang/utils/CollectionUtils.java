/*
 * Null-tolerant emptiness test for any Collection.
 */
package com.misanor.youbangbang.utils;

import java.util.Collection;

public final class CollectionUtils {

    private CollectionUtils() {
    }

    /** null 或没有元素 */
    public static boolean isEmpty(Collection<?> c) {
        // Short-circuits, so null never reaches isEmpty().
        return c == null || c.isEmpty();
    }
}
