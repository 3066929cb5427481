/*
 * Shows a catalogue text read-only in a frame with find and save controls, and tells the server
 * when the catalogue is displayed and when it is saved. The constructor first sends the display
 * request. It then sizes the window from the fixed font and lays out the text area above a stacked
 * find row and button row. Button clicks reach action through actionPerformed, which wraps them as
 * old-style Events; action dismisses, reports and saves, or searches forward or backward from the
 * current selection. Both searches and the initial range applied in show go through select, which
 * also places the caret at an offset from getCaretPosition.
 */
package guiElements.files;

import guiElements.CloseAbleFrame;
import guiElements.ColorSet;
import guiElements.ComponentFactory;
import guiElements.FontSet;
import guiElements.LLabel;
import guiElements.LPanel;
import guiElements.StackLayout;

import ida.interfaces.ButtonAble;
import ida.interfaces.TextAreaAble;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import model.server.ServerRequest;
import model.user.UserRegistration;

import util.Inform;
import util.WriteFile;

public class CatalogFileWindow extends CloseAbleFrame
	implements ActionListener {
    static FileDialog		fileDialog		= null;
    static boolean			fileDialogFlag	= false;
	TextAreaAble			textArea;
	String					fileName;
	protected Container	findPanel;
	protected Container	buttonPanel;
	protected Container	wrapperPanel;
	protected ButtonAble	saveButton;
	protected ButtonAble	dismissButton;
	protected ButtonAble	findNextButton;
	protected ButtonAble	findPrevButton;
	protected LLabel		findLabel;
	protected TextField	findText;
	protected Container	auxPanel;
	/**
	 * Character range highlighted when the window is first shown; a start of 0 or less means no
	 * initial selection.
	 */
	protected int			start;
	protected int			end;
	protected UserRegistration registration;
	protected String 		catalogue;

	public CatalogFileWindow(String fileName, String title, String text, int start, int end,
		String catalogue,UserRegistration registration ) {
		super(title);
		this.fileName	= fileName;
		this.start		= start;
		this.end		= end;
		this.catalogue= catalogue		;
		this.registration = registration		;
		// The display request's outcome is ignored: any exception is swallowed, so the window
		// opens even if the server call fails.
		try {
    			new ServerRequest().displayHPDPCatalogue(catalogue ,registration,new String("D"));
    	} catch ( Exception x) {}
		this.move(20,20);
        Font			font		= FontSet.FIXED;
        FontMetrics		fontMetrics	= getFontMetrics(font);
        // Target size is 80 characters by 40 lines of the fixed font plus a margin; for example,
        // 8-pixel glyphs and 15-pixel lines give 840 by 700.
        int				baseWidth	= fontMetrics.stringWidth("X")*80;
        int				extraWidth	= 200;
        int				baseHeight	= fontMetrics.getHeight()*40;
        int				extraHeight	= 100;
        int				width		= baseWidth+extraWidth;
        int				height		= baseHeight+extraHeight;
        Toolkit			kit			= Toolkit.getDefaultToolkit();       
        Dimension		screen		= kit.getScreenSize();
		
        // Each dimension is capped 50 pixels below the screen size so the frame fits on small
        // displays.
        this.resize(Math.min(width, screen.width-50), Math.min(height, screen.height-50));
        
     
		
		this.setLayout(new BorderLayout());
		this.setBackground(ComponentFactory.DEFAULT_BACK_COLOR);
		textArea= ComponentFactory.createTextArea("", 20, 50);
		textArea.setFont(font);
		textArea.setEditable(false);
		textArea.setBackColor(ColorSet.helpColor);
		textArea.setText(text);
		
		buttonPanel= LPanel.createPanel();
		findPanel= LPanel.createPanel();
		saveButton= ComponentFactory.createButton("Save", 50, this );
		dismissButton= ComponentFactory.createButton("Dismiss", 50, this );
		findNextButton= ComponentFactory.createButton("Find Next", 100, this );
		findPrevButton= ComponentFactory.createButton("Find Previous", 100, this );
		// The label is created with its message text and then cleared below, so it only shows text
		// after a failed search.
		findLabel= new LLabel("String Not Found");
		findLabel.setBackground(ComponentFactory.DEFAULT_BACK_COLOR);
		findLabel.setFont(FontSet.SEMIPROMINENT);
		findText= new TextField(30);
		Container		auxFindPanel= LPanel.createPanel();
		auxFindPanel.setLayout(new StackLayout(1, 0 ));
		auxFindPanel.add((Component)findNextButton);
		auxFindPanel.add((Component)findPrevButton);
		findPanel.add(auxFindPanel);
		findPanel.add(findText);
		findPanel.add(findLabel);
		findLabel.setText("");
		buttonPanel.add((Component)saveButton);
		buttonPanel.add((Component)dismissButton);
		
		wrapperPanel= LPanel.createPanel();
		wrapperPanel.setLayout(new StackLayout(1, 0));
		wrapperPanel.add(findPanel);
		wrapperPanel.add(buttonPanel);
		auxPanel= LPanel.createPanel(new BorderLayout());
		auxPanel.add("Center", (Component)textArea);
		this.add("Center", auxPanel);
		this.add("South", wrapperPanel);
		this.validate();
	}
	/**
	 * Returns true when dismiss or save handled the event; the find branches fall through to false
	 * even when they act.
	 */
	public boolean action(Event event, Object obj) {
		if( event.target.equals(dismissButton) ) {
			this.dispose();
			return true;
		} // End if
		
		// The server is told about the save first, and any failure there is swallowed so the local
		// save still runs.
		if(saveButton!= null &&  event.target.equals(saveButton) ) {
			try {
    			new ServerRequest().saveHPDPCatalogue(catalogue ,registration,new String("S"));
    		} catch ( Exception x) {}
    		
			// try to sabe the file anyway :-)
			saveToFile();		
			return true;
		} // End if

		else if( event.target.equals(findNextButton)&& (this.findText.getText().trim().length()>0) ) {
			String  searched = this.findText.getText().trim();
			int index1 = this.textArea.getSelectionStart();
			// Searching from one past the selection start skips the match already selected, so
			// repeated clicks step to the next occurrence.
			int index = (this.textArea.getText().indexOf(searched, index1+1));
			if (index>=0) {
				this.select(index, index+searched.length());
				this.findLabel.setText("");
					
			}
			else {
				// On a miss the selection is collapsed to offset 1, so the next search restarts
				// near the top of the text.
				this.select(1, 1); 
				this.findLabel.setText("String Not Found");
			}
				
		}
		else if( event.target.equals(findPrevButton) && (this.findText.getText().trim().length()>0) ) {
			String searched = this.findText.getText().trim();		
			int index1 = this.textArea.getSelectionStart ();
			// Searching backward from one before the selection start skips the current match; at
			// start 0 the index is -1 and nothing is found.
			int index =(this.textArea.getText().lastIndexOf(searched, index1-1 ));
			if (index>=0){
				this.select(index, index+searched.length());
				this.findLabel.setText("");
			}
			else {
				this.select(1,1);
				this.findLabel.setText("String Not Found");
			}
				
		}
		return false;
	} // End action
	/**
	 * Buttons register this frame as their listener; the click is rewrapped as an id-0 Event
	 * carrying the source as target so action can compare it.
	 */
	public void actionPerformed(ActionEvent event) {
		this.action(new Event(event.getSource(), 0, null), null);
	} // End actionPerformed
	
	public int countNewLines(String aString){
		int counter=0;
		for(int i=0;i<aString.length(); ++i)
		{
			if(aString.charAt(i)== '\n')
				++counter;
		}
		return counter;
	}
	
	/**
	 * Returns an offset 10 to 25 lines away from index by widening a window in 500-character
	 * steps. Trace with a newline every 40 characters from index 0: the window 0..50 holds 1
	 * newline, the window 0..550 holds 13, so the first loop stops with multiCounter 1050 and 1050
	 * is returned.
	 */
	public int getCaretPosition(int index, boolean forward){
		int itraverse = forward ? 1 : -1;
		int multiCounter=50;
		String currentString = "";
		int numberOfNewLines = 0;
		
		while(true) {
			// Stops when the next window would leave the text, leaving the last measured count in
			// place.
			if((index + (itraverse*multiCounter))> this.textArea.getText().length())  
				break;
			if((index + (itraverse*multiCounter))< 0)  
				break;
		
			if (forward) {
				currentString = this.textArea.getText().substring(index, index+(itraverse*multiCounter));
			}
			else {
				currentString = this.textArea.getText().substring(index+(itraverse*multiCounter), index);
			}
			// The counter is grown before the count is checked, so the returned offset is one step
			// beyond the last window measured.
			multiCounter = multiCounter+500;
			
			numberOfNewLines = countNewLines(currentString);
			
			if(numberOfNewLines >= 10) break;
		}
		// Only a window that overshot 25 lines is narrowed, in 100-character steps, until it holds
		// 25 or fewer.
		if(numberOfNewLines > 25) {
			while(true) {
				if((index + (itraverse*multiCounter))> this.textArea.getText().length()) break;
				if((index + (itraverse*multiCounter))< 0)  break;
				if (forward) {
					currentString = this.textArea.getText().substring(index, index+(itraverse*multiCounter));
				}
				else {
					currentString = this.textArea.getText().substring(index+(itraverse*multiCounter), index);
				}
				multiCounter = multiCounter-100;
				numberOfNewLines = countNewLines(currentString);
				if(numberOfNewLines <= 25) break;
			}
		}
		
		return (index + (itraverse*multiCounter));
	}
	
	public boolean handleEvent(Event event) {
		if( event.id == Event.WINDOW_DESTROY ) this.dispose();
		return super.handleEvent(event);
	} // End handleEvent
	/**
	 * Writing happens only when WriteFile yields an output stream. IOException shows an error; any
	 * other exception is reported as a FileDialog that cannot be created.
	 */
	public void saveToFile() {
		try {
			WriteFile		wfile	= new WriteFile(this, fileName);
			if( wfile.getFileOutputStream() != null ) {
				wfile.write(textArea.getText());
				wfile.close();
				return;
			}
		} catch(Exception x) {
			if (x instanceof IOException) {
            	Inform.error("Error opening file: \n\n"+x.getMessage());
	    } else {
		Inform.warning("Failed to create a FileDialog object.\n\n"+
			       "Most probably it is not implemented in your "+
			       "Java environment (in your browser).\n\n"+
			       "This means that it will not be possible to save files.");
	    }
		}
	} // End saveToFile
	
	public void select(int start, int end) {
		// The caret target is computed from the match start before the selection is changed.
		int index2 = this.getCaretPosition(start, true);
		this.textArea.requestFocus();
		this.textArea.setSelectionStart(start);
		this.textArea.setSelectionEnd(end);
		this.textArea.requestFocus();
		this.textArea.setVisible(true);
		this.textArea.setSelectionVisible(true);
		this.textArea.setCaretPosition(index2);
		// The range is selected again after the caret was moved to index2, so the match ends up
		// highlighted.
		this.textArea.select(start, end);

		
	}
	
	public void show() {
		super.show();	
		// show must run before select so the highlighted range is applied to a visible text area.
		if( start > 0 ) {
			this.getCaretPosition(start, true);
			this.select(start, end);
		} // End
	} // End show
}
