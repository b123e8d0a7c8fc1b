package com.elmero.wsunit;

/**
 * this class will examine the content of the dir-keys.properties to create
 * a file system directory off of the class root
 */
public class DirectoryKeys extends KeyFile {
	// Property file with keys
	private static final String DIR_KEY_PROPERTIES= "dir-keys.properties";
	private static final String OLD_DIR_KEY_PROPERTIES = "method-keys.properties";
	
	public DirectoryKeys(String uri, String contentStr) {
		super(uri, contentStr);
	}
	
	public DirectoryKeys(String path, String uri, String content) {
		super(path, uri, content);
	}
	
	/**
	 * Gets the directory name from dir-keys.properties
	 * @return result   the name of the directory where the input/output files are
	 */
	public String getDirectoryName() {
		String result = null;
		// Adds the separator only when path does not already end with one, so "/svc" and "/svc/"
		// both give "/svc/" followed by the key.
		if(path.charAt(path.length()-1) != FORWARD_SLASH.charAt(0)) {
			result = path+FORWARD_SLASH+constructFullKey();
		} else {
			result = path+constructFullKey();
		}
		return result;
	}

	protected String getPropertyFileName() {
		return DIR_KEY_PROPERTIES;
	}

	protected String getOldPropertyFileName() {
		return OLD_DIR_KEY_PROPERTIES;
	}

	/**
	 * Lines in the old file hold only the xpath, so they are given the xpath.name type.
	 */
	protected String processOldLine(String line) {
		return "xpath.name=" +line;
	}
}
