package com.elmero.wsunit;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * This class is used to parse multiple values out of the request content
 * with the multi.xpath.content xpath of a key file
 */
public class MultiXPathContentKeyParser extends KeyLineParser {
	private String content;
	private static final Logger logger = Logger.getLogger(MultiXPathContentKeyParser.class);
	
	public MultiXPathContentKeyParser(String content) {
		this.content = content;
	}
	
	/**
	 * turns the xpath into an array of the values it selects in the request content
	 */
	public Keys getKeyValue(){
		String[] result = new String[0];
		
		try {
			// the content comes from the client, so external entities are not resolved
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// Entity references stay in the tree as nodes rather than being replaced by their
			// text.
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder =
				factory.newDocumentBuilder();
			Document doc =
				builder.parse(new InputSource(new StringReader(content)));
       
			logger.info(content);
			logger.info(getKey());
			
			NodeList nodeList =
					XPathAPI.selectNodeList(doc.getFirstChild(), getKey());
			result = new String[nodeList.getLength()];
			for(int i=0; i < nodeList.getLength(); i++) {
				result[i] = nodeList.item(i).getNodeValue();

				logger.debug("Found Key Value "+result[i]);
			}
		} catch (Exception e) {
			logger.error("Getting key value for content "+content, e);
		} 
	
		return new Keys(result);
	}
	
	/**
	 * Keys from this parser name snippet files, not one whole file.
	 */
	public OutputFileLoader getFileLoader(Keys[] keys) {
		return new MultipleFileLoader(keys);
	}
	
}
