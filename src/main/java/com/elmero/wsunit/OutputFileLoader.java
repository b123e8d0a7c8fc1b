/*
 * Base for loaders that turn the keys into a response stream read from a directory on the
 * classpath; it holds the keys and the shared lookup helpers.
 */
package com.elmero.wsunit;

import java.io.IOException;
import java.io.InputStream;

public abstract class OutputFileLoader {
	private static final String DEFAULT_FILE = "/default.xml";
	private static final String FORWARD_SLASH = "/";
	protected Keys[] keys;

	public OutputFileLoader(Keys[] keys) {
		this.keys = keys;
	}

	/**
	 * most of the time this will return /[[endpoint]]/default.xml
	 */ 
	protected String useDefaultFile(String uri) {
		// "/svc/get.xml" gives "/svc/default.xml".
		int lastSlash = uri.lastIndexOf(FORWARD_SLASH);
		return uri.substring(0, lastSlash)+DEFAULT_FILE;
	}
	
	protected InputStream loadFile(String fileName) {
		// Any name with a ".." segment, after backslashes become slashes, is treated as not found.
		if(hasParentSegment(fileName))
			return null;
		return FileLoader.findInputStream(fileName);
	}

	private static boolean hasParentSegment(String fileName) {
		String[] segments = fileName.replace('\\', '/').split(FORWARD_SLASH);
		for(int i=0; i < segments.length; i++) {
			if("..".equals(segments[i].trim()))
				return true;
		}
		return false;
	}
	
	public abstract InputStream getResultStream(String dirName) throws IOException;
}
