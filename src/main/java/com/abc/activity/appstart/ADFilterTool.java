/*
 * Matches a URL by substring against each adBlockUrl entry and stops at the first hit. An empty
 * array blocks nothing.
 */
package com.abc.activity.appstart;

import android.content.Context;

import com.abc.oa.R;

/**
 * 网页广告过滤：地址含 adBlockUrl 中任一项即为广告。
 */
public class ADFilterTool {
	public static boolean hasAd(Context context, String url) {
		String[] adUrls = context.getResources().getStringArray(R.array.adBlockUrl);
		for (String adUrl : adUrls) {
			if (url.contains(adUrl)) {
				return true;
			}
		}
		return false;
	}
}
