package guiElements;

import ida.interfaces.ButtonAble;
import ida.interfaces.JarLoader;
import ida.interfaces.LabelAble;
import ida.interfaces.MenuAble;
import ida.interfaces.MenuBarAble;
import ida.interfaces.MenuItemAble;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.MenuBar;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observer;
import java.util.Vector;

import model.help.HelpContent;
import model.server.ServerRequest;

import util.Config;
import util.StaticTools;

/**
 * Help frame whose text is loaded on a background thread. Below Java 1.2 the text goes into a
 * TextAreaWithColor as plain text. Otherwise it goes into an EditorPane, created by reflection,
 * which renders HTML.
 */
public class HelpWindow extends CloseAbleFrame implements Runnable, ActionListener
{
	/**
	 * Shown whenever a section is requested before the content has arrived. It is wrapped at 75
	 * columns for the plain text area.
	 */
	static final String fetchingMessage = StaticTools.split("The help is being fetched at the moment, normally it should be a\n" + "matter of seconds. In a moment, close this window and try to get\n" + "the help again.", 75);

	/**
	 * htmlToText removes these tags by exact match. Uppercase tags or tags with attributes stay in
	 * the text. Comment markers are removed but the text between them is kept.
	 */
	static final String [] htmlTags = {
		"<!--" ,
		"-->"  ,
		"<br>" ,
		"</br>",
		"<b>"  ,
		"</b>" ,
		"<i>"  ,
		"</i>" ,
		"<u>"  ,
		"</u>" ,
	};

	// Some internal used string constants.
	public final static String TEXT_SYNTAX   = "On Text Entry Syntax";
	public final static String NUMBER_SYNTAX = "On Number Syntax";
	public final static String CHOICE_SYNTAX = "On Choice Syntax";
	
	// A Menu for main HELP bar.
	protected MenuAble topicMenu;
	protected Color color;

	// Main text area (used for old JVMs).
	protected TextAreaWithColor textArea;
	protected ButtonAble dismissButton;
	
	protected HelpContent content;

	// Classes using database may set in the static fields below the minimal
	// and maximal values they accept for chapters. Hash table keys are 
	// "chapter" strings, ex.: "Time Format", for which one can set separate
	// labels, ex.: "Out Time Format". If no labels are set, chapter labels
	// are used in their place.
	protected static Hashtable minMaxHash = new Hashtable();
	protected static Hashtable keyLabels  = new Hashtable();

	protected JarLoader jarLoader;
	protected Thread mainThread;
	protected Observer observer;

	protected float JVMVersion = 1.2F;

	protected Class     editorClass;
	protected Container jEditorPane;

	protected boolean showHelp = true;
	protected Container textWrapper;

	/**
	 * Class objects cached on first use through classForName. They are static, so all windows
	 * share them.
	 */
	static Class jarLoaderClass;
	static Class componentClass;
	static Class objectClass;
	static Class stringClass;

	public HelpWindow ( JarLoader jarLoader, String title, String helpURL, Color color, boolean startLoadThread)
	{   this ( jarLoader, title, helpURL, color, startLoadThread, null);
	}

	public HelpWindow ( JarLoader jarLoader,
	                    String    title,
	                    String    helpURL,
	                    Color     color,    // background color used in HELP window
	                    boolean   startLoadThread,
	                    Observer  observer)
	{
		// Window title.
		super       ( title);
		setBackground (ComponentFactory.DEFAULT_BACK_COLOR);
		this.observer = observer;

		this.jarLoader = jarLoader;
		this.color = color;
		
		// Estimate the window size from the fixed font.
		FontMetrics fontMetrics = getFontMetrics ( FontSet.FIXED);

		// The size estimate is 100 fixed-font characters by 40 lines, capped at the screen size
		// minus 50 pixels. With a 7-pixel "X" and a 15-pixel line that gives 700x600, unless the
		// screen is smaller than 750x650.
		int maxWidthBase  = fontMetrics.stringWidth ( "X") * 100;
		int maxHeightBase = fontMetrics.getHeight   ()     *  40;

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

		int maxWidth  = Math.min ( maxWidthBase + 0, screenSize.width  - 50);
		int maxHeight = Math.min ( maxHeightBase,    screenSize.height - 50);

		JVMVersion = Config.javaVersionAsFloat();

		/*
		Main help form:
		-----------------------------------------
		 Menu bar
		 Label
		-----------------------------------------
		|                                       |
		|              help text                |
		|                                       |
		-----------------------------------------
		               Dismiss
		-----------------------------------------
		*/
		LabelAble label = ComponentFactory.createLabel (

			Config.satelliteName() + " " + Config.archiveName() + " Applet Help",
			ComponentFactory.CENTER
		);

		Container topPanel = LPanel.createPanel();
		topPanel.setLayout(new StackLayout(1));

		// Create main menu bar of HELP form.
		MenuItemAble closeItem = ComponentFactory.createMenuItem("Close");
		closeItem.addActionListener(this);
		MenuAble fileMenu = ComponentFactory.createMenu("File");
		fileMenu.add(closeItem);

		// Build Help content menu.
		topicMenu = ComponentFactory.createMenu("Topics");

		MenuBarAble mBar = ComponentFactory.createMenuBar();
		mBar.add(fileMenu);
		mBar.add(topicMenu);

		// The cast relies on ComponentFactory returning a Component on 1.3 and later, and an AWT
		// MenuBar on older JVMs.
		if (Config.javaVersionAsFloat() >= 1.3F)
		{
			topPanel.add("Fill", (Component)mBar);
		}
		else
		{
			setMenuBar((MenuBar)mBar);
		}

		// This is a label (nicer than very long title on the title bar above).
		topPanel.add((Component)label);

		// Create text display area.
                textWrapper = LPanel.createPanel();
                textWrapper.setLayout(new BorderLayout());
		if (JVMVersion < 1.2F)
		{   textArea = new TextAreaWithColor ( "", 30, 85);
			textArea.setFont (FontSet.FIXED);
			textArea.setBackColor ( color);
			textArea.setEditable  ( false);
			textWrapper.add ( "Center", (Component)textArea);
		}
		else
		{
		   	// Swing is only reached through reflection, so this class still loads where
		   	// javax.swing is absent. If creation fails, the trace is printed and later display
		   	// calls only print a stack trace.
		   	try {
			   	editorClass = Class.forName("guiElements.EditorPane");
			   	jEditorPane = (Container)editorClass.getConstructor(new Class[]{jarLoaderClass != null ? jarLoaderClass : (jarLoaderClass =     classForName("ida.interfaces.JarLoader"))}).newInstance(new Object [] { this.jarLoader});
			   	Class jScrollPaneClass = Class.forName("javax.swing.JScrollPane");
			   	Container scrollPane = (Container)jScrollPaneClass.getConstructor(new Class [] {componentClass != null ? componentClass : (componentClass     =    classForName("java.awt.Component"))}).newInstance(new Object [] {jEditorPane});
			   	textWrapper.add("Center", (Component)scrollPane);
		   	}
		   	catch (Exception exc) {
		        exc.printStackTrace();
		   	}

		}

		dismissButton = ComponentFactory.createButton ("Dismiss", 60, this );

		// This is the "Dismiss" button.
		add("South", (Component)dismissButton);

		Container bottomPanel = LPanel.createPanel();
		bottomPanel.add((Component)dismissButton);
		
		add ( "North",  topPanel);
		add ( "Center", textWrapper);
		add ( "South",  bottomPanel);

		// Older JVMs keep the packed preferred size; newer ones take the font-based estimate.
		pack ();
		if      ( JVMVersion < 1.2F)  resize ( preferredSize());
		else   resize ( maxWidth, maxHeight);
		// Start a thread to load the help content from the server.
		if ( startLoadThread)
		{	mainThread = new Thread(this);
			mainThread.start();
		}
	}

	public HelpWindow ( String title, String helpURL, Color color, boolean startLoadThread )
	{   this ( null, title, helpURL, color, startLoadThread);
	}

	// This method looks for events from the menu bar and dismiss button.
	public boolean action ( Event evt, Object whatAction )
	{
		// Process EVENTS
		// If <Dismiss> button is pressed then hide the window.
		if (evt.target.equals(dismissButton))
		{	setVisible (false);
			return true;
		}

		if (evt.target instanceof MenuItemAble)
		{
			// "Close" hides the window, any other item is a help topic.
			if (((MenuItemAble)evt.target).getLabel() == "Close")
			{	setVisible(false);
				return true;
			}
			// Any menu item other than Close is treated as a topic, and its label is the content
			// key.
			displaySection(((MenuItemAble)evt.target).getLabel());
		}
		return false;
	}

	public void actionPerformed(ActionEvent e)
	{
		// Adapts the listener model to the old event model by wrapping the source in an Event with
		// id 0, so action() handles both paths.
		action(new Event(e.getSource(), 0,null),null);
	}

	public void addObserver(Observer obs)
	{
		observer = obs;
	}
	
	/**
	 * Turns the checked ClassNotFoundException into an Error so it can be used inline in the
	 * cached-class expressions.
	 */
	static Class classForName(String className) {
	  try {
	     return Class.forName(className);
	  }
	  catch (ClassNotFoundException e) {
	     throw new NoClassDefFoundError(e.getMessage());
	  }
	}

	public void clean()
	{
		if (textArea != null)
			textArea.setText("");
	}

	// Method to display notice (help text) in the
	// help window.
	public void displayNotice (String notice)
	{   displayNotice(notice, false);
	}

	/**
	 * On Java 2 a preformatted notice is wrapped in PRE. On older JVMs it is stripped of HTML
	 * instead. A notice that is not preformatted passes through unchanged.
	 */
	public void displayNotice (String notice, boolean preformatted)
	{
   		String notice1  = notice;
		if (Config.isJava2() && preformatted)
	    	notice1  = "<PRE>" + notice1 + "</PRE>";
		else if (preformatted)
			notice1 = htmlToText(notice1);
        	// Each fallback retries with other charset names, and the last one uses the platform
        	// default. If even that fails, the text is shown unconverted.
        	String displayString = "";

		// Reinterpret the ISO-8859-1 bytes as UTF-8.
		try
		{   displayString = new String (notice1.getBytes("iso-8859-1"), "UTF-8");
    	}
    		catch (Exception exc1)
    		{	try
			{  displayString = new String (notice1.getBytes("ISO8859_1"), "UTF8");
    			}
			catch (Exception exc2)
			{   try {
		    		displayString = new String (notice1.getBytes(), "UTF8");
	        	}
	        	catch (Exception exc3) {
		    		displayString = notice1;
				exc3.printStackTrace();
			}
	
    		}
    		}
                
		// Wraps at 75 columns and moves the caret to the start so the view opens at the top.
		if (JVMVersion < 1.2F)
		{
                    textArea.setText(StaticTools.split(displayString, 75));
			textArea.select(0, 0);
		}
		else
		{
			try
			{	editorClass.getMethod("setText", new Class [] {stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))}).invoke(jEditorPane, new Object [] {displayString});
			}
			catch (Exception exc)
			{	exc.printStackTrace();
			}
		}
	}

	public void displayPrintWarning()
	{	clean();
		displayNotice(
			"Warning:\n\n" +
			"In the print dialog don't change the settings for the paper size\n" + 
			"and orientation as there is a problem in Java 1.1, normally the\n" +
			"postcard image will be OK after you print it even if your\n" +
			"paper is not of type \"Legal\".\n\n" +
			"If this doesn't work you can try printing it to a file instead of\n" +
			"the printer or save the image to a file and print it from an external\n" +
			"program.");
	}

	// This function displays help message from the section specified by 
	// topic parameter. If help doesn't contain such a section, then an
	// appropriate information is created.
	public void displaySection(String topic)
	{	displaySection(
			topic,
			topic,
			(keyLabels.get(topic) != null ? keyLabels.get(topic).toString() : topic)
		);
	}

	/**
	 * On Java 2 with no content yet, a message dialog is shown with jarLoader as its parent.
	 * showHelp is then cleared so show() keeps the window hidden until a later call finds the
	 * content.
	 */
	public void displaySection(String section, String topic, String fieldLabel)
	{
		if (JVMVersion < 1.2F)
		{	clean();
			if (content == null)
			{	// Content still not loaded, notify the user about that.
				displayNotice(fetchingMessage);
			}
			else
			{   displayNotice(generateHelpText(section, topic, fieldLabel));
			}
		}
		else
		{	if (content == null)
			{	// Content still not loaded, notify the user about that
				// and keep the window hidden.
				try
				{	Class swingOptionPane = Class.forName("javax.swing.JOptionPane"); 
					swingOptionPane.getMethod(
						"showMessageDialog",
						new Class [] {
							componentClass != null ? componentClass    : (componentClass    = classForName("java.awt.Component")),
							objectClass    != null ? objectClass  	   : (objectClass   	= classForName("java.lang.Object"))
						}).invoke(
							null,
							new Object [] {
								jarLoader,
								fetchingMessage
							}
						);
					showHelp = false;
				}
				catch (Exception exc)
				{	exc.printStackTrace();
				}
			}
			else
			{	showHelp = true;
				displayNotice(generateHelpText(section, topic, fieldLabel));
			}
		}
	}

	/**
	 * Builds the topic entry followed by the chapter entry from minMaxHash. It returns an empty
	 * string when content is null and the section has no minMaxHash entry.
	 */
	public String generateHelpText(String section, String topic, String fieldLabel)
	{
		StringBuffer helpMess = new StringBuffer();
		Vector tmpVec;

		// Place content of help for the given topic.
		if (content != null)
		{	if (content.containsKey(topic))
			{	if (JVMVersion < 1.2F)
				{	helpMess.append(fieldLabel);
					helpMess.append("\n\n" + htmlToText((String)content.get(topic)));
				}
				else
				{	helpMess.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-1\">");
					helpMess.append("<b><u>" + fieldLabel + "<u></b>");
					helpMess.append("<br><PRE>" + (String)content.get(topic) + "</PRE>");
				}
			}
			else
			{	if (JVMVersion < 1.2F)
				{	helpMess.append("No specific help for this item (" + htmlToText(fieldLabel) +  ") set-up.");
				}
				else
				{	helpMess.append("No specific help for this item (" + "<b><u>" + fieldLabel + "<u></b>" +  ") set-up.<br><br>");
				}
			}
		}

		// Add content of chapter, ex.: "Time Format" to the message
		// help.
		if ((tmpVec = (Vector)minMaxHash.get(section)) != null)
		{
			if (JVMVersion > 1.2F)
			{	helpMess.append("<b><u>" + (String)tmpVec.elementAt(0) + "<u></b>");
				helpMess.append("<PRE>");
			}
			// Vector layout: element 0 is the chapter key in content, elements 1 and 2 are the min
			// and max. For example, ["Time Format", 0, 59] adds "Accepted values are in the range
			// 0 to 59". Every "minValue" and "maxValue" in the chapter text is then replaced.
			if (tmpVec.size() == 3 && content != null)
			{	helpMess.append("\n" + "Accepted values are in the range ");
				helpMess.append(tmpVec.elementAt(1).toString());
				helpMess.append(" to ");
				helpMess.append(tmpVec.elementAt(2).toString());

				// Fill the minValue and maxValue placeholders of the chapter text.
				String textMess = (String)content.get((String)tmpVec.elementAt(0));
				
				textMess = replace(replace(textMess, "minValue", tmpVec.elementAt(1).toString ()), "maxValue", tmpVec.elementAt(2).toString ());

				if (JVMVersion < 1.2F)
					textMess = htmlToText(textMess);

				helpMess.append("\n" + textMess + "\n");
			}
			else if (content != null)
			{	String textMess = (String)content.get((String)tmpVec.elementAt(0));
				
				if (JVMVersion < 1.2F)
					textMess = htmlToText(textMess);

				helpMess.append("\n" + textMess + "\n");
			}
			if (JVMVersion > 1.2F)
				helpMess.append("</PRE>");
		}
		return helpMess.toString();
	}

	public Vector getMajorEntries()
	{
		return content.getMajorEntries();
	}

	/**
	 * Closing the window only hides it, so the loaded content and the Topics menu survive for the
	 * next show.
	 */
	public boolean handleEvent(Event event)
	{
		if (event.id == Event.WINDOW_DESTROY)
			hide();
		return super.handleEvent(event);
	}

	// Supports conversion from html formatted strings to
	// those that don't render html tags.
	public String htmlToText(String htmlString)
	{
		String tmpStrg  = StaticTools.replaceAll ( htmlString, "&gt;", ">");
		       tmpStrg  = StaticTools.replaceAll ( tmpStrg, "&lt;", "<");

		// Get rid of html tokens.
		for (int i = 0; i < htmlTags.length; i++)
		{   tmpStrg  = StaticTools.replaceAll(tmpStrg, htmlTags[i], "");
		}

		// Links are expected in the form <a href="URL">text</a>. The offset 9 skips `<a href="`
		// and Index3 - 1 drops the closing quote. So <a href="x.html">Doc</a> gives Strg1 "x.html"
		// and Strg2 "Doc".
		int Index1 = tmpStrg.indexOf ("<a", 0);
		int Index2 = tmpStrg.indexOf ("</a>", 0);
		int Index3 = tmpStrg.indexOf (">", Index1);
		// Convert from links to displayable text.
		if (Index1 != -1 && Index2 != -1)
		{
			while (Index1 != -1 && Index2 != -1)
			{
				String Strg1 = tmpStrg.substring(Index1 + 9, Index3 - 1);
				String Strg2 = tmpStrg.substring(Index3 + 1, Index2);

				tmpStrg = StaticTools.replace(tmpStrg,"<a href=\"" + Strg1 + "\">", Strg2 + " ");
				tmpStrg = StaticTools.replace(tmpStrg, Strg2 + "</a>", Strg1.equals(Strg2) ? "" : Strg1);
				// Continue conversion from links to displayable text.
				Index1 = tmpStrg.indexOf ("<a", Index1 + 1);
				// The search restarts at 0 because each pass has already replaced the previous
				// </a>.
				Index2 = tmpStrg.indexOf ("</a>", 0);
				Index3 = tmpStrg.indexOf (">", Index1);
			}
		}
		return tmpStrg;
	} // of htmlToText method

	// This is not as nice as STRINGTOOL method having the same name
        // but will do for now.

    	protected String replace (String original, String srcStrg, String replStrg)
    	{
		// srcStrg must be non-empty, and replStrg must not contain it, because every search
		// restarts at the beginning of the string.
		int srcStrgLen = srcStrg.length();
		int splitPos;
     
		while ((splitPos = original.indexOf(srcStrg)) != -1)
		{   original = original.substring(0, splitPos) + replStrg + original.substring(splitPos + srcStrgLen);
		}
		return original;
	}

	/**
	 * Loads the second jar, then the help content, then merges the extra entries when the
	 * satellite acronym is IDA, and finally fills the Topics menu.
	 */
	public void run()
	{	try
		{	// Load the second jar if a loader is set.
			if (jarLoader != null)
			{	jarLoader.loadSecondJar();
			}

			synchronized(this)
			{
				ServerRequest test = new ServerRequest();

 		    	content = test.readHelpContent();
		        // Retrieve the online documentation from the HPDP server
			// and add it to the IDA help.
			if (Config.satelliteAcronym().equals("IDA")) {
			  test = new ServerRequest();
			  // The first element of the reply is a Hashtable of keys to HTML. Each entry,
			  // prefixed with a newline, overwrites any content entry with the same key.
			  Hashtable hpdpHelp 	  = (Hashtable)test.retrieveHPDPHelp().firstElement();
			  String htmlOutput       = null; 
			  Object oKey;
			  Enumeration enumeration = hpdpHelp.keys();
			  while (enumeration.hasMoreElements()) {
			    oKey = enumeration.nextElement();
			    String content_key = (String)oKey;
			    htmlOutput = (String)hpdpHelp.get(content_key);
			    htmlOutput = "\n" + htmlOutput;
			    content.put(content_key,htmlOutput);
			  }
			} // END OF HPDP ADDITION

		      // Extract all Major keys from content.

			  Vector entries = content.getMajorEntries();

	    	  // Now place entries in destination Menu.
		      for (Enumeration entryEnum = entries.elements();
		    		entryEnum.hasMoreElements(); )
		      {
			    MenuItemAble tmpItem = (MenuItemAble)ComponentFactory.createMenuItem((String)entryEnum.nextElement());
			    tmpItem.addActionListener(this);
			    topicMenu.add(tmpItem);
		      } // of for entryEnum < entries
 		    } // of synchronized area.
 		}
 		catch (Exception ioError) {
	      ioError.printStackTrace();
 		}
 		// Notify the world that help is available.
 		if (observer != null)
    	  observer.update (null, this);
	}

	/**
	 * Case-insensitive substring search over all entries. Values and keys are walked in step, so
	 * this depends on both enumerations of content using the same order.
	 */
	public Vector searchStringInHelp(String strngPatt)
	{	Vector patternV = new Vector();
		// Search ALL help to find the string specified
		// in formal attribute.
		Enumeration entries = content.elements();
		Enumeration keys    = content.keys();

		while (entries.hasMoreElements())
			if (entries.nextElement().toString().toLowerCase().indexOf(strngPatt.toLowerCase()) != -1)
				patternV.addElement(keys.nextElement());
			else
				keys.nextElement();

		return patternV;
	}

	/**
	 * The tables are static and shared by every window. A later call for the same chapter replaces
	 * both the vector and the label. The label is what displaySection(topic) shows as the heading.
	 */
	public static void setMinMax(String chapter, String label, Vector v)
	{
		// Store vector containing min and maxFlag value for the specific
		// topic, ex.: "Time Format" and store it in the hash table.
		// If topic already exists remove it and place new data instead.
    	if (minMaxHash.get(chapter) == null)
      	// Element not in the hash place it there.
      		minMaxHash.put(chapter, v);
    		// Otherwise remove it and place new one instead.
    	else {
		minMaxHash.remove(chapter);
		minMaxHash.put(chapter, v);
	}
    	if (keyLabels.get(chapter) == null)
      		keyLabels.put (chapter, label);
    	else
    	{	keyLabels.remove (chapter);
      		keyLabels.put (chapter, label);
    	}
	}

	public static void setMinMax(String topic, Vector info)
	{	setMinMax(topic, topic, info);
	}

	/**
	 * On Java 2 the frame is first restored from the iconified state. On 1.2 and later the window
	 * stays hidden while showHelp is false.
	 */
	public void show()
	{	if (Config.isJava2())
		{	setState(Frame.NORMAL);
		}
		if (JVMVersion < 1.2F)
			super.show();
		else if (showHelp)
			super.show();
	}
}
