/*
 * Runs observation queries and SQL generation against Model.javaServer, either directly or on a
 * background action thread. Asynchronous calls store their inputs and monitor, then call
 * performAction. run() waits for a notify, dispatches on lastAction, brackets the work with
 * monitorThread.startMonitor and endMonitor, and reports completion to the QueryMonitor. If the
 * monitor fires, timeOut() cancels the server request, clears the results and reports a message
 * instead. A null query field means the request is built from queryVector; a non-null one sends
 * the raw query string.
 */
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
	// Model.registration is static, so this sets the registration used by every query.
	Model.registration = reg; 
}

/**
 * Empties the results and sets lastAction to CANCEL, which run() and executeQuery check to abandon
 * or silence the current work.
 */
public void cancel() throws Exception {
	removeQueryAndResultsFromStack();
	lastAction = CANCEL;
	new ServerRequest().cancel();
	obsList = new RetrievableList(Model.registration);
	viewsVector = new Vector();
}

public boolean constrainedByPosition() {
	Position p = getPosition();
	return p!=null && p.getCoordinates()!=null;
}

public synchronized void execute() {
	performAction(EXECUTE);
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

/**
 * Runs synchronously on the caller's thread, without the monitor or time limit.
 */
public void execute(QueryVector query) throws IOException {
	this.query = null;
	queryVector=query;
	executeQuery();
}
/**
 * Asynchronous counterpart: it clears any raw query so that executeQuery builds the request from
 * queryVector.
 */
public void execute(QueryVector query, QueryMonitor monitor) {
	this.query = null;
	queryVector = query;
	queryMonitor = monitor;
	execute();
}

public void executeQuery() throws IOException {
	if (query ==null){
		queryVector.resolveTargets();
		// Targets are resolved first; a cancel that arrived meanwhile skips the server call and
		// leaves the results untouched.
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
	// Called even after a cancel, in which case it passes whatever query currently holds.
	queryMonitor.threadTerminated(query);
}

public Offset getOffset(int selectedRowObsId) {
	return obsList.getOffset(selectedRowObsId);
}

public Position getPosition() {
	// Returns no position when there are no results or no query vector; otherwise returns the
	// first position constraint, if any.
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
	performAction(GET_SQL);
}
public synchronized void run() {
	Thread thisThread = Thread.currentThread();
	// The loop exits once actionThread no longer refers to this thread.
	while (thisThread == actionThread) {
		try { 
			wait();
		} catch (InterruptedException e) { continue; }
		Exception ex = null;
		busy=true;
		monitorThread.startMonitor();
		try {
			switch (lastAction) {
				case EXECUTE: setLastAction(EXECUTE); executeQuery(); 
					break;				
				case GET_SQL: generateSQL(); 
					break;
				case MOVE: moveMarkedThreaded();
					break;
				case MOVE_ALL: moveMarkedThreaded();
					break;
			}
		} catch (Exception e) { ex = e;}
		busy=false;
		monitorThread.endMonitor();
		// if lastAction == CANCEL then this is a time out. Notify has been called already
		if (lastAction == CANCEL) ex = null;
		// Move actions report through notify(lastAction, ex). The other actions call notify, then
		// tell the query monitor, passing null on success.
		if (lastAction!=MOVE && lastAction!=MOVE_ALL){
			notify(lastAction);
			queryMonitor.threadTerminated(ex);
		}else {
			notify(lastAction,ex);			
		}
    } // while (thisThread == actionThread)	
}

public void timeOut() {
	// Captured before cancel(), which overwrites lastAction with CANCEL. MOVE_ALL and any other
	// action get an empty message.
	int actionWhenOut = lastAction;
	try {cancel();} catch (Exception e) {e.printStackTrace();}
	String timeOutMsg = "";
	switch (actionWhenOut) {
		case EXECUTE: 
			timeOutMsg = "Your query has taken too long, probably because\nit produced too many rows.Make sure that your query is correct or contact helpdesk for support.";
			break;
		case GET_SQL: 
			timeOutMsg = "Error while generating the SQL, please contact helpdesk \nindicating the steps you performed before getting this \nerror message.";
			break;
		case MOVE: 
			timeOutMsg = "Error while moving observations, please contact helpdesk \nindicating the steps you performed before getting this \nerror message.";
			break;
	}
	queryMonitor.threadTerminated(new Exception(timeOutMsg));
}
}
