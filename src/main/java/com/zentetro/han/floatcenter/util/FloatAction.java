/*
 * Broadcast action names shared by the senders and receivers of the float view. Intent filters
 * match these strings exactly, including the "floatCenter" spelling, so both sides must use these
 * constants. MyNewMain sends LockView after a successful location.
 */
package com.zentetro.han.floatcenter.util;

public class FloatAction {
    public static final String SHOW_FLOAT_VIEW = "com.zentetro.han.floatCenter.float_service.Receiver.showFloatView";
    public static final String LockView = "com.zentetro.han.floatCenter.float_service.Receiver.LockView";
    public static final String unLockView = "com.zentetro.han.floatCenter.float_service.Receiver.UnLockView";
    public static final String CloseSystemCenter = "com.zentetro.han.floatCenter.float_service.Receiver.CloseSystemCenter";
    public static final String CloseUserCenter = "com.zentetro.han.floatCenter.float_service.Receiver.CloseUserCenter";
    public static final String ACTION_STYLE = "com.zentetro.han.floatCenter.float_service.Receiver.style";
    public static final String ACTION_SIZE = "com.zentetro.han.floatCenter.float_service.Receiver.size";
    public static final String ACTION_COLOR = "com.zentetro.han.floatCenter.float_service.Receiver.color";
    public static final String ACTION_UNDEFINED = "com.zentetro.han.floatCenter.float_service.Receiver.undefined";
    /**
     * Unlike the others, this action is in Bmob's push namespace and marks incoming push messages.
     */
    public static final String PUSH_MESSAGE = "cn.bmob.push.action.MESSAGE";
}
