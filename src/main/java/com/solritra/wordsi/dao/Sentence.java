package com.solritra.wordsi.dao;

/**
 * 例句（完整应用的数据，这里只作为Result的类型）
 */
public class Sentence {
}
