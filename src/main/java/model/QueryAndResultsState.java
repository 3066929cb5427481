/*
 * Serializable snapshot of a session: configuration file, result views, query vector, open
 * observations and user name. Constructors and setters replace a null query vector, view vector or
 * user name with an empty one, so their getters never return null. openObsList starts empty, and
 * configurationFile alone may be stored as null.
 */
package model;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import model.vector.QueryVector;

public class QueryAndResultsState implements Serializable {
	static final long serialVersionUID = -6128820021664439016L;
	private ConfigurationFile configurationFile = null;	
	
	private Vector viewVector = null;

	private QueryVector queryVector = null;
				
	private Vector openObsList = new Vector();	

	private String userName;	
	
	public QueryAndResultsState(ConfigurationFile configurationFile) {
		this(configurationFile,new QueryVector());		
	}	

	public QueryAndResultsState(ConfigurationFile configurationFile,QueryVector queryVector) {
		this(configurationFile,queryVector,new Vector(),"");		
	}
	
	public QueryAndResultsState(ConfigurationFile configurationFile,
						QueryVector queryVector,
						Vector viewVector,
						String userName) {
		
		this.configurationFile = configurationFile;
		if (queryVector!=null){
			this.queryVector = queryVector;
		} else {
			this.queryVector = new QueryVector();
		}
		if (viewVector!=null){
			this.viewVector = viewVector;
		} else {
			this.viewVector = new Vector();
		}
		if (userName!=null) {
			this.userName = userName;
		} else {
			this.userName = "";
		}

	}
	/**
	 * Overloads rather than overrides Object.equals. It compares only the configuration file and
	 * views and ignores the query, open list and user name.
	 */
	public boolean equals(QueryAndResultsState state) {
		if (configurationFile.equals(state.getConfigurationFile()) && 
			viewVector.equals(state.getViewVector())){
			return true;
		}else {
			return false;
		}		
	}	
	public ConfigurationFile getConfigurationFile() {
		return configurationFile;
	}	
	public Vector getOpenObsList() {
		return openObsList;
	}
	public QueryVector getQueryVector() {
		return queryVector;
	}
	public String getUserName() {
		return (userName!=null)?userName:"";
	}
	public Vector getViewVector() {
		return viewVector;
	}
	public void setConfigurationFile(ConfigurationFile configurationFile) {
		this.configurationFile = configurationFile;
	}
	public void setOpenObsList(Vector openObsList) {
		// Existing contents are replaced in place, so a Vector previously obtained from
		// getOpenObsList sees the new elements. A null argument clears that Vector and swaps in a
		// new empty one.
		this.openObsList.removeAllElements();
		if (openObsList!=null){
			for (Enumeration e = openObsList.elements(); e.hasMoreElements();){
				this.openObsList.addElement(e.nextElement());
			}
		} else {
			this.openObsList = new Vector();
		}
	}
	public void setQueryVector(QueryVector queryVector) {
		if (queryVector!= null) {
			this.queryVector = queryVector;
		} else {
			this.queryVector=new QueryVector();
		}
	}
	public void setUserName(String userName) {
		if(userName!=null){
			this.userName = userName;
		} else {
			this.userName = "";
		}
	}
	public void setViewVector(Vector viewVector) {
		if (viewVector!=null) {
			this.viewVector = viewVector;
		} else {
			this.viewVector = new Vector();
		}
	}
}
