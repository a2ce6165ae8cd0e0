package com.solritra.wordsi.activity;

import com.solritra.wordsi.activity.view.BaseActivity;

/**
 * 意见反馈：界面内容属于完整应用，这里是空界面
 */
public class Feedback extends BaseActivity {
}
