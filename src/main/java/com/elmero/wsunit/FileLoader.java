package com.elmero.wsunit;

import java.io.InputStream;
import java.net.URL;

/**
 * this class looks up files or urls as resources, it first looks in the thread
 * context classloader, then it looks in the class loader of this class
 */
public class FileLoader {

	static Class loaderClass;
	
	public static InputStream findInputStream(String fileName){
		InputStream result = null;
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		 result = loader.getResourceAsStream(fileName);
		if(result == null) {
			if(loaderClass == null) {
				try {
					loaderClass = Class.forName ("com.elmero.wsunit.FileLoader");
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError (e.getMessage ());
				}
			}
			result = loaderClass.getResourceAsStream(fileName);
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
		URL result = null;
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		 result = loader.getResource(fileName);
		if(result == null) {
			if(loaderClass == null) {
				try {
					loaderClass = Class.forName ("com.elmero.wsunit.FileLoader");
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError (e.getMessage ());
				}
			}
			result = loaderClass.getResource(fileName);
		}
		return result;		
	}
}
