/*
 * Builds query-form GUI components at run time from model description objects. Each createX method
 * loads a form.elements or guiElements class by name, calls a constructor chosen by reflection
 * with values read from a File* description, applies optional settings and a layout, and returns
 * the new object. createContainerAndElements walks a FileContainer's ordered table and sends each
 * entry to the matching createX method by its key string. It registers each built constrainor with
 * one shared ConstrainsQuery and adds it to the container, recursing into nested containers.
 * createDependencies then runs over the built containers and wires listeners between component
 * pairs named by FileDependency objects.
 */
package guiElements;

import form.ConstrainsQuery;
import form.elements.ButtonWindowConstrainor;
import form.elements.ChoiceConstrainor;
import form.elements.HiddenConstrainor;
import form.elements.TabbedPanelConstrainor;

import ida.interfaces.ObsCatSessionCoordinator;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.LayoutManager;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Vector;

import model.FileAOTConstrainor;
import model.FileButtonWindowConstrainor;
import model.FileCamFilterConstrainor;
import model.FileChoiceBar;
import model.FileChoiceConstrainor;
import model.FileContainer;
import model.FileDataModeConstrainor;
import model.FileDependency;
import model.FileFileWithListConstrainor;
import model.FileHPDPConstrainor;
import model.FileHiddenConstrainor;
import model.FileLabelConstrainor;
import model.FileNumberConstrainor;
import model.FilePropietaryConstrainor;
import model.FileSwsSpeed;
import model.FileTabbedPanelConstrainor;
import model.FileTaggedLabel;
import model.FileTargetConstrainor;
import model.FileTwinDateConstrainor;
import model.FileTwinNumberConstrainor;
import model.FileWildStringConstrainor;
import model.fields.Field;
import model.vector.ConstraintVector;
import model.vector.OrderedHashtable;

import util.Command;
import util.StaticTools;

/**
 * All members are static, so no instance is needed. The only mutable state is the lazily filled
 * Class caches and the public static fields method and sessionCoord.
 */
public class CreateGuiComponents {

	static Font courierFont = new Font( "Courier", Font.PLAIN, 12 );
	/**
	 * Fully qualified LPanel class name. createContainerAndElements compares a container name with
	 * it ignoring case, while getObjectInstance compares it exactly. When either matches, the
	 * panel comes from LPanel.createPanel instead of a reflective no-argument constructor.
	 */
	public static final String LPANEL_CONTAINER = "guiElements.LPanel";
	/**
	 * Keys of a FileContainer's constrainor table. createContainerAndElements compares each key
	 * with these strings using equals, so a key must match one exactly, case included, or its
	 * value is skipped with no error. CONTAINER marks a nested FileContainer rather than a
	 * constrainor.
	 */
	public static final String CONTAINER = "container";
	public static final String WILD_STRING_CONSTRAINOR =
		"wildStringConstrainor";
	public static final String FILE_WITH_LIST_CONSTRAINOR =
		"fileWithListConstrainor";
	public static final String PROPIETARY_CONSTRAINOR = "propietaryConstrainor";
	public static final String TARGET_CONSTRAINOR = "targetConstrainor";
	public static final String DATA_MODE_CONSTRAINOR = "dataModeConstrainor";
	public static final String NUMBER_CONSTRAINOR = "numberConstrainor";
	public static final String DATE_CONSTRAINOR = "dateConstrainor";
	public static final String TWIN_DATE_CONSTRAINOR = "twinDateConstrainor";
	public static final String TWIN_NUMBER_CONSTRAINOR =
		"twinNumberConstrainor";
	public static final String CHOICE_CONSTRAINOR = "choiceConstrainor";
	public static final String CHOICE_BAR = "choiceBar";
	public static final String AOT_CONSTRAINOR = "aotConstrainor";
	public static final String LABEL_CONSTRAINOR = "labelConstrainor";
	public static final String CAM_FILTER_CONSTRAINOR = "camFilterConstrainor";
	public static final String SWS_SPEED = "swsSpeed";
	public static final String HPDP_CONSTRAINOR = "HPDPConstrainor";
	public static final String BUTTON_WINDOW_CONSTRAINOR =
		"buttonWindowConstrainor";
	public static final String TAGGEDLABEL = "taggedLabel";
	public static final String TABBED_PANEL_CONSTRAINOR =
		"tabbedPanelConstrainor";
	public static final String HIDDEN_CONSTRAINOR = "hiddenConstrainor";
	/**
	 * Mode values for Command.parse. getObjectInstance passes GET_CONSTRUCTOR when it asks Command
	 * to build an object from constructor text.
	 */
	public static final int GET_CONSTRUCTOR = 0;
	public static final int GET_METHOD = 1;
	/**
	 * Holds the last Method looked up by createTaggedLabel. Every call that hides a label or sets
	 * focus-owner help overwrites it, so its value only means something right after that
	 * assignment.
	 */
	public static Method method;
	/**
	 * Methods that need a coordinator take it as a parameter and pass that on. In
	 * createContainerAndElements, createDataModeConstrainor and createHPDPConstrainor the
	 * parameter named sessionCoord shadows this field.
	 */
	public static ObsCatSessionCoordinator sessionCoord;

	// Classes to use on reflection
	static Class stringClass;
	/**
	 * Lazily filled caches of reflected parameter types. Each use site reads the field and, while
	 * it is still null, assigns it from classForName in the same expression. The name is therefore
	 * looked up once, and later calls reuse the Class. A failed lookup shows up as
	 * NoClassDefFoundError from classForName.
	 */
	static Class hashtableClass;
	static Class vectorClass;
	static Class colorClass;
	static Class fontClass;
	static Class dimensionClass;
	static Class fileContainerClass;
	static Class orderedHashtableClass;
	static Class layoutManagerClass;
	static Class constrainsQueryClass;
	static Class componentClass;

	/**
	 * Add a component to another Containers
	 *
	 * @param container Container to add component to.
	 * @param component Component to add to container.
	 * @param constraints Constraints on how add the component. Null means
	 * no constraints
	 */
	public static void addComponent( Container container,
	                                 Object component,
	                                 String constraints )
	{

		// Looks up add on the container's runtime class: add(String, Component) when constraints
		// are given, add(Component) otherwise. The String goes to the container's layout, for
		// example a BorderLayout position such as North. A component that is not a Component fails
		// the cast inside the try. Any reflection or add failure is printed and ignored, so the
		// caller goes on without that child. NoClassDefFoundError from classForName is an Error
		// and is not caught here.
		Container cont = null;
		cont = container;

		try
		{
			if ( constraints != null )
			{
				// The parameter types must match the public add(String, Component) that
				// java.awt.Container declares. getMethod finds exact signatures only, so an
				// overload with other parameter types is never picked.
				cont.getClass().getMethod( "add",
											new Class[]
											{
												stringClass != null
												? stringClass :
												( stringClass =
													classForName( "java.lang.String" ) ),
												componentClass != null
												? componentClass :
												( componentClass =
													classForName(
													"java.awt.Component" ) )
											} )
					.invoke( cont, new Object[]
					{
					constraints, ( Component ) component
					} );
			} else
			{
				// Without constraints the one-argument add(Component) is used, and the layout
				// decides the position. HiddenConstrainor entries always come through this branch.
				cont.getClass().getMethod( "add",
											new Class[]
											{componentClass != null
											? componentClass :
											( componentClass =
												classForName(
												"java.awt.Component" ) )}
				).invoke( cont, new Object[]
				{
					( Component ) component
				} );
			}
		} catch ( Exception exception )
		{
			// Printing instead of rethrowing lets createContainerAndElements keep filling the
			// container when one child cannot be added.
			exception.printStackTrace();
		}
	}

	/**
	 * General method to add a constrainor to a ConstrainsQuery object.
	 *
	 * @param constrainor The object to add. It is an Object because are of
	 * different classes and all extends from ConstrainsQuery class
	 * @param constrainsQuery The object to add the constrainor.
	 */
	public static void addConstrainor( Object constrainor,
	                                   ConstrainsQuery constrainsQuery )
	{
		// Calls addConstrainor on the query's runtime class through reflection, with the declared
		// parameter type ConstrainsQuery, so the method must take exactly that type. The
		// constrainor is cast before invoke and throws ClassCastException if it is not a
		// ConstrainsQuery. Like any other failure, that is printed and swallowed, and the query is
		// left without the element.
		try
		{
			constrainsQuery.getClass().getMethod( "addConstrainor",
												   new Class[]
												   {
													   constrainsQueryClass !=
													   null ? constrainsQueryClass :
													   ( constrainsQueryClass =
														 classForName( "form.ConstrainsQuery" ) )
												   }
			).invoke( constrainsQuery, new Object[]
			{
				( ConstrainsQuery ) constrainor
			} );
		} catch ( Exception e )
		{
			e.printStackTrace();
		}

	}

	/**
	 * Returns the Class of the given String.
	 *
	 * @param className Class to get the class
	 *
	 * @return Class of the String received.
	 */
	static Class classForName( String className )
	{
		// Wraps Class.forName so it can be used inside the caching expressions, which cannot throw
		// checked exceptions. ClassNotFoundException becomes NoClassDefFoundError, which passes
		// through the catch (Exception) blocks in this class and reaches the caller.
		Class aClass = null;
		try
		{
			aClass = Class.forName( className );
		} catch ( java.lang.ClassNotFoundException e )
		{
			// The message of the ClassNotFoundException carries the name that could not be loaded,
			// so the Error still reports which class failed.
			throw new NoClassDefFoundError( e.getMessage() );
		}
		return aClass;
	}

	/**
	 * Creates a AOTCOnstrainor from the given information.
	 * @param fileAOTConstrainor .
	 * @return the created Object.
	 * @throws ClassNotFoundException
	 * @throws NoSuchMethodException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 */
	public static Object createAOTConstrainor( FileAOTConstrainor fileAOTConstrainor )
		throws ClassNotFoundException, NoSuchMethodException,
		InstantiationException, IllegalAccessException, InvocationTargetException
	{
		// get the constructor
		Class aClass = Class.forName( "form.elements.AOTConstrainor" );
		// AOTConstrainor is built from the help intro alone, and the only other setting applied
		// here is the layout. getConstructor needs the exact public signature (String), so
		// changing that constructor breaks this lookup at run time, not at compile time.
		Constructor constructor = aClass.getConstructor( new Class[]
			{
			stringClass != null ? stringClass : ( stringClass =
						   classForName( "java.lang.String" ) )}
		);
		// get the object instance. Create the object
		Object component = constructor.newInstance( new Object[]
			{
			fileAOTConstrainor.getHelpIntro()}
		);
		// Set the layout
		setLayoutToComponent( ( Container ) component,
							   fileAOTConstrainor.
							   getLayoutName(),
							   fileAOTConstrainor.
							   getLayoutConstructor() );
		return component;
	}

	/**
	 * Creates a ButtonWindowConstrainor constrainor with the given information
	 *
	 * @param fileButtonWindowConstrainor Object with al the information to build
	 * the new obj
	 * @return The object itself
	 * @throws ClassNotFoundException
	 * @throws NoSuchMethodException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 * @throws java.lang.NoSuchFieldException
	 */
	public static Object createButtonWindowConstrainor( FileButtonWindowConstrainor fileButtonWindowConstrainor )
		throws ClassNotFoundException, NoSuchMethodException,
		InstantiationException, IllegalAccessException, InvocationTargetException,
		java.lang.NoSuchFieldException
	{
		// The colors and the font are stored as "<class>.<static field>",
		// so they are resolved by reflection
		int pos = fileButtonWindowConstrainor.getBackgroundColor().lastIndexOf( "." );
		// Splits at the last dot. For java.awt.Color.red, pos is 14, the class part is
		// java.awt.Color and the field part is red. A string with no dot gives pos -1, and
		// substring throws StringIndexOutOfBoundsException. A missing or non-public field throws
		// NoSuchFieldException.
		Class colorDef_1 = Class.forName( fileButtonWindowConstrainor.getBackgroundColor().toString().substring( 0, pos ) );
		java.lang.reflect.Field field = colorDef_1.getField( fileButtonWindowConstrainor.getBackgroundColor().substring( pos + 1 ) );
		// get(null) works only because the field is static. The result is cast to Color, so a
		// static field of another type throws ClassCastException.
		Color backgroundColor = ( Color ) field.get( null );

		pos = fileButtonWindowConstrainor.getForegroundColor().lastIndexOf( "." );
		Class colorDef_2 = Class.forName( fileButtonWindowConstrainor.getForegroundColor().toString().substring( 0, pos ) );
		field = colorDef_2.getField( fileButtonWindowConstrainor.getForegroundColor().substring( pos + 1 ) );
		Color foregroundColor = ( Color ) field.get( null );

		pos = fileButtonWindowConstrainor.getFont().lastIndexOf( "." );
		// The font string follows the same pattern. It must name a public static Font field of a
		// loadable class, because getField sees public fields only.
		Class fontDef = Class.forName( fileButtonWindowConstrainor.getFont().toString().substring( 0, pos ) );
		field = fontDef.getField( fileButtonWindowConstrainor.getFont().substring( pos + 1 ) );
		Font font = ( Font ) field.get( null );

		// create the constructor
		Class buttonWindow = Class.forName( "form.elements.ButtonWindowConstrainor" );
		// The constructor types are matched by position: label, help text, background, foreground,
		// font, then size, justification and margin as int, and a boolean for showing the label in
		// the button. Reflection unboxes the Integer and Boolean wrappers passed to newInstance
		// into those primitives.
		Constructor constructor = buttonWindow.getConstructor(
			new Class[]
			{
			stringClass != null ? stringClass : ( stringClass =
												classForName( "java.lang.String" ) ),
			stringClass != null ? stringClass : ( stringClass =
												classForName( "java.lang.String" ) ),
			colorClass != null ? colorClass : ( colorClass =
											   classForName( "java.awt.Color" ) ),
			colorClass != null ? colorClass : ( colorClass =
											   classForName( "java.awt.Color" ) ),
			fontClass != null ? fontClass : ( fontClass =
										   classForName( "java.awt.Font" ) ),
			int.class, int.class, int.class, boolean.class
			} );

		// get the instance
		Object component = constructor.newInstance(
			new Object[]
			{
			fileButtonWindowConstrainor.getLabelName(),
			fileButtonWindowConstrainor.getHelpText(), backgroundColor, foregroundColor,
			font,
			new Integer( fileButtonWindowConstrainor.getSize() ),
			new Integer( fileButtonWindowConstrainor.getJustification() ),
			new Integer( fileButtonWindowConstrainor.getMargin() ),
			new Boolean( fileButtonWindowConstrainor.getShowLabelInButton() )
			} );

		// Add the containers, with he constrainor elements
		Vector fileContainers = fileButtonWindowConstrainor.getContainerVector();
		// Each FileContainer is handed over as a description, not as a built Container, and the
		// ButtonWindowConstrainor receives them in vector order. An empty vector leaves it with no
		// containers. A non-FileContainer element throws ClassCastException out of this method.
		for (int i=0; i<fileContainers.size(); i++)
		{
			FileContainer fileCont = ( FileContainer ) fileContainers.elementAt( i );
			( ( ButtonWindowConstrainor ) component ).addFileContainer( fileCont );
		}
		// No layout from the description is applied to this component, unlike most other builders.
		return component;
	}

	/**
	 * Creates a CamFilterConstrainor with the given information
	 * @param fileCamFilterConst information to create the object
	 * @return the instance of the object
	 * @throws ClassNotFoundException
	 * @throws NoSuchMethodException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 */
	public static Object createCamFilterConstrainor( FileCamFilterConstrainor fileCamFilterConst )
		throws ClassNotFoundException, NoSuchMethodException,
		InstantiationException, IllegalAccessException, InvocationTargetException
	{
		// get the constructor
		Class aClass = Class.forName( "form.elements.camFilterConstrainor" );
		// Five String arguments, in this order: table, detector name, filter name, label and help
		// intro.
		Constructor constructor = aClass.getConstructor( new Class[]
		{
			stringClass != null ? stringClass : ( stringClass =
												classForName( "java.lang.String" ) ),
			stringClass != null ? stringClass : ( stringClass =
												classForName( "java.lang.String" ) ),
			stringClass != null ? stringClass : ( stringClass =
												classForName( "java.lang.String" ) ),
			stringClass != null ? stringClass : ( stringClass =
												classForName( "java.lang.String" ) ),
			stringClass != null ? stringClass : ( stringClass =
												classForName( "java.lang.String" ) )
		} );

		// create the object instance
		Object component = constructor.newInstance( new Object[]
		{
			fileCamFilterConst.getTable(), fileCamFilterConst.getDetectorName(),
			fileCamFilterConst.getFilterName(), fileCamFilterConst.getLabel(),
			fileCamFilterConst.getHelpIntro()
		} );

		// Set the layout
		setLayoutToComponent( ( Container ) component,
							   fileCamFilterConst.getLayoutName(),
							   fileCamFilterConst.getLayoutConstructor() );
		return component;
	}

	/**
	 * Creates a CHoice bar with the given information
	 * @param fileChoiceBar File object with the information to create
	 * @return The object itself
	 * @throws ClassNotFoundException
	 * @throws NoSuchMethodException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 */
	public static Object createChoiceBar( FileChoiceBar fileChoiceBar )
		throws ClassNotFoundException, NoSuchMethodException,
		InstantiationException, IllegalAccessException, InvocationTargetException
	{
		Class aClass = Class.forName( "form.elements.ChoiceBar" );
		// ChoiceBar takes table, field, label and units as Strings, then the width as int, then
		// the help intro. The Integer built from getWidth is unboxed for the int slot.
		Constructor constructor = aClass.getConstructor( new Class[]
		{
			stringClass != null ? stringClass : ( stringClass =
												classForName( "java.lang.String" ) ),
			stringClass != null ? stringClass : ( stringClass =
												classForName( "java.lang.String" ) ),
			stringClass != null ? stringClass : ( stringClass =
												classForName( "java.lang.String" ) ),
			stringClass != null ? stringClass : ( stringClass =
												classForName( "java.lang.String" ) ),
			int.class,
			stringClass != null ? stringClass : ( stringClass =
												classForName( "java.lang.String" ) )
		} );
		Object component = constructor.newInstance( new Object[]
			{
			fileChoiceBar.getTable(),
			fileChoiceBar.getField(), fileChoiceBar.getLabel(), fileChoiceBar.getUnits(),
			new Integer( fileChoiceBar.getWidth() ), fileChoiceBar.getHelpIntro()
			} );

		// Set the layout
		setLayoutToComponent( ( Container ) component,
							   fileChoiceBar.getLayoutName(),
							   fileChoiceBar.getLayoutConstructor() );
		return component;
	}

	/**
	 * Creates a choice constrainor.
	 * @param fileChoiceConstrainor File objetó with all the information
	 * @return The object itself
	 * @throws ClassNotFoundException
	 * @throws NoSuchMethodException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 */
	public static Object createChoiceConstrainor( FileChoiceConstrainor fileChoiceConstrainor )
		throws ClassNotFoundException, NoSuchMethodException,
		InstantiationException, IllegalAccessException, InvocationTargetException
	{
		// Get the Class for the Choicelement
		Class aClass = Class.forName( "form.elements.ChoiceConstrainor" );

		// create the Constructor for the menu. The constructor change depending
		// of wich data has been set before
		Constructor constructor = null;
		// Exactly one of three constructors is used. All three share table, field, label, label
		// size, help intro and the constrain table, field and value. A non-null Hashtable wins
		// first, then a non-empty possible-values Vector, otherwise the form with no value source.
		// For example, a null Hashtable with an empty Vector takes the third, simple constructor.
		Object resultToReturn = null;
		if ( fileChoiceConstrainor.getHashtable() != null )
		{ // Use Hashtable constructor
			constructor = aClass.getConstructor( new Class[]
			{
				stringClass != null ? stringClass : ( stringClass =
													classForName( "java.lang.String" ) ),
				stringClass != null ? stringClass : ( stringClass =
													classForName( "java.lang.String" ) ),
				stringClass != null ? stringClass : ( stringClass =
													classForName( "java.lang.String" ) ),
				int.class,
				stringClass != null ? stringClass : ( stringClass =
													classForName( "java.lang.String" ) ),
				hashtableClass != null ? hashtableClass : ( hashtableClass =
														   classForName( "java.util.Hashtable" ) ),
				stringClass != null ? stringClass : ( stringClass =
													classForName( "java.lang.String" ) ),
				stringClass != null ? stringClass : ( stringClass =
													classForName( "java.lang.String" ) ),
				stringClass != null ? stringClass : ( stringClass =
													classForName( "java.lang.String" ) )
			} );
			// The Hashtable takes the sixth argument slot, the same slot the Vector branch uses
			// for its possible values.
			resultToReturn = constructor.newInstance(
				new Object[]
				{
				fileChoiceConstrainor.getTable(),
				fileChoiceConstrainor.getField(), fileChoiceConstrainor.getLabel(),
				new Integer( fileChoiceConstrainor.getLabelSize() ),
				fileChoiceConstrainor.getHelpIntro(),
				fileChoiceConstrainor.getHashtable(),
				fileChoiceConstrainor.getConstrainTable(),
				fileChoiceConstrainor.getConstrainField(),
				fileChoiceConstrainor.getConstrainValue()
				} );
		} else
		{ // Check if a Vector has been set
			if ( fileChoiceConstrainor.getPossibleValues() != null &&
				fileChoiceConstrainor.getPossibleValues().size() > 0 )
			{ // Use Vector constructor
				constructor = Class.forName( "form.elements.ChoiceConstrainor" ).
					getConstructor( new Class[]
									{
									stringClass != null ? stringClass : ( stringClass =
						classForName( "java.lang.String" ) ),
					stringClass != null ? stringClass : ( stringClass =
						classForName( "java.lang.String" ) ),
					stringClass != null ? stringClass : ( stringClass =
						classForName( "java.lang.String" ) ),
					int.class,
					stringClass != null ? stringClass : ( stringClass =
						classForName( "java.lang.String" ) ),
					vectorClass != null ? vectorClass : ( vectorClass =
						classForName( "java.util.Vector" ) ),
					stringClass != null ? stringClass : ( stringClass =
						classForName( "java.lang.String" ) ),
					stringClass != null ? stringClass : ( stringClass =
						classForName( "java.lang.String" ) ),
					stringClass != null ? stringClass : ( stringClass =
						classForName( "java.lang.String" ) )
					} );
				// Reached only with a null Hashtable and a possible-values Vector that is non-null
				// and non-empty.
				resultToReturn = constructor.newInstance(
					new Object[]
					{
					fileChoiceConstrainor.getTable(),
					fileChoiceConstrainor.getField(), fileChoiceConstrainor.getLabel(),
					new Integer( fileChoiceConstrainor.getLabelSize() ),
					fileChoiceConstrainor.getHelpIntro(),
					fileChoiceConstrainor.getPossibleValues(),
					fileChoiceConstrainor.getConstrainTable(),
					fileChoiceConstrainor.getConstrainField(),
					fileChoiceConstrainor.getConstrainValue()
					} );
			} else
			{ // Use simple constructor
				constructor = Class.forName( "form.elements.ChoiceConstrainor" ).
					getConstructor( new Class[]
									{
									stringClass != null ? stringClass : ( stringClass =
						classForName( "java.lang.String" ) ),
					stringClass != null ? stringClass : ( stringClass =
						classForName( "java.lang.String" ) ),
					stringClass != null ? stringClass : ( stringClass =
						classForName( "java.lang.String" ) ),
					int.class,
					stringClass != null ? stringClass : ( stringClass =
						classForName( "java.lang.String" ) ),
					stringClass != null ? stringClass : ( stringClass =
						classForName( "java.lang.String" ) ),
					stringClass != null ? stringClass : ( stringClass =
						classForName( "java.lang.String" ) ),
					stringClass != null ? stringClass : ( stringClass =
						classForName( "java.lang.String" ) )
					} );
				// The simple form has no value-source argument, so it takes eight parameters
				// instead of nine.
				resultToReturn = constructor.newInstance(
					new Object[]
					{
					fileChoiceConstrainor.getTable(),
					fileChoiceConstrainor.getField(), fileChoiceConstrainor.getLabel(),
					new Integer( fileChoiceConstrainor.getLabelSize() ),
					fileChoiceConstrainor.getHelpIntro(),
					fileChoiceConstrainor.getConstrainTable(),
					fileChoiceConstrainor.getConstrainField(),
					fileChoiceConstrainor.getConstrainValue()
					} );
			};
		};

		// Set if the menu is multiple or only one option can be selected
		aClass.getMethod( "setMultiple", new Class[]
						   {
						   boolean.class
						   }
		).invoke( resultToReturn, new Object[]
		{
			new Boolean( fileChoiceConstrainor.getSetMultiple() )
		} );
		// Set whether the "any" option is displayed
		aClass.getMethod( "setAny", new Class[]
						   {
						   boolean.class
						   }
		).invoke( resultToReturn, new Object[]
		{
			new Boolean( fileChoiceConstrainor.isAnyToDisplay() )
		} );

		// Check if aditional fields have to be added
		if ( fileChoiceConstrainor.isExtraToDisplay() )
		{
			// The three extra-field setters run only when isExtraToDisplay is true, and each is
			// passed one String from the description. setMultiple and setAny above run on every
			// path, whatever constructor was used.
			aClass.getMethod( "setNameExtraField", new Class[]
							   {
							   stringClass != null ? stringClass : ( stringClass =
					classForName( "java.lang.String" ) )
							   }
			).invoke( resultToReturn, new Object[]
			{
				fileChoiceConstrainor.getNameExtra()
			} );
			aClass.getMethod( "setDbExtraField", new Class[]
							   {
							   stringClass != null ? stringClass : ( stringClass =
					classForName( "java.lang.String" ) )
							   }
			).invoke( resultToReturn, new Object[]
			{
				fileChoiceConstrainor.getDbExtra()
			} );
			aClass.getMethod( "setValueExtraField", new Class[]
							   {
							   stringClass != null ? stringClass : ( stringClass =
					classForName( "java.lang.String" ) )
							   }
			).invoke( resultToReturn, new Object[]
			{
				fileChoiceConstrainor.getValueExtra()
			} );
		};

		// Set the default value
		if ( fileChoiceConstrainor.getDefaultValue() != null )
		{
			// A null default skips the call, while an empty string is still passed on.
			aClass.getMethod( "setDefaultValue", new Class[]
							   {
							   stringClass != null ? stringClass : ( stringClass =
					classForName( "java.lang.String" ) )
							   }
			).invoke( resultToReturn, new Object[]
			{
				fileChoiceConstrainor.getDefaultValue()
			} );
		};

		// Hide the label if necessary
		if ( ! ( fileChoiceConstrainor.getShowLabel() ) )
		{ // Hide the label
			// getMethod with a null parameter array finds the no-argument hideLabel, and invoke
			// with null arguments calls it. The same idiom is used for every no-argument
			// reflective call in this class.
			aClass.getMethod( "hideLabel", null ).invoke( resultToReturn, null );
		};

		// Set the layout
		setLayoutToComponent( ( Container ) resultToReturn,
							   fileChoiceConstrainor.getLayoutName(),
							   fileChoiceConstrainor.getLayoutConstructor() );
		// The layout is set last, after all options. A null layout name leaves whatever layout the
		// constructor set.
		return resultToReturn;
	}

	/**
	 * Creates an olbiect Container and put all the elements on it.
	 * @param fileContainer File containers which stores all infirmation
	 * @param constraintsQuery ConstraintsQuery class
	 * @param sessionCoord coordinator
	 * @return the created Container
	 */
	public static synchronized Container createContainerAndElements(
		FileContainer fileContainer,
		ConstrainsQuery constraintsQuery,
		ObsCatSessionCoordinator sessionCoord )
	{
		// Get the hashtable with the constrainors and the type of it
		OrderedHashtable ordhast = fileContainer.getConstrainorsHashtable();
		// keys and values come back in the same order. Index i of keys names the element type of
		// the value at index i, and the loop relies on that pairing to cast each value.
		Vector keys = ordhast.getOrderedKeys();
		Vector values = ordhast.getOrderedValues();
		// create the object itself: a LPanel or the named container class
		Container resultCont = null;
		// The name is compared ignoring case, so a differently cased LPanel name also takes the
		// createPanel path. Any other name goes through getObjectInstance with the optional
		// constructor text, which returns null on failure.
		if ( fileContainer.getContainerName().equalsIgnoreCase( LPANEL_CONTAINER ) )
		{
			// createPanel is called without a layout here. The description's layout is applied
			// next by setLayoutToComponent, as for any other container.
			resultCont = LPanel.createPanel();
		} else
		{
			// create the container
			resultCont = ( Container )
				getObjectInstance( fileContainer.getContainerName(),
									fileContainer.getContainerConstructor() );
		}
		// Set the layout
		setLayoutToComponent( resultCont, fileContainer.getLayoutName(),
							   fileContainer.getLayoutConstructor() );

		// Add the elements into the container
		for (int i=0; i<keys.size(); i++)
		{
			// Each element is built inside its own try. An exception while building or adding one
			// entry is printed, and the loop moves to the next key, with earlier entries left in
			// the container.
			try
			{
				// Add a sub container if correspondent
				if ( keys.elementAt( i ).equals( CONTAINER ) )
				{
					// A nested FileContainer is built by a recursive call with the same query and
					// coordinator, so constrainors inside sub-containers register with the same
					// ConstrainsQuery. The sub-container itself is only added at its display
					// position, not registered. The method is synchronized on the class, and the
					// recursive call re-enters the lock the same thread already holds.
					FileContainer fileSubContainer = ( FileContainer ) values.elementAt( i );
					// create the container
					addComponent( resultCont,
								   createContainerAndElements( fileSubContainer, constraintsQuery,
					sessionCoord ), fileSubContainer.getDisplayPosition() );
				}

				// These are separate ifs, not else-ifs, so each key is compared with every
				// constant. At most one can match, since the constants are distinct strings.
				if ( keys.elementAt( i ).equals( WILD_STRING_CONSTRAINOR ) )
				{
					// Shared pattern of the constrainor branches: build through the matching
					// createX method, register with the query through addConstrainor, then add to
					// the container at the description's display position. Registration comes
					// first, so an element whose add fails is still part of the query.
					FileWildStringConstrainor fileElement = ( FileWildStringConstrainor ) values.elementAt( i );
					Object element = createWildStringConstrainor( fileElement );
					addConstrainor( ( ConstrainsQuery ) element, constraintsQuery );
					addComponent( resultCont, ( Component ) element,
								   fileElement.getDisplayPosition() );
				}

				if ( keys.elementAt( i ).equals( FILE_WITH_LIST_CONSTRAINOR ) )
				{
					FileFileWithListConstrainor fileElement = ( FileFileWithListConstrainor ) values.elementAt( i );
					Object element = createFileWithListConstrainor( fileElement );
					addConstrainor( ( ConstrainsQuery ) element, constraintsQuery );
					addComponent( resultCont, ( Component ) element,
								   fileElement.getDisplayPosition() );
				}

				if ( keys.elementAt( i ).equals( CHOICE_CONSTRAINOR ) )
				{
					FileChoiceConstrainor fileElement = ( FileChoiceConstrainor ) values.elementAt( i );
					Object element = createChoiceConstrainor( fileElement );
					addConstrainor( ( ConstrainsQuery ) element, constraintsQuery );
					addComponent( resultCont, ( Component ) element,
								   fileElement.getDisplayPosition() );
				}

				if ( keys.elementAt( i ).equals( CHOICE_BAR ) )
				{
					FileChoiceBar fileElement = ( FileChoiceBar ) values.elementAt( i );
					Object element = createChoiceBar( fileElement );
					addConstrainor( ( ConstrainsQuery ) element, constraintsQuery );
					addComponent( resultCont, ( Component ) element,
								   fileElement.getDisplayPosition() );
				}

				if ( keys.elementAt( i ).equals( AOT_CONSTRAINOR ) )
				{
					FileAOTConstrainor fileElement = ( FileAOTConstrainor ) values.elementAt( i );
					Object element = createAOTConstrainor( fileElement );
					addConstrainor( ( ConstrainsQuery ) element, constraintsQuery );
					addComponent( resultCont, ( Component ) element,
								   fileElement.getDisplayPosition() );
				}

				if ( keys.elementAt( i ).equals( HPDP_CONSTRAINOR ) )
				{
					FileHPDPConstrainor fileElement = ( FileHPDPConstrainor ) values.elementAt( i );
					// HPDP, proprietary and data-mode constrainors are the branches that receive
					// the coordinator parameter. The others are built from their description
					// alone.
					Object element = createHPDPConstrainor( fileElement, sessionCoord );
					addConstrainor( ( ConstrainsQuery ) element, constraintsQuery );
					addComponent( resultCont, ( Component ) element,
								   fileElement.getDisplayPosition() );
				}

				if ( keys.elementAt( i ).equals( CAM_FILTER_CONSTRAINOR ) )
				{
					FileCamFilterConstrainor fileElement = ( FileCamFilterConstrainor ) values.elementAt( i );
					Object element = createCamFilterConstrainor( fileElement );
					addConstrainor( ( ConstrainsQuery ) element, constraintsQuery );
					addComponent( resultCont, ( Component ) element,
								   fileElement.getDisplayPosition() );
				}

				// createLabelConstrainor applies no layout, so this element keeps the layout its
				// constructor gives it.
				if ( keys.elementAt( i ).equals( LABEL_CONSTRAINOR ) )
				{
					FileLabelConstrainor fileElement = ( FileLabelConstrainor ) values.elementAt( i );
					Object element = createLabelConstrainor( fileElement );
					addConstrainor( ( ConstrainsQuery ) element, constraintsQuery );
					addComponent( resultCont, ( Component ) element,
								   fileElement.getDisplayPosition() );
				}

				if ( keys.elementAt( i ).equals( SWS_SPEED ) )
				{
					FileSwsSpeed fileElement = ( FileSwsSpeed ) values.elementAt( i );
					Object element = createSwsSpeed( fileElement );
					addConstrainor( ( ConstrainsQuery ) element, constraintsQuery );
					addComponent( resultCont, ( Component ) element,
								   fileElement.getDisplayPosition() );
				}

				if ( keys.elementAt( i ).equals( TWIN_DATE_CONSTRAINOR ) )
				{
					FileTwinDateConstrainor fileElement = ( FileTwinDateConstrainor ) values.elementAt( i );
					Object element = createTwinDateConstrainor( fileElement );
					addConstrainor( ( ConstrainsQuery ) element, constraintsQuery );
					addComponent( resultCont, ( Component ) element,
								   fileElement.getDisplayPosition() );
				}

				if ( keys.elementAt( i ).equals( TWIN_NUMBER_CONSTRAINOR ) )
				{
					FileTwinNumberConstrainor fileElement = ( FileTwinNumberConstrainor ) values.elementAt( i );
					Object element = createTwinNumberConstrainor( fileElement );
					addConstrainor( ( ConstrainsQuery ) element, constraintsQuery );
					addComponent( resultCont, ( Component ) element,
								   fileElement.getDisplayPosition() );
				}

				if ( keys.elementAt( i ).equals( NUMBER_CONSTRAINOR ) )
				{
					FileNumberConstrainor fileElement = ( FileNumberConstrainor ) values.elementAt( i );
					Object element = createNumberConstrainor( fileElement );
					addConstrainor( ( ConstrainsQuery ) element, constraintsQuery );
					addComponent( resultCont, ( Component ) element,
								   fileElement.getDisplayPosition() );
				}

				if ( keys.elementAt( i ).equals( PROPIETARY_CONSTRAINOR ) )
				{
					FilePropietaryConstrainor fileElement = ( FilePropietaryConstrainor ) values.elementAt( i );
					Object element = createPropietaryConstrainor( fileElement, sessionCoord );
					addConstrainor( ( ConstrainsQuery ) element, constraintsQuery );
					addComponent( resultCont, ( Component ) element,
								   fileElement.getDisplayPosition() );
				}

				if ( keys.elementAt( i ).equals( DATA_MODE_CONSTRAINOR ) )
				{
					FileDataModeConstrainor fileElement = ( FileDataModeConstrainor ) values.elementAt( i );
					Object element = createDataModeConstrainor( fileElement, sessionCoord );
					addConstrainor( ( ConstrainsQuery ) element, constraintsQuery );
					addComponent( resultCont, ( Component ) element,
								   fileElement.getDisplayPosition() );
				}

				if ( keys.elementAt( i ).equals( TARGET_CONSTRAINOR ) )
				{
					FileTargetConstrainor fileElement = ( FileTargetConstrainor ) values.elementAt( i );
					Object element = createTargetConstrainor( fileElement );
					addConstrainor( ( ConstrainsQuery ) element, constraintsQuery );
					addComponent( resultCont, ( Component ) element,
								   fileElement.getDisplayPosition() );
				}

				if ( keys.elementAt( i ).equals( BUTTON_WINDOW_CONSTRAINOR ) )
				{
					FileButtonWindowConstrainor fileElement = ( FileButtonWindowConstrainor ) values.elementAt( i );
					Object element = createButtonWindowConstrainor( fileElement );
					addConstrainor( ( ConstrainsQuery ) element, constraintsQuery );
					addComponent( resultCont, ( Component ) element,
								   fileElement.getDisplayPosition() );
				}

				if ( keys.elementAt( i ).equals( TABBED_PANEL_CONSTRAINOR ) )
				{
					FileTabbedPanelConstrainor fileElement = ( FileTabbedPanelConstrainor )
						values.elementAt( i );
					// The value goes to createTabbedPanelConstrainor, which takes Object and reads
					// it through reflection on model.FileTabbedPanelConstrainor.
					Object element = createTabbedPanelConstrainor( fileElement );
					addConstrainor( ( ConstrainsQuery ) element, constraintsQuery );
					addComponent( resultCont, ( Component ) element,
								   fileElement.getDisplayPosition() );
				};

				if ( keys.elementAt( i ).equals( HIDDEN_CONSTRAINOR ) )
				{
					FileHiddenConstrainor fileElement = ( FileHiddenConstrainor ) values.elementAt( i );
					// Hidden constrainors are registered like the others but added with null
					// constraints. That selects add(Component), and no display position is read.
					Object element = createHiddenConstrainor( fileElement );
					addConstrainor( ( ConstrainsQuery ) element, constraintsQuery );
					addComponent( resultCont, ( Component ) element, null );
				};

				if ( keys.elementAt( i ).equals( TAGGEDLABEL ) )
				{
					FileTaggedLabel fileElement = ( FileTaggedLabel )
						values.elementAt( i );
					// Tagged labels are only displayed and are not passed to addConstrainor.
					// createTaggedLabel returns an LPanel wrapping the label, and that panel is
					// what gets added.
					Object element = createTaggedLabel( fileElement );
					addComponent( resultCont, ( Component ) element,
								   fileElement.getDisplayPosition() );
				};
			} catch ( Exception e )
			{
				// The stack trace is the only report of a failed element. Errors such as
				// NoClassDefFoundError from classForName are not caught here and leave the method.
				e.printStackTrace();
			}
		}
		// The container comes back with every element that could be built and added, added in key
		// order.
		return resultCont;
	};

	/**
	 * Creates a DataModeConstrainor
	 * @param dataModeConst the initial data
	 * @param sessionCoord the coordinator
	 * @return the object itself
	 * @throws ClassNotFoundException
	 * @throws NoSuchMethodException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 */
	public static Object createDataModeConstrainor( FileDataModeConstrainor dataModeConst,
		ObsCatSessionCoordinator sessionCoord )
		throws ClassNotFoundException, NoSuchMethodException,
		InstantiationException, IllegalAccessException, InvocationTargetException
	{
		// DataModeConstrainor is constructed from the coordinator alone. Its parameter type is
		// loaded with Class.forName each time instead of from a cached field.
		Class aClass = Class.forName( "form.elements.DataModeConstrainor" );
		Constructor constructor = aClass.getConstructor( new Class[]
		{
			Class.forName( "ida.interfaces.ObsCatSessionCoordinator" )
		} );
		// create the object instance
		Object component = constructor.newInstance( new Object[]
		{
			sessionCoord
		} );

		// A null checkbox name skips setCheckBoxToSync. Any non-null value, including an empty
		// string, is passed to the component before the layout is set.
		String toSync = dataModeConst.getCheckBoxToSync();
		if ( toSync != null )
		{
			aClass.getMethod( "setCheckBoxToSync", new Class[]
							   {
							   stringClass != null ? stringClass : ( stringClass =
					classForName( "java.lang.String" ) )
							   }
			).invoke( component, new Object[]
			{
				toSync
			} );
		};
		setLayoutToComponent( ( Container ) component,
							   dataModeConst.getLayoutName(),
							   dataModeConst.getLayoutConstructor() );
		return component;
	}

	/**
	 * Creates dependencies between different UI elements
	 * @param fileContainerVector the file containers to look for the UI elements
	 * @param fileDependencyVector the file dependencies with the elements to link
	 */
	public static void createDependencies( Vector fileContainerVector,
		Vector fileDependencyVector )
	{
		// Dependencies are linked one at a time in vector order, each by its own search over all
		// containers. A component can therefore be the source or target of several dependencies
		// and gain one listener per link. This must run after the containers are built and filled,
		// because linkDependency inspects their child components.
		Object contents = null;
		for (int i=0; i<fileDependencyVector.size(); i++)
		{
			// Get the File Dependency pbject
			FileDependency fileDepend = ( FileDependency ) fileDependencyVector.elementAt( i );
			// provide the linkage
			linkDependency( fileContainerVector, fileDepend );
		}
	}

	private static void linkDependency( Vector fileContainerVector,
		FileDependency fileDepend )
	{
		// Finds the components whose first constraint Field matches the dependency's source and
		// target by UI name and UI table name, then connects them in a way chosen by the pair's
		// types. Only direct children of each container are examined. Each element of the
		// container vector must be a Container.
		Component sourceComp = null;
		Component targetComp = null;

		Object contents = null;
		Container sourceContainer = null;
		Component component = null;

		// component to get in which position must be added the target Component
		String targetPos = fileDepend.getTargetDisplayPosition();
		// Search the two components with the values of the FileDependency object
		for (int i=0; i<fileContainerVector.size() &&
			( sourceComp == null || targetComp == null ); i++)
		{
			// get the container to search the Component
			Container cContainer = ( Container ) fileContainerVector.elementAt( i );
			// Both loops stop once both components are known. Until then, a later component
			// matching the source or the target replaces an earlier match. The source test comes
			// first, so a component matching both descriptions becomes the source.
			contents = null;
			// search the Component into the container
			int j = 0;
			for (; j<cContainer.getComponentCount() && ( sourceComp == null ||
				targetComp == null ); j++)
			{
				// Component to search for the Fields to compare
				component = cContainer.getComponent( j );
				// field used to compare
				Field field = null;
				// Get the field from the Component
				if ( component instanceof ChoiceConstrainor )
				{ // Get the selected value if it is a ChoiceConstrainor object
					try
					{
						// Choice constrainors are compared by the first element of
						// getSelectedConstraints, used directly as a Field. An empty vector makes
						// firstElement throw NoSuchElementException, and a non-Field element
						// throws ClassCastException. Either is printed and the component is
						// skipped through continue.
						field = ( Field ) ( ( ChoiceConstrainor ) component ).getSelectedConstraints
						().firstElement();
					} catch ( Exception e )
					{
						e.printStackTrace();
						continue;
					}
					if ( field.getUIName().equals( fileDepend.getSourceField() ) &&
						field.getUITableName().equals( fileDepend.getSourceTable() ) )
					{ // Current value is the one to compare for source Component
						sourceComp = ( ChoiceConstrainor ) component;
					} else if ( ( field.getUIName().equals( fileDepend.getTargetField() ) &&
						field.getUITableName().equals( fileDepend.getTargetTable() ) ) )
					{
						// The target's container is remembered and later passed, with targetPos,
						// to ChoiceToChoiceLink. It is set only when a target is found.
						targetComp = ( ChoiceConstrainor ) component;
						// store also the container to add
						sourceContainer = cContainer;
					}
				} else if ( component instanceof HiddenConstrainor )
				{
					try
					{
						// Hidden constrainors hold a vector of ConstraintVector objects, and the
						// Field is the first element of the first ConstraintVector, two levels
						// down. Either level being empty skips the component.
						field = ( Field ) ( ( ConstraintVector ) ( ( HiddenConstrainor )
											   component ).getConstraints().
											firstElement() ).firstElement();
					} catch ( Exception e )
					{
						e.printStackTrace();
						continue;
					}
					if ( field.getUIName().equals( fileDepend.getSourceField() ) &&
						field.getUITableName().equals( fileDepend.getSourceTable() ) )
					{ // Current constrain is the one to compare for source component
						sourceComp = ( HiddenConstrainor ) component;
					} else if ( ( field.getUIName().equals( fileDepend.getTargetField() ) &&
						field.getUITableName().equals( fileDepend.getTargetTable() ) ) )
					{
						targetComp = ( HiddenConstrainor ) component;
						// store also the container to add
						sourceContainer = cContainer;
					}

				} else if ( component instanceof TabbedPanelConstrainor )
				{ // Get the selected value if it is a TabbedPanelConstrainor object
					try
					{
						// Tabbed panels use the same two-level lookup as hidden constrainors, but
						// on getSelectedConstraints instead of getConstraints.
						field = ( Field ) ( ( ConstraintVector ) ( ( TabbedPanelConstrainor )
							component ).getSelectedConstraints().firstElement() ).
							firstElement();
					} catch ( Exception e )
					{
						e.printStackTrace();
						continue;
					}
					if ( field.getUIName().equals( fileDepend.getSourceField() ) &&
						field.getUITableName().equals( fileDepend.getSourceTable() ) )
					{ // Current value is the one to compare for source Component
						sourceComp = ( TabbedPanelConstrainor ) component;
					} else if ( ( field.getUIName().equals( fileDepend.getTargetField() ) &&
						field.getUITableName().equals( fileDepend.getTargetTable() ) ) )
					{
						targetComp = ( TabbedPanelConstrainor ) component;
						// store also the container to add
						sourceContainer = cContainer;
					}
				}
			}
		}
		// Link the two components found
		if ( sourceComp != null && targetComp != null )
		{
			// A ChoiceConstrainor source whose target's toString text contains
			// TabbedPanelConstrainor gets a ChoiceToTabLink action listener. Otherwise the target
			// is cast to ChoiceConstrainor and gets a ChoiceToChoiceLink that carries targetPos
			// and the target's container.
			if ( sourceComp instanceof ChoiceConstrainor)
			{ // add listener depending on the type of Component
				if (targetComp.toString().indexOf( "TabbedPanelConstrainor" ) != -1 )
				{ // source is a ChoiceConstrainor and target is aTabbedPanelConstrainor
					final ChoiceConstrainor source =
						( ChoiceConstrainor ) sourceComp;
					final TabbedPanelConstrainor target =
						( TabbedPanelConstrainor ) targetComp;
					// add listener
					source.addActionListener(
						new ChoiceToTabLink( source, target ) );
				}
				else
				{ // Both elements are ChoiceConstrainor
					final ChoiceConstrainor source =
						( ChoiceConstrainor ) sourceComp;
					final ChoiceConstrainor target =
						( ChoiceConstrainor ) targetComp;
					// Add listener
					source.addActionListener(
						new ChoiceToChoiceLink( targetPos, source, target,
							sourceContainer ) );
				}
			}
			// Runs independently of the check above, after it. A source whose toString contains
			// TabbedPanelConstrainor and a ChoiceConstrainor target are joined by a
			// TabToChoiceLink registered as a tabbed listener on the source.
			if ( targetComp instanceof ChoiceConstrainor)
			{
				if ( sourceComp.toString().indexOf( "TabbedPanelConstrainor" ) != -1 )
				{
					final TabbedPanelConstrainor source =
						( TabbedPanelConstrainor ) sourceComp;
					final ChoiceConstrainor target =
						( ChoiceConstrainor ) targetComp;
					// create the listener
					source.addTabbedListener( new TabToChoiceLink( source, target ) );
				};
			}
			// A hidden source gets no listener. The target is reconfigured once, right here, with
			// the hidden constrainor's constraints. The target is cast to ChoiceConstrainor, and
			// any exception from the cast or from reconfigure is caught without being printed.
			if ( sourceComp instanceof HiddenConstrainor )
			{
				try
				{
					( ( ChoiceConstrainor ) targetComp ).reconfigure( ( ( HiddenConstrainor )
						sourceComp ).getConstraints() );
				} catch ( Exception e )
				{
					e.getMessage();}
			}
		}
	}

	/**
	 * Creates a FileWithListConstrainor from the give FIleFileWithListConstrainor object
	 * @param fileFileWithList the information to build the object
	 * @return The object itself
	 * @throws ClassNotFoundException
	 * @throws NoSuchMethodException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 */
	public static Object createFileWithListConstrainor( FileFileWithListConstrainor fileFileWithList )
		throws ClassNotFoundException, NoSuchMethodException,
		InstantiationException, IllegalAccessException, InvocationTargetException
	{
		// get the constructor
		Class aClass = Class.forName( "form.elements.FileWithListConstrainor" );
		// Argument order: table, field, label, then label size and character count as ints, then
		// help intro and the constrain table, field and value.
		Constructor constructor = aClass.getConstructor( new Class[]
		{
			stringClass != null ? stringClass : ( stringClass =
												classForName( "java.lang.String" ) ),
			stringClass != null ? stringClass : ( stringClass =
												classForName( "java.lang.String" ) ),
			stringClass != null ? stringClass : ( stringClass =
												classForName( "java.lang.String" ) ),
			int.class, int.class,
			stringClass != null ? stringClass : ( stringClass =
												classForName( "java.lang.String" ) ),
			stringClass != null ? stringClass : ( stringClass =
												classForName( "java.lang.String" ) ),
			stringClass != null ? stringClass : ( stringClass =
												classForName( "java.lang.String" ) ),
			stringClass != null ? stringClass : ( stringClass =
												classForName( "java.lang.String" ) )
		} );

		// get the object instance. Create the object
		Object component = constructor.newInstance( new Object[]
		{
			fileFileWithList.getTable(),
			fileFileWithList.getField(), fileFileWithList.getLabel(),
			new Integer( fileFileWithList.getLabelSize() ),
			new Integer( fileFileWithList.getNumChars() ),
			fileFileWithList.getHelpIntro(),
			fileFileWithList.getConstrainTable(),
			fileFileWithList.getConstrainField(),
			fileFileWithList.getConstrainValue()
		} );
		// Hide the label if it is necessary
		if ( ! ( fileFileWithList.getShowLabel() ) )
		{
			// The label is hidden before the layout is set, the same order the other label-hiding
			// builders use.
			Class.forName( "form.elements.FileWithListConstrainor" ).
				getMethod( "hideLabel", null ).invoke( component, null );
		};

		setLayoutToComponent( ( Container ) component,
							   fileFileWithList.getLayoutName(),
							   fileFileWithList.getLayoutConstructor() );
		return component;
	}

	/**
	 * Creates a HPDPConstrainor with the givven information
	 * @param fileHpdpConst information to build the object
	 * @param sessionCoord the coordinator
	 * @return the object itself
	 * @throws ClassNotFoundException
	 * @throws NoSuchMethodException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 */
	public static Object createHPDPConstrainor( FileHPDPConstrainor fileHpdpConst,
		ObsCatSessionCoordinator sessionCoord )
		throws ClassNotFoundException, NoSuchMethodException,
		InstantiationException, IllegalAccessException, InvocationTargetException
	{
		// get the constructor
		Class aClass = Class.forName( "form.elements.HPDPConstrainor" );
		// HPDPConstrainor takes only the coordinator. Its layout is the only setting read from the
		// description.
		Constructor constructor = aClass.getConstructor( new Class[]
		{
			Class.forName( "ida.interfaces.ObsCatSessionCoordinator" ),
		} );

		// create the object instance
		Object component = constructor.newInstance( new Object[]
		{
			sessionCoord
		} );

		setLayoutToComponent( ( Container ) component,
							   fileHpdpConst.getLayoutName(),
							   fileHpdpConst.getLayoutConstructor() );
		return component;
	}

	/**
	 * Creates a HiddenConstrainor with the give information.
	 * @param fileHiddenConst to build the object
	 * @return the object itself
	 * @throws ClassNotFoundException
	 * @throws NoSuchMethodException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 */
	public static Object createHiddenConstrainor( FileHiddenConstrainor fileHiddenConst )
		throws ClassNotFoundException, NoSuchMethodException,
		InstantiationException, IllegalAccessException, InvocationTargetException
	{
		// get the constructor
		Class aClass = Class.forName( "form.elements.HiddenConstrainor" );
		// HiddenConstrainor is built from table, field and a values String.
		// createContainerAndElements adds it with null constraints.
		Constructor constructor = aClass.getConstructor( new Class[]
		{
			stringClass != null ? stringClass : ( stringClass =
												classForName( "java.lang.String" ) ),
			stringClass != null ? stringClass : ( stringClass =
												classForName( "java.lang.String" ) ),
			stringClass != null ? stringClass : ( stringClass =
												classForName( "java.lang.String" ) )
		} );

		// create the object instance
		Object component = constructor.newInstance( new Object[]
		{
			fileHiddenConst.getTable(), fileHiddenConst.getField(),
			fileHiddenConst.getValues()
		} );
		// No layout and no label handling are applied, so the object is returned as constructed.
		return component;
	}

	/**
	 * Creates a LabelConstrainor
	 * @param fileLabelConst to build the object
	 * @return the object itself
	 * @throws ClassNotFoundException
	 * @throws NoSuchMethodException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 */
	public static Object createLabelConstrainor( FileLabelConstrainor fileLabelConst )
		throws ClassNotFoundException, NoSuchMethodException,
		InstantiationException, IllegalAccessException, InvocationTargetException
	{
		// get the constructor
		Class aClass = Class.forName( "form.elements.LabelConstrainor" );
		// Seven String arguments: table, field, the values of getTableToUseModeNotInObs and
		// getNameToUseModeNotInObs, then the constrain table, field and value. No layout or label
		// visibility is applied to this component.
		Constructor constructor = aClass.getConstructor( new Class[]
		{
			stringClass != null ? stringClass : ( stringClass =
												classForName( "java.lang.String" ) ),
			stringClass != null ? stringClass : ( stringClass =
												classForName( "java.lang.String" ) ),
			stringClass != null ? stringClass : ( stringClass =
												classForName( "java.lang.String" ) ),
			stringClass != null ? stringClass : ( stringClass =
												classForName( "java.lang.String" ) ),
			stringClass != null ? stringClass : ( stringClass =
												classForName( "java.lang.String" ) ),
			stringClass != null ? stringClass : ( stringClass =
												classForName( "java.lang.String" ) ),
			stringClass != null ? stringClass : ( stringClass =
												classForName( "java.lang.String" ) )
		} );

		// create the object instance
		Object component = constructor.newInstance( new Object[]
		{
			fileLabelConst.getTable(), fileLabelConst.getField(),
			fileLabelConst.getTableToUseModeNotInObs(),
			fileLabelConst.getNameToUseModeNotInObs(),
			fileLabelConst.getConstrainTable(),
			fileLabelConst.getConstrainField(),
			fileLabelConst.getConstrainValue()
		} );
		return component;
	}

	/**
	 * Creates a NumberConstrainor
	 * @param fileNumberConst to build the object
	 * @return the object itself
	 * @throws ClassNotFoundException
	 * @throws NoSuchMethodException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 */
	public static Object createNumberConstrainor( FileNumberConstrainor fileNumberConst )
		throws ClassNotFoundException, NoSuchMethodException,
		InstantiationException, IllegalAccessException, InvocationTargetException
	{
		Constructor constructor = null;
		Object component = null;
		// Bounds are used only when both min and max are present. If either is null, the
		// default-bounds constructor is used and the other value is ignored. The runtime types of
		// the parsed pair then pick the constructor, and reflection unboxes the wrappers into the
		// primitive parameters.
		if ( fileNumberConst.getMin() != null && fileNumberConst.getMax() != null )
		{ // Set boundaries
			// get the value (as Integer, Float or double)
			Object min = StaticTools.getNumericValue( fileNumberConst.getMin() );
			Object max = StaticTools.getNumericValue( fileNumberConst.getMax() );

			if ( min instanceof Float && max instanceof Float )
			{
				Class aClass = Class.forName( "form.elements.NumberConstrainor" );
				// The float form takes table, field, label, label size, character count, min, max,
				// help intro, and the constrain table, field and value.
				constructor = aClass.getConstructor( new Class[]
				{
				stringClass != null ? stringClass : ( stringClass =
													classForName( "java.lang.String" ) ),
				stringClass != null ? stringClass : ( stringClass =
													classForName( "java.lang.String" ) ),
				stringClass != null ? stringClass : ( stringClass =
													classForName( "java.lang.String" ) ),
				int.class, int.class, float.class, float.class,
					stringClass != null ? stringClass : ( stringClass =
														classForName( "java.lang.String" ) ),
					stringClass != null ? stringClass : ( stringClass =
														classForName( "java.lang.String" ) ),
					stringClass != null ? stringClass : ( stringClass =
														classForName( "java.lang.String" ) ),
					stringClass != null ? stringClass : ( stringClass =
														classForName( "java.lang.String" ) )
				} );

				component = constructor.newInstance( new Object[]
				{
					fileNumberConst.getTable(), fileNumberConst.getField(),
				fileNumberConst.getLabel(), new Integer( fileNumberConst.getLabelSize() ),
				new Integer( fileNumberConst.getNumChars() ), ( Float ) min,
				( Float ) max, fileNumberConst.getHelpIntro(),
				fileNumberConst.getConstrainTable(),
				fileNumberConst.getConstrainField(),
				fileNumberConst.getConstrainValue()
				} );
			} else if ( min instanceof Double && max instanceof Double )
			{
				// Same argument order as the float form, with double bounds. Reached only when
				// both parsed values are Double.
				Class aClass = Class.forName( "form.elements.NumberConstrainor" );
				constructor = aClass.getConstructor( new Class[]
				{
				stringClass != null ? stringClass : ( stringClass =
													classForName( "java.lang.String" ) ),
				stringClass != null ? stringClass : ( stringClass =
													classForName( "java.lang.String" ) ),
				stringClass != null ? stringClass : ( stringClass =
													classForName( "java.lang.String" ) ),
				int.class, int.class, double.class, double.class,
					stringClass != null ? stringClass : ( stringClass =
														classForName( "java.lang.String" ) ),
					stringClass != null ? stringClass : ( stringClass =
														classForName( "java.lang.String" ) ),
					stringClass != null ? stringClass : ( stringClass =
														classForName( "java.lang.String" ) ),
					stringClass != null ? stringClass : ( stringClass =
														classForName( "java.lang.String" ) )
				} );

				component = constructor.newInstance( new Object[]
				{
				fileNumberConst.getTable(), fileNumberConst.getField(),
				fileNumberConst.getLabel(), new Integer( fileNumberConst.getLabelSize() ),
				new Integer( fileNumberConst.getNumChars() ), ( Double ) min,
				( Double ) max, fileNumberConst.getHelpIntro(),
				fileNumberConst.getConstrainTable(),
				fileNumberConst.getConstrainField(),
				fileNumberConst.getConstrainValue()
				} );
			} else
			{
				// The int form is the fallback for any other pair of parsed types, and both values
				// are cast to Integer before the call.
				Class aClass = Class.forName( "form.elements.NumberConstrainor" );
				constructor = aClass.getConstructor( new Class[]
				{
				stringClass != null ? stringClass : ( stringClass =
													classForName( "java.lang.String" ) ),
				stringClass != null ? stringClass : ( stringClass =
													classForName( "java.lang.String" ) ),
				stringClass != null ? stringClass : ( stringClass =
													classForName( "java.lang.String" ) ),
				int.class, int.class, int.class, int.class,
					stringClass != null ? stringClass : ( stringClass =
														classForName( "java.lang.String" ) ),
					stringClass != null ? stringClass : ( stringClass =
														classForName( "java.lang.String" ) ),
					stringClass != null ? stringClass : ( stringClass =
														classForName( "java.lang.String" ) ),
					stringClass != null ? stringClass : ( stringClass =
														classForName( "java.lang.String" ) )
				} );
				component = constructor.newInstance( new Object[]
				{
					fileNumberConst.getTable(), fileNumberConst.getField(),
					fileNumberConst.getLabel(),
					new Integer( fileNumberConst.getLabelSize() ),
					new Integer( fileNumberConst.getNumChars() ), ( Integer ) min,
							( Integer ) max, fileNumberConst.getHelpIntro(),
							fileNumberConst.getConstrainTable(),
							fileNumberConst.getConstrainField(),
							fileNumberConst.getConstrainValue()
							} );
			}
		} else
		{ // Default boundaries
			Class aClass =
				Class.forName( "form.elements.NumberConstrainor" );
			// This constructor has no min or max parameters, so the limits are left to
			// NumberConstrainor.
			constructor = aClass.getConstructor( new Class[]
			{
			stringClass != null ? stringClass : ( stringClass =
												classForName( "java.lang.String" ) ),
			stringClass != null ? stringClass : ( stringClass =
												classForName( "java.lang.String" ) ),
			stringClass != null ? stringClass : ( stringClass =
												classForName( "java.lang.String" ) ),
			int.class, int.class,
			stringClass != null ? stringClass : ( stringClass =
												classForName( "java.lang.String" ) ),
			stringClass != null ? stringClass : ( stringClass =
												classForName( "java.lang.String" ) ),
			stringClass != null ? stringClass : ( stringClass =
												classForName( "java.lang.String" ) ),
			stringClass != null ? stringClass : ( stringClass =
												classForName( "java.lang.String" ) )
			} );

			component = constructor.newInstance( new Object[]
			{
				fileNumberConst.getTable(), fileNumberConst.getField(),
			fileNumberConst.getLabel(), new Integer( fileNumberConst.getLabelSize() ),
			new Integer( fileNumberConst.getNumChars() ),
			fileNumberConst.getHelpIntro(), fileNumberConst.getConstrainTable(),
			fileNumberConst.getConstrainField(),
			fileNumberConst.getConstrainValue()
			} );

		};

		// Test for label visibility
		if ( ! ( fileNumberConst.getShowLabel() ) )
		{
			Class.forName( "form.elements.NumberConstrainor" ).
				getMethod( "hideLabel", null ).invoke( component, null );
		};

		// testfor default value
		if ( fileNumberConst.getDefaultValue().length() > 0 )
		{
			// The default is passed only when getDefaultValue returns a non-empty string. length()
			// is called on it directly, so the description must not return null here.
			Class.forName( "form.elements.NumberConstrainor" ).
				getMethod( "setDefaultValue", new Class[]
			{
			stringClass != null ? stringClass : ( stringClass =
												classForName( "java.lang.String" ) )
			}
			).invoke( component, new Object[]
			{
				fileNumberConst.getDefaultValue()
			} );
		};

		// Set the layout
		setLayoutToComponent( ( Container ) component,
							   fileNumberConst.getLayoutName(),
							   fileNumberConst.getLayoutConstructor() );
		return component;
	}

	/**
	 * Creates a PropietaryConstrainor with the information passed
	 * @param filePropConst to create the object
	 * @param sessionCoordinator the coordinator
	 * @return the object itself
	 * @throws ClassNotFoundException
	 * @throws NoSuchMethodException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 */
	public static Object createPropietaryConstrainor( FilePropietaryConstrainor filePropConst,
		ObsCatSessionCoordinator sessionCoordinator )
		throws ClassNotFoundException, NoSuchMethodException,
		InstantiationException, IllegalAccessException, InvocationTargetException
	{
		// Unlike the other builders, every failure is caught here: the stack trace is printed and
		// the method returns null, or the partly configured component if the failure came after
		// construction. The constrainor is built from the label size, the layout is set next, and
		// the coordinator is attached last.
		Object component = null;
		try
		{
			// get the constructor
			Class aClass = Class.forName( "form.elements.ProprietaryConstrainor" );
			Constructor constructor = aClass.getConstructor( new Class[]
			{
				int.class

			} );

			// The Integer label size is unboxed into the int constructor parameter.
			component = constructor.newInstance( new Object[]
			{
				new Integer( filePropConst.getLabelSize() )
			} );

			// Set the layout
			setLayoutToComponent( ( Container ) component,
								   filePropConst.getLayoutName(),
								   filePropConst.getLayoutConstructor() );

			// Only a true getSessionCoordinated attaches the coordinator, through
			// setSessionCoordinator(ObsCatSessionCoordinator). The value passed is whatever the
			// caller supplied, null included.
			if ( filePropConst.getSessionCoordinated() )
			{
				aClass.getMethod( "setSessionCoordinator", new Class[]
								   {
								   Class.forName(
										"ida.interfaces.ObsCatSessionCoordinator" )
								   }
				).invoke( component, new Object[]
				{
					sessionCoordinator
				} );
			}
		} catch ( Exception e )
		{
			e.printStackTrace();
		}
		return component;
	}

	/**
	 * Creates a SWS speed with the information given
	 * @param fileSwsSpeed to build the object
	 * @return the object itself
	 * @throws ClassNotFoundException
	 * @throws NoSuchMethodException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 */
	public static Object createSwsSpeed( FileSwsSpeed fileSwsSpeed )
		throws ClassNotFoundException, NoSuchMethodException,
		InstantiationException, IllegalAccessException, InvocationTargetException
	{
		// get the constructor
		Class aClass = Class.forName( "form.elements.SWSSpeed" );
		// SWSSpeed takes table, field, label and help intro, in that order, and then gets the
		// layout.
		Constructor constructor = aClass.getConstructor( new Class[]
		{
			stringClass != null ? stringClass : ( stringClass =
												classForName( "java.lang.String" ) ),
			stringClass != null ? stringClass : ( stringClass =
												classForName( "java.lang.String" ) ),
			stringClass != null ? stringClass : ( stringClass =
												classForName( "java.lang.String" ) ),
			stringClass != null ? stringClass : ( stringClass =
												classForName( "java.lang.String" ) )
		} );
		// create the object
		Object component = constructor.newInstance( new Object[]
		{
			fileSwsSpeed.getTable(), fileSwsSpeed.getField(),
			fileSwsSpeed.getLabel(), fileSwsSpeed.getHelpIntro()
		} );

		// Set the layout
		setLayoutToComponent( ( Container ) component,
							   fileSwsSpeed.getLayoutName(),
							   fileSwsSpeed.getLayoutConstructor() );
		return component;
	};

	/**
	 * Creates a TabbedPanelConstrainor with the info given
	 * @param fileTabbedPanel to build the object
	 * @return the object itself
	 * @throws ClassNotFoundException
	 * @throws NoSuchMethodException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 * @throws java.lang.NoSuchFieldException
	 */
	public static Object createTabbedPanelConstrainor( Object fileTabbedPanel )
		throws ClassNotFoundException, NoSuchMethodException,
		InstantiationException, IllegalAccessException, InvocationTargetException,
		java.lang.NoSuchFieldException
	{
		// The description arrives as Object, and every read goes through reflection on
		// model.FileTabbedPanelConstrainor. An object of another runtime type makes invoke throw
		// IllegalArgumentException.
		Class fileClass = Class.forName( "model.FileTabbedPanelConstrainor" );
		// Get the size of the object
		Dimension dim = ( Dimension )
			fileClass.getMethod( "getSize", null ).invoke( fileTabbedPanel, null );
		// Enumeration of the Tabs
		Enumeration enu = ( Enumeration )
			fileClass.getMethod( "getTabKeys", null ).invoke( fileTabbedPanel, null );

		// The Dimension from getSize is the only constructor argument. Tabs, containers and
		// options are added by the calls that follow.
		Object tabbedPanel = Class.forName( "form.elements.TabbedPanelConstrainor" ).
			getConstructor( new Class[]
							{dimensionClass != null ? dimensionClass :
							( dimensionClass =
								classForName(
							"java.awt.Dimension" ) )}
		).
			newInstance( new Object[]
						 {
						 dim
						 }
			);

		Object tabContainer = null;
		Container tabContainer2 = null;
		// Resolved once here and reused for every tab and option call below.
		Class tabbedClass =
			Class.forName( "form.elements.TabbedPanelConstrainor" );
		// iterate on the Tags and add each in turn
		while ( enu.hasMoreElements() )
		{
			// Tabs are processed in the order of getTabKeys, and each key must be a String or the
			// cast throws ClassCastException. addTab runs before addFileContainer for the same tab
			// name.
			String tabName = ( String ) enu.nextElement();
			// add tabbed
			tabbedClass.getMethod( "addTab", new Class[]
								   {
								   stringClass != null ? stringClass : ( stringClass =
				classForName( "java.lang.String" ) )
								   }
			).invoke( tabbedPanel, new Object[]
			{
				tabName
			} );
			// Get the vector with the Containers for the Tab
			Vector containers = ( Vector ) fileClass.getMethod( "getContainerVector",
				new Class[]
				{
				  stringClass != null ? stringClass :
				  ( stringClass =
					classForName(
												"java.lang.String" ) )
				} ).invoke( fileTabbedPanel, new Object[]
				{
				tabName
				} );
			// Add containers
			Method method_1 =
				tabbedClass.getMethod( "addFileContainer", new Class[]
									{
									fileContainerClass != null ? fileContainerClass :
									( fileContainerClass =
										classForName(
				"model.FileContainer" ) ),
				stringClass != null ? stringClass : ( stringClass =
					  classForName(
							   "java.lang.String" ) )
									} );
			// Containers go to the tab in vector order, as FileContainer descriptions, with the
			// tab name as the second argument. method_1 is looked up once per tab and reused for
			// each container.
			for (int p=0; p<containers.size(); p++)
			{ // add container
				FileContainer container = ( FileContainer ) containers.elementAt( p );
				method_1.invoke( tabbedPanel, new Object[]
							   {container, tabName});
			}
		};
		// Set the initially disabled tabs
		Vector initial_enables = ( Vector ) fileClass.getMethod( "getDisableTabs",
			null ).invoke(
			fileTabbedPanel, null );
		// A null or empty vector of disabled tabs skips setInitialDisableTabs.
		if ( initial_enables != null && initial_enables.size() > 0 )
		{
			tabbedClass.getMethod( "setInitialDisableTabs", new Class[]
					  {
					  vectorClass != null ? vectorClass :
					  ( vectorClass =
						classForName(
						"java.util.Vector" ) )
					  }
			).invoke( tabbedPanel, new Object[]
					{
					initial_enables
					} );
		};

		// add the tooltips
		OrderedHashtable toolTips =
			( OrderedHashtable ) fileClass.getMethod( "getToolTips", null ).
			invoke( fileTabbedPanel, null );
		// Tooltips are applied only when the table exists and has entries, and the whole
		// OrderedHashtable is passed at once. initialise runs last, after tabs, containers,
		// disabled tabs and tooltips are set.
		if ( toolTips != null && toolTips.size() > 0 )
		{
			tabbedClass.getMethod( "setToolTips",
				new Class[]
				{
								   orderedHashtableClass != null ? orderedHashtableClass :
									( orderedHashtableClass =
								   classForName(
					 "model.vector.OrderedHashtable" ) )
			}).invoke( tabbedPanel, new Object[]
			{
				toolTips
			} );
		};
		// Initialise the tabbed panel
		tabbedClass.getMethod( "initialise", null ).invoke( tabbedPanel, null );
		return tabbedPanel;
	}

	/**
	 * Creates a TaggedLabel with the information given
	 * @param fileTaggedLabel information to build the object
	 * @return the object itself
	 * @throws ClassNotFoundException
	 * @throws NoSuchMethodException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 * @throws java.lang.NoSuchFieldException
	 */
	public static Object createTaggedLabel( FileTaggedLabel fileTaggedLabel )
		throws ClassNotFoundException, NoSuchMethodException,
		InstantiationException, IllegalAccessException, InvocationTargetException,
		java.lang.NoSuchFieldException
	{

		// Colors and font use the same class-plus-static-field strings as
		// createButtonWindowConstrainor: the text is split at its last dot, and the public static
		// field is read with get(null). A string without a dot makes substring throw
		// StringIndexOutOfBoundsException.
		int pos = fileTaggedLabel.getBackgroundColor().lastIndexOf( "." );
		Class colorDef_1 = Class.forName( fileTaggedLabel.getBackgroundColor().toString().substring( 0, pos ) );
		java.lang.reflect.Field field = colorDef_1.getField( fileTaggedLabel.getBackgroundColor().substring( pos + 1 ) );
		Color backgroundColor = ( Color ) field.get( null );

		pos = fileTaggedLabel.getForegroundColor().lastIndexOf( "." );
		Class colorDef_2 = Class.forName( fileTaggedLabel.getForegroundColor().toString().substring( 0, pos ) );
		field = colorDef_2.getField( fileTaggedLabel.getForegroundColor().substring( pos + 1 ) );
		Color foregroundColor = ( Color ) field.get( null );

		pos = fileTaggedLabel.getFont().lastIndexOf( "." );
		Class fontDef = Class.forName( fileTaggedLabel.getFont().toString().substring( 0, pos ) );
		field = fontDef.getField( fileTaggedLabel.getFont().substring( pos + 1 ) );
		Font font = ( Font ) field.get( null );

		// create the constructor
		Class taggedLabelClass = Class.forName( "guiElements.TaggedLabel" );
		// The order here differs from the button window's: label, size and justification as ints,
		// help text, the two colors, the font, and the margin as int.
		Constructor constructor = taggedLabelClass.getConstructor ( new Class[]
			{
			stringClass != null ? stringClass : ( stringClass =
												classForName( "java.lang.String" ) ),
			int.class, int.class,
			stringClass != null ? stringClass : ( stringClass =
												classForName( "java.lang.String" ) ),
			colorClass != null ? colorClass : ( colorClass =
											  classForName( "java.awt.Color" ) ),
			colorClass != null ? colorClass : ( colorClass =
											  classForName( "java.awt.Color" ) ),
			fontClass != null ? fontClass : ( fontClass =
											classForName( "java.awt.Font" ) ),
			int.class} );

		// create the object
		Object taggedLabel = constructor.newInstance( new Object[]
		{
			fileTaggedLabel.getLabel(), new Integer( fileTaggedLabel.getSize() ),
			new Integer( fileTaggedLabel.getJustification() ),
			fileTaggedLabel.getHelpText(), backgroundColor,
			foregroundColor, font, new Integer( fileTaggedLabel.getMargin() )
		} );

		// check whwther it is visible or not
		if ( ! fileTaggedLabel.getVisible() )
		{
			// hide is found by name with no parameters and stored in the shared static method
			// field before it is invoked.
			method = Class.forName( "guiElements.TaggedLabel" ).getMethod( "hide", null );
			method.invoke( taggedLabel, null );
		};

		if ( fileTaggedLabel.getUseHelpInFocusOwner() )
		{
			// This branch runs only when getUseHelpInFocusOwner returns true, and the setter
			// receives that getter's result again. A false value skips the call and leaves the
			// label's setting as constructed.
			method = Class.forName( "guiElements.TaggedLabel" ).
				getMethod( "setUseHelpInFocusOwner", new Class[]
			{
			boolean.class
			}
			);
			method.invoke( taggedLabel, new Object[]{new Boolean( fileTaggedLabel.
				getUseHelpInFocusOwner() )});
		};

		// The layout is applied to the TaggedLabel itself, before it is wrapped.
		setLayoutToComponent( ( Container ) taggedLabel,
							   fileTaggedLabel.getLayoutName(),
							   fileTaggedLabel.getLayoutConstructor() );

		// wrap the label in a left-aligned panel without gaps
		Container lpanel =
			LPanel.createPanel( new FlowLayout( FlowLayout.LEFT, 0, 0 ) );
		// The wrapper panel is returned, not the TaggedLabel, so callers receive and add the
		// panel, with the label as its only child.
		lpanel.add( ( Component ) taggedLabel );
		return lpanel;

	}

	/**
	 * Creates a TargetConstrainor fr the given information
	 * @param fileTargetConst information to build the object
	 * @return the object itself
	 * @throws ClassNotFoundException
	 * @throws NoSuchMethodException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 */
	public static Object createTargetConstrainor( FileTargetConstrainor fileTargetConst )
		throws ClassNotFoundException, NoSuchMethodException,
		InstantiationException, IllegalAccessException, InvocationTargetException
	{
		// get constructor
		Class aClass =
			Class.forName( "form.elements.TargetConstrainor" );
		// TargetConstrainor takes the position class name as a String and, as a boolean, whether
		// to show the coordinate units button.
		Constructor constructor = aClass.getConstructor( new Class[]
		{
		stringClass != null ? stringClass : ( stringClass =
											classForName( "java.lang.String" ) ),
		boolean.class
		} );

		// create the object instance
		Object component = constructor.newInstance( new Object[]
		{
			fileTargetConst.getPositionClass(),
			new Boolean( fileTargetConst.getDisplayCoordUnitsButton() )
		} );

		setLayoutToComponent( ( Container ) component,
							   fileTargetConst.getLayoutName(),
							   fileTargetConst.getLayoutConstructor() );
		return component;
	}

	/**
	 * Creates a TwinDateConstrainor with the info given as String
	 * @param fileTwinDate to build the object
	 * @return the object itself
	 * @throws ClassNotFoundException
	 * @throws NoSuchMethodException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 */
	public static Object createTwinDateConstrainor( FileTwinDateConstrainor fileTwinDate )
		throws ClassNotFoundException, NoSuchMethodException,
		InstantiationException, IllegalAccessException, InvocationTargetException
	{
		// get the constructor
		Class aClass =
			Class.forName( "form.elements.TwinDateConstrainor" );
		// Argument order: table, low field, up field, label, character count as int, help intro,
		// then the constrain table, field and value.
		Constructor constructor = aClass.getConstructor( new Class[]
		{
			stringClass != null ? stringClass : ( stringClass =
												classForName( "java.lang.String" ) ),
			stringClass != null ? stringClass : ( stringClass =
												classForName( "java.lang.String" ) ),
			stringClass != null ? stringClass : ( stringClass =
												classForName( "java.lang.String" ) ),
			stringClass != null ? stringClass : ( stringClass =
												classForName( "java.lang.String" ) ),
			int.class,
			stringClass != null ? stringClass : ( stringClass =
												classForName( "java.lang.String" ) ),
			stringClass != null ? stringClass : ( stringClass =
												classForName( "java.lang.String" ) ),
			stringClass != null ? stringClass : ( stringClass =
												classForName( "java.lang.String" ) ),
			stringClass != null ? stringClass : ( stringClass =
												classForName( "java.lang.String" ) )
		} );

		// create the object instance
		Object component = constructor.newInstance( new Object[]
		{
			fileTwinDate.getTable(), fileTwinDate.getLowField(),
			fileTwinDate.getUpField(), fileTwinDate.getLabel(),
			new Integer( fileTwinDate.getNumChars() ),
			fileTwinDate.getHelpIntro(), fileTwinDate.getConstrainTable(),
			fileTwinDate.getConstrainField(),
			fileTwinDate.getConstrainValue()
		} );
		// Hide the label if it is necessary
		if ( ! ( fileTwinDate.getShowLabel() ) )
		{
			Class.forName( "form.elements.TwinDateConstrainor" ).
				getMethod( "hideLabel", null ).invoke( component, null );
		};

		setLayoutToComponent( ( Container ) component,
							   fileTwinDate.getLayoutName(),
							   fileTwinDate.getLayoutConstructor() );
		return component;
	}

	/**
	 * Creates a TwinNumberContrainor with the give data
	 * @param fileTwinNumberConst information to build the object
	 * @return the object itself
	 * @throws ClassNotFoundException
	 * @throws NoSuchMethodException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 */
	public static Object createTwinNumberConstrainor( FileTwinNumberConstrainor fileTwinNumberConst )
		throws ClassNotFoundException, NoSuchMethodException,
		InstantiationException, IllegalAccessException, InvocationTargetException
	{
		Object obj = null;

		// get the value as Integer, Float or Double
		Object min = StaticTools.getNumericValue( fileTwinNumberConst.getMin() );
		// min and max are converted before the null test, but the converted values are used only
		// when both raw strings are non-null. With both present, two Floats select the float
		// constructor, and every other pair takes the int constructor with both values cast to
		// Integer.
		Object max = StaticTools.getNumericValue( fileTwinNumberConst.getMax() );

		if ( fileTwinNumberConst.getMin() != null && fileTwinNumberConst.getMax() != null )
		{

			if ( min instanceof Float && max instanceof Float )
			{
				// get the constructor
				Class aClass =
					Class.forName( "form.elements.TwinNumberConstrainor" );
				// The bounded form takes table, low field, up field, label, character count, min,
				// max, help intro, and the constrain table, field and value.
				Constructor constructor = aClass.getConstructor( new Class[]
				{
				stringClass != null ? stringClass : ( stringClass =
													classForName( "java.lang.String" ) ),
				stringClass != null ? stringClass : ( stringClass =
													classForName( "java.lang.String" ) ),
				stringClass != null ? stringClass : ( stringClass =
													classForName( "java.lang.String" ) ),
				stringClass != null ? stringClass : ( stringClass =
													classForName( "java.lang.String" ) ),
				int.class, float.class, float.class,
					stringClass != null ? stringClass : ( stringClass =
														classForName( "java.lang.String" ) ),
					stringClass != null ? stringClass : ( stringClass =
														classForName( "java.lang.String" ) ),
					stringClass != null ? stringClass : ( stringClass =
														classForName( "java.lang.String" ) ),
					stringClass != null ? stringClass : ( stringClass =
														classForName( "java.lang.String" ) )
				} );

				// create the object instance
				obj = constructor.newInstance( new Object[]
				{
				fileTwinNumberConst.getTable(), fileTwinNumberConst.getLowField(),
				fileTwinNumberConst.getUpField(), fileTwinNumberConst.getLabel(),
				new Integer( fileTwinNumberConst.getNumChars() ), ( Float ) min,
				( Float ) max, fileTwinNumberConst.getHelpIntro(),
				fileTwinNumberConst.getConstrainTable(),
				fileTwinNumberConst.getConstrainField(),
				fileTwinNumberConst.getConstrainValue()
				} );
			} else
			{
				// get the constructor
				Class aClass =
					Class.forName( "form.elements.TwinNumberConstrainor" );
				Constructor constructor = aClass.getConstructor( new Class[]
				{
				stringClass != null ? stringClass : ( stringClass =
													classForName( "java.lang.String" ) ),
				stringClass != null ? stringClass : ( stringClass =
													classForName( "java.lang.String" ) ),
				stringClass != null ? stringClass : ( stringClass =
													classForName( "java.lang.String" ) ),
				stringClass != null ? stringClass : ( stringClass =
													classForName( "java.lang.String" ) ),
				int.class, int.class, int.class,
					stringClass != null ? stringClass : ( stringClass =
														classForName( "java.lang.String" ) ),
					stringClass != null ? stringClass : ( stringClass =
														classForName( "java.lang.String" ) ),
					stringClass != null ? stringClass : ( stringClass =
														classForName( "java.lang.String" ) ),
					stringClass != null ? stringClass : ( stringClass =
														classForName( "java.lang.String" ) )
				} );

				// create the object instance
				obj = constructor.newInstance( new Object[]
				{
				fileTwinNumberConst.getTable(), fileTwinNumberConst.getLowField(),
				fileTwinNumberConst.getUpField(), fileTwinNumberConst.getLabel(),
				new Integer( fileTwinNumberConst.getNumChars() ), ( Integer )
				min,
				( Integer ) max, fileTwinNumberConst.getHelpIntro(),
				fileTwinNumberConst.getConstrainTable(),
				fileTwinNumberConst.getConstrainField(),
				fileTwinNumberConst.getConstrainValue()
				} );
			};
		} else
		{
			// get the constructor
			Class aClass =
				Class.forName( "form.elements.TwinNumberConstrainor" );
			// Without both bounds, the constructor has no min or max parameters.
			Constructor constructor = aClass.getConstructor( new Class[]
			{
			stringClass != null ? stringClass : ( stringClass =
												classForName( "java.lang.String" ) ),
			stringClass != null ? stringClass : ( stringClass =
												classForName( "java.lang.String" ) ),
			stringClass != null ? stringClass : ( stringClass =
												classForName( "java.lang.String" ) ),
			stringClass != null ? stringClass : ( stringClass =
												classForName( "java.lang.String" ) ),
			int.class,
			stringClass != null ? stringClass : ( stringClass =
												classForName( "java.lang.String" ) ),
			stringClass != null ? stringClass : ( stringClass =
												classForName( "java.lang.String" ) ),
			stringClass != null ? stringClass : ( stringClass =
												classForName( "java.lang.String" ) ),
			stringClass != null ? stringClass : ( stringClass =
												classForName( "java.lang.String" ) )
			} );

			// create the object instance
			obj = constructor.newInstance( new Object[]
			{
				fileTwinNumberConst.getTable(), fileTwinNumberConst.getLowField(),
			fileTwinNumberConst.getUpField(), fileTwinNumberConst.getLabel(),
			new Integer( fileTwinNumberConst.getNumChars() ),
			fileTwinNumberConst.getHelpIntro(), fileTwinNumberConst.getConstrainTable(),
			fileTwinNumberConst.getConstrainField(),
			fileTwinNumberConst.getConstrainValue()
			} );
		};
		// The layout is applied on all three paths after construction. This builder has no
		// label-hiding step.
		setLayoutToComponent( ( Container ) obj,
							   fileTwinNumberConst.getLayoutName(),
							   fileTwinNumberConst.getLayoutConstructor() );

		return obj;
	}

	/**
	 * Creates a WildStringConstrainor with the given information
	 * @param fileWildConst information to build the object
	 * @return the created object itself
	 * @throws ClassNotFoundException
	 * @throws NoSuchMethodException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 */
	public static Object createWildStringConstrainor( FileWildStringConstrainor fileWildConst )
		throws ClassNotFoundException, NoSuchMethodException,
		InstantiationException, IllegalAccessException, InvocationTargetException
	{
		// get the constructor
		Class aClass =
			Class.forName( "form.elements.WildStringCostrainor" );
		// WildStringCostrainor arguments: table, field, label, then label size and character count
		// as ints, help intro, and the constrain table, field and value. This is the same order as
		// the file-with-list builder.
		Constructor constructor = aClass.getConstructor( new Class[]
		{
		stringClass != null ? stringClass : ( stringClass =
											classForName( "java.lang.String" ) ),
		stringClass != null ? stringClass : ( stringClass =
											classForName( "java.lang.String" ) ),
		stringClass != null ? stringClass : ( stringClass =
											classForName( "java.lang.String" ) ),
		int.class, int.class,
		stringClass != null ? stringClass : ( stringClass =
											classForName( "java.lang.String" ) ),
		stringClass != null ? stringClass : ( stringClass =
											classForName( "java.lang.String" ) ),
		stringClass != null ? stringClass : ( stringClass =
											classForName( "java.lang.String" ) ),
		stringClass != null ? stringClass : ( stringClass =
											classForName( "java.lang.String" ) )
		} );

		// create the object
		Object component = constructor.newInstance( new Object[]
		{
		fileWildConst.getTable(), fileWildConst.getField(),
		fileWildConst.getLabel(),
			new Integer( fileWildConst.getLabelSize() ),
		new Integer( fileWildConst.getNumChars() ), fileWildConst.getHelpIntro(),
		fileWildConst.getConstrainTable(), fileWildConst.getConstrainField(),
		fileWildConst.getConstrainValue()
		} );

		// Hide the label if it is necessary
		if ( ! ( fileWildConst.getShowLabel() ) )
		{
			Class.forName( "form.elements.WildStringCostrainor" ).
				getMethod( "hideLabel", null ).invoke( component, null );
		};

		setLayoutToComponent( ( Container ) component,
							   fileWildConst.getLayoutName(),
							   fileWildConst.getLayoutConstructor() );

		return component;
	}

	/**
	 * Creates am Sobject from the constructor. If the Constructor is not defined
	 * (null is used) then get the instance without Constructor
	 * @param objectAsString to create the object
	 * @param constructor defined
	 * @return the object as Object instance
	 */
	public static Object getObjectInstance( String objectAsString, String constructor )
	{
		// Returns null on any failure, after printing the stack trace. Class.forName runs first on
		// every path, so the named class must be loadable even for LPANEL_CONTAINER, where no
		// reflective construction follows.
		Object objectToReturn = null;
		Command command = null;
		// storethe Class
		Class aClass = null;

		try
		{
			aClass = Class.forName( objectAsString );
			// Split the constructor if it is neccessary. Else call the one without
			// Constructor
			if ( constructor != null )
			{
				// With constructor text, Command.parse gets the class, no target object, the text
				// and GET_CONSTRUCTOR, and invokeConstructor produces the instance. How the text
				// is read is up to Command.
				command = Command.parse( aClass, null, constructor, GET_CONSTRUCTOR );
				objectToReturn = command.invokeConstructor();
			} else
			{ // no Constructor is defined
				if ( objectAsString.equals( LPANEL_CONTAINER ) )
				{
					// Only an exact, case-sensitive match with LPANEL_CONTAINER uses
					// LPanel.createPanel here.
					objectToReturn = LPanel.createPanel();
				} else
				{ // get the instance
					// Any other class needs an accessible no-argument constructor, and failures
					// are caught below, giving null.
					objectToReturn = aClass.newInstance();
				}
			}

		} catch ( Exception e )
		{
			e.printStackTrace();
		}
		return objectToReturn;
	}

	/**
	 * Sets the layout of the given component.
	 *
	 * @param comp Component to set the layout
	 * @param layoutClass Class of the layout to set
	 * @param constructor Constructor of the Layout to set
	 */
	public static void setLayoutToComponent( Component comp, String layoutClass,
		String constructor )
	{
		// A null name or the literal text null leaves the component's current layout untouched, so
		// a description can omit a layout by writing null.
		if ( ( layoutClass == null ) || ( "null".equals( layoutClass ) ) )
		{
			return;}
		try
		{
			// setLayout is looked up on the component's runtime class with a LayoutManager
			// parameter. If getObjectInstance fails it returns null, and setLayout is then called
			// with null. An object that is not a LayoutManager fails the cast, and that error is
			// printed.
			Object obj = getObjectInstance( layoutClass, constructor );
			comp.getClass().getMethod( "setLayout", new Class[]
									   {
									   layoutManagerClass != null ? layoutManagerClass :
					  ( layoutManagerClass =
						classForName(
										   "java.awt.LayoutManager" ) )
					}
			).invoke( comp, new Object[]
			{
			( LayoutManager ) obj
			} );
		} catch ( Exception e )
		{
			// A failed lookup or cast happens before setLayout is called, so it is printed and
			// leaves the layout unchanged.
			e.printStackTrace();
			return;}
	}
}
