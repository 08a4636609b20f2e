/*
 * Holds the base address for network requests in a mutable static field.
 */
package com.obtalor.sdk.game.xiongda.base;

public class BaseUrlConfig {
    /**
     * 网络请求URL地址
     */
    public static String baseUrlS = "https://api.gameservice.example/";

}
