package com.elmero.wsunit;

import java.io.IOException;
import java.net.URL;

import org.apache.log4j.Logger;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * this class is used by the reflector to load files from the classpath
 * in order to allow local DTDs and XSDs to be found I'm assuming all
 * local files which need to be loaded look like "file:///foo/bar/this.dtd" 
*/
public class ClasspathEntityResolver implements EntityResolver {
	private static final String fileProtocolPattern = "file:///";
	private static final Logger logger = Logger.getLogger(ClasspathEntityResolver.class);

	/**
	 * this method will be called by the parser whenever is needs to resolve an entity,
	 * it looks the entity up as a resource on the classpath
	 * @param publicId - the public ID for the entity being resolved
	 * @param systemId - the system ID for the entity being resolved
	 * @return InputSource the inputsource for the entity, or null if it is not on the classpath
	 * @throws SAXException
	 * @throws IOException
	 */	
	public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException{
		//trace through the path
		String resolvedFileName = findEntityInClassPath(systemId);
		
		// Returning null tells the SAX parser to fall back to its own handling of the system ID.
		if(resolvedFileName==null) 
			return null;
		
		String inputName = FileLoader.findURL(resolvedFileName).toString();		
		return new InputSource(inputName);
	}

	private String findEntityInClassPath(String filename) {
		//trim the file:// bit 
		String protocolRemovedString = filename.substring(fileProtocolPattern.length());
		//trim the path to before the "/" so that ":" will get stripped from paths like "d:/" 
		String windozeColonRemovedString = protocolRemovedString.substring(protocolRemovedString.indexOf(":")+1);
		//loop through removing features including /, until we get to an end point where the file is in the classpath as a resource
		int slash;
		String matchString = null;
		URL resolvedPath = null;
		// Stops at the first suffix found on the classpath, or when no '/' is left.
		while(((slash = windozeColonRemovedString.indexOf("/"))!=-1)&&(resolvedPath == null)){
			matchString = windozeColonRemovedString.substring(slash);
			logger.debug("Trying : "+matchString);				
			resolvedPath = FileLoader.findURL(matchString);
			windozeColonRemovedString = (windozeColonRemovedString.substring(slash+1));			
		}
		if(resolvedPath != null) {
			logger.info("Matched : "+matchString);
			return matchString;
		}
		
		return null;		
	}
}
