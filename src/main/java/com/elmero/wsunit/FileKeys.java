package com.elmero.wsunit;

import java.io.IOException;
import java.io.InputStream;

import org.apache.log4j.Logger;

/**
 * this class will examine the content of the keys.properties
 * file and figure out which reflector file to load as the response
 * */
public class FileKeys extends KeyFile {
	// Property file with keys
	private static final String FILE_KEY_PROPERTIES= "/file-keys.properties";
	private static final String OLD_FILE_KEY_PROPERTIES = "/keys.properties";
	private static final String XML_FILE_EXTENSION = ".xml";

	private static final Logger logger = Logger.getLogger(FileKeys.class);

	public FileKeys(String path, String uri, String content) {
		super(path, uri, content);
	}

	/**
	 * Constructs the filename by matching the name of the file with
	 * the key constructed from the <code> xpath</code> strings and loads the
	 * results file
	 * @param dirName - the name of the directory where the responses are stored
	 * @return InputStream the file
	 * @throws IOException if there is a problem loading the file
	 */
	public InputStream getResultStream(String dirName) throws IOException {
		// parser is the parser created for the last key line, so that line decides between single
		// and multiple file loading. This needs at least one key line.
		OutputFileLoader loader = parser.getFileLoader(keys);
		return loader.getResultStream(dirName);
	}

	protected String getPropertyFileName() {
		return FILE_KEY_PROPERTIES;
	}

	/**
	 * tests to see if the keys.properties file exists
	 * @param dirName
	 */
	public static boolean exists(String dirName) {
		logger.info("DirName : "+dirName);
		// The constants start with '/', so dirName is joined to them directly.
		InputStream stream = FileLoader.findInputStream(dirName+FILE_KEY_PROPERTIES);
		boolean result = true;
		// Either file name counts. The old name is checked only when the new one is missing.
		if(stream == null) {
			stream = FileLoader.findInputStream(dirName+OLD_FILE_KEY_PROPERTIES);
			if (stream==null)
				result = false;
		}
		return result;
	}
	
	protected String getOldPropertyFileName() {
		return OLD_FILE_KEY_PROPERTIES;
	}

	/**
	 * Lines in the old keys.properties hold only the xpath, so they are given the xpath.content
	 * type.
	 */
	protected String processOldLine(String line) {
		return "xpath.content="+line;
	}
}
