package com.elmero.wsunit;

import org.w3c.dom.Node;

/**
 * Parse a Key Line for a Key the value of which is the name of an unique 
 * element.
 */
public class XPathNameKeyParser extends XPathKeyParser {
	public XPathNameKeyParser( String content ) {
		super( content );
	}

	public Keys getKeyValue() {
		Node node = getKeyNode();
		if ( node == null ) return( new Keys() );
		return( new Keys( removeNamespacePrefix( node ) ) );
	}
	private String removeNamespacePrefix( Node node ) {
		String name = node.getNodeName();
		int i = name.indexOf( ":" );
		// Only text after the first colon is kept, so "ns:item" becomes "item". Unprefixed names
		// are unchanged.
		if ( i != -1 ) name = name.substring( i+1, name.length() );
		return( name );
	}
}
