package com.elmero.wsunit;

/**
 * Holds a keys to match the filename
 * This class was abstracted out to
 * allow the FileKeys to support both
 * Method type's and Tokens of strings
 * that can just be concatenated together 
 */
public class Keys {
	private String[] keys;

	/**
	 * An empty key makes toString return "".
	 */
	public Keys() {
		keys = new String[0];
	}

	/**
	 * The array is stored as given and is not copied.
	 */
	public Keys(String[] keys) {
		this.keys = keys;
	}

	
	public Keys(String key) {
		this.keys = new String[] {key};
	}

	/**
	 * Returns all the keys as a single concatenated <code> String </code>
	 * for use in locating the file on disk.  Does a concatentation at this
	 * time
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		for(int i=0; i < keys.length; i++) {
			buffer.append(keys[i]);
		}
		
		return buffer.toString();
	}
	
	public String[] getKeyString() {
		return keys;
	}
}
