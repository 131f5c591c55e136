/*
 * Told when a device lookup finds no record, so the caller can upload one.
 */
package com.zentetro.han.floatcenter.interface_;

public interface UpLoadDeviceInterFace {

    void upLoadDeviceCallBack();
}
