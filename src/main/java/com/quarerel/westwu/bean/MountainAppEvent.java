/*
 * NormalUtil.reportEvent logs each constant under its lowercase name, so FZ_RESP is sent as
 * fz_resp.
 */
package com.quarerel.westwu.bean;

/**
 * 打点事件
 */
public class MountainAppEvent {
    public enum EventType {
        CLICK_LOGIN_BTN,
        FZ_RESP,
        FZ_CANCEL,
        DISANFANG_FZ_RESP,
        REPORT_FZ_RESULT_RESP,
        PATCH_ORDER_RESP,
        EXIST_PATCH_ORDER
    }
}
