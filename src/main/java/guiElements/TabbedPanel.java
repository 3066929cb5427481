package guiElements;

import ida.interfaces.TabbedPaneAble;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/** 
A customized GUI container for complex windows and frames.
<br>
TabbedPanel is a container that can show components by a 
tabbed pane metaphor.  It is built from scratch on AWT.  The 
docked orientation of the tabs can be set to top, bottom, 
left, or right; the default is top.  When the panel is detachable,
clicking the current tab with the right mouse button detaches it
from the main container and displays it in its own window.  The
window is retached when its close-box is clicked.<p>
The color of individual tabs can be set independently using
the setTabColor(String, Color) method.  Likewise, the color 
of the tab labels can be set.
*/
public class TabbedPanel extends Panel implements WindowListener, TabbedPaneAble, ActionListener {

/**
Orientation constant for strip of tabs at top of component.
*/
public static final int TOP = 0;
/**
Orientation constant for strip of tabs at bottom of component.
*/
public static final int BOTTOM = 1;
/**
Orientation constant for strip of tabs at left of component.
*/
public static final int LEFT = 2;
/**
Orientation constant for strip of tabs at right of component.
*/
public static final int RIGHT = 3;

/**
holds constant for orientation of tabs.
*/
private int orientation;

/**
Components contained in this TabbedPanel keyed by text names.
*/
private Hashtable tabComponents;
/**
Vector of tab names.
*/
private Vector tabNames;

/**
Endpoints of tabs for hit detecting.  This array greatly
limits the number of tabs that can be in a tabbed pane
at a time, but this should not be a problem.
*/
private int[] tabEnds;

/**
bit vector for tab enabling/disabling
*/
private BitSet enabledTabs;

/**
Boolean indicating if tabs can be detached from this
component.
*/
private boolean detachable;

/**
Text of title given to tabbed panel.
*/
private String title;

/**
Font used for the title text.
*/
private Font titleFont;

/**
Color of tabs.
*/
private Color tabColor;

/**
Colors of individually colored tabs.
*/
private Hashtable tabColors;

/**
Color of the text labels on the tabs of this component.
*/
private Color tabLabelColor;

/**
Colors of text labels that differ from the norm.
*/
private Hashtable tabLabelColors;

/**
font used for tabs.
*/
private Font tabFont;

/**
list of object listening to TabbedEvents fired by this component.
*/
private Vector listeners;

/**
Offscreen image for double buffering purposes.
*/
private Image offscreenImage;

/**
Offset for overflowing tabs.
*/
private int scrollOffset;

/**
name of tab currently displayed on top.
*/
private String currentTab;

/**
Status of left-pointing overflow arrow.
*/
private boolean leftArrowPressed;
/**
Status of right-pointing overflow arrow.
*/
private boolean rightArrowPressed;
/**
Bounding rectangle of left overflow arrow.
*/
private Rectangle leftArrowBounds;
/**
Bounding rectangle of right overflow arrow.
*/
private Rectangle rightArrowBounds;

/**
Collection of the frames of detached tabs.
*/
private Hashtable detachedFrames;

/**
Construct with tab orientation facing the top of component.
*/
public TabbedPanel() {
	this(TOP);
}

/**
Constructs Tabbedpanel with orientation of tabs at orientation
direction.
@param orientation Initial direction of tab strip.
*/
public TabbedPanel(int orientation) {
	setBackground(Color.lightGray);
	// There is no layout manager; doLayout places every child itself.
	setLayout(null);
	// init all data members
	this.orientation = orientation;
	// Tabs default to the panel background, light gray.
	tabColor = getBackground();
	tabColors = new Hashtable();
	tabLabelColor = Color.black;
	tabLabelColors = new Hashtable();
	detachable = false;
	titleFont = getFont(); // in case a default font was set for this parent
	if (titleFont == null) titleFont = new Font("Dialog", Font.PLAIN, 12);
	tabFont = titleFont;
	tabComponents = new Hashtable();
	tabNames = new Vector();
	// Holds the end position of each tab from the last paint, one entry per tab.
	tabEnds = new int[100];
	enabledTabs = new BitSet();
	leftArrowBounds = new Rectangle();
	rightArrowBounds = new Rectangle();
	listeners = new Vector();
	detachedFrames = new Hashtable();
	
	// Mouse events reach processEvent only when enabled or when a mouse listener is registered;
	// this enables them without a listener.
	enableEvents(AWTEvent.MOUSE_EVENT_MASK);
}

/**
Forwards a new action event to every registered listener other than this panel.
@param evt The received action event.
*/
public void actionPerformed(ActionEvent evt) {
	for (Enumeration en = listeners.elements(); en.hasMoreElements();) {
		Object l = en.nextElement();
		// This panel is skipped in case it was registered on itself, so the event is not forwarded
		// back into this method.
		if (l instanceof ActionListener && l!=(ActionListener)this)
			((ActionListener)l).actionPerformed(new ActionEvent(this, 0, ""));
	}
}

/**
Adds a component to the tabbed container with the name tabname.  This 
component gets shown in a free-floating window if it has been detached.<p>
<b>PRECONDITIONS</b><br>
	tabName is not null.<br>
<b>POSTCONDITIONS</b><br>
	The currently showing component has not been changed, regardless of
	whether or not there was a previous component associated with this
	tab name.  The component <i>replaces</i> any component that was
	previously associated with the name tabName.
@param tabName Name of the associated tab.
@param comp Component to be displayed when tab is clicked on.
@return The added component.
*/
public Component add(String tabName, Component comp) {
	if (tabName==null || comp==null) return null;
	// doLayout finds the shown component by its name, so the name must equal the tab name.
	comp.setName(tabName);
	
	// A detached tab gets the new component inside its frame; tabComponents keeps no entry while
	// detached, as after detach.
	if (isDetached(tabName)) {
		Container con = (Frame)detachedFrames.get(tabName);
		if (con!=null) {
			con.removeAll();
			con.add("Center", comp);
			con.doLayout();
		}
	} else { // if not detached  
		// if it has already been added, remove the old and add the new
		if (tabComponents.containsKey(tabName)) {
			remove( (Component)tabComponents.get(tabName) );
			int index = tabNames.indexOf(tabName);
			if (index > 0) {
				tabNames.removeElementAt(index);
				tabNames.insertElementAt(tabName, index);
			}
		} else {
			tabNames.addElement(tabName);
		}
		
		add(comp);
		tabComponents.put(tabName, comp);
		// New or replaced tabs are always enabled.
		enabledTabs.set(tabNames.indexOf(tabName));
		// The first tab added becomes current without firing shown or hidden events.
		if (currentTab==null) currentTab = tabName;
		doLayout();
		repaint();
	}
	
	notifyListeners(new TabbedEvent(TabbedEvent.TAB_ADDED, this, tabName, comp));
	
	return comp;
}

/**
Add a listener to the stack of action event listeners.  You shouldn't
need to use this.
@param listener The target for action events.
*/
public void addActionListener(ActionListener listener) {
	listeners.addElement(listener);
}

/**
Adds tab to tabbed panel with the given tab title, content component,
and tool tip.  The tabData is disregarded because this thing isn't
fancy enough to do fancy stuff like show an icon in the tab.
@param tabTitle Text written on the tab.
@param tabData Object, typically used to get a tab icon.  Not used yet.
@param tabContent Component that will be added to and shown by the tab.
@param toolTip Tool tip to be shown if hovering over the tab.  Disregarded.
*/
public void addTab(String tabTitle, Object tabData, Component tabContent, String toolTip) {
	add(tabTitle, tabContent);
}

/**
Adds TabbedListener to pool of listeners.  You shouldn't need to use this.
@param listener Listener to be added to roster.
*/
public void addTabbedListener(TabbedListener listener) {
	listeners.addElement(listener);
}

/**
Returns tab name occupying spatial point p.
@param p Point on the screen.
@return Name of tab occupying the position p.
*/
private String tabAt(Point p) {
	String tabName = null;
	Dimension d = getSize();
	// tabEnds is filled during painting, so hit testing matches the strip as last drawn, scroll
	// offset included.
	int n = Math.min(tabNames.size(), tabEnds.length);
	int start = 0;
	Insets ins = getInsets();
	int tabWidth = 12;
	FontMetrics fm = getFontMetrics(tabFont);
	if (fm!=null) tabWidth = fm.getHeight(); // used by top and bottom
	int stripEnd;
	int stripStart;
	
	switch (orientation) {
		case BOTTOM:
			stripStart = d.height-ins.bottom+5;
			stripEnd = stripStart+tabWidth+5;
			break;
		case LEFT:
			stripEnd = ins.left - 5;
			stripStart = stripEnd-maxTabLabelWidth()-7;
			break;
		case RIGHT:
			stripStart = d.width-ins.right+5;
			stripEnd = stripStart+maxTabLabelWidth()+7;
			break;
		default: // TOP
			// The strip band for TOP runs from the tab height plus 5 above the content-edge line
			// up to 5 pixels above it. Example: insets.top 24 and font height 15 give y between -1
			// and 19, exclusive.
			stripEnd = ins.top - 5;
			stripStart = stripEnd-tabWidth-5;
			break;
	}
	
	for (int n1 = 0; n1<n; n1++) {
		if (orientation==TOP || orientation==BOTTOM) {
			// start stays 0. Because tabEnds grows from tab to tab, the first end past the point
			// names the hit tab.
			if (p.x >= start && p.x<tabEnds[n1]
				&& p.y > stripStart && p.y < stripEnd) {
				// tab segment hit
				tabName = (String)tabNames.elementAt(n1);
				break;
			}
		} else { // if it's a LEFT or RIGHT tab
			if (p.y >= start && p.y<tabEnds[n1]
				&& p.x > stripStart && p.x < stripEnd) {
				tabName = (String)tabNames.elementAt(n1);
				break;
			}
		}
	}

	// Disabled tabs never count as hits, so clicks on them are ignored.
	if (tabName!=null && !isEnabled(tabName)) tabName = null;
	
	return tabName;
}

/**
Returns true if the container has an element associated with the
given tab.
@param tabName The associated tab name.
@return Boolean indicating if that element has been added to this container.
*/
public boolean contains(String tabName) {
	return tabComponents.containsKey(tabName);
}

/**
Detaches component referenced by tabName from the main tabbed panel.<p>
<b>PRECONDITIONS:<b><br>
	tabName must exist in this container.<br>
	tabbed container must be set for detachment, that is detachable == true.<br>
	The component must not be detached when entering this method.<br>
<b>POSTCONDITIONS:</b><br>
	The component tab is no longer displayed.<br>
	The component is displayed in a free-floating window.<br>
	The free-floating window size is equal to the size the component 
	would be using were it still on display.<br>
	The component is disabled in the tabbed container after detachment but can
	be reenabled.
@RETURN Nothing
@param tabName The name of the tab/component that will be detached.
*/
public void detach(String tabName) {
	if (tabName==null || !contains(tabName) || isDetached(tabName) || !detachable) return;
		
	// The tab is disabled before a replacement is chosen so that firstEnabledTab cannot pick the
	// tab being detached.
	setEnabled(tabName, false);
	show( firstEnabledTab() );
	// The name stays in tabNames, so the tab keeps its place in the strip while its component
	// moves to the frame.
	Component comp = (Component)tabComponents.remove(tabName);
	// The frame title is set to the tab name because windowClosing retaches by that title; the two
	// must stay equal.
	Frame fr = new Frame(tabName);
	fr.setLayout(new BorderLayout());
	// Frame insets stay zero until the native peer exists, so the peer is created before getInsets
	// is read for sizing.
	fr.addNotify(); // assures that the layout is correctly applied

	// Adding to the frame takes the component out of this panel, since an AWT component has only
	// one parent.
	fr.add("Center", comp);
	detachedFrames.put(tabName, fr);
	Dimension compSize = getSize();
	Insets insets = getInsets();
	Insets frameInsets = fr.getInsets();
	// The frame gets the panel's content area plus its own borders. Example: a 400x300 panel with
	// insets 24/5/5/5 and frame insets 30/4/4/4 gives a 398x300 frame.
	fr.setSize(compSize.width-insets.left-insets.right+frameInsets.left+frameInsets.right, 
		compSize.height-insets.top-insets.bottom+frameInsets.top+frameInsets.bottom);
	Point frLoc = getLocationOnScreen();
	fr.setLocation( frLoc.x+20, frLoc.y+20);
	fr.setVisible(true);
	comp.setVisible(true);
	notifyListeners(new TabbedEvent(TabbedEvent.TAB_DETACHED, this, tabName, comp));
	fr.addWindowListener(this);
	return;	
}

/**
lays out the components in the tabbedpanel.  Also resizes components not 
in view.
@RETURN Nothing
*/
public void doLayout() {
	Dimension d = getSize();
	Insets ins = getInsets();
	// Detached components have no entry here and are not laid out.
	for (Enumeration en = tabComponents.elements(); en.hasMoreElements();) {
		Component comp = (Component)en.nextElement();
		if (comp!=null) {
			// Matching relies on add setting each component's name to its tab name.
			if (comp.getName().equals(currentTab)) {
				int showingWidth=d.width-ins.left-ins.right;
				int showingHeight=d.height-ins.top-ins.bottom;
				comp.setLocation(ins.left, ins.top);
				comp.setSize(showingWidth, showingHeight);
				comp.validate();
			} else
				 comp.setSize(0, 0);
		}
	}

	repaint();
}

/**
Returns the component associated with the given tab.
@param tabName Tab name associated with a component.
@return Component associated with the tab, or null if tab does not exist.
*/
public Component get(String tabName) {
	return (Component)tabComponents.get(tabName);
}

/**
Returns number of tabs in this panel.
@return Number of tabs in this panel.
*/
public int getComponentCount() {
	// Counts tabs, detached ones included, not AWT child components.
	return tabNames.size();
}

/**
Returns name of tab currently showing.
@return Name of tab currently showing.
*/
public String getCurrentTab() {
	return currentTab;
}

/**
Returns enumeration of detached frames.
@return Keys of currently detached frames.
*/
public Enumeration getDetachedFrames() {
	return detachedFrames.keys();
}

/**
@return Name of first enabled tab in the tabbed panel.
*/
private String firstEnabledTab() {
	int n = tabNames.size();
	for (int n1=0; n1<n; n1++) {
		String tabName = (String)tabNames.elementAt(n1);
		if (isEnabled(tabName)) return tabName;
	}
	// With no enabled tab, the first tab is returned even though it is disabled; with no tabs,
	// currentTab is reset to null as a side effect.
	if (tabNames.size() > 0) // there is a tab, ergo it is disabled
		return (String)tabNames.elementAt(0);
	  else {
	  	currentTab = null;
		return null;
	  }
}

/**
Returns inset object of off a tabbed panel.  Unlike the default implementation
inherited from container, however, the Insets object returned by this method is
based on the dimensions of the panel's title, the title's font, and the tab font.
@return Parallelogram inset around Tabbed Panel container.
*/
public Insets getInsets() {
	FontMetrics fm = getFontMetrics(titleFont);
	FontMetrics tabFM = getFontMetrics(tabFont);
	int tabw = 0;
	// Every side gets 5 pixels; the tab side also gets room for the tabs or the title, whichever
	// is larger. Example: TOP with tab font height 15 and title height 20 gives top = 5 + max(19,
	// 20) = 25.
	Insets insets = new Insets(5,5,5,5);
	int tabWidth = tabFM.getHeight() + 4;
	
	
	switch (orientation) {
		
		case BOTTOM:
			if (title==null || title.trim().length()<=0)
				insets.bottom += tabWidth;
			else // has a non-white-space-only string in the title ;-)
				insets.bottom += Math.max(tabWidth, fm.getHeight());
			insets.top += tabw;
			break;
		case LEFT:
			// Side strips reserve the widest label plus 10, or the title width plus 7 if that is
			// wider.
			if (title==null || title.length()<=0)
				insets.left += maxTabLabelWidth()+10;
			else
				insets.left += Math.max(maxTabLabelWidth()+10, fm.stringWidth(title)+7);	
			insets.bottom += tabw;
			break;
		case RIGHT:
			if (title==null || title.length()<=0)
				insets.right += maxTabLabelWidth()+10;
			else
				insets.right += Math.max(maxTabLabelWidth()+10, fm.stringWidth(title)+7);
			insets.bottom += tabw;
			break;
		default: // TOP
			if (title==null || title.trim().length()<=0)
				insets.top += tabWidth;
			else // has a non-white-space-only string in the title ;-)
				insets.top += Math.max(tabWidth, fm.getHeight());
			insets.bottom += tabw;
			break;
	}

	return insets;
}

/**
Returns integer of the tab strip orientation: (TOP, BOTTOM, LEFT, RIGHT)
@return Constant of the tab strip orientation.
*/
public int getOrientation() {
	return orientation;
}

/**
Gets color of all non-specially colored tabs.
@return Color of all non-specially colored tabs, object reference not new.
*/
public Color getTabColor() {
	return tabColor;
}

/**
If tab name has a specified a color for a specific tab name, that
color is returned.  Otherwise gets the color assigned to all tabs.
@param tabName Name of tab.
@return Color of tab indicated by tabName.
*/
public Color getTabColor(String tabName) {
	if (tabName != null) {
		Color clr = (Color)tabColors.get(tabName);
		if (clr!=null) return clr;
		else
			return tabColor;
	}
	else
		return getTabColor();
}

/**
Gets the font of the tab labels.
@return Font of the tab labels.
*/
public Font getTabFont() {
	return tabFont;
}

/**
Gets the color of all non-specially colored tab labels.
@return Color of all non-specially colored tab labels, not new object.
*/
public Color getTabLabelColor() {
	return tabLabelColor;
}

/**
Gets color of specific tab label.
@param tabName Name of tab to poll the color of.
@return color of tab label specific to tabName if said color has
been specified or general tab label color otherwise.
*/
public Color getTabLabelColor(String tabName) {
	if (tabName != null) {
		Color clr = (Color)tabLabelColors.get(tabName);
		if (clr!=null) return clr;
		else
			return tabLabelColor;
	}
	else
		return getTabLabelColor();
}

/**
Returns name of tab at numerical position n.
@param n Positional index of tab.
@return Name of tab at position n or null if no such tab exists.
*/
public String getTabName(int n) {
	try {
		// Any index out of range, negative included, gives null.
		return (String)tabNames.elementAt(n);
	}	catch (IndexOutOfBoundsException e) {
		return null;
	}
}

/**
Gets title of this tabbed panel.
@return Title of tabbed panel.
*/
public String getTitle() {
	return title;
}

/**
Gets font of the Tabbed container's title.
@return title font.
*/
public Font getTitleFont() {
	return titleFont;
}

/**
@return The maximum width of the labels drawn on the sides of the TabbedPanel.
*/
private int maxTabLabelWidth() {
	int max = 0;
	FontMetrics fm = getFontMetrics(tabFont);
	if (fm!=null)
		for (Enumeration en = tabNames.elements(); en.hasMoreElements();) 
			max = Math.max(max, fm.stringWidth((String)en.nextElement()));
	
	return max;
}

/**
Returns whether or not tabs can be detached from this component.
@return true if tabs can be detached.
*/
public boolean isDetachable() {
	return detachable;
}

/**
Returns true if the tab has been detached.
@param tabName Name of tab in question.
@return true if tab has been detached.
*/
public boolean isDetached(String tabName) {
	if (tabName !=null)
		return detachedFrames.containsKey(tabName);
	else
		return false;
}

/**
Returns if a given tab is disabled.
@param tabName Name of tab in question.
@return true if tabName is enabled.
*/
public boolean isEnabled(String tabName) {
	int n = tabNames.indexOf( (Object)tabName );
	if (n >= 0) return enabledTabs.get(n); else return false;
}

/**
Returns boolean indicating if component associated with the name tabName
is currently showing, ie. being displayed.
@return true if component associated with tabName is currently being shown.
*/
public boolean isShowing(String tabName) {
	return (tabName!=null && tabName.equals(currentTab));
}

/**
Returns true if the tab strip is overflowing with tabs
@return Boolean indicating if the tabs extend beyond the current size or are scrolled.
*/
private boolean isOverflowing() {
	int n = tabNames.size();
	// Read as (tabs exist and the last tab end is past width-2) or scrolled: once scrolled, the
	// arrows stay until the offset returns to 0.
	return (n>0 && tabEnds[n-1] > getSize().width-2 || scrollOffset>0) ;
}

/**
Notifies listeners of a tabbed event.
@param evt TabbedEvent for listeners to process.
*/
public void notifyListeners(TabbedEvent evt) {
	for (Enumeration en = listeners.elements(); en.hasMoreElements();) {
		Object l = en.nextElement();
		if (l instanceof TabbedListener)
			((TabbedListener)l).tabEvent(evt);
	}
}

/**
Called whenever an update is required to the screen of graphics
area.
@param graphics Graphic representation of the tabbed container.
*/
public final void paint(Graphics graphics) {
	Dimension paneSize = getSize();
	// The buffer is reused while it is at least as large as the panel and rebuilt only when the
	// panel grows.
	if (offscreenImage == null || offscreenImage.getWidth(this)<paneSize.width
		|| offscreenImage.getHeight(this) < paneSize.height) {
		offscreenImage = createImage(paneSize.width, paneSize.height);
	}
	Graphics g = graphics;
	// createImage returns null while the panel is not displayable; drawing then goes straight to
	// the screen.
	if (offscreenImage != null) { 
		g = offscreenImage.getGraphics();
	} 
	render(g);
	if (g!=graphics) {
		graphics.drawImage(offscreenImage, 0, 0, this);
		g.dispose();
	}
	// Children are painted last so the visible component sits on top of the rendered strip.
	super.paint(graphics);
}

/**
Draws the 2 small arrows that surface at the opposite sides of the tab strip when
there are too many tabs to fit the space provided by the component.<br>
The arrows are only displayed on the tab strip when the tabs are extending over
the bounds of the component.
@param g Graphic objectof the component.
@param size Size of the tabbed component.
*/
private void drawArrows(Graphics g, Dimension size) {
	int x=0, y=0;
	Insets insets = getInsets();
	
	// Only TOP and BOTTOM place the arrows; other orientations leave x and y at 0.
	switch (orientation) {
		case TOP:
			x=size.width-20-2;
			// The arrow is 14 high and ends one pixel above the strip line at insets.top-5.
			y=insets.top-14-5-1;
			break;
		case BOTTOM:
			x=size.width-20-2;
			y=size.height-insets.bottom+5;
			break;
		default:
			break;
	}

	
	// The bounds are set on every paint, even when the arrows are not drawn, and press handling
	// tests against them.
	leftArrowBounds.setBounds(x, y, 10, 14);
	rightArrowBounds.setBounds(x+10+1, y, 10, 14);
	
	if (isOverflowing()) {
		drawLeftArrow(g, leftArrowBounds);
		drawRightArrow(g, rightArrowBounds);
	}
}

/**
Draws a tab along the bottom of the component.
@param g Graphic object of the component.
@param startPoint Distance from the left of the component.
@param tabName Name of the tab being drawn.
*/
private void drawBottomTab(Graphics g, int startPoint, String tabName) {	
	String name = (tabName==null? "" : tabName);
	FontMetrics fm = g.getFontMetrics();
	Dimension d = getSize();
	Insets ins = getInsets();
	// Example: a label 30 wide gives a tab 41 wide, 6 pixels before the text and 5 after.
	int tabWidth = fm.stringWidth(name)+12-1; // 6 pixels before, 6-1 pixels after
	int tabHeight = fm.getHeight()-1; // -1 shortens for next line down
	int bottom = d.height - ins.bottom+5;
	boolean isSelected = currentTab.equals(name);
	// The selected tab moves 2 pixels left and grows 4 wider and taller so it covers the edges of
	// its neighbours.
	if (isSelected) {
		bottom -= 2;
		startPoint -= 2;
		tabHeight += 4;
		tabWidth += 4;
	}
	// fill tab
	Color clr = getTabColor(name);
	g.setColor(clr);
	g.fillRect(startPoint, bottom, tabWidth, tabHeight+1);
	
	int strStartPoint = startPoint+tabWidth/2-fm.stringWidth(name)/2;
	int strStartHeight = d.height-ins.bottom+fm.getHeight()-fm.getDescent()+5;
	if (isSelected) strStartHeight += 2;
	Color labelClr = getTabLabelColor(name);
	if (isEnabled(name)) {
		g.setColor(labelClr);
		g.drawString(name, strStartPoint, strStartHeight);
	} else {
		// A disabled label is embossed: a brighter copy offset by one pixel, then a darker copy on
		// top.
		g.setColor(clr.brighter());
		g.drawString(name, strStartPoint+1, strStartHeight+1);
		g.setColor(clr.darker());
		g.drawString(name, strStartPoint, strStartHeight);
	}

	// bottom
	g.setColor(Color.black);
	g.drawLine(startPoint+2, bottom+tabHeight+2, startPoint+tabWidth-2, bottom+tabHeight+2);
	g.drawLine(startPoint+tabWidth-1, bottom+tabHeight+2, startPoint+tabWidth, bottom+tabHeight+1);
	// right edge
	if (isSelected) {
		g.drawLine(startPoint+tabWidth, bottom+tabHeight, startPoint+tabWidth, bottom+2);
	} else
		g.drawLine(startPoint+tabWidth, bottom+tabHeight, startPoint+tabWidth, bottom);
	g.setColor(clr.darker());
	g.drawLine(startPoint+1, bottom+tabHeight+1, startPoint+tabWidth-1, bottom+tabHeight+1);
	// inner shadow of the right edge
	if (isSelected)
		g.drawLine(startPoint+tabWidth-1, bottom+tabHeight, startPoint+tabWidth-1, bottom+1);
	else
		g.drawLine(startPoint+tabWidth-1, bottom+tabHeight, startPoint+tabWidth-1, bottom);
		
	// if this tab will be or is over the leftArrow, then draw dotted line and the previous tabs
	if (isOverflowing() && startPoint + tabWidth > leftArrowBounds.x) {
		g.setColor(getBackground());
		g.fillRect(d.width-20-6, bottom, 26, tabHeight+4);
		g.setColor(clr);
		g.fillRect(d.width-20-8, bottom+3, 2, tabHeight-2);
		int leftEnd = leftArrowBounds.x-3;
		g.setColor(clr.darker());
		// draw two overflow arrows
		g.drawLine(leftEnd, bottom, leftEnd-1, bottom+(int)(tabHeight*.3));
		g.drawLine(leftEnd-1, bottom+(int)(tabHeight*.3), leftEnd, bottom+(int)(tabHeight*.6));
		g.drawLine(leftEnd, bottom+(int)(tabHeight*.6), leftEnd-1, bottom+tabHeight+1);
		
		g.setColor(Color.black);
		g.drawLine(leftEnd+1, bottom, leftEnd, bottom+(int)(tabHeight*.3));
		g.drawLine(leftEnd, bottom+(int)(tabHeight*.3), leftEnd+1, bottom+(int)(tabHeight*.6));
		g.drawLine(leftEnd+1, bottom+(int)(tabHeight*.6), leftEnd-1, bottom+tabHeight+1);

		if (isSelected) {
			g.setColor(clr.darker());
			g.drawLine(leftEnd+1, bottom, d.width-1, bottom);
			g.setColor(Color.black);
			g.drawLine(leftEnd+1, bottom+1, d.width-1, bottom+1);
		}
	}
	
	// draw an overflow arrow if tab is cut off
	if (startPoint >= 0) {
		g.setColor(clr.brighter());
		g.drawLine(startPoint, bottom, startPoint, bottom+tabHeight);
		g.drawLine(startPoint, bottom+tabHeight, startPoint+1, bottom+tabHeight+2);
	} else if (startPoint>=-tabWidth && startPoint < 0) {
		int arrowSegmentHeight = tabHeight/3;
		// erase vertical line segments of the selected tab
		g.setColor(getBackground());
		g.fillRect(0, bottom+2, 2, tabHeight+2);
		g.fillRect(0, bottom+tabHeight+2, 3, 2);
		// repaint a semi flat face
		g.setColor(clr);
		g.fillRect(2, bottom+2, 3, tabHeight-2);
		// draw edges of left tab
		// left edge
		g.setColor(clr.darker());
		g.drawLine(0, bottom, 2, bottom+arrowSegmentHeight);
		g.drawLine(2, bottom+arrowSegmentHeight, 0, bottom+arrowSegmentHeight*2);
		g.drawLine(0, bottom+arrowSegmentHeight*2, 3, bottom+tabHeight+2);
		// right edge
		g.setColor(clr.brighter());
		g.drawLine(1, bottom, 3, bottom+arrowSegmentHeight);
		g.drawLine(3, bottom+arrowSegmentHeight, 1, bottom+arrowSegmentHeight*2);
		g.drawLine(1, bottom+arrowSegmentHeight*2, 4, bottom+tabHeight+1);
	}
	
}

/**
Draws the left-pointing overflow arrow.
@param g Graphic object of the component on which the arrow is drawn.
@param r Bounding rectangle of the arrow icon.  Not the same as the bounding
rectangle of any particular bounding rectangle.
*/
private void drawLeftArrow(Graphics g, Rectangle r) {
	g.setColor(getBackground());
	g.fillRect(r.x, r.y, r.width, r.height);
	g.draw3DRect(r.x, r.y, r.width, r.height, !leftArrowPressed);
	g.setColor(Color.black);
	Point arrowCenter = new Point(r.x+r.width/2, r.y+r.height/2);
	arrowCenter.x += leftArrowPressed ? 1 : 0;
	arrowCenter.y += leftArrowPressed ? 1 : 0;
	// draw arrow shape
	g.drawLine(arrowCenter.x+1, arrowCenter.y-3, arrowCenter.x+1, arrowCenter.y+3);
	g.drawLine(arrowCenter.x, arrowCenter.y-2, arrowCenter.x, arrowCenter.y+2);
	g.drawLine(arrowCenter.x-1, arrowCenter.y-1, arrowCenter.x-1, arrowCenter.y+1);
	g.drawLine(arrowCenter.x-2, arrowCenter.y, arrowCenter.x-2, arrowCenter.y);
}

/**
Creates a tab at the left of the tabbed pane.
@param g Graphic object of the component.
@param startPoint Vertical position of the first tab on the left side.
@param tabWidth The tab width.  This is not really the tab width but the
maximum width of the tab labels.
@param tabName Name of the tab being drawn.
*/
private void drawLeftTab(Graphics g, int startPoint, int tabWidth, String tabName) {
	String name = (tabName==null? "" : tabName);
	Insets insets = getInsets();
	FontMetrics fm = g.getFontMetrics();
	int tabHeight = fm.getHeight()+9-1;
	// tabWidth is the widest label, so every side tab has the same width, plus 6 for margins.
	tabWidth = tabWidth+5+1;
	int outleft=insets.left-tabWidth-5;
	// The selected side tab sticks out 4 more pixels, starts 2 higher and grows 5 wider and 4
	// taller.
	if (currentTab.equals(name)) {
		outleft -= 4;
		startPoint -= 2;
		tabWidth += 5;
		tabHeight += 4;
	}
	
	// fill tab with appropriate color
	Color clr = getTabColor(name);
	g.setColor(clr);
	g.fillRect(outleft+1,startPoint, tabWidth-1, tabHeight);

	/// top edge, there is room for a nice highlight
	g.setColor(clr.brighter());
	g.drawLine(outleft+2,startPoint, outleft+tabWidth-1,startPoint);
	g.drawLine(outleft+2,startPoint, outleft, startPoint+2);
	g.drawLine(outleft, startPoint+2, outleft, startPoint+tabHeight-2);
	// bottom edge
	g.setColor(Color.black);
	g.drawLine(outleft+1, startPoint+tabHeight-1, outleft+2,startPoint+tabHeight);
	g.drawLine(outleft+2, startPoint+tabHeight, outleft+tabWidth-1,startPoint+tabHeight);
	g.setColor(clr.darker());
	g.drawLine(outleft+2, startPoint+tabHeight-1, outleft+tabWidth-1,startPoint+tabHeight-1);
	
	int strStartWidth = outleft+tabWidth/2-fm.stringWidth(tabName)/2;
	int strStartHeight = startPoint+tabHeight/2+fm.getHeight()/2-fm.getDescent()+1;
	
	Color labelClr = getTabLabelColor(name);
	if (isEnabled(name)) {
		g.setColor(labelClr);
		g.drawString(name, strStartWidth, strStartHeight);
	} else {
		g.setColor(clr.brighter());
		g.drawString(name, strStartWidth+1, strStartHeight+1);
		g.setColor(clr.darker());
		g.drawString(name, strStartWidth, strStartHeight);
	}
	
}

/**
Paints the strip in the tab color to give texture to the defined tab sizes.
@param g Graphic object of the component.
@param size Rectangle bounding the entire extent of the panel component.
*/
private void paintTabStrip(Graphics g, Dimension size) {
	// paint strip w/shadow
	Insets insets = getInsets();
	// The strip takes the current tab's color so it blends with the selected tab.
	g.setColor(getTabColor(currentTab));
	
	switch (orientation) {
		case BOTTOM:
			g.fillRect(0, 0, size.width-1, size.height-1-insets.bottom+5);
			drawStripEdge(g, 0, 0, size.width-1, size.height-1-insets.bottom+5);
			break;
		case LEFT:
			g.fillRect(insets.left-5, 0, size.width-1-insets.left+5, size.height-1);
			drawStripEdge(g, insets.left-5, 0, size.width-1-insets.left+5, size.height-1);
			break;
		case RIGHT:
			g.fillRect(0, 0, size.width-1-insets.right+5, size.height-1);
			drawStripEdge(g, 0, 0, size.width-1-insets.right+5, size.height-1);
			break;
		default: // TOP
			// The strip begins 5 pixels outside the content edge; tabs are drawn outward from that
			// line.
			g.fillRect(0, insets.top-5, size.width-1, size.height-1-insets.top+5);
			drawStripEdge(g, 0, insets.top-5, size.width-1, size.height-1-insets.top+5);
			break;
	}	
}

/** 
Draws the beveled edge of the tab strip.
@param g Graphic object used for painting.
@param x x position of the left side of the strip on which the tabs are painted.
@param y y position of the top side of the strip.
@param width Width of the strip.
@param height Height of the strip.
*/
private void drawStripEdge(Graphics g, int x, int y, int width, int height) {
	Color clr = getTabColor(currentTab);
	// draw edges of strip
	g.setColor(clr.brighter());
	g.drawLine(x, y, x, y+height);
	g.drawLine(x, y, x+width, y);
	// edges of strip
	g.setColor(Color.black);
	g.drawLine(x, y+height, x+width, y+height);
	g.drawLine(x+width, y, x+width, y+height);
	g.setColor(clr.darker());
	g.drawLine(x+1, y+height-1, x+width-1, y+height-1);
	g.drawLine(x+width-1, y+1, x+width-1, y+height-1);	
}

/**
Draws the right-pointing overflow arrow.
@param g Graphic object of the component on which the arrow is drawn.
@param r Bounding rectangle of the arrow icon.  Not the same as the bounding
rectangle of any particular bounding rectangle.
*/
private void drawRightArrow(Graphics g, Rectangle r) {
	g.setColor(getBackground());
	g.fillRect(r.x, r.y, r.width, r.height);
	g.draw3DRect(r.x, r.y, r.width, r.height, !rightArrowPressed);
	g.setColor(Color.black);
	Point arrowCenter = new Point(r.x+r.width/2, r.y+r.height/2);
	arrowCenter.x += rightArrowPressed ? 1 : 0;
	arrowCenter.y += rightArrowPressed ? 1 : 0;
	// draw arrow shape
	g.drawLine(arrowCenter.x-1, arrowCenter.y-3, arrowCenter.x-1, arrowCenter.y+3);
	g.drawLine(arrowCenter.x, arrowCenter.y-2, arrowCenter.x, arrowCenter.y+2);
	g.drawLine(arrowCenter.x+1, arrowCenter.y-1, arrowCenter.x+1, arrowCenter.y+1);
	g.drawLine(arrowCenter.x+2, arrowCenter.y, arrowCenter.x+2, arrowCenter.y);
}

/**
Draws a tab that appears at the right side of the component.
@param g Graphic object of the component.
@param startPoint Vertical position of the first tab on the right side.
@param tabWidth The tab width.  This is not really the tab width but the
maximum width of the tab labels.
@param tabName Name of the tab being drawn.
*/
private void drawRightTab(Graphics g, int startPoint, int tabWidth, String tabName) {
	String name = (tabName==null? "" : tabName);
	FontMetrics fm = g.getFontMetrics();
	Insets insets = getInsets();
	Dimension paneSize = getSize();
	int tabHeight = fm.getHeight()+9-1;
	tabWidth = tabWidth+5+2;
	int outleft=paneSize.width-insets.right+5-1;
	boolean isSelected = currentTab.equals(name);
	if (isSelected) {
		outleft -= 2;
		startPoint -= 2;
		tabWidth += 5;
		tabHeight += 4;
	}
	
	// fill tab with appropriate color
	Color clr = getTabColor(name);
	g.setColor(clr);
	g.fillRect(outleft+1,startPoint, tabWidth-1, tabHeight);

	/// top edge, there is room for a nice highlight
	g.setColor(clr.brighter());
	g.drawLine(outleft+1,startPoint, outleft+tabWidth-2,startPoint);
	// right edge
	g.setColor(Color.black);
	g.drawLine(outleft+tabWidth-1,startPoint+1, outleft+tabWidth, startPoint+2);
	g.drawLine(outleft+tabWidth, startPoint+2, outleft+tabWidth,startPoint+tabHeight-2);
	g.drawLine(outleft+tabWidth, startPoint+tabHeight-2, outleft+tabWidth-2,startPoint+tabHeight);
	// bottom edge
	g.drawLine(outleft+tabWidth-2, startPoint+tabHeight, outleft+1,startPoint+tabHeight);
	g.setColor(clr.darker());
	g.drawLine(outleft+tabWidth-1, startPoint+2, outleft+tabWidth-1,startPoint+tabHeight-2);
	g.drawLine(outleft+tabWidth-2, startPoint+tabHeight-1, outleft+1,startPoint+tabHeight-1);
	
	int strStartWidth = outleft+tabWidth/2-fm.stringWidth(name)/2;
	int strStartHeight = startPoint+tabHeight/2+fm.getHeight()/2-fm.getDescent()+1;
	if (isSelected) strStartWidth++;
	
	Color labelClr = getTabLabelColor(name);
	
	if (isEnabled(name)) {
		g.setColor(labelClr);
		g.drawString(name, strStartWidth, strStartHeight);
	} else {
		g.setColor(clr.brighter());
		g.drawString(name, strStartWidth+1, strStartHeight+1);
		g.setColor(clr.darker());
		g.drawString(name, strStartWidth, strStartHeight);
	}
	
}

/**
Draws the tabs in the tab strip.
@param g Graphic object of the component.
@param size Rectangle bounding the entire extent of the panel component.
*/
private void drawTabs(Graphics g, Dimension size) {
	int i=0, start=2;
	if (tabNames.size()==0) return;
	
	Insets insets = getInsets();
	// Horizontal strips shift by scrollOffset; side strips never scroll.
	start=2-scrollOffset;
	
	int startP=2;
	int tabWidth = 12;
	FontMetrics fm = getFontMetrics(tabFont);
	if (fm!=null) tabWidth = fm.getHeight(); // used by top and bottom
	
	i = 0;	
	int maxLabelWidth = maxTabLabelWidth();

	// draw all tabs
	g.setFont(tabFont);
	for (Enumeration el = tabNames.elements(); el.hasMoreElements(); i++) {
		String name = (String)el.nextElement();
		switch (orientation) {
			case BOTTOM:
				drawBottomTab(g, start, name);
				// calc endpoints of each tab (accumulate start+length for each name)
				start += fm.stringWidth(name)+12;
				tabEnds[i] = start;
				break;
			case LEFT:
				drawLeftTab(g, startP, maxLabelWidth, name);
				// The advance is font height plus 9 while side tabs are font height plus 8 tall,
				// one pixel apart.
				startP += fm.getHeight()+9;
				tabEnds[i] = startP;
				break;
			case RIGHT:
				drawRightTab(g, startP, maxLabelWidth, name);
				startP += fm.getHeight()+9;
				tabEnds[i] = startP;
				break;
			default: // TOP
				drawTopTab(g, start, name);
				start += fm.stringWidth(name)+12;
				tabEnds[i] = start;
				break;
		}
	}
	
	/// show the current tab on top -- redraw
	int ind = currentTab==null ? 0 : tabNames.indexOf(currentTab);
	int currentTabStart=2-scrollOffset;
	int currentTabStartP=2;
	// Recomputes the current tab's start with the same per-tab advance the first loop used, so the
	// redraw lands exactly on its earlier place.
	for (i=0; i<ind; i++) {
		if (orientation==TOP || orientation==BOTTOM) {
			currentTabStart += fm.stringWidth((String)tabNames.elementAt(i))+12;
		} else { // LEFT or RIGHT
			currentTabStartP += fm.getHeight()+9;
		}
	}
	switch (orientation) {
		case BOTTOM:
			drawBottomTab(g, currentTabStart, currentTab);
			break;
		case LEFT:
			drawLeftTab(g, currentTabStartP, maxLabelWidth, currentTab);
			break;
		case RIGHT:
			drawRightTab(g, currentTabStartP, maxLabelWidth, currentTab);
			break;
		default: // TOP
			drawTopTab(g, currentTabStart, currentTab);
			break;
	}
}

/**
Draws the title string on any side of the panel.
@param g Graphic object of the component,
@param size Size of the entire graphic component.  Used to get the _bottom_
of the graphic component.
@RETURN Nothing
*/
private void drawTitle(Graphics g, Dimension size) {
	g.setFont(titleFont);
	if (title!=null && title.trim().length()>0) {
		Insets insets = getInsets();
		FontMetrics fm = g.getFontMetrics();
		g.setColor(getForeground());
		int left = 0;
		switch (orientation) {
			case TOP:
				// On TOP and BOTTOM the title is right-aligned 5 pixels from the right edge; on
				// the sides it sits at the panel's bottom.
				left = size.width-fm.stringWidth(title)-5;
				g.drawString(title, left, insets.top-5-fm.getDescent()); break;
			case BOTTOM: 
				left = size.width-fm.stringWidth(title)-5;
				g.drawString(title, left, size.height-insets.bottom+5+fm.getHeight()-fm.getDescent()); 
				break;
			case LEFT: 
				left = (int)(insets.left-5-fm.stringWidth(title)-5);
				g.drawString(title, left, size.height-fm.getDescent()); break;
			case RIGHT: 
				left = size.width-insets.right+5+5;
				g.drawString(title, left, size.height-fm.getDescent()); break;
			default:
				break;
		}
	}
}

/**
Draws the tab along the top of the graphic component.
@param g Graphic object of the component.
@param startPoint Distance from the left of the component.
@param tabName Name of the tab being drawn.
*/
@SuppressWarnings("unused")
private void drawTopTab(Graphics g, int startPoint, String tabName) {	
	String name = (tabName==null ? "" : tabName);
	FontMetrics fm = g.getFontMetrics();
	Insets insets = getInsets();
	int tabWidth = fm.stringWidth(name)+12-1; // 6 pixels before, 6-1 pixels after
	int tabHeight = fm.getHeight()+4;
	int top = insets.top-5;
	Dimension size = getSize();
	boolean isSelected = (currentTab!=null && currentTab.equals(name));
	// The selected tab moves 2 pixels left, grows 4 wider and 2 taller, overlapping its
	// neighbours.
	if (isSelected) {
		tabHeight += 2;
		startPoint -= 2;
		tabWidth += 4;
	}
	
	Color clr = getTabColor(name);
	g.setColor(clr);

	// fill tab
	if (isSelected)
		g.fillRect(startPoint+1, top-tabHeight+3, tabWidth-2, tabHeight-2);
	else
		g.fillRect(startPoint+1, top-tabHeight+3, tabWidth-2, tabHeight-3);
		
	int strStartWidth = startPoint+tabWidth/2-fm.stringWidth(name)/2;
	int strStartHeight = top-fm.getDescent();
	if (isSelected) strStartHeight -= 2;
	
	Color labelClr = getTabLabelColor(name);
	
	if (isEnabled(name)) {
		g.setColor(labelClr);
		g.drawString(name, strStartWidth, strStartHeight);
		
	} else {
		g.setColor(clr.brighter());
		g.drawString(name, strStartWidth+1, strStartHeight+1);
		g.setColor(clr.darker());
		g.drawString(name, strStartWidth, strStartHeight);
	}
	
	// top
	g.setColor(clr.brighter());
	g.drawLine(startPoint+2, top-tabHeight+2, startPoint+tabWidth-2, top-tabHeight+2);
	// left edge
	if (startPoint>=0) {
		g.drawLine(startPoint, top, startPoint, top-tabHeight+4);
		g.drawLine(startPoint, top-tabHeight+4, startPoint+2, top-tabHeight+2);
	}
	else if (startPoint>-tabWidth && startPoint < 0) {
		int arrowSegmentsTop = (int)(insets.top)-5-tabHeight+2;
		// erase vertical line segments of the selected tab
		g.setColor(getBackground());
		g.fillRect(0, arrowSegmentsTop, 3, tabHeight-2);
		g.fillRect(0, arrowSegmentsTop+1, 5, tabHeight-4);
		// repaint a semi flat face
		g.setColor(clr);
		g.fillRect(2, arrowSegmentsTop+1, 3, tabHeight-4);
		// draw edges of left tab
		// left edge
		g.setColor(clr.darker());
		g.drawLine(2, arrowSegmentsTop+1, 0, arrowSegmentsTop+(int)(tabHeight*.25));
		g.drawLine(0, arrowSegmentsTop+(int)(tabHeight*.25), 2, arrowSegmentsTop+(int)(tabHeight*.5));
		g.drawLine(2, arrowSegmentsTop+(int)(tabHeight*.5), 0, arrowSegmentsTop+ (int)(tabHeight*.75));
		g.setColor(clr.brighter());
		// right edge
		g.drawLine(0, arrowSegmentsTop+(int)(tabHeight*.75), 0, arrowSegmentsTop+tabHeight+1);
		g.drawLine(4, arrowSegmentsTop, 1, arrowSegmentsTop+(int)(tabHeight*.25));
		g.drawLine(1, arrowSegmentsTop+(int)(tabHeight*.25), 3, arrowSegmentsTop+(int)(tabHeight*.5));
		g.drawLine(3, arrowSegmentsTop+(int)(tabHeight*.5), 1, arrowSegmentsTop+(int)(tabHeight*.75));
	}

	// if this tab will be or is over the leftArrow, then draw dotted line and the previous tabs
	if (isOverflowing() && startPoint + tabWidth > leftArrowBounds.x) {
		int leftOffset = leftArrowBounds.x-5;
		int leftOffsetTop = (int)(insets.top)-5-tabHeight+2;	
		// erase the part of the tab under the arrows
		g.setColor(getBackground());
		g.fillRect(leftOffset, leftOffsetTop, tabWidth, tabHeight-2);
		g.setColor(clr.darker());
		g.drawLine(leftOffset, leftOffsetTop, leftOffset+1, leftOffsetTop+(int)(tabHeight*.25));
		g.drawLine(leftOffset+1, leftOffsetTop+(int)(tabHeight*.25), leftOffset, leftOffsetTop+(int)(tabHeight*.5));
		g.drawLine(leftOffset, leftOffsetTop+(int)(tabHeight*.5), leftOffset+1, leftOffsetTop+ (int)(tabHeight*.75));
		g.drawLine(leftOffset+1, leftOffsetTop+(int)(tabHeight*.75), leftOffset, leftOffsetTop+tabHeight-3);

		g.setColor(Color.black);
		
		g.drawLine(leftOffset+1, leftOffsetTop+1, leftOffset+2, leftOffsetTop+(int)(tabHeight*.25));
		g.drawLine(leftOffset+2, leftOffsetTop+(int)(tabHeight*.25), leftOffset+1, leftOffsetTop+(int)(tabHeight*.5));
		g.drawLine(leftOffset+1, leftOffsetTop+(int)(tabHeight*.5), leftOffset+2, leftOffsetTop+ (int)(tabHeight*.75));
		g.drawLine(leftOffset+2, leftOffsetTop+(int)(tabHeight*.75), leftOffset+1, leftOffsetTop+tabHeight-3);
	} else {
		g.setColor(Color.black);
		g.drawLine(startPoint+tabWidth-1, top-tabHeight+3, startPoint+tabWidth, top-tabHeight+4);
		g.drawLine(startPoint+tabWidth, top-tabHeight+4, startPoint+tabWidth, top-1);

		g.setColor(clr.darker());
		g.drawLine(startPoint+tabWidth-1, top-tabHeight+3, startPoint+tabWidth-1, top-1);
	}
}

protected void processEvent(AWTEvent evt) {
	if (evt instanceof MouseEvent) {
		switch (evt.getID()) {
			case MouseEvent.MOUSE_PRESSED:	processMousePressed((MouseEvent)evt); break;
			case MouseEvent.MOUSE_RELEASED: processMouseReleased((MouseEvent)evt); break;
			default: break;
		}
	}
	// Always passed on so that any registered mouse listeners still receive the event.
	super.processEvent(evt);
}

/**
Handles a mouse press on one of the overflow arrows or on a tab.  A press
with the right mouse button on the current tab detaches it if the panel
is detachable; otherwise the pressed tab is shown.
@param evt Mouse press event.
*/
public void processMousePressed(MouseEvent evt) {
	Point evtPt = new Point(evt.getX(), evt.getY());
	
	// check arrows
	if (leftArrowBounds.contains(evtPt)) {  
		// A press only marks the arrow as sunk; scrolling happens on release.
		leftArrowPressed = true;
		repaint();
	} else if (rightArrowBounds.contains(evtPt)) {
		rightArrowPressed = true;
		repaint();
	} else if (tabAt(evtPt)!=null) { // check tabs
		String tabName = tabAt(evtPt);
		// isMetaDown is true for the right button on a multi-button mouse, so a right press on the
		// current tab asks for a detach.
		boolean shouldDetach = (currentTab!=null && currentTab.equals(tabName) && evt.isMetaDown());
		if (shouldDetach && detachable)
			detach(tabName);
		else
			show(tabName);
	} 
}

/**
Handles click of any arrow.
@param evt Click of an arrow.
*/
private void processMouseReleased(MouseEvent evt) {
	Point evtPt = new Point(evt.getX(), evt.getY());
	
	if (leftArrowBounds.contains(evtPt)) {
		// Each click scrolls by 20 pixels, and the offset is kept at 0 or above.
		scrollOffset -= 20;
		scrollOffset = Math.max(scrollOffset, 0);
		leftArrowPressed = false;
	} else if (rightArrowBounds.contains(evtPt)) {
		int size = tabComponents.size();
		// Scrolling right continues only while the last tab end, which already includes the
		// offset, lies past the arrow bounds.
		if (size > 0 && tabEnds[size-1] > leftArrowBounds.x) {
			scrollOffset += 20;
		}
		rightArrowPressed = false;
	}
	repaint();
}

/**
Removes component associated with tab name from TabbedPanel.
@param tabName Tab name associated with a component to be removed from the TabbedPanel.
@return Reference to the removed component.
*/
public Component remove(String tabName) {
	if (tabName==null) return null;

	// A detached component lives in its frame and has no tabComponents entry, so it is retached
	// first; only then can the lookup below find and remove it.
	if (isDetached(tabName)) {
		retach(tabName);
	}
	Component removedComp = (Component)tabComponents.remove(tabName);
	if (removedComp!=null) {
		super.remove(removedComp);
		int ind = tabNames.indexOf(tabName);
		if (ind>=0) {
			tabNames.removeElementAt(ind);
			// shift the enabled flags of the following tabs down by one
			int bslen = enabledTabs.size();
			// BitSet.size() counts allocated bits, never fewer than the highest set index plus
			// one, so this walk moves every later enabled flag down one slot. Example: flags
			// {0,2,3} with index 1 removed become {0,1,2}, matching the shifted tabNames.
			for (int n=ind; n<bslen-1; n++) {
				if (enabledTabs.get(n+1))
					enabledTabs.set(n);
				else
					enabledTabs.clear(n);
			}
			// The walk copies each bit down but never clears the top slot, so it is cleared here
			// to keep the freed flag from lingering.
			enabledTabs.clear(bslen-1);
		}
		notifyListeners(new TabbedEvent(TabbedEvent.TAB_REMOVED, this, tabName, removedComp));
		
		// If the removed tab was showing, the first enabled tab takes its place.
		if (currentTab.equals(tabName))
			show( firstEnabledTab() );
	}
	
	repaint();
	
	return removedComp;
}

/**
Removes TabbedListener from roster.
@param listener Listener to be removed.
*/
public void removeTabbedListener(TabbedListener listener) {
	listeners.removeElement(listener);
}

/**
renders a graphical representation of tab container.
@param g Graphical context to which the tab container is to be painted.
*/
public void render(Graphics g) {
	Dimension d = getSize();
	g.setColor( getBackground() );
	g.fillRect(0,0,d.width,d.height);
	
	paintTabStrip(g, d);
	
	drawTitle(g, d);
	
	// draw tabs
	drawTabs(g, d);
	
	// draw arrows
	drawArrows(g, d);
}

/**
Retaches detached frame identified by tabName and reenables the corresponding tab. <p>
<b>PRECONDITIONS</b><br>
	tabName is not null.<br>
<b>POSTCONDITIONS</b>
	The component that was the delegate of the frame is now in the list of tab/component
	pairs in this TabbedPanel.<br>
	The tab for the component is now enabled in the TabbedPanel.<br> 
@param tabName Name of the tab that will be reattached.
*/
public void retach(String tabName) {
	if (tabName == null) return;
	
	Frame fr = (Frame)detachedFrames.get(tabName);
	if (fr==null) return;
	Object obj = null;
	try {
		obj = fr.getComponent(0);
		if (obj == null) return;
	}
	catch (ArrayIndexOutOfBoundsException exc) {
		return;
	}
	
	fr.setVisible(false);
	fr.dispose();
	detachedFrames.remove(tabName);
	
	// Puts the component back as a child of this panel; the name string is only a constraint for
	// the absent layout manager.
	super.add(tabName, (Component)obj);
	tabComponents.put(tabName, (Component)obj);
	
	setEnabled(tabName, true);
	
	notifyListeners(new TabbedEvent(TabbedEvent.TAB_RETACHED, this, tabName, (Component)obj));
	// Retaching also brings the returned tab to the front and fires the shown and hidden events.
	show(tabName); // throw up this one
}

/**
Sets the TabbedPanel to be detachable or not, depending on input boolean det.
@param det Boolean indicating if the tabs are to be detachable.
*/
public void setDetachable(boolean det) {
	detachable = det;
}

/**
Disables, or enables, the component associated with a tab.  Whether or not
a tab component is enabled is key to the detachment of the containing tab.<p>
<b>POSTCONDITIONS</b><br>
	If enable is true, the component may be detached by the standard.<br>
	If tabName is not associated with a component, or if tabName is not currently in 
	the tab collection, this method is ineffective.<br>
@param tabName Name of the tab/component.
@param enable Boolean indicating whether or not the component is enabled.
*/
public void setEnabled(String tabName, boolean enable) {
	int ind = tabNames.indexOf(tabName);
	if (enable && ind >= 0) {
		enabledTabs.set(ind);
	}
	else if (ind >= 0) {
		enabledTabs.clear(ind);
	}
	
	repaint();
}

/**
Set the orientation of the tab strip.
@param orientation Either TOP, BOTTOM, LEFT, or RIGHT, indicating location of the tab strip.
*/
public void setOrientation(int orientation) {
	this.orientation = orientation;
	// Insets depend on orientation, so the layout is redone with the new strip side.
	validate();
	doLayout();
	repaint();
}

/**
Sets the color of all tabs without a specified tab color.
@param clr Color that all nonspecific tabs will be painted.
*/
public void setTabColor(Color clr) {
	tabColor = clr;
	repaint();
}

/**
Use this method to give a unique color to the a tab canonically
referred to by tabName.
@param tabName Name of the tab to be colored.
@param clr Color of the named tab.
*/
public void setTabColor(String tabName, Color clr) {
	// Colors can be set only for tabs that exist; null removes the special color so the general
	// tab color applies again.
	if (contains(tabName)) {
		if (clr!=null) tabColors.put(tabName, clr);
		else tabColors.remove(tabName);
	}
	repaint();
}

/**
Sets the font that will appear on the tab labels.
If the font is null, the default font is used.
@param fnt Font of the tab labels.
*/
public void setTabFont(Font fnt) {
	// With null, the tab font follows the panel's own font.
	if (fnt!=null) tabFont = fnt;
	else
		tabFont = getFont();
	doLayout();
}

/**
Sets the color of the labels appearing on all nonspecially colored tabs.
@param clr Color of all nonspecially colored tab labels.
*/
public void setTabLabelColor(Color clr) {
	tabLabelColor = clr;
	repaint();
}

/**
Changes color of the label of the tab name tabName.
@param tabName Name of a tab, indicating that it's label's color is to be changed.
@param clr New color of the indicated tab label.
*/
public void setTabLabelColor(String tabName, Color clr) {
	// Only existing tabs accept a label color; null falls back to the general label color.
	if (contains(tabName)) {
		if (clr!=null) tabLabelColors.put(tabName, clr);
		else tabLabelColors.remove(tabName);
	}
	repaint();
}

/**
Sets the title of this panel.
@param title New title of the tabbed container.
*/
public void setTitle(String title) {
	this.title = title;
	// Insets depend on the title width and height, so the content area is laid out again.
	doLayout();
}

/**
Changes the font of the title string.
Nullify if default font is desired.
@param fnt Font to be used to paint the tabbed container title.
*/
public void setTitleFont(Font fnt) {
	if (fnt!=null) titleFont = fnt;
	else
		titleFont = getFont();
	doLayout();
}

/**
Sets TabbedPanel to show Component associated with the tabName
@param tabName Name of the tab to be displayed.
@return Component associated with tabName.
*/
public Component show(String tabName) {
	// Unknown or disabled tabs are refused and return null; the current tab is left unchanged.
	if (tabName==null || !isEnabled(tabName)) return null;
	
		String lastTab = currentTab;
		currentTab = tabName;
		
		doLayout();	
	
		// Events fire only on a real change; reshowing the current tab just lays it out again.
		if (!tabName.equals(lastTab)) {
			notifyListeners(new TabbedEvent(TabbedEvent.TAB_HIDDEN, this, lastTab, get(lastTab)));
			notifyListeners(new TabbedEvent(TabbedEvent.TAB_SHOWN, this, tabName, get(tabName)));
		}
	
	return get(tabName);	
}

/**
Called when an update is required to the graphic representation of the 
TabbedPanel.
@param g Graphic object of the TabbedPanel.
*/
public void update(Graphics g) {
 // Skips the default clear to the background, which would otherwise flicker before the buffered
 // image is copied.
 paint(g);
}

/**
Not implemented.
@param evt Window event indicating that the detached window has been activated.
*/
public void windowActivated(WindowEvent evt) {}

/**
Not implemented.
@param evt Window event indicating that the detached window specified in the 
event has been closed.
*/
public void windowClosed(WindowEvent evt) {}

/**
When a detached window is closed, it is invisible to the parent tabbed container
that is TabbedPanel.  This methods provides the listening capabilities that will
enable it to be retached.
@param evt Window event pointing to the detached window closing.
*/
public void windowClosing(WindowEvent evt) {
	// Closing a detached frame retaches its component by the frame title, so the component returns
	// to its tab.
	if (evt.getID()==WindowEvent.WINDOW_CLOSING) {
		Window w = evt.getWindow();
		if (w instanceof Frame)
			retach(((Frame)w).getTitle());
	}
}

/**
Not implemented.
@param evt Window event indicating that the detached window specified in the 
event has been deactivated.
*/
public void windowDeactivated(WindowEvent evt) {}

/**
Not implemented.
@param evt Window event indicating that the detached window has been de-
iconified.
*/
public void windowDeiconified(WindowEvent evt) {}
	
	
/**
Not implemented.
@param evt Window event indicating that the detached window has been iconified.
*/
public void windowIconified(WindowEvent evt) {}

/**
Not implemented.
@param evt Window event indicating that the detached window has been opened.
*/
public void windowOpened(WindowEvent evt) {}
	
}
