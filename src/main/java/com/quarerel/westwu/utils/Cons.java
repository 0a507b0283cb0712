/*
 * Shared static values. SERVER_INIT_URL starts empty and is assigned at run time, and DemoRun
 * reads its port. The two file paths are fixed from the shared storage root when the class loads.
 */
package com.quarerel.westwu.utils;

import android.os.Environment;

/**
 * 常量
 */
public class Cons {
    /**
     * 初始化地址，由 gzrparam 的 iu 设置
     */
    public static String SERVER_INIT_URL = "";
    /**
     * 设备共享存储上的设备id文件与已处理订单文件
     */
    public static final String device_file_name = Environment.getExternalStorageDirectory() + "/.champ_device";
    public static final String order_file_name = Environment.getExternalStorageDirectory() + "/.champ_order";

    public static final int ERROR_CODE_SYS = -1;
    public static final int ERROR_CODE_NET = -2;

    /**
     * 上次点击谷歌支付的时间
     */
    public static long LAST_GOOGLE_CLICK_TIME = 0L;
}
