package com.zentetro.han.floatcenter.bean;

import cn.bmob.v3.BmobObject;

/**
 * A message that the user sends from the feedback screen, as a row of the Bmob table FeedBack.
 */
public class FeedBack extends BmobObject {
    /**
     * FreeBackActivity only sets trimmed, non-empty text here.
     */
    private String content;

    public void setContent(String content) {
        this.content = content;
    }
}
