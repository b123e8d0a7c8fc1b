/*
 * Starts the web application once in an embedded Jetty server for all tests, then sends HTTP
 * requests to it and checks the decoded response bodies. start must run first so that base holds
 * the port the server actually bound. Each test calls request with a path under base, and quote
 * builds the getQuote envelope that some tests send as the POST body.
 */
package com.elmero.wsunit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs ReflectorServlet as web.xml registers it, in Jetty, against the
 * response tree in src/test/resources, over real HTTP requests.
 */
public class ReflectorServletTest {
	private static Server server;
	/**
	 * Holds the scheme, host and bound port, with no trailing slash, so each test path starts with
	 * a slash.
	 */
	private static String base;

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets the system pick a free port, so parallel builds do not collide.
		server = new Server(0);
		WebAppContext webapp = new WebAppContext("src/main/webapp", "/");
		server.setHandler(webapp);
		server.start();
		// The first connector's real port is read only after start, because before that it is
		// still 0.
		base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	private static String quote(String symbol) {
		return "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
			+ "<m:getQuote xmlns:m=\"urn:stock\"><symbol>" + symbol + "</symbol></m:getQuote>"
			+ "</soap:Body></soap:Envelope>";
	}

	/**
	 * Sends a GET request when body is null, and a POST request otherwise. Returns the whole
	 * response body as a string.
	 */
	private static String request(String path, String body) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(base + path).openConnection();
		if(body != null) {
			// Enabling output makes HttpURLConnection switch its default method from GET to POST.
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "text/xml");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
		}
		// Any status other than 200 fails the test here, before the body is read.
		assertEquals(200, conn.getResponseCode());
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		int b;
		while((b = in.read()) != -1)
			buffer.write(b);
		in.close();
		// Decoding as UTF-8 lets the tests compare non-ASCII characters that the response may
		// hold.
		return buffer.toString("UTF-8");
	}

	@Test
	public void contentKeysPickDirectoryAndFile() throws Exception {
		assertTrue(request("/Stock", quote("IBM")).contains("<price>42</price>"));
	}

	@Test
	public void unkeyedFileAnswersDefault() throws Exception {
		assertTrue(request("/Stock", quote("XYZ")).contains("<price>unknown</price>"));
	}

	@Test
	public void uriTokensPickFile() throws Exception {
		assertTrue(request("/tok/alpha.do", null).contains("<alpha/>"));
	}

	@Test
	public void legacyKeyFilesStillWork() throws Exception {
		assertTrue(request("/Legacy", quote("IBM")).contains("<price>legacy</price>"));
	}

	@Test
	public void doctypeDtdIsFoundOnClasspath() throws Exception {
		assertTrue(request("/tok/greeting.do", null).contains("<greeting>Hello from the DTD</greeting>"));
	}

	@Test
	public void endpointWithoutKeyFilesAnswersEmpty() throws Exception {
		// A 200 status with a zero-length body is expected here, not an error status.
		assertEquals("", request("/nothing", null));
	}

	@Test
	public void parentSegmentInKeyIsNotServed() throws Exception {
		// A symbol that holds a parent-directory segment must not return content from the response
		// tree that contains "hidden".
		assertFalse(request("/Stock", quote("../secret")).contains("hidden"));
	}

	@Test
	public void multiXPathContentListsSnippetsInRequestOrder() throws Exception {
		String body = "<r><item>a</item><item>b</item><item>c</item></r>";
		assertTrue(request("/multi", body).contains("<items><i>a</i><i>β</i><i>c</i></items>"));
	}
}
