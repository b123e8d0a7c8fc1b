package com.elmero.wsunit;

import java.util.StringTokenizer;

public abstract class KeyLineParser {
	public static final String LINE_DELIM = "=";
	public static final String XPATH_CONTENT_TYPE="xpath.content";
	public static final String XPATH_NAME_TYPE="xpath.name";
	public static final String TOKENS_TYPE="tokens";
	public static final String MULTI_CONTENT_TYPE="multi.xpath.content";

	private String key;
	
	/**
	 * This method creates a parser for the given line, chosen by its key type
	 * @param keyLine	the line to parse, of the format xpath.content=[key]
	 * @return KeyLineParser	the parser holding the key of the line
	 */
	public static KeyLineParser createParser(String keyLine, String uri, String content) {
		// The type is the text before the first '='. The key is everything after it, so a key may
		// itself contain '='.
		StringTokenizer tokenizer = new StringTokenizer(keyLine, LINE_DELIM);
		String keyType = tokenizer.nextToken();
		String tempKey = keyLine.substring(keyLine.indexOf(LINE_DELIM) + 1);
		KeyLineParser parser = null;
		
		// An unrecognised type leaves parser null, and the assignment below then throws
		// NullPointerException.
		if(XPATH_CONTENT_TYPE.equals(keyType)) {
			parser = new XPathContentKeyParser(content);			
		} else if(XPATH_NAME_TYPE.equals(keyType)) {
			parser = new XPathNameKeyParser(content);			
		} else if (TOKENS_TYPE.equals(keyType)) {
			parser = new TokenKeyParser(uri);			
		} else if (MULTI_CONTENT_TYPE.equals(keyType)){
			parser = new MultiXPathContentKeyParser(content);
		}	
		parser.key = tempKey;
		return parser;
	}
	
	protected String getKey() {
		return key;
	}
	
	public abstract Keys getKeyValue();

	/**
	 * Maps to one output file. MultiXPathContentKeyParser overrides this to build the response
	 * from snippets.
	 */
	public OutputFileLoader getFileLoader(Keys[] keys) {
		return new SingleFileLoader(keys);
	}
}
