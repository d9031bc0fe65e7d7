/*
 * Stand-in for the WeChat share SDK handle: the type only (the SDK is not part of this build).
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
}
