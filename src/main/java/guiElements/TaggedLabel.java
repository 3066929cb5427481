package guiElements;

import ida.interfaces.MenuItemAble;
import ida.interfaces.PopupMenuAble;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Vector;

import model.LabelExtendedData;

import netscape.security.PrivilegeManager;

import util.Config;

/**
 * This class is made to exhibit a text and its color through
 * a TextCanvas. In this component, a tooltip pane is displayed.
 * Through a popup menu a user can copy the text or request an explicative
 * panel. This is done through a HelpWindow.
 */

public class TaggedLabel extends AbstractComponentWithToolTip implements ActionListener {
    
    // values for justification
    public static final int LEFT   = 1;
    public static final int CENTER = 2;
    public static final int RIGHT  = 3;
    
    /**
     * the system clipboard for copying to.
     */
    
    static Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
    
    /**
     * to indicate whether drawing a border.
     */
    public static final boolean DEFAULT_WHETHER_BORDER = false;
    
    /**
     * default justification.
     * The default value is CENTER.
     *
     * @see #LEFT
     * @see #CENTER
     * @see #RIGHT
     */
    public static final int DEFAULT_JUSTIFICATION = CENTER;
    
    /**
     * reserved margin space. Units in pixels.
     */
    public static final int DEFAULT_MARGIN_WIDTH = 4;
    
    /**
     * the default background.
     */
    public static final Color DEFAULT_BACKGROUND = Color.white;
    
    /**
     * the default foreground.
     */
    public static final Color DEFAULT_FOREGROUND = Color.black;
    
    /**
     * the default font.
     */
    public static final Font DEFAULT_FONT	 = new Font
                                                (
          "Helvetica", Font.PLAIN, 12
        );

    protected boolean displayCanvasDetails = true;

    /**
     * if true then, when the last help provider that had the focus overlaps this label and lies in the same
     * container, its help topic is displayed instead of the help topic of this label
     */
    protected boolean useHelpInFocusOwner = false;

    /**
     * the window containing this label
     */
    protected Window windowContainer;
    
    /**
     * the extra data whose text is shown as tooltip.
     */
    
    protected LabelExtendedData labelExtendedData = null;
    
    /** 
     * Set when the "browser" system property names JMAppletViewer (Mac OS 9);
     * positions and text are then corrected by the values below.
     */
    protected static boolean isMacOs9 = false;
    protected static int macOsPosCorrection = 0;
    protected static String macOsExtraLine = "";
    static {
        // Pre-Java-2 runtimes request the property-read privilege before the browser property is
        // read.
        if (!Config.isJava2()) {
            PrivilegeManager.enablePrivilege("UniversalPropertyRead");
        }
        String name = System.getProperty("browser");
        if (name != null && name.indexOf("JMAppletViewer") != -1) {  
            isMacOs9 = true;  
            macOsPosCorrection = 10; 
            macOsExtraLine = "\n";
        }
    }
    
    private PopupMenuAble popupMenu;
    boolean isHelpIncludedInText = false;
    
    static final Color highlightColor = Color.yellow;
    
    // shared help window
    protected static HelpWindow helpFrame = null;

    // window and text area for additional details
    protected static Window detailsWindow = null;
    protected static TextArea detailsTextArea;
    
    // label text for help
    protected String text;

    /**
     * help key of the section displayed in the help window.
     */
    protected String helpKey;

    protected TaggedLabel$TextCanvas canvas;

    // number of characters in text
    
    protected int numChars;
    
    // maximum number of characters
    protected int maxNumChars;

    // justification
    
    protected int just;

/**
 * Constructs an instance of this class.
 * @param label	the text of the label.
 * @param num the width of the canvas: a number of characters if positive, pixels if negative, the text width if 0.
 * @param maxNum the maximum number of characters; if -1, the absolute value of num is used.
 * @param justDetails the justification of string in text. See LEFT, RIGHT, CENTER.
 * @param helpKey the help key.
 * @param text set a text to appear in help.
 * @param bground the background color.
 * @param fground the foreground color.
 * @param font the font used.
 * @param drawBorder if a border is drawn.
 * @param marginWidth the space reserved to margin. In pixel.
 * @see #LEFT
 * @see #CENTER
 * @see #RIGHT
 */

public TaggedLabel
    (
        String label, int num, int maxNum, int justDetails,
        String helpKey, String text,
        Color bground, Color fground,
        Font font, boolean drawBorder, int marginWidth
    )
    {
        super();
        // Enables mouse events so processMouseEvent runs without any registered listener.
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
            
         // number of characters of text.
        numChars = num;
         // -1 means: take the number of characters
        maxNumChars = (maxNum != -1 ? Math.abs(maxNum) : Math.abs(numChars));
         // justification of text
        just = justDetails;
         // this text canvas
        canvas = new TaggedLabel$TextCanvas(this, label, bground, fground, font, just, num, drawBorder, marginWidth);

         // the popup menu associated to this TaggedLabel
        popupMenu =   ComponentFactory.createPopupMenu();
        // actionPerformed matches items by these exact label literals, so both places must change
        // together.
        MenuItemAble mi1 = ComponentFactory.createMenuItem("Copy Text");
        MenuItemAble mi2 = ComponentFactory.createMenuItem("Display Help");
        mi1.addActionListener(this);
        mi2.addActionListener(this);
        popupMenu.add(mi1);
        popupMenu.add(mi2);

        // this canvas is directly put in this label
        setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
        add(canvas);
        this.text = text;
        this.helpKey = helpKey;
        repaint();
        // Before Java 1.3 the menu is attached to this component, which requires ComponentFactory
        // to return a java.awt.PopupMenu there.
        if (Config.javaVersionAsFloat() < 1.3f) add((PopupMenu) popupMenu);
    }

    public TaggedLabel
    (String label, int num, int justDetails, String helpKey, Color bground, int marginWidth) {
        this (label, num, justDetails, helpKey, bground, Color.black, null, marginWidth);
    }
            
    public TaggedLabel
    (
        String label, int num, int justDetails, String helpKey,
        Color bground, Color fground, Font font, int marginWidth
    )
    {
        // The border is on for this constructor and the shorter ones that chain to it.
        this
            (
                label, num, justDetails, helpKey, bground,
                fground, font, true, marginWidth
            ); 
    }

    public TaggedLabel
    (
        String label, int num, int justDetails,
        String helpKey, Color bground, Color fground, Font font,
        boolean drawBorder, int marginWidth
    )
    {
        // The help key is reused as the help text.
        this
            (
                label, num, justDetails,
            	helpKey, helpKey, bground, fground, font, drawBorder, marginWidth
            );
    }

    public TaggedLabel
    (
        String label, int num,
        int justDetails, String helpKey, String text, Color bground,
        Color fground, Font font, boolean drawBorder, int marginWidth
    )
    {
        this
            (
                label, num, -1, justDetails, helpKey, text,
                bground, fground, font, drawBorder, marginWidth
            );
    }
    
    /**
     * Constructs an instance of this class with a default help text.
     * @param label	the text of the label.
     * @param bground the background color.
     */
    
    public TaggedLabel(String label, Color bground)
    {
        this(label, "No explanatory text set.", bground);
    }
     
    /**
     * Constructs an instance of this class whose width is that of its text.
     * For any other details, see the other constructor.
     * @param label	the text of the label.
     * @param text set a text to appear in help.
     * @param bground the background color.
     */
    
    public TaggedLabel(String label, String text, Color bground)
    {
        // Width 0 follows the text. The second argument serves as both help key and help text. A
        // margin of -1 falls back to the default margin, and the chained constructor turns the
        // border on.
        this(label, 0, CENTER, text, bground, Color.black, null, -1);
    }
    
    // To specify background color of label's tooltip.
    
    static void applyToolTipBgColor(TaggedLabel labelP, Color colorP) {
            labelP.superSetToolTipCanvasBgColor(colorP); 
            return;
    }

    // To specify foreground color of label's tooltip.
    
    static void applyToolTipFgColor(TaggedLabel labelP, Color colorP) {
            labelP.superSetToolTipCanvasFgColor(colorP); 
            return;
    }
    
    // To specify font of label's tooltip.

    static void applyToolTipFont(TaggedLabel labelP, Font fontP) {
            labelP.superSetToolTipCanvasFont(fontP); 
            return;
    }
    
    // To specify text of label's tooltip.

    static void applyToolTipText(TaggedLabel labelP, String textP) {
            labelP.superSetToolTipText(textP); 
            return;
    }

    
    /**
     * This method manages the menu item clicking.
     * @param e the action occurred.
     * @see #displayHelpWindow
     * @see #canvas
     */
    
    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() instanceof MenuItemAble) {
            // Compared with == against the same literals used when the items were created.
            if (((MenuItemAble) e.getSource()).getLabel() == "Copy Text") {
                StringSelection contents = new StringSelection(canvas.getText().trim());
                clipboard.setContents(contents, null);
            }
            else if (((MenuItemAble) e.getSource()).getLabel() == "Display Help") {
                displayHelpWindow();
            }
        }
    }

    /**
     * helpFrame is shared by all labels and must have been set through setHelpWindow before any
     * help is shown.
     */
    public void displayHelpWindow()  {
        
        if (useHelpInFocusOwner) {
            // The enclosing window is looked up once and then cached.
            if (windowContainer == null) {    /* gets the window containing this label */
                Component c = getParent();
                while (c != null) {
                    if (c instanceof Window || c instanceof Dialog || c instanceof Window) {
                        windowContainer = (Window) c;
                        break;
                    }
                    c = c.getParent();
                }
            }
            
            /* gets the last help provider with focus */
            Component lastHelpProviderWithFocus = (Component) LastHelpProviderWithFocus.getLastHelpProviderWithFocus();
            
            /* if the last help provider with focus exists, is showing, overlaps this label and lies in the
             * same container, displays its help topic, else displays the help topic saved in this label */
            boolean overlappingHorizontally = false, overlappingVertically = false;
            Container labelContainer = null, lastHelpProviderContainer = null;
            // getLocationOnScreen requires a showing component, so the isShowing check must stay
            // ahead of these calls.
            if (lastHelpProviderWithFocus != null && lastHelpProviderWithFocus.isShowing()) {
                 // whether the horizontal center of the help provider with focus lies within the current label
                overlappingHorizontally =
                    ((getLocationOnScreen().x < lastHelpProviderWithFocus.getLocationOnScreen().x + lastHelpProviderWithFocus.size().width/2) &&
                     (lastHelpProviderWithFocus.getLocationOnScreen().x + lastHelpProviderWithFocus.size().width/2 < getLocationOnScreen().x + size().width));
                 // whether the vertical center of the help provider with focus lies within the current label
                overlappingVertically =
                    ((getLocationOnScreen().y < lastHelpProviderWithFocus.getLocationOnScreen().y + lastHelpProviderWithFocus.size().height/2) &&
                     (lastHelpProviderWithFocus.getLocationOnScreen().y + lastHelpProviderWithFocus.size().height/2 < getLocationOnScreen().y + size().height));
                 // gets containers of help provider and  current label
                for (Component c = lastHelpProviderWithFocus.getParent(); c != null; c = c.getParent()) {
                    // getParent already returns a Container, so the first non-null parent matches
                    // and both variables hold the immediate parent.
                    if (c instanceof Container) {
                        lastHelpProviderContainer = (Container) c;
                        break;
                    }
                }
                for (Component c = getParent(); c != null; c = c.getParent()) {
                    if (c instanceof Container) {
                        labelContainer = (Container) c;
                        break;
                    }
                }
            }
             // help provider and label either do not overlap or they are in different containers: display label help
            if ((!overlappingHorizontally || !overlappingVertically) || lastHelpProviderContainer != labelContainer) {
                helpFrame.displaySection(this.helpKey, this.text, this.text);
            }
             // help provider and label overlap in the same container: display the help of help provider with focus
            else {
                // The focus owner must implement HelpProvider for these casts.
                helpFrame.displaySection(((HelpProvider) lastHelpProviderWithFocus).getHelpKey(),
                        ((HelpProvider) lastHelpProviderWithFocus).getHelpKeyInHelpContents(),
                        ((HelpProvider) lastHelpProviderWithFocus).getHelpProviderLabel());
            }
        }
        else {
            // Shows the help text as a notice instead of looking up a section by key.
            if (isHelpIncludedInText) 
                helpFrame.displayNotice(this.text, false);
            else helpFrame.displaySection(this.helpKey, this.text, this.text);
        }
        
        helpFrame.show();
        canvas.repaint();
    }
    
    public Color getBgusedColor() {
        return canvas.getBgusedColor();
    }
public Color getColor() {
        return canvas.getColor();
}
        public String getDetails(){
        return canvas.getDetails();          
        }
        
    public Vector getDetailsLabels(){
        if (labelExtendedData!=null)
            return labelExtendedData.getExtendedFieldLabel();
        else
            return null;
    }
        
        
    public Vector getDetailsValues(){
        if (labelExtendedData!=null)
            return labelExtendedData.getExtendedValues();
        else
            return null;
    }
        
public String getHelp() {
        return text;
        }

    // gets shared HelpWindow

    public static HelpWindow getHelpWindow() {
        return helpFrame;
    }
    
    /**
     * Reports the canvas position, which displayHelpWindow uses for the overlap test.
     */
    public Point getLocationOnScreen() {
        return canvas.getLocationOnScreen();
    }
    
    public int getMaxNumChars() {
        return canvas.getMaxNumChars();
    }
    
public int getNumChars() {
        return canvas.getNumChars();
    }
    
public Dimension getPreferredSize() {
        return preferredSize();
    }
    
    public boolean getSaveExtendedDataInResults(){
        // Without extended data both save flags default to true.
        if (labelExtendedData!=null)
            return labelExtendedData.getSaveExtendedDataInResults();
        else
            return true;
    }
 
    public boolean getSaveInResultsFlag(){
        if(labelExtendedData!=null)
            return labelExtendedData.getSaveFieldValueInResults();
        else
            return true;
    }
 

public String getText() {
        return canvas.getText();
}

    /**
     * Returns the canvas's current size, not its preferred size.
     */
    public Dimension minimumSize() {
        return canvas.size();
}

    public Dimension preferredSize() {
        return minimumSize();
}

/**
 * This method manages the mouse events occurrence.
 * In particular a popup trigger displays the menu.
 * @param e the event.
 * @see #canvas
 */

    public void processMouseEvent(MouseEvent e) {
        super.processMouseEvent(e);
        
        Point point = new Point(e.getX(), e.getY());
        switch(e.getID())
        {
        case MouseEvent.MOUSE_PRESSED:
            // The popup trigger is checked on both press and release because platforms report it
            // on either. Button hits are tested only after the canvas has drawn that button, which
            // also guarantees its bounds exist.
            if (e.isPopupTrigger()) {
                popupMenu.show(e.getComponent(), e.getX(), e.getY());
            } else if (TaggedLabel$TextCanvas.isLeftButtonDrawn(canvas) && canvas.getLeftButtonBounds().contains(point)) {
                canvas.setLeftButtonPushed(true);
                canvas.repaint();
            } else if (TaggedLabel$TextCanvas.isRightButtonDrawn(canvas) && canvas.getRightButtonBounds().contains(point)) {
                canvas.setRightButtonPushed(true);
                canvas.repaint();
            }
            else if(e.getModifiers() == MouseEvent.BUTTON1_MASK) {
                    displayHelpWindow();                
            }
            break;
        case     MouseEvent.MOUSE_RELEASED:
            if (e.isPopupTrigger()) {
                popupMenu.show(e.getComponent(), e.getX(), e.getY());
            } else if (TaggedLabel$TextCanvas.isLeftButtonDrawn(canvas) && canvas.getLeftButtonBounds().contains(point)) {
                canvas.setLeftButtonPushed(false);
                canvas.repaint();
            } else if (TaggedLabel$TextCanvas.isRightButtonDrawn(canvas) && canvas.getRightButtonBounds().contains(point)) {
                canvas.setRightButtonPushed(false);
                canvas.repaint();
            }
            break;
        case  MouseEvent.MOUSE_ENTERED:
            canvas.highLight(true);
            break;
        case  MouseEvent.MOUSE_EXITED:
            canvas.highLight(false);
            break;
        }    
}
    
public void resetColor()
    {
    canvas.resetColor();
    }
    
public void setAlingment(int just) {
        canvas.setAlingment(just);
    }

public void setColor(Color bg) {
        canvas.setColor(bg);
    }

    public void setDetails(LabelExtendedData labelExtendedData){

        this.labelExtendedData = labelExtendedData;
        // Clearing passes an empty string, which leaves the canvas color and tooltip as they were.
        if (labelExtendedData!=null)
            canvas.setDetails(labelExtendedData.getExtendedDataString());
        else
            canvas.setDetails("");
    }
    
public void setFgColor(Color fg) {
        canvas.setFgColor(fg);   
    }

public void setFont(Font fnt) {
        canvas.setFont(fnt);
    }

public void setHelp(String t) {
        this.text = t;
    }

    // sets the shared help window

    public static void setHelpWindow(HelpWindow helpFrameP) {
        helpFrame = helpFrameP;
    }
    
    // if the argument is true the help text is displayed as a notice
        // instead of a help section in the HelpWindow
    
    public void setIsHelpIncludedInText(boolean isHelp) {
        isHelpIncludedInText = isHelp;
    }
    
public void setText(String t) {
        canvas.setText(t);
    }
    
    /**
     * If the argument is true then, when the last help provider that had the focus overlaps this label and lies
     * in the same container, its help topic is displayed instead of the help topic of this label.
     */
    public void setUseHelpInFocusOwner(boolean usehelp) {
        useHelpInFocusOwner = usehelp;
    }

    // call the inherited tooltip setters, bypassing any override

    private void superSetToolTipCanvasBgColor(Color color) {
        super.setToolTipCanvasBgColor(color);
    }

    private void superSetToolTipCanvasFgColor(Color color) {
        super.setToolTipCanvasFgColor(color);
    }

    private void superSetToolTipCanvasFont(Font font) {
        super.setToolTipCanvasFont(font);
    }

    private void superSetToolTipText(String text) {
        super.setToolTipText(text);
    }

}
