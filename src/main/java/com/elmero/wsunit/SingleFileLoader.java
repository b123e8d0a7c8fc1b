/*
 * Returns the one response file named by the keys joined with dashes, falling back to default.xml
 * in the same directory when that file is absent.
 */
package com.elmero.wsunit;

import java.io.IOException;
import java.io.InputStream;

import org.apache.log4j.Logger;

public class SingleFileLoader extends OutputFileLoader {
	private static final Logger logger = Logger.getLogger(SingleFileLoader.class);
	
	public SingleFileLoader(Keys[] keys) {
		super(keys);
	}

	public InputStream getResultStream(String dirName) throws IOException {
		String fileName = dirName +"/"+constructFullKey()+".xml";
		InputStream output = loadFile(fileName);
		
		if(output == null) {
			logger.info("Can't find "+fileName);
			logger.info("Trying "+useDefaultFile(fileName));
			// Null is returned when the default file is missing too.
			output = loadFile(useDefaultFile(fileName));
			if (output != null) {
				logger.info("Returing "+useDefaultFile(fileName));				
			} else {
				logger.warn("No Keyed or Default File Found in "+dirName);
			}
		} else {
			logger.info("Returing "+fileName);
		}
		return output;
	}

	protected String constructFullKey() {
		StringBuffer buffer = new StringBuffer("");
		
		for(int i=0; i< keys.length; i++) {
			// Blank keys are skipped so no doubled or leading dash appears: "GetQuote", "" and
			// "IBM" give "GetQuote-IBM".
			if(keys[i].toString().trim().length() != 0) {
				if(buffer.length() != 0)
					buffer.append("-");
				buffer.append(keys[i]);
			}
		}
		return buffer.toString();		
	}


}
