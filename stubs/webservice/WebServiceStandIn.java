/*
 * Stand-in for the app's web service, which can't be had here: a small SOAP 1.1 server on loopback
 * answering the four calls that net.ParameterRequest makes from state it keeps in memory, and
 * serving voice files (voice/NAME) from a folder it is given. The start and the tests run it and
 * point UrlPath.ws at url() + "WebService.asmx" and UrlPath.ON_LINE_VOICE at url() + "voice/".
 */
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;

public class WebServiceStandIn implements HttpHandler {
	private static final String SOAP = "http://schemas.xmlsoap.org/soap/envelope/";

	/** email -> highest unit recorded by unitBreach */
	private final Map<String, Integer> progress = new HashMap<String, Integer>();
	/** email -> (date -> count) recorded by learnStatistics */
	private final Map<String, TreeMap<String, String>> statistics = new HashMap<String, TreeMap<String, String>>();
	private final File voiceFolder;
	private final HttpServer server;

	public WebServiceStandIn(File voiceFolder) throws IOException {
		this.voiceFolder = voiceFolder;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this);
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (path.startsWith("/voice/")) {
			File file = new File(voiceFolder, path.substring("/voice/".length()));
			if (!file.isFile()) {
				send(exchange, 404, "text/plain", new byte[0]);
				return;
			}
			byte[] data = new byte[(int) file.length()];
			InputStream in = new FileInputStream(file);
			int read = 0;
			while (read < data.length)
				read += in.read(data, read, data.length - read);
			in.close();
			send(exchange, 200, "audio/mpeg", data);
		} else if ("POST".equals(exchange.getRequestMethod()) && path.endsWith("/WebService.asmx")) {
			String answer;
			int code = 200;
			try {
				answer = call(exchange.getRequestBody());
			} catch (Exception e) {
				code = 500;
				answer = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + e.getClass().getName()
						+ "</faultstring></soap:Fault>";
			}
			send(exchange, code, "text/xml; charset=utf-8",
					("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP
							+ "\"><soap:Body>" + answer + "</soap:Body></soap:Envelope>").getBytes("UTF-8"));
		} else {
			send(exchange, 404, "text/plain", new byte[0]);
		}
	}

	/** Reads the call in the envelope's body and gives the answer element, in the call's namespace. */
	private String call(InputStream body) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Element soapBody = (Element) factory.newDocumentBuilder().parse(body)
				.getElementsByTagNameNS(SOAP, "Body").item(0);
		Element request = firstElement(soapBody.getFirstChild());
		String method = request.getLocalName();
		Map<String, String> params = new HashMap<String, String>();
		for (Element e = firstElement(request.getFirstChild()); e != null; e = firstElement(e.getNextSibling()))
			params.put(e.getLocalName(), e.getTextContent());
		String email = param(params, "email");
		String result;
		if ("getLearnProgress".equals(method)) {
			Integer unit = progress.get(email);
			result = String.valueOf(unit == null ? 0 : unit);
		} else if ("unitBreach".equals(method)) {
			int unit = Integer.parseInt(param(params, "unit"));
			Integer old = progress.get(email);
			if (old == null || unit > old)
				progress.put(email, unit);
			result = "true";
		} else if ("learnStatistics".equals(method)) {
			Integer.parseInt(param(params, "num")); // a count that is not a number gets a fault
			TreeMap<String, String> days = statistics.get(email);
			if (days == null) {
				days = new TreeMap<String, String>();
				statistics.put(email, days);
			}
			days.put(param(params, "date"), param(params, "num"));
			result = "true";
		} else if ("getAllLearnStatistics".equals(method)) {
			StringBuilder rows = new StringBuilder();
			TreeMap<String, String> days = statistics.get(email);
			if (days != null) {
				for (Map.Entry<String, String> day : days.entrySet())
					rows.append("<LearnStatistics><l_date>").append(day.getKey()).append("</l_date><t_num>")
							.append(day.getValue()).append("</t_num></LearnStatistics>");
			}
			result = rows.toString();
		} else {
			throw new IllegalArgumentException("unknown call " + method);
		}
		return "<" + method + "Response xmlns=\"" + request.getNamespaceURI() + "\"><" + method + "Result>"
				+ result + "</" + method + "Result></" + method + "Response>";
	}

	private static String param(Map<String, String> params, String name) {
		String value = params.get(name);
		if (value == null)
			throw new IllegalArgumentException("missing " + name);
		return value;
	}

	private static Element firstElement(Node node) {
		while (node != null && node.getNodeType() != Node.ELEMENT_NODE)
			node = node.getNextSibling();
		return (Element) node;
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] data) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
		OutputStream out = exchange.getResponseBody();
		out.write(data);
		out.close();
	}
}
