/*
 * Covers the service round trip. signUrl builds the absolute URL, fetch and post hand it to
 * FetchPageTask on the calling thread, and decodeResponse strips the reply. parseXml then turns
 * the reply into a DOM, and the getValue overloads read element texts from it. The static
 * sessionCookie is shared by every instance. parseXml returns null on empty or malformed input,
 * and the readers return an empty string when an element is missing.
 */
package com.talterix.helptenlib;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Talks to the mobile service: fetches a URL's text with the session cookie, parses the XML it
 * returns and reads element texts from it.
 */
public class ServiceClient {

	/** The session cookie the service set at login; sent with every later request. */
	static String sessionCookie;

	/**
	 * Makes a service URL: a relative one is taken against AppState.baseUrl, and blanks are
	 * escaped so that values with spaces can stand in the query.
	 */
	public String signUrl(String url) {
		if (!url.contains("://"))
			url = AppState.baseUrl + url;
		// Only spaces are escaped; every other character passes unchanged, so "a b" becomes
		// "a%20b".
		return url.replace(" ", "%20");
	}

	/** Fetches the URL's text on the calling (background) thread; null when the fetch fails. */
	public String fetch(String url) {
		return new FetchPageTask(this).fetchPage(url);
	}

	/** Posts the form (encoded name=value pairs joined by '&') to the URL; the reply's text as fetch gives it. */
	public String post(String url, String form) {
		return new FetchPageTask(this).fetchPage(url, form);
	}

	/** Text as the service sent it, without a byte order mark or surrounding blanks. */
	static String decodeResponse(String response) {
		// A leading U+FEFF left in place would come before the XML prolog, and the parser would
		// then reject the text.
		if (response.startsWith("\uFEFF"))
			response = response.substring(1);
		return response.trim();
	}

	/** Parses XML text; null when there is none or it is not XML. */
	public Document parseXml(String xml) {
		if (xml == null || xml.length() == 0)
			return null;
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			return builder.parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			return null;
		}
	}

	/** Text of the first element named tag in the document, "" when there is none. */
	public String getValue(Document doc, String tag) {
		return firstText(doc.getElementsByTagName(tag));
	}

	/** Text of the first element named tag below the element, "" when there is none. */
	public String getValue(Element element, String tag) {
		return firstText(element.getElementsByTagName(tag));
	}

	/** The node's own text. */
	public String getText(Node node) {
		// getTextContent joins the text of all descendants, so for an element with child elements
		// the result is their texts run together.
		String text = node.getTextContent();
		return text == null ? "" : text;
	}

	private String firstText(NodeList nodes) {
		if (nodes == null || nodes.getLength() == 0)
			return "";
		return getText(nodes.item(0));
	}
}
