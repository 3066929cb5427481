/*
 * Builds an AWT panel where the user picks which catalogue views to show and which fields of each
 * to retrieve. The constructor reads a table of field descriptors from the server. For each
 * selectable descriptor it adds a checkbox to a left column and a matching list card to a
 * CardLayout panel on the right, so position i refers to the same view in viewPanel, listPanel and
 * listVector. Checkbox clicks go through actionPerformed, which copies list selections into
 * descriptors, unchecks incompatible views and refreshes selectedViews on a separate thread. The
 * getRetrieveVectors family turns descriptors into RetrieveVector requests. getState and setState
 * save and restore checkbox and list selections through Settings, and every list is reached
 * through reflection so either list class fits the same calls.
 */
package list;

import form.ObsCatForm;

import guiElements.ComponentFactory;
import guiElements.FontSet;
import guiElements.LPanel;
import guiElements.PanelInBox;

import ida.interfaces.CheckBoxAble;
import ida.interfaces.SaveStateCapable;
import ida.interfaces.ScrollPaneAble;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import model.Model;
import model.Settings;
import model.ShoppingList;
import model.server.ServerRequest;
import model.vector.DesiredFieldDescriptor;
import model.vector.ObsKeys;
import model.vector.ObsView;
import model.vector.OrderedHashtable;
import model.vector.RetrieveVector;
import model.vector.ViewVector;

import util.Config;
import util.Inform;

/**
 * This class represents a the panel where the viewer
 * can select the obs cat fields he's interested in.
 * 
 */
public class FieldSelectionPanel extends Container implements ActionListener, SaveStateCapable{

    public static final String DESIRED_FIELD_OBJECT = "displayController";

    protected static float JVMVersion = Config.javaVersionAsFloat();

    /** this panel contains the 'listPanel' and 'viewPanel' */
    protected Container wrapperPanel;
    /** the main panel contains the lists of items of every view */
    protected Container listPanel;
    /** the view panel contains the views */
    protected Container viewPanel;
    /** scroll pane for view panel */
    protected ScrollPaneAble viewPanelSP;
    /**
     * Maps each selectable view title to its checkbox; restoreListPanel looks up checkbox states
     * here by title.
     */
    protected Hashtable ckBoxesMap =new Hashtable(5);
    /** It should be the first view to be shown */
    protected String defaultView = null;
    /**
     * Title of the card currently shown; set by showListPanel and preferred by restoreListPanel
     * while its checkbox stays checked.
     */
    protected String lastListPanelShown = null;
    /** the list of all obs cat fields (views) */
    protected ObsListView listView;
    /**
     * Title to DesiredFieldDescriptor table read from the server; getOrderedKeys gives the display
     * order used to build the checkboxes.
     */
    protected OrderedHashtable viewTable;
    /**
     * Descriptors of the checked views in checkbox order; rebuilt by updateSelectedViews and read
     * by the getRetrieveVectors methods.
     */
    protected Vector selectedViews;
    /**
     * Every descriptor from viewTable in table order, selectable or not, so the
     * getAllRetrieveVectors methods and getDesiredFieldDescriptor also see views that have no
     * checkbox.
     */
    protected Vector viewList;
    protected Vector incompatibilityVector;
    protected static int[] selectedIndexes;
    
    /**
     * Last list component created; later reflective calls look up methods on this object's class
     * and invoke them on each listVector entry.
     */
    protected Component list;
    /**
     * List components in the same order as the checkboxes in viewPanel and the cards in listPanel.
     */
    protected Vector listVector;
    
    /**
     * Chosen in the constructor; true builds JListWithDescriptor lists inside scroll panes, and it
     * also decides which selection getter getState calls.
     */
    protected boolean useSwingJlist = false;
    
    protected boolean saveRestoreNeeded = true;
    protected boolean setDescriptionInSettings = true;
    
    /**
     * Label passed to the most recent notifyListChanged, stored before the updater thread starts.
     */
    String currentLabel;
	/**
	 * Labels of the checked checkboxes, taken at the end of construction and after each checkbox
	 * action; clearConstrainViews resets the boxes from it.
	 */
	private Vector checkedLabels;
	
	

    // cached classes for the reflective constructor and method lookups
   static Class obsListViewClass;
   static Class desiredFieldDescriptorClass;
   static Class vectorClass;
 

    /** creates a control panel for the obs cat fields */
    public FieldSelectionPanel(ObsListView lv) {
        // Left-aligned with no gaps, so the inner panel sits flush at the top-left corner.
        setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
        Container fsPanel = LPanel.createPanel();
        fsPanel.setLayout(new FlowLayout(FlowLayout.LEFT,0,5));
        listView = lv;
        setName("FieldSelectionPanel");
        
        
        if ( Config.isJava2()) {
        	useSwingJlist = true;
        } else {
        	useSwingJlist = false;
        }

        // An IOException while reading the view table skips building everything below; the error
        // is reported through Inform.error and the panel stays empty.
        try {
           viewTable = (OrderedHashtable) (new ServerRequest()).readViewTable();
           listPanel = LPanel.createPanel(new CardLayout());
           selectedViews = new Vector();
           viewList = new Vector();
           listVector = new Vector();

           CheckBoxAble ckBox;
           Vector viewItems = viewTable.getOrderedKeys();
           // to display checkbox in one column if only two views are available
           if (viewItems.size() < 3) {
              viewPanel = LPanel.createPanel(new GridLayout(0,1,1,8));
           }else{
              viewPanel = LPanel.createPanel(new GridLayout(0,1,1,1));
              viewPanel.setSize(new Dimension(40,40));
              viewPanelSP = ComponentFactory.createScrollPane(viewPanel,
                                           ComponentFactory.VERTICAL_SCROLLBAR_AS_NEEDED, 
                                           ComponentFactory.HORIZONTAL_SCROLLBAR_AS_NEEDED);
              viewPanelSP.setVUnitIncrement(10);
              viewPanelSP.setMinimumSize(new Dimension(170, 70));
           }
              
 
           // searches for the width of the longest obs cat view name
           int maxWidth=0;
           // Measures every title in FontSet.FIXED and keeps the widest, so all checkbox labels
           // get one width; titles of 60 and 84 pixels give columnWidth 84.
           FontMetrics metrics = getFontMetrics(FontSet.FIXED);
           for (int i=0; i<viewItems.size(); i++) {
               int some = metrics.stringWidth( (String)viewItems.elementAt(i) );
               maxWidth = (maxWidth < some)? some: maxWidth;           
           }
           int columnWidth = maxWidth;
           
           ScrollPaneAble scrollPane;
           
           for (int i=0; i<viewItems.size(); i++) {
               String title = (String)viewItems.elementAt(i);
               DesiredFieldDescriptor desc =
                    (DesiredFieldDescriptor)viewTable.get(title);
               
               viewList.addElement(desc);
               // Non-selectable descriptors get no checkbox or list card; they stay only in
               // viewList.
               if (desc.getSelectable()) {
                 // The panel itself listens to every checkbox, so each click reaches
                 // actionPerformed.
                 ckBox = ComponentFactory.createCheckBoxWithArrow(title,FontSet.FIXED,false, this, columnWidth);
                  ckBox.setBackground(new Color(desc.getColor()));
                  viewPanel.add("Top Left", (Component) ckBox);
                  // Without Java 2 the inner list class is built directly and added as a card with
                  // no scroll pane.
                  if ( !useSwingJlist ) {
                      list = new FieldSelectionPanel$ListWithDescriptor(FieldSelectionPanel.this, 
              				  4, true, desc);
	                  
                      
                      list.setFont(new Font("Helvetica",Font.PLAIN,10));
                      listVector.addElement(list);
	                  listPanel.add(title, (Component)list);
                  } else {
                	//  JListWithDescriptor
                	try {
	                	 // JListWithDescriptor is loaded by name and built through its (int,
	                	 // ObsListView, DesiredFieldDescriptor) constructor; the parameter classes
	                	 // are looked up once and cached in the static fields.
	                	 Class jListClass =  Class.forName("list.JListWithDescriptor");

	                	 list = (Component) jListClass.getConstructor( 
	                    	new Class[] { int.class,                 
	                    			(obsListViewClass != null) ? obsListViewClass :  (obsListViewClass = classForName("list.ObsListView")), 
	                                    (desiredFieldDescriptorClass != null) ? desiredFieldDescriptorClass : 
                                            ( desiredFieldDescriptorClass = classForName("model.vector.DesiredFieldDescriptor")) } )
	                                		.newInstance( 
	   	    	            		       new Object[] {
	   	    	            		       		  new Integer(4), listView, desc } );
	                	 scrollPane = ComponentFactory.createScrollPane(list,
	                                       ComponentFactory.VERTICAL_SCROLLBAR_AS_NEEDED, 
	                                       ComponentFactory.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	                	 // but we keep the perfect size for prefferedScrollableViewportSize
	                	 
	                	 Dimension d = (Dimension) jListClass.getMethod("getPreferredScrollableViewportSize", new Class[] { }).invoke(list, new Object[] {  });
	                 	 // Keeps the scroll pane's own minimum width but takes the list's
	                 	 // preferred viewport height, so the card is tall enough for the list's
	                 	 // visible rows.
	                 	 scrollPane.setMinimumSize(new Dimension( scrollPane.getMinimumSize().width, d.height));
	                 	 scrollPane.setBackground( ComponentFactory.DEFAULT_BACK_COLOR );
	                 
	                 
	                 	 list.setFont(new Font("Helvetica",Font.PLAIN,10));
	                 	 listVector.addElement(list);
	                 	 listPanel.add(title, (Component) scrollPane );
                	} catch (Exception e) {
                		// The stack trace is printed and construction moves on; for this title no
                		// card is added to listPanel and nothing is added to listVector.
                		e.printStackTrace();
                	}
                  }
                  // This name is the key under which getState stores the list's selections and
                  // setState looks them up.
                  list.setName("FieldSelectionPanel_list"+title);
                  
                  // The first pre-selected view becomes the default card; later pre-selected views
                  // are only checked and added to selectedViews.
                  if (desc.getSelected()) {
                    if (defaultView == null) {
                        defaultView = title;
                        lastListPanelShown = defaultView;
                    }
                    selectedViews.addElement(desc);
                    ckBox.setState(true);
                  }
                 	ckBoxesMap.put(title,ckBox);
              }
           }
           Container pbPanel = (Container) new PanelInBox(new Insets(4,4,4,4));
           // With a single checkbox it is disabled, so the only view cannot be unchecked.
           if (ckBoxesMap.size() == 1){
              viewPanel.getComponent(0).enable(false);
           }
           // Two equal columns: checkboxes on the left, list cards on the right.
           pbPanel.setLayout(new GridLayout(1,2));
           if ( viewPanelSP != null) { 
                pbPanel.add( (Component) viewPanelSP);
           } else { 
                pbPanel.add(viewPanel);
           }
           pbPanel.add(listPanel);
           fsPanel.add(pbPanel);
           add(fsPanel);
           
           // the first panel to be displayed
           showListPanel(defaultView);
           
           validate();
           // Snapshot of the initial checks, used later by clearConstrainViews to return to this
           // state.
           updateCheckedLabels(); 
        } catch (IOException e) {
           Inform.error("Error getting field List: " + e.getMessage());
           e.printStackTrace();
        }
    }

    
    /**
     * Static entry point to the private showListPanel for callers that hold a panel reference.
     */
    static void showPanelOf(FieldSelectionPanel panel, String viewName ){
    	    panel.showListPanel(viewName);
    	    
    }
      
    /**
     * Static entry point to the private restoreListPanel.
     */
    static void restorePanelOf(FieldSelectionPanel panel ){
	    panel.restoreListPanel();
    }
    
    /** called by field views checkboxes */
    public void actionPerformed(ActionEvent e) {
      // Pushes each list's current selection into its descriptor first, then unchecks views
      // incompatible with the clicked one, then snapshots the checks and starts the background
      // update; the incompatibility step runs before the snapshot so cleared boxes are not
      // recorded as checked.
      for (int i = 0; i < listPanel.countComponents(); i++) {
          try {
        	  list.getClass().getMethod("synchronizeDescriptor", new Class[] { }).invoke(  listVector.elementAt(i), new Object[] { } );
          }catch(Exception ex) { ex.printStackTrace(); }
      }
      applyIncompatibility(((CheckBoxAble)e.getSource()).getLabel());
      updateCheckedLabels();
      notifyListChanged(((CheckBoxAble)e.getSource()).getLabel());
    }


    /**
     * Copies the array elements in order into a new Vector; an empty array gives an empty Vector.
     */
    public Vector arrayToVector(Object[] array){
	Vector aux = new Vector();
        for(int i=0;i<array.length;i++)
	    aux.addElement(array[i]);
	return aux;
    }

    
    /**
     * Rebuilds selectedViews from checkbox states in panel order, then asks the list view to
     * refresh and brings a checked card to the front.
     */
    private synchronized void updateSelectedViews(){
        selectedViews = new Vector();
        for (int i = 0; i < viewPanel.countComponents(); i++) {
	    CheckBoxAble ckit = (CheckBoxAble) viewPanel.getComponent(i);
	    if(ckit.getState())
		selectedViews.addElement(viewTable.get(ckit.getLabel()));
       	}       
        listView.changeRetrieve();
        restoreListPanel(); // to redraw the components
    }

    
    /**
     * Runs SelectedViewsUpdater on a new thread, so the caller returns before the update finishes.
     */
    private void notifyListChanged(String label){
        currentLabel = label;
        Thread th = new Thread( new SelectedViewsUpdater(this) );
        try{
            th.join();
        } catch (Exception exp) {}
	th.start();
    }

    /**
     * For each label in the clicked descriptor's incompatibility list, unchecks every checkbox
     * whose trimmed label equals it; if view A lists B, checking A unchecks B and leaves A alone.
     * The loop bound is the listPanel card count while it indexes viewPanel checkboxes, relying on
     * one card per checkbox.
     */
    private void applyIncompatibility(String label){
        DesiredFieldDescriptor desc = (DesiredFieldDescriptor)viewTable.get(label);
        Vector vlabel = desc.getIncompatibility();
	Component comp = null;
        CheckBoxAble comp2 = null;
        if (vlabel != null){
            for (int i=0; i<vlabel.size(); i++){
            	for (int j = 0; j < listPanel.countComponents(); j++) {
		    comp2 = (CheckBoxAble) viewPanel.getComponent(j);
		    if( comp2.getLabel().trim().equals((String)vlabel.elementAt(i)))
                       comp2.setState(false);
                }
            }
	    comp = null;
	    comp2 = null;
        }
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError so the lookup can sit
     * inside an expression.
     */
    static Class classForName(String name) {
        	try { return  Class.forName(name); } catch(ClassNotFoundException nf) { throw new NoClassDefFoundError(nf.getMessage()); }
    }
    
    

    /** unchecks the checkboxes of all views */
    public void clearAllConstrainViews() {
        // Only unchecks the boxes; selectedViews, the lists and checkedLabels are left as they
        // are.
        for (int i = 0; i < listPanel.countComponents(); i++) {
            CheckBoxAble ckbt = (CheckBoxAble) viewPanel.getComponent(i);
            ckbt.setState(false);
        }
    }

    public void clearConstrainViews() {
        // clears every list and restores the checkbox states recorded in checkedLabels
        if (checkedLabels != null) {
        		for (int i = 0; i < listPanel.countComponents(); i++) {
        			Component lstElem = (Component) listVector.elementAt(i);
        			try {
        				lstElem.getClass().getMethod("clearConstrainViews", new Class[] { }).invoke(lstElem, new Object[] {  });
		            }catch(Exception e) { e.printStackTrace(); }

        		    CheckBoxAble ckbt = (CheckBoxAble) viewPanel.getComponent(i);
        		    if ( checkedLabels.indexOf( ckbt.getLabel() ) !=  -1 ) {
        		    	ckbt.setState(true);
        		    	applyIncompatibility(ckbt.getLabel());
        		    	notifyListChanged(ckbt.getLabel());
        		    } else { 
        		    	ckbt.setState(false);
        		    	notifyListChanged( ckbt.getLabel());
        		    }	
        		} 
        }
	
    }

    /**
     * Keys are equal when their ids are equal; other key fields are ignored.
     */
    private boolean sameKeys(ObsKeys key1, ObsKeys key2) {
        if( key1.getId().equals(key2.getId()))
		return true;
        else
                return false;
    }
    
    /**
     * Linear scan by id that stops at the first match; i reaches v.size() only when nothing
     * matches, so an empty vector gives false.
     */
    private boolean containsKeys(Vector v, ObsKeys key) {
    		int  i = 0;
    		while ( i < v.size() && !((ObsKeys)v.elementAt(i)).getId().equals( key.getId() )  ) i++;
    		return ( i != v.size()) ;
    }

    public void deselectAll() {
        // Each list is deselected through reflection; a failure is printed and the remaining lists
        // are still processed.
        for (Enumeration e=listVector.elements(); e.hasMoreElements(); ) {
           Object list = e.nextElement();

           try {
              list.getClass().getMethod("deselectAll", new Class[] { }).invoke(list, new Object[] {  });
           }catch(Throwable e2) { e2.printStackTrace(); }       
        }       
    }

    public void drawArrow(String label) {
       // Turns the arrow on for every checkbox whose label equals the given one and off for the
       // rest, marking which view's card is shown.
       for (int i = 0; i < viewPanel.countComponents(); i++) {
           CheckBoxAble ckit = (CheckBoxAble) viewPanel.getComponent(i);
	   if (ckit.getLabel().equals(label)) {
               ckit.setDrawArrow(true);
           } else {
               ckit.setDrawArrow(false);
           }
	}
    }
    
    
    private void updateCheckedLabels() {
    		checkedLabels = new Vector();      
    		// Records checked labels in panel order, walking as many checkboxes as there are
    		// cards.
    		for (int i = 0; i < listPanel.countComponents(); i++) {
                    CheckBoxAble ckit = (CheckBoxAble) viewPanel.getComponent(i);
                    if( ckit.getState()) checkedLabels.addElement(ckit.getLabel());
    		}
    }
    
    /**
     * 
     * @param initial : the rows that contains the main catalog to display 
     * @param obsView : not used
     * @param model : gives the number of rows of every additional subset
     *	
     */
    
    public ViewVector getAllRetrieveVectors(ObsView initial, Vector obsView, Model model) {
       // For a ShoppingList every descriptor first has all its constraints selected on the stored
       // object and uses the given rows. Otherwise the first view uses the given rows and each
       // later view uses rows 0 to n-1 of its own subset; a subset of 25 rows gives ObsView(0, 24,
       // 1). Views whose key has no elements get no RetrieveVector.
       ViewVector viewVector = new ViewVector();
       DesiredFieldDescriptor desc;
       ObsView auxView;
       
       for (int i=0; i<viewList.size(); i++) {
            desc = (DesiredFieldDescriptor)viewList.elementAt(i);

            if ( model instanceof ShoppingList) {
            	desc.selectedAllConstraints();
            } else {
               if ( i > 0 ) {
	                int rowsOnSubset = model.getNelements(desc.getKeys());
	                auxView = new ObsView( 0, rowsOnSubset  - 1, 1);
	                initial = auxView;
	            }
	        }
            if ( model.getNelements(desc.getKeys()) > 0 )
            		viewVector.addElement(
                     new RetrieveVector(initial, (DesiredFieldDescriptor) desc.copyNoImage() ));
       }
       return( viewVector ); 
    }
    
    
    /**
     * 
     * @param initial : the rows to retrieve
     * @param obsView : the keys of the views to include
     * @param maySelectAllConstraints : true to select all the constraints of every view
     *	
     */
    public ViewVector getAllRetrieveVectors(ObsView initial, Vector obsView, boolean maySelectAllConstraints) {
        // Works on copies, so the stored descriptors keep their constraints; only views whose key
        // id appears in obsView, which must hold ObsKeys, are included, all with the same rows.
        ViewVector viewVector = new ViewVector();
        DesiredFieldDescriptor desc;
        
        for (int i=0; i<viewList.size(); i++) {
             desc = ((DesiredFieldDescriptor)viewList.elementAt(i)).copy();
             if ( maySelectAllConstraints ) {
            	 desc.selectedAllConstraints();
             }
             if ( containsKeys( obsView, desc.getKeys()) ) 
            	viewVector.addElement(
                      new RetrieveVector(initial, desc) );
        }
        return( viewVector ); 
     }


    public DesiredFieldDescriptor getDesiredFieldDescriptor(ObsKeys obsK){
        // Returns the first descriptor whose key id matches; with no match it returns the last
        // descriptor in viewList, and null only when viewList is empty.
        DesiredFieldDescriptor desc = null;
        for (int i=0; i<viewList.size(); i++){
           desc = (DesiredFieldDescriptor)viewList.elementAt(i);
           if (sameKeys(obsK,desc.getKeys()))
        	   break;
        }
        return desc;
    }

    public ObsKeys getObsKey(String label){
        // The label must be a title present in viewTable.
        DesiredFieldDescriptor desc =
            (DesiredFieldDescriptor)viewTable.get(label);
        return desc.getKeys();
    }
    
   
    /** returns a vector of RetrieveVector. Every RetrieveVector contains:
     * 1) obsView: the rows we would like to be retrieved
     * 2) desc: a copy of the descriptor of the selected view
     */
    public ViewVector getRetrieveVectors(Vector viewIndex) {
        ViewVector viewVector = new ViewVector();
        // Pairs the i-th selected view with the i-th ObsView; the shorter vector sets the count,
        // so three selected views and two ObsViews give two RetrieveVectors.
        for (int i=0; i<selectedViews.size() && i < viewIndex.size(); i++) {
            DesiredFieldDescriptor desc = (DesiredFieldDescriptor)selectedViews.elementAt(i);
            viewVector.addElement(
                   new RetrieveVector( (ObsView)(viewIndex.elementAt(i) ),
                   desc.copy() ));
        }
        return viewVector;
    }



    /** returns a vector where every RetrieveVector contains:
     * 1) obsView: a list of rows of the ATTRIBUTE table
     * 2) desc: the descriptor's copy of each selected view
     */
    public ViewVector getRetrieveVectors(Model model, ObsView initial) {
        // For a ShoppingList, adds one RetrieveVector for each descriptor in viewList whose key id
        // is among the used keys; the break keeps a view from being added twice. Other models fall
        // through to the selected views.
        if ( model instanceof ShoppingList) {
          ViewVector vv = new ViewVector();	
          Vector vAttr = ((ShoppingList)model).getUsedKeys();
          for (Enumeration e=viewList.elements(); e.hasMoreElements(); ) {
              DesiredFieldDescriptor v = (DesiredFieldDescriptor) e.nextElement();
              for (Enumeration e2= vAttr.elements(); e2.hasMoreElements(); ) {
                      ObsKeys obsk = (ObsKeys) e2.nextElement();
                      if ( v.getKeys().getId().equals(obsk.getId())) { 
                    	    vv.addElement(new RetrieveVector( initial, v.copy() ));
                    	    break;
                      } 
                  }
          }
          return vv;
      }
     return(getRetrieveVectors(initial));
    }
    

    public ViewVector getRetrieveVectors(ObsView initial){
	// Every checked view gets the same row range with its own copied descriptor.
	ViewVector viewVector = new ViewVector();
	for(Enumeration e=selectedViews.elements(); e.hasMoreElements(); ){
		DesiredFieldDescriptor v = (DesiredFieldDescriptor) e.nextElement();
		viewVector.addElement(
		       new RetrieveVector(
		       initial, v.copy()  ));
	}
	return viewVector;
    }

    public ViewVector getRetrieveVectorsNoImage(Model model, ObsView initial){
	ViewVector viewVector = new ViewVector();
	// The ShoppingList path mirrors getRetrieveVectors(Model, ObsView) with copyNoImage in place
	// of copy.
	if ( model instanceof ShoppingList) {
	    Vector vAttr = ((ShoppingList)model).getUsedKeys();
	    for (Enumeration e=viewList.elements(); e.hasMoreElements(); ){
	            DesiredFieldDescriptor v = (DesiredFieldDescriptor) e.nextElement();
	            for (Enumeration e2= vAttr.elements(); e2.hasMoreElements(); ){
	                ObsKeys obsk = (ObsKeys) e2.nextElement();
	                if (v.getKeys().getId().equals(obsk.getId()) ){
	        	            viewVector.addElement(
				    new RetrieveVector(initial,v.copyNoImage()));
	        	            break;
	        	     }
	                }
	    }
	    return viewVector;
	}
	DesiredFieldDescriptor desc;
	ObsView auxView;
	// Unlike getAllRetrieveVectors this walks only the checked views and adds every one, even when
	// its subset is empty; zero rows give ObsView(0, -1, 1).
	for (int i=0; i<selectedViews.size(); i++) {
	        desc = (DesiredFieldDescriptor)selectedViews.elementAt(i);
	        if ( i > 0 ) {
	                int rowsOnSubset = model.getNelements(desc.getKeys());
	                auxView = new ObsView( 0, rowsOnSubset  - 1, 1);
	                initial = auxView;
	        }
	        viewVector.addElement(
	            new RetrieveVector(initial,desc.copyNoImage()));
	}
	return viewVector;
    }
    
    
    public boolean getSaveRestoreNeeded() {
    	return saveRestoreNeeded;
    }
    
    public String[] getSelectedLines(){
	// Counts all selected lines first to size the array, then fills it in view order; two views
	// with 3 and 1 lines give an array of 4 with the first view's lines first.
	Vector vec = getSelectedViews();
	int i=0;
	for(Enumeration e = vec.elements();e.hasMoreElements();){
	    DesiredFieldDescriptor desc =
		(DesiredFieldDescriptor)e.nextElement();
	    i += desc.getSelectedLines().length;
	}
	String[] selLines = new String[i];

	i=0;
	for(Enumeration e = vec.elements();e.hasMoreElements();){
	    DesiredFieldDescriptor desc =
		(DesiredFieldDescriptor)e.nextElement();
            for(int j=0;j<desc.getSelectedLines().length;j++)
                selLines[i++] = desc.getSelectedLines()[j];
        }
        return selLines;
    }

    public Vector getSelectedViews(){
	// Each element is the result of desc.copy(), not the descriptor held in selectedViews.
	Vector vec = new Vector();
	for(Enumeration e = selectedViews.elements();e.hasMoreElements();){
	    DesiredFieldDescriptor desc = (DesiredFieldDescriptor)e.nextElement();
	    vec.addElement(desc.copy());
	}
	return vec;
    }

    public Vector getSelectedViewsNames(){
	Vector vec = new Vector();
	// Reads the checkboxes directly, so it can differ from selectedViews until the updater thread
	// has run.
	for (int i=0; i< viewPanel.countComponents(); i++)
	  if(((CheckBoxAble)viewPanel.getComponent(i)).getState())
	    vec.addElement(((CheckBoxAble)viewPanel.getComponent(i)).getLabel());
	return vec;
    }

    public Settings getState(){        
	Settings map = new Settings(getName()); 
        try {
            // Stores one property per list, keyed by the list's name and holding the view label
            // followed by the selected values; view X with a and b selected gives [X, a, b].
            for (int i=0; i<listPanel.countComponents(); i++){
            	Vector vaux = new Vector();
            	String sOutdated = ((CheckBoxAble)viewPanel.getComponent(i)).getLabel();
                Component lstElem = (Component) listVector.elementAt(i);
                vaux.addElement(sOutdated);
                Object values[];
                // The two list classes expose their selection through differently named methods,
                // so the getter is chosen by the same flag that chose the class.
                if ( useSwingJlist ) {
                	// get the array of values through reflection
                	values = (Object[]) list.getClass().getMethod("getSelectedValues", new Class[] { }).invoke(lstElem, new Object[] {  });
                } else {
                	values = (Object[]) list.getClass().getMethod("getSelectedItems", new Class[] { }).invoke(lstElem, new Object[] {  });
                }
                for(int j=0;j<values.length;j++) vaux.addElement(values[j]);
                map.addProperty(lstElem.getName(),vaux);
	    }
            Vector vec = new Vector();
            for (int i=0; i<viewPanel.countComponents(); i++){
                 CheckBoxAble ckit_tmp =
                        (CheckBoxAble)viewPanel.getComponent(i);
                 if(ckit_tmp.getState())
                     vec.addElement(ckit_tmp.getLabel());
            }
            // The checked labels are saved under "selectViews", which setState reads back to
            // restore the checkboxes.
            map.addProperty("selectViews",vec);
            if(vec.size() > 0){
                StringBuffer buffer_vec = new StringBuffer();
                for (int i=0; i<vec.size(); i++)
                        buffer_vec.append(i>0?", ":"").append(vec.elementAt(i).toString());

                	map.setDescription("Catalogues Selected", buffer_vec.toString() + " - Order By " + 
                          ObsCatForm.getSortCriteria() + " " +
                          ObsCatForm.getSortOrder() + " -" , 0);
                        // For each key the model uses, the description line reads "Total" when the
                        // key's description occurs in the joined checked labels and "Expanded"
                        // otherwise, with the model's element count as the value.
                        Model model = listView.getModel();
                        Vector usedKeys = model.getUsedKeys();
                        for(int i=0; i<usedKeys.size();i++){
                             if (buffer_vec.toString().indexOf(((ObsKeys)usedKeys.elementAt(i)
                                 ).getDescription()) == -1 
				 ) 
                             {
                                  map.setDescription("Expanded " + ((ObsKeys)
                                   usedKeys.elementAt(i)).getDescription(), Integer.toString(
                                    model.getNelements(
                                      (ObsKeys)usedKeys.elementAt(i))),1);
                          }else{
                          	map.setDescription("Total " + ((ObsKeys)
                                     usedKeys.elementAt(i)).getDescription(), Integer.toString(
                                     model.getNelements(
                                      (ObsKeys)usedKeys.elementAt(i))),1);
                          	
                          } 
                        }
		}
		// Any exception is printed and the map built so far is returned; both return paths give
		// the same map.
		if(vec.size() > 0) return map;
		} catch(Exception e){ e.printStackTrace(); }
        return map;
    }

    public Vector getViewList(){
	// Copies of every descriptor in table order, including views that have no checkbox.
	Vector vec = new Vector();
	Vector viewItems = viewTable.getOrderedKeys();

	for(int i=0; i<viewItems.size();i++){
	    String key = (String)viewItems.elementAt(i);
	    vec.addElement(((DesiredFieldDescriptor)viewTable.get(key)).copy());
	}

        return vec;
    }


    public void paint(Graphics g) {
	super.paint(g);
    }

    public void selectConstrainViews(Vector selecSys){
    	// Passes true so the matching checkbox may be checked as well.
    	selectConstrainViews(selecSys,true);
    }
    
    // the lists are reached through reflection
    public void selectConstrainViews(Vector selecSys, boolean changeVisibility){
        // Element 0 of the vector is the view label, matched trimmed and case-insensitively; the
        // whole vector goes to the list's selectViews, and its returned value is read as a boolean
        // through toString.
        boolean failed = false;;
    	Vector s = selecSys;
	String sys = s.elementAt(0).toString().trim();
        for (int i = 0; i < listPanel.countComponents(); i++) {
	    CheckBoxAble ckit_tmp =
                (CheckBoxAble) viewPanel.getComponent(i);
	        if(ckit_tmp.getLabel().trim().equalsIgnoreCase(sys)){
		    ckit_tmp = (CheckBoxAble) viewPanel.getComponent(i);
                    Component lstElem = (Component) listVector.elementAt(i);
                    	try {
                    		failed = false;
                    		failed = Boolean.valueOf(lstElem.getClass().getMethod("selectViews", new Class[] { vectorClass != null ? vectorClass : (vectorClass = classForName("java.util.Vector")) }).invoke(lstElem, new Object[] { s } ).toString()).booleanValue();
                		} catch(Exception ex) {
                			failed = false;
                			ex.printStackTrace();
                		}
                    
                    // The checkbox is touched only when visibility may change and either the
                    // vector holds just the label or the list returned true; setState passes false
                    // to restore list selections alone.
                    if ( changeVisibility && ( s.size() == 1 || failed ) ) {
                        // It is not necesary to touch the checkbox (ckit_tmp) if
                        // we want only to initialize the list
			ckit_tmp.setState(true);
			applyIncompatibility(ckit_tmp.getLabel());
			notifyListChanged(ckit_tmp.getLabel());
		    }                   
		}
        }

    }
 
    private void restoreListPanel(){
    	Enumeration labels;
    	String lbl;
        // Shows the last card if its view is still checked; otherwise it shows the first checked
        // view found in the Hashtable's enumeration order, which follows no set sequence. With
        // nothing checked the shown card stays as it was.
        if(lastListPanelShown != null && ((CheckBoxAble)ckBoxesMap.get(lastListPanelShown)).getState()){
          showListPanel(lastListPanelShown);
        }else
           for(labels=ckBoxesMap.keys();labels.hasMoreElements();){
               lbl = labels.nextElement().toString();
               if (((CheckBoxAble)ckBoxesMap.get(lbl)).getState()){
                       showListPanel(lbl);
                       break;
               }
           }
    }

    public void selectViews(Vector labels){
        // Does nothing when the labels already equal the checked names in the same order;
        // otherwise checks exactly the listed views, applies each checked view's incompatibilities
        // in panel order, and rebuilds selectedViews on the calling thread.
        if ( !sameNames(labels,getSelectedViewsNames())){
	    for (int i = 0; i < listPanel.countComponents(); i++) {
	        String lab = ((CheckBoxAble)viewPanel.getComponent(i)).getLabel().trim();		
		CheckBoxAble ckbt =
		 ((CheckBoxAble)viewPanel.getComponent(i));		
	        if(labels.indexOf(lab) != -1){
                    ckbt.setState(true);                    
		    applyIncompatibility(ckbt.getLabel());
                }else ckbt.setState(false);
            }
            updateSelectedViews();
        }
    }

    // we must to be sure that selection is good
    public synchronized boolean selectionsAre(String selections[])  {
        // Compares the given selections with the current selected lines in order; a null array or
        // a different length gives false.
        if ( selections == null ) return(false);

        String[] initialSel = getSelectedLines();
        if(initialSel.length != selections.length) return false;

	for (int j = 0; j < initialSel.length; j++)
            if (!initialSel[j].equals(selections[j])) return(false);

	return(true);
    }
    
    public void setDescriptionInSettings(boolean setDescriptionInSettings) {
    	this.setDescriptionInSettings = setDescriptionInSettings;
    }

    public void setSaveRestoreNeeded(boolean needed) {
    	this.saveRestoreNeeded = needed;
    }
    
    public void setState(Settings map){
	// The map must be an OrderedHashtable; a ClassCastException here is not caught.
	OrderedHashtable table = (OrderedHashtable) map;

        try
        {
            // For each list that has a saved entry: clear it, reapply the saved values without
            // touching checkboxes, then copy the result into its descriptor; the checkboxes are
            // restored afterwards from "selectViews".
            for(Enumeration e = listVector.elements(); e.hasMoreElements(); ) 
            {
                Component lstElem = (Component) e.nextElement();
                Vector vec = (Vector) table.get(lstElem.getName());

                if(vec != null)
                {
                    	list.getClass().getMethod("deselectAll", new Class[] { }).invoke(lstElem );

    
                    // keep vec[0] the label --> selectConstrain(vec) remove the vec[0]
                    selectConstrainViews(vec, false);
                    list.getClass().getMethod("synchronizeDescriptor", new Class[] { }).invoke( lstElem, new Object[] { } );	
                }
            }

           selectViews( (Vector) table.get("selectViews") );
           listView.changeRetrieve();    
        } catch(Exception e) { e.printStackTrace(); }
           
    }

    private void showListPanel(String label){
	((CardLayout)listPanel.getLayout()).show(listPanel,label);
	lastListPanelShown = label;
	drawArrow(label);
    }

    boolean sameNames(Vector new_one, Vector current){ 
      boolean ok;
      // Order-sensitive comparison of toString values; [A, B] against [B, A] gives false.
      ok = (new_one.size() == current.size());
      if (ok)
        for(int i=0; i<new_one.size(); i++)
            if (! new_one.elementAt(i).toString().
                  equals(current.elementAt(i).toString()))
               return false;
      return ok;
    } 
}
