package com.baidu.mobads;

/** Stand-in for the Baidu ad SDK's settings (the SDK is not rebuilt here): keeps nothing. */
public class AdSettings {

    public static void setKey(String[] keywords) {
    }
}
