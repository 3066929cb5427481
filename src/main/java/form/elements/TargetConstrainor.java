/*
 * Builds an AWT form where the user picks how a target is searched: by name, by a type handled by
 * a reflectively loaded SSOConstrainor, or by equatorial, galactic or ecliptic coordinates given
 * either as a point with a radius or as a box. The form can also take a file that lists targets,
 * and it turns the current selection into a QueryVector of Position objects. Every checkbox, item
 * or button event goes through action(), which switches cards in a CardLayout; displayCard records
 * the shown card so getState and setState can save and rebuild the form as Settings.
 * getConstraints reads the inputs of the chosen mode, and createPositionField builds each Position
 * reflectively from the configured Position class, applying the field-of-view options. The layout
 * and the choices offered depend on Config.satelliteAcronym().
 */
package form.elements;

import form.ConstrainsQuery;

import guiElements.ColorSet;
import guiElements.ComponentFactory;
import guiElements.FontSet;
import guiElements.LPanel;
import guiElements.LabeledInput;
import guiElements.PanelInBox;
import guiElements.RigidPanel;
import guiElements.StackLayout;

import ida.interfaces.ButtonAble;
import ida.interfaces.CheckBoxAble;
import ida.interfaces.CheckBoxGroupAble;
import ida.interfaces.ChoiceAble;
import ida.interfaces.FileDialogAble;
import ida.interfaces.TextFieldAble;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import model.Settings;
import model.fields.Coordinates;
import model.fields.Position;
import model.server.ServerRequest;
import model.vector.ConstraintVector;
import model.vector.OrderedHashtable;
import model.vector.QueryVector;

import netscape.security.PrivilegeManager;

import util.Config;
import util.Inform;
import util.Parser;
import util.StaticTools;

/**
 * The user can specify a target by name or
 * by coordinates (Equatorial, Galactic, Ecliptic).
 *
 * If equatioral coordinates are selected, the user can
 * specify it by a radius of a box.
 * If a FOV is specified for the chosen satellite,
 * the user can specify this near the coordinates
 */

public class TargetConstrainor extends Container
implements ActionListener,ConstrainsQuery,ItemListener
{
	/**
	 * The trailing spaces pad these labels for the fixed font; the static block below trims them
	 * only when the acronym is XSA.
	 */
	private static String nameLabel="Name      ";
	private static String typeLabel="Type";
	private static String equatorialLabel="Equatorial" ;
	private static String galacticLabel="Galactic  " ;
	private static String eclipticLabel="Ecliptic  ";
	/**
	 * Static, so it is shared by every instance: the first getParentFrame call that finds a Frame
	 * ancestor fixes it for all of them.
	 */
	protected static Container parentFrame = null;
	/**
	 * Static initializers run in textual order, so this block runs before the card keys below are
	 * built; under XSA the keys are therefore made from the trimmed labels.
	 */
	static
	{
		if (Config.satelliteAcronym().equals("XSA"))
		{
			nameLabel=nameLabel.trim();
			equatorialLabel=equatorialLabel.trim();
			galacticLabel=galacticLabel.trim();
			eclipticLabel=eclipticLabel.trim();
		}
	}
	/**
	 * Each key is the CardLayout name of one entry card and is also stored as lastCardShown; for
	 * example, galacticRadiusCardKey is "Galactic  Radius" in general and "GalacticRadius" under
	 * XSA. nameCardKey keeps the value captured here even when the constructor later reassigns
	 * nameLabel.
	 */
	static final String nameCardKey=nameLabel;
	static final String typeCardKey=typeLabel;
	static final String equatorialRadiusCardKey=equatorialLabel+"Radius";
	static final String equatorialBoxCardKey=equatorialLabel+"Box";
	static final String galacticRadiusCardKey=galacticLabel+"Radius" ;
	static final String galacticBoxCardKey=galacticLabel+"Box";
	static final String eclipticRadiusCardKey=eclipticLabel+"Radius" ;
	static final String eclipticBoxCardKey=eclipticLabel+"Box";
	protected PanelInBox nameOrCoordPanel;
	
	protected PanelInBox pointOrRangePanel1;
	protected PanelInBox pointOrRangePanel2;
	protected Container selectionPanel;
	protected Container pointOrRangePanel;
	protected CheckBoxAble nameCheckbox;//name
	protected CheckBoxAble typeCheckbox;//asteroid type
	protected CheckBoxAble equatorialCheckbox;//equatorial
	protected CheckBoxAble galacticCheckbox;//galactic
	protected CheckBoxAble eclipticCheckbox;//ecliptic
	protected CheckBoxAble rangeCheckbox;//range of values
	protected CheckBoxAble pointCheckbox;//point values
	protected CheckBoxAble targetFOVCheckbox;
	protected CheckBoxAble ignoreFOVCheckbox;
	protected Container entryPanel;
	protected CardLayout entryPanelLayoutMgr;
	/**
	 * Written only by displayCard, so it always names the card shown most recently; getState falls
	 * back to nameCardKey while it is still null.
	 */
	protected String lastCardShown;
	protected TextFieldAble nameTextField;
	protected NameResolverChoice nameInterpretChoice;
	protected RADecPointInElement equatorialPointInElement;
	protected GalacticPointInElement galacticPointInElement;
	protected EclipticPointInElement eclipticPointInElement;
	protected RADecBoxInElement equatorialBoxInElement;
	protected GalacticBoxInElement galacticBoxInElement;
	protected EclipticBoxInElement eclipticBoxInElement;
	/**
	 * Points to the radius input of the current card. action() synchronizes all four radius inputs
	 * against it before a branch may move it to another input.
	 */
	protected RegionSizeInElement commonRegion;
	protected RegionSizeInElement nameRadiusInput;
	protected RegionSizeInElement equatorialRadiusInput;
	protected RegionSizeInElement galacticRadiusInput;
	protected RegionSizeInElement eclipticRadiusInput;
	protected FileDialogAble fdialog=null;
	protected TextFieldAble file_tf;
	protected ButtonAble chooseButton;
	/**
	 * Passed to every ConstraintVector this class builds; only setModeObsInList sets it to true.
	 */
	protected boolean obsInListMode=false;
	
	protected Container typePointPanel;
	/**
	 * The four SSO fields below are filled only when the acronym is IDA; the class and its methods
	 * are reached only by reflection.
	 */
	protected Class SSO;
	protected Constructor consSSO;
	protected Object ssoConstrainor;
	protected Method methodSSO; 
	protected Container filePanel;
	protected String positionClass;
	/**
	 * Static and set through setSortCriteria, so one vector is seen by all instances.
	 */
	protected static Vector sortCriteria;
	protected OrderedHashtable fovDescriptor;
	protected ChoiceAble instrFOV;
	protected ChoiceAble coordinatesUnits;
	protected LabeledInput labeledCoorUnits;
	protected String targetConstrainorName ;
	/**
	 * Static: the coordinatesUnits choice of each instance built with allowCoordinatesEdit is
	 * appended here, so the list grows with every such instance.
	 */
	protected static Vector theChoices=new Vector();
	protected boolean saveRestoreNeeded=true;
	protected boolean setDescriptionInSettings=true;
	
	/**
	 * These are the two items of the coordinatesUnits choice and the label shown beside it.
	 */
	public static final String DECIMAL_DEGREES="Decimal Degrees";
	public static final String SEXAGESIMAL="Sexagesimal";
	public static final String COORDINATES_UNITS="Coordinates Display";

	// cached classes for the reflective Position constructors
	static Class coordinatesClass;
	/**
	 * These are cached lazily by the ternaries in createPositionField through classForName, and
	 * then shared by all instances.
	 */
	static Class floatClass;
	static Class objectClass;

	/**
	 * Uses model.fields.Position for results and shows no choice for coordinate units.
	 */
	public TargetConstrainor()
	{
		this("model.fields.Position",false);
	}
	
	public TargetConstrainor(String positionClassName)
	{
		this(positionClassName,false);
	}
	
	/**
	 * If the TargetConstrainor is invoked without any arguments the Position
	 * class used to hold the result will be model.fields.Position.
	 * Pass in a different Position class name here if you require a different Position.
	 */  
	public TargetConstrainor(String positionClassName,boolean allowCoordinatesEdit)
	{
		// Only RuntimeException is caught, and it is only printed, so a failure part-way leaves a
		// half-built component in which later fields are still null.
		try
		{
			positionClass=positionClassName;
			setLayout(new StackLayout(1,0));
			// For the default constructor this gives
			// "TargetConstrainormodel.fields.Positionfalse". It becomes the component name, the
			// Settings name in getState, and the prefix of each child's name.
			targetConstrainorName="TargetConstrainor"+positionClassName+new Boolean(allowCoordinatesEdit).toString();
			setName(targetConstrainorName);
			selectionPanel=LPanel.createPanel();
			//nameOrCoordinatesSelectionBox inside selectionBox
			nameOrCoordPanel=new PanelInBox(5,5,5,5);
			nameOrCoordPanel.setBorderEffect(true);
			// One group makes name, type and the three coordinate systems mutually exclusive; name
			// starts selected.
			CheckBoxGroupAble nameOrCoordGroup=ComponentFactory.createCheckBoxGroup();
			// Under IDA the name label loses its padding before the checkbox is made, while
			// nameCardKey keeps its earlier value.
			if (Config.satelliteAcronym().equals("IDA")) nameLabel=new String("Name");
			nameCheckbox=ComponentFactory.createCheckBox(nameLabel,nameOrCoordGroup,true);		
			nameCheckbox.setFont(FontSet.FIXED);
			nameCheckbox.addItemListener(this);
			//ISDA uses a grid layout, the others a flow layout
			if (Config.satelliteAcronym().equals("ISDA"))
				nameOrCoordPanel.setLayout(new GridLayout(2,2,0,0));
			else
				nameOrCoordPanel.setLayout(new FlowLayout(FlowLayout.LEFT,10,0));
			nameOrCoordPanel.add((Component)nameCheckbox);
			//only IDA shows this check box
			typeCheckbox=ComponentFactory.createCheckBox(typeLabel,nameOrCoordGroup,false);
			typeCheckbox.setFont(FontSet.FIXED);
			typeCheckbox.addItemListener(this);
			if (Config.satelliteAcronym().equals("IDA")) nameOrCoordPanel.add((Component)typeCheckbox);
			equatorialCheckbox=ComponentFactory.createCheckBox(equatorialLabel,nameOrCoordGroup,false);
			equatorialCheckbox.setFont(FontSet.FIXED);
			equatorialCheckbox.addItemListener(this);
			galacticCheckbox=ComponentFactory.createCheckBox(galacticLabel,nameOrCoordGroup,false);
			galacticCheckbox.addItemListener(this);
			galacticCheckbox.setFont(FontSet.FIXED);
			nameOrCoordPanel.add((Component)equatorialCheckbox);
			nameOrCoordPanel.add((Component)galacticCheckbox);
			eclipticCheckbox=ComponentFactory.createCheckBox(eclipticLabel,nameOrCoordGroup,false);
			eclipticCheckbox.addItemListener(this);
			eclipticCheckbox.setFont(FontSet.FIXED);
			nameOrCoordPanel.add((Component)eclipticCheckbox);
			//rangeOrPointSelectionBox inside selectionBox
			pointOrRangePanel=LPanel.createPanel();
			pointOrRangePanel1=new PanelInBox(5,5,5,5);
			pointOrRangePanel1.setBorderEffect(true);
			pointOrRangePanel1.setLayout(new GridLayout(0,1));
			pointOrRangePanel2=new PanelInBox(5,5,5,5);
			pointOrRangePanel2.setBorderEffect(true);
			pointOrRangePanel2.setLayout(new StackLayout(1,0));
			// Radius and Box form a second exclusive group; Box starts disabled because the
			// default name search offers no box.
			CheckBoxGroupAble rangeOrPointGroup=ComponentFactory.createCheckBoxGroup();	
			pointCheckbox=ComponentFactory.createCheckBox("Radius",rangeOrPointGroup,true);
			pointCheckbox.addItemListener(this);
			pointCheckbox.setFont(FontSet.FIXED);
			pointOrRangePanel1.add("Left",(Component)pointCheckbox);
			rangeCheckbox=ComponentFactory.createCheckBox("Box",rangeOrPointGroup,false);
			rangeCheckbox.addItemListener(this);
			rangeCheckbox.setFont(FontSet.FIXED);
			rangeCheckbox.setEnabled(false);
			pointOrRangePanel1.add("Left",(Component)rangeCheckbox);
						
			// Target In FOV and Ignore FOV are independent checkboxes; action() keeps the two from
			// both being on.
			targetFOVCheckbox=ComponentFactory.createCheckBox("Target In FOV",false);
			targetFOVCheckbox.addItemListener(this);
			targetFOVCheckbox.setFont(FontSet.FIXED);			
			Container boxFOV=LPanel.createPanel();
			boxFOV.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
			boxFOV.add("Left",(Component)targetFOVCheckbox);
			// This GridLayout replaces the StackLayout set above, so the FOV row and the Ignore
			// FOV checkbox sit one per row.
			pointOrRangePanel2.setLayout(new GridLayout(0,1));
			pointOrRangePanel2.add("Left",boxFOV);
			
			ignoreFOVCheckbox=ComponentFactory.createCheckBox("Ignore FOV",false);	
			ignoreFOVCheckbox.addItemListener(this);
			ignoreFOVCheckbox.setFont(FontSet.FIXED);			
			//ISDA is the only one with instrFOV
			pointOrRangePanel2.add("Left",(Component)ignoreFOVCheckbox);
			// The probe calls to createPositionField must come after ignoreFOVCheckbox exists,
			// because that method reads it; instrFOV is still null here, so no aperture is set.
			// The probe is a Position made with a null name and radius 0, whose aid field is then
			// tested.
			if (  Config.satelliteAcronym().equals("ISDA") && 
				  createPositionField(null,new Float(0.0f)).getAidField().getName()!=null &&
				  !createPositionField(null,new Float(0.0f)).getAidField().getName().equals("aperture_zero")       )
			{
				// FOV mode starts locked to a point search with Target In FOV on, and the
				// instrument FOV choice is placed next to that checkbox.
				pointCheckbox.setState(true);
				pointCheckbox.setEnabled(false);
				targetFOVCheckbox.setState(true);
				boxFOV.add("Left",(Component)createInstrFOVChoice());
			}else
			{   //this is for XSA
				// Outside that case the search starts as a plain radius search with FOV off.
				pointCheckbox.setState(true);
				targetFOVCheckbox.setState(false);
			}
			if (Config.satelliteAcronym().equals("ISDA"))
			{
				nameOrCoordPanel.setMinimumSize(new Dimension(200,60));
				pointOrRangePanel1.setMinimumSize(new Dimension(80,60));
				pointOrRangePanel2.setMinimumSize(new Dimension(320,60));				
			}else
			{   //XSA
				pointOrRangePanel1.setMinimumSize(new Dimension(90,60));
				pointOrRangePanel2.setMinimumSize(new Dimension(140,60));
			}
			pointOrRangePanel.add(pointOrRangePanel1);
			// The FOV checkboxes are put on screen only when the probe Position has a named aid
			// field other than "aperture_zero"; otherwise they still exist, and their states are
			// still read.
			if (  createPositionField(null,new Float(0.0f)).getAidField().getName()!=null &&
					!createPositionField(null,new Float(0.0f)).getAidField().getName().equals("aperture_zero")
			)
				pointOrRangePanel.add(pointOrRangePanel2);
			selectionPanel.add(nameOrCoordPanel);
			selectionPanel.add(pointOrRangePanel);
			entryPanel=LPanel.createPanel();
			entryPanelLayoutMgr= new CardLayout();
			entryPanel.setLayout(entryPanelLayoutMgr);
			Color c=ColorSet.defaultLabelColor;
			if (positionClassName.equals("model.fields.Position"))
				nameInterpretChoice=new NameResolverChoice();
			else
				nameInterpretChoice=new NameResolverChoice(false,true);
			nameInterpretChoice.setName(targetConstrainorName+"_nameInterpretChoice");
			nameTextField=ComponentFactory.createTextField(20);
			Container auxPanel=LPanel.createPanel();
			auxPanel.setLayout(new FlowLayout(FlowLayout.CENTER,5,0));
			auxPanel.add(nameInterpretChoice);
			auxPanel.add((Component)nameTextField);
			LabeledInput nmatxt=new LabeledInput("Name","Name",null,c,auxPanel);
			nmatxt.setFindableText("Search by Target");
			nmatxt.setLayout(new FlowLayout(FlowLayout.CENTER,5,0));
			//Creating nameCard to be stacked in entryPanel
			Container nameCard=LPanel.createPanel();
			nameCard.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
			Container nameSettingsPanel=new CardInTargetConstrainor("Search By Target Name",nameCardKey, this );
			nameSettingsPanel.setLayout(new FlowLayout(FlowLayout.LEFT,5,0));
			nameSettingsPanel.add(nmatxt);
			nameRadiusInput=new RegionSizeInElement(c);
			nameRadiusInput.setName(targetConstrainorName+"_nameRadiusInput");
			Container auxPanel2=LPanel.createPanel();
			auxPanel2.setLayout(new FlowLayout(FlowLayout.LEFT,5,0));
			auxPanel2.add(nameRadiusInput);
			nameSettingsPanel.add(auxPanel2);
			nameCard.add(nameSettingsPanel);
			// The name card is the one shown first, so the name radius starts as the shared
			// region. The setName call below renames the same object that was named as
			// nameRadiusInput.
			commonRegion=nameRadiusInput;
			commonRegion.setName(targetConstrainorName+"_commonRegion");
			
			equatorialPointInElement=new RADecPointInElement(c,targetConstrainorName+"_equatorialPointInElement");
			Container equatorialCard=LPanel.createPanel();
			equatorialCard.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
			Container equatorialRadiusSettingsPanel=new CardInTargetConstrainor("Search By Coordinates (Equatorial)",equatorialRadiusCardKey,this);
			equatorialRadiusSettingsPanel.setLayout(new FlowLayout(FlowLayout.LEFT,5,0));
			equatorialRadiusSettingsPanel.add(equatorialPointInElement);
			equatorialRadiusInput=new RegionSizeInElement(c);
			equatorialRadiusSettingsPanel.add(equatorialRadiusInput);
			equatorialCard.add(equatorialRadiusSettingsPanel);
			equatorialRadiusInput.setName(targetConstrainorName+"_equatorialRadiusInput");
			
			equatorialBoxInElement=new RADecBoxInElement(c,targetConstrainorName+"_equatorialBoxInElement");
			Container equatorialBox=LPanel.createPanel();
			equatorialBox.setLayout(new FlowLayout(FlowLayout.CENTER,0,0));
			Container equatorialBoxSettings=new CardInTargetConstrainor("Search By Range of Coordinates (Equatorial)",equatorialBoxCardKey, this);
			equatorialBoxSettings.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
			equatorialBoxSettings.add(equatorialBoxInElement);
			equatorialBox.add(equatorialBoxSettings);
			
			
			galacticPointInElement=new GalacticPointInElement(c);
			galacticPointInElement.setName(targetConstrainorName+"_galacticPointInElement");
			Container galacticCard=LPanel.createPanel();
			galacticCard.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
			Container galacticRadiusSettingsPanel=new CardInTargetConstrainor("Search By Coordinates (Galactic)",galacticRadiusCardKey, this);			
			galacticRadiusSettingsPanel.setLayout(new FlowLayout(FlowLayout.LEFT,5,0));
			galacticRadiusSettingsPanel.add(galacticPointInElement);
			galacticRadiusInput=new RegionSizeInElement(c);			
			galacticRadiusSettingsPanel.add(galacticRadiusInput);
			galacticCard.add(galacticRadiusSettingsPanel);
			galacticRadiusInput.setName(targetConstrainorName+"_galacticRadiusInput");
			
			galacticBoxInElement=new GalacticBoxInElement(c);
			galacticBoxInElement.setName(targetConstrainorName+"_galacticBoxInElement");
			Container galacticBox=LPanel.createPanel();
			galacticBox.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
			Container galacticBoxConstraint=new CardInTargetConstrainor("Search By Range of Coordinates (Galactic)", galacticBoxCardKey, this);
			galacticBoxConstraint.setLayout(new FlowLayout(FlowLayout.CENTER,5,0));
			galacticBoxConstraint.add(galacticBoxInElement);			
			galacticBox.add(galacticBoxConstraint);
			
			eclipticPointInElement=new EclipticPointInElement(c);
			eclipticPointInElement.setName(targetConstrainorName+"_eclipticPointInElement");
			Container eclipticCard=LPanel.createPanel();
			eclipticCard.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
			Container eclipticRadiusSettingsPanel=new CardInTargetConstrainor("Search By Coordinates (Ecliptic)", eclipticRadiusCardKey, this);
			eclipticRadiusSettingsPanel.setLayout(new FlowLayout(FlowLayout.CENTER,5,0));
			eclipticRadiusSettingsPanel.add(eclipticPointInElement);
			eclipticRadiusInput=new RegionSizeInElement(c);
			eclipticRadiusSettingsPanel.add(eclipticRadiusInput);
			eclipticRadiusInput.setName(targetConstrainorName+"_eclipticRadiusInput");
			eclipticCard.add(eclipticRadiusSettingsPanel);
			
			eclipticBoxInElement=new EclipticBoxInElement(c);
			eclipticBoxInElement.setName(targetConstrainorName+"_eclipticBoxInElement");
			Container eclipticBox=LPanel.createPanel();
			eclipticBox.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
			Container entryeclipticBox=new CardInTargetConstrainor("Search By Range of Coordinates (Ecliptic)", eclipticBoxCardKey, this);
			entryeclipticBox.setLayout(new FlowLayout(FlowLayout.CENTER,5,0));
			entryeclipticBox.add(eclipticBoxInElement);			
			eclipticBox.add(entryeclipticBox);
			
			// The name card is added first, and a CardLayout shows its first card, so the form
			// opens on the name search.
			entryPanel.add(nameCardKey, nameCard);
			// The SSOConstrainor is built through its no-argument constructor. Its holder panel is
			// made here but is added as a card only when the type checkbox is chosen; on failure
			// the stack trace is printed and SSO stays null.
			if (Config.satelliteAcronym().equals("IDA"))
			{
				try
				{
					SSO=Class.forName("form.elements.SSOConstrainor");
					consSSO=SSO.getConstructor();
					ssoConstrainor=consSSO.newInstance();
					typePointPanel=LPanel.createPanel();
					typePointPanel.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
				}catch(Exception e){e.printStackTrace();}
			}
			entryPanel.add(equatorialRadiusCardKey, equatorialCard);
			entryPanel.add(equatorialBoxCardKey, equatorialBox);
			entryPanel.add(galacticRadiusCardKey, galacticCard);
			entryPanel.add(galacticBoxCardKey, galacticBox);
			entryPanel.add(eclipticRadiusCardKey, eclipticCard);
			entryPanel.add(eclipticBoxCardKey, eclipticBox);	
			// Text in this field takes precedence in getConstraints: any non-blank path makes the
			// search run from the target-list file.
			file_tf=ComponentFactory.createTextField(31);
			chooseButton=ComponentFactory.createButton("Locate File",this);			
			filePanel=LPanel.createPanel();
			filePanel.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
			
			LabeledInput lil=new LabeledInput("File With Target List","Target List",null,null,(Component)file_tf);
			filePanel.add(lil);
			filePanel.add((Component)chooseButton);
			// The units choice exists only when coordinate editing is allowed; a
			// CoordinatesUnitsSynchroniser built with this instance listens to it.
			if (allowCoordinatesEdit)
			{
				coordinatesUnits=ComponentFactory.createMultipleChoice();
				coordinatesUnits.add(SEXAGESIMAL);
				coordinatesUnits.add(DECIMAL_DEGREES);
				coordinatesUnits.setMultiple(false);
				CoordinatesUnitsSynchroniser il=new CoordinatesUnitsSynchroniser(this);
				theChoices.addElement(coordinatesUnits);
				coordinatesUnits.addItemListener(il);
				labeledCoorUnits=new LabeledInput(COORDINATES_UNITS, COORDINATES_UNITS, null,ColorSet.defaultLabelColor, (Component)coordinatesUnits);
				filePanel.add(labeledCoorUnits);
			}
			Container realTargetConstrainor=new PanelInBox();
			realTargetConstrainor.setLayout(new StackLayout(1));
			LabeledInput ltd =new LabeledInput("Search Target By","Search Target By",null,null,selectionPanel);
			ltd.setFindableText("Search by Coordinates");
			realTargetConstrainor.add("Left Flush",ltd);
			realTargetConstrainor.add("Wide",entryPanel);
			realTargetConstrainor.add("Left",filePanel);
			Container widePanel=LPanel.createPanel(new StackLayout(0));
			widePanel.add(new RigidPanel(20,5));
			widePanel.add(realTargetConstrainor);
			widePanel.add(new RigidPanel(20,5));
			add(widePanel);
			// Hides or shows the radius inputs to match the FOV state chosen above; for example,
			// all of them are hidden when Target In FOV started checked.
			hideShowRadiusInput();
			validate();
		}catch(RuntimeException re){re.printStackTrace();}
	}

	/**
	 * Dispatches each event by its target and returns true once a branch handles it, or false when
	 * no branch matches. Every call first shows the point/range panels again; the type branch
	 * hides them again. For any event that does not come from a Choice, the radius inputs are
	 * synchronized against commonRegion, which still points to the card shown before this event.
	 */
	public boolean action(Event e,Object ob )
	{
		pointOrRangePanel1.show();
		pointOrRangePanel2.show();
		invalidate();
		if (!(e.target instanceof ChoiceAble))
		{
			if(nameRadiusInput!=null)nameRadiusInput.synchronize(commonRegion);
			if(equatorialRadiusInput!=null)equatorialRadiusInput.synchronize(commonRegion);
			if(galacticRadiusInput!=null)galacticRadiusInput.synchronize(commonRegion);
			if(eclipticRadiusInput!=null)eclipticRadiusInput.synchronize(commonRegion);
		}
		// With the USE_NAME resolver the name is matched as text and never gets a radius (see
		// getConstraints), so the radius input is hidden.
		if (e.target==nameInterpretChoice)
		{
			if (nameInterpretChoice.getResolver()==Position.USE_NAME){nameRadiusInput.hide();invalidate();}
			else {nameRadiusInput.show();invalidate();}
			return true;
		}
		// A name search offers no box, so Range is cleared and disabled. Point is forced on unless
		// FOV mode already holds it. Removing typePointPanel does nothing when it is not a child,
		// and it lets the type branch add the panel again cleanly.
		if (e.target.equals(nameCheckbox))
		{
			filePanel.show();
			validate();
			if (Config.satelliteAcronym().equals("IDA")) entryPanel.remove(typePointPanel);
			commonRegion=nameRadiusInput;
			displayCard(nameCardKey);
			rangeCheckbox.setState(false);
			rangeCheckbox.setEnabled(false);
			if (!targetFOVCheckbox.getState())
			{
				pointCheckbox.setState(true);
				hideShowRadiusInput();
			}
			return true;
		}
		// Each time the type mode is chosen, the SSO component is added to its panel and that
		// panel is added as the type card; AWT takes a component out of its old parent when it is
		// added again. The file panel and the point/range panels are hidden, and the enclosing
		// Frame is laid out again because the card changes size.
		if (e.target.equals(typeCheckbox))
		{
			typePointPanel.add((Component)ssoConstrainor);
			entryPanel.add(typeCardKey, typePointPanel);
			displayCard(typeCardKey);
			filePanel.hide();
			validate();
			pointOrRangePanel1.hide();
			pointOrRangePanel2.hide();
			invalidate();
			getParentFrame().invalidate();
			getParentFrame().validate();
			return true;		
		}
		
		
		// The box card is shown only when both Point and FOV are off, that is when Range is
		// selected; otherwise the radius card is shown and becomes the shared region. Range stays
		// disabled while Target In FOV is on.
		if (e.target.equals(equatorialCheckbox))
		{
			filePanel.show();
			validate();
			if (Config.satelliteAcronym().equals("IDA")) entryPanel.remove(typePointPanel);
			if (!pointCheckbox.getState() && !targetFOVCheckbox.getState())
			{
				displayCard(equatorialBoxCardKey);
			}
			else
			{
				commonRegion=equatorialRadiusInput;
				displayCard(equatorialRadiusCardKey);
				hideShowRadiusInput();				
			}			
			if (!targetFOVCheckbox.getState()) rangeCheckbox.setEnabled(true);
			return true;
		}
		if (e.target.equals(galacticCheckbox))
		{
			filePanel.show();
			validate();
			if (Config.satelliteAcronym().equals("IDA")) entryPanel.remove(typePointPanel);
			if (!pointCheckbox.getState() && !targetFOVCheckbox.getState() )
			{
				displayCard(galacticBoxCardKey);
			}
			else
			{
				commonRegion=galacticRadiusInput;
				displayCard(galacticRadiusCardKey);
				hideShowRadiusInput();
			}			
			if (!targetFOVCheckbox.getState())rangeCheckbox.setEnabled(true);
			return true;		
		}
		// Ecliptic offers no box, so Range is cleared and disabled, and Point is forced on unless
		// FOV is on. One of the two is therefore always true, and the radius card is shown.
		if (e.target.equals(eclipticCheckbox))
		{
			filePanel.show();
			validate();
			if (Config.satelliteAcronym().equals("IDA")) entryPanel.remove(typePointPanel);
			rangeCheckbox.setState(false);
			rangeCheckbox.setEnabled(false);
			
			if (!targetFOVCheckbox.getState()) pointCheckbox.setState(true);
			if (pointCheckbox.getState() || targetFOVCheckbox.getState())
			{
				commonRegion=eclipticRadiusInput;
				displayCard(eclipticRadiusCardKey);
				hideShowRadiusInput();				
			}						
			return true;
		}
		// Handles Point being chosen or Target In FOV being turned on: the radius card of the
		// selected coordinate system is shown. With name or type selected the card stays the same.
		// Turning FOV on clears Ignore FOV and locks both Point and Range.
		if (e.target.equals(pointCheckbox) || (e.target.equals(targetFOVCheckbox) && targetFOVCheckbox.getState()))
		{
			hideShowRadiusInput();
			if (equatorialCheckbox.getState())
			{
				commonRegion=equatorialRadiusInput;
				displayCard(equatorialRadiusCardKey);
				hideShowRadiusInput();
			}
			else if (galacticCheckbox.getState())
			{
				commonRegion=galacticRadiusInput;
				displayCard(galacticRadiusCardKey);
				hideShowRadiusInput();
			}
			else if(eclipticCheckbox.getState())
			{
				commonRegion=eclipticRadiusInput;
				hideShowRadiusInput();
				displayCard(eclipticRadiusCardKey);
			}
			if (e.target.equals(targetFOVCheckbox))
			{
				if (instrFOV!=null) instrFOV.setEnabled(true);
				if (targetFOVCheckbox.getState())
				{
					ignoreFOVCheckbox.setState(false);
					pointCheckbox.setEnabled(false);
					rangeCheckbox.setEnabled(false);
				}
				hideShowRadiusInput();
			}
			return true;			
		}
		
		// When Target In FOV is turned off, Point is re-enabled, and Range is re-enabled only for
		// a coordinate search. The event is then replayed as a click on whichever of Point or
		// Range is selected, so that the matching card is shown again.
		if (e.target.equals(targetFOVCheckbox) && !targetFOVCheckbox.getState())
		{
			pointCheckbox.setEnabled(true);
			if (!nameCheckbox.getState() && !typeCheckbox.getState()) rangeCheckbox.setEnabled(true);
			if (pointCheckbox.getState()) action(new Event(pointCheckbox,0,null),null);
			else if (rangeCheckbox.getState()) action(new Event(rangeCheckbox,0,null),null);
			hideShowRadiusInput();
			return true;
		}
		// Checking Ignore FOV clears Target In FOV, disables the instrument choice and frees Point
		// and Range; Ecliptic still refuses Range. With Range selected, the box card of equatorial
		// or galactic is shown. Unchecking Ignore FOV only re-enables the instrument choice.
		if (e.target.equals(ignoreFOVCheckbox))
		{
			if (ignoreFOVCheckbox.getState())
			{
				targetFOVCheckbox.setState(false);
				if (rangeCheckbox.getState()) 
				{
					if (equatorialCheckbox.getState())
					{
						displayCard(equatorialBoxCardKey);
					}
					else if (galacticCheckbox.getState())
					{
						displayCard(galacticBoxCardKey);
					}
				}
				if (instrFOV!=null) instrFOV.setEnabled(false);				
				pointCheckbox.setEnabled(true);
				if (!nameCheckbox.getState() && !typeCheckbox.getState()) rangeCheckbox.setEnabled(true);
				if (eclipticCheckbox.getState())
				{
					rangeCheckbox.setState(false);
					rangeCheckbox.setEnabled(false);
				}				
			}else if (instrFOV!=null) instrFOV.setEnabled(true);
			hideShowRadiusInput();
			return true;
		}
		// Only equatorial and galactic have box cards; with ecliptic selected, Range is kept
		// disabled elsewhere.
		if (e.target.equals(rangeCheckbox)) 
		{
			if (equatorialCheckbox.getState()) displayCard(equatorialBoxCardKey);
			else if (galacticCheckbox.getState()) displayCard(galacticBoxCardKey);
			return true;
		}
		 
		// When the dialog returns a file, the field gets the full path, made from the directory
		// followed by the file name; when getFile is null, the field keeps its text.
		if (e.target.equals(chooseButton) ) 
		{
			fdialog=
			ComponentFactory.createFileDialog(getParentFrame(),
							"Load List File",ComponentFactory.FILE_DIALOG_LOAD);
			fdialog.show();
			if (fdialog.getFile()!=null)
			{
				file_tf.setText(fdialog.getDirectory()+fdialog.getFile());
			}
			return true;
		}		
		return false;
	}
	
	/**
	 * Wraps the event source in a legacy Event with id 0 so that the logic in action() is shared.
	 */
	public void actionPerformed(ActionEvent ae){action(new Event(ae.getSource(),0,null),null);}

	/**
	 * Turns the checked ClassNotFoundException into an Error so the lookup can sit inside the
	 * ternaries of createPositionField, whose Throwable catch reports it.
	 */
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}catch(ClassNotFoundException cnfe){throw new NoClassDefFoundError(cnfe.getMessage());}
	}

	/**
	 * Empties the file path, the name and every coordinate and radius input, but leaves the
	 * checkbox states and the card shown as they are. Under IDA the SSO constrainor is cleared by
	 * reflection, and any failure there is ignored.
	 */
	public void clear()
	{
		file_tf.setText("");
		nameTextField.setText("");
		equatorialPointInElement.clear();
		equatorialBoxInElement.clear();
		galacticPointInElement.clear();
		galacticBoxInElement.clear();
		eclipticPointInElement.clear();
		eclipticBoxInElement.clear();
		nameRadiusInput.clear();
		equatorialRadiusInput.clear();
		galacticRadiusInput.clear();
		eclipticRadiusInput.clear();
		if (Config.satelliteAcronym().equals("IDA"))
		{
			try
			{				
				methodSSO=SSO.getMethod("clear");
				methodSSO.invoke(ssoConstrainor);
			}catch(Exception e){}
		}
	}
	
	/**
	 * Fills the choice with the keys of the server's FOV descriptor, in the table's order. If the
	 * server request fails, an error is shown and an empty choice is still returned. Because this
	 * assigns instrFOV, the field becomes non-null, and other methods test for that.
	 */
	private ChoiceAble createInstrFOVChoice()
	{
		instrFOV=ComponentFactory.createMultipleChoice();
		instrFOV.setFont(FontSet.FIXED);
		try
		{
			fovDescriptor=(OrderedHashtable)new ServerRequest().readFovDescriptor();
			Enumeration it=fovDescriptor.keys();
			while (it.hasMoreElements()) instrFOV.add((String)it.nextElement());
		}catch(Exception e){Inform.error("Failed to initialise Instrument Field Of Views Selector");}
		return instrFOV;
	}	

	/**
	 * Builds a Position of the configured class through one of three constructors chosen by
	 * argument types: (Coordinates, Coordinates) for a box, (Coordinates, Float) for a point with
	 * a radius, and (Object, Float) for a name. For example, ("NGC1068", 2.0f) uses the third.
	 */
	public Position createPositionField(Object searchCoordOrName,Object radiusOrUpperCoord)
	{
		Position result=null;
		try
		{
			if (sortCriteria!=null)
			{
				Enumeration it=sortCriteria.elements();
				while (it.hasMoreElements())
				{
					Object inspectee=it.nextElement();
					if (inspectee instanceof Position) result=(Position)inspectee;
				}
			}
			// A no-argument instance is made first only to get the runtime class whose
			// constructors are looked up.
			result=(Position)Class.forName(positionClass).newInstance();
			// Both arguments must be Coordinates to count as a box; a Coordinates followed by a
			// Float radius falls through to the point constructor.
			if (searchCoordOrName instanceof Coordinates && radiusOrUpperCoord instanceof Coordinates)
			{
				result=(Position)result.getClass().getConstructor(new Class[]{coordinatesClass!=null ? coordinatesClass:(coordinatesClass=classForName("model.fields.Coordinates")), coordinatesClass!=null ? coordinatesClass:(coordinatesClass=classForName("model.fields.Coordinates"))}).newInstance(new Object[]{searchCoordOrName,radiusOrUpperCoord});
			}
			else
			{
				if (searchCoordOrName instanceof Coordinates)
				{
					result=(Position)result.getClass().getConstructor(new Class[]{coordinatesClass!=null ? coordinatesClass:(coordinatesClass=classForName("model.fields.Coordinates")), floatClass!=null?floatClass:(floatClass=classForName("java.lang.Float"))}).newInstance(new Object[]{searchCoordOrName,radiusOrUpperCoord});
				}
				else
				{
					result=(Position)result.getClass().getConstructor(new Class[]{objectClass!=null ? objectClass:(objectClass=classForName("java.lang.Object")), floatClass!=null?floatClass:(floatClass=classForName("java.lang.Float"))}).newInstance(new Object[]{searchCoordOrName,radiusOrUpperCoord});
				}
			}
		}catch(Throwable th){if (th instanceof InvocationTargetException) th=((InvocationTargetException)th).getTargetException(); Inform.error(th);}
		// Ignore FOV forces a zero aperture; otherwise, when the instrument choice exists, its
		// selected FOV becomes the aperture.
		if (ignoreFOVCheckbox.getState()) result.setApertureZero();
		else if (instrFOV!=null) result.setAperture(false,instrFOV.getSelectedItemString());
		return result;
	}
	
	/**
	 * Recording the key here is what lets getState save the visible card, and setState or
	 * displayCardAndReconfigure bring it back.
	 */
	public void displayCard(String cardName)
	{
		entryPanelLayoutMgr.show(entryPanel,cardName);
		lastCardShown=cardName;
	}
	
	/**
	 * Displays a radio button card and sets radiobutton selection
	 * and necessary radioButtons enable values (true/false)
	 * so that the Constrainor can be rebuilt to look like
	 * the state just saved and passed as a parameter (cardKey)
	 * @param cardKey 
	 */
		  
	public void displayCardAndReconfigure(String cardKey)
	{
		if (cardKey.equals(nameCardKey))
		{
			nameCheckbox.setState(true);
			rangeCheckbox.setEnabled(false);
			if (nameRadiusInput.needsToBeShown())
			{
				pointCheckbox.setEnabled(true);
				pointCheckbox.setState(true);
				targetFOVCheckbox.setState(false);
				commonRegion=nameRadiusInput;
			}
			else if (targetFOVCheckbox.getState())
			{
				pointCheckbox.setState(true);
				pointCheckbox.setEnabled(false);
				targetFOVCheckbox.setState(true);
			}
			hideShowRadiusInput();
		}
		else if (cardKey.equals(equatorialRadiusCardKey))
		{			
			equatorialCheckbox.setState(true);
			if (equatorialRadiusInput.needsToBeShown())
			{
				pointCheckbox.setEnabled(true);
				pointCheckbox.setState(true);
				rangeCheckbox.setEnabled(true);
				rangeCheckbox.setState(false);
				targetFOVCheckbox.setState(false);
				commonRegion=equatorialRadiusInput;
			}
			else if (targetFOVCheckbox.getState())
			{
				pointCheckbox.setEnabled(false);
				rangeCheckbox.setEnabled(false);
				targetFOVCheckbox.setState(true);
			}
			hideShowRadiusInput();
		}
		else if (cardKey.equals(equatorialBoxCardKey))
		{
			equatorialCheckbox.setState(true);
			pointCheckbox.setEnabled(true);
			pointCheckbox.setState(false);
			rangeCheckbox.setEnabled(true);
			rangeCheckbox.setState(true);
			targetFOVCheckbox.setState(false);
		}
		else if (cardKey.equals(galacticRadiusCardKey))
		{
			galacticCheckbox.setState(true);
			if (galacticRadiusInput.needsToBeShown())
			{
				pointCheckbox.setEnabled(true);
				pointCheckbox.setState(true);
				rangeCheckbox.setEnabled(true);
				rangeCheckbox.setState(false);
				targetFOVCheckbox.setState(false);
				commonRegion=galacticRadiusInput;
			}
			else if (targetFOVCheckbox.getState())
			{
				pointCheckbox.setEnabled(false);
				rangeCheckbox.setEnabled(false);
				targetFOVCheckbox.setState(true);
			}
			hideShowRadiusInput();
		}
		else if (cardKey.equals(galacticBoxCardKey))
		{
			galacticCheckbox.setState(true);
			pointCheckbox.setEnabled(true);
			pointCheckbox.setState(false);
			rangeCheckbox.setEnabled(true);
			rangeCheckbox.setState(true);
			targetFOVCheckbox.setState(false);
		}
		else if (cardKey.equals(eclipticRadiusCardKey))
		{
			eclipticCheckbox.setState(true);
			if (eclipticRadiusInput.needsToBeShown())
			{
				targetFOVCheckbox.setState(false);
				pointCheckbox.setEnabled(true);
				pointCheckbox.setState(true);
				rangeCheckbox.setEnabled(false);
				rangeCheckbox.setState(false);
				commonRegion=eclipticRadiusInput;
			}
			else if (targetFOVCheckbox.getState())
			{
				pointCheckbox.setEnabled(false);
				rangeCheckbox.setEnabled(false);
				targetFOVCheckbox.setState(true);
			}
			hideShowRadiusInput();
		}
		displayCard(cardKey);
	}
	
	public QueryVector getConstraints()
	{
		QueryVector result=new QueryVector();
		// A non-blank target-list path overrides every other input on the form.
		if (file_tf.getText().trim().length()!=0)
			return getTargetListConstraints();
		if (nameCheckbox.getState())
		{
			String name=null;
			String targetName=nameTextField.getText().trim();
			// A blank name yields an empty QueryVector, not an error.
			if (targetName.length()==0) return result;
			else
			{
				float radius=0f;
				// With USE_NAME the text becomes a pattern and the radius stays 0. For example, a
				// name that reaches the digit step as NGC1068 has its first digit at index 3, so
				// it becomes NGC%1068. A name that starts with a digit, or has no digit, is left
				// unchanged.
				if (nameInterpretChoice.getResolver()==Position.USE_NAME)
				{
					targetName=StaticTools.setWildCards(targetName);
					//spaces become '%' wildcards
					targetName=StaticTools.replaceAll(targetName," ","%");					
					//insert a wildcard before the first digit
					int idx;									
					for (idx=0;idx<targetName.length();idx++) 
						if (Character.isDigit(targetName.charAt(idx))) break;
					if (idx>0 && idx<targetName.length()) {
						targetName=
							targetName.substring(0,idx)+"%"
							+targetName.substring(idx,targetName.length());
					}
				}
				else
				{
					// In FOV mode the radius is 0, so that the instrument field of view defines
					// the region.
					if (targetFOVCheckbox.getState()) radius=0f;
					else radius=nameRadiusInput.getRadius();
				}				
				Vector constraintVector=new ConstraintVector(obsInListMode);				
				Position positionObject=createPositionField(targetName,new Float(radius));
				if(ignoreFOVCheckbox.getState()) positionObject.setApertureZero();
				else if(instrFOV!=null) positionObject.setAperture(false,instrFOV.getSelectedItemString());
				// The resolver chosen in the name chooser goes with the Position so that it knows
				// how to interpret the name.
				positionObject.setResolveCriteria(nameInterpretChoice.getResolver());
				constraintVector.addElement(positionObject);
				result.addElement(constraintVector);
				return result;
			}
		}
		else if (typeCheckbox.getState())
		{			
			// The type search is delegated to the SSOConstrainor through reflection; on failure,
			// an error is shown and the empty result is returned.
			try
			{				
				methodSSO=SSO.getMethod("getConstraints");
				result=(QueryVector)methodSSO.invoke(ssoConstrainor);
			}catch(Exception e){e.printStackTrace(); Inform.error("Unable to load type checkbox.");}
			return  result;
		}
		else
		{
			// In each coordinate system, a point search needs Point or FOV together with a filled
			// point input, and a box search needs Range together with a filled box input. If
			// neither holds, the result stays empty.
			float radius=0.0f;
			if (equatorialCheckbox.getState())
			{
				if ((pointCheckbox.getState() || targetFOVCheckbox.getState()) && equatorialPointInElement.isSet() )
				{
					if (targetFOVCheckbox.getState()) radius=0f;
					else radius=equatorialRadiusInput.getRadius();
					Coordinates coordinates=equatorialPointInElement.getCoordinates();
					Vector constraintVector=new ConstraintVector(obsInListMode);					
					Position positionObject=createPositionField(coordinates,new Float(radius));
					if(ignoreFOVCheckbox.getState()) positionObject.setApertureZero();
					else if(instrFOV!=null) positionObject.setAperture(false,instrFOV.getSelectedItemString());					
					constraintVector.addElement(positionObject);
					result.addElement(constraintVector);
				}
				else if (rangeCheckbox.getState() && equatorialBoxInElement.isSet())
				{
					// The box corners are the lower and the upper RA/Dec pairs, both in the
					// equinox chosen in the box input.
					Coordinates coor1=new Coordinates(equatorialBoxInElement.getRALower(), equatorialBoxInElement.getDecLower(), Coordinates.EQUATORIAL, equatorialBoxInElement.getEquinox());
					Coordinates coor2=new Coordinates(equatorialBoxInElement.getRAUpper(), equatorialBoxInElement.getDecUpper(), Coordinates.EQUATORIAL, equatorialBoxInElement.getEquinox());
					Vector constraintVector=new ConstraintVector(obsInListMode);					
					Position positionObject=createPositionField(coor1,coor2);
					if(ignoreFOVCheckbox.getState()) positionObject.setApertureZero();
					else if(instrFOV!=null) positionObject.setAperture(false,instrFOV.getSelectedItemString());
					constraintVector.addElement(positionObject);
					result.addElement(constraintVector);
				}
			}
			else if (galacticCheckbox.getState())
			{
				if ((pointCheckbox.getState() || targetFOVCheckbox.getState())  && galacticPointInElement.isSet())
				{
					if (targetFOVCheckbox.getState()) radius=0f;
					else radius=pointCheckbox.getState()?galacticRadiusInput.getRadius():0.0f;
					Coordinates coordinates=galacticPointInElement.getCoordinates(); 
					Vector constraintVector=new ConstraintVector(obsInListMode);					
					Position positionObject=createPositionField(coordinates,new Float(radius));
					if(ignoreFOVCheckbox.getState()) positionObject.setApertureZero();
					else if(instrFOV!=null) positionObject.setAperture(false,instrFOV.getSelectedItemString());					
					constraintVector.addElement(positionObject);
					result.addElement(constraintVector);
				}
				else if (rangeCheckbox.getState() && galacticBoxInElement.isSet())
				{
					// A galactic box that covers the whole sky, with longitude 0 to 360 and
					// latitude -90 to 90, adds no constraint, so an untouched box yields an empty
					// result.
					if ( galacticBoxInElement.getLongitudeLower()!=0.0 ||
						galacticBoxInElement.getLongitudeUpper()!=360.0 ||
						galacticBoxInElement.getLatitudeLower()!=-90.0 ||
						galacticBoxInElement.getLatitudeUpper()!=90.0 )
					{
						Coordinates coor1=new Coordinates(galacticBoxInElement.getLongitudeLower(), galacticBoxInElement.getLatitudeLower(), Coordinates.GALACTIC, Coordinates.EPOCH_1950);
						Coordinates coor2=new Coordinates(galacticBoxInElement.getLongitudeUpper(), galacticBoxInElement.getLatitudeUpper(), Coordinates.GALACTIC, Coordinates.EPOCH_1950);
						Vector constraintVector=new ConstraintVector(obsInListMode);						
						Position positionObject=createPositionField(coor1,coor2);
						// For galactic boxes the instrument aperture is kept only when Target In
						// FOV is on; otherwise the aperture is set to zero.
						if (ignoreFOVCheckbox.getState()) positionObject.setApertureZero();
						else if (!targetFOVCheckbox.getState()) positionObject.setApertureZero();
						else if(instrFOV!=null) positionObject.setAperture(false,instrFOV.getSelectedItemString());					
						constraintVector.addElement(positionObject);
						result.addElement(constraintVector);
					}
				}
			}
			else if (eclipticCheckbox.getState())
			{
				if ((pointCheckbox.getState() || targetFOVCheckbox.getState())&& eclipticPointInElement.isSet())
				{
					if (targetFOVCheckbox.getState()) radius=0f;
					else radius=pointCheckbox.getState()?eclipticRadiusInput.getRadius():0.0f;
					Coordinates coordinates=eclipticPointInElement.getCoordinates(); 
					Vector constraintVector=new ConstraintVector(obsInListMode);					
					Position positionObject=createPositionField(coordinates,new Float(radius));
					if(ignoreFOVCheckbox.getState()) positionObject.setApertureZero();
					else if(instrFOV!=null) positionObject.setAperture(false,instrFOV.getSelectedItemString());					
					constraintVector.addElement(positionObject);
					result.addElement(constraintVector);
				}
				else if (rangeCheckbox.getState() && eclipticBoxInElement.isSet())
				{
					// Ecliptic boxes use the EPOCH_2000 frame, while galactic ones use EPOCH_1950.
					Coordinates coor1=new Coordinates(eclipticBoxInElement.getLongitudeLower(), eclipticBoxInElement.getLatitudeLower(), Coordinates.ECLIPTIC, Coordinates.EPOCH_2000);
					Coordinates coor2=new Coordinates(eclipticBoxInElement.getLongitudeUpper(), eclipticBoxInElement.getLatitudeUpper(), Coordinates.ECLIPTIC, Coordinates.EPOCH_2000);			
					Vector constraintVector=new ConstraintVector(obsInListMode);					
					Position positionObject=createPositionField(coor1,coor2);
					if(ignoreFOVCheckbox.getState()) positionObject.setApertureZero();
					else if(instrFOV!=null) positionObject.setAperture(false,instrFOV.getSelectedItemString());					
					constraintVector.addElement(positionObject);
					result.addElement(constraintVector);
				}
			}
		}
		return result;
	}
	
	/**
	 * Walks up the container chain to the first Frame and caches it in the static field. While no
	 * Frame ancestor exists, the field stays null, the lookup is tried again on the next call, and
	 * null is returned.
	 */
	public Frame getParentFrame()
	{
		if (parentFrame==null)
		{
			parentFrame=getParent();
			while (parentFrame!=null && !(parentFrame instanceof Frame))
			{
				parentFrame=parentFrame.getParent();
			}
		}
		return (Frame)parentFrame;
	}

	public boolean getSaveRestoreNeeded(){return saveRestoreNeeded;}
	
	/**
	 * Returns a preset Settings for an equatorial radius search, named like an instance built with
	 * "false" as its class name and true for coordinate editing. It supplies the keys that
	 * setState reads without a null check, and it leaves out the FOV keys, which setState treats
	 * as optional.
	 */
	public static Settings getSettingsForCoordinatesSearch(String fromWhere)
	{
		Settings result=new Settings("TargetConstrainorfalsetrue");
		result.setDescription("Search Target By", equatorialLabel);
		result.addProperty("lastCardShown",equatorialRadiusCardKey);
		result.addProperty("targetListFile","");
		result.addProperty("nameTextField","");
		result.addProperty("nameCheckbox",new Boolean(false));
		result.addProperty("nameCheckbox_enable",new Boolean(true));
		result.addProperty("typeCheckbox",new Boolean(false));
		result.addProperty("typeCheckbox_enable", new Boolean(true));
		result.addProperty("equatorialCheckbox",new Boolean(true));
		result.addProperty("equatorialCheckbox_enable",new Boolean(true));
		result.addProperty("galacticCheckbox",new Boolean(false));
		result.addProperty("galacticCheckbox_enable",new Boolean(true));
		result.addProperty("eclipticCheckbox",new Boolean(false));
		result.addProperty("eclipticCheckbox_enable",new Boolean(true));
		result.addProperty("rangeCheckbox",new Boolean(false));
		result.addProperty("pointCheckbox",new Boolean(true));		
		return result;
	}

	
	/**
	 * Saves the form as Settings: a readable description, plus one property for each checkbox
	 * state and enabled flag, the shown card, the texts, the instrument FOV and the units.
	 * setState reads the same keys back.
	 */
	public Settings getState()
	{
		Settings result=new Settings(getName());
		if (lastCardShown==null) lastCardShown=nameCardKey;
		if (file_tf.getText().length()>0) result.setDescription("File With Target List", file_tf.getText());
		StringBuffer carDescription=new StringBuffer();
		// The labels are joined in order; for example, an equatorial point search without FOV
		// gives "Equatorial - Radius". Point or Range is named only while enabled, and the
		// instrument FOV only while Target In FOV is on.
		carDescription.append(nameCheckbox.getState()?nameCheckbox.getLabel():"");
		carDescription.append(equatorialCheckbox.getState()?equatorialCheckbox.getLabel():"");
		carDescription.append(galacticCheckbox.getState()?galacticCheckbox.getLabel():"");
		carDescription.append(eclipticCheckbox.getState()?eclipticCheckbox.getLabel():"");
		carDescription.append(typeCheckbox.getState()?typeCheckbox.getLabel():"");
		carDescription.append(pointCheckbox.getState() && pointCheckbox.isEnabled() ?(" - "+pointCheckbox.getLabel()):"");
		carDescription.append(rangeCheckbox.getState()&& rangeCheckbox.isEnabled() ?(" - "+rangeCheckbox.getLabel()):"");
		carDescription.append(targetFOVCheckbox.getState()?(" - "+targetFOVCheckbox.getLabel()):"");
		carDescription.append(instrFOV!=null&&targetFOVCheckbox.getState()?(" "+instrFOV.getSelectedItemString()):"");
		carDescription.append(ignoreFOVCheckbox.getState()?(" - "+ignoreFOVCheckbox.getLabel()):"");
		// The descriptions of all point and box inputs are switched off first; only the filled
		// input of the selected system is switched back on below.
		equatorialPointInElement.setDescriptionInSettings(false);
		equatorialBoxInElement.setDescriptionInSettings(false);
		galacticPointInElement.setDescriptionInSettings(false);
		galacticBoxInElement.setDescriptionInSettings(false);
		eclipticPointInElement.setDescriptionInSettings(false);
		eclipticBoxInElement.setDescriptionInSettings(false);
		eclipticPointInElement.setDescriptionInSettings(false);
		eclipticBoxInElement.setDescriptionInSettings(false);
		if  (Config.satelliteAcronym().equals("IDA"))
			((ConstrainsQuery)ssoConstrainor).setDescriptionInSettings(false);
		// A name search is described only when some name was typed.
		if (nameCheckbox.getState() && nameTextField.getText().length()>0){
			result.setDescription("Search Target By", carDescription.toString());
			result.setDescription(nameLabel+" "+nameInterpretChoice.getChoiceAble().getSelectedItemString(),nameTextField.getText());
			result.setDescription(nameRadiusInput.getLabelText(),nameRadiusInput.getValue()+" "+nameRadiusInput.getUnits());
		}
		if (equatorialCheckbox.getState() ){
			if (equatorialPointInElement.isSet() || equatorialBoxInElement.isSet()){
				result.setDescription("Search Target By", carDescription.toString());
				result.setDescription(equatorialRadiusInput.getLabelText(), equatorialRadiusInput.getValue()+" "+equatorialRadiusInput.getUnits());
				if (equatorialPointInElement.isSet()) equatorialPointInElement.setDescriptionInSettings(true);
				else equatorialBoxInElement.setDescriptionInSettings(true);				
			}						
		}
		if (galacticCheckbox.getState()){
			if (galacticPointInElement.isSet() || galacticBoxInElement.isSet()){
				result.setDescription("Search Target By", carDescription.toString());
				result.setDescription(equatorialRadiusInput.getLabelText(), equatorialRadiusInput.getValue()+" "+equatorialRadiusInput.getUnits());
				if (galacticPointInElement.isSet()) galacticPointInElement.setDescriptionInSettings(true);
				else galacticBoxInElement.setDescriptionInSettings(true);
			}
		}
		if (eclipticCheckbox.getState()){
			if (eclipticPointInElement.isSet() || eclipticBoxInElement.isSet()){
				result.setDescription("Search Target By", carDescription.toString());
				result.setDescription(galacticRadiusInput.getLabelText(), galacticRadiusInput.getValue()+" "+equatorialRadiusInput.getUnits());
				if (eclipticPointInElement.isSet()) eclipticPointInElement.setDescriptionInSettings(true);
				else eclipticBoxInElement.setDescriptionInSettings(true);
			}
		}
		if (typeCheckbox.getState())
		{	
			((ConstrainsQuery)ssoConstrainor).setDescriptionInSettings(true);
			result.setDescription("Search Target By", carDescription.toString());
		}
		// These property keys must match the ones setState reads.
		result.addProperty("lastCardShown",lastCardShown);
		result.addProperty("targetListFile",file_tf.getText());	
		result.addProperty("nameTextField",nameTextField.getText());	
		result.addProperty("nameCheckbox",new Boolean(nameCheckbox.getState()));
		result.addProperty("nameCheckbox_enable",new Boolean(nameCheckbox.isEnabled()));		
		result.addProperty("typeCheckbox",new Boolean(typeCheckbox.getState()));
		result.addProperty("typeCheckbox_enable", new Boolean(typeCheckbox.isEnabled()));
		result.addProperty("equatorialCheckbox",new Boolean(equatorialCheckbox.getState()));
		result.addProperty("equatorialCheckbox_enable", new Boolean(equatorialCheckbox.isEnabled()));
		result.addProperty("galacticCheckbox",new Boolean(galacticCheckbox.getState()));
		result.addProperty("galacticCheckbox_enable",new Boolean(galacticCheckbox.isEnabled()));
		result.addProperty("eclipticCheckbox",new Boolean(eclipticCheckbox.getState()));
		result.addProperty("eclipticCheckbox_enable",new Boolean(eclipticCheckbox.isEnabled()));
		result.addProperty("rangeCheckbox",new Boolean(rangeCheckbox.getState()));
		result.addProperty("rangeCheckbox_enable",new Boolean(rangeCheckbox.isEnabled()));		
		result.addProperty("pointCheckbox",new Boolean(pointCheckbox.getState()));
		result.addProperty("pointCheckbox_enable",new Boolean(pointCheckbox.isEnabled()));
		result.addProperty("targetFOVCheckbox",new Boolean(targetFOVCheckbox.getState()));
		result.addProperty("targetFOVCheckbox_enable",new Boolean(targetFOVCheckbox.isEnabled()));
		result.addProperty("ignoreFOVCheckbox",new Boolean(ignoreFOVCheckbox.getState()));
		result.addProperty("ignoreFOVCheckbox_enable",new Boolean(ignoreFOVCheckbox.isEnabled()));
		if (instrFOV!=null)
		{
			result.addProperty("instrFOV_enable", new Boolean(instrFOV.isEnabled()));
			result.addProperty("instrFOV", instrFOV.getSelectedItemString());
		}
		if (coordinatesUnits!=null)
			result.addProperty("coordinatesUnits",coordinatesUnits.getSelectedItemString());
		return result;
	}
	
	/**
	 * If a targetListFile is specified, such a file is read (plain text, tokens divided by '\n')
	 * and each line is interpreted as a target name or as coordinates of the chosen
	 * coordinate system, optionally followed by a radius.
	 * If no file is specified an empty vector is returned.
	 */
	public QueryVector getTargetListConstraints()
	{
		QueryVector result=new QueryVector();
		String targetListFile = file_tf.getText().trim();
		if (targetListFile.length()==0) return result;
		else
		{
			byte[] fileBuffer=new byte[1024*100];
			try
			{
				// Outside Java 2 the read first asks the privilege manager for file-read
				// permission.
				if (!Config.isJava2())
					PrivilegeManager.enablePrivilege("UniversalFileRead");
				// A missing file, a read failure or any other exception ends up as an
				// IllegalArgumentException; for the last two, an error dialog is shown first.
				new FileInputStream(targetListFile).read(fileBuffer);
			}catch(FileNotFoundException fnfe){throw new IllegalArgumentException("Failed to find Target list file.");
			}catch(IOException ioe){Inform.error("Failure reading Target list file.\n\nException raised: \n"+ioe.getMessage());throw new IllegalArgumentException("Failed to read Target/TDT list file.");
			}catch(Exception eh){Inform.error("Exception when attempting to open/read Target list file. File Read not allowed?\n\nException raised: \n"+eh.getMessage());throw new IllegalArgumentException("Failed to read Target list file.");}
			String lines=new String(fileBuffer);
			StringTokenizer lst=new StringTokenizer(lines,"\n");
			int coorSystem;
			int coorEq;
			float radius=0f;
			// Picks the coordinate frame and the default radius for the lines. Each coordinate
			// system takes its default radius from equatorialRadiusInput, the name search from
			// nameRadiusInput, and FOV mode forces 0.
			if (equatorialCheckbox.getState())
			{
				coorSystem=Coordinates.EQUATORIAL;
				coorEq=equatorialBoxInElement.getEquinox();
				radius=targetFOVCheckbox.getState() ? 0f :equatorialRadiusInput.getRadius();
			}
			else if (galacticCheckbox.getState())
			{
				coorSystem=Coordinates.GALACTIC;
				coorEq=Coordinates.EPOCH_1950;
				radius=targetFOVCheckbox.getState()? 0f :equatorialRadiusInput.getRadius();
			}
			else if (eclipticCheckbox.getState())
			{
				coorSystem=Coordinates.ECLIPTIC;
				coorEq=Coordinates.EPOCH_2000;
				radius=targetFOVCheckbox.getState() ? 0f : equatorialRadiusInput.getRadius();
			}
			else //name radius
			{
				coorSystem=Coordinates.EQUATORIAL;
				coorEq=Coordinates.EPOCH_2000;
				radius=targetFOVCheckbox.getState() ? 0f : nameRadiusInput.getRadius();
			}
			Vector vec=new ConstraintVector(obsInListMode);
			// Each non-blank line is one target name. When Parser.getRadius finds a radius on the
			// line, the text before "radius" becomes the name, untrimmed; for example, "M31 radius
			// 5" yields the name "M31 ".
			if (nameCheckbox.getState())
			{
				while (lst.hasMoreTokens())
				{
					String token=lst.nextToken();
					token=token.trim();					
					if (token.length()==0) continue;
					else
					{
						//split out the radius
						Float targetRadius;
						if ((targetRadius=Parser.getRadius(token))==null) targetRadius=new Float(radius);
						else token=token.substring(0,token.indexOf("radius"));
						Position p=createPositionField(token,targetRadius);
						p.setResolveCriteria(nameInterpretChoice.getResolver());
						vec.addElement(p);
					}
				}
				// All targets from the file go into one ConstraintVector, which is the only
				// element of the result.
				result.addElement(vec);
				return result;
			}
			else //coordinates
			{
				Coordinates coor=null;
				while (lst.hasMoreTokens())
				{
					String token=lst.nextToken().trim();
					if (token.length()==0) continue;
					else
					{					
						Float targetRadius;
						if ((targetRadius=Parser.getRadius(token))==null) targetRadius=new Float(radius);
						else token=token.substring(0,token.indexOf("radius"));
						StringTokenizer t1=new StringTokenizer(token);				
						if (coorSystem==Coordinates.EQUATORIAL)
						{
							String newRA="";
							String newDec="";
							//coming from equatorialSexagesimal
							if (t1.countTokens()==6)
							{
								newRA=t1.nextToken()+" "+t1.nextToken()+" "+t1.nextToken();
								newDec=t1.nextToken()+" "+t1.nextToken()+" "+t1.nextToken();
							}
							else
							{
								int dec_idx;
								// Otherwise the Dec starts at the first '-' or, when there is
								// none, at the first '+'. The character just before the sign is
								// dropped as the separator; for example, "150.5 -20.3" gives RA
								// "150.5" and Dec "-20.3".
								if ( (dec_idx=token.indexOf("-"))!=-1 || (dec_idx=token.indexOf("+"))!=-1 )
								{
									newRA=token.substring(0,dec_idx-1);
									newDec=token.substring(dec_idx, token.length());
								}
								else if (( dec_idx = token.toLowerCase().indexOf("d") )!=-1)
								{
									while (dec_idx>0 && !Character.isWhitespace(token.charAt(dec_idx-1))) dec_idx--;
									if (dec_idx<=0) {Inform.error("Coudln't parse "+token+"into Coordinates");}
									else {
										newRA=token.substring(0,dec_idx-1);
										newDec=token.substring(dec_idx,token.length());
									}									
								}								
							}
							coor=new Coordinates(Parser.parseRA(newRA),Parser.parseDec(newDec),coorSystem, coorEq);
						}
						else if (t1.hasMoreTokens())
						{
							// Galactic and ecliptic lines are read as two floats, longitude then
							// latitude. A token that is not a number, or a missing second token,
							// throws out of this method.
							coor=new Coordinates((new Float(t1.nextToken().trim())).floatValue(),(new Float(t1.nextToken().trim())).floatValue(),coorSystem, coorEq);
						}							
						vec.addElement(createPositionField(coor,targetRadius));
					}
				}
				result.addElement(vec);
				return result;
			}			
		}
	}
	
	/**
	 * FOV mode hides every radius input and Point mode shows them all; with Range selected,
	 * nothing changes. The null checks allow calls before the inputs exist.
	 */
	public void hideShowRadiusInput()
	{
		if (targetFOVCheckbox.getState())
		{
			if (nameRadiusInput!=null) nameRadiusInput.hide();
			if (equatorialRadiusInput!=null) equatorialRadiusInput.hide();
			if (galacticRadiusInput!=null) galacticRadiusInput.hide();
			if (eclipticRadiusInput!=null) eclipticRadiusInput.hide();
		}else if (pointCheckbox.getState())
		{
			if (nameRadiusInput!=null) nameRadiusInput.show();
			if (equatorialRadiusInput!=null) equatorialRadiusInput.show();
			if (galacticRadiusInput!=null) galacticRadiusInput.show();
			if (eclipticRadiusInput!=null) eclipticRadiusInput.show();
		}
		validate();
	}

	/**
	 * Item events reach the same dispatcher as legacy events, with the source as the target.
	 */
	public void itemStateChanged(ItemEvent e)
	{
		action(new Event(e.getSource(), 0,null),null);
	}	
	
	/**
	 *  Sets whether the description of this constrainor is put in the settings
	 */
	public void setDescriptionInSettings(boolean is)
	{
		setDescriptionInSettings=is;
	}
	
	/**
	 * This affects only the ConstraintVectors built after the call.
	 */
	public void setModeObsInList()
	{
		obsInListMode=true;
	}
	
	public void setSaveRestoreNeeded(boolean p){saveRestoreNeeded=p;}
	
	public static void setSortCriteria(Vector vec){sortCriteria=vec;}
	
	/**
	 * Shows the saved card first and then restores the enabled flags and the states.
	 * lastCardShown, nameTextField and the five *_enable flags of the search-type checkboxes are
	 * read without null checks and must be present. Later keys are optional. commonRegion is not
	 * changed here, and hideShowRadiusInput at the end matches the radius inputs to the restored
	 * FOV and Point states.
	 */
	public void setState(Settings settings)
	{
		displayCard(settings.get("lastCardShown").toString());
		if (settings.get("targetListFile")!=null) 
			file_tf.setText(settings.get("targetListFile").toString());
		else file_tf.setText("");
		nameTextField.setText(settings.get("nameTextField").toString());
		nameCheckbox.setEnabled(((Boolean)settings.get("nameCheckbox_enable")).booleanValue());
		typeCheckbox.setEnabled(((Boolean)settings.get("typeCheckbox_enable")).booleanValue());
		equatorialCheckbox.setEnabled(((Boolean)settings.get("equatorialCheckbox_enable")).booleanValue());
		galacticCheckbox.setEnabled(((Boolean)settings.get("galacticCheckbox_enable")).booleanValue());
		eclipticCheckbox.setEnabled(((Boolean)settings.get("eclipticCheckbox_enable")).booleanValue());
		if(settings.get("rangeCheckbox_enable")!=null)
			rangeCheckbox.setEnabled(((Boolean)settings.get("rangeCheckbox_enable")).booleanValue());
		if(settings.get("pointCheckbox_enable")!=null)
			pointCheckbox.setEnabled(((Boolean)settings.get("pointCheckbox_enable")).booleanValue());	
		if(settings.get("targetFOVCheckbox_enable")!=null)
			targetFOVCheckbox.setEnabled(((Boolean)settings.get("targetFOVCheckbox_enable")).booleanValue());
		if(settings.get("ignoreFOVCheckbox_enable")!=null)
			ignoreFOVCheckbox.setEnabled(((Boolean)settings.get("ignoreFOVCheckbox_enable")).booleanValue());
		if (instrFOV!=null)
		{
			if (settings.get("instrFOV_enable")!=null)
			{
				if (((Boolean)settings.get("instrFOV_enable")).booleanValue()) instrFOV.setEnabled(true);
				else instrFOV.setEnabled(false);
			}
			if (settings.get("instrFOV")!=null)	instrFOV.select((String)settings.get("instrFOV"));
		}
		if (settings.get("nameCheckbox")!=null)
			nameCheckbox.setState(((Boolean)settings.get("nameCheckbox")).booleanValue());
		if (settings.get("typeCheckbox")!=null)
			typeCheckbox.setState(((Boolean)settings.get("typeCheckbox")).booleanValue());
		if (settings.get("equatorialCheckbox")!=null)
			equatorialCheckbox.setState(((Boolean)settings.get("equatorialCheckbox")).booleanValue());
		if (settings.get("galacticCheckbox")!=null)
			galacticCheckbox.setState(((Boolean)settings.get("galacticCheckbox")).booleanValue());
		if (settings.get("eclipticCheckbox")!=null)
			eclipticCheckbox.setState(((Boolean)settings.get("eclipticCheckbox")).booleanValue());
		if (settings.get("rangeCheckbox")!=null)
			rangeCheckbox.setState(((Boolean)settings.get("rangeCheckbox")).booleanValue());
		if (settings.get("pointCheckbox")!=null)
			pointCheckbox.setState(((Boolean)settings.get("pointCheckbox")).booleanValue());
		if (settings.get("targetFOVCheckbox")!=null)
			targetFOVCheckbox.setState(((Boolean)settings.get("targetFOVCheckbox")).booleanValue());
		if (settings.get("ignoreFOVCheckbox")!=null)
			ignoreFOVCheckbox.setState(((Boolean)settings.get("ignoreFOVCheckbox")).booleanValue());
		if (settings.get("coordinatesUnits")!=null)
			coordinatesUnits.select(settings.get("coordinatesUnits").toString());
		hideShowRadiusInput();
	}
	
}
