package com.ixdevia.iwan2.module.web;

import android.webkit.WebChromeClient;

/**
 * 应用内网页共用的ChromeClient。
 */
public class BaseChromeClient extends WebChromeClient {
}
