package com.solritra.wordsi.activity;

import com.solritra.wordsi.activity.view.BaseActivity;

/**
 * 每日E句：界面内容属于完整应用，这里是空界面
 */
public class EverydayE extends BaseActivity {
}
