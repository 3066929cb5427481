package model;

import interfaces.ui.AbstractQuery;
import interfaces.ui.AbstractQueryVector;
import interfaces.ui.QueryMonitor;

import java.io.IOException;
import java.util.Vector;

import model.fields.Position;
import model.server.ServerRequest;
import model.user.UserRegistration;
import model.vector.Offset;
import model.vector.QueryVector;
import model.vector.RetrievableList;

public class Query extends AbstractQuery implements Runnable, NotifiableOnTimeOut {
	protected String query;
	protected QueryMonitor queryMonitor;

public Query() {
	super();
}

public Query(UserRegistration reg) throws Exception {
	this();	
	Model.registration = reg; 
}

public void cancel() throws Exception {
	removeQueryAndResultsFromStack();
	// 8: cancelled
	lastAction = 8;
	new ServerRequest().cancel();
	obsList = new RetrievableList(Model.registration);
	viewsVector = new Vector();
}

public boolean constrainedByPosition() {
	Position p = getPosition();
	return p!=null && p.getCoordinates()!=null;
}

public synchronized void execute() {
	// 1: execute query
	performAction(1);
}
/** 
 * @see AbstractQuery 
 */
public void execute(AbstractQueryVector queryVector) throws IOException {
	execute((QueryVector) queryVector);
}
public void execute(String queryString, QueryMonitor monitor) throws Exception {	
	query = queryString;
	queryMonitor = monitor;
	execute();
}

public void execute(QueryVector query) throws IOException {
	this.query = null;
	queryVector=query;
	executeQuery();
}
public void execute(QueryVector query, QueryMonitor monitor) {
	this.query = null;
	queryVector = query;
	queryMonitor = monitor;
	execute();
}

public void executeQuery() throws IOException {
	if (query ==null){
		queryVector.resolveTargets();
		if (lastActionCancel()) return;
		viewsVector = Model.javaServer.retrieveObservations(positionInStack, queryVector,retrieveVector,defaultRetrieveVector,Model.registration,newQuery);
	} else {
		viewsVector = Model.javaServer.retrieveObservations(positionInStack, query, queryVector,retrieveVector,defaultRetrieveVector,Model.registration,newQuery);
	}
	obsList = new RetrievableList(Model.registration,viewsVector);
}

public void generateSQL() throws IOException {
	queryVector.resolveTargets();
	if (!lastActionCancel()) {
		query = Model.javaServer.generateSQL(queryVector,retrieveVector,defaultRetrieveVector);
	}
	queryMonitor.threadTerminated(query);
}

public Offset getOffset(int selectedRowObsId) {
	return obsList.getOffset(selectedRowObsId);
}

public Position getPosition() {
	if (obsList.size()<=0 || queryVector ==null) return null;
	Vector positions = queryVector.getPositionConstraint();
	if (positions!=null && positions.size()>0) {
		return (Position) positions.firstElement();
	} else {
		return null;
	}
}

public synchronized void getSQL(QueryVector query, QueryMonitor monitor) {
	queryVector=query;
	queryMonitor=monitor;
	// 2: generate SQL
	performAction(2);
}
public synchronized void run() {
	Thread thisThread = Thread.currentThread();
	while (thisThread == actionThread) {
		try { 
			wait();
		} catch (InterruptedException e) { continue; }
		Exception ex = null;
		busy=true;
		monitorThread.startMonitor();
		try {
			switch (lastAction) {
				case 1: setLastAction(1); executeQuery(); 
					break;				
				case 2: generateSQL(); 
					break;
				case 9: moveMarkedThreaded();
					break;
				case 10: moveMarkedThreaded();
					break;
			}
		} catch (Exception e) { ex = e;}
		busy=false;
		monitorThread.endMonitor();
		// if lastAction == 8 then this is a time out. Notify has been called already
		if (lastAction == 8) ex = null;
		if (lastAction!=9 && lastAction!=10){
			notify(lastAction);
			queryMonitor.threadTerminated(ex);
		}else {
			notify(lastAction,ex);			
		}
    } // while (thisThread == actionThread)	
}

public void timeOut() {
	int actionWhenOut = lastAction;
	try {cancel();} catch (Exception e) {e.printStackTrace();}
	String timeOutMsg = "";
	switch (actionWhenOut) {
		case 1: 
			timeOutMsg = "Your query has taken too long, probably because\nit produced too many rows.Make sure that your query is correct or contact helpdesk for support.";
			break;
		case 2: 
			timeOutMsg = "Error while generating the SQL, please contact helpdesk \nindicating the steps you performed before getting this \nerror message.";
			break;
		case 9: 
			timeOutMsg = "Error while moving observations, please contact helpdesk \nindicating the steps you performed before getting this \nerror message.";
			break;
	}
	queryMonitor.threadTerminated(new Exception(timeOutMsg));
}
}
