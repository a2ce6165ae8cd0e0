package com.solritra.wordsi.activity;

import com.solritra.wordsi.activity.view.BaseActivity;

/**
 * 单词查询：界面内容属于完整应用，这里是空界面
 */
public class SeachWord extends BaseActivity {
}
