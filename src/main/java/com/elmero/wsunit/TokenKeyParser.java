package com.elmero.wsunit;

import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * Parse a Key Line
 */
public class TokenKeyParser extends KeyLineParser {
	private static final String START_END_DELIM = "*";
	private static final String MIDDLE_DELIM = "|";
    /**
     * This is the Logger used by the TokenKeyParser
     */
    private static final Logger logger =
        Logger.getLogger(TokenKeyParser.class);
    /**
     * The message uri the key value is taken from
     */
	private String uri;
	/**
	 * @param uri the message uri the key value is taken from
	 */
	protected TokenKeyParser(String uri) {
		super();
		this.uri = uri;
	}
	/**
	 * Keys are of the form <i1>|<token1>*<i2>|<token2>
	 * where <i1> and <i2> are occurrence numbers; the value is the part
	 * of the uri between the two matched tokens.
	 */
	public Keys getKeyValue() {
		String keyString = "";
        logger.info("Key : "+getKey());
        logger.info("uri : "+uri);
		// StringTokenizer merges adjacent delimiters, and a key with fewer than two "*" parts or
		// two "|" parts throws NoSuchElementException.
		StringTokenizer tokenizer = new StringTokenizer(getKey(), START_END_DELIM);
		String start = tokenizer.nextToken();
		String end = tokenizer.nextToken();
		
		 tokenizer = new StringTokenizer(start, MIDDLE_DELIM);
		String sOccurrance = tokenizer.nextToken();
		String sToken = tokenizer.nextToken();
		
		 tokenizer = new StringTokenizer(end, MIDDLE_DELIM);
		 String eOccurrance = tokenizer.nextToken();
		 String eToken = tokenizer.nextToken();
		 
		 int startLoc = getLocation(sToken, sOccurrance, uri);
		 int endLoc = getLocation(eToken, eOccurrance, uri);
		 
		 if (startLoc < endLoc) {
			keyString = uri.substring(startLoc+1, endLoc);
		}
        // If the start match is not before the end match, the value stays empty.
        logger.info("value : "+keyString);
		return new Keys(keyString);
	}
	/**
	 * @param token token match
	 * @param occurrence occurence of token
	 * @param uri the message uri
	 * @return the character location of the token match
	 */
	private int getLocation(String token, String occurrence, String uri) {
		// A non-numeric occurrence throws NumberFormatException. An occurrence of 0 returns 0.
		int occ = Integer.parseInt(occurrence);
		int startIndex = 0;
		for(int i=0; i<occ; i++) {
			// Each search begins one past the previous match, so a match at index 0 is never
			// counted.
			startIndex = uri.indexOf(token, startIndex+1);
		}
		return startIndex;
	}
}
