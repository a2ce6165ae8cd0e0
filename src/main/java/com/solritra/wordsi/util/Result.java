/*
 * Carries the outcome of one server request: two flags, a message and whichever returned data
 * applies. Both flags start true and info starts empty, so a result whose setters are never called
 * reads as success. CheckService counts a record as accepted only when link and result_b are both
 * true.
 */
package com.solritra.wordsi.util;

import com.solritra.wordsi.dao.LearnStatistics;
import com.solritra.wordsi.dao.Sentence;
import com.solritra.wordsi.dao.Word;

import java.util.List;

public class Result {
private boolean result_b = true;
private String info = "";
private boolean link= true;
private List<Sentence> sententList;
/**
 * Null unless set; CheckLoginedService checks for null and for an empty list before reading it.
 */
private List<LearnStatistics> statisticsList;
private com.solritra.wordsi.dao.User user;
private Word word;
public boolean isResult_b() {
	return result_b;
}
public void setResult_b(boolean result_b) {
	this.result_b = result_b;
}
public String getInfo() {
	return info;
}
public void setInfo(String info) {
	this.info = info;
}
public boolean isLink() {
	return link;
}
public void setLink(boolean link) {
	this.link = link;
}

public List<Sentence> getSententList() {
	return sententList;
}
public void setSententList(List<Sentence> sententList) {
	this.sententList = sententList;
}

public Word getWord() {
	return word;
}
public void setWord(Word word) {
	this.word = word;
}
public com.solritra.wordsi.dao.User getUser() {
	return user;
}
public void setUser(com.solritra.wordsi.dao.User user) {
	this.user = user;
}
public List<LearnStatistics> getStatisticsList() {
	return statisticsList;
}
public void setStatisticsList(List<LearnStatistics> statisticsList) {
	this.statisticsList = statisticsList;
}
}
