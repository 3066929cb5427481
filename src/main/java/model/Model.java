package model;

import ida.interfaces.ObsCatSessionCoordinator;
import ida.interfaces.SaveStateCapable;

import interfaces.ui.AbstractView;
import interfaces.ui.ModelInterface;
import interfaces.ui.UserDetails;

import java.io.IOException;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Observable;
import java.util.Vector;

import model.fields.Field;
import model.products.ProductSpecification;
import model.server.ServerRequest;
import model.user.UserRegistration;
import model.vector.ObsKeys;
import model.vector.ObsList;
import model.vector.ObsView;
import model.vector.OrderedHashtable;
import model.vector.QueryVector;
import model.vector.ResultsVector;
import model.vector.RetrievableList;
import model.vector.RetrieveVector;
import model.vector.ViewVector;

import util.Config;
import util.Inform;

/**
 * Observable model for the query and results stack, the shopping list and the user registration.
 * The last action is kept so observers can ask what changed through the lastAction methods.
 */
public class Model
	extends Observable
	implements ModelInterface, Runnable,
		NotifiableOnTimeOut, SaveStateCapable, Serializable
{
    /**
     * Keep this value unchanged while stored model state must still be read back.
     */
    static final long serialVersionUID=-1111189937609162222L;
    /** Vector of view vectors;
     * each view vector contains a vector of results for each retrieve vector.
     */
    protected Vector viewsVector;
    /** Vector of retrieve vectors.
     * Each retrieve vector contains a list of fields or field groups to be retrieved.
     */
    protected ViewVector retrieveVector;
    /** Vector of default retrieve vectors.
     * Each retrieve vector contains a list of fields or field groups to be retrieved by default
     * for every query.
     */
    protected ViewVector defaultRetrieveVector;
    /** Vector of query descritors (fields and constrains).
     */
    protected QueryVector queryVector;
    /** Vector containing the list of observations retrieved.
     */
    protected RetrievableList obsList;
    protected ObsList retrieveList;
    protected static ObsList directRetrieve;
    protected Vector posList;
    /** Vector containing user information.
     */
    protected static UserRegistration registration;
    protected static ObsCatSessionCoordinator sessionCoordinator;
    protected static ProductSpecification customProduct;
    /** Interface with the server.
     */
    protected static ServerRequest javaServer;
    protected Model rcptList;
    protected Thread actionThread;
    /** Time in miliseconds an action to be performed on the server
     * must be completed.
     */
    public static final int REQUEST_TIME_OUT = 3600000;
    protected MonitorThread monitorThread;
    protected boolean busy=false;
    protected int lastAction;
    protected Vector stateStack;
    /**
     * -1 means no stack entry is current.
     */
    protected int positionInStack = -1;
    protected boolean newQuery;
    private int maxNoQueriesInStack;
    private String componentName;
    private boolean saveRestoreNeeded=true;
    private boolean setDescriptionInSettings=true;
    private static OrderedHashtable iconsSelected;
    protected static final int EXECUTE=1;
    protected static final int GET_SQL=2;
    protected static final int RETRIEVE=3;
    protected static final int REMOVE=4;
    protected static final int ADD=5;
    protected static final int MARK=6;
    protected static final int UNMARK=7;
    protected static final int CANCEL=8;
    protected static final int MOVE=9;
    protected static final int MOVE_ALL=10;
    protected static final int ADD_CHAIN=11;
    protected static final int MARK_SB=12;
    protected static final int UNMARK_SB=13;
    protected static final int CALCULATE_PRODUCT_SIZE=12;
    protected static final int CALCULATE_DOWNLOADTIME=13;
    protected static final int MOVE_IN_STACK=14;
    protected static Vector includeCalibration;
    protected static Vector includeAuxData;
    public static final String DUPLICATED_MESSAGE="Some of the observations that you attemped to move to your shopping basket were already there. They will not be duplicated.";
/** Model Constructor.
 */
public Model() {
    // These static fields are shared by every Model; constructing another instance replaces them
    // for all.
    javaServer=new ServerRequest();
    // registration is static and may still be null here, until setRegistered is called.
    obsList=new RetrievableList(registration);
	retrieveList=new ObsList();
    viewsVector=obsList.getViewsVector();
	includeCalibration = new Vector();
	// By default:do not include AuxData
	includeAuxData = new Vector();
	includeCalibration.addElement("No");
	try
	{
        // For ISDA the auxiliary data flag comes from the server. If that lookup throws,
        // includeAuxData stays empty and the stack limit falls back to 20 in the same handler.
        if (Config.satelliteAcronym().equals("ISDA"))
            includeAuxData.addElement(javaServer.getProperty("includeAuxData"));
            else
                includeAuxData.addElement("No");
	    // A missing or non-numeric property, or a server error, leaves the limit at 20.
	    maxNoQueriesInStack=Integer.valueOf(javaServer.getProperty("queriesSaveInStack")).intValue();
	} catch (Exception e) {
	    maxNoQueriesInStack=20;
	}
	iconsSelected=new OrderedHashtable();
	iconsSelected.setUniqueKeys(false);
	this.setName("model");
	stateStack=new Vector();
	return;
}
/** Tries to add a vector of observations to the shopping list.
 * @param keysv ObsKeys containing the observations to be added.
 * @exception Exception Raises AddException.
 */
public void add(Vector keysv)
 	throws Exception
{
    ObsKeys keys;
	boolean allAdded;

	keys=null;
	allAdded=true;
	// Every element must be an ObsKeys. Duplicates are unmarked and reported to observers as an
	// AddException argument, not thrown; an empty vector still notifies ADD.
	for(Enumeration elements=keysv.elements();elements.hasMoreElements();) {
		keys=(ObsKeys)elements.nextElement();
		if (!add(keys))
		{
		    keys.unMark();
		    allAdded=false;
		}
    }
    if (!allAdded)
        notify(ADD, new AddException(DUPLICATED_MESSAGE));
    else
        notify(ADD);
}
/** Tries to add an observation to the shopping list.
 * @param keys ObsKeys containing the observation to be added.
 * @exception Exception Raises AddException.
 */
public boolean add(ObsKeys keys)
 	throws Exception
{
	boolean added;

	added=obsList.add(keys);
	return(added);
}
/** Adds a new Query to the stack.
 * The queryVector, the result of the query and the
 * user name is added to the stack.
 * @param vv Vector of resulting observations.
 */
public void addQuery(Vector vv)
{
    viewsVector=vv;
    addQueryAndResultsToStack(new QueryAndResultsState(
    	new ConfigurationFile(),new QueryVector(),vv,registration.getUserID()),true);
}
/** Adds a new Query to the stack.
 * The queryVector, the result of the query and the
 * user name is added to the stack.
 * @param state State to be added to the stack.
 */
public void addQueryAndResultsToStack(QueryAndResultsState state)
{
	addQueryAndResultsToStack(state,false);
}
/** Adds a new Query to the stack.
 * The queryVector, the result of the query and the
 * user name is added to the stack.
 * @param state State to be added to the stack.
 * @param save If true the state is always added.
 */
public void addQueryAndResultsToStack(QueryAndResultsState state,boolean save)
{
    newQuery=false;
    // A new entry is pushed when the stack is empty, when save is true, or when the configuration
    // differs from the one at the current position. Otherwise the current entry is only refreshed
    // below. With a non-empty stack, positionInStack must be a valid index here.
    if (stateStack.size()==0 || save ||
        !(((QueryAndResultsState)stateStack.elementAt(positionInStack)).getConfigurationFile().equals(state.getConfigurationFile()))) // Save only if configuration vector has changed
    {
        newQuery=true;
        // The stack is bounded: when full, the oldest entry is dropped before appending. With a
        // limit of 20 and 20 entries, index 0 goes, 19 remain, the position becomes 19 and the new
        // entry lands there.
        if (stateStack.size()>=maxNoQueriesInStack)
            stateStack.removeElementAt(0);
        // New entries always go at the end, even after moving back in the stack; later entries are
        // kept, not truncated.
        positionInStack=stateStack.size();
        stateStack.addElement(state);
    }
    ((QueryAndResultsState)stateStack.elementAt(positionInStack)).setViewVector(viewsVector);
    ((QueryAndResultsState)stateStack.elementAt(positionInStack)).setQueryVector(queryVector);
}
/** Inserts a new entry in the given vector of views.
 * Insertion is made only if the entry does not exist in
 * the backup table of observations (retrieveSet).
 * @param viewsVector Vector of views or results.
 * @param rv The new entry to be inserted.
 */
private void insertResultsVector(Vector viewsVector,ResultsVector rv){
    int i=0,j;
	ObsList backupObsList, rvObsList;
	boolean insertEntry=false;

	//Update of the current vector of results
	while (i<viewsVector.size() &&
		!((ResultsVector)viewsVector.elementAt(i)).getKeys().getId().equals(rv.getKeys().getId()))
	{
		i++;
	}
	if (i<viewsVector.size())// If old vector found add new results
	{
		((ResultsVector)viewsVector.elementAt(i)).add(rv);
	}
	// Check whether the new results contain observations not yet listed
	backupObsList=obsList.findList(rv.getKeys());
	rvObsList=rv.getObsList();
	for (Enumeration e=rvObsList.elements();e.hasMoreElements();)
	{
		if (!backupObsList.contains((ObsKeys)e.nextElement()))
		{
			insertEntry=true;
			break;
		}
	}
	if (insertEntry && i==viewsVector.size())
	{
		// Keeps the views ordered by their keys' index in obsList: the new entry goes before the
		// first entry with a larger index, or at the end.
		for (j=0;j<viewsVector.size();j++) {
			if (this.obsList.findIndexList(((ResultsVector)viewsVector.elementAt(j)).getKeys())>
			this.obsList.findIndexList(rv.getKeys()))
			{
				break;
			}
		}
		viewsVector.insertElementAt(rv,j);
	}
	return;
}
/** Inserts a new entry in the current vector of results.
 * Insertion is made only if the entry does not exist in
 * the backup table of observations (retrieveSet).
 * @param  rv The new entry to be inserted.
 */
private void insertResultsVector(ResultsVector rv){
	insertResultsVector(viewsVector,rv);
	return;
}
/** Inserts an entry in the retrieve list.
 * The retrieve list is a queue of observations automatically updated
 * every time a retrieve is requested.
 * @param keys Observation to be inserted in the list.
 * @return True if insertion is completed.
 */
public boolean addToRetrieve(ObsKeys keys)
 	throws Exception
{
	boolean ret=false;

	// obsList only gets the observation when the retrieve list accepted it as new; the return
	// value reflects the retrieve list alone.
	ret=retrieveList.add(keys,true);
	if (ret) add(keys);
	return(ret);
}
/** Adds a new vector of results to the stack.
 * The results on vv are added to those on the results already present
 * in the stack by merging them.
 * @param vv Vector of results to be added to those stored in the stack.
 * @param position Position in stack where results are added.
 */
public void addViewsVector(Vector vv,int position)
{
    ((QueryAndResultsState)stateStack.elementAt(position)).getViewVector();
    // Results are merged into the stack entry at position, which need not be the current one.
    for (Enumeration rvec=vv.elements();rvec.hasMoreElements();)// Select the new results
    {
        insertResultsVector(getViewVectorFromStack(position),(ResultsVector)rvec.nextElement());
    }
}
/** Verifies if any icon has been selected.
 * @return True if at least an icon is selected.
 */
public static boolean areIconsSelected()
{
	if (iconsSelected==null || iconsSelected.size()<=0) return(false);
	return(true);
}
/** Checks if obsKeysView has changed the last time obsKeys.retrieve
 * was executed. It also implies that a new default retrieve has to be done.
 * @exception IOException If communication with the server is lost.
 */
public void checkKeyViewChange(boolean refresh)
    throws IOException
{
	ObsKeys keys=retrieveVector.getMainKeys();

	// Warn and stop when observation data sets are shown but observations are requested
    if (Config.satelliteAcronym().equals("ISDA"))
    {
    String id = obsList.getKeyView().getId();
    String id1= keys.getId();
	if (id.equals("odsKeys") && id1.equals("obsKeys"))
	 {
	   Inform.warning(" To view all info for the related observations please go back to the \"Query Specification\" panel and\n  - select  \"Observations\" in the results display.\n  - constrain your query with the \"Observation Data Sets\" specific parameters you have used to\n  get these results.\n");
	   return;
	 }
     }

    // Same key view with refresh requested: only the filter changed, so a filtered retrieve is
    // done. Otherwise the list for the keys is cleared and the full set with defaults is fetched.
    if (keys.getId().equals(obsList.getKeyView().getId()) && refresh)
    {
  	  viewsVector=javaServer.retrieveSetWithFilterChanged(positionInStack,retrieveVector,registration);
      updateViewsFromRetrieve();
	  obsList.update(viewsVector);
    } else {
  		obsList.findList(keys).removeAll();
  		viewsVector=javaServer.retrieveSet(positionInStack,retrieveVector,defaultRetrieveVector,registration);
  		updateViewsFromRetrieve();
	    obsList.update(viewsVector);
    }
	return;
}
/** Checks if an observation is in the shopping list.
 * @param  keys Observation to be checked.
 * @return True if the observation is in the list.
 */
public boolean contains(ObsKeys keys)
{
    return(obsList.containsKeys(keys));
}
/** Checks if a whole chain of observations is in the list.
 * Every family member of the chain or set must exist in the list.
 * @param  keys ObsKeys identifying any family member of the chain or set.
 * @exception IOException If communication with the server is lost.
 */
public boolean containsChain(ObsKeys keys)
    throws IOException
{
	// An empty chain counts as fully contained.
	boolean result=true;

	for (Enumeration keysv=javaServer.retrieveChain(keys).elements();keysv.hasMoreElements();)
	{
		if (!obsList.contains((ObsKeys)keysv.nextElement()))
		{
			result=false;
			break;
		}
    }
	return(result);
}
/** Removes all marked observations from the retrieve list.
 */
public void deleteRetrieveList()
{
	// Marking everything first means every entry is removed, not only those marked before the
	// call.
	retrieveList.markAll();
	retrieveList.removeMarked();
    notify(REMOVE);
}
/** Executes a previous query in the stack.
 */
public void displayFromStack()
{
	// With an empty stack the display falls back to an empty query and empty results.
	if (stateStack!=null && stateStack.size()>0) {
        queryVector=getQueryVectorInStack();
        viewsVector=getViewVectorInStack();
    }
    else
    {
        queryVector=new QueryVector();
        viewsVector=(Vector)new Vector();
    }
    obsList=new RetrievableList(registration,viewsVector);
    notify(MOVE_IN_STACK);
}
/** Removes the observation list of the current session from the server.
 */
public void endSession(){
	try
	{
		// Uses its own server request, and failures are swallowed, so ending a session never
		// throws.
		new ServerRequest().removeObsList(registration);
	} catch (Exception e)
	{}
}
/** Reports an error of direct download to the server.
 * @param direct Number of the direct download that failed.
 * @param  problem Problem reported.
 * @exception IOException If communication with the server is lost.
 */
public void errorDirectDownload(String direct,String problem)
	throws IOException
{
	javaServer.errorDirectDownload(direct,problem);
}
/** Returns the index in viewsVector of the results for the given keys,
 * or the size of viewsVector if none is found.
 */
private int findViewIndex(ObsKeys keys) {
    int index;
	for (index=0;index<viewsVector.size();index++)
	{
	   if (((ResultsVector)viewsVector.elementAt(index)).getKeys().getId().equals(keys.getId())
	   	) break;
    }
	return(index);
}
public int getAllElements()
{
    return(obsList.getNelements());
}
/** Gets the configuration file that was saved with the query included in the stack at the given position.
 * @param position Position in Stack
 * @return ConfigurationFile for the position requested.
 */
public ConfigurationFile getConfigurationFileFromStack(int position)
{
    return(((QueryAndResultsState)stateStack.elementAt(position)).getConfigurationFile());
}
public int getCurrentPositionInStack()
{
    return(positionInStack);
} 
public static ProductSpecification getCustomProduct()
{
	return(customProduct);
}
/** Returns an enumeration of all elements in the list.
 */
public Enumeration getElements()
{
	return(obsList.elements());
}
public int getHash()
{
	return(obsList.getHash());
}
/** Returns the OrderedHashtable containing all observations previously selected
 * in the static/dynamic icons frame/panel.
 * iconsSelected key is the field's UI table name.
 * Every key has associated an obsList with ObsKeys of the icons selected.
 * @return OrderedHashTable of all observations previously selected
 */
public static OrderedHashtable getIconsSelected()
{
	return(iconsSelected);
}
/* return the Object obsKeysView vector.
 */
public Vector getKeyList()
{
    return(obsList.getKeyList());
}
/** Returns the object obsList relative to the obsView being used.
 */
public ObsList getKeyObsList()
{
    return(obsList.findList(getKeyView()));
}
/** Returns the obsView being used.
 */
public ObsKeys getKeyView()
{
	return(((RetrieveVector) retrieveVector.firstElement()).getDescriptor().getKeys());
}
public int getLastPosition(ObsKeys keys,ObsKeys keysView)
{
	return(obsList.findList(keysView).getLastPosition(keys));
}
public String getLatestVersion()
	throws IOException
{
    Field vf;

	vf=new Field("archive_version","version");
	return(((String)vf.getPossibleValues().firstElement()).trim());
}
public int getMarkedNumber()
{
    return(obsList.getMarkedNumber());
}
/* return the maximum number of steps that can be saved in the stack.
 */
public int getMaxNoQueriesInStack()
{
	// A stack restored through setState can hold more entries than the configured limit, so the
	// larger value is reported.
	if (stateStack!=null) return(Math.max(stateStack.size(),maxNoQueriesInStack));
	         else return(maxNoQueriesInStack);
}
public String getName() {
	return(componentName);
}
/** Returns current number of elements in the list.
 */
public int getNelements()
{
	return(obsList.getNelements(obsList.getKeyView()));
}
/** Returns number of elements in the list for the observations given.
 * @param obs ObsKeys containing the observations to be checked.
 */
public int getNelements(ObsKeys obs)
{
	return(obsList.getNelements(obs));
}
/** Returns the total number of icons selected.
 * @return Number of icons selected.
 */
public static int getNumberIconsSelected()
{
	ObsList ol;
	int tot=0;

	if (iconsSelected!=null) {
		for(Enumeration okv=iconsSelected.getOrderedValues().elements();okv.hasMoreElements();) {
			ol=(ObsList)okv.nextElement();
			tot+=ol.size();
        }
    }
	else return(0);
	return(tot);
}
/** Returns the total number displayed.
 */
public int getObsDisplay()
{
	return(obsList.getNelements(((RetrieveVector) retrieveVector.firstElement()).getDescriptor().getKeys()));
}
/** Returns an observation specification knowing the position in the list of observations displayed.
 */
public ObsKeys getObsKeys(int pos)
{
	return(obsList.getObsKeys(pos));
}
/** Returns an observation specification knowing the position in the list given.
 */
public ObsKeys getObsKeys(ObsKeys obsKeys)
{
	return(obsList.getObsKeys(obsKeys));
}
/** Returns the object obsList containing all the observations retrieved.
 */
public RetrievableList getObsList()
{
 	// A new list is built from the current results on every call; it is not the held obsList.
 	return(new RetrievableList(registration,viewsVector));
}
/** Returns the given object for the observation key specified.
 */
public ObsList getObsList(ObsKeys obsKeys){
	return(obsList.findList(obsKeys));
}
/** Returns the object obsKeysView vector.
 */
public ObsKeys getObsListKeyView(){
	return(obsList.getKeyView());
}
/* returns a vector of selected data
 */
public Vector getOpenObsListInStack()
{
	if (stateStack!=null && stateStack.size()>0) {
        return(((QueryAndResultsState)stateStack.elementAt(positionInStack)).getOpenObsList());
    }
    else
    {
        return(new Vector());
    }
}
public int getPosition(ObsKeys obsKeys) {
	return(obsList.getPosition(obsKeys));
}
public int getPosition(ObsKeys obsKeys,ObsKeys keysView) {
	return(obsList.findList(keysView).getPosition(obsKeys));
}
/** Returns the query defined in retrieve for the current position in stack.
 */
public QueryVector getQueryVectorInStack()
{
    return(((QueryAndResultsState)stateStack.elementAt(positionInStack)).getQueryVector());
}
public UserRegistration getRegistered()
{
	return(registration);
}
/** Returns the retrieve vector and observation vector
 * for the observation given n. The retrive vector
 * final keys correspond to the obKeys given n.
 */
public Vector getResults(int n){
    ObsKeys rkeys;
	Vector vv=new Vector();
	int pos;

	// obtain observation keys
	pos=n+1;
	// The row index is mapped into the window of the first result vector. With increment 10 and
	// low limit 20, n=35 gives 36/10 - 21/10 = 3 - 2 = 1 in integer division. Without an ObsView
	// the index is n.
	if (viewsVector!=null && viewsVector.size()>0)
	{
	    ObsView ov = ((ResultsVector) viewsVector.firstElement()).getObsView();
	    if (ov==null) pos--;
	     else pos=(pos/ov.getIncrement())-((ov.getLowLimit()+1)/ov.getIncrement());
	}
	rkeys=obsList.getObsKeys(pos,obsList.getKeyView());
	// obtain retrieve and obsList vectors where rkeys belongs
	if (viewsVector!=null)
	{
	   // The result alternates descriptor and field vector, one pair per result vector; it is
	   // empty when nothing has been retrieved.
	   for (Enumeration e=viewsVector.elements();e.hasMoreElements();) {
		    ResultsVector rv=(ResultsVector) e.nextElement();

           vv.addElement(rv.getRetrieveVector().getDescriptor());
           vv.addElement(rv.getFieldVector(rkeys));
        }
        return(vv);
	} else return(vv);
}
public Vector getResults(ObsKeys obsKeys) {
	return(getResults(obsList.getPosition(obsKeys)));
}
/** Returns the retrievableList object.
 */
public RetrievableList getRetrievableList() {
	return(obsList);
}
/** Returns the retrievableList object.
 */
public RetrievableList getRetrievableList(int position) {
	return(obsList);
}
/** Return the total number of observations
 * directly retrieved corresponding to the keysView given.
 * @return Number of observations directly retrieved.
 */
public int getRetrieveNumber(ObsKeys keysView)
{
	return(directRetrieve.getNelements(keysView));
}
/** Return the retrieve vector defined in the results tabs.
 * @return Retrieve vector defined in the results tabs.
 */
public ViewVector getRetrieveVector(){
	return(retrieveVector);
}
/** Existence of info in results previously retrieved.
 */
public boolean getSaveRestoreNeeded()
{
    return(saveRestoreNeeded);
}
public void setSaveRestoreNeeded(boolean needed)
{
    saveRestoreNeeded=needed;
}
/** Returns the ObsList with all observations to be retrieved.
 */
public ObsList getShoppingObsList() {
	return(retrieveList);
}
public int getStackSize() {
	return(stateStack.size());
}
public Settings getState()
{
	Settings settings=new Settings(getName());

	settings.addProperty("positionInStack",Integer.toString(positionInStack));
	settings.addProperty("stateStack",stateStack);
	return(settings);
}
public Vector getUsedKeys()
{
    Vector v = new Vector();
    for (int i=0;i<obsList.size();i++)
    {
        // Takes the first key of each non-empty level; the server is asked only when no local key
        // is found but the list has elements. An IOException is reported and an empty vector is
        // returned.
        if (((ObsList)obsList.elementAt(i)).filledSize()>0) v.addElement(((ObsList)obsList.elementAt(i)).firstElement());
    }
    if (v.size()==0 && getNelements()>0)
    {
        try {
        v=javaServer.getUsedKeys(registration);
        } catch (IOException ioe)
        {
            Inform.error(ioe);
        }
    }
    return v;
}
/** Returns the username set on the server for the current position in stack.
 */
public String getUserNameInStack()
{
    return(((QueryAndResultsState)stateStack.elementAt(positionInStack)).getUserName());
}
/** Returns the view vector at the position in the stack given.
 */
public Vector getViewVectorFromStack(int position)
{
    return(((QueryAndResultsState)stateStack.elementAt(position)).getViewVector());
}
/** Returns the view vector for the current position in the stack.
 */
public Vector getViewVectorInStack()
{
    return(((QueryAndResultsState)stateStack.elementAt(positionInStack)).getViewVector());
}
/** Verifies if the obsKeys given have obsList associated.
 */
public boolean hasChild(ObsKeys obsKeys) {
	return(obsList.hasChild(obsKeys));
}
/** Starts the action and monitor threads.
 */
public void initialise() throws IOException {
	// run returns at once, so the action thread ends straight away; only the monitor thread keeps
	// running.
	actionThread=new Thread(this);
	actionThread.start();
	monitorThread=new MonitorThread(this,REQUEST_TIME_OUT);
	monitorThread.start();
	return;
}
/** Inserts a chain at the journal element position
 * to the obsContainer.
 * @param journalObsKeys Observation Key of the journal entry.
 * @param vect Observation chain to be inserted.
 */
public void insertChain(ObsKeys journalObsKeys,Vector vect)
{
    Enumeration vectorElements;
    ObsKeys keys;
	int arrayIndex;
	ObsList el;

	for (vectorElements=vect.elements();vectorElements.hasMoreElements();)
	{
		keys=(ObsKeys)vectorElements.nextElement();
        // Each chain member takes the journal's product level before the equality test and the
        // insertion.
        keys.setProductLevel(journalObsKeys.getProductLevel());
        // Chain members already listed with the journal are removed first so that inserting the
        // chain does not duplicate them.
        if (!journalObsKeys.equals(keys)) {
			el=obsList.findList(journalObsKeys);
			el.remove(keys);
		}
    }
	// The journal's position must be read before it is removed, so that the chain takes its place.
	arrayIndex=obsList.getPosition(journalObsKeys);
	el=obsList.findList(journalObsKeys);
	el.remove(journalObsKeys);
    obsList.add(vect,arrayIndex);
    // Result vectors are relinked to the list now that its contents have changed.
    updateViewsVectorObsList();
    notify(ADD_CHAIN);
	return;
}
/** Inserts a observation chain in the retrieveSet.
 * The given observation is removed from its current list
 * and inserted with all other elements of the chain.
 * If the observation already exists it is not removed.
 * The elements in the chain are ordered and then inserted
 * @param keys Observation to be replaced by the concatenated chain.
 * @exception IOException If communication with the server is lost.
 */
public void insertConcatChain(ObsKeys keys)
    throws IOException
{
    Vector chain;

    chain=javaServer.insertConcatChain(positionInStack,registration,keys);
	insertChain(keys,chain);
	return;
}
public void insertHPDPSet(ObsKeys keys, QueryVector qVector)
    throws IOException
{
    Vector chain;

    chain=javaServer.insertHPDPSet(positionInStack,registration,keys,qVector);
	insertChain(keys,chain);
	return;
}
/** Inserts a set of overlapping observations in the retrieveSet.
 * The given observation is removed from its current list
 * and inserted with all other elements of the set.
 * @param keys Observation to be replaced by the overlapping set.
 * @exception IOException If communication with the server is lost.
 */
public void insertOverlap(ObsKeys keys)
    throws IOException
{
    Vector chain;

    chain=javaServer.insertOverlap(positionInStack,registration,keys);
	insertChain(keys,chain);
	return;
}
/** Verifies if a custom product has been defined.
 * @return True if a custom product was previously defined.
 */
public static boolean isCustomDefined()
{
	// customProduct must have been set by logAccess or setCustomProduct.
	return(customProduct.size()>0);
}
/** Verifies if an icon is selected.
 * @param  keys ObsKeys of the icon's field to be checked.
 * @param  field Field that's icon is to be checked.
 * @return True if the icon is selected.
 */
public static boolean isIconSelected(ObsKeys keys,Field field)
{
	ObsList ol;

	ol=(ObsList)iconsSelected.get(field.getUITableName());
	if (ol!=null)
	{ // Check if it is there
		return(ol.getPositionWithClass(keys)!=-1);
    }
	return(false);
}
/** Returns true if the given observations belongs to the retrieve list.
 */
public boolean isInRetrieveList(ObsKeys obsKeys) {
	return(retrieveList.contains(obsKeys));
}
/** Returns true if an observations is already marked.
 * @param keys ObsKeys of the observation.
 * @return True if already marked.
 */
public boolean isMarked(ObsKeys keys)
{
	return(obsList.getObsKeys(keys).isMarked());
}
public boolean isModelBusy()
{
    return(busy);
}
public boolean lastActionAdd() {
    return(lastAction==ADD);
}
public boolean lastActionAddChain() {
    return(lastAction==ADD_CHAIN);
}
public boolean lastActionCancel() {
	return(lastAction==CANCEL);
}
public boolean lastActionExecute() {
	return(lastAction==EXECUTE);
}
public boolean lastActionMark() {
    return(lastAction==MARK);
}
public boolean lastActionMoveAll() {
    return(lastAction==MOVE_ALL);
}
public boolean lastActionMoveInStack() {
    return(lastAction==MOVE_IN_STACK);
}
public boolean lastActionMoveMarked() {
    return(lastAction==MOVE);
}
public boolean lastActionRemove() {
    return(lastAction==REMOVE);
}
public boolean lastActionRetrieve() {
    return(lastAction==RETRIEVE);
}
public boolean lastActionunMark() {
    return(lastAction==UNMARK);
}
/** Checks that the current user has access to the
 * database. Throws an exception if the user is not
 * allowed to use it.
 * @exception Exception If the user is not allowed.
 */
public void logAccess()
	throws Exception
{
    ProductSpecification ps;
	ServerRequest fjs;

	fjs=new ServerRequest();
	// Throws before customProduct is set when the user is refused.
	fjs.logAccess(registration);
	ps=new ProductSpecification();
	customProduct=ps.CUSTOM;	
	return;
}
/** Marks an observation.
 */
public void mark(ObsKeys obsKeys) {
	Vector vect=new Vector();
	obsList.mark(positionInStack,obsKeys);
	vect.addElement(obsKeys);
	notify(MARK,vect);
}
/** Marks all observations currently displayed in the archive set.
 */
public void markAll() {
	obsList.markAll(positionInStack);
	retrieveList.markAll();
}
public void markAll(ObsKeys obsKeys) {
	obsList.findList(obsKeys).markAll();
	retrieveList.markAll();
}
/* mark the ObsKeys given as selected.
 * ObsKeys identifies the icon who's selected and the obstable
 * justifies if the icon is selected for one observation or the other.
 */
public static void markIcon(ObsKeys keys,Field field)
{
	ObsList ol;

	ol=(ObsList)iconsSelected.get(field.getUITableName());
	if (ol!=null)
	{ // Check if it is not already there
		// No duplicates per table; the list for a table is created on its first mark.
		if (ol.getPositionWithClass(keys)==-1) ol.addElement(keys);
    } else
	{
    	ol=new ObsList();
    	ol.add(keys);
   		iconsSelected.put(field.getUITableName(),ol);
    }
	return;
}
public void modifyConfigurationFileInStack(ConfigurationFile cf)
{
    if (positionInStack!=-1)
    {
        ((QueryAndResultsState)stateStack.elementAt(positionInStack)).setViewVector(viewsVector);
        ((QueryAndResultsState)stateStack.elementAt(positionInStack)).setQueryVector(queryVector);
    	((QueryAndResultsState)stateStack.elementAt(positionInStack)).setConfigurationFile(cf);
    }
}
/** Moves all observations displayed in the list,
 * including the marked ones, to the retrieve list.
 * @param ls Model to be appended with the marked observations.
 */
public synchronized void moveAll(Model ls)
 	throws Exception
{
	rcptList=ls;
	// The open list is reset on the current entry after the move, so a current stack entry is
	// required.
	setObservationsQuality();
	performAction(MOVE_ALL);
	setOpenObsListInStack(new Vector());
}
public synchronized void moveMarked(Model rcpt)
{
	rcptList=rcpt;
	performAction(MOVE);
}
public void moveMarkedThreaded() throws Exception{
	moveNoPropietaryMarked(positionInStack);
    }
/** Verifies if all marked observations can be moved.
 * If at least one proprietary or not retrievable observation is found,
 * the user is notified and the observation is unmarked.
 * @return Array composed by the ObsList of the observations that could not be moved
 * and a String with any warning to the user.
 */
public Object[] moveNoPropietaryMarked()
 	throws Exception
{
    ObsList tq, uq, family;
	ObsKeys keys, keysv;
    String txt=(new String());
	Object ret[];
	boolean allProp=false, allRetrievable=false,alreadyRetrieved=false,noData=false;

	tq=new ObsList();
	uq=new ObsList();
	for (int i=0;i<obsList.size();i++)
	{
		for (Enumeration e=((ObsList)obsList.elementAt(i)).elements();e.hasMoreElements();) {
			keys=(ObsKeys)e.nextElement();
			family=new ObsList();
			family.add(keys);
			// Each observation is handled together with its children from the next level down, so
			// a marked child is moved even when only its parent's level is being walked.
			family.add(obsList.getChildren(keys,i+1,true));
			for (Enumeration k=family.elements();k.hasMoreElements();)
			{
				keysv=(ObsKeys)k.nextElement();
				// tq holds what has already been moved, so an observation reached both on its own
				// level and as someone's child is only handled once.
				if (keysv.isMarked() && !tq.containsWithClass(keysv)) {
					// Order of checks: an inaccessible observation counts as proprietary; an
					// accessible one with areRetrievable false is not retrievable by nature; one
					// with areRetrievable true but isRetrievable false has no data; only when both
					// are true is it offered to the recipient, and a refusal there means it was
					// already in the basket. Every rejected observation is unmarked and put in uq.
					if (keysv.isAccessible()) {
						if (keysv.areRetrievable() && keysv.isRetrievable()) {
							if (rcptList.addToRetrieve(keysv)) tq.addElement(keysv);
								else {
									keysv.unMark();
									uq.addElement(keysv);
									alreadyRetrieved=true;
								}
						} else if (!keysv.areRetrievable()) {
							keysv.unMark();
							uq.addElement(keysv);
							allRetrievable=true;
						} else {
							keysv.unMark();
							uq.addElement(keysv);
							noData=true;
						}
					} else {
						keysv.unMark();
						uq.addElement(keysv);
						allProp=true;
					}
				}
			}
		}
	}
	// Moved observations leave this list without notifying observers; the caller reports the
	// outcome.
	if (tq.size()>0) this.removeNoNotify(tq);
	if (alreadyRetrieved) {
		txt+="Some of the items that you attemped to move to your shopping basket "+
			"were already there. "+
			"They will not be duplicated.\n\n";
	}
	if (noData) {
		txt+="Some of the items that you attemped to move to "+
			"the Shopping Basket can not be retrieved because there is no data for them.";
	}
	if (allRetrievable) {
		txt+="Some of the items that you attemped to move to "+
			"the Shopping Basket are not retrievable because of its nature.";
	}
	if (allProp) {
		txt+="Some of the observations that you attemped to move to "+
			"the Shopping Basket are propietary.\n\n"+
			"You are not allowed to retrieve these observations until\n"+
			"they become public.\n\n";
	}
	// Element 0 is the ObsList of observations not moved and element 1 the warning text, which is
	// empty when everything moved.
	ret=new Object[2];
    ret[0]=uq;
    ret[1]=txt;
	return(ret);
}
public void moveNoPropietaryMarked(int position)
    throws Exception
{
	Vector reply;
	ObsList obsq;

    reply=javaServer.moveNoPropietaryMarked(position,registration);
    // The reply is laid out by list count n = obsList.size(): size data for this list is read from
    // offset 0 and for the recipient from offset n, element 2n holds the shopping list size, and
    // when the reply is longer than 2n+1, element 2n+1 is the list of observations the server
    // refused and element 2n+2 the message to report. For example, with n=2 the shopping size is
    // at 4, the refused list at 5 and the message at 6.
    if (reply.size()>2*obsList.size()+1)
    {
        obsq=(ObsList)reply.elementAt(2*obsList.size()+1);
        for (int i=0;i<obsList.size();i++) {
		    for (Enumeration e=((ObsList)obsList.elementAt(i)).elements();e.hasMoreElements();) {
		        ObsKeys key = (ObsKeys) e.nextElement();
		        // Refused observations are unmarked here, before the local move below, so that the
		        // local pass does not move them to the recipient.
		        if (key.isMarked() && obsq.getObsKeys(key)!=null) obsList.unMark(key);
            }
        }
    }
    moveNoPropietaryMarked();
	obsList.updateSize(reply,0);
	rcptList.getRetrievableList().updateSize(reply,obsList.size());
	rcptList.getShoppingObsList().setSize((Integer)reply.elementAt(2*obsList.size()));
    if (reply.size()>2*obsList.size()+1)
    {
        // The exception is raised only after both lists and the shopping size have been updated,
        // so the partial move is already reflected when the caller sees it.
        throw new AddException((String)reply.elementAt(2*obsList.size()+2));
    }
	return;
}
public void moveStackBackward()
{
    // Saves the current configuration into the entry being left. There is no bounds check, so the
    // caller must keep the position within the stack.
    modifyConfigurationFileInStack(sessionCoordinator.createConfigurationFile());
    setPositionInStack(positionInStack-1,true);
}
public void moveStackForward()
{
    modifyConfigurationFileInStack(sessionCoordinator.createConfigurationFile());
    setPositionInStack(positionInStack+1,true);
}
public void notify(int action) {
	// Any notification clears the busy flag, whatever the action.
	busy=false;
	setLastAction(action);
	setChanged();
	// For these actions the current stack entry also takes a fresh configuration snapshot before
	// observers are told, so sessionCoordinator must be set.
	if (lastAction==EXECUTE || lastAction==MOVE_ALL ||
		    lastAction==MOVE || lastAction==REMOVE)
        modifyConfigurationFileInStack(sessionCoordinator.createConfigurationFile());
	notifyObservers();
}
public void notify(int action,Object arg) {
	busy=false;
	setLastAction(action);
	setChanged();
	if (lastAction==EXECUTE || lastAction==MOVE_ALL ||
		    lastAction==MOVE || lastAction==REMOVE)
        modifyConfigurationFileInStack(sessionCoordinator.createConfigurationFile());
	notifyObservers(arg);
}
/** Verifies if a given observation is already in the list.
 */
public boolean obsInList(ObsKeys obsKeys){
    ObsKeys unit;

    for (Enumeration e=obsList.elements();e.hasMoreElements();) {
	    unit=(ObsKeys)e.nextElement();
	    if (obsKeys.equals(unit)) return true;
    }
    return(false);
}
public synchronized void performAction(int action) {
    lastAction=action;
	if (lastAction==EXECUTE) {
        // EXECUTE records the query in the stack through the non-forced path, so re-running an
        // unchanged configuration only refreshes the current entry. A null configuration records
        // nothing.
        ConfigurationFile cf=sessionCoordinator.createConfigurationFile();
        if (cf!=null)
            addQueryAndResultsToStack(new QueryAndResultsState(cf,queryVector,viewsVector,registration.getUserID()));
}
	// This is Object.notify, which wakes one thread waiting on this model's monitor; it is not an
	// Observable update.
	notify();
	return;
}
public void remove(ObsKeys obsKeys) {
	remove(obsKeys,true);
}
public void remove(ObsKeys obsKeys,boolean mark) {
	ObsList v=new ObsList();
	v.add(obsKeys);
	obsList.remove(positionInStack,v);
	removeResultsVector(obsKeys);
	if (mark)
		notify(REMOVE,obsKeys);
	updateViewsVectorObsList();
}
/** Remove the customized list of files.
 * Wipes out the ProductSpecification class.
 */
public static void removeCustomProduct()
{
	customProduct.removeAllElements();
}
/** Removes all elements marked in the list.
 */
public Vector removeMarked()
{
    Vector mv;

	mv=obsList.removeMarked(positionInStack);
	retrieveList.removeMarked();
	for (Enumeration I=mv.elements();I.hasMoreElements();)
		removeResultsVectorEntry((ObsKeys)I.nextElement());
	updateViewsVectorObsList();
	notify(REMOVE,mv);
	return(mv);
}
/** Remove the observation in the list with boolean parameter of notifying observers at FALSE.
 */
public void removeNoNotify(ObsKeys obs){
	remove(obs,false);
}
/** Remove the observations in the list
 * with boolean parameter of notifying observers at FALSE.
	 */
public void removeNoNotify(ObsList obs){
	for (Enumeration I=obs.elements();I.hasMoreElements();) {
		removeResultsVectorEntry((ObsKeys)I.nextElement());
	}
	obsList.remove(obs);
	updateViewsVectorObsList();
}
public void removeQueryAndResultsFromStack()
{
    // Entry 0 is never removed, and the position moves to the last entry, not to the neighbour of
    // the one removed.
    if (positionInStack<stateStack.size() && positionInStack>0)
    {
        stateStack.removeElementAt(positionInStack);
    	positionInStack=stateStack.size()-1;
    }
}
protected void removeResultsVector(ObsKeys keysv){
    Vector vv;

	if (viewsVector!=null)
	{
		vv=new Vector();
		for (int i=0;i<viewsVector.size();i++)
		{
			// At most one result vector is removed: the first whose key id matches.
			if (((ResultsVector)viewsVector.elementAt(i)).getKeys().getId().equals(keysv.getId())) {
				vv.addElement(viewsVector.elementAt(i));
				break;
			}
		}
		for (Enumeration j=vv.elements();j.hasMoreElements();)
			viewsVector.removeElement(j.nextElement());
    }
	return;
}
protected void removeResultsVectorEntry(ObsKeys keysv){
    removeResultsVectorEntry(keysv,keysv);
}
private void removeResultsVectorEntry(ObsKeys keysv,ObsKeys keyv){
    int i;

	if (viewsVector!=null)
	{
		i=0;
		while (i<viewsVector.size() &&
			!((ResultsVector)viewsVector.elementAt(i)).getKeys().getId().equals(keyv.getId()))
			i++;
		// The result vector for keyv loses keysv and is dropped once it becomes empty.
		if (i<viewsVector.size()) {
			((ResultsVector)viewsVector.elementAt(i)).remove(keysv);
			if (((ResultsVector)viewsVector.elementAt(i)).size()==0) viewsVector.removeElement(((ResultsVector)viewsVector.elementAt(i)));
		}
    }
    return;
}
/** Removes one element of the list substituting its content by the one
 * found after the process of getting all elements of the same type not marked.
 * Returns a vector composed by the object widgets and the recently modified row.
 * @param rowKeys ObsKeys of a row containing all field values to search for.
 * @param witKeys ObsKeys of a the icon targeting the removal.
 * @exception IOException If communication with the server is lost.
 */
public Vector removeSingleObs(ObsKeys rowKeys,ObsKeys witKeys)
    throws IOException
{
    int index=0;
     Vector row;
	ResultsVector rv;

	// The entry is removed from the result vector of the icon keys, not from that of the row keys.
	removeResultsVectorEntry(rowKeys,witKeys);
	obsList.update(viewsVector);

	row=new Vector();
	// findViewIndex returns the size when nothing matches, so the loop then adds nothing.
	index=findViewIndex(rowKeys);
	for (int i=index;i<viewsVector.size();i++)
	{
		rv=(ResultsVector)viewsVector.elementAt(i);
		if (rv.getObsList().contains(rowKeys)) {

            row.addElement(rv.getRetrieveVector().getDescriptor());
            row.addElement(rv.getFieldVector(rowKeys));
        }
    }
    return(row);
}
/** Requests the server to start a new direct download.
 * @return Server reply or message.
*/
public static String requestDirectDownload(ObsKeys keys)
	throws Exception
{
	// GZ is the default compression.
	return requestDirectDownload(keys,"GZ");
}
/** Requests the server to start a new direct download.
 * @return Server reply or message.
*/
public static String requestDirectDownload(ObsKeys keys,String compression)
	throws Exception
{
	Vector vect;
	boolean notAllAccessible=false,notAllRetrievable=false;
	// directRetrieve is replaced on every call, so it only ever holds this one observation.
	directRetrieve=new ObsList(); //Only one observation on the list for DDM

	if (keys.isAccessible()) {
	    if (keys.isRetrievable()) directRetrieve.add(keys); else notAllRetrievable=true;
	} else notAllAccessible=true;
	// The two failures are exclusive: an inaccessible observation never reaches the retrievability
	// test.
	if (notAllRetrievable)
	{
         throw new AddException("The observation that you attemped to retrieve is flagged as\n"+
    		"\"never executed\" or has no data available.\n"+
    		"There is no data to be retrieved for this observation.\n\n");
    }
	if (notAllAccessible)
	{
         throw new AddException("The observation that you attemped to retrieve is protected\n"+
    	"by proprietary rights.\n\n You are not allowed to retrieve this observation until\n"+
    	"it becomes public.\n\n");
	}
	// Request layout: registration, list, the DIRECT tag, compression, then calibration and
	// auxiliary flags for ISDA and IDA only, and the custom file list last. customProduct must
	// already be set.
	vect=new Vector();
	vect.addElement(registration);
	vect.addElement(directRetrieve);
	vect.addElement("DIRECT");
	vect.addElement(compression);
	if (Config.satelliteAcronym().equals("ISDA") || Config.satelliteAcronym().equals("IDA"))
	 {
	   vect.addElement(includeCalibration);
	   vect.addElement(includeAuxData);
     }
	vect.addElement(customProduct.getFileList());
	return(javaServer.submitRequest(vect));
}
public ResultsVector retrieve(RetrieveVector retv)
	throws Exception
{
	ViewVector viewv;

	viewv=new ViewVector();
	viewv.addElement(retv);
    return((ResultsVector) retrieve(viewv).firstElement());
}
/** Retrieve and add to the current set the information
 * corresponding to the retrieve vectors in retrieveVector
 * that are not previously retrieved.
 * @param viewv Retrieve vectors to be retrieved.
 * @exception Exception If anything had happen.
 */
public Vector retrieve(ViewVector viewv)
	throws Exception
{
    // A null views vector means nothing has been retrieved yet, or the registration changed, so
    // the full set is fetched.
    if (viewsVector==null)
    {
      viewsVector=javaServer.retrieveSet(positionInStack,viewv,defaultRetrieveVector,registration);
    }
    else if (viewv.size()<=viewsVector.size())
         {
	  boolean modified=false;
	  ResultsVector rvn;
	  RetrieveVector ovt;

          // Results are compared with retrieve vectors position by position. A refetch is needed
          // when the observation window differs, when the list hash no longer matches the list the
          // results were built on, or when entries are missing. If nothing differs, the cached
          // results are reused.
          for (int i=0;i<viewv.size();i++)
          {
            rvn =(ResultsVector) viewsVector.elementAt(i);
	    ovt =(RetrieveVector) viewv.elementAt(i);
            if (!rvn.getRetrieveVector().sameObsView(ovt) ||
		rvn.getObsListHash()!=
		this.obsList.findList(ovt.getDescriptor().getKeys()).getHash() ||
		!rvn.containsAllEntries())
            {
		  modified=true;
		  break;
            }
          }
	  if (modified)
            viewsVector=javaServer.retrieveSet(positionInStack,viewv,defaultRetrieveVector,registration);
         }
         else
         {
  	  viewsVector=javaServer.retrieveSet(positionInStack,viewv,defaultRetrieveVector,registration);
         }
    // Stale result vectors are dropped before the list is rebuilt from the new results. The
    // current retrieveVector is used for this, not viewv.
    updateViewsFromRetrieve();
    obsList.update(viewsVector);
    // The results are stored in the current stack entry, so moving through the stack later shows
    // them again; -1 means there is no entry.
    if (positionInStack!=-1) ((QueryAndResultsState)stateStack.elementAt(positionInStack)).setViewVector(viewsVector);
    return(viewsVector);
}
/** Retrieves a chain or set of related observations for
 * the key observation identifying the chain or set.
 * @param  item ObsKeys containing the observation to be checked.
 * @param  rv RetrieveVector containing the definition of data
 * to be retrieved the observations.
 * @return Vector of the retrieve vector used and a field vector with all entries in the chain.
 * @exception IOException If communication with the server is lost.
 */
public Vector retrieveChain(ObsKeys item,RetrieveVector rv)
    throws IOException
{
    ObsList vObsKeys;
	Vector vv;

	vObsKeys=new ObsList();
    vObsKeys.add(javaServer.retrieveChain(item));
    // The view spans the whole chain, from 0 to its size with step 1.
    rv.setView(new ObsView(0,vObsKeys.size(),1));
	vv=javaServer.retrieveInfo(vObsKeys,rv);
	return(vv);
}
/** Retrieves the information corresponding
 * to the retrieve vectors given.
 * @param viewv Retrieve vectors to be retrieved.
 * @exception Exception If anything had happen.
 */
public Vector retrieveFull(ViewVector viewv)
	throws Exception
{
	// Always fetched again; views are not pruned and the stack entry is not updated, only the
	// proprietary status.
	viewsVector=javaServer.retrieveSet(positionInStack,viewv,defaultRetrieveVector,registration);
	obsList.updateProprietaryStatus(viewsVector);
	return(viewsVector);
}
/** Retrieves the information corresponding
 * to the given retrieve vector for the observations given.
 * @param  viewObsList Observations to be retrieved.
 * @param  rv RetrieveVector containing the definition of data
 * to be retrieved the observations.
 * @exception Exception If communication with the server is lost.
 */
public Vector retrieveInfo(ObsList viewObsList, RetrieveVector rv)
throws Exception {
	return(javaServer.retrieveInfo(positionInStack,viewObsList,rv,registration));
}
/** Retrieves a set of overlapping observations for
 * the key observation requesting an overlap set.
 * @param  item ObsKeys containing the observation to be checked.
 * @param  rv RetrieveVector containing the definition of data
 * to be retrieved the observations.
 * @return Vector of the retrieve vector used and a field vector with all entries in the set.
 * @exception IOException If communication with the server is lost.
 */
public Vector retrieveOverlap(ObsKeys item,RetrieveVector rv)
	throws IOException
{
    ObsList vObsKeys;
	Vector vv;

	vObsKeys=new ObsList();
    vObsKeys.add(javaServer.retrieveOverlapping(item));
    // The view spans the whole overlapping set, from 0 to its size with step 1.
    rv.setView(new ObsView(0,vObsKeys.size(),1));
	vv=javaServer.retrieveInfo(vObsKeys,rv);
	return(vv);
}
/** Retrieves the information corresponding to an observation
 * for the given set of retrieveVectors.
 * Current retrieve vectors are used.
 * RetrieveSet list is updated.
 * @param  obs ObsKeys of the observation to be retrieved.
 * @param  retv ViewVector containing the retrieveVectors requested.
 * @return Vector of the retrieve vector used and a field vector with all entries in the chain.
 * @exception Exception If anything goes wrong in the server.
 */
public Vector retrieveSingleObs(ObsKeys obs,ViewVector retv)
	throws Exception
{
	RetrievableList obsObsList;
	Vector vv;
	int index;
	ResultsVector rv;

	obsObsList=new RetrievableList(registration);
	obsObsList.add(obs);
	// Server results are merged, not replaced, through insertResultsVector.
	for (Enumeration e=javaServer.retrieveSingleObs(positionInStack,obsObsList,retv,defaultRetrieveVector,registration).elements();e.hasMoreElements();)
		insertResultsVector((ResultsVector)e.nextElement());
	obsList.update(viewsVector);

	vv=new Vector();
	index=findViewIndex(obs);
	for (int i=index;i<viewsVector.size();i++) {
		rv=(ResultsVector)viewsVector.elementAt(i);
		if (rv.getObsList().contains(obs)) {

            vv.addElement(rv.getRetrieveVector().getDescriptor());
            vv.addElement(rv.getFieldVector(obs));
        }
    }
	return(vv);
}
/** Retrieves the information corresponding to all observations in the list
 * for the given set of retrieveVectors and replaces the matching results
 * in the current vector of results.
 * @param  retv ViewVector containing the retrieveVectors requested.
 * @return Results vector retrieved from the server.
 * @exception Exception If anything goes wrong in the server.
 */
public Vector retrieveSingleObsBatch(ViewVector retv)
	throws Exception
{
	ResultsVector rv,resultsv;

    // Only the first server result is used. A matching result vector is refilled in place, so
    // holders of that object see the new content. Without a match nothing is replaced, but the
    // result is still returned.
    resultsv=(ResultsVector)javaServer.retrieveSingleObs(positionInStack,obsList,retv,defaultRetrieveVector,registration).firstElement();
    rv=null;
    for (Enumeration i=viewsVector.elements();i.hasMoreElements();)
    {
        ResultsVector cand=(ResultsVector)i.nextElement();
        if (cand.getKeys().getId().equals(resultsv.getKeys().getId()))
        {
            rv=cand;
            break;
        }
    }
    ((RetrieveVector)retv.firstElement()).getObsView();
    if (rv!=null)
    {
        rv.removeAllElements();
        for (int i=0;i<resultsv.size();i++)
        {
            rv.addElement(resultsv.elementAt(i));
        }
    }
	return(resultsv);
}
public void run(){
	return;
}
/** Sets the current position in the stack.
 * @param position Position in the stack to be defined as current.
 */
public void setCurrentPositionInStack(int position)
{
    modifyConfigurationFileInStack(sessionCoordinator.createConfigurationFile());
    setPositionInStack(position,true);
}
/* Sets the custom product specification.
 */
public static void setCustomProduct(ProductSpecification cp)
{
	customProduct=cp;	
}
/** Sets the retrieve vector defined by default for every query.
 * @param rv Default retrieve vector.
 * @see RetrieveVector
 */
public void setDefaultRetrieveVector(AbstractView rv)
{
	defaultRetrieveVector=(ViewVector)rv;
}
public void setDefaultRetrieveVector(ViewVector rv)
{
	defaultRetrieveVector=rv;
}
/** Sets the save routines to be used for query description.
 * When set to true the query described in the tabs panels is
 * saved in the settings; otherwise it is not saved.
 */
public void setDescriptionInSettings(boolean descrInSettings)
{
	setDescriptionInSettings=descrInSettings;
}
/** Sets the last action performed by the model.
 * @param lastAction Last action performed.
 */
public void setLastAction(int lastAction) {
	this.lastAction=lastAction;
	return;
}
public void setName(String name) {
    componentName=name;
}
public void setObservationsQuality() {
}
/** Store the Vector containing the objects (keys).
 * of the elements removed or added to the shopping basket
 * for the current position in the stack.
 * @param obl Vector of keys added or deleted since the last step
 * in the stack.
 */
public void setOpenObsListInStack(Vector obl)
{
       ((QueryAndResultsState)stateStack.elementAt(positionInStack)).setOpenObsList(obl);
      modifyConfigurationFileInStack(sessionCoordinator.createConfigurationFile());
}
public void setPositionInStack(int ps,boolean setOnServer)
{
	positionInStack=ps;
	// Position is not range checked; the server is told through a fresh request.
	if (setOnServer)
		(new ServerRequest()).setPositionInStack(registration,positionInStack);
}
public boolean setProprietaryNeeded(int position)
{
    // True when the entry was saved by another user.
    return(!((QueryAndResultsState)stateStack.elementAt(position)).getUserName().equals(registration.getUserID()));
}
public void setRcpList(Model rcpl) {
    rcptList=rcpl;
}
public void setRegistered(UserDetails ud)
{
	setRegistered((UserRegistration)ud);
}
public void setRegistered(UserRegistration ur)
{
	registration=ur;
	// Clearing the results forces the next retrieve to fetch the full set for the new user.
	viewsVector=null;
	ObsKeys.setRegistered(ur);
	obsList.setRegistered(ur);
}
/** Instantiates the object obsList from the viewsVector stored in the stack
 * @param position Position in the stack of the viewVector desired.
 */
public void setRetrievableListInStack(int position)
{
    viewsVector=getViewVectorFromStack(position);
    obsList=new RetrievableList(registration,viewsVector);
}
public void setRetrieveVector(AbstractView rv)
{
	setRetrieveVector((ViewVector)rv);
}
/** Verifies if any field that was previously retrieved
 * has changed it value. If so and the field belongs to the observation
 * given, obsList for that observation is cleared.
 * @param mv RetrieveViews with all fields to be retreieved
 * from the server.
 * @return True if any of them has been modified.
 */
public boolean setRetrieveVector(ViewVector mv)
{
	RetrieveVector mv2;
	boolean refreshAll=false;

	// refreshAll becomes true only when a result for the key view has changed constraints, which
	// tells the caller that the displayed set itself must be fetched again.
	if (viewsVector!=null) for (Enumeration i=viewsVector.elements();i.hasMoreElements();)
	{
		mv2=((ResultsVector)i.nextElement()).getRetrieveVector();
		if (!mv.getRetrieveVector(mv2).hasSameConstrains(mv2) &&
		    mv2.getKeys().getId().equals(obsList.getKeyView().getId()) ) {
			refreshAll=true;
		}
    }
	// Retrieve vectors that were not in the previous set have their list reset and any old results
	// dropped. On the first call, retrieveVector is null and nothing is reset.
	for (Enumeration e=mv.elements();e.hasMoreElements();)
	{
		mv2=(RetrieveVector)e.nextElement();
		if (retrieveVector!=null && !retrieveVector.containsRetrieveVector(mv2)) {
			obsList.findList(mv2.getKeys()).initialise();
			removeResultsVector(mv2.getKeys());
        }
	}
	retrieveVector=mv;
	return(refreshAll);
}
public static void setSessionCoordinator(ObsCatSessionCoordinator sc)
{
    Model.sessionCoordinator=sc;
}
public void setState(Settings settings)
{
	setState(settings,true);
}
public void setState(Settings settings,boolean moveToServer)
{
	// positionInStack is read back from the string written by getState; -1 means an empty stack,
	// so the lists are reset.
	positionInStack=Integer.valueOf(settings.get("positionInStack").toString()).intValue();
	stateStack=(Vector)settings.get("stateStack");
	if (positionInStack!=-1) {
        viewsVector=getViewVectorInStack();
        queryVector=getQueryVectorInStack();
        obsList=new RetrievableList(registration,viewsVector);
    }
    else
    {
        obsList=new RetrievableList(registration);
        retrieveList=new ObsList();
        viewsVector=obsList.getViewsVector();
    }
    // Server failures are reported, not thrown, so local state is restored regardless.
    if (moveToServer)
        try {
    	    javaServer.setState(registration,settings);
        } catch (Exception e)
        {
            Inform.error(e);
        }
}
/** Sets the username for the current position in stack.
 */
public void setUserNameInStack(String userName)
{
    ((QueryAndResultsState)stateStack.elementAt(positionInStack)).setUserName(userName);
}
/** Sets the Vector containing the objects in the shopping basket.
 * @param rcp Vector of results vectors.
 */
public void setViewVector(Vector rcp)
{
    viewsVector=rcp;
}
/** Sets the viewsVector in the current position of the stack.
 * @param rcp Vector of results vectors.
 */
public void setViewVectorInStack(Vector rcp)
{
    setViewVectorInStack(rcp,positionInStack);
}
/** Sets the viewsVector in the given position of the stack.
 * @param rcp Vector of results vectors.
 * @param pos Position where the vector is to be stored.
 */
public void setViewVectorInStack(Vector rcp,int pos)
{
    if (pos==positionInStack) viewsVector=rcp;
    ((QueryAndResultsState)stateStack.elementAt(pos)).setViewVector(rcp);
    obsList=new RetrievableList(registration,rcp);
}
public void timeOut() {
	return;
}
public void unMark(ObsKeys obsKeys) {
	Vector vect=new Vector();
	obsList.unMark(positionInStack,obsKeys);
	vect.addElement(obsKeys);
	notify(UNMARK,vect);
}
public void unMarkAll() {
	obsList.unMarkAll(positionInStack);
}
/**Removes from the iconsSelected the stored list of keys.
 */
public static void unMarkAllIcons()
{
	iconsSelected.clear();
}
/** UnMarks an observation in the iconSelect list
 */
public static void unMarkIcon(ObsKeys keys,Field field)
{
	ObsList ol;

	ol=(ObsList)iconsSelected.get(field.getUITableName());
	if (ol!=null)
	{
		ol.remove(keys);
		// An emptied table list is dropped so that areIconsSelected and the icon count stay
		// accurate.
		if (ol.size()==0) iconsSelected.remove(field.getUITableName());
    }
	return;
}
public void updateQuery(Vector qDescr) {
    this.viewsVector = qDescr;
    setViewVectorInStack(qDescr);
}
public void updateViewsFromRetrieve()
{
	updateViewsFromRetrieve(retrieveVector,true);
}
public void updateViewsFromRetrieve(ViewVector viewv,boolean savePrev)
{
	Vector obsKeysToBeRemoved;
	RetrieveVector rv;

	obsKeysToBeRemoved=new Vector();
    // Removals are collected and applied after the loop so that viewsVector is not changed while
    // it is being enumerated.
    if (viewsVector!=null) for (Enumeration e=viewsVector.elements();e.hasMoreElements();) {
		rv=((ResultsVector)e.nextElement()).getRetrieveVector();
		// A result whose retrieve vector is no longer requested is dropped. Its list is reset
		// unless it belongs to the key view, whose observations must stay listed.
		if (!viewv.containsRetrieveVector(rv) && savePrev) {
			if (!rv.getKeys().getId().equals(obsList.getKeyView().getId())) obsList.findList(rv.getKeys()).initialise(); // If not the key view, the view is invalidated
			obsKeysToBeRemoved.addElement(rv.getDescriptor().getKeys());
		}
		else if (!viewv.getRetrieveVector(rv).hasSameConstrains(rv))
			if (!rv.getKeys().getId().equals(obsList.getKeyView().getId()))// If not the key view, the view is invalidated
			 {
			    obsList.findList(rv.getKeys()).initialise();
                obsKeysToBeRemoved.addElement(rv.getDescriptor().getKeys());
			}
    }
	for (Enumeration e=obsKeysToBeRemoved.elements();e.hasMoreElements();)
		removeResultsVector((ObsKeys)e.nextElement());
	return;
}
/** Updates the obsList for every ObsKey in viewsVector to ensure
 * integrity of relations in case ObsKeys tree has changed.
 */
protected void updateViewsVectorObsList()
{
    int i;

	// Each result vector is relinked to the current list for its keys, in case the tree of keys
	// has changed.
	if (viewsVector!=null) for (i=0;i<viewsVector.size();i++)
	{
		((ResultsVector)viewsVector.elementAt(i)).setObsList(obsList.findList(((ResultsVector)viewsVector.elementAt(i)).getKeys()));
    }
	return;
}
public boolean usesDefaultRetrieve()
{
    // Same object means same defaults; otherwise the two must match element by element in order,
    // and defaultRetrieveVector must not be null.
    if (defaultRetrieveVector==retrieveVector) return true;
    boolean sameVectors=(defaultRetrieveVector.size()==retrieveVector.size());
    if (sameVectors)
    {
        Enumeration e = defaultRetrieveVector.elements();
        Enumeration e1 = retrieveVector.elements();
        while (e.hasMoreElements() && e1.hasMoreElements())
        {
            if (!((RetrieveVector)e.nextElement()).equals( (RetrieveVector)e1.nextElement() ))
            {
                sameVectors=false;
                break;
            }
        }
    }
    return sameVectors;
}
}
