package com.sylavik.campeny;

import android.util.Log;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XMLParser {

	private static final String TAG = "XMLParser";

	// GET request; the body is returned read as ISO-8859-1, or "" when the request fails
	public String getXmlFromUrl(String url) {
		StringBuilder xml = new StringBuilder();
		try (Reader in = new InputStreamReader(new URL(url).openStream(), "ISO-8859-1")) {
			for (int c; (c = in.read()) != -1; ) {
				xml.append((char) c);
			}
		} catch (IOException e) {
			Log.e(TAG, "GET " + url, e);
			return "";
		}
		return xml.toString();
	}

	// The parsed document, or an empty one when the text does not parse
	public Document getDomElement(String xml) {
		DocumentBuilder db;
		try {
			db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			throw new IllegalStateException(e);
		}
		try {
			return db.parse(new InputSource(new StringReader(xml)));
		} catch (SAXException | IOException e) {
			Log.e(TAG, "XML: " + e.getMessage());
			return db.newDocument();
		}
	}

	// The text of the item's first element of that name, or ""
	public String getValue(Element item, String name) {
		NodeList n = item.getElementsByTagName(name);
		return n.getLength() > 0 ? n.item(0).getTextContent() : "";
	}
}
