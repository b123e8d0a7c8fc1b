package com.elmero.wsunit;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Abstract class representing a parser of a Key Line for a Key value
 */
public abstract class XPathKeyParser extends  KeyLineParser {
	private String content;
    private static final Logger logger =
        Logger.getLogger( XPathKeyParser.class );

	protected XPathKeyParser( String content ) {
		super();
		this.content = content;
	}

	/**
	 * Return the single node selected by the key's XPath expression in the
	 * content, or null if none is found or the content cannot be parsed.
	 */
	public Node getKeyNode() {
		Node keyNode = null;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Do not resolve external entities or DTDs from the parsed content
			dbf.setFeature( "http://xml.org/sax/features/external-general-entities", false );
			dbf.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
			dbf.setFeature( "http://apache.org/xml/features/nonvalidating/load-external-dtd", false );
			DocumentBuilder db = dbf.newDocumentBuilder();
		    // The content is parsed again on every call.
		    Document doc = db.parse(new InputSource(new StringReader(content)));
            logger.info( "Key: " + getKey() );
		    // The XPath is evaluated from the document's first child, which may not be the root
		    // element if a comment or processing instruction comes first.
		    keyNode = XPathAPI.selectSingleNode(doc.getFirstChild(), getKey());
		} catch (Exception e) {
			// Parse and XPath errors are logged, not thrown, so callers only see null.
			logger.error( "Getting key value for content " + content, e );
		} 
		return( keyNode );
	}

}
