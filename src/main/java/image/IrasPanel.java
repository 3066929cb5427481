/*
 * Builds and shows a separate AWT window for requesting a sky image of an observation's position
 * from an external image server. newDescription fetches the RA and Dec fields for the given keys
 * through a ServerRequest. It loads the server configuration once into a static field that all
 * instances share, fills the radius and band choices from that configuration's "size" and "band"
 * tables, then lays out and shows the frame. Button clicks arrive in actionPerformed, which passes
 * them to action; Submit turns the shown position and the selections into a query URL for the
 * session coordinator to open. newDescription must run before submit or clear, because it creates
 * the components they read.
 */
package image;

import guiElements.ColorSet;
import guiElements.ComponentFactory;
import guiElements.LLabel;
import guiElements.LPanel;
import guiElements.LabeledInput;
import guiElements.PanelInBox;
import guiElements.RigidPanel;
import guiElements.StackLayout;

import ida.interfaces.ButtonAble;
import ida.interfaces.CheckBoxAble;
import ida.interfaces.ChoiceAble;
import ida.interfaces.DetailsDescriptor;
import ida.interfaces.Handlers;
import ida.interfaces.ObsCatSessionCoordinator;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

import model.Model;
import model.fields.Field;
import model.fields.resolvers.Resolver;
import model.server.IrasConfig;
import model.server.ServerRequest;
import model.vector.ObsKeys;
import model.vector.OrderedHashtable;
import model.vector.RetrieveVector;

import util.Config;
import util.FieldTools;
import util.Inform;

public class IrasPanel
extends DetailsDescriptor
implements ActionListener
{

//Constants
protected ObsCatSessionCoordinator messageCoordinator;
protected static final int WIDTH 	  = 450;
protected static final int HEIGHT	  = 260;
/**
 * Passed as the label width to each LabeledInput in the options and overlay rows.
 */
protected static final int LABEL_WIDTH 	  = -100;
protected static final int BUTTON_WIDTH   =  100;
/**
 * Loaded on the first newDescription that gets past retrieval and reused after that by every panel
 * and by submit, which reads the size and band tables from it.
 */
protected static IrasConfig irasConfig = null;

//Components
protected ChoiceAble	     radiusChoice;
protected ChoiceAble	     bandChoice;
protected ButtonAble     	 dismissButton;
protected ButtonAble     	 clearButton;
protected ButtonAble	     submitButton;
protected LLabel 	     positionLabel;
protected CheckBoxAble   	 pointSource;
protected CheckBoxAble   	 faintSource;
protected CheckBoxAble	     coordGrid;
protected CheckBoxAble       multipleBrowser;

//Class Variables
protected static Frame  irasFrame;

//Methods

public IrasPanel()
{
	// The frame is static, so each new panel replaces it; dispose in action and closeIrasAccess
	// acts on the most recently created frame.
	irasFrame = new Frame("Direct Access to IRAS");
	irasFrame.setBackground(ComponentFactory.DEFAULT_BACK_COLOR);
}



/**
 * Targets are matched against the stored buttons. Dismiss disposes the frame and returns true;
 * Submit, Clear and any other target return false after running their action.
 */
public boolean action(Event evt, Object arg)
{

	if(evt.target.equals(dismissButton))
	{//Dismiss Button
		irasFrame.dispose();
		return true;
	}

	if(evt.target.equals(submitButton))
	{//Submit Button
		submit();
	}

	else if(evt.target.equals(clearButton))
	{//Clear Button
		clear();
	}

	return false;
}



public void actionPerformed(ActionEvent evt)
{
	// Wraps the event source in an Event with id 0 so action's target checks apply; action never
	// reads arg, so null is passed.
	action(new Event(evt.getSource(), 0, null), null);
}




/**
 * Restores the defaults that newDescription sets; the Spawn Multiple box is not reset.
 */
public void clear()
{
	radiusChoice.select("5.0");
	bandChoice.select("All");
	pointSource.setState(true);
	faintSource.setState(false);
	coordGrid.setState(true);
}



public void closeIrasAccess()
{
	irasFrame.dispose();
}



public void newDescription(ObsKeys keys, ObsCatSessionCoordinator msgCoord)
{

	messageCoordinator = msgCoord;
	// The busy indicator is switched off on both exit paths: in the catch block and after the
	// frame is shown.
	Handlers.activityIndicator.indicateBusy(true, "Instantiating IRAS Access Panel...");

	//Retrieve position
	RetrieveVector tagNames = new RetrieveVector();
	// RA is added before Dec; generatePositionString receives the retrieved values in this order.
	tagNames.addElement(new Field("OBS_TABLE", "RA_FIELD"));
	tagNames.addElement(new Field("OBS_TABLE", "DEC_FIELD"));

	Vector	positionVector = null;
	try
	{
		positionVector = new ServerRequest().retrieveInfo(keys, tagNames);

		//Get whether iras is up and running (unless irasConfig is already non-null)
		if (irasConfig == null)
		{
			// Fetched only while still null, so the warning about the server not working can
			// appear at most on that first load.
			irasConfig = (IrasConfig)new ServerRequest().getIrasConfig();

			//Warn user if not working
			if (!irasConfig.isIrasWorking())
				Inform.warning("It seems that the ISSA Image Server is not working\nYou can check its status at the URL:\n\nhttp://irsa.ipac.caltech.edu/applications/ISSA/");
		}
	}
	catch(Exception evt)
	{
		// Any failure during retrieval or config loading reports the message, closes the frame,
		// clears the busy state and returns before any component is built.
		String except = "Internal error on attempting to display postcard image. Exception raised: \n" + evt.getMessage();
		System.out.println(except);
		Inform.error(except);
		irasFrame.dispose();
		Handlers.activityIndicator.indicateBusy(false);
		return;
	}

	Container positionPanel   = LPanel.createPanel(new StackLayout(0));
	// submit later reads this label's text as the object position, so the format produced here
	// also shapes the query.
	positionLabel = new LLabel(FieldTools.generatePositionString(positionVector)+" Equ J2000");
	positionPanel.add(new LabeledInput("Position", "Coordinates", null, ColorSet.defaultLabelColor, positionLabel));


	//Radius panel
	radiusChoice = ComponentFactory.createMultipleChoice(this);
	radiusChoice.setMultiple(false);
	// The keys of the "size" table become the choice items; submit maps the selected key back
	// through the same table to get the value it sends.
	Enumeration keyss = ((Resolver)(irasConfig.get("size"))).getHashtable().keys();
	while (keyss.hasMoreElements())
	{
		radiusChoice.addItemNoMultiple((String)keyss.nextElement());
	}
	// Same default radius that clear restores.
	radiusChoice.select("5.0");

	//Band panel
	bandChoice = ComponentFactory.createMultipleChoice(this);
	bandChoice.setMultiple(false);
	keyss = ((Resolver)(irasConfig.get("band"))).getHashtable().keys();
	while (keyss.hasMoreElements())
	{
		bandChoice.addItemNoMultiple((String)keyss.nextElement());
	}
	bandChoice.select("All");	


	//Overlays panel
	pointSource  = ComponentFactory.createCheckBox("Point Source Catalog", true);
	faintSource  = ComponentFactory.createCheckBox("Faint Source Catalog", false);
	coordGrid    = ComponentFactory.createCheckBox("Coordinate Grid", true);
        
	//Overlays panel
	Container overlaysPanel	 = LPanel.createPanel(new GridLayout(2,2));
	overlaysPanel.add((Component)pointSource);
	overlaysPanel.add((Component)faintSource);
	overlaysPanel.add((Component)coordGrid);

	//Options
	Container optionsPanel1	 = LPanel.createPanel(new StackLayout(0, 0));
	optionsPanel1.add(new RigidPanel(4,10));
	optionsPanel1.add(new LabeledInput("Radius [degree]", "Search Radius", LABEL_WIDTH, null, ColorSet.defaultLabelColor, (Component)radiusChoice));
	optionsPanel1.add(new RigidPanel(4,10));
	optionsPanel1.add(new LabeledInput("Band", "Iras Band", LABEL_WIDTH, null, ColorSet.defaultLabelColor, (Component)bandChoice));

	//Options
        Container optionsPanel2	 = LPanel.createPanel(new StackLayout(0, 0));
	// Created whether or not it is shown, so submit can always read its state. It is only added
	// when the "browser" system property is set and differs from Config.EXPLORER; otherwise it
	// stays unchecked.
	multipleBrowser =  ComponentFactory.createCheckBox("Spawn Multiple", false);

	optionsPanel2.add(new RigidPanel(4,10));
        if(System.getProperty("browser")!=null)
	{
	   if(!System.getProperty("browser").equals(Config.EXPLORER)){ 
              optionsPanel2.add(new LabeledInput("Browser", "Multiple Browser", LABEL_WIDTH, null, ColorSet.defaultLabelColor, (Component)multipleBrowser));
              }
	}


	//buttonPanel
	Container buttonPanel = LPanel.createPanel(new StackLayout(0));
	submitButton  = ComponentFactory.createButton("Submit",  BUTTON_WIDTH);
	      submitButton.addActionListener(this);
	clearButton   = ComponentFactory.createButton("Clear",   BUTTON_WIDTH);
	      clearButton.addActionListener(this);
	dismissButton = ComponentFactory.createButton("Dismiss", BUTTON_WIDTH);
	      dismissButton.addActionListener(this);
	buttonPanel.add((Component)submitButton);
	buttonPanel.add((Component)clearButton);
	buttonPanel.add((Component)dismissButton);

	PanelInBox  settingsPanel = new PanelInBox("IRAS Settings");
	settingsPanel.setLayout(new StackLayout(1));

	settingsPanel.add("Left", positionPanel);
	settingsPanel.add("Left", optionsPanel1);
	settingsPanel.add(new LabeledInput("OverLays", "OverLays", LABEL_WIDTH, null, ColorSet.defaultLabelColor, overlaysPanel));
	settingsPanel.add("Left", optionsPanel2);

	irasFrame.setLayout(new StackLayout(1));
	irasFrame.add("Left", settingsPanel);
	irasFrame.add("Center",buttonPanel);
	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // Example: on a 1024 by 768 screen the size is min(824,450) by min(568,260), so 450 by 260; on
    // a 600 by 400 screen it is 400 by 200.
    irasFrame.resize(new Dimension(Math.min(screenSize.width-200, WIDTH), Math.min(screenSize.height-200, HEIGHT)));
	irasFrame.move(20,20);
	irasFrame.validate();
	irasFrame.show();
	Handlers.activityIndicator.indicateBusy(false);
}



public void newDescription(ObsKeys keys, ObsCatSessionCoordinator msgCoord, Model GlobalModel)
{
	newDescription(keys,msgCoord);
}



public void submit()
{
	try
	{

		// Same tables used to fill the choices, so each selected display key has a matching query
		// value.
		OrderedHashtable sizes = ((Resolver)(irasConfig.get("size"))).getHashtable();
		OrderedHashtable bands = ((Resolver)(irasConfig.get("band"))).getHashtable();
		
		// The label text is copied, then spaces become '+', apostrophes 'm' and double quotes 's';
		// for example 10 20'30" becomes 10+20m30s.
		String tmpString=new String(positionLabel.getText());

		//Modify string position	
		tmpString = tmpString.replace(' ', '+');
		tmpString = tmpString.replace('\'', 'm');
		tmpString = tmpString.replace('"', 's');


		// Base address of the server's query script; the parameters are appended after '?'.
		String URL_STRING = "http://irsa.ipac.caltech.edu/cgi-bin/ISSA/nph-issa";

		String QUERY_STRING = URL_STRING + "?";
		String QUERY_STRING_0 = "objstr=" + tmpString + "&";
		// The display key chosen by the user is looked up to get the value the server expects.
		String QUERY_STRING_1 = "size=" + sizes.get(radiusChoice.getSelectedItemString()) + "&";
		String QUERY_STRING_2 = "band=" + bands.get(bandChoice.getSelectedItemString()) + "&";
		// Each overlay check box is sent as 1 when checked and 0 when not.
		String QUERY_STRING_3 = "iraspsc=" + (pointSource.getState() ? "1" : "0") + "&";
		String QUERY_STRING_4 = "irasfsc=" + (faintSource.getState() ? "1" : "0") + "&";
		String QUERY_STRING_5 = "coordinate_grid=" + (coordGrid.getState() ? "1" : "0");


		QUERY_STRING += QUERY_STRING_0 +
				QUERY_STRING_1 +
				QUERY_STRING_2 +
				QUERY_STRING_3 +
				QUERY_STRING_4 +
				QUERY_STRING_5;

		// A malformed result throws MalformedURLException, which is caught below and shown to the
		// user.
		URL url = new URL(QUERY_STRING);

		// Unchecked passes a fixed target name, so repeated submits reuse one named target;
		// checked passes "_blank", which browsers treat as a new window each time.
		if(!multipleBrowser.getState()){
			messageCoordinator.showURL(url, "IRAS Data");
		}else{
			messageCoordinator.showURL(url,"_blank");
		}

	}
	catch (MalformedURLException e)
	{
		Inform.error(e.getMessage());
		e.printStackTrace();
	}

}

}
