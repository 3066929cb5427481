package list;

import model.vector.DesiredFieldDescriptor;

/**
 *
 *	<P> A few entries of the observations list are loaded when creating it.
 *	It creates the entry stack of the list and adds the first panels
 *	for the first selected view.
 *	
 */
final class InitialEntriesLoader implements Runnable {

	private final ObsListView obsListView;
	InitialEntriesLoader(ObsListView obsListView) {
		this.obsListView = obsListView;
	}	
	
	public void run() {
	  //Loading auxiliary structures.
	  try{
		// A failure building the entry stack is only printed; the panels are still created.
		obsListView.entriesStack = new EntryStack(obsListView);
	  }catch(Exception e){
		e.printStackTrace();
	  }
	  
	  //Loading entries for only one field.
	  for(int i = 0; i < obsListView.MAX_NUMBER_ENTRIES && obsListView.action == obsListView.GENERATE_ENTRIES; i++) {
		// Every panel uses the first selected view. The loop stops early once the list view's
		// action is no longer GENERATE_ENTRIES.
		try{
		  obsListView.mainPanel.add("Top Left",obsListView.new ObsPanel((DesiredFieldDescriptor)(ObsListView.fieldSelector.getSelectedViews().firstElement())));
	    }catch(Exception e){
	      e.printStackTrace();
	    }
	  }
	  //Hide the panels when there is nothing to display.
	  if(obsListView.model.getObsDisplay() == 0) obsListView.hidePanels();
	}
}
