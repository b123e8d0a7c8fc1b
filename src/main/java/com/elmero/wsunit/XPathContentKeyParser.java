package com.elmero.wsunit;

import org.w3c.dom.Node;

/**
 * Parse a Key Line for a Key the value of which is the value of an unique
 * content node: an element containing an unique value.
 */
public class XPathContentKeyParser extends XPathKeyParser {
	public XPathContentKeyParser( String content ) {
		super( content );
	}

	public Keys getKeyValue() {
		Node keyNode = getKeyNode();
		// No matching node gives an empty Keys.
		if ( keyNode == null ) return( new Keys() );
		// DOM returns null for element node values, so the key should select a text or attribute
		// node.
		return( new Keys( keyNode.getNodeValue() ) );
	}
}
