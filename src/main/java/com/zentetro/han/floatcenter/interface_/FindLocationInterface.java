/*
 * Receives device-location lookup and update results as a status code and message.
 */
package com.zentetro.han.floatcenter.interface_;

public interface FindLocationInterface {

    void getLocationCallBack(int code, String message);



    void updateLocationCallBack(int code, String message);
}
