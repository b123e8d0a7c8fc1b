/*
 * Reads a key properties file from a classpath directory and turns each non-blank line into a Keys
 * value through KeyLineParser. Subclasses name the new and old files and rewrite old-format lines;
 * init loads the lines, makes one parser per line and keeps the keys in file order, which
 * constructFullKey then joins into a name.
 */
package com.elmero.wsunit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;

public abstract class KeyFile {
	public static final String FORWARD_SLASH = "/";
	protected Keys[] keys;
	protected String path;
	/**
	 * Replaced on each line, so the last line's type picks the output loader; it is null when
	 * there are no lines.
	 */
	protected KeyLineParser parser;
	private static final Logger logger = Logger.getLogger(KeyFile.class);

	protected KeyFile(String uri, String content) {
		String tempPath = extractPath(uri);
		init(tempPath, uri, content);		
	}
	
	protected KeyFile(String path, String uri, String content) {
		init(path, uri, content);
	}
	
	private void init(String path, String uri, String content) {
		this.path = path;
		String[] keyLines = loadKeyFile(path);
		Collection tempKeys = new ArrayList();
		for(int i=0; i < keyLines.length; i++) {
			String keyLine = keyLines[i];

			parser = KeyLineParser.createParser(keyLine, uri, content);
			
			tempKeys.add(parser.getKeyValue());
		}
		keys = (Keys[]) tempKeys.toArray(new Keys[tempKeys.size()]);		
	}
	
	private String[] loadKeyFile(String uri) {
		String fullFileName = uri + getPropertyFileName();

		logger.info("getting keys from : " + fullFileName);
		boolean oldProperties = false;
		InputStream stream = FileLoader.findInputStream(fullFileName);
		// Falls back to the old file name, whose lines processOldLine rewrites into type=key form;
		// with neither file the key list is empty.
		if(stream == null) {
			fullFileName = uri + getOldPropertyFileName();
			stream = FileLoader.findInputStream(fullFileName);
			if(stream==null)
				return new String[0];
			else
				oldProperties = true;
		}
		Collection keyLines = new ArrayList();
		try {
			BufferedReader buff = new BufferedReader(new InputStreamReader(stream));
			String line;
			while((line = buff.readLine()) != null) {
				if(oldProperties && line.trim().length() != 0)
					line = processOldLine(line);

				if(line != null && line.trim().length() != 0)
					keyLines.add(line);
			}
		} catch (IOException e) {
			// A read error is logged and the lines read so far are still returned.
			logger.error("Error reading dir stream "+uri, e);
		} finally {
			try {
				stream.close();
			} catch (IOException e) {
				logger.error("Error closing dir stream "+uri, e);
			}
		}
		return (String[]) keyLines.toArray(new String[keyLines.size()]);		
	}

	protected abstract String processOldLine(String line);

	protected abstract String getOldPropertyFileName();

	private boolean isFile(String uri) {
		int lastSlash = uri.lastIndexOf(FORWARD_SLASH);
		String lastSection = uri.substring(lastSlash, uri.length());
		if(lastSection.indexOf(".") == -1)
			return false;
		else 
			return true;		
	}
	
	/**
	 * A last segment holding a dot counts as a file and is dropped, and a trailing slash is always
	 * added: "/svc/orders/get.do" and "/svc/orders" both give "/svc/orders/", and an empty result
	 * such as from "/get.do" becomes "/".
	 */
	private String extractPath(String uri) {
		String result = uri;
		if(isFile(uri)) {
			int lastSlash = uri.lastIndexOf(FORWARD_SLASH);
			if(lastSlash != -1)
				result = uri.substring(0, lastSlash);
		}
		if(result.trim().length() == 0)
			return FORWARD_SLASH;		
		else if(result.charAt(result.length()-1) != FORWARD_SLASH.charAt(0)) {
			result += FORWARD_SLASH;
		}
		return result;
	}
	protected abstract String getPropertyFileName();
	
	/**
	 * Constructs the key from all the <code> Keys </code> in the object
	 * @return the macthing key
	 */
	protected String constructFullKey() {
		StringBuffer buffer = new StringBuffer("");
		
		// Keys are joined by a dash, empty ones included: "GetQuote" and "IBM" give
		// "GetQuote-IBM".
		for(int i=0; i< keys.length; i++) {
			buffer.append(keys[i]);
			if(i != keys.length-1)
				buffer.append("-");
		}
		return buffer.toString();
	}
	
	
}
