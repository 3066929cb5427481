/*
 * Shows a text read-only in a frame with find, save and an optional line-help area. When the Java
 * version is 1.2 or later it uses a Swing JTextArea inside a JScrollPane; otherwise it uses a text
 * area from ComponentFactory. Every Swing call goes through reflection in invokeJTextArea, and
 * each method checks whether swingTextArea is non-null to choose the Swing or the fallback path.
 * The fallback textArea always receives the text, so searching and saving read from it, while
 * selections are applied to whichever component is displayed. With the help panel on, a mouse
 * release in the text makes displayHelpContents select the clicked line and look up help for it
 * through the server's resolver for helpField.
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
import ida.interfaces.TextFieldAble;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;

import model.fields.CMDBInfoContainer;
import model.server.ServerRequest;
import model.vector.OrderedHashtable;

import util.Config;
import util.Inform;
import util.StaticTools;
import util.WriteFile;

public class FileWindow extends CloseAbleFrame
	implements ActionListener {
	static boolean			pendingFlag	= false;
	TextAreaAble 			textArea;
	TextAreaAble 			helpTextArea;
    /**
     * Holds the reflected Swing text area; non-null means Swing is in use and the fallback
     * textArea is not added to the frame.
     */
    Container 				swingTextArea;
	String					fileName;
	protected Container	findPanel;
	protected Container	buttonPanel;
	protected Container	wrapperPanel;
	protected Container 	textAreasPanel;
	protected ButtonAble 	saveButton;
	protected ButtonAble 	dismissButton;
	protected ButtonAble 	findNextButton;
	protected ButtonAble 	findPrevButton;
	protected LLabel		findLabel;
	protected TextFieldAble findText;
	protected Container	mainPanel;
	protected int			start;
	protected int			end;
	/**
	 * When true, a help text area is placed below the main text and mouse releases trigger help
	 * lookups.
	 */
	protected boolean		displayHelpPanel;
	/**
	 * Resolver key used by displayHelpContents to pick the help table from the server's info
	 * container.
	 */
	protected String		helpField;
	protected	String 			toolTipText = null;
	protected	boolean		showToolTip				= false;
    protected	boolean		toolTipIsShowing 	= false;
	protected Color			bgColor	= 	new Color(255, 255, 185);
	protected Color			fgColor	= 	Color.blue;
	/**
	 * Used by the help area only; the constructor's local font of the same name shadows it for the
	 * main text.
	 */
	protected Font			font 	=	new Font("SansSerif", Font.PLAIN, 13);
	/**
	 * Replaced on every help lookup, and shared by all windows because it is static.
	 */
	protected static CMDBInfoContainer	dbInfo = null;
	protected static transient ServerRequest	javaServer	= new ServerRequest();
	/**
	 * Class objects cached on first use so later reflective calls skip repeated lookups.
	 */
	static Class			stringClass;
	static Class			fontClass;
	static Class			colorClass;
	static Class			componentClass;

	
	public FileWindow(String fileName, String title, String text, int start, int end,
		boolean displayHelpPanel, String helpField ) {
		super(title);
		this.fileName	= fileName;
		this.start		= start;
		this.end		= end;
		this.displayHelpPanel 	= displayHelpPanel;
		this.helpField 			= helpField;
		this.move(20,20);
        Font			font		= FontSet.FIXED;
        FontMetrics		fontMetrics	= getFontMetrics(font);
        int				baseWidth	= fontMetrics.stringWidth("X")*80;
        int				extraWidth	= 200;
        int				baseHeight	= fontMetrics.getHeight()*40;
        int				extraHeight	= 100;
        int				width		= baseWidth+extraWidth;
        int				height		= baseHeight+extraHeight;
        Toolkit			kit			= Toolkit.getDefaultToolkit();
        Dimension		screen		= kit.getScreenSize();

        // Size is 80 fixed-font characters by 40 lines plus margins, capped 50 pixels under the
        // screen size.
        this.resize(Math.min(width, screen.width-50), Math.min(height, screen.height-50));

		this.setLayout(new BorderLayout());
		this.setBackground(ComponentFactory.DEFAULT_BACK_COLOR);

		textArea= ComponentFactory.createTextArea("", 0, 0);
		textArea.setCursor(this.getCursor());
		textArea.setFont(font);
		textArea.setEditable(false);
		textArea.setBackColor(ColorSet.helpColor);
		// The fallback area gets the text even on the Swing path, because find and save read
		// textArea.getText().
		textArea.setText(text);
		textAreasPanel= LPanel.createPanel();
		textAreasPanel.setLayout(new BorderLayout());

		// First check if swing is available
		if(!( Config.javaVersionAsFloat() < 1.2F) ) {
			try {
				// Any failure in this block, including NoClassDefFoundError from classForName, is
				// caught as Throwable and printed.
				swingTextArea = (Container) Class.forName("javax.swing.JTextArea").newInstance();
				invokeJTextArea("setText", new Class[] {stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))}, new Object[] {text});
	            invokeJTextArea("setFont", new Class[] {fontClass != null ? fontClass : (fontClass = classForName("java.awt.Font"))}, new Object[] {font});
	        	invokeJTextArea("setEditable", new Class[] {Boolean.TYPE}, new Object[] {new Boolean(false)});
	        	invokeJTextArea("setBackground", new Class[] {colorClass != null ? colorClass : (colorClass =  classForName("java.awt.Color"))}, new Object[] {ColorSet.helpColor});
	        	Container scrollpane = (Container) Class.forName("javax.swing.JScrollPane").getConstructor(new Class[] {componentClass != null ? componentClass : (componentClass = classForName("java.awt.Component"))}).newInstance(new Object[]{swingTextArea});
	        	scrollpane.setBackground(ColorSet.helpColor);
				mainPanel = LPanel.createPanel(new BorderLayout());
				// On the Swing path the help panel is built here, after swingTextArea is set, so
				// initHelpPanel attaches its listener to the Swing area.
				if( displayHelpPanel ) {
					this.initHelpPanel();
					textAreasPanel.add("South", (Component) helpTextArea  );
				}
				textAreasPanel.add( "Center", scrollpane );
				mainPanel.add("Center", textAreasPanel);
				this.add("Center", mainPanel);
			}
			catch(Throwable e) {
				e.printStackTrace();
				System.out.println("Didn't find JTextArea");
			}
		}
		buttonPanel= LPanel.createPanel();
		findPanel= LPanel.createPanel();
		saveButton= ComponentFactory.createButton("Save", 50, this );
		dismissButton= ComponentFactory.createButton("Dismiss", 50, this );
		findNextButton= ComponentFactory.createButton("Find Next", 100, this );
		findPrevButton= ComponentFactory.createButton("Find Previous", 100, this );
		findLabel= new LLabel("String Not Found");
		findLabel.setBackground(ComponentFactory.DEFAULT_BACK_COLOR);
		findLabel.setFont(FontSet.SEMIPROMINENT);
		findText= ComponentFactory.createTextField(30);
		Container		auxFindPanel= LPanel.createPanel();
		auxFindPanel.setLayout(new StackLayout(1, 0 ));
		auxFindPanel.add((Component)findNextButton);
		auxFindPanel.add((Component)findPrevButton);
		findPanel.add(auxFindPanel);
		findPanel.add((Component)findText);
		findPanel.add(findLabel);
		findLabel.setText("");
		buttonPanel.add((Component)saveButton);
		buttonPanel.add((Component)dismissButton);

		wrapperPanel= LPanel.createPanel();
		wrapperPanel.setLayout(new StackLayout(1, 0));
		wrapperPanel.add(findPanel);
		wrapperPanel.add(buttonPanel);

		// The fallback layout is built only when no Swing area was created.
		if (swingTextArea == null) {
			if( displayHelpPanel ) {
				this.initHelpPanel();
				textAreasPanel.add("South", (Component) helpTextArea  );
			}
			textAreasPanel.add( "Center", (Component) textArea );
			this.add("Center", textAreasPanel);
		}

		this.add("South", wrapperPanel);
		this.validate();
	}
	public boolean action(Event event, Object obj) {
		if( event.target.equals(dismissButton) ) {
			this.dispose();
			return true;	}

		// Save errors raised by saveToFile are reported here: IOException as an error dialog,
		// anything else as a FileDialog warning.
		if(saveButton!= null &&  event.target.equals(saveButton) ) {
			try {
				saveToFile();
			}
			catch (Exception x) {
				if (x instanceof IOException) {
				    Inform.error("Error opening file: \n\n"+x.getMessage());
				} else {
				    Inform.warning("Failed to create a FileDialog object.\n\n"+
						   "Most probably it is not implemented in your "+
						   "Java environment (in your browser).\n\n"+
						   "This means that it will not be possible to save files.");
				}
			}
			return true; }

		else if( event.target.equals(findNextButton)&& (this.findText.getText().trim().length()>0) ) {
			String  searched = this.findText.getText().trim();
			int index1 = this.textArea.getSelectionStart();
			if (swingTextArea != null) {
    				// Under Swing the caret selection lives in the JTextArea, so its selection
    				// start replaces the fallback one; both areas hold the same text.
    				index1 =  ((Integer)this.invokeJTextArea("getSelectionStart", null, null)).intValue();
			}
			// Starting one past the selection start skips the current match; a miss collapses the
			// selection to offset 1 and shows the label.
			int index = (this.textArea.getText().indexOf(searched, index1+1));
			if (index>=0){
				this.select(index, index+searched.length());
				this.findLabel.setText("");
			}
			else {
				this.select(1, 1);
				this.findLabel.setText("String Not Found");
			}
		}
		else if( event.target.equals(findPrevButton) && (this.findText.getText().trim().length()>0) ) {
			String searched = this.findText.getText().trim();
			int index1 = this.textArea.getSelectionStart ();
			if (swingTextArea != null) {
  				index1 = ((Integer)this.invokeJTextArea("getSelectionStart", null, null)).intValue();
   			}
			// Searching backward from one before the selection start skips the current match; at
			// selection start 0 nothing is found.
			int index = (this.textArea.getText().lastIndexOf(searched, index1-1 ));
			if (index>=0) {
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
	 * Rewraps the click as an id-0 Event whose target is the source button, so action can compare
	 * it with its buttons.
	 */
	public void actionPerformed(ActionEvent event) {
		this.action(new Event(event.getSource(), 0, null), null);
	} // End actionPerformed
	/**
	 * Converts ClassNotFoundException into NoClassDefFoundError, which the constructor's Throwable
	 * catch turns into the fallback path.
	 */
	static Class classForName(String cl) {
		try {
            		return Class.forName(cl);
		}
		catch (ClassNotFoundException ex) {
            		throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	public int countNewLines(String aString){
		int 	counter =	0;

		for(int i=0; i<aString.length(); ++i) {
			if(aString.charAt(i)== '\n')
				++counter;
		}
		return counter;
	}

	/**
	 * The hint text stays until the first click; the listener goes on whichever text component is
	 * displayed.
	 */
	private void initHelpPanel() {
		this.helpTextArea= ComponentFactory.createTextArea("", 6, 0);
		helpTextArea.setFont(this.font);
		helpTextArea.setEditable(false);
		helpTextArea.setBackColor(ColorSet.toolTipColor);
		helpTextArea.setText("Click on one line on the text area above to display help if available");
		MouseAdapter ml = new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                displayHelpContents();
            }
		};
		if (swingTextArea != null) {
            swingTextArea.addMouseListener(ml);
       	} else {
			textArea.addMouseListener(ml);
		}
	}
	public void displayHelpContents() {
		int 			counter			= 0;
		int 			cp					= 0;
		String			text;
		OrderedHashtable	table	= new OrderedHashtable();

		if (swingTextArea != null) {
			text 	= (String) this.invokeJTextArea("getText", new Class[0], new Object[0]);
			cp		= ((Integer) this.invokeJTextArea("getCaretPosition", new Class[0], new Object[0])).intValue();
		} else {
			text		= this.textArea.getText();
			cp			= this.textArea.getCaretPosition();
		}
		// Line start is one past the last newline before the caret, or 0 with none. For text
		// "ab\ncd|ef" and caret 5 the newline is at 2, so the start is 3.
		int start	= text.substring(0,cp).lastIndexOf('\n', cp) + 1;
		start			= (start==-1)?0:start;
		// With no newline after the caret the line runs to the end; in the example end is -1 and
		// the line is "cd|ef".
		int	end		= text.indexOf('\n', cp);	
		String line 	= (end==-1)	? text.substring(start) 
										: text.substring(start, end);
		// The selection extends one past the trimmed line length, taking in the line's trailing
		// newline when present.
		this.select(start, start+line.trim().length()+1);
		try {
			// If reading the resolver fails, the empty table created above stays in use and the
			// lookup finds nothing.
			dbInfo = javaServer.readResolverHandler();
			table  = dbInfo.getResolver(helpField).getHashtable();	
		}
		catch ( IOException re ) {
			re.printStackTrace();
		}
		
		// Only the text after the last '|' is used as the key; in the example that is "ef".
		int index = line.lastIndexOf('|');
		
		if(index != -1) {
			line = line.substring(index+1);
		}
		
		String temp = line.trim();	
		// the toolTipText is obtained
		toolTipText = temp.length() > 2 ? table.getWithPartialKey( temp ).toString() : "";
		if (toolTipText == null || toolTipText.length() == 0) {
			// The retry removes the digits 0 to 9 where they stand next to a space, then looks up
			// again.
			for( int i = 0; i < 10; i++ ) {
				String		target	= ""+i;
				temp	= StaticTools.replaceAll(temp, " "+target, " ");
				temp	= StaticTools.replaceAll(temp, target+" ", " ");
			}			
			temp = temp.trim();	
			// Keys of two characters or fewer are not looked up and count as no help.
			toolTipText = temp.length() > 2 ? table.getWithPartialKey( temp ).toString() : "";			
		}
		helpTextArea.setText("");	
		if (toolTipText != null && toolTipText.length() > 0) {
			// Found help is wrapped at 80 characters before display.
			helpTextArea.setText(StaticTools.split(toolTipText, 80));
		} else {
			helpTextArea.setText("No Specific help found for that item");
		}
	}

	/**
	 * Widens a window from index in 500-character steps until it holds at least 10 newlines, then
	 * narrows by 100 while it holds more than 25. Example with a newline every 40 characters from
	 * 0: the windows 0..50 and 0..550 hold 1 and 13 newlines, and the method returns 1050.
	 */
	public int getCaretPosition(int index, boolean forward){
		int itraverse = forward ? 1 : -1;
		int multiCounter = 50; // start around 50 chars away from index
		String currentString = "";
		int numberOfNewLines = 0;

		while(true) {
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
			// The counter grows before the count is taken, so the returned offset lies one step
			// past the window measured.
			multiCounter = multiCounter+500;

			numberOfNewLines = countNewLines(currentString);

			// minimum 10 new lines shown
			if(numberOfNewLines >= 10) break;
		}
		// max 25 new lines shown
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
	 * Looks up a public JTextArea method by name and parameter types and calls it on
	 * swingTextArea. Null types mean a no-argument method, and any failure prints the trace and
	 * returns null.
	 */
	protected Object invokeJTextArea(String methodName, Class[] klasses, Object[] params) {
		try {
            		return ((Class.forName("javax.swing.JTextArea")).
                		getMethod(methodName, klasses).invoke(swingTextArea, params));
		} catch (Exception ex){
			ex.printStackTrace();
			return null;
		}
	}
	/**
	 * Exceptions propagate to action, which reports them; nothing is written unless WriteFile
	 * yields an output stream.
	 */
	public void saveToFile() throws IOException {
			WriteFile		wfile	= new WriteFile(this, fileName);
			if( wfile.getFileOutputStream() != null ) {
				wfile.write(textArea.getText());
				wfile.close();
			}
	} // End saveToFile

	public void select(int start, int end) {
		// Under Swing only the selection is set; the caret offset from getCaretPosition is used
		// only on the fallback path.
		if (swingTextArea != null) {
			this.invokeJTextArea("requestFocus", null, null);		
			this.invokeJTextArea("setSelectionStart", new Class[] {Integer.TYPE}, new Object[] {new Integer(start)});
	        this.invokeJTextArea("setSelectionEnd", new Class[] {Integer.TYPE}, new Object[] {new Integer(end)});
		}else {
			int index2 = this.getCaretPosition(start, true);	
			this.textArea.select(start, end);
			// On the fallback path the caret is placed after selecting, at an offset 10 to 25
			// lines past the match start.
			this.textArea.setCaretPosition(index2);
		} 					
	}

	public void show() {
		super.show();
		// Selection is applied after super.show so the text area is visible; a start of 0 or less
		// leaves nothing selected.
		if( start > 0 ) {
			this.getCaretPosition(start, true);
			this.select(start, end);
		} // End
	} // End show
}
