/*
 * Shows query results as pages of RequestEntry rows in a scrolling panel, with a black header
 * strip of field labels and Start, Previous, Next and End buttons. refresh stores the query, the
 * field list and the row window (ObsView), rebuilds the headers and starts a background thread
 * whose run calls performDisplay between busy indications. Each paging button builds a new ObsView
 * of the same width, re-fetches the selected fields through retrieveFromQuery, and then redraws in
 * the background. performDisplay reuses row components already in the panel, then pops spares from
 * entriesStack, and pushes any surplus back onto it for later reuse.
 */
package form.requestmonitor;

import guiElements.ColorSet;
import guiElements.ComponentFactory;
import guiElements.FieldLabel;
import guiElements.LPanel;
import guiElements.StackLayout;
import guiElements.TaggedLabel;

import ida.interfaces.ButtonAble;
import ida.interfaces.ScrollPaneAble;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import model.LabelData;
import model.Query;
import model.vector.DesiredFieldDescriptor;
import model.vector.ObsView;
import model.vector.RetrieveVector;
import model.vector.ViewVector;

import util.Inform;

/**
 * The view is its own button listener and also the Runnable handed to each background display
 * thread.
 */
public class RequestView extends Container implements ActionListener, Runnable{

	protected ScrollPaneAble scrollPane;
	protected Container mainPanel;
	/**
	 * Pool of RequestEntry components taken out of mainPanel, popped before any new entry is
	 * created.
	 */
	protected Stack entriesStack;
	/**
	 * When true, the next performDisplay clears both the panel and the pool; it starts true so the
	 * first display begins empty, and changeDisplay sets it again.
	 */
	protected boolean removeAll=true;
	protected Dimension size;
	protected Container labelPanel,headerPanel,entriesPanel;

	protected RequestEntry labelPerObs;
	protected RequestEntry labelPerRequest;

	protected TaggedLabel entriesLabel;
	protected ObsView obsView;
	protected ButtonAble nextButton, prevButton, startButton, endButton;
	protected int secEntriesIndex,secEntriesTotal;
	protected Query query;
	protected Vector viewList;
	/**
	 * Exclusive upper row index of the current display, capped at the query's element count, and
	 * compared with that count to decide whether Next and End are enabled.
	 */
	protected int lastDisplayed;
	protected RequestMonitor requestMonitor;

	public RequestView(Dimension size, RequestMonitor requestMonitor) {

		setLayout(new StackLayout(1));
		this.requestMonitor = requestMonitor;

		this.size=size;
		setLayout(new BorderLayout());
		mainPanel=LPanel.createPanel();
		mainPanel.setLayout(new StackLayout(1,0));
		scrollPane=ComponentFactory.createScrollPane(mainPanel,ComponentFactory.VERTICAL_SCROLLBAR_ALWAYS,ComponentFactory.HORIZONTAL_SCROLLBAR_ALWAYS);

		scrollPane.setVUnitIncrement(10);
		labelPanel=LPanel.createPanel();
		labelPanel.setLayout(new StackLayout(1,0));

		headerPanel=LPanel.createPanel(new StackLayout(0,0));
		headerPanel.setBackground(Color.black);
				
		entriesPanel=LPanel.createPanel(new FlowLayout(FlowLayout.LEFT,5,5));

		entriesLabel=new TaggedLabel("Displayed 0 out of 0",80,2,"",ColorSet.prominentOutputColor,4);

		nextButton = ComponentFactory.createButton("Next",75,this);
		prevButton = ComponentFactory.createButton("Previous",75,this);
		startButton = ComponentFactory.createButton("Start of List", 75, this);
		endButton = ComponentFactory.createButton("End of List", 75, this);
		// Buttons start disabled because query and obsView are only set by refresh;
		// reviewButtonEnabling turns them on once a display has finished.
		nextButton.setEnabled(false);
		endButton.setEnabled(false);
		prevButton.setEnabled(false);
		startButton.setEnabled(false);
		entriesPanel.add("Left", entriesLabel);
		entriesPanel.add("Left", (Component) startButton);
		entriesPanel.add("Left", (Component) prevButton);
		entriesPanel.add("Left", (Component) nextButton);
		entriesPanel.add("Left", (Component) endButton);


		labelPanel.add("Left",entriesPanel);
		ScrollPaneAble secondaryScrollPane=ComponentFactory.createScrollPane(headerPanel,ComponentFactory.VERTICAL_SCROLLBAR_NEVER,ComponentFactory.HORIZONTAL_SCROLLBAR_NEVER);

		labelPanel.add("Fill",(Container) secondaryScrollPane);

		add("North",labelPanel);
		add("Center",(Container) scrollPane);
		entriesStack=new Stack();
	}

	public void actionPerformed(ActionEvent evt) {

		try {
			if (evt.getSource().equals(nextButton)) {
				showNextPage();
			} else if (evt.getSource().equals(prevButton)) {
				showPreviousPage();
			} else if (evt.getSource().equals(startButton)) {
				showFirstPage();
			} else if (evt.getSource().equals(endButton)) {

				showLastPage();
			}
		} catch (Exception e) {
			Inform.error(e);
		}

	}


	public void changeDisplay(){
		removeAll=true;
	}
	
	private void runInBackground(){
		(new Thread(this)).start();
	}

	private void showLastPage() throws Exception
	{
		// Keeps the window width and ends it at the element count, so with 95 elements and a
		// window of 20 to 40 the new window is 75 to 95.
		obsView = new ObsView(query.getNelements()-(obsView.getHighLimit()-obsView.getLowLimit()), query.getNelements(),1);
		retrieveFromQuery();
		runInBackground();
	}

	private void showNextPage() throws Exception
	{
		// Moves the window forward by its width, so 20 to 40 becomes 40 to 60; a high limit past
		// the element count is capped later in performDisplay.
		obsView = new ObsView(obsView.getHighLimit(), obsView.getHighLimit()+(obsView.getHighLimit()-obsView.getLowLimit()),1);
		retrieveFromQuery();
		runInBackground();
	}

	private void showPreviousPage() throws Exception
	{
		int pageSize = obsView.getHighLimit()-obsView.getLowLimit();
		// The new low limit is clamped at zero, so a window of 10 to 30 moves to 0 to 20 and the
		// width is kept.
		int newLow = Math.max(0, obsView.getLowLimit()-pageSize);
		obsView = new ObsView(newLow, newLow+pageSize,1);
		retrieveFromQuery();
		runInBackground();
	}

	private void showFirstPage() throws Exception
	{
		obsView = new ObsView(0, obsView.getHighLimit() - obsView.getLowLimit(), 1);
		retrieveFromQuery();
		runInBackground();
	}

	public Dimension getMinimumSize(){
		return minimumSize();
	}

	protected String getPercent(int index,int tot){
		
		// Rounds to tenths of a percent: index 1 of 3 gives 333.8, truncated to 333, which becomes
		// "33.3%" and is padded to six characters as " 33.3%"; a total of zero gives "0.0%".
		int percent=(tot==0) ? 0 :(int)(index*1000.0/tot+0.5);
		String percentage=new String(new StringBuffer(String.valueOf(((double)percent)/10)).append("%").toString());
		while(percentage.length()<6)
			percentage=new StringBuffer(" ").append(percentage).toString();
		return percentage;

	}

	public void indicateBusy(boolean busy)
	{
		if(busy)
		{
			// we disable the buttons here, they will be reenabled in reviewButtonEnabling() which is called by performDisplay()
			prevButton.setEnabled(false);
			startButton.setEnabled(false);
			nextButton.setEnabled(false);
			endButton.setEnabled(false);
			requestMonitor.indicateBusy(true);
		}
		else
		{
			// Re-enables only the buttons that make sense for the current window.
			reviewButtonEnabling();
			requestMonitor.indicateBusy(false);
		}

		if (busy) {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		} else {
			setCursor(Cursor.getDefaultCursor());
		}

	}

	public Dimension minimumSize(){
		// Reports one pixel more than the size given to the constructor in each direction.
		return new Dimension(size.width+1,size.height+1);
	}

	protected void performDisplay() {

		DesiredFieldDescriptor desc;
		Vector entry;
		int vObsCount=0;
		int mainCount=0;
		RequestEntry fe=null;
		if (removeAll) {
			entriesStack.removeAllElements();
			mainPanel.removeAll();
			removeAll = false;
		}
		// Components already in the panel are overwritten in place before any pooled or new ones
		// are added.
		mainCount=mainPanel.getComponentCount();
		int mainIndex=0;
		int pmain=mainPanel.getComponentCount();
		// Example: a window of 20 to 40 over 35 elements gives lastDisplayed 35 and the label text
		// "Displayed Request 21 to 35 out of 35".
		lastDisplayed = Math.min(query.getNelements(), obsView.getHighLimit());
		int firstDisp = (lastDisplayed>0) ? obsView.getLowLimit()+1 : 0;
		if (query.getNelements() > 0) {
			entriesLabel.setText(new StringBuffer("Displayed Request ").append(firstDisp).append(" to ").append(lastDisplayed).append(" out of ").append(query.getNelements()).toString());
		} else {
			entriesLabel.setText(new StringBuffer("No Request found for the specified criteria ").toString());
		}
		
		rowLoop:
		for(int i=obsView.getLowLimit();i<lastDisplayed;i++){
			// Each result vector alternates a DesiredFieldDescriptor with a Vector of entries, so
			// every pass through the loop below reads two elements.
			Enumeration enum1=query.getResults(i).elements();

			while(enum1.hasMoreElements()){
				desc=(DesiredFieldDescriptor) enum1.nextElement();
				Enumeration enum2=((Vector)enum1.nextElement()).elements();

				while(enum2.hasMoreElements()){
					entry=(Vector)enum2.nextElement();
					if(mainCount>mainIndex){
						fe=(RequestEntry)mainPanel.getComponent(mainIndex);
						fe.display(query,desc.copy(),entry);
					} else if(!entriesStack.isEmpty()){
						fe=(RequestEntry)entriesStack.pop();
						fe.display(query, desc,entry);
						mainPanel.add("Top",fe);
					} else{
						fe=new RequestEntry(query,desc,entry,size.width);
						fe.display(query, desc, entry);
						mainPanel.add("Top",fe);
					}
					// Once the index passes 2000 a warning is shown and the labelled break leaves
					// both the entry loop and the row loop.
					if(mainIndex>2000){
						Inform.warning("Request Monitor Message:\nYour request produced too many rows and\nhas been truncated to the first 2000 entries.");
						break rowLoop;
					}
					mainIndex++;
				}
			}
		}

		entry=null;
		fe=null;
		// surplus entries are moved to the stack for later reuse
		for(int start=mainIndex;start<mainCount;start++){
			// The index stays at mainIndex because each removal shifts the later components down;
			// the loop repeats mainCount minus mainIndex times.
			entriesStack.push(mainPanel.getComponent(mainIndex));
			mainPanel.remove(mainIndex);
		}
		reviewButtonEnabling();
		validateAndShow();
	}

	/**
	 * Hides mainPanel until validateAndShow shows it again at the end of the background display.
	 */
	public void refresh(Query qry,Vector v,ObsView o)  {
		obsView = o;
		query = qry;
		viewList = v;
		showHeaders(v);
		headerPanel.resize(headerPanel.preferredSize());
		headerPanel.invalidate();
		labelPanel.invalidate();
		mainPanel.hide();
		runInBackground();
	}

	public void retrieveFromQuery() throws Exception{
		// Builds one RetrieveVector for each selected descriptor, pairing the current obsView with
		// a copy of that descriptor, so obsView must already hold the new window.
		ViewVector dList = new ViewVector();

		int i=0;
		int len = viewList.size();
		while(i<len){
			if(((DesiredFieldDescriptor)viewList.elementAt(i)).getSelected())
			dList.addElement(new RetrieveVector(obsView, ((DesiredFieldDescriptor)viewList.elementAt(i)).copy()));
			i++;
		}
		query.retrieve(dList);
		
	}

	protected void reviewButtonEnabling(){

		// Next and End stay active while rows remain past lastDisplayed; Previous and Start stay
		// active while the window does not start at row zero.
		if(lastDisplayed<query.getNelements()){
			nextButton.setEnabled(true);
			endButton.setEnabled(true);
		}
		else{
			nextButton.setEnabled(false);
			endButton.setEnabled(false);
		}
		if(obsView.getLowLimit()>0){
			prevButton.setEnabled(true);
			startButton.setEnabled(true);
		}
		else{
			prevButton.setEnabled(false);
			startButton.setEnabled(false);
		}
	}

	public void run() {
		try {
			indicateBusy(true);
			performDisplay();
			indicateBusy(false);
		} catch (Exception e) {
			Inform.error(e);
		}
	}

	public void showHeaders(Vector viewList){

		// For every selected line of a selected descriptor that is not a constraint, builds a row
		// of its FieldLabels showing their help text in white on black; a line with an empty label
		// vector adds no row.
		headerPanel.removeAll();
		int itx=0;
		while(itx<viewList.size()){
			DesiredFieldDescriptor d=(DesiredFieldDescriptor)viewList.elementAt(itx);
            String[] labels= d.getSelected() ? d.getSelectedLines() : new String[0];
			int i=0;
			while(i<labels.length){
				RequestEntry cont=new RequestEntry(size.width);
				cont.setLayout(new StackLayout(0,0));
				Vector v;
				if(!d.isConstrain(labels[i])){
					v=(Vector) d.getLabelHash().get(labels[i]);
					if(v.size()!=0){
						int f=0;
						while(f<v.size()){
							LabelData ld=(LabelData)v.elementAt(f);
							FieldLabel fl=ld.getLabel();
							fl.setText(fl.getHelp());
							fl.setColor(Color.black);
							fl.setFgColor(Color.white);
							fl.repaint();
							if(f==0)
								RequestEntry.size=new Dimension(size.width,fl.minimumSize().height);
							cont.add("Left",fl);		
							f++;
							}
						
						headerPanel.add(cont);
					}
				}
				i++;
			}
			itx++;
		}
	}

	protected void validateAndShow(){
		scrollPane.invalidate();
		mainPanel.invalidate();
		scrollPane.show();
		mainPanel.show();
		validate();
		// After the layout is validated, the vertical scroll position is set to the panel's full
		// preferred height.
		scrollPane.setScrollPosition(0,mainPanel.getPreferredSize().height);
	}

}
