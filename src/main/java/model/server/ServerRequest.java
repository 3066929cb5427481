package model.server;

import guiElements.ComponentFactory;

import ida.interfaces.ObjectLoader;

import interfaces.ui.BLService;
import interfaces.ui.UserDetails;

import java.awt.Frame;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Stack;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import model.FileButton;
import model.MonitorThread;
import model.NotifiableOnTimeOut;
import model.Settings;
import model.fields.CMDBInfoContainer;
import model.fields.Field;
import model.help.HelpContent;
import model.products.ProductVector;
import model.user.UserRegistration;
import model.vector.ObsKeys;
import model.vector.ObsList;
import model.vector.QueryVector;
import model.vector.ResultsVector;
import model.vector.RetrievableList;
import model.vector.RetrieveVector;
import model.vector.ViewVector;

import netscape.security.PrivilegeManager;

import util.Config;
import util.Inform;
import util.PmaVersionInterface;

/**
 * <code>ServerRequest</code> allows Clients to request information from the JavaServer. This class also defines the protocol
 * (data) used to send the message from the client to server.
 *<P>
 * The messages are sent as a <code>Vector</code> holding the String method name followed by the parameters.
 */

public class ServerRequest extends BLService implements NotifiableOnTimeOut, Runnable{
	/**
	 * Shared by all instances, as a stack of requests awaiting a reply. Socket and proxy queries
	 * push them and cancel() pops the top one.
	 */
	protected static Stack requestPool = new Stack();
	protected static int numberOfStatusRequests =0;
	protected static ObjectLoader objectPoolReader;
	protected static boolean readFromJar = true;
        protected Object dbInfo ;
        /**
         * Pool 0 comes only from the login reply. Pools 1 to 3 are loaded on demand from the jar
         * or the server.
         */
        protected static Hashtable[] objectPool = new Hashtable[4];
	public static String DEFAULT_LOADER="ida.ObsCat";
	public static String OBJECT_POOL_ROOT="confobjects/objectPool";
	/**
	 * -1 means no measurement yet. read() stores MB per second.
	 */
	protected static double bandWidth = -1;
	/**
	 * Equals 1/1048576, so 1048576 bytes times this factor gives 1.0 MB.
	 */
	public static double bytesToMegaBytes = 9.5367431640625E-07;
	/**
	 * Stays empty until setCodeBaseHost is called. Connections to other hosts request the connect
	 * privilege on pre-Java2 runtimes.
	 */
	protected static String codeBaseHost = "";
        protected static Boolean usingProxy = new Boolean(false);
        /**
         * Reset at the start of each query and set by setCancelled().
         */
        protected boolean requestCancelled;
        protected Socket socket;
        protected boolean jspServer;
        protected static boolean jspServerDefault = false;
        /**
         * Socket read timeout in ms. querySocket may raise it.
         */
        protected int timeOut;
    	protected URLConnection urlconnection;
    	/**
    	 * null until a non-servlet request has fallen back to the backup port.
    	 */
    	protected static Integer backupPortUsed = null;
        /**
         * Set just before actionThread starts. run() sends whatever this field holds when it runs.
         */
        protected Vector request;
	/**
	 * run() sets this to null when the request is done, and the blocking callers wait for that.
	 */
	protected Thread actionThread;
	/**
	 * Static, so accepted acknowledgements persist across instances for the session.
	 */
	protected static Vector adKnowledgeByUserAccepted;
	protected static Vector ackTable;
	protected static HelpContent helpContent;
	private boolean warningShown = false;

	/**
	 * Non-null only while queryWithTimeOut waits for a connection.
	 */
	private Thread connectThread =null;
	private static Date serverTime = null;





/** Constructs a non Thin Client Request to the UrlServer with default time out value.*/
    public ServerRequest() {
        // The default timeout is 10 * 60 * 1000 = 600000 ms.
        this(jspServerDefault, 10 * 60 * 1000);
    }
    /** Constructs a non Thin Client Request to the UrlServer with default timeout value equal to passed in value.*/
    public ServerRequest(int time) {
        this(jspServerDefault, time);
    }
    /** Constructs a Thin Client (Servlet) Request to the UrlServer if passed parameter Servlet is true with default
     * timeout value. Otherwise constructs a non Thin Client (non Servlet) Request.*/
    public ServerRequest(boolean Servlet) {
        this(Servlet, 10 * 60 * 1000);
    }

    /**Constructs a Thin Client or non Thin Client Request to the UrlServer using the two passed parameter values.
     * @param tm timeout value.
    * @param Servlet true if Thin Client; else false.*/
    public ServerRequest(boolean Servlet,int tm) {
        jspServer = Servlet;
        timeOut=tm;
    }

/**Sends request to Server that will update the database to include the given Author(Investigator).
 *@param Jname given author`s last name.
 *@param FPname given author`s first name. */
 public void addAuthor(String Jname, String FPname)throws IOException {
        Vector request = new Vector();
        request.addElement("addAuthor");
        request.addElement(Jname);
        request.addElement(FPname);
        query(request);
    }

/**Add the links between the products and the appropriate observation
 * in the observation table
 * @param s Observations in a Select List.
 * @param idPhoto This will be associated to all observations in the Select List. */
    public void addObservation(String s, Integer idPhoto) throws IOException  {
        Vector request = new Vector();
        request.addElement("addObservation");
        request.addElement(s);
        request.addElement(idPhoto);
        query (request);
    }

    /**Sends request to Server that will update the publication database to include the given publication. */

    public void addPublication(String s, String Jname, Integer y, Integer n, String Pname,String Pabst, String Jabst, Integer first, Integer last) throws IOException {

        Vector request = new Vector();
        request.addElement("addPublication");
        request.addElement(s);
        request.addElement(Jname);
        request.addElement(y);
        request.addElement(n);
        request.addElement(Pname);
        request.addElement(Pabst);
        request.addElement(Jabst);
        request.addElement(first);
        request.addElement(last);

        query(request);
    }
  /**Add a technical report summary associated with the given id.
     * @param s String summary.
     * @param idSA the corresponding id.
     */
    public void addTechicalReportSummary(int idSA, String s) throws IOException {
    	Vector vec = new Vector();
    	vec.addElement("addTechicalReportSummary");
    	vec.addElement(new Integer(idSA));
    	vec.addElement(s);
    	query(vec);
	}


     /**Sends request to Server that will update the database to include the given guest information
* @param user This is the user name; this must be unique.
 * @param pass the password associated with the user.
 * @param infoPairs this is a <code> Hashtable </code> that contain both the key which the name of the information part and the User Information for it(String).
 * @param now booleans automatically activates this user account. */
    public void addUserDataWithCode(String user,Vector pass,Hashtable infoPairs, Hashtable addInfo, boolean now) throws IOException {
        Vector request = new Vector();
        request.addElement("addUserDataWithCode");
        request.addElement(user);
        request.addElement(pass);
        request.addElement(infoPairs);
        request.addElement(addInfo);
        request.addElement(new Boolean(now));
        query(request);
}

/**Sends request to Server that will update the database to include the given guest information
* @param user This is the user name; this must be unique.
 * @param pass the password associated with the user.
 * @param infoPairs this is a <code> Hashtable </code> that contain both the key which the name of the information part and the User Information for it(String).
 * @param now booleans automatically activates this user account. */
    public void addUserDataWithTech(String user,Vector pass,Hashtable infoPairs, Hashtable addInfo, boolean now) throws IOException {
        Vector request = new Vector();
        request.addElement("addUserDataWithTech");
        request.addElement(user);
        request.addElement(pass);
        request.addElement(infoPairs);
        request.addElement(addInfo);
        request.addElement(new Boolean(now));
        query (request);
    }

    
    /**Creates and returns an <code>ObsKeys</code> object that is associated with the passed in Observation ID and User information.
 * @param obsId observation id.
 * @param usr user details.
 * @return object that is asscoiated with the passed in Observation ID and User information.
 * @see ObsKeys */

    public ObsKeys buildObsKeys(String obsId,UserDetails usr) throws IOException {
        Vector request = new Vector();
        request.addElement("buildObsKeys");
        request.addElement(obsId);
        request.addElement(usr);
        return(ObsKeys)query(request).firstElement();
    }


/**Creates and returns an <code>ObsKeys</code> object that is associated with the passed in Observation ID and User information.
 * @param obsId observation id.
 * @param v <code>Vector</code> that contains some params from the saved state.
 * @param usr user details.
 * @return object that is asscoiated with the passed in Observation ID and User information.
 * @see ObsKeys */

    public ObsKeys buildObsKeys(String obsId, Vector v, UserDetails usr) throws IOException {
        Vector request = new Vector();
        request.addElement("buildObsKeys");
        request.addElement(obsId);
        request.addElement(v);
        request.addElement(usr);
        return(ObsKeys)query(request).firstElement();

    }

     /** Cancels the last pending Server Request.*/

	public static void cancel() throws IOException {
		// Only the most recently pushed request is cancelled. Its socket's local port identifies
		// it to the server, and "HTTP" is sent when it has no socket.
		if(!(requestPool.empty())) {
			ServerRequest r=(ServerRequest)requestPool.pop();
			r.setCancelled();
			if (r.getSocketID() != null) {
							(new ServerRequest()).cancelRequest(r.getSocketID());
						}
						else
						{
			(new ServerRequest()).cancelRequest("HTTP");
			}
		}
	}

	/**
	 * Cancels the Directly Downloaded files associated with the passed in urlToDelete.
	 * @param urlToDelete URL to Directly Downloaded file to Delete. */

	public Vector cancelDirectDownload(String urlToDelete ) throws IOException {
    	Vector vec = new Vector();
    	vec.addElement("cancelDirectDownload");
    	vec.addElement(urlToDelete);
		return (Vector)query(vec).firstElement();
    }


    /**
     * Asynchronous. run() sends the request on actionThread and reports errors through
     * Inform.error.
     */
    public void cancelRequest(String socketID) throws IOException  {
    	request= new Vector();
		request.addElement("cancelRequest");
		request.addElement(socketID);

        actionThread = new Thread(this);
		actionThread.start();
    }



/**Allows a user to change his notification addresses.
 * @param uid parameter represents the mission user id */
    public void changeNotification(
		String uid,
		String AddPage,
		String AddSigned,
		String AddPager)
		throws IOException  {

        Vector request = new Vector();
        request.addElement("changeNotification");
        request.addElement(uid);
        request.addElement(AddPage);
        request.addElement(AddSigned);
        request.addElement(AddPager);
        query(request);
}


/**Allows a user to change his password.
 * @param uid parameter represents the mission user id
 * @param login parameter represents the mission user login
 * @param oldPassword parameter represents the old password used for validation
 * @param newPassword parameter represents the new password */

public void changeUserPassword( String uid,
								String login,
								String oldPassword,
								String newPassword,
								String tech)
		throws IOException
{
        Vector request = new Vector();
        request.addElement("changeUserPassword");
		request.addElement(uid);
        request.addElement(login);
        request.addElement(oldPassword);
        request.addElement(newPassword);
        request.addElement(tech);
        query (request);

}

	   /**
    * Check for any warning associated with the given identifiers.
    * @param v A Vector of obs. identifiers for each of which a check to be made over OTF processing
    * to see if we want to warn the users.
    */
  
      public void checkOTFWarning(Vector v) throws IOException {
          // The caller's vector is changed, with the method name added at index 0.
          v.insertElementAt("checkOTFWarning", 0);
          Vector errors = query(v);
          // A second element in the reply is warning text for the user.
          if (errors.size() > 1) {
              String error = (String)errors.elementAt(1);
              Inform.warning(error);
          }
      }

       /**
	   * Check for the acknowledgement on retrieval for the chosen observations.
	   * @return false if the user did not accept one of the acknowledgements, else true
	   */

      public boolean checkRetrievalAcknowledgement(Frame parent)  {

			// With no table, or an empty one, the answer is true without any dialog.
			boolean returnValue = true;

			if(ackTable !=null && ackTable.size() > 0  )
			{
				String[] buttons = { "Accept", "Do not Accept" };

					Enumeration enumarat = ackTable.elements();

			while(enumarat.hasMoreElements())
			{
				Object  current = enumarat.nextElement();

                // have the user have already accepted this acknowledgement
				if(adKnowledgeByUserAccepted !=null && adKnowledgeByUserAccepted.indexOf(current.toString())!=-1 )
			{
				continue;
			}

		// Help content is loaded lazily and load errors are ignored.
		if(helpContent == null)
	    {
			try{
			readHelpContent();
			}
  			catch (Exception e)
			{
			}
	     }

                   // The dialog text is the help entry keyed by the table element.
                   String ack=helpContent.get(current).toString();
    int reply=ComponentFactory.showOptionDialog (parent, ack, "Acknowledgement",
						 ComponentFactory.JOPT_YES_NO_OPTION, ComponentFactory.JOPT_QUESTION_MESSAGE, buttons, buttons[0]);
			// 1 is the second button, "Do not Accept". The check stops at once and the remaining
			// acknowledgements are not shown.
			if(reply==1){
				returnValue = false;
				break;
			}

			// 0 is "Accept", which is remembered for the session. Any other reply moves on without
			// remembering.
			if(reply==0){
					if(adKnowledgeByUserAccepted == null)
		   {
		  adKnowledgeByUserAccepted =  new Vector();
		   }
				adKnowledgeByUserAccepted.addElement(current.toString());
				continue;
	}

				  }
 
       }
				
		return returnValue;
			}
		







	public Vector dataBaseQuery(String query) throws IOException  {

        Vector request = new Vector();
		request.addElement("dataBaseQuery");
		request.addElement(query);
        Vector result = query(request);
        // The reply's element 0 is dropped, so the value at index 1 is returned.
        result.removeElementAt(0);
		return (Vector)result.firstElement();
}


 /**
 * Remove the direct download url.
 * @param urlToDelete URL to be delete. */

	public Vector deleteDirectDownloadURL(String urlToDelete ) throws IOException {
    	Vector vec = new Vector();
    	vec.addElement("deleteDirectDownloadURL");
    	vec.addElement(urlToDelete);
		return (Vector)query(vec).firstElement();
    }

    /**Deletes the given publication from the database.
 * @param s Publication id. */
    public void deletePublication(String s) throws IOException  {
        Vector request = new Vector();
        request.addElement("deletePublication");
        request.addElement(s);
        query (request);
}

 /** Deletes the directly downloaded results associated with the given URL.
 */

	public Vector deleteResultsAsFitsURL(String UrlToDelete) throws IOException
      {
		Vector vec = new Vector();

    	vec.addElement("deleteResultsAsFitsURL");
    	vec.addElement(UrlToDelete);
	    return (Vector)query(vec).firstElement();
        }



	public StringBuffer directQuery(String query)
		throws IOException  {

		Vector request= new Vector();
		request.addElement("directQuery");
		request.addElement(query);

        return (StringBuffer)query(request).firstElement();
    }

     /** Sends a request to the Server to display an HPDP catalogue.
     *
     * @param hrcsName catalogue name.
     * @param user <code>UserRegistration</code>.
     * @param publicCatalogName public catalogue name.
     */

	public void displayHPDPCatalogue(String hrcsName,UserRegistration user, String publicCatalogName) throws Exception  {
		Vector vec = new Vector();

    	vec.addElement("displayHPDPCatalogue");
    	vec.addElement(hrcsName);
    	vec.addElement(user);
    	vec.addElement(publicCatalogName);
		query(vec);

		
	}

    /**This performs the Error Action associated with the passed in Direct Downloaded directory name.
 * @param dirName Directly Downloaded directory name.
 * @param delete includes an explanation for this deletion. */
    public void errorDirectDownload(String dirName, String delete)  throws IOException
      {
		Vector vec = new Vector();

    	vec.addElement("errorDirectDownload");
    	vec.addElement(dirName);
    	vec.addElement(delete);
		query(vec);

	}

    /**Executes an instruction on the Connected Server and returns the result.
 * @return Result of instruction that is executed on the connected Server.
 * @param s instruction to execute.
 * @exception IOException thrown on execution error. */
    public String execute(String s)
		throws IOException  {
        return (String)query("execute",s);
    }

	public String execute(String s,String host)
	throws IOException  {
	return (String)query("execute",s, host);
	}

/**Check the database and fill the name and email address.
 * @param userId this user id.
 * @return a <code> Vector </code> object. */

      public Vector fillNameEmail (String userId) throws IOException {

        Vector request= new Vector();
        request.addElement("fillNameEmail");
        request.addElement(userId);
        return (Vector) query(request).firstElement();
    }


    public Object flushPool(String s) throws IOException {
        return query("flushPool",s);
    }



/**Generates the <code>SQL</code> query(not <code>SQL</code> object) value of the database query built in the
 * Query Panel with the column restraints(observation variables) equal to the ones displayed
 * in the Observation View TablePanel.
 * @param sqlQuery query to turn to <code>SQL</code> statement.
 * @param oV ObservationView Table panels fields.
 * @param viewedColumns displayed observations view columns
 * @return SQL statement that is associated with the given params.
 */
    public String  generateSQL (

		QueryVector    sqlQuery,
		ViewVector     oV,
		ViewVector     viewedColumns) throws IOException  {

			boolean singleki=false;
			Vector request = new Vector();

			request.addElement("generateSQL");
			request.addElement(sqlQuery);

        // singleki is true only when both vectors have equal size and pairwise-equal elements.
        // Only the obs view of the first element is then sent instead of the whole vector. Two
        // empty vectors also give true, and firstElement() then throws.
        if(oV.size() != viewedColumns.size()) {
            singleki = false;
        } else {
            singleki = true;
            Enumeration e = oV.elements();
            Enumeration e2 = viewedColumns.elements();
            while(e.hasMoreElements() && e2.hasMoreElements()) {
                RetrieveVector temprv = (RetrieveVector)e.nextElement();
                RetrieveVector temprv2 = (RetrieveVector)e2.nextElement();
                if(!temprv.equals(temprv2)) {
                    singleki = false;
                    break;
                }
            }
        }
        if(singleki) {
            request.addElement(((RetrieveVector)oV.firstElement()).getObsView());
        } else {
            request.addElement(oV);
        }
                request.addElement(new Boolean(true));

                return (String)query(request).firstElement();

            }


/**Sends request to Server that will return the AOT values from input
 * @param filename input file name. */
	public Vector getAot(String filename) throws IOException  {

		Vector request = new Vector();
		request.addElement ("getAot");
		request.addElement(filename);
		return (Vector)query (request).firstElement();
    }

/**Returns the Bandwidth value stored by this class derived from previous server queries.*/
    public double getBandWidth()throws IOException {
        // The reply is ignored. The call only refreshes bandWidth when it is large enough to be
        // sampled, and -1 means no sample yet.
        query ("getBandWidth");
        return bandWidth;
    }


	public byte[] getCSAUpdate() throws IOException  {
	return (byte[])query("getXSAUpdate");
	}

/**Sends request to Server that will return the catalog file
 * associated with the passed in keys.
 *@param keys keys to identify what observation id that we want the catalog file for.
 * @param type catalog file type. */
    public Object getCatalogFile(ObsKeys keys, String type) throws IOException {
        Vector request = new Vector();
        request.addElement("getCatalogFile");
        request.addElement(keys);
        request.addElement(type);
        return query(request).firstElement();
    }


/**Returns a default value, from the local object pool if present, else from the Server.
 * @param s property name. */
    public Object getDefault(String s) throws IOException {

		// Local pools first. readObject only returns null-free results here, because it asks the
		// server itself when all pools miss.
		Object isStream = readObject (s);
		if (!(isStream.toString().equals("Object not found in table")) ) {
			return isStream;
        }

        Vector request = new Vector();
        request.addElement("getDefault");
        request.addElement(s);
        Vector result = query(request);
        // As in dataBaseQuery, the value at index 1 of the reply is returned.
        result.removeElementAt(0);
        return result.firstElement();
    }

   public double getDirectDownloadThreshold() throws IOException  {
    double defaultThreshold = 1024;

    double threshold;
    Double thresholdDouble;
    
    // The property is parsed as a double, so a non-numeric value throws NumberFormatException.
    thresholdDouble =  new Double(getProperty ("ddowloadThreshold"));
    threshold = thresholdDouble.doubleValue ();

    return threshold;
    }

    public Vector getDirectDownloadURL(String urlToDelete ) throws IOException 
    {
		Vector vec = new Vector();
		vec.addElement("getDirectDownloadURL");
		vec.addElement(urlToDelete);
		return (Vector)query(vec).firstElement();
    }


    public Vector getEventListNames(ObsKeys myKeys) throws IOException {
        Vector request = new Vector();
        request.addElement("getEventListNames");
    		request.addElement(myKeys);
        return (Vector)query(request).firstElement();
    }


	/**
	 * Returns the first exception found in the reply. A ServerException keeps the
	 * "ServerException:" prefix, which stops the proxy fallback, while other exceptions are
	 * wrapped without it. A null reply gives null.
	 */
	protected Exception getException(Vector result) {
		if(result!=null) {
			Enumeration e = result.elements();
			while(e.hasMoreElements()) {
				Object o = e.nextElement();
				if(o instanceof ServerException) {
					return new IOException("ServerException:"+((ServerException)o).getMessage());
				}
				else if(o instanceof Exception) {
					return new IOException(((Exception)o).getMessage());
				}
			}
		}
		return null;
	}




/** Returns the status message if any currently registered with the Server.*/

	public String getIdaStatus() throws IOException {
		// A blank status yields "". The first request after logAccess uses the cached or fetched
		// property. Later ones ask the server, so that status changes are seen.
		if ( getProperty("statusMessage").trim().length() > 0) {
			if (numberOfStatusRequests++ <  1) // Keep a counter for the number of times the status is requested
				return getProperty("statusMessage");
			else {
				return (String)query("getProperty","statusMessage");
			}
		} else return "";
	}

/**Sends request to Server that will call the IRAS Config server.*/
 public Object getIrasConfig()
 throws IOException {
   return query("getIrasConfig");
 }

   /**Returns the level files associated with the passed in id,
 * from the local object pool if present, else from the Server.
 * @param id <code>SessonId</code>*/

public Vector getLevelFiles(String id )
		throws IOException {

		Object isStream =readObject( id);
		if (isStream == null || (isStream instanceof String && isStream.toString().equals("Object not found in table")) ) {

				Vector request = new Vector();
				request.addElement ("getLevelFiles");
				request.addElement(id);
				Vector text = query (request);
				isStream = text.firstElement();
		}

         return(Vector)isStream;

	}

/** Sends request to Server that will return the NoSelectable hashtable.
 * @param portArray <code>Vector</code> of all ports to try.
 * @param hostURL proxy port to try if no port answered.
 */

    public Hashtable getNoSelectableHash(Vector portArray, String hostURL) throws IOException  {
        Hashtable serverUrls = null;
	Vector request = new Vector();
        request.addElement("getNoSelectableHash");
        // Ports are tried in order until one returns a non-null table. Each socket is closed after
        // use, and a non-numeric port entry is logged and skipped.
        for (int i = 0 ; i < portArray.size(); i++) {
          try {
            socket = new Socket(Config.javaServerHost, (new Integer(portArray.elementAt(i).toString())).intValue());
            socket.setSoTimeout(timeOut);
            serverUrls = (Hashtable)query(request, socket).firstElement();
          } catch (Exception ex) {
            System.out.println("Failed to get NoSelectableHash on port " +
                               portArray.elementAt(i));
          }
          if (socket != null)
            socket.close();
          if (serverUrls != null) {
            System.out.println("NoSelectableHash Synchronized with Server " +
                               portArray.elementAt(i));
            break;
          }
        }
	// The proxy is tried only after every port has failed. null is returned if nothing answered.
	if((serverUrls == null) && (hostURL != null)) {
            try {
            	  serverUrls = (Hashtable)syncUsingProxy(request, hostURL).firstElement();
        	  if (serverUrls != null) {
            	  System.out.println("NoSelectableHash Synchronized with Server " +
                               hostURL);
        	  }
          	else
           	 System.out.println("Failed to get NoSelectableHash on port " +
                               hostURL);
	    }
    		catch (Exception ex) {
            System.out.println("Failed to get NoSelectableHash on port " +
                               hostURL);
	    }
	}

        return serverUrls;
    }

/** Sends request to Server that will return the ObsList hashtable.
 * @param portArray <code>Vector</code> of all ports to try.
 * @param hostURL proxy port to try if a port did not answer.
 */

    public Hashtable getObsListHash(Vector portArray, String hostURL) throws IOException  {
        Hashtable serverUrls = null;
	Vector request = new Vector();
        request.addElement("getObsListHash");
        // Ports are tried in order and each socket is closed after use. The loop stops at the
        // first non-null table.
        for (int i = 0 ; i < portArray.size(); i++) {
          try {
            socket = new Socket(Config.javaServerHost, (new Integer(portArray.elementAt(i).toString())).intValue());
            socket.setSoTimeout(timeOut);
            serverUrls = (Hashtable)query(request, socket).firstElement();
          } catch (Exception ex) {
            System.out.println("Failed to get ObsListHash on port " +
                               portArray.elementAt(i));
          }
          if (socket != null)
            socket.close();
          if (serverUrls != null) {
            System.out.println("ObsListHash Synchronized with Server " +
                               portArray.elementAt(i));
            break;
          }

	else if((serverUrls == null) && (hostURL != null)) {
            try {
            	  serverUrls = (Hashtable)syncUsingProxy(request, hostURL).firstElement();
        	  if (serverUrls != null) {
            	  System.out.println("ObsListHash Synchronized with Server " +
                               hostURL);
        	  }
          	else
           	 System.out.println("Failed to get ObsListHash on port " +
                               hostURL);
	    }
    		catch (Exception ex) {
            System.out.println("Failed to get ObsListHash on port " +
                               hostURL);
	    }
	}
	}

        return serverUrls;
    }
     /** Sends request to Server that will return a size of all selected products needed for retrieval.
     * <P>
     * @param ids A Vector of obs. identifiers.
     * @return the total product size.
     * For the PSA mission, the second element of the result contains a Vector of acknowledgment Record Id's
     * */

    public Double getProductSize(Vector ids)  throws  IOException{

        // The method name is inserted into the caller's vector, so the caller's vector gains an
        // element at index 0.
        ids.insertElementAt("getProductSize", 0);
        Vector result = query(ids);

	// Element 0 of the reply is a Number with the total size.
	Double totalSize = new Double(((Number)result.elementAt(0)).doubleValue()) ;

	// Only for PSA does element 1 hold the acknowledgement table that
	// checkRetrievalAcknowledgement shows.
	if(Config.satelliteAcronym().equalsIgnoreCase("PSA"))
		ackTable = (Vector)result.elementAt(1);

	return totalSize ;

    }


/**Sends request to Server that will return a value that is in the configuration settings(properties file).
 * @param s Settings name. */
    public String getProperty(String s) throws IOException {
	//Test if the property is available in the cache
        Object isStream =readObject (s);
        // A cached entry is used only when it is a String other than the not-found marker. Any
        // other entry makes the server be asked.
        if (isStream instanceof String && !(isStream.toString().equals("Object not found in table")) ) {
                return (String) isStream;
	}
	//Else take it from the server
        return(String)query ("getProperty",s);
    }



/**Sends request to Server to get a list of publications associated with the current user.
 *
 * @return a vector containing an array and html code for that array. */
    public Vector getPublicationsList( int invId ) throws IOException {
        Vector request = new Vector();
        request.addElement("getPublicationsList");
        request.addElement(new Integer(invId));
        return(Vector)query(request).firstElement();
    }

/**Sends request to Server to get a list of publications for some other user.
 *
 * @return a vector containing an array and html code for that array. */
    public Vector getPublicationsList( String name, int invId ) throws IOException {
        Vector request = new Vector();
        request.addElement("getPublicationsList");
        request.addElement(name);
        request.addElement(new Integer(invId));
        return(Vector)query(request).firstElement();
    }

/**Sends request to Server to get the number of new publications since last login.
 *
 * @return a string containing html code showing the number of publications since last login. */
    public String getPublicationsNumber( ) throws IOException   {
        Vector request = new Vector();

        request.addElement("getPublicationsNumber");
        return (String)query(request).firstElement();
    }


/**Sends request to Server to get the number of new publications since last login.
 *
 * @return a string containing html code showing the number of publications since last login. */
    public String getPublicationsNumber( String name ) throws IOException  {
        Vector request = new Vector();

        request.addElement("getPublicationsNumber");
         request.addElement(name);
        return (String)query(request).firstElement();
}




/*
 * getRemainingQuota
 *
 * get remaining Quota from data base
 *
 * @param userId This is the user Id; this must be unique.
 *
 * @return remaining Quota.
 *
 * @throw IOException
 */
    public double getRemainingQuota(String userId)
        throws IOException {
        Vector request = new Vector();
        request.addElement("getRemainingQuota");
        request.addElement(userId);
        // The server returns a Float, which is widened here.
        return ((Float)query(request).firstElement()).doubleValue();
    }


    /**Sends request to the Server to get the status of a request.
     * @param matchKeys the query vector.
     * @param id request id.
     * @param usr user details.*/

    public Vector getRequestStatus(QueryVector matchKeys, Long id, UserDetails usr) throws IOException {

		Vector request= new Vector();
		request.addElement("getRequestStatus");
		request.addElement(matchKeys);
		request.addElement(id);
		request.addElement(usr);
		return (Vector)query(request).firstElement() ;

    }
/**Sends request to Server that will return the directly downloadable results as FITS.
 * @param userRegistrationKey the user registration key.
 * @param viewedEvents selected events. */

    public Vector getResultsAsFitsURL(String userRegistrationKey, ObsList viewedEvents) throws IOException  {
	Vector request = new Vector();
	request.addElement("getResultsAsFitsURL");
	request.addElement(userRegistrationKey);
	request.addElement(viewedEvents);

	return (Vector)query(request).firstElement();
    }



    /**Sends request to the Server to get the SB keys used by the given user.
     * @param usr user details. */

    public Vector getSBUsedKeys(UserDetails usr ) throws IOException  {

        Vector request= new Vector();
        request.addElement("getSBUsedKeys");
	request.addElement(usr);
        return (Vector)query (request).firstElement();
    }

/** Sends request to the Server to get the Java Server time.*/

	public Date getServerTime()throws IOException {
		// Fetched once and then reused for the life of the class, never refreshed.
		if(serverTime == null )
			{
				Vector request = new Vector();
				request.addElement("getServerTime");
				serverTime = (Date) query(request).firstElement();
			}
		return serverTime;
	}



	/**
	 * The local port as a decimal string, for example "51234". cancel() sends it to identify the
	 * request.
	 */
	public String getSocketID() {
		if(socket != null)
			return new Integer(socket.getLocalPort()).toString();
		return null;
	}



    public String getTechicalReportSummary(Integer idSA) throws IOException {
		Vector vec = new Vector();
		vec.addElement("getTechicalReportSummary");
		vec.addElement(idSA);
		return (String)query(vec).firstElement();
    }



/**Sends request to the Server to get the keys used by the given user.
 * @param usr user details. */

    public Vector  getUsedKeys(UserDetails  usr  ) throws IOException  {



			Vector request= new Vector();
			request.addElement("getUsedKeys");
			request.addElement(usr);
			return (Vector)query (request).firstElement();

	}

    public Vector insertConcatChain(int commonChainId, UserRegistration user, ObsKeys obsKeys)
            throws IOException {

		  Vector request = new Vector();

		  request.addElement("insertConcatChain");
		  request.addElement(new Integer(commonChainId));
		  request.addElement(user);
		  request.addElement(obsKeys);

      		  Vector result  = query(request);

		  return (Vector)result.firstElement();

    }

   public	Vector insertHPDPSet(int hpdpId, UserRegistration hpdpName, ObsKeys obsKeys, QueryVector pqVector)
	throws IOException {

		Vector request = new Vector();

		request.addElement("insertHPDPSet");
		request.addElement(new Integer(hpdpId));
		request.addElement(hpdpName);
		request.addElement(obsKeys);
		request.addElement(pqVector);


		return (Vector)query(request).firstElement();

	}

	public	Vector insertOverlap(int commonChainId, UserRegistration user, ObsKeys obsKeys)
		throws IOException {

		Vector request = new Vector();

		request.addElement("insertOverlap");
		request.addElement(new Integer(commonChainId));
		request.addElement(user);
		request.addElement(obsKeys);


		return (Vector)query(request).firstElement();

	}

	/**Records (in the Log) any login by a user together with the client version if available.
     * @param info user details.*/
    public void logAccess(UserDetails info) throws IOException {
        Vector request = new Vector();
        request.addElement("logAccess");
        request.addElement(info);
        // The client version is optional. Any failure to load or create util.PmaVersion leaves the
        // request without it.
        try {
            Class c = Class.forName("util.PmaVersion");
            PmaVersionInterface pv = (PmaVersionInterface) c.newInstance();
            request.addElement( pv.getVersion() );
        }
        catch (Throwable t) {}
		// Login goes through the 30 s connect limit and falls back to the proxy if no socket
		// opens.
		Vector result = queryWithTimeOut(request);
		// The first element of the reply becomes pool 0. This is the only place that fills it.
		objectPool[0] = (Hashtable)result.firstElement(); //store the hashtable retrieved from the server
		// A reset counter lets the next getIdaStatus serve the status from the fresh pool once.
		numberOfStatusRequests = 0;
    }

    public UserRegistration loginUser(UserDetails info, String id,String pass)
	throws IOException {
		Vector request = new Vector();
		request.addElement("loginUser");
		request.addElement(info);
		request.addElement(id);
		request.addElement(pass);
		return (UserRegistration)query(request).firstElement();
    }

	public void logout(UserDetails sd)
		throws IOException {
		Vector request = new Vector();
		request.addElement("logout");
		request.addElement(sd);
		query(request);
    }

    public void mark(int positionInStack, UserDetails sd, ObsKeys key) {
		request = new Vector();
		request.addElement("mark");
		request.addElement(new Integer(positionInStack));
		request.addElement(sd);
		request.addElement(key);
		actionThread = new Thread(this);
		actionThread.start();
    }


    public void markAll(int positionInStack, UserDetails sd) {
		request = new Vector();
		request.addElement("markAll");
		request.addElement(new Integer(positionInStack));
		request.addElement(sd);
		actionThread = new Thread(this);
		actionThread.start();

		// Blocks the caller, polling every 5 ms until run() clears actionThread.
		try {
			while (actionThread != null)
				Thread.sleep(5);
		} catch (InterruptedException ex){}
    }

	   	public void markAllSB(UserDetails sd)
    		{
		request = new Vector();
		request.addElement("markAllSB");
		request.addElement(sd);
		actionThread = new Thread(this);
		actionThread.start();

		// Blocks until run() has finished sending, as markAll does.
		try {
			while (actionThread != null)
				Thread.sleep(5);
		} catch (InterruptedException ex){}
    	}

        public void markSB(UserDetails sd, ObsKeys key) {
		request = new Vector();
		request.addElement("markSB");
		request.addElement(sd);
		request.addElement(key);
		actionThread = new Thread(this);
		actionThread.start();
        }

        public Vector moveNoPropietaryMarked(int currentIndex,
											UserDetails usr)
			throws IOException {
			Vector request= new Vector();
			request.addElement("moveNoPropietaryMarked");
			request.addElement(new Integer(currentIndex));
			request.addElement(usr);

			return query(request);
    }

		public String ned(String target) throws IOException {
			return (String)query("ned", target);
		}


/**Sends request to Server that will check the database to determine if the given publication exists.
 * @param PaperCode the publication code. */
    public boolean publicationExists(String PaperCode) throws IOException{
        Vector request = new Vector();
        request.addElement("publicationExists");
        request.addElement(PaperCode);
        return ((Boolean)query(request).firstElement()).booleanValue();
    }


	/**
	 * Helpers like this return element 0 of the reply. An empty reply throws
	 * NoSuchElementException.
	 */
	public Object query(String method) throws IOException {
		Vector request = new Vector();
		request.addElement(method);
		return query(request).firstElement();
	}

	public Object query(String method, Object param) throws IOException  {
		Vector request = new Vector();
		request.addElement(method);
		request.addElement(param);
		return query(request).firstElement();
	}

        public Object query(String method, String param,String host) throws IOException
	  {
		Vector  request = new Vector ();

		request.addElement (method);
		request.addElement (param);
		return query(request,host).firstElement();
	  }


	public Vector query(Vector param) throws IOException {

		return query(param, Config.javaServerHost);
	}
    
    public Vector query(Vector param, String host) throws IOException {

        // The cancel flag is reset for every call. A setCancelled() that happens before this line
        // has no effect on this request.
        requestCancelled = false;

        try {
            //first tries usingProxy flag, if false , use direct socket connection,
            if (usingProxy != null && usingProxy.booleanValue()) {
                return queryProxy(param, host);
            } else {
                return querySocket(param, host);
            }
        } catch (Exception ex) {
            ex.printStackTrace();

	   //the server returned a ServerException so do not try proxy.
	
	   if(ex.getMessage().startsWith("ServerException:")) {
			String message = ex.getMessage();
		    int i = message.indexOf(":");
			String mess = message.substring(i+1, message.length());
            throw new IOException(mess);
	   }
	   else {
         // In servlet mode there is no proxy fallback. The error is passed on as is.
         if (jspServer) {
	    throw new IOException(ex.getMessage());
         }
	 //try proxy and set usingproxy boolean

         if (((String)param.firstElement()).equals("logAccess") && !usingProxy.booleanValue()) //try once more and save connection
           setProxy(true);

         try {
           return queryProxy(param, host);
         } catch (Exception ex2) {
	   throw new IOException(ex2.getMessage());
         }
	   } // End of if(ex.getMessage().startsWith("ServerException:"))
        } // End of catch Exception

    }


	/**
	 * Sends the request over the given socket using zip streams and reads the answer.
	 *
	 * @param param           the request
	 * @param socket          the connected socket
	 * @return the server answer
	 */
	public Vector query(Vector param, Socket socket) throws IOException {
        // Order of steps: send the zipped request, read the zipped reply, then write the int 14159
        // on the raw socket stream outside the zip stream, and only then close everything. The int
        // goes out after the reply has been read, so it is never part of the reply framing.
        try {
            InputStream istream = socket.getInputStream();
            OutputStream os = socket.getOutputStream();
            // addded for compression
            ZipInputStream zin = new ZipInputStream(istream);
            ZipOutputStream zos = new ZipOutputStream(os);
            //regular streams
            DataOutputStream out = new DataOutputStream(os);
            send(zos, param);

            Vector vec = (Vector) read(zin);
		out.writeInt(14159);
		out.flush();
		// Close failures are ignored here because the reply is already held in vec.
		try{
			out.close();
		}
		catch (Exception e) {
		}
		try{
			zos.close();
		}
		catch (Exception e) {
		}
		try{
			zin.close();

		}
		catch (Exception e) {
		}
		try{
			socket.close();
		}
		catch (Exception e) {
		}
		return vec;
    } catch(Exception ex) {
		// On any failure the socket is closed first. A cancelled request is reported as
		// "ServerException:Request Cancelled", so query(Vector, String) rethrows it as "Request
		// Cancelled" and does not fall back to the proxy.
		try{
			socket.close();
		}
		catch (Exception e) {
		}

        if(requestCancelled)    {
					throw new IOException("ServerException:Request Cancelled");
        } else   {
            ex.printStackTrace();
            throw new IOException(ex.getMessage());
        }
	}
					
   
		
}    
    /** Queries the UrlServer using an established connection. */
    public Vector query(Vector request, URLConnection urlconnection) throws IOException {
        try {
            // The request must be written before getInputStream() is called, because a
            // URLConnection allows no more output once its input has been opened.
            OutputStream os = urlconnection.getOutputStream();
            DataOutputStream out = new DataOutputStream(os);
			// The proxy path uses the plain length-prefixed framing, not the zip framing used on
			// sockets.
			send(out, request);
		      InputStream istream = urlconnection.getInputStream();
            DataInputStream yin =  new DataInputStream(new BufferedInputStream(istream));

            // For a cancelled request null is returned, and queryProxy turns that into the
            // cancelled exception.
            if (requestCancelled) {
            	return null;
            } else {
				Vector vec = (Vector)read(yin);
				try{
					out.close();
					yin.close();
				}
				catch (java.io.IOException ioEx) {
				}
				return vec;
			}

        } catch(Exception ex) {
			   if(requestCancelled)
					throw new IOException("ServerException:Request Cancelled");
			   else	throw new IOException(ex.getMessage());
        }
    }


	public Vector queryProxy(Vector param, String url) throws Exception {
		Vector result = null;

		// Any failure of the first proxy attempt is swallowed. A null result then leads to one
		// more attempt with a new connection.
		try {

		      // The connect privilege is requested only on pre-Java2 runtimes, and only when the
		      // target differs from the code base host.
		      if (!codeBaseHost.equals(url) && !Config.isJava2()) PrivilegeManager.enablePrivilege("UniversalConnect");
		      urlconnection = (new URL ("http://" + url + ":" + Config.javaProxyPort)).openConnection();
		      // The request is pushed so that cancel() can find it, and popped again once the
		      // reply has arrived.
		      requestPool.push(this);
		      urlconnection.setUseCaches(false);
      		      urlconnection.setDoOutput(true);
			result = query (param, urlconnection);
			if(!requestPool.empty())
				requestPool.pop();
			} catch(Exception e)
			{
			}

		// If cancel was requested at any point, the call ends with the cancelled message whatever
		// result was obtained.
		if(!requestCancelled) {
			if (result == null || result.size() == 0) {
			      if (!codeBaseHost.equals(url) && !Config.isJava2()) PrivilegeManager.enablePrivilege("UniversalConnect");
			      urlconnection = (new URL ("http://" + url + ":" + Config.javaProxyPort)).openConnection();
			      requestPool.push(this);
      		      urlconnection.setUseCaches(false);
			          urlconnection.setDoOutput(true);
				result = query (param, urlconnection);
				if(!requestPool.empty())
				requestPool.pop();

			}
			Exception ex = getException(result);
			if(ex!=null) {
				throw ex;
			}
		}
		else {
			throw new IOException("ServerException:Request Cancelled");
		}
		return result;
    }


	/**
	 * Queries the server over a socket, falling back to the backup port.
	 *
	 * @param request       the request
	 * @param host          the server host
	 * @return the server answer
	 */
	public Vector querySocket(Vector request, String host) throws Exception {
		Vector result = null;

        // Some methods get longer per-read timeouts. retrieveObservations gets 60*60*1000 =
        // 3600000 ms when the Vector at index 2 holds more than 5 entries, or for PSA.
        // getProductSize always gets 3600000 ms. The two URL methods get 40*60*1000 = 2400000 ms.
        // The raised value stays in timeOut for later queries on this instance.
        if (request.elementAt(0).toString().equals("retrieveObservations")) {
			//longer time out on long observation sets or for PSA
			if( (((Vector)request.elementAt(2)).size() > 5) || Config.satelliteAcronym().equalsIgnoreCase("PSA") )
                		timeOut = 60*60*1000; //this is timeOut before getting a line ; not entire data transfert
        } else if (request.elementAt(0).toString().equals("getProductSize")) {
			//for getting PSA information the server may take some time
                timeOut = 60 * 60 * 1000; //this is timeOut before getting a line ; not entire data transfert
        } else if (request.elementAt(0).toString().equals("getDirectDownloadURL") || request.elementAt(0).toString().equals("getResultsAsFitsURL")) {
                timeOut = 40 * 60 * 1000; //this is timeOut before getting a line ; not entire data transfert
        }



		try {
                if (!codeBaseHost.equals(host) && !Config.isJava2()) PrivilegeManager.enablePrivilege("UniversalConnect");
                			// Once the backup port has been recorded, later socket queries go
                			// straight to it and skip the primary port.
                			if (backupPortUsed == null) socket = new Socket(host,(new Integer(Config.javaServerPort)).intValue());
	      		      else socket = new Socket(host,backupPortUsed.intValue());
				socket.setSoTimeout(timeOut);
			      	requestPool.push(this);
			      	result = query(request, socket);
		}catch(Exception e)
		{
			System.out.println("Failed on server 1");
		}
		if(!requestCancelled) {
			// A null or empty reply from the first port leads to one retry on the backup port.
			// Failures of this retry are not caught here and reach query(Vector, String), which
			// may then try the proxy.
			if (result == null || result.size() == 0) {
				// The entry pushed for the first attempt is popped before the retry pushes this
				// request again.
				if(!requestPool.empty())
					requestPool.pop();

			if (!codeBaseHost.equals(host) && !Config.isJava2()) PrivilegeManager.enablePrivilege("UniversalConnect");
			// Only non-servlet requests remember the backup port for all later requests.
			if (!jspServer) backupPortUsed = new Integer(Config.javaServerBckUp);
					socket = new Socket(host,(new Integer(Config.javaServerBckUp)).intValue());
					socket.setSoTimeout(timeOut);
					requestPool.push(this);
					result = query(request, socket);
				}
				// An exception object inside the reply is rethrown. A ServerException keeps its
				// "ServerException:" prefix.
				Exception ex = getException(result);
				if(ex!=null) {
					throw ex;
				}
		}
		else {
			throw new IOException("ServerException:Request Cancelled");
		}

		return result;
    }

    /**
     * Sends the request over a socket opened by a separate thread within a time out;
     * falls back to the proxy if no socket could be opened.
     *
     * @param request        the request
     * @return the server answer
     */
    public Vector queryWithTimeOut(Vector request)  throws IOException {
		Vector result = null;
		// run() sees connectThread set and only opens the socket. The request itself is sent
		// afterwards on this thread.
		connectThread = new Thread(this);
		connectThread.start();
        // The monitor runs with a 30000 ms limit. timeOut() clears connectThread, which ends the
        // wait below.
        MonitorThread mt = new MonitorThread(this, 30000);
		mt.start();
		mt.startMonitor();
		// Polls once a second until run() has set the socket, or connectThread has been cleared by
		// run() after a failed connect or by timeOut().
		while(socket == null && connectThread != null)
			try{
				Thread.sleep(1000);
			}
			catch( InterruptedException iex)
			{
			}
		mt.endMonitor();
		if(socket != null)
			result = query(request, socket);
		else
		{
			// With no socket, the shared proxy flag is switched on for all later queries, and the
			// request then goes through query(Vector).
			setProxy(true);
			result = query(request);
		}
		return result;
	}


    	/**
    	 * Framing: a 4-byte big-endian length followed by that many bytes of a serialized object.
    	 * A 300-byte payload arrives as the int 300 followed by 300 bytes.
    	 */
    	protected Object read(DataInputStream in) throws Exception{
    	   double startTime, endTime, time;
    	   while(in.available() == 0 && waitWithCancel(20));

	       int size = in.readInt();

    	   // A negative length read from the stream makes this allocation throw.
    	   byte byteArray[] = new byte[size];

                startTime = (double)(new Date()).getTime()/1000;
		
		int alreadyRead = 0;

		// Reads are repeated until the announced size has arrived. A partial read simply
		// continues, and end of stream before that point throws.
		while(alreadyRead < byteArray.length) {
				
                    if(in.available() == 0) waitWithCancel(20);
                    int read = in.read(byteArray, alreadyRead, byteArray.length - alreadyRead );
                    if(read < 0)
                       throw new IOException("Stream ended before the announced size was read");
                    if(read > 0)
                       alreadyRead += read;
		}

                // Bandwidth is sampled only for payloads over 10000 bytes. Example: 2097152 bytes
                // in 4 s gives 2 MB / 4 s = 0.5 MB/s. With a previous value of 1.5, the new value
                // is (1.5 + 0.5) / 2 = 1.0.
                if(size > 10000) {
                    endTime = (double)(new Date()).getTime()/1000;
                    time = endTime - startTime;

                    double newBandWidth = (size * bytesToMegaBytes)/ time;
                    // The first sample replaces the -1 start value. Each later sample is averaged
                    // with the current value, so older samples fade by half each time.
                    bandWidth = (bandWidth > 0 ) ? (bandWidth + newBandWidth)/2 : newBandWidth;
                }

		ByteArrayInputStream bais = new ByteArrayInputStream(byteArray);
                ObjectInputStream ois = new ObjectInputStream(bais);


                Object result = ois.readObject();
                ois.close();
       		return result;
	}

	protected Object read(ZipInputStream yin) throws Exception{
    	   double startTime, endTime, time;
    	   ZipEntry entry;
    	   byte byteArray[];
    	   while((entry = yin.getNextEntry()) == null && waitWithCancel(20));
    	   // the entry name holds the length of the serialized data
    	   byteArray = new byte[((new Integer(entry.getName()).intValue()))];
	   		
	   int alreadyRead = 0;
	   startTime = (double)(new Date()).getTime()/1000;
		
	   while(alreadyRead < byteArray.length) {
	       if(yin.available() == 0) waitWithCancel(20);
		   int read = yin.read(byteArray, alreadyRead, byteArray.length - alreadyRead );
		   if(read < 0)
		      throw new IOException("Stream ended before the announced size was read");
		   if(read > 0)
				alreadyRead += read;
	   }

           // A sample is taken only when the entry's size equals its compressed size and exceeds
           // 10000 bytes. Otherwise bandWidth stays unchanged.
           if( (entry.getSize() == entry.getCompressedSize()) && entry.getSize() > 10000)  {
                   //it is not compress
                    endTime = (double)(new Date()).getTime()/1000;
                    time = endTime - startTime;

                    double newBandWidth = (byteArray.length * bytesToMegaBytes)/ time;
                    bandWidth = (bandWidth > 0 ) ? (bandWidth + newBandWidth)/2 : newBandWidth;
                }

		ByteArrayInputStream bais = new ByteArrayInputStream(byteArray);
		ObjectInputStream ois = new ObjectInputStream(bais);


	    Object result = ois.readObject();
	    ois.close();
		return 	result;



	}





/** Reads the archiveList, from the local object pool if present, else from the server.
 * */

   public Object readArchiveList() throws IOException {

		Object isStream = readObject("archiveList");
		if (isStream == null || (isStream instanceof String && isStream.toString().equals("Object not found in table")) )
		{
				Vector request = new Vector();
				request.addElement("readObject");
				request.addElement("archiveList");
				isStream =  query(request).firstElement();
		}
		return isStream;
   }


 /**Sends request to Server that will return a complex fits file for the
 * associated passed in keys.
 * @param keys keys to identify what observation id that we want the file for. */
    public Object readComplexFits(ObsKeys keys) throws IOException {
        Vector request = new Vector();
        request.addElement("getComplexFITSFile");
        request.addElement(keys);
        // false is sent for these reads. readFitsBinary sends true instead.
        request.addElement(new Boolean(false));
        return query(request);
    }

/**Sends request to Server that will return a complex fits file for the
 * passed in keys and field.
 * @param keys keys to identify what observation id that we want the file for.
 * @param f Field */
    public Object readComplexFits(ObsKeys keys, Field f) throws IOException {
        Vector request = new Vector();
        request.addElement("getComplexFITSFile");
        request.addElement(keys);
	request.addElement(f);
        request.addElement(new Boolean(false));
        return query(request);
    }

/**Retrieves the custom definition file from the server.*/
	public Object readCustomDescriptor() throws IOException {

		Object isStream = readObject ("customDefinitionFile");
		if (isStream == null || (isStream instanceof String && isStream.toString().equals("Object not found in table")))
		{
			Vector request = new Vector();
			request.addElement("readObject");
			request.addElement("customDefinitionFile");
			return query(request).firstElement();
		}
		else {
			return isStream;
		}
    }

/**Reads the named file from the server and returns its bytes.
 * @param name name of file to process. */
    public byte[] readFile(String name) throws IOException {
        return(byte[])query("readFile",name);
    }

/**Sends request to Server that will return a fits file for the
 * associated keys.
 * @param keys keys to identify what observation id that we want the file for. */
    public Object readFits(ObsKeys keys) throws IOException {
        Vector request = new Vector();
        request.addElement("getFITSFile");
        request.addElement(keys);
        request.addElement(new Boolean(false));
        return query(request);
    }

/**Sends request to Server that will return a fits file for the
 * passed in keys and field.
 * @param keys keys to identify what observation id that we want the file for.
 * @param f Field */
    public Object readFits(ObsKeys keys, Field f) throws IOException {
        Vector request = new Vector();
        request.addElement("getFITSFile");
        request.addElement(keys);
        request.addElement(f);
        request.addElement(new Boolean(false));
        return query(request);
    }

	public Object readFitsBinary(ObsKeys keys, Field f) throws IOException {

        Vector request = new Vector();
        request.addElement("getFITSFile");
        request.addElement(keys);
        request.addElement(f);
		request.addElement(new Boolean(true));
        return query(request);

	}

/**Retrieves the FoV definition file from the server.*/
	public Object readFovDescriptor() throws IOException {

		Object isStream = readObject ("fovDescriptor");
		if (isStream == null || (isStream instanceof String && isStream.toString().equals("Object not found in table")) )
		{

			Vector request = new Vector();
			request.addElement("readObject");
			request.addElement("fovDescriptor");
			isStream = query(request).firstElement();
        }
		return isStream;

    }

/**Retrieves the help contents from the server.*/

	public HelpContent readHelpContent() throws IOException
	{

			helpContent = (HelpContent)readObject("HelpFile");
			return helpContent;
	}



/**Retrieves the menu definition file from the server.*/
	public Object readMenuDescriptor() throws IOException {

		Object isStream = readObject("menuDescriptor");
		if (isStream == null  || (isStream instanceof String && isStream.toString().equals("Object not found in table")))
		{
				Vector request = new Vector();
				request.addElement("readObject");
				request.addElement("menuDescriptor");
				isStream = query (request).firstElement();
		}
		return isStream;

	}



/**
 *  Gets the mapped Observation Menus from the server
 *
 * @return The MenuDescriptorMap value
 */

    public Object readMenuDescriptorMap() throws IOException {
	    Object isStream = readObject("menuDescriptorMap");
	    if (isStream == null  || (isStream instanceof String && isStream.toString().equals("Object not found in table")))
	    {
	      Vector request = new Vector();
	      request.addElement("readObject");
	      request.addElement("menuDescriptorMap");
	      isStream = query (request).firstElement();
	    }
	    return isStream;
    }



	/**
	 * Searches pools 0 to 3 in order. Any non-null value ends the search, including the "Object
	 * not found in table" string, which callers test for. Only when all four return null is the
	 * server asked.
	 */
	public Object readObject(String name) throws IOException {
		Object result = null;
		int i = 0;
		while( i < 4 && result == null )
		{
			result = readObject(name,i++);
			if( result != null && result instanceof String && !result.toString().equals("Object not found in table") )
				break;
		}

		if( result == null )
		{
			//not found in any local pool, ask the server
			return query("readObject", name);
		}
		return result;
	}


	public Object readObject(String name, int p) throws IOException {
		// Pool 0 is never loaded here, because only logAccess fills it. Pools 1 to 3 are loaded
		// once from the resource OBJECT_POOL_ROOT + p, for example "confobjects/objectPool2",
		// through objectPoolReader when set, else through the DEFAULT_LOADER class.
		if (readFromJar && objectPool[p] == null && p != 0) {
			//try loading it from jar
			try{
				InputStream rdjarin;
				if(!Config.isJava2())PrivilegeManager.enablePrivilege("UniversalPropertyRead");
				if( objectPoolReader != null )
					rdjarin = objectPoolReader.getObjectStream(OBJECT_POOL_ROOT + p);
				else
					rdjarin = (Class.forName(DEFAULT_LOADER)).getResourceAsStream(OBJECT_POOL_ROOT + p);
			   if(rdjarin!=null) {
					ObjectInputStream objectConfig = new ObjectInputStream(rdjarin);
					objectPool[p] = (Hashtable)objectConfig.readObject();
					rdjarin.close();
					while(	objectPool[p] ==null );
			   }
				//else the jar isn't here
			} catch(Exception ex) {
				ex.printStackTrace();
			}
		 }
		// If the jar gave nothing, the whole pool is fetched from the server by index. A failure
		// is only printed, and the lookup then returns null.
		if( objectPool[p] == null && p != 0 )
		{
			try{
				objectPool[p] = (Hashtable)query("readObjectPool", new Integer(p));
			}catch(IOException ioe)
			{
				ioe.printStackTrace();
			}
		}

        // null means both that the pool is missing and that the name is absent from it.
        if(objectPool[p]!= null && objectPool[p].get(name)!= null)
			return objectPool[p].get(name);
		return null;
	}


	/**Allow users to to read any <b>{_Serializable}_</b> Objects like strings and/or binary dumps.
	 * @param name field name.
	 * @param field Any field object(or primary field of a field like Coordinates).
	 * @return Object as read from configuration file.
	 * <br>     <b>NOTE</b>: The name and field are used in conjunction with each other to
	 *      uniquely describe the object name.
	 */
    public Object readObject(String name, Field field) throws IOException {

		// The key is the name, a space, the UI composed name, then each secondary field value
		// appended without separators. For example "icon", "Ra" and values "1" and "2" give "icon
		// Ra12".
		String objName = name + " " + field.getUIComposedName() ;

		if(field.getAllSecondaryField() != null && field.getAllSecondaryField().size() > 0) {
			for(int i = 0; i <field.getAllSecondaryField().size(); i++)
				objName += ((Field)field.getAllSecondaryField().elementAt(i)).getValue();
		}
		Object result = null;
		int i = 0;
		while( i < 4 && result == null )
		{
			result = readObject(objName,i++);
			if( result != null && result instanceof String && !result.toString().equals("Object not found in table") )
				break;
		}

		if( result == null )
		{
			//not found in any local pool, ask the server
			Vector vec = new Vector() ;
			vec.addElement( "readObject");
			vec.addElement(objName);
			vec.addElement(field);
			// When the key is not in any pool, the server receives the composed key and the field
			// itself.
			return query(vec).firstElement();
		}
		return result;

    }

/**Allow users to to read any binary dumps(like images).
 * @param oKeys <code>ObsKeys</code> keys to use to uniquely identify the observation.
 * @param button field button: This is where we determine what type of object is to be read.
 * @return Object as read from the server.
*/

    public Object readObsFile(ObsKeys oKeys, FileButton button) throws IOException {
        Vector request = new Vector();
        request.addElement("getObsFile");
        request.addElement(oKeys);
        request.addElement(button);
        return query(request).firstElement();
    }


/**
 *  Gets the product definitions
 *
 * @return The ProductDescriptor value
 */

    public Object readProductDescriptor() throws IOException {

	    Object isStream = readObject("productDefinitions");
	    if (isStream == null || (isStream instanceof String && isStream.toString().equals("Object not found in table")))
	    {
	      Vector request = new Vector();
	      request.addElement("readObject");
	      request.addElement("productDefinitions");
	      isStream = query(request).firstElement();
	    }
	    return isStream;
    }


    public CMDBInfoContainer readResolverHandler() throws IOException {
        // Cached per instance. If the reply is not a container with resolvers, it is asked for
        // once more, and a second non-container reply makes the cast below throw.
        if (dbInfo == null) {
	        Vector request = new Vector();
	        request.addElement("readResolverHandler");
		dbInfo = query(request).firstElement();
		if (!(dbInfo instanceof CMDBInfoContainer) || !(((CMDBInfoContainer)dbInfo).containsResolvers()))
 	       		dbInfo = query(request).firstElement();

	}


	return (CMDBInfoContainer)dbInfo;
    }
    public Object readViewQueryPanel(String viewName) throws IOException {

		Object isStream = readObject( viewName);
		if (isStream == null || (isStream instanceof String && isStream.toString().equals("Object not found in table")) )
		{

			Vector request = new Vector();
			request.addElement("readObject");
			request.addElement(viewName);
			isStream = query(request).firstElement();
		}
		return isStream;

    }


/**Retrieves the query definition file from the server.*/
	public Object readViewQueryPanelDefs() throws IOException
	{

		Object isStream = readObject( "queryPanelDefs");
		if (isStream == null || (isStream instanceof String && isStream.toString().equals("Object not found in table")) )
		{

			Vector request = new Vector();
			request.addElement("readObject");
			request.addElement("queryPanelDefs");
			isStream = query(request).firstElement();
		}
    return isStream;

	}

/**Retrieves the mapped queries maps.*/
	public Object readViewQueryPanelMap() throws IOException {

		Object isStream = readObject("queryPanelMap");
		if (isStream == null  || (isStream instanceof String && isStream.toString().equals("Object not found in table")) )
		{

			Vector request = new Vector();
			request.addElement("readObject");
			request.addElement("queryPanelMap");
			isStream = query (request).firstElement();

		}

		return isStream;
	}



    public Object readViewTable() throws IOException {
		Object isStream = readObject ("displayController");
		if (isStream == null || (isStream instanceof String && isStream.toString().equals("Object not found in table")) )
		{

		      Vector request = new Vector();
			request.addElement("readObject");
			request.addElement("displayController");
    		isStream = query (request).firstElement();
        }

		return isStream;


    }

   public void registerUser(UserDetails usr)
		throws IOException {
		Vector request = new Vector();
		request.addElement("registerUser");
		request.addElement(usr);
		query(request);
    }

	public synchronized  void removeHasBeenUsed(UserDetails usr, ObsKeys sbKey, String exp) {
		request = new Vector();
		request.addElement("removeHasBeenUsed");
		request.addElement(usr);
		request.addElement(sbKey);
		request.addElement(exp);
		actionThread = new Thread(this);
		actionThread.start();
    }

    public Vector removeMarked(int currentIndex, UserDetails sd)
		throws IOException {
		Vector request = new Vector();
		request.addElement("removeMarked");
		request.addElement(new Integer(currentIndex));
		request.addElement(sd);
		return query(request);
    }


   	public Vector removeMarkedSB(UserDetails sd)
		throws IOException {

		Vector request = new Vector();
		request.addElement("removeMarkedSB");
		request.addElement(sd);
		return query(request);

	}

    public void removeNotification(String uid, String login, String tech, String pass)	throws IOException  {
        Vector request = new Vector();
        request.addElement("removeNotification");
        request.addElement(uid);
        request.addElement(login);
        request.addElement(tech);
        request.addElement(pass);
        query(request);
    }

	public void removeObs(int positionInStack, UserDetails sd, Vector obsList) {
		request = new Vector();
		request.addElement("removeObsFromList");
		request.addElement(new Integer(positionInStack));
		request.addElement(sd);
		request.addElement(obsList);
		actionThread = new Thread(this);
		actionThread.start();
	}

/**Sends request to Server to clear obs. list from the server.
 * @param sd session details used to identify the list in question.*/
	   public void removeObsList(UserDetails sd)
    	{
		request = new Vector();
		request.addElement("removeObsList");
		request.addElement(sd);
		actionThread = new Thread(this);
		actionThread.start();

    	}


	public void removeObsSB(UserDetails sd, Vector obsList) {

		request = new Vector();
		request.addElement("removeObsFromListSB");
		request.addElement(sd);
		request.addElement(obsList);
		actionThread = new Thread(this);
		actionThread.start();
	}

    public boolean requestCancelled() {
		return requestCancelled;
	}

    public String resolveFeatures(Vector vec) throws IOException {
        vec.insertElementAt("resolveFeature", 0);
        return(String) query(vec).firstElement();
    }


	public Vector retrieveAllHPDPSets() throws IOException {

		Vector request = new Vector();

		request.addElement("retrieveAllHPDPSets");


		return ( Vector)query(request).firstElement();

	}
	public Vector retrieveChain(ObsKeys id) throws IOException {

		Vector request = new Vector();

		request.addElement("retrieveChain");
		request.addElement(id);


		return ( Vector)query(request).firstElement();

	}

    public Vector retrieveFootPrints(UserRegistration pref, boolean multi, boolean single)
					     throws IOException {

		Vector request = new Vector();

		request.addElement("retrieveFootPrints");
		request.addElement(pref);
                request.addElement(new Boolean(multi));
                request.addElement(new Boolean(single));
		return query(request);
    }


	public Vector retrieveHPDPCatalogs() throws Exception {

		Vector request = new Vector();

		request.addElement("retrieveHPDPCatalogs");


		return ( Vector)query(request).firstElement();

	}



    	public Vector retrieveHPDPFullCatalog(String userName,ObsKeys id ) throws Exception {

		Vector request= new Vector();

		request.addElement("retrieveHPDPFullCatalog");
		request.addElement(userName);
		request.addElement(id);

		return query(request);

	}

/**Retrieves the HPDP help from the server.
 */
	public Vector retrieveHPDPHelp() throws Exception {

		Vector request= new Vector();

		request.addElement("retrieveHPDPHelp");

		return query(request);

	}

/**Retrieve the list of the HPDP sets.
 */
	public Vector retrieveHPDPSets() throws Exception {

		Vector request= new Vector();

		request.addElement("retrieveHPDPSets");


		return query(request);

	}





    /**Queries the UrlServer for only Observations within a spacecraft's Observation Log.
     * @param positionInStack the user selected entry position in the Obervation Stack.
     * @param idsArray list of id's to retrieve.
     * @param orderedColumns each element in the Vector contains information on the column of the observation
     * that will be displayed and the value each associated column contains if any.
     * @param user user registration.
     * @return the selected observations. */
    public Vector retrieveInfo(int positionInStack,
			       ObsList idsArray,
			       RetrieveVector orderedColumns,			
		UserRegistration user)
		throws IOException{
        Vector request = new Vector();
        request.addElement("retrieveInfo");
        request.addElement(new Integer(positionInStack));
        request.addElement(idsArray);
        request.addElement(orderedColumns);
	   	request.addElement(user);
	   	// The first element of the reply must be a ResultsVector.
	   	return(ResultsVector)query(request).firstElement();
    }

    public Vector retrieveInfo(ObsKeys idsArray, RetrieveVector orderedColumns) throws IOException  {
        ObsList ol = new ObsList();
        ol.add(idsArray);
        // A single key is wrapped in a one-element list, and the first element of that result is
        // returned.
        return (Vector)retrieveInfo(ol,orderedColumns).firstElement();
    }

    /**Queries the UrlServer for only Observation within a spacecraft's Observation Log*/
    public Vector retrieveInfo(ObsList observationList, RetrieveVector ov) throws IOException  {
        Vector request = new Vector();
        request.addElement("retrieveInfo");
        request.addElement(observationList);
        request.addElement(ov);
		return (ResultsVector)query(request).firstElement();
    }

    public Vector retrieveMatchingHPDPSets(Integer setId ) throws IOException {

		Vector request = new Vector();

		request.addElement("retrieveMatchingHPDPSets");
		request.addElement(setId);

		return ( Vector)query(request).firstElement();

	}


    /**Queries the UrlServer for only Observations within a spacecraft's Observation Log
     * (without using a Java Observation Id List).
		<pre>
     * @param cBEntry the user selected entry position in the combo box(view).
     * @param displayRange the unselect observation list that is displayed on each page.
     * @param queryCriteria the SQL Query Criteria(this be null if the user have not built a query.
     * @param orderedColumns each element in the Vector contains information on the column of the observation
     * that will be displayed and the value each associated column contains if any.
     * @param user user information if any else null.
	 * @return Essential information about all of your observations.
     *</pre> */
    public Vector retrieveObservations(int cBEntry, String displayRange, QueryVector queryCriteria,
                      ViewVector orderedColumns,ViewVector singleKiKey, UserDetails user, boolean
		sessionObervations) throws IOException
		{
        Vector request = new Vector();
        request.addElement("retrieveObservationsSQL");
        request.addElement(new Integer(cBEntry));
        request.addElement(displayRange);
        request.addElement(queryCriteria);
        // Equal vectors send only the obs view of the first column.
        if(orderedColumns.equals(singleKiKey)) {
            request.addElement(((RetrieveVector)orderedColumns.firstElement()).getObsView());
        } else {
            request.addElement(orderedColumns);
        }

        request.addElement(user);
		request.addElement(new Boolean(sessionObervations));

		return (Vector)query(request).firstElement();
	}


    /**This uses the observation ID list created by SQL query. */
    public Vector retrieveObservations(int positionInStack, QueryVector pqVector,ViewVector orderedColumns,
                                       ViewVector singleKey, UserDetails usrDetails, boolean flag)
				throws IOException  {
	Vector request= new Vector();
		request.addElement("retrieveObservations");
        request.addElement(new Integer(positionInStack));
		request.addElement(pqVector);
        boolean singleki=false;
        // Same single-view test as in generateSQL: equal size and pairwise-equal elements.
        if(orderedColumns.size() != singleKey.size()) {
            singleki=false;
        } else {
            singleki=true;
            Enumeration e = orderedColumns.elements();
            Enumeration e2 = singleKey.elements();
            while(e.hasMoreElements() && e2.hasMoreElements()) {
                RetrieveVector temprv = (RetrieveVector)e.nextElement();
                RetrieveVector temprv2 = (RetrieveVector)e2.nextElement();
                if(!temprv.equals(temprv2)) {
                    singleki=false;
                    break;
                }
            }
        }
        if(singleki) {
            request.addElement(((RetrieveVector)orderedColumns.firstElement()).getObsView());
        } else {
            request.addElement(orderedColumns);
        }
		request.addElement(usrDetails);
		request.addElement(new Boolean(flag));
		return (Vector)query (request).firstElement();

    }

    /**Queries the Server for observations overlapping the given one.
     * @param mainkey object that is associated with the single observation.
     * @return overlapping observations. */

    public Vector retrieveOverlapping(ObsKeys mainkey) throws IOException  {
        Vector request = new Vector();
        request.addElement("retrieveOverlapping");
        request.addElement(mainkey);
        return (Vector)query(request).firstElement();
    }

    /**Retrieves the postcard file for the displayed single observation. */
	public Vector retrievePostcard(ObsKeys mainKey, RetrieveVector listOfTargets)
		throws IOException {

		Vector request = new Vector();
		request.addElement("retrievePostcard");
		request.addElement(mainKey);
		request.addElement(listOfTargets);
		return query(request);
	}

    public Vector retrievePublication(String publicationCode) throws IOException {
        Vector request = new Vector();
        request.addElement("retrievePublication");
        request.addElement(publicationCode);
        return(Vector)query(request).firstElement();
    }

    /**Queries the UrlServer for only Observation within a spacecraft's Observation Log*/
    public Vector retrieveSet (int posInstack, ViewVector queryKeys,ViewVector
				orderedColumns, UserDetails details)
        	        	throws IOException  {

        Vector request= new Vector();
        request.addElement("retrieveSet");
        request.addElement(new Integer(posInstack));
        if(queryKeys.equals(orderedColumns)) {
            request.addElement(((RetrieveVector)queryKeys.firstElement()).getObsView());
        } else {
            request.addElement(queryKeys);
        }
        request.addElement(details);
        return (Vector)query (request).firstElement();

    }


	public Vector retrieveSetWithFilterChanged(
		int positionInStack,
		ViewVector orderedColumns,
		UserDetails details)
	throws IOException  {

			Vector request= new Vector();


			request.addElement("retrieveSetWithFilterChanged");
			request.addElement(new Integer(positionInStack));
			request.addElement(orderedColumns);
			request.addElement(details);
	    	        return (Vector)query (request).firstElement();

	    	}

	public Vector retrieveSetWithMiscObsList(ViewVector orderedColumns, UserDetails details)
		throws IOException  {

			Vector request= new Vector();


			request.addElement("retrieveSetWithMiscObsList");
			request.addElement(orderedColumns);
			request.addElement(details);
	    	    return query (request);


	}


    /**Queries the Server for only Observation within a spacecraft's Observation
 * Log with emphasize in retrieving a Single Observation.
     * @param posInStack the position in the stack.
     * @param observations the observation value that need to be retrieved.
     * @param queryKeys the ordered columns that needs to be displayed.
     * @param orderedColumns the observation view associated with the main table
 * @param details The user information used to find the tables
     * @return essential information about one of your observations */
   public Vector retrieveSingleObs (int posInStack,
				    RetrievableList observations,
				    ViewVector queryKeys,
 				    ViewVector orderedColumns,
				    UserDetails details)
				throws IOException  {
        Vector request= new Vector();
        request.addElement("retrieveSingleObs");
        request.addElement(new Integer(posInStack));
        request.addElement(observations);
        ObsKeys mainKey = queryKeys.getMainKeys();
        // The single view is sent only when the vectors are equal and the main key matches the
        // displayed observation's id.
        if(queryKeys.equals(orderedColumns) && mainKey.getId().equals(observations.getKeyView().getId())) {
            request.addElement(((RetrieveVector)queryKeys.firstElement()).getObsView());
        } else {
            request.addElement(queryKeys);
        }
        request.addElement(details);
        return (Vector)query (request).firstElement();
}



    /**
     * Two modes. With connectThread set, run() only opens the socket for queryWithTimeOut.
     * Otherwise it sends the pending request field.
     */
    public synchronized void run() {
		if(connectThread != null)
		{
			//just trying to init the socket
			try{
				String host = Config.javaServerHost;
				if (!codeBaseHost.equals(host) && !Config.isJava2()) {
					PrivilegeManager.enablePrivilege("UniversalConnect");
				}
			socket= new Socket(host, (new Integer(Config.javaServerPort)).intValue());
			socket.setSoTimeout(timeOut);
			// The pushed entry lets cancel() reach this request while it waits for its reply.
			requestPool.push(this);
			}
			catch(Exception e) {
				System.out.println("Failed on server 1");
			}
			// Clearing connectThread is what tells queryWithTimeOut to stop waiting, even after a
			// failed connect.
			connectThread = null;
		}
		else
		{
			try {
				query(request);
				// actionThread is cleared on success and on failure alike, so callers polling for
				// null always stop. Errors are shown to the user, not thrown.
				actionThread = null;
			} catch(Exception e) { Inform.error(e); actionThread = null;
			}
		}

    }


		public void saveHPDPCatalogue(String userName, UserRegistration user, String HxCat) throws Exception {
			Vector vec = new Vector();

			vec.addElement("saveHPDPCatalogue");
			vec.addElement(userName);
			vec.addElement(user);
			vec.addElement(HxCat);
			query(vec);
		}
			

	protected void send(DataOutputStream out, Object obj) throws Exception {
    	// The object is serialized into memory first, so that its length is known before anything
    	// is written.
    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(obj);
        oos.flush();
        oos.close();

        byte[] byteArray = baos.toByteArray();
		// This length prefix is what read(DataInputStream) reads first.
		out.writeInt(byteArray.length);
		out.write(byteArray);
	   	out.flush();
	}
	protected void send(ZipOutputStream yos, Object obj) throws Exception{
    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(obj);
        oos.flush();
        oos.close();

        byte[] byteArray = baos.toByteArray();
        // the entry name carries the length of the serialized data
       	ZipEntry entry = new ZipEntry((new Integer(byteArray.length)).toString());
        yos.setMethod(ZipOutputStream.DEFLATED);
        yos.putNextEntry(entry);
        yos.write(byteArray, 0 , byteArray.length);
        yos.closeEntry();
        // The zip stream is only flushed, not finished. query(Vector, Socket) closes it after the
        // reply has been read.
        yos.flush();
        }
    /**
     * Closing the socket makes a blocked read fail, so the pending query ends with the cancelled
     * message.
     */
    public void setCancelled() throws IOException  {
	requestCancelled = true;
	if(socket != null) {
	    socket.close();
        }
    }

    public static void setCodeBaseHost(String host) {
        codeBaseHost = host;
    }


	public void setCommonSpecification(UserDetails usd, ProductVector prodVec, ObsKeys obsId) {

		request= new Vector();
		request.addElement("setCommonSpecification");
		request.addElement(usd);
		request.addElement(prodVec);
		request.addElement(obsId);

		actionThread = new Thread(this);
		actionThread.start();

		// Blocks until run() has finished sending, as markAll does.
		try {
			while (actionThread != null)
				Thread.sleep(5);
		} catch (InterruptedException ex){}


	}

    public void setHasBeenUsed(UserDetails sd, ObsKeys key, String hbu) {

		request = new Vector();
		request.addElement("setHasBeenUsed");
		request.addElement(sd);
		request.addElement(key);
		request.addElement(hbu);

		actionThread = new Thread(this);
		actionThread.start();
    }


    /**
     * The same status is sent to the default host and then to a fixed second host.
     */
    public void setIdaStatus(String status) throws IOException {
        Vector request= new Vector();
        request.addElement("setIdaStatus");
        request.addElement(status);

        query(request);
        query(request,"mirror-server.example");
    }


	public static void setJspServer(boolean servlet) {
	jspServerDefault = servlet;
	}


	public static void setNavigatorProxyProperties() throws Exception
	{

		if(!Config.isJava2())PrivilegeManager.enablePrivilege("UniversalPropertyRead");

		// If the proxy type is already a system property, the browser preferences are not read at
		// all.
		if(System.getProperty("network.proxy.type") != null)
			return; //they are set hard in code
			
		String NavFolder = System.getProperty("user.home");

		// The browser profile folder is appended unless user.home already names it. A trailing
		// separator is then ensured.
		if(NavFolder.toLowerCase().indexOf("netscape") == -1)
		{
			NavFolder += File.separator + ".netscape" + File.separator ;
		}

		if( NavFolder.charAt(NavFolder.length() - 1) != File.separatorChar)
			NavFolder += File.separator;

		BufferedReader batz;

		if(!Config.isJava2())PrivilegeManager.enablePrivilege("UniversalFileRead");

			// prefs.js is tried first, then preferences.js. If neither exists an exception is
			// thrown, which setProxy only prints.
			File filsi = new File(NavFolder+ "prefs.js");
		  if(!filsi.exists()) {
		      filsi = new File(NavFolder+ "preferences.js");            
		  }
		  if(!filsi.exists())
			  throw new Exception("Unable to get proxy Information");
		batz = new BufferedReader( new FileReader( filsi ));

		Properties NavProxyProperties = new Properties();

		String lineo;

		while( (lineo = batz.readLine()) != null )
		{
			// Parses lines of the form user_pref("network.proxy.http_port", 8080);. The key lies
			// between the first pair of quotes. The value lies between the first comma after the
			// key and the last ')', trimmed, so this line gives key network.proxy.http_port and
			// value 8080.
			if(lineo.indexOf("user_pref") >= 0)
			{
				int startkey = lineo.indexOf('\"')+1;
				if(startkey < 1)
					continue;
				int endKey = lineo.indexOf('\"', startkey);
				if(endKey < 0)
					continue;
				String key = lineo.substring(startkey, endKey);
				int x = lineo.indexOf(',', endKey)+1;
				if(x < 1)
					continue;
				int y = lineo.lastIndexOf(')');
				if(y < x)
					continue;
				String theValue = lineo.substring(x, y).trim();
				//removes "" if any!!
				int lam = theValue.length()-1;
				// Surrounding quotes are removed only when the value has at least two characters.
				if (lam > 0 && ((theValue.charAt(0) == '"') && (theValue.charAt (lam) == '"')))
					theValue = theValue.substring (1, lam);
				NavProxyProperties.put(key, theValue);

			}
		}

			if(!Config.isJava2())PrivilegeManager.enablePrivilege("UniversalPropertyWrite");

			Properties system = System.getProperties();

			String ProxyType = NavProxyProperties.getProperty("network.proxy.type");

			// A missing type counts as "0". Only type "1" copies the host and port preferences
			// into system properties.
			if(ProxyType == null )
				ProxyType = "0";

			system.put("network.proxy.type", ProxyType);

			if(ProxyType.equals("1"))
			{
			String socks = NavProxyProperties.getProperty("network.hosts.socks_server");
				if(socks != null)
					system.put("socksProxyHost", socks);
				socks = NavProxyProperties.getProperty("network.hosts.socks_serverport");
				if(socks != null)
					system.put("socksProxyPort", socks);

				socks = NavProxyProperties.getProperty("network.proxy.http");
				if(socks != null)
					system.put("http.proxyHost", socks);
				socks = NavProxyProperties.getProperty("network.proxy.http_port");
				if(socks != null)
					system.put("http.proxyPort", socks);
				socks = NavProxyProperties.getProperty("network.proxy.ssl");
				if(socks != null)
					system.put("https.proxyHost", socks);
				socks = NavProxyProperties.getProperty("network.proxy.ssl_port");
				if(socks != null)
					system.put("https.proxyPort", socks);

				socks = NavProxyProperties.getProperty("network.proxy.ftp");
				if(socks != null)
					system.put("ftpProxyHost", socks);
				socks = NavProxyProperties.getProperty("network.proxy.ftp_port");
				if(socks != null)
					system.put("ftpProxyPort", socks);
			}

			if(!Config.isJava2())PrivilegeManager.enablePrivilege("UniversalPropertyWrite");

			System.setProperties (system);



	}

	/** Sets the objectloader to grab pool objects from*/
	public static void setObjectPool(ObjectLoader objectLoader) {
		objectPoolReader = objectLoader;
	}

	public void setPositionInStack(UserDetails usr,int pos) {
		request = new Vector();
		request.addElement("setPositionInStack");
		request.addElement(usr);
		request.addElement(new Integer(pos));
		actionThread = new Thread(this);
		actionThread.start();
    }

   public synchronized  void setProductLevel(UserDetails when, ObsKeys what) {
		request = new Vector();
		request.addElement("setProductLevel");
		request.addElement(when);
		request.addElement(what);
		actionThread = new Thread(this);
		actionThread.start();
    }


	/**
	 * The browser proxy settings are re-read on every call, even for false. A read failure is
	 * printed and the flag is still set.
	 */
	public static void setProxy(boolean useProxy) {
		try{
			setNavigatorProxyProperties();
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		usingProxy = new Boolean(useProxy);
	}

	public static void setReadFromJar(boolean readFromJar) {
		ServerRequest.readFromJar = readFromJar;
	}


    public void setState(UserDetails usr, Settings sProfile ) throws Exception  {

		Vector vec = new Vector();
		vec.addElement("setState");
		vec.addElement(usr);
		vec.addElement(sProfile);
		query(vec);
	
	}

	
	public void setTimeOut( int tm) {
    		timeOut = tm;
	}



		/** Sends a request to simbad database with given source name or position(Ra&Dec separated by space).
		 */
		public String simbad(	String targetName,
								String simbad_version,
								String angles,
								String simbad_radius)
						throws IOException {

				Vector vec = new Vector();
			vec.addElement("simbad");
				vec.addElement(targetName);
				vec.addElement(simbad_version);
				vec.addElement(angles);
				vec.addElement(simbad_radius);

    		return (String)query(vec).firstElement();
			}

	public Object stopServer() throws IOException {
		return query("stopServer");
	}

   public String submitRequest(Vector v) throws IOException {
         // The caller's vector gets the method name at index 0.
         v.insertElementAt("submitRequest", 0);
         Vector sas = query( v );
         if (sas.size() > 1) {
	     // The first warning on this instance is always shown. After that, warnings that contain
	     // the "SAS Warning" property text are suppressed, and others are still shown.
	     if (!warningShown || ((String)sas.elementAt(1)).indexOf(getProperty("SAS Warning")) == -1) {
	      Inform.warning ((String)sas.elementAt(1));
	      warningShown = true;
	     }
         }
         return (String)sas.firstElement();
    }



    public void syncNoSelectableHash(Vector portArray,String hostURL,Object key, Object mainTable) throws IOException  {
        Vector request = new Vector();
        request.addElement("syncNoSelectableHash");
        request.addElement(key);
        request.addElement(mainTable);
        // Unlike the get variant, every port receives the update, and the proxy receives it as
        // well when hostURL is given.
        for (int i = 0 ; i < portArray.size(); i++) {
          try {
            socket = new Socket(Config.javaServerHost, (new Integer(portArray.elementAt(i).toString())).intValue());
            socket.setSoTimeout(timeOut);
            query(request, socket);
            System.out.println("NoSelectableHash Synchronized on port "+portArray.elementAt(i));
          } catch (Exception ex) {
            System.out.println("Failed to sync NoSelectableHash on port " +
                               portArray.elementAt(i));
          }
          if (socket != null)
            socket.close();
        }
        if (hostURL != null) {
          try {
            syncUsingProxy(request,hostURL);
             System.out.println("NoSelectableHash Synchronized on port " + hostURL);
          } catch (Exception ex) {
             System.out.println("Failed to sync NoSelectableHash on port " + hostURL);
          }
        }

     }

    public void syncObsListHash(Vector portArray,String hostURL,Object key, Object mainTable) throws IOException  {
        Vector request = new Vector();
        request.addElement("syncObsListHash");
        request.addElement(key);
        request.addElement(mainTable);
        // Only the listed ports receive this update. hostURL is not used.
        for (int i = 0 ; i < portArray.size(); i++) {
          try {
            socket = new Socket(Config.javaServerHost, (new Integer(portArray.elementAt(i).toString())).intValue());
            socket.setSoTimeout(timeOut);
            query(request, socket);
            System.out.println("ObsListHash Synchronized on port "+portArray.elementAt(i));
          } catch (Exception ex) {

            System.out.println("Failed to sync ObsListHash on port " +
                               portArray.elementAt(i));
          }
          if (socket != null)
            socket.close();
        }

     }

	public Vector syncUsingProxy(Vector param,String url) throws Exception {
		Vector result = null;
		try {
			// This changes the shared proxy port for all later proxy queries. The query then goes
			// to javaServerHost, not to url.
			Config.setJavaProxyPort(url);
			return queryProxy(param, Config.javaServerHost);
		}catch(Exception ex)
		{
			ex.fillInStackTrace();
			throw ex;
		}
	}

	public void timeOut() {
		connectThread = null;
	}



 	public void unMark(int positionInStack, UserDetails sd, ObsKeys key) {
		request = new Vector();
		request.addElement("unMark");
		request.addElement(new Integer(positionInStack));
		request.addElement(sd);
		request.addElement(key);
		actionThread = new Thread(this);
		actionThread.start();
    }


	public void unMarkAll(int positionInStack, UserDetails sd) {
		request = new Vector();
		request.addElement("unMarkAll");
		request.addElement(new Integer(positionInStack));
		request.addElement(sd);
		actionThread = new Thread(this);
		actionThread.start();
    }

   	public void unMarkAllSB(UserDetails sd)
    	{
		request = new Vector();
		request.addElement("unMarkAllSB");
		request.addElement(sd);
		actionThread = new Thread(this);
		actionThread.start();
    	}


    public void unMarkSB(UserDetails sd, ObsKeys key) {
		request = new Vector();
		request.addElement("unMarkSB");
		request.addElement(sd);
		request.addElement(key);
		actionThread = new Thread(this);
		actionThread.start();
        }

    public void updateTech(String uid, Integer SAid) throws IOException {
        Vector v = new Vector();
        v.addElement("updateTech");
        v.addElement(uid);
        v.addElement(SAid);
        query(v);
    }

    public void updateUserData(Hashtable requiredData,Hashtable users) throws IOException  {
        Vector request = new Vector();
        request.addElement("updateUserData");
        request.addElement(requiredData);
        request.addElement(users);
        query (request);

    }


    /**Sends the updated user registration to the server. */
    public void updateUserRegistration(UserRegistration registration) throws IOException {
        Vector request = new Vector();
        request.addElement("updateUserRegistration");
        request.addElement(registration);
        query (request);
    }

	public void validateUserData(Hashtable users) throws IOException  {
		Vector request = new Vector();
        request.addElement("validateUserData");
        request.addElement(users);
		query (request);

    }

		/**
		 * Pauses about 20 ms on this object's monitor per call. It returns true unless cancel was
		 * requested, so read loops of the form "while (cond && waitWithCancel(..))" keep waiting
		 * until cond is false.
		 */
		protected boolean waitWithCancel(int time)
		{
			try{
				synchronized(this){
					wait(20);
				}
			}catch(InterruptedException ioe){}

			// Unchecked so that it can escape the read loops. The message prefix lets the callers
			// recognise a cancel.
			if(requestCancelled)
				throw new RuntimeException("ServerException:Request Cancelled");
			return true;
		}

	public String writeFile(Object content, boolean zip) throws IOException {
        Vector vec = new Vector();
        vec.addElement("writeFile");
        vec.addElement(content);
        vec.addElement(new Boolean(zip));
        return (String)query (vec).firstElement();
	}



    /**
     * 
     * @param content the whole content of the file to be uploaded.
     * @return a string that represents the location for the content to be located.
     */

	public String writeFile(String content) throws IOException {
        return (String)query("writeFile",content);
	}

    public String writeFile(String content, String fileName) throws IOException {
        Vector vec = new Vector();
        vec.addElement("writeFile");
        vec.addElement(content);
        vec.addElement(fileName);
        return (String)query (vec).firstElement();
	}
	
}
