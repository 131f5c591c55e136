/*
 * Holds one process-wide static int, top, visible to every class.
 */
package com.zentetro.han.floatcenter.util;

public class FloatStaticData {
    public static int top;
}
