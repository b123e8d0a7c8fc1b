package com.elmero.wsunit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Writer;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.w3c.dom.Document;

/**
 * A servlet for handling client requests and attempting to match them with a
 * pre-set response file.  The file to return is store on the class path
 * under a directory hierachy like <code>[[endpoint]]/[[method]]-[[parmType]].xml
 * Information about the request can also dynamically generate the class path to the 
 * file the servlet should return.
 * 
 **/
public class ReflectorServlet extends HttpServlet {

	private static final long serialVersionUID = 3257005440914436152L;
	private static final String DEFAULT_FILE = "/default.xml";
    private static final String FORWARD_SLASH = "/";
    private Logger logger = Logger.getLogger("com.elmero.wsunit");
    
    /**
     * Standard initialization for a servlet, configures log4j from the
     * wsunit-logconfig init parameter
     */
    public void init(ServletConfig config) throws ServletException {
        // Initialization
        super.init(config);
        
        // The log4j file named by the init parameter is resolved against the real path of the web
        // application root.
        String prefix = getServletContext().getRealPath("/");
        String file = getInitParameter("wsunit-logconfig");
        if(file != null) {
            PropertyConfigurator.configure(prefix+"/"+file);
            logger = Logger.getLogger("com.elmero.wsunit");
            logger.debug("Initialized log4j for WsUnit");
        } else {
            System.err.println("No log4j configuration provided");
        }
   }
    
    /**
     * When a <code>HTTP GET</code> is used, this method is called.
     * 
     * @param req
     *            the <code>HttpServletRequest</code> object
     * @param resp
     *            the <code>HttpServletResponse</code> object
     */
    public void doGet(HttpServletRequest req, HttpServletResponse resp)
        throws ServletException, IOException {
        doWork(req, resp);
    }

    /**
     * When a HTTP POST is used, this method is called.
     * 
     * @param req
     *            the <code>HttpServletRequest</code> object
     * @param resp
     *            the <code>HttpServletResponse</code> object
     */
    public void doPost(HttpServletRequest req, HttpServletResponse resp)
        throws ServletException, IOException {
        doWork(req, resp);
    }    

    /**
     * The same document is written to standard output first, then to the client writer when one is
     * given.
     */
    private void printXML(Document document, Writer writer) throws Exception {
		        TransformerFactory tFactory = TransformerFactory.newInstance();
		        Transformer transformer = tFactory.newTransformer();
		        Source source = new DOMSource(document);
		        Result output = new StreamResult(System.out);
		        transformer.transform(source, output);
		        if(writer != null) {
				transformer.transform(source, new StreamResult(writer));
		        }
    }
    
    /**
     * Main work area for all calls, this works out the directory and the file
     * matching the request and writes that file out as the response
     * @param req HTTP request
     * @param resp HTTP response
     */
    private void doWork(HttpServletRequest req, HttpServletResponse resp){
        String path = null;
        InputStream resultStream = null;
        Writer out = null;
        String contentStr = "";
        try {
        		// The content type is set before getWriter so that the writer uses its encoding.
        		resp.setContentType("text/xml");
            out = resp.getWriter();

            path = req.getPathInfo();
            logger.debug("Request URI: "+path);
            logger.debug("Content Length: "+req.getContentLength());
            logger.debug("Content Type: "+req.getContentType());

            // -1 means the length is unknown. Such a body is not read, and the content is treated
            // as empty.
            if(req.getContentLength() != -1) {
				contentStr = getContent(req.getInputStream());				
				logger.debug("Request Content: "+contentStr);
            } else {
            		logger.debug("Request does not contain content in body");
            }
        } catch(IOException ioe) {
        		logger.error("Error extracting content from the request", ioe);
        		return;
        } 
        			
		// The directory is derived from the path info and the dir-keys.properties found there.
		DirectoryKeys keys = new DirectoryKeys(path, contentStr);		
		String dirName = keys.getDirectoryName();

		// Each pass adds the key from the current directory's dir-keys file until a file-keys file
		// is found. When a pass leaves the directory name unchanged, there were no more keys, and
		// the request ends with no output.
		while(!FileKeys.exists(dirName)) {
			keys = new DirectoryKeys(dirName, path, contentStr);
			String tempDirName = keys.getDirectoryName();
			if(dirName.equals(tempDirName)) {
				logger.error("Missing file-keys.properties and dir-keys.properties in "+dirName);
				return;
			}
			dirName = tempDirName;
		}		    
		
		// The file keys are read from the directory the loop settled on.
		FileKeys fileKeys = new FileKeys(dirName, path, contentStr);
		try {
			resultStream = fileKeys.getResultStream(dirName);
		} catch (IOException e) {
			logger.error("Trying to read the output files", e);
			return;
		}

		// A null stream is logged and nothing is written.
		outputURI(resultStream, out);
    } 
    
    /**
     * Line breaks are dropped when lines are joined, so the body reaches the xpath parsers as one
     * line.
     */
    private String getContent(InputStream content) throws IOException {
		StringBuffer buffer = new StringBuffer();
		BufferedReader buff = new BufferedReader(new InputStreamReader(content));
		String line;
		while((line = buff.readLine()) != null) {
			buffer.append(line);
		}
		return buffer.toString();
    }

    /**
     * parses the result stream as XML and prints it to the console
     * and back to the client, if the stream is null nothing is written
     * @param resultStream the stream of XML to try to return
     * @param out the writer object returning data to the client
     */	
	private void outputURI(InputStream resultStream, Writer out) {
		if(resultStream == null) {
			logger.error("No File to return");
			return;
		}
		
		try {
			DocumentBuilder parser =
			        DocumentBuilderFactory.newInstance().newDocumentBuilder();
			// DTDs and XSDs referenced by response files are looked up on the classpath.
			parser.setEntityResolver(new ClasspathEntityResolver());
			Document doc = parser.parse(resultStream);
			
			this.printXML(doc, out);
			resultStream.close();
		} catch (Exception e) {
			logger.error("Trying to parse the output ", e);
			return;
		}
		
	}
	
	/**
	 * 
	 * most of the time this will return /[[endpoint]]/default.xml
	 *
	 */ 
	private String useDefaultFile(String uri) {
		int lastSlash = uri.lastIndexOf(FORWARD_SLASH);
		return uri.substring(0, lastSlash)+DEFAULT_FILE;
	}    
}
