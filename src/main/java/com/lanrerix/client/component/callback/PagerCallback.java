/*
 * Receives the position of the ad page that was clicked.
 */
package com.lanrerix.client.component.callback;

/**
 * 广告页点击回调
 */
public interface PagerCallback {
	void onClick(int position);
}
