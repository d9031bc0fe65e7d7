/*
 * Stand-in for the Weibo share SDK handle: the type only (the SDK is not part of this build).
 */
package com.sina.weibo.sdk.api.share;

public interface IWeiboShareAPI {
}
