package com.elmero.wsunit;

import java.io.InputStream;
import java.net.URL;

/**
 * this class looks up files or urls as resources, it first looks in the thread
 * context classloader, then it looks in the class loader of this class
 */
public class FileLoader {

	/**
	 * A name with a leading '/' is absolute for Class.getResourceAsStream. Without one it is
	 * relative to this package. The class loader lookup expects names without a leading '/'.
	 */
	public static InputStream findInputStream(String fileName){
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		InputStream result = loader.getResourceAsStream(fileName);
		if(result == null) {
			result = FileLoader.class.getResourceAsStream(fileName);
		}
		return result;
	}
	
	/**
	 * find a file as a URL, for use in situations like a namespace which may begin
	 * reading an XML file.
	 * @param fileName the resource to look up
	 * @return the URL of the resource, or null if it is not found
	 */
	public static URL findURL(String fileName){
		// The lookup order and the leading '/' rule are the same as in findInputStream.
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		URL result = loader.getResource(fileName);
		if(result == null) {
			result = FileLoader.class.getResource(fileName);
		}
		return result;		
	}
}
