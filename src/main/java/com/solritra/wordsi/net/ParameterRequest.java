/*
 * Calls named SOAP 1.1 operations on the server at UrlPath.ws and turns the replies into Result
 * objects. Each public method goes through call, which builds the envelope from alternating name
 * and value pairs, posts it and returns the element named after the method plus 'Result'.
 * getLearnProgress keeps that element's text, getAllLearnStatistics reads its LearnStatistics
 * rows, and confirm turns the text into a boolean. On failure call sets flags on the Result and
 * returns null, so callers only read the element when it is present.
 */
package com.solritra.wordsi.net;

import android.content.Context;

import com.solritra.wordsi.dao.LearnStatistics;
import com.solritra.wordsi.util.Result;
import com.solritra.wordsi.util.UrlPath;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * 调用服务器的Web Service（SOAP 1.1）
 */
public class ParameterRequest {
	/**
	 * Connect and read timeout in milliseconds, also used by DownloadFile.
	 */
	static final int TIMEOUT = 20000;

	public ParameterRequest(Context context) {
	}

	/**
	 * 服务器上的学习进度，单元号在info中
	 */
	public Result getLearnProgress(String email, String appCode) {
		Result result = new Result();
		Element element = call(result, "getLearnProgress", "email", email, "appCode", appCode);
		// A null element means call has already recorded the failure in result, so info stays
		// unset.
		if (element != null)
			result.setInfo(element.getTextContent());
		return result;
	}

	/**
	 * 提交已完成的单元
	 */
	public Result unitBreach(String email, String appCode, String unit, String time) {
		return confirm("unitBreach", "email", email, "appCode", appCode, "unit", unit, "time", time);
	}

	/**
	 * 提交某一天的学习单词数
	 */
	public Result learnStatistics(String email, String num, String v_id, String date) {
		return confirm("learnStatistics", "email", email, "num", num, "v_id", v_id, "date", date);
	}

	/**
	 * 服务器上该用户每一天的学习统计
	 */
	public Result getAllLearnStatistics(String email, String appCode) {
		Result result = new Result();
		Element element = call(result, "getAllLearnStatistics", "email", email, "appCode", appCode);
		if (element != null) {
			List<LearnStatistics> list = new ArrayList<LearnStatistics>();
			// The '*' namespace matches the rows in whatever namespace the server writes them.
			NodeList rows = element.getElementsByTagNameNS("*", "LearnStatistics");
			for (int i = 0; i < rows.getLength(); i++) {
				Element row = (Element) rows.item(i);
				LearnStatistics learnStatistics = new LearnStatistics();
				// Each row is expected to hold l_date and t_num children, and the first of each is
				// taken.
				learnStatistics.setL_date(row.getElementsByTagNameNS("*", "l_date").item(0).getTextContent());
				learnStatistics.setT_num(row.getElementsByTagNameNS("*", "t_num").item(0).getTextContent());
				list.add(learnStatistics);
			}
			result.setStatisticsList(list);
		}
		return result;
	}

	/**
	 * 调用服务器应答true或false的method
	 */
	private Result confirm(String method, String... params) {
		Result result = new Result();
		Element element = call(result, method, params);
		if (element != null)
			result.setResult_b("true".equals(element.getTextContent()));
		return result;
	}

	/**
	 * 调用method，参数为名称、值交替；返回应答中的methodResult元素。
	 * 连接失败时isLink为false，服务器返回错误或无法读取的应答时isResult_b为false，都返回null
	 */
	private Element call(Result result, String method, String... params) {
		StringBuilder body = new StringBuilder();
		body.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
				.append("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>")
				.append("<").append(method).append(" xmlns=\"").append(UrlPath.nameSpace).append("\">");
		// params alternate name and value, so their count must be even: ('email', x, 'appCode', y)
		// becomes <email>x</email><appCode>y</appCode>.
		for (int i = 0; i < params.length; i += 2) {
			// Only the values are escaped; element names and the method name go in as given.
			body.append("<").append(params[i]).append(">").append(escape(params[i + 1]))
					.append("</").append(params[i]).append(">");
		}
		body.append("</").append(method).append("></soap:Body></soap:Envelope>");
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(UrlPath.ws).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			// SOAP 1.1 carries the action in this quoted header, built from the namespace followed
			// by the method name.
			connection.setRequestProperty("SOAPAction", "\"" + UrlPath.nameSpace + method + "\"");
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// A non-200 reply still reached the server, so the link flag is left alone and only
			// the result flag becomes false.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				connection.disconnect();
				result.setResult_b(false);
				return null;
			}
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// getElementsByTagNameNS only matches when the parser is namespace aware; without this
			// the lookup below finds nothing.
			factory.setNamespaceAware(true);
			InputStream in = connection.getInputStream();
			NodeList nodes = factory.newDocumentBuilder().parse(in)
					.getElementsByTagNameNS("*", method + "Result");
			in.close();
			// A reply without the method's Result element, such as a SOAP fault, returns null with
			// the result flag set to false.
			if (nodes.getLength() > 0)
				return (Element) nodes.item(0);
			result.setResult_b(false);
		} catch (IOException e) {
			result.setLink(false);
			result.setResult_b(false);
		} catch (Exception e) {
			result.setResult_b(false);
		}
		return null;
	}

	/**
	 * Escapes & first so the & inside the later &lt; and &gt; is not escaped again: 'a<b&c'
	 * becomes 'a&lt;b&amp;c'.
	 */
	private static String escape(String value) {
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
