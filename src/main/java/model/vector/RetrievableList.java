package model.vector;

import interfaces.ui.Retrievable;
import interfaces.ui.UserDetails;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import model.server.ServerRequest;

import util.Inform;

/**
 * General vector class for extracting information from the database. Each
 * Obslist is an Element of the RetrievableList, in the position of its key in
 * the index vector.
 */
public class RetrievableList extends Retrievable implements Serializable {

	static final long serialVersionUID = 7836457986409088446L;

	/** the ResultsVectors of the views */
	protected transient Vector viewsVector;

	/**
	 * The index vector of the ListVector (filled with the keys of each Obslist)
	 */
	protected static Vector indexVector;

	/** The list to be removed on server */
	protected transient Vector removeOnServer;

	/** Information about the client */
	protected transient UserDetails registration;

	/**
	 * Constructor
	 */
	public RetrievableList() {

		super();
		initLists();

	}

	/**
	 * Constructor specifying registration
	 * 
	 * @param registration
	 */
	public RetrievableList(UserDetails registration) {

		super();
		initLists();
		this.registration = registration;

	}

	/**
	 * @param registration
	 * @param retrieveVector
	 */
	public RetrievableList(UserDetails registration, Vector retrieveVector) {
		super();
		initLists();
		this.registration = registration;
		update(retrieveVector);

	}

	/**
	 * Added a list given an ordered vector of Samples The first vector Element
	 * specifies the Obslist to which the data will be added
	 * 
	 * @param obsList
	 * @param position
	 */
	public void add(Vector obsList, int position) {

		ObsList retrievableList = findList((ObsKeys) obsList.firstElement());
		retrievableList.add(obsList, position);

	}

	/**
	 * Adds retrieved ObsKeys to a particular list in the Retrievablelist
	 * 
	 * @param obsKey
	 * @return true if the insertion is successful
	 */
	public boolean add(ObsKeys obsKey) {

		ObsList obsList = findList(obsKey);
		return obsList.add(obsKey);

	}

	/**
	 * Adds an Obslist to a particular list in the Retrievablelist
	 * 
	 * @param obsList
	 */
	public void add(ObsList obsList) {

		ObsList retrievableList = findList((ObsKeys) obsList.firstElement());
		retrievableList.add(obsList);

	}

	/**
	 * Adds an Obslist to a particular list in the Retrievablelist at a certain
	 * position
	 * 
	 * @param obsList
	 * @param startIndex
	 */
	public void add(ObsList obsList, int startIndex) {

		ObsList retrievableList = findList((ObsKeys) obsList.firstElement());
		retrievableList.add(obsList, startIndex);

	}

	/**
	 * Adds keys from a given vector which representes a range of positions
	 * 
	 * @param obsKeys
	 * @param lastElementInset specifies whether this rang is inset or not
	 */
	public void addByOffset(ObsKeys obsKeys, boolean lastElementInset) {

		ObsList obsList = findList(obsKeys);
		obsList.addByOffset(obsKeys, lastElementInset);

	}

	/**
	 * Adds to the Obslists of the RetrievableList the non-empty Obslists of the
	 * elements of viewsVector
	 * 
	 * @param viewsVector
	 */
	public void addFromView(Vector viewsVector) {

		for (int i = 0; i < viewsVector.size(); i++) {

			ObsList obsList = ((ResultsVector) viewsVector.elementAt(i))
					.getObsList();
			if (obsList.size() > 0) {
				ObsList retrievableList = findList((ObsKeys) obsList
						.firstElement());
				retrievableList.add(obsList);
			}
		}

	}

	/**
	 * Determines whether a given key is already in the RetrievableList
	 * 
	 * @param obsKey
	 * @return true if it is in the RetrievableList
	 */
	public boolean contains(ObsKeys obsKey) {

		ObsList obsList = findList(obsKey);
		return obsList.contains(obsKey);
	}

	/**
	 * Determines whether results from a certain Key have been retrieved
	 * 
	 * @param obsKey
	 * @return true if it is found
	 */
	public boolean containsKeys(ObsKeys obsKey) {

		ObsKeys key = null;
		ObsList obsList = null;
		int i;
		// all the OBSList are exmined
		for (i = 0; i < this.size(); i++) {
			obsList = (ObsList) elementAt(i);
			if (obsList.size() > 0) {
				key = (ObsKeys) obsList.firstElement();
				if (obsKey.getId().equals(key.getId()))
					break;
			}
		}
		return i != size();

	}

	/**
	 * Loads the index vector from the view table of the server if it is not
	 * loaded yet
	 */
	private static void loadIndexVector() {
		if (indexVector == null) {
			try {

				ServerRequest request = new ServerRequest();
				// the first descriptor of the view table holds the keys table
				OrderedHashtable viewTable = (OrderedHashtable) request
						.readViewTable();
				DesiredFieldDescriptor descriptor = (DesiredFieldDescriptor) viewTable
						.getOrderedValues().firstElement();
				indexVector = descriptor.getKeysTable().getOrderedValues();

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The obsKeys are the index of the list corresponding to where that
	 * particular key family is found and the ResultsVector where the values are
	 * (or should be) kept
	 * 
	 * @param obsKeys
	 * @return index of the obslists
	 */
	public int findIndexList(ObsKeys obsKeys) {
		int i;

		// the indexVector is checked until a match is found
		for (i = 0; i < indexVector.size()
				&& !obsKeys.getId().equals(
						((ObsKeys) indexVector.elementAt(i)).getId()); i++)
			;

		return i;
	}

	/**
	 * Find the list of a particular key family(the key id is used to identify
	 * the obslist)
	 * 
	 * @param obsKeys
	 * @return
	 */
	public ObsList findList(ObsKeys obsKeys) {

		int i;

		// indexVector has all the possible keys which should not change
		for (i = 0; i < indexVector.size()
				&& !obsKeys.getId().equals(
						((ObsKeys) indexVector.elementAt(i)).getId()); i++)
			;

		if (i == indexVector.size()) {
			return new ObsList();
		} else {

			return (ObsList) elementAt(i);
		}

	}

	/**
	 * Find the list of the first element in ObsList
	 * 
	 * @param aList
	 * @return
	 */
	public ObsList findList(ObsList aList) {
		return findList((ObsKeys) aList.firstElement());
	}

	/**
	 * The obsKeys are the index of the list corresponding to where that
	 * particular key family is found
	 * 
	 * @param obsKeys
	 * @return index of the obslist
	 */
	public int findListIndex(ObsKeys obsKeys) {
		int i;

		// the indexVector is checked until a match is found
		for (i = 0; i < indexVector.size()
				&& !obsKeys.getId().equals(
						((ObsKeys) indexVector.elementAt(i)).getId()); i++)
			;

		if (i == indexVector.size()) {
			if (obsKeys.getId().equals(new ObsKeys().getId()))
				return 0;
			else
				return -1;
		}
		return i;
	}

	/**
	 * Returns an obslist with all the obskeys
	 * 
	 * @return obsList with all the obskeys
	 */
	public ObsList getAllList() {
		ObsKeys obsKeys;

		ObsList allList = new ObsList();

		Enumeration e1 = elements();
		while (e1.hasMoreElements()) {
			Enumeration e2 = ((ObsList) e1.nextElement()).elements();
			while (e2.hasMoreElements()) {
				obsKeys = (ObsKeys) e2.nextElement();
				allList.add(obsKeys);
			}
		}
		return allList;
	}

	/**
	 * Returns the children (primary, secondary, etc.) of a particular parentKey
	 * 
	 * @param parentKey
	 * @return Vector of children Keys for parentKey
	 */
	public Vector getChildren(ObsKeys parentKey) {
		return getChildren(parentKey, 0, false);
	}

	/**
	 * Returns the children (primary, secondary, etc.) of a particular parentKey
	 * if marked is true only the marked ones are accounted for
	 * 
	 * @param parentKey
	 * @param level
	 * @param marked
	 * @return Vector of children Keys for parentKey
	 */
	public Vector getChildren(ObsKeys parentKey, int level, boolean marked) {
		ObsList obsList;
		ObsKeys childKey;
		Vector childVector = new Vector();

		// checks to the end of the ListVextor
		for (int i = level; i < indexVector.size(); i++) {
			obsList = (ObsList) elementAt(i);
			Enumeration e = obsList.elements();
			while (e.hasMoreElements()) {
				childKey = (ObsKeys) e.nextElement();
				// marke true the key needs to be marked if not marked nothing
				// is done
				// if marked false or
				// marked true but equals is true
				if ((marked && childKey.isMarked() || !marked)
						&& childKey.equals(parentKey)) {
					childVector.addElement(childKey);
				}
			}
		}
		return childVector;
	}

	/**
	 * Returns the the global default object selected from the
	 * ListVector(filled in with the keysTable of the viewTable)
	 * 
	 * @return obsKey
	 */
	public static ObsKeys getDefaultKeys() {
		loadIndexVector();
		return (ObsKeys) indexVector.firstElement();
	}

	/**
	 * Determines the hash bassed on the obsLists
	 * 
	 * @return hash
	 */
	public int getHash() {
		int hash = 0;

		Enumeration e1 = elements();
		while (e1.hasMoreElements()) {
			hash += ((ObsList) e1.nextElement()).getHash();
		}
		return hash;
	}

	/**
	 * Returns list of all keys
	 * 
	 * @return
	 */
	public Vector getKeyList() {
		return indexVector;
	}

	/**
	 * Gets the first key of the index vector whose obslist is not empty, used
	 * for layout of table
	 * 
	 * @return ObsKeys
	 */
	public ObsKeys getKeyView() {
		ObsList obsList;

		// in case no records found the default key is returned
		ObsKeys obsKey = getDefaultKeys();

		Enumeration e = indexVector.elements();
		while (e.hasMoreElements()) {
			ObsKeys candidateKey = (ObsKeys) e.nextElement();
			obsList = findList(candidateKey);
			if (obsList.size() > 0) {
				obsKey = candidateKey;
				break;
			}
		}

		return obsKey;
	}

	/**
	 * Returns the object of the obsKeyId(id of the key class)
	 * 
	 * @param obsKeyId
	 * @return obsKey or null if no key has that id
	 */
	public static ObsKeys getKeys(String obsKeyId) {
		loadIndexVector();

		ObsKeys obsKey = null;

		Enumeration e = indexVector.elements();
		while (e.hasMoreElements()) {
			ObsKeys candidateKey = (ObsKeys) e.nextElement();
			if (candidateKey.getId().equals(obsKeyId)) {
				obsKey = candidateKey;
				break;
			}
		}
		return obsKey;
	}

	/**
	 * Determines the number of marked samples
	 * 
	 * @return the number of selected elements
	 */
	public int getMarkedNumber() {
		int markedNumber = 0;

		Enumeration e = elements();
		while (e.hasMoreElements()) {
			markedNumber = markedNumber + ((ObsList) e.nextElement()).getMarkedNumber();
		}
		return markedNumber;
	}

	/**
	 * Gets the number of obskeys contained
	 * 
	 * @return nelements
	 */
	public int getNelements() {
		int nElements = 0;

		Enumeration e = elements();
		while (e.hasMoreElements()) {
			nElements = nElements + ((ObsList) e.nextElement()).size();
		}
		return nElements;
	}

	/**
	 * Keys of this type only
	 */
	public int getNelements(ObsKeys obsKeys) {
		return findList(obsKeys).size();
	}

	/**
	 * Obtains the Obskeys of the given index of samples
	 * 
	 * @param index
	 * @return
	 */
	public ObsKeys getObsKeys(int index) {

		return (ObsKeys) findList(new ObsKeys()).elementAt(index);
	}

	/**
	 * Obtains the Obskeys at a given index of obsKeys
	 * 
	 * @param index
	 * @param obsKeys
	 * @return
	 */
	public ObsKeys getObsKeys(int index, ObsKeys obsKeys) {

		return (ObsKeys) findList(obsKeys).elementAt(index);
	}

	public ObsKeys getObsKeys(ObsKeys aTargetKey) {
		ObsList aList = this.findList(aTargetKey);

		return aList.getObsKeys(aTargetKey);
	}

	/**
	 * Gets the offset of the key at the given index of the key view list
	 * 
	 * @param size
	 * @return offset
	 */
	public Offset getOffset(int size) {
		ObsList obsList = findList(getKeyView());
		if (obsList.size() > size) {
			ObsKeys obsKey = (ObsKeys) obsList.elementAt(size);
			return obsKey.getOffset();
		}
		return null;
	}

	/**
	 * Returns the Parent samples of a given key
	 * 
	 * @param obsKeys
	 * @return parentKey
	 */
	public ObsKeys getParent(ObsKeys obsKeys) {
		ObsList obsList = findList(new ObsKeys());

		return obsList.getObsKeys(obsKeys);
	}

	/**
	 * Returns the position of the given obsKeys
	 * 
	 * @param obsKeys
	 */
	public int getPosition(ObsKeys obsKeys) {

		return findList(obsKeys).getPosition(obsKeys);

	}

	/**
	 * Returns a list containing the primary keys for all the results
	 * 
	 * @return samplesVector
	 */
	public ObsList getPrimaryList() {
		ObsList aList = new ObsList();
		ObsList retrievedList;
		ObsKeys primaryKeys;
		ObsKeys retrievedKeys;

		if (getKeyView().getId().equals(
				((ObsKeys) indexVector.firstElement()).getId())) {
			return findList(getKeyView());
		}
		retrievedList = findList(getKeyView());

		// if the retrieved list is not multiple then the primary keys are
		// built from the retrieved keys
		if (retrievedList.size() > 0 && !retrievedList.getMultiple()) {
			Enumeration e = retrievedList.elements();
			while (e.hasMoreElements()) {
				try {

					// a key of the primary type is created
					primaryKeys = new ObsKeys((ObsKeys) indexVector
							.firstElement());
					retrievedKeys = (ObsKeys) e.nextElement();
					// the retrieved key is copied and assigned as supkeys
					primaryKeys.copyFully(retrievedKeys);
					primaryKeys.setSupKeys(retrievedKeys);
					aList.add(primaryKeys);

				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
			return aList;
		}

		return retrievedList;
	}

	/**
	 * Gets a portion of the list to be shown in a Table
	 * 
	 * @param obsKeys
	 * @return ResultsVector
	 */
	public ResultsVector getResultsVector(ObsKeys obsKeys) {

		int index = findIndexList(obsKeys);
		// if the obsKey in inside the viewsVector
		if (getPosition(obsKeys) < ((ResultsVector) viewsVector
				.elementAt(index)).size()) {
			return (ResultsVector) viewsVector.elementAt(index);
		} else {
			return null;
		}

	}

	/**
	 * Returns the reference to the ViewsVector
	 * 
	 * @return ViewsVector
	 */
	public Vector getViewsVector() {
		return viewsVector;
	}

	/**
	 * Determines whether a list of a given key has children
	 * 
	 * @param parentKey
	 * @return true if parentKey has children in the list
	 */
	public boolean hasChild(ObsKeys parentKey) {
		ObsList obsList;
		ObsKeys obsKey = null;
		int i;

		// the first list is skipped
		for (i = 1; i < this.size(); i++) {
			obsList = (ObsList) elementAt(i);
			obsKey = obsList.getObsKeys(parentKey);
			if (obsKey != null && !obsKey.getId().equals(parentKey.getId())) {
				break;
			}
		}
		return i != this.size();
	}

	/**
	 * Loads the index vector and adds an empty Obslist for each of its keys
	 */
	private void initLists() {
		int i;

		// load indexVector for the first item
		loadIndexVector();

		for (i = 0; i < indexVector.size(); i++) {

			super.addElement(new ObsList());
		}

	}

	/**
	 * Marks an obskey element and synchronizes on the server
	 * 
	 * @param runId
	 * @param obsKeys
	 */
	public void mark(int runId, ObsKeys obsKeys) {

		mark(obsKeys, true);

		ServerRequest request = new ServerRequest();
		// sends the key to be marked on the server
		request.mark(runId, registration, obsKeys);

	}

	/**
	 * Marks the given key in its Obslist
	 * 
	 * @param obsKeys
	 */
	public void mark(ObsKeys obsKeys) {

		mark(obsKeys, true);
	}

	/**
	 * Marks or unMarks the given key in its Obslist
	 * 
	 * @param obsKeys
	 * @param marked
	 */
	public void mark(ObsKeys obsKeys, boolean marked) {
		ObsList obsList;

		obsList = findList(obsKeys);
		obsList.mark(obsKeys, marked);

	}

	/**
	 * Marks all the elements of each ObsList of the RetrievableList
	 * 
	 */
	public synchronized void markAll() {
		ObsList obsList;

		// selects all the objects
		Enumeration e1 = elements();
		while (e1.hasMoreElements()) {
			obsList = (ObsList) e1.nextElement();
			obsList.markAll();
		}
	}

	/**
	 * Marks from server for a user
	 * 
	 * @param runId
	 */
	public synchronized void markAll(int runId) {

		markAll();

		ServerRequest request = new ServerRequest();
		// marks all from server
		request.markAll(runId, registration);

	}

	/**
	 * Marks all access on server for a user
	 */
	public synchronized void markAllSB() {
		ObsList obsList;

		// selects all the objects
		Enumeration e1 = elements();
		while (e1.hasMoreElements()) {
			obsList = (ObsList) e1.nextElement();
			obsList.markAll();
		}

		ServerRequest request = new ServerRequest();
		// marks all from server
		request.markAllSB(registration);
	}

	/**
	 * Marks an access from server for a user
	 * 
	 * @param obsKeys
	 */
	public void markSB(ObsKeys obsKeys) {

		mark(obsKeys, true);

		ServerRequest request = new ServerRequest();
		// marks the key on the server
		request.markSB(registration, obsKeys);

	}

	/**
	 * Re-initialize the vectors after obs reading
	 * 
	 * @param in
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	private void readObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		in.defaultReadObject();
		initLists();
	}

	/**
	 * Removes the Obslist given
	 * 
	 * @param runId
	 * @param obsList
	 */
	public synchronized void remove(int runId, ObsList obsList) {
		remove(obsList);

		// gets samples id on server and removes samples on server
		ServerRequest request = new ServerRequest();
		request.removeObs(runId, registration, removeOnServer);
	}

	/**
	 * Removes the Obslist given
	 * 
	 * @param obsList
	 */
	public synchronized void remove(ObsList obsList) {
		ObsKeys obsKeys;

		removeOnServer = new Vector();
		for (int i = 0; i < indexVector.size(); i++)
			removeOnServer.addElement(new Vector());

		Enumeration e = obsList.elements();
		while (e.hasMoreElements()) {
			obsKeys = (ObsKeys) e.nextElement();
			removeNoSync(obsKeys);
			// sample id is saved
			for (int i = 0; i < indexVector.size(); i++) {
				if (obsKeys.getId().equals(
						((ObsKeys) indexVector.elementAt(i)).getId())) {
					((Vector) removeOnServer.elementAt(i)).addElement(obsKeys);
					break;
				}
			}
		}

	}

	/**
	 * Removes retrieved Vector
	 */
	public void removeAll() {
		ObsList obsList;

		for (int i = 0; i < indexVector.size(); i++) {
			obsList = (ObsList) elementAt(i);
			obsList.removeAll();
		}

	}

	/**
	 * Removes all the marked
	 * 
	 */
	public synchronized Vector removeMarked() {
		ObsList obsList;
		ObsKeys obsKeys;
		ResultsVector resultsList = null;

		Vector removedObsKeys = new Vector();

		for (int i = 0; i < this.size(); i++) {
			obsList = (ObsList) elementAt(i);
			if (viewsVector != null && i < viewsVector.size()) {
				resultsList = (ResultsVector) viewsVector.elementAt(i);
			}
			for (int j = 0; j < obsList.filledSize(); j++) {
				obsKeys = (ObsKeys) obsList.elementAt(j);
				if (obsKeys.isMarked()) {
					// saves removed keys
					removedObsKeys.addElement(obsKeys);

					// checks if not null and then removes element from
					// ResultsVector
					if (resultsList != null) {

						removeResults(resultsList, obsKeys);

					}
				}
			}
			obsList.removeMarked();
		}
		return removedObsKeys;

	}

	/**
	 * Removes the selected elements on the server
	 * Retrieves the new sizes of the ObsLists and the Marked samples
	 * 
	 * @param runId
	 */
	public Vector removeMarked(int runId) {
		Vector removedKeys = removeMarked();
		try {
			ServerRequest request = new ServerRequest();

			Vector sizeVector = request.removeMarked(runId, registration);
			for (int i = 0; i < size(); i++) {
				ObsList obsList = (ObsList) elementAt(i);
				obsList.setSize(((Integer) sizeVector.elementAt(2 * i))
						.intValue());
				obsList
						.setMarkedNumber(((Integer) sizeVector
								.elementAt(2 * i + 1)).intValue());
			}
			return removedKeys;
		} catch (IOException e) {
			Inform.error(e);
		}
		return removedKeys;

	}

	/**
	 * Removes the marked elements and removes them on the server
	 * 
	 */
	public synchronized Vector removeMarkedSB() {
		Vector removedKeys = removeMarked();

		try {
			ServerRequest request = new ServerRequest();
			Vector sizeVector = request.removeMarkedSB(registration);

			for (int i = 0; i < size(); i++) {
				((ObsList) elementAt(i))
						.setSize(((Integer) sizeVector.elementAt(i)).intValue());
			}
			return removedKeys;
		} catch (IOException e) {
			Inform.error(e);
		}
		return removedKeys;

	}

	/**
	 * Removes the obskey from the obsList This method is not synchronized
	 * 
	 * @param obsKeys
	 */
	public void removeNoSync(ObsKeys obsKeys) {
		if (viewsVector != null) {
			// if it is inserted the ResultsVector should be updated asap

			int index = findIndexList(obsKeys);
			int position = getPosition(obsKeys);
			if (index < viewsVector.size()) {
				if (position < ((ResultsVector) viewsVector
						.elementAt(index)).size()) {
					removeResults((ResultsVector) viewsVector.elementAt(
							index), obsKeys);
				}
			}
		}

		ObsList obsList = findList(obsKeys);
		obsList.remove(obsKeys);
	}

	/**
	 * Removes corresponding ResultsVector
	 * 
	 * @param resultsVector
	 * @param obsKeys
	 */
	protected void removeResults(ResultsVector resultsVector, ObsKeys obsKeys) {

		for (int k = 0; k < resultsVector.size(); k++) {
			if (((ObsKeys) ((Vector) resultsVector.elementAt(k))
					.firstElement()).equals(obsKeys)) {
				resultsVector.removeElementAt(k);
				break;
			}
		}
	}

	/**
	 * remove from server
	 * 
	 * @param obsList
	 */
	public synchronized void removeSB(ObsList obsList) {

		// removes the keys locally
		this.remove(obsList);

		ServerRequest request = new ServerRequest();
		// calls a method to remove from the database
		request.removeObsSB(registration, removeOnServer);

	}

	/**
	 * @param userDetails
	 */
	public void setRegistered(UserDetails userDetails) {
		registration = userDetails;

	}

	/**
	 * Marks off one ObsKey element and synchronizes on the server
	 * 
	 * @param runId
	 * @param obsKey
	 */
	public void unMark(int runId, ObsKeys obsKey) {

		mark(obsKey, false);

		ServerRequest request = new ServerRequest();
		// saves unmarked samples on server
		request.unMark(runId, registration, obsKey);

	}

	/**
	 * Marks off one ObsKey element
	 * 
	 * @param obsKey
	 */
	public void unMark(ObsKeys obsKey) {

		// gets the elements
		ObsList obsList = findList(obsKey);
		// unmarks objects
		obsList.mark(obsKey, false);
	}

	/**
	 * UnSelect all elements marked and synchronize on server
	 * 
	 * @param runId
	 */
	public synchronized void unMarkAll(int runId) {

		unMarkAll();

		ServerRequest request = new ServerRequest();
		// saves unmarked samples on server
		request.unMarkAll(runId, registration);

	}

	/**
	 * UnSelect all elements marked
	 * 
	 */
	public synchronized void unMarkAll() {
		ObsList aList;

		// unmarks objects
		Enumeration e1 = elements();
		while (e1.hasMoreElements()) {
			aList = (ObsList) e1.nextElement();
			aList.unMarkAll();
		}
	}

	/**
	 * unSelect all Marked access on server for a user
	 */
	public synchronized void unMarkAllSB() {
		ObsList aList;

		// unmarks objects
		Enumeration e1 = elements();
		while (e1.hasMoreElements()) {
			aList = (ObsList) e1.nextElement();
			aList.unMarkAll();
		}

		ServerRequest request = new ServerRequest();
		// unmarks all from server
		request.unMarkAllSB(registration);

	}

	/**
	 * Marks off one ObsKey element and synchronize
	 * 
	 * @param obsKey
	 */
	public void unMarkSB(ObsKeys obsKey) {

		mark(obsKey, false);

		ServerRequest request = new ServerRequest();
		// saves unmarked samples on server
		request.unMarkSB(registration, obsKey);

	}

	/**
	 * Updates the obsList with its corresponding results vector
	 * 
	 * @param viewsVector2
	 */
	public void update(Vector viewsVector2) {
		ResultsVector resultsVector;
		Vector viewIds = new Vector();

		for (int i = 0; i < viewsVector2.size(); i++) {
			resultsVector = (ResultsVector) viewsVector2.elementAt(i);
			if (this.findList(resultsVector.getKeys()).getHash() != resultsVector
					.getObsListHash()) {
				setElementAt(resultsVector.getObsList(),
						findListIndex(resultsVector.getKeys()));
			}
			viewIds.addElement(resultsVector.getKeys().getId());
		}
		for (int i = 0; i < indexVector.size(); i++) {
			if (viewIds.indexOf(((ObsKeys) indexVector.elementAt(i)).getId()) == -1)
				((ObsList) elementAt(i)).removeAll();
		}
		this.viewsVector = viewsVector2;
		updateProprietaryStatus(viewsVector2);
	}

	/**
	 * Takes the status from the viewsVector and puts it in the ObsList
	 * 
	 * @param viewsVector
	 */
	public void updateProprietaryStatus(Vector viewsVector) {

		// updates obskey propriety status in obslist
		for (int i = 0; i < viewsVector.size(); i++) {
			ObsList obsList1 = findList(((ResultsVector) viewsVector
					.elementAt(i)).getKeys());
			ObsList obsList2 = ((ResultsVector) viewsVector.elementAt(i))
					.getObsList();
			for (int j = 0; j < obsList1.filledSize()
					&& j < obsList2.filledSize(); j++) {

				ObsKeys key1 = (ObsKeys) obsList1.elementAt(j);
				ObsKeys key2 = (ObsKeys) obsList2.elementAt(j);
				if (key1.equals(key2)) {

					key1.setPropietary(key2.getPropietary());
				}
			}
		}

	}

	/**
	 * Updates the sizes of the ObsLists from sizeVector, starting at the
	 * given offset
	 * 
	 * @param sizeVector
	 * @param markedNumber offset of the first size in sizeVector
	 */
	public void updateSize(Vector sizeVector, int markedNumber) {
		ObsList obsList;

		for (int i = 0; i < this.size(); i++) {
			obsList = (ObsList) elementAt(i);
			obsList.setSize(((Integer) sizeVector.elementAt(markedNumber + i))
					.intValue());
		}
	}

	/**
	 * Determines whether the first Obslist differs in size from the first
	 * Resultsvector
	 * 
	 * @return true if the sizes differ
	 */
	public boolean viewsVectorEmpty() {
		return ((ObsList) firstElement()).size() != ((ResultsVector) viewsVector
				.firstElement()).size();
	}

}
