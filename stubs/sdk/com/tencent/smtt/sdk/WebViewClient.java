/*
 * Stand-in for the Tencent X5 WebViewClient: the callbacks the app overrides, called by the
 * X5 WebView stand-in.
 */
package com.tencent.smtt.sdk;

public class WebViewClient {

	public void onPageFinished(WebView view, String url) {
	}

	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return false;
	}

	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	}
}
