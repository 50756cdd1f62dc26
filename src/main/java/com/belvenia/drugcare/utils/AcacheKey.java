/*
 * Constant key names for cached values, so every read and write of an entry uses the same string.
 */
package com.belvenia.drugcare.utils;

public class AcacheKey {
    public static final String ACCOUNT = "account";
    public static final String PASSWORD = "password";
    public static final String INIT_IMAGE = "init_image";
    public static final String AD_INFO = "ad_info"; //广告信息
    public static final String IS_READ_PROTOCAL = "isReadProtocal";
}
