/*
 * Builds one response from a template and several snippet files in the given directory. The
 * template's marker is removed and, for each value of the first Keys entry, the snippet named
 * after that value is inserted at that spot in order, then the text is returned as a byte stream.
 */
package com.elmero.wsunit;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.log4j.Logger;

public class MultipleFileLoader extends OutputFileLoader {
	private static final Logger logger = Logger.getLogger(MultipleFileLoader.class);
	private static final String TEMPLATE_NAME = "response.template";
	private static final String TEMPLATE_MARKER = "&template";

	public MultipleFileLoader(Keys[] keys) {
		super(keys);
	}

	public InputStream getResultStream(String dirName) throws IOException {
		String fileName = dirName +"/"+TEMPLATE_NAME;
		logger.info("Loading Template "+fileName);
		
		InputStream templateStream = loadFile(fileName);
		StringBuffer template = getContent(templateStream);
		
		int markerIndex = template.toString().indexOf(TEMPLATE_MARKER); 
		logger.debug("Found template index at "+markerIndex);
		
		// Snippets go where the marker was; markerIndex then moves past each one so they stay in
		// key order, e.g. keys "a" and "b" give the text before the marker, a.xml, b.xml, then the
		// text after it.
		template = template.delete(markerIndex, markerIndex+TEMPLATE_MARKER.length());
		logger.debug("Stripped Template Marker "+template);
		
		String[] concatKeys = keys[0].getKeyString();
		for(int i=0; i<concatKeys.length; i++) {
			String key = concatKeys[i];
			String partialFile = dirName +"/"+key+".xml";
			logger.info("Loading File Snippet - "+partialFile);
			InputStream snippetStream = loadFile(partialFile);
			if(snippetStream != null) {
				StringBuffer snippet = getContent(snippetStream);
				logger.debug("Loaded Snippet - "+snippet);
			
				template.insert(markerIndex, snippet.toString());
				markerIndex += snippet.length();
			} else {
				// A missing snippet is only logged and skipped.
				logger.warn("Cannot find Snippet File: "+partialFile);
			}
		}
		logger.debug("Concat result - "+template);
		
		
		return new ByteArrayInputStream(template.toString().getBytes());
	}

	private StringBuffer getContent(InputStream content) throws IOException {
		StringBuffer buffer = new StringBuffer();
		BufferedReader buff = new BufferedReader(new InputStreamReader(content));
		String line;
		// Lines are appended without line breaks.
		while((line = buff.readLine()) != null) {
			buffer.append(line);
		}
		return buffer;
	}
}
