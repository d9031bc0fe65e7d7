/*
 * Declares the app's custom permission name as a string constant.
 */
package com.priveto.hb;

public final class Manifest { 
    public static final class permission {
        /** 极光推送消息权限 */
        public static final String JPUSH_MESSAGE="com.priveto.hb.permission.JPUSH_MESSAGE";
    }
}
