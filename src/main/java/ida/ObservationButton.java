/*
 * Wraps one toolkit button in an AWT container and ties it to an observation's keys and a
 * FileButton descriptor, which supplies the label, tooltip, width and handler name. A click goes
 * through actionPerformed and action, which start a new thread running run. run toggles the used
 * and OPEN flags stored on the ObsKeys, then calls the named handler method on the owner by
 * reflection, passing this button. Two static vectors shared by all instances hold the paired key
 * and button whose ODS file is open under the ISDA configuration, so that opening one closes the
 * previous one. updateStatus recomputes the enabled state and text from a vector of keys.
 */
package ida;

import guiElements.ComponentFactory;
import guiElements.FontSet;

import ida.interfaces.ButtonAble;

import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import model.FileButton;
import model.Model;
import model.vector.ObsKeys;

import util.Config;
import util.Inform;

public class ObservationButton extends Container implements Runnable, ActionListener 
{
  /**
   * Keys of the observation whose used and OPEN flags setShowMode reads and run changes.
   */
  protected ObsKeys obsId;
  protected Model obsList;
  protected FileButton fileButton;
  /**
   * Result of fileButton.getButtonFields. It is null until the obsKeys constructor or updateStatus
   * fills it.
   */
  protected Vector buttonFields;
  
  // For ISDA: only one observation keeps its ODS file opened at a time. So we store which obsId's & file_buttons have
  // their ODS file opened and remove them when another obsId with its ODS file needs to be opened.
  protected static Vector obsKeysUsed = null;
  /**
   * Parallel to obsKeysUsed: index i holds the ObservationButton opened for the key at index i.
   * Both vectors must therefore be added to and removed from together.
   */
  protected static Vector fileButtonUsed = null;

  /**
   * Object on which run invokes the handler method. When it is non-null, the base constructor also
   * registers this button as a listener of its own inner button.
   */
  Object owner;
  /**
   * Suffix appended to the label to form the toggle key; for example, label ODS gives ODSOPEN. It
   * is kept apart from the plain label key, which only marks use.
   */
  public static final String OPEN = "OPEN";
  protected ButtonAble obsButton;
  // cached class object used as the parameter type of the action handler methods
  static Class observationButtonClass;

  public ObservationButton(ActionListener actionListener, Model model, ObsKeys obsId, FileButton fileButton) {
    // A null owner stops the base constructor from listening to the inner button, so clicks reach
    // only the supplied listener and never start run.
    this(null, model, fileButton);
    obsButton.addActionListener(actionListener);
    this.obsId = obsId;
  }

  public ObservationButton(Object owner, FileButton fileButton) {
    this.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
    obsButton = ComponentFactory.createButton(fileButton.getLabel(), ButtonAble.CENTER);
    obsButton.setFont(FontSet.MEDIUM);
    obsButton.setToolTipText(fileButton.getToolTipText());
    
    // Both shared vectors are created together on first construction so that their indices stay
    // paired.
    if (obsKeysUsed == null)
    {	obsKeysUsed = new Vector();
    	fileButtonUsed = new Vector();
    }
    
    obsId = obsId;
    this.fileButton = fileButton;
    if (fileButton.getWidth() > 0)
      obsButton.setMinWidth(fileButton.getWidth());
    this.owner = owner;
    if (owner != null)
      obsButton.addActionListener(this);
    // obsId is still null here, so only the memory and toggle modes are switched on. The used and
    // open states are read when obsId is set and setShowMode runs again, as in the obsId
    // constructor or setObsKeys.
    setShowMode();
    obsButton.setMarginHeight(1);
    add((Component)obsButton);
  }

  public ObservationButton(Object owner, Model model, FileButton fileButton) {
    this(owner, fileButton);
    obsList = model;
  }

  public ObservationButton(Object owner, Model model, ObsKeys obsId, FileButton fileButton) {
    this(owner, model, fileButton);
    this.obsId = obsId;
  }

  public ObservationButton(Object owner, ObsKeys obsId, Vector obsKeys, FileButton fileButton) {
    this(owner, obsId, fileButton);
    // The button is enabled when the descriptor does not require present fields, or when at least
    // one field was found. For example, checkPresence true with an empty result disables it.
    buttonFields = fileButton.getButtonFields(obsKeys);
    obsButton.setEnabled(!fileButton.checkPresence() || buttonFields.size() > 0);
  }

  public ObservationButton(Object owner, ObsKeys obsId, FileButton fileButton) {
    this(owner, fileButton);
    this.obsId = obsId;
    setShowMode();
  }

  public boolean action(Event event, Object obj) {
    // Each click starts a fresh thread, so the handler does not hold the event thread while it
    // works.
    new Thread(this).start();
    return true;
  }

  public void actionPerformed(ActionEvent actionevent) {
    // Adapts the listener event to the older action call, passing the source and event id 0.
    action(new Event(actionevent.getSource(), 0, null), null);
  }

  static Class findClass(String s) {
    try {
      return Class.forName(s);
    }
    catch(ClassNotFoundException classnotfoundexception) {
      // Turns the checked lookup failure into an error, so the lookup can sit inside the inline
      // expressions in run.
      throw new NoClassDefFoundError(classnotfoundexception.getMessage());
    }
  }

  public Vector getButtonFields() {
    return buttonFields;
  }

  public ObsKeys getExpandKeys() {
    return fileButton.getExpandKeys();
  }

  public FileButton getFileButton() {
    return fileButton;
  }

  public ObsKeys getObsKeys() {
    return obsId;
  }

  public boolean getOpen() {
    return obsButton.getOpen();
  }

  public String getText() {
    return obsButton.getText();
  }

  public void processMouseEvent(MouseEvent mouseevent) {
    // The inner button sees the event first, and a disabled button gets nothing more.
    obsButton.processMouseEvent(mouseevent);
    if (!obsButton.isEnabled())
      return;
    switch(mouseevent.getID()) {
      // For event id 502, the calling thread polls isPressed once a second and returns only after
      // the inner button stops reporting pressed.
      case 502: 
        while(obsButton.isPressed()) 
          try {
            Thread.sleep(1000L);
          }
          catch(InterruptedException interruptedexception) { }
        break;
    }
  }

  public void run() {
    	try {
		      // The plain label key is set on every click, marking the file as used for this
		      // observation.
		      obsId.setHasBeenUsed(fileButton.getLabel());
		      // If the OPEN key is already set, this click closes; otherwise it opens.
		      if(obsId.getHasBeenUsed((new StringBuffer()).append(fileButton.getLabel()).append(OPEN).toString())) 
		      {
		        obsId.removeHasBeenUsed((new StringBuffer()).append(fileButton.getLabel()).append(OPEN).toString());
		        
		        // ODS was open for ISDA; it is being closed, so forget it
		        if (Config.satelliteAcronym().equals("ISDA") && fileButton.getLabel().compareTo("ODS") == 0)
		        {	
		        	// The index is taken before removal because the button at the same index in
		        	// fileButtonUsed must be removed with it. If the key is absent, neither list
		        	// changes.
		        	int pos = obsKeysUsed.indexOf(obsId);
		        	obsKeysUsed.remove(obsId);
		        	if (pos >= 0)
		        		fileButtonUsed.removeElementAt(pos);
		        }
		      } else {
		        obsId.setHasBeenUsed((new StringBuffer()).append(fileButton.getLabel()).append(OPEN).toString());
		        if (Config.satelliteAcronym().equals("ISDA") && fileButton.getLabel().compareTo("ODS") == 0)
		        {
			        // On each pass, the loop clears the stored key's OPEN flag, unpresses that
			        // button, calls that button's own handler on its owner, and drops the pair
			        // from both lists.
			        for (int j=0; j < obsKeysUsed.size(); j++)
			        {	ObsKeys obsKey = (ObsKeys)obsKeysUsed.elementAt(j);
			        	ObservationButton obsButt = (ObservationButton)fileButtonUsed.elementAt(j);
			        	obsKey.removeHasBeenUsed((new StringBuffer()).append(fileButton.getLabel()).append(OPEN).toString());
				        String action = obsButt.getFileButton().getActionHandler();
				        obsButt.setOpen(false);
				        String clazz = action.substring(0, action.lastIndexOf("."));
				        String mthod = action.substring(action.lastIndexOf(".") + 1, action.length());
				        Class.forName(clazz).getMethod(mthod, new Class[] {
				          observationButtonClass != null ? observationButtonClass : (observationButtonClass = findClass("ida.ObservationButton"))
				        }).invoke(obsButt.owner, new Object[] { obsButt });
				        int pos = obsKeysUsed.indexOf(obsKey);
				        obsKeysUsed.remove(obsKey);
			        	fileButtonUsed.removeElementAt(pos);
			        }
			        if (fileButton.getLabel().compareTo("ODS") == 0)
			        {	obsKeysUsed.add(obsId);
			        	fileButtonUsed.add(this);
			        }
		        }
		      }
		        
		      // The handler is a dotted name split at its last dot; for example, a.b.Viewer.show
		      // gives class a.b.Viewer and method show. That method must take one
		      // ObservationButton argument. A name with no dot makes substring throw, and the
		      // catch below reports it.
		      String action = fileButton.getActionHandler();
		      String clazz = action.substring(0, action.lastIndexOf("."));
		      String mthod = action.substring(action.lastIndexOf(".") + 1, action.length());
		      // The handler is invoked on owner with this button as its only argument.
		      Class.forName(clazz).getMethod(mthod, new Class[] {
		        observationButtonClass != null ? observationButtonClass : (observationButtonClass = findClass("ida.ObservationButton"))
		      }).invoke(owner, new Object[] { this });
		    }
		    catch(Throwable e){
		    	Throwable cause = e;
		      // Exceptions thrown inside the handler arrive wrapped, so the wrapper is removed to
		      // report the handler's own exception. Every other failure, including lookup errors,
		      // is reported as is.
		      if(cause instanceof InvocationTargetException)
		        cause = ((InvocationTargetException)cause).getTargetException();
		      Inform.error(cause);
		    }
  }

  public void setEnabled(boolean flag) {
    super.setEnabled(flag);
    // obsButton is null until the base constructor assigns it, so this guard keeps an early call
    // from failing.
    if (obsButton != null)
      obsButton.setEnabled(flag);
  }

  public void setModel(Model model) {
    obsList = model;
  }

  public void setObsKeys(ObsKeys obsKeys) {
    obsId = obsKeys;
    // Switching keys refreshes the used and open indicators from the new observation.
    setShowMode();
  }

  public void setOpen(boolean flag) {
    obsButton.setOpen(flag);
  }

  protected void setShowMode() {
    // Memory mode shows whether the file was used, and toggle mode shows open or closed. Each
    // state is read from obsId only when keys are present.
    if (fileButton.hasMemory()) {
      obsButton.setShowUse(true);
      if (obsId != null)
        obsButton.setHasBeenUsed(obsId.getHasBeenUsed(fileButton.getLabel()));
    }
    if (fileButton.hasToggle()) {
      obsButton.setHasToggle(true);
      if (obsId != null)
        obsButton.setOpen(obsId.getHasBeenUsed((new StringBuffer()).append(fileButton.getLabel()).append(OPEN).toString()));
    }
  }

  public void updateStatus(Vector vector) {
    // Same enabled rule as the obsKeys constructor, applied to the new vector.
    buttonFields = fileButton.getButtonFields(vector);
    obsButton.setEnabled(!fileButton.checkPresence() || buttonFields.size() > 0);
    if (fileButton.getShowField()) {
      // This tests the container's own enabled state set through setEnabled, not the state just
      // given to the inner button. When enabled, the text is the field value, followed by a space
      // and the label if the descriptor asks for that; when disabled, the plain label is shown.
      if (isEnabled())
        if (fileButton.getShowLabelWhenShowingField())
          obsButton.setText((new StringBuffer()).append(fileButton.getField(vector)).append(" ").append(fileButton.getLabel()).toString());
        else
          obsButton.setText(fileButton.getField(vector));
      else
        obsButton.setText(fileButton.getLabel());
    }
    
    if (Config.satelliteAcronym().equals("ISDA"))
    { 
    	// a label ending in SCW is cut at its second slash, keeping only the " SCW" suffix
    	String lblCode = obsButton.getText();
    	// For example, 12/34/56 SCW has its first slash at index 2 and its second at 5, giving
    	// 12/34 SCW. Text with fewer than two slashes is set back unchanged.
    	if (lblCode.trim().endsWith("SCW"))
    	{   int firstSlash = lblCode.indexOf("/");
    		if (firstSlash != -1)
    			firstSlash = lblCode.indexOf("/", firstSlash+1);
    		if (firstSlash != -1)
    			lblCode = lblCode.substring(0, firstSlash) + " SCW";
    		obsButton.setText(lblCode);		
    	}
    }
    
  }
}
