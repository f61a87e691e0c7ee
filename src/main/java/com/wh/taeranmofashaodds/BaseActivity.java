package com.wh.taeranmofashaodds;

/**
 * 体测页面基类，与 Base_ZhengZhouActivity 相同
 */
public class BaseActivity extends Base_ZhengZhouActivity {
}
