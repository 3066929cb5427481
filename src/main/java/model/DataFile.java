/*
 * Loads the text of a file tied to a FileButton and an ObsKeys and hands it to a DisplaysFiles, or
 * holds contents given directly through the seven-argument constructor. When the button displays
 * files, the second constructor starts a thread whose run() copies a server-read DataFile if the
 * button has a filter, or builds the text from the button's field contents otherwise, then calls
 * displayFile, reporting any exception through fileFetchError. When the button does not display
 * files, only the name is read from the server, synchronously. stop() goes through the static
 * ServerRequest.cancel().
 */
package model;

import ida.interfaces.DisplaysFiles;

import java.io.Serializable;
import java.util.StringTokenizer;

import model.server.ServerRequest;
import model.vector.ObsKeys;

import util.Config;

/**
 * This class reads in the contents of a file and posts it to a DisplaysFiles.
 * It is also used to store the file contents.
 */

public class DataFile extends ObjectWithHashCode  implements Runnable, Serializable {
	
	static final long serialVersionUID = -6147723427510769086L;
	
	/**
	 * One static ServerRequest used by every instance for readObsFile calls.
	 */
	protected static transient ServerRequest javaServer = new ServerRequest();
	
	/**
	 * Transient, so these two are left out of serialization and are null in an instance read back
	 * from a stream; only the second constructor sets them.
	 */
	protected transient ObsKeys obs;
	protected transient DisplaysFiles displayer;
	
	protected String name;
	protected StringBuffer contents;
	/**
	 * Selection bounds that run() copies from the server-read copy.
	 */
	protected int selStart;
	protected int selEnd;
	protected boolean displayHelpPanel;
	protected String helpField;
	protected FileButton fileButton;
	protected String obsno;
	protected String revno;
	protected String propno;
	
	public DataFile(String name, String contents, int selStart, int selEnd,			
			String obsno, String revno, String propno) {
		this.name = name;
		// new StringBuffer(String) throws NullPointerException on null, so contents must be
		// non-null here.
		this.contents = new StringBuffer(contents);
		this.selStart = selStart; this.selEnd = selEnd;
		this.obsno = obsno; this.revno = revno; this.propno = propno;
	}
	
	public DataFile(ObsKeys obs, FileButton fileButton, DisplaysFiles displayer) {
		this.obs = obs;
	this.fileButton=fileButton;
	this.displayer = displayer; 
	// fileButton must be non-null; its help flags are copied before any thread starts, so run()
	// can pass them to displayFile.
	displayHelpPanel = this.fileButton.getDisplayHelpPanel();
	helpField = fileButton.getHelpField();	
	
	// for IDA the file is fetched from the server before the display thread starts
    if (this.fileButton.getDisplayFile()) {
        // Outside IDA the thread starts at once and run() does all of the loading.
        if (!Config.satelliteAcronym().equals("IDA")) new Thread(this).start();
        else {
        	   try {
		         // Only the name and contents of the server copy are kept on this path.
		         DataFile tmpFile = (DataFile) javaServer.readObsFile(obs, fileButton);
		         name = tmpFile.getName();
		         contents =  new StringBuffer(tmpFile.getFileContents());
		         new Thread(this).start();
		     }
			    catch (final Exception e) {e.printStackTrace();
			    	// reported from a thread, as the display is, once the caller has listed this load
			    	new Thread() { public void run() { try { Thread.sleep(100); } catch (InterruptedException ie) {}
			    		displayer.fileFetchError(DataFile.this, e.getMessage()); } }.start();}	  
	       }
	 }
	else try {
		 // On this path only the server copy's name is kept; contents is not set, and a failure is
		 // only printed.
		 DataFile tmpFile = (DataFile) javaServer.readObsFile(obs, fileButton);
		 name = tmpFile.getName();
	 }
         catch (Exception e) {e.printStackTrace();}		
	}
	
	public int getEndPosition() { return selEnd;}
	
	public FileButton getFileButton() { return fileButton;}
	
	public String getFileContents() { return contents.toString();}
	
	/**
	 * Returns the last "/"-separated token of name, e.g. "data/obs/log.txt" gives "log.txt". A
	 * name that is empty or only slashes yields "". With a null name the button label is used,
	 * e.g. "Obs Log" gives "obs_log.txt", and with no button as well the result is "".
	 */
	public String getFileName() {
		String filename = "";
		if (name!=null) {	
			 StringTokenizer st = new StringTokenizer(name,"/");			
			while (st.hasMoreTokens()) filename = st.nextToken();
			return filename;
		}
		
		// create a default file name if name is null
		if (fileButton!=null) {
			 filename = fileButton.getLabel().replace(' ', '_').toLowerCase()+".txt";
		}
		return filename;
	}
	
	/**
	 * Get the name of the file
	 */
	public String getName() { return name;}
	
	public ObsKeys getObsKeys() {return obs;}
	
	public String getObsno() { return obsno;}
	
	public String getPropno() { return propno;}
	
	public String getRevno() { return revno;}
	
	public int getStartPosition() {return selStart;}	
	
	/**
	 * With a filter the server copy replaces contents, selection bounds, name and all three keys
	 * before display.
	 */
	public void run(){
		try {
			if (fileButton.getFilter()!=null) {
		           DataFile tmpFile = (DataFile) javaServer.readObsFile(obs, fileButton);
		           contents = new StringBuffer(tmpFile.getFileContents());
		           selStart = tmpFile.getStartPosition();
		           selEnd = tmpFile.getEndPosition();
		           name = tmpFile.getName();
		           obsno = tmpFile.obsno; revno = tmpFile.revno; propno = tmpFile.propno;
	 		}
			
			else {	 if (Config.satelliteAcronym().equals("IDA"));
	     	 		else {
				// Under IDA the empty if above leaves the constructor-loaded contents in place;
				// otherwise the field contents are split on backslashes, the first piece kept
				// whole and every later piece losing its first character, each followed by a
				// newline, so the text a\ b gives "a\nb\n".
				contents = new StringBuffer("");
			    StringTokenizer st = new StringTokenizer(fileButton.getFieldContents(obs),"\\");
				    // A string with no token, empty or only backslashes, is appended unchanged
				    // instead.
				    if (st.hasMoreTokens()) {
					  String oneLine = st.nextToken();
					  contents.append(oneLine.substring(0,oneLine.length())+"\n");
					  while (st.hasMoreTokens()) {
						  oneLine = st.nextToken();
						  contents.append(oneLine.substring(1,oneLine.length())+"\n");
					        }
	     		    }
				else contents.append(fileButton.getFieldContents(obs));
	     	 }
		  }
		// Display happens only after contents is fully built; any exception above skips it and
		// goes to fileFetchError.
		displayer.displayFile(this, displayHelpPanel, helpField);
		}
	    
	    catch (Exception e) {
		  e.printStackTrace();
		    displayer.fileFetchError(this, e.getMessage());
	         }
     	}	            	
	
	public void stop() {
		try {ServerRequest.cancel();}
		catch (Exception e) {
			displayer.fileFetchError(this, e.getMessage());		
		}
	 }
}
