/*
 * Builds the program's widgets, picking at run time between a Swing implementation loaded by
 * reflection and an AWT implementation built directly, and returns each behind an ida.interfaces
 * type so callers need not know which toolkit is in use. Each factory checks Config for the Java
 * version, either through isJava2 or a 1.2 or 1.3 threshold. It then resolves the Swing class with
 * Class.forName, looks up a constructor by parameter types and calls newInstance; most catch any
 * Exception, print it and build the AWT class instead. The static initialiser runs before any
 * factory and rewrites the shared alignment, dialog and colour constants to Swing values under
 * Java 2. Parameter-type Class objects are cached lazily in static fields that all methods share.
 */
package guiElements;

import ida.interfaces.ButtonAble;
import ida.interfaces.CheckBoxAble;
import ida.interfaces.CheckBoxGroupAble;
import ida.interfaces.ChoiceAble;
import ida.interfaces.FileDialogAble;
import ida.interfaces.IndicatorAble;
import ida.interfaces.LabelAble;
import ida.interfaces.ListAble;
import ida.interfaces.ListFrameAble;
import ida.interfaces.MenuAble;
import ida.interfaces.MenuBarAble;
import ida.interfaces.MenuItemAble;
import ida.interfaces.PopupMenuAble;
import ida.interfaces.ProductSelectorAble;
import ida.interfaces.ScrollPaneAble;
import ida.interfaces.ScrollbarAble;
import ida.interfaces.TabbedPaneAble;
import ida.interfaces.TextAreaAble;
import ida.interfaces.TextFieldAble;

import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.List;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Enumeration;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import model.ShoppingList;
import model.vector.ObsKeys;

import products.ProductSelector;

import util.Config;

/**
 * Stateless apart from the static constants and class caches, so every method is static and
 * callers never create an instance.
 */
public class ComponentFactory
{
    /**
     * Relative resource names; createArrowButton resolves them through getResourceAsStream on the
     * LButton2 class, so the lookup starts in that class's package and not at the classpath root.
     */
    static String backArrowIconPath = "icons/BackArrow.gif";
    static String forwardArrowIconPath = "icons/ForwardArrow.gif";

    /**
     * These AWT-style values hold only until the static initialiser runs; under Java 2 it replaces
     * LEFT, CENTER, RIGHT, TOP and BOTTOM with the Swing values 2, 0, 4, 1 and 3.
     */
    public static int LEFT = 0;
    public static int CENTER = 1;
    public static int RIGHT = 2;
    public static int TOP = 1;
    public static int BOTTOM = 1;
    /**
     * 1 and 0 agree with the save and load modes of java.awt.FileDialog; createFileDialog passes
     * the caller's value unchanged to both implementations.
     */
    public static int FILE_DIALOG_SAVE = 1;
    public static int FILE_DIALOG_LOAD = 0;

    /**
     * These keep the int default 0 unless Config reports Java 2; the static initialiser then gives
     * them the JOptionPane values, for example YES_NO_CANCEL 1, OK_CANCEL 2 and QUESTION_MESSAGE
     * 3, ready for showOptionDialog.
     */
    public static int JOPT_YES_NO_CANCEL_OPTION;
    public static int JOPT_YES_NO_OPTION;
    public static int JOPT_YES_OPTION;
    public static int JOPT_NO_OPTION;
    public static int JOPT_DEFAULT_OPTION;
    public static int JOPT_OK_CANCEL_OPTION;
    public static int JOPT_OK_OPTION;
    public static int JOPT_CANCEL_OPTION;
    public static int JOPT_QUESTION_MESSAGE;
    public static int JOPT_WARNING_MESSAGE;
    public static int JOPT_ERROR_MESSAGE;
    public static int JOPT_INFORMATION_MESSAGE;
    /**
     * 0 and 1 agree with the HORIZONTAL and VERTICAL orientations of both java.awt.Scrollbar and
     * the Swing scroll bar, so createScrollBar can pass an orientation unchanged to either
     * implementation.
     */
    public static int SCROLL_BAR_HORIZONTAL = 0;
    public static int SCROLL_BAR_VERTICAL = 1;
    /**
     * Filled from UIManager in the static initialiser, so they remain null outside Java 2 or when
     * that lookup throws.
     */
    public static Color SWING_PROGRESS_BAR_BACKGROUND = null;
    public static Color SWING_PROGRESS_BAR_FOREGROUND = null;
    public static Font SWING_PROGRESS_BAR_FONT = null;

    /**
     * Starts as the AWT grey 195,190,190; initialiseLookAndField may replace it later with 204
     * grey or a fresh JPanel's background.
     */
    public static Color DEFAULT_BACK_COLOR;
    /**
     * Declared final with no initialiser, so the static block must assign each of these exactly
     * once.
     */
    public final static Color TOOLTIP_BACK_COLOR;
    public final static Color TOOLTIP_FRONT_COLOR;

    /**
     * 20 to 22 and 30 to 32 agree with the JScrollPane scroll bar policy constants, so ScrollPane2
     * receives them unchanged while createScrollPane maps them to an AWT policy.
     */
    public static int VERTICAL_SCROLLBAR_AS_NEEDED = 20;
    public static int VERTICAL_SCROLLBAR_NEVER = 21;
    public static int VERTICAL_SCROLLBAR_ALWAYS = 22;
    public static int HORIZONTAL_SCROLLBAR_AS_NEEDED = 30;
    public static int HORIZONTAL_SCROLLBAR_NEVER = 31;
    public static int HORIZONTAL_SCROLLBAR_ALWAYS = 32;

    /**
     * Lazily filled caches of parameter types, shared by all methods through the pattern field !=
     * null ? field : (field = classForName(name)); each resolves at most once unless two threads
     * race, which only repeats the same lookup.
     */
    static Class classObject, classString, classObjectArray, classActionListener, classEnumeration, classComponent,
            classShoppingList, classObsKeys, classDimension, classIcon, classFrame, classListAble;

    /**
     * Runs once when the class is first used, before any factory method, so the constants read by
     * callers already match the toolkit the factories will choose.
     */
    static
    {
        // Only the Java 2 branch overwrites the alignment and dialog constants; otherwise the AWT
        // values from the declarations remain and the JOPT fields stay 0.
        if (Config.isJava2())
        {
            LEFT = 2;
            CENTER = 0;
            RIGHT = 4;
            TOP = 1;
            BOTTOM = 3;
            FILE_DIALOG_SAVE = 1;
            FILE_DIALOG_LOAD = 0;
            JOPT_YES_NO_CANCEL_OPTION = 1;
            JOPT_YES_NO_OPTION = 0;
            JOPT_YES_OPTION = 0;
            JOPT_NO_OPTION = 1;
            JOPT_DEFAULT_OPTION = -1;
            JOPT_OK_CANCEL_OPTION = 2;
            JOPT_OK_OPTION = 0;
            JOPT_CANCEL_OPTION = 2;
            JOPT_QUESTION_MESSAGE = 3;
            JOPT_WARNING_MESSAGE = 2;
            JOPT_ERROR_MESSAGE = 0;
            JOPT_INFORMATION_MESSAGE = 1;
            SCROLL_BAR_HORIZONTAL = 0;
            SCROLL_BAR_VERTICAL = 1;
            // UIManager and ToolTipManager are reached through reflection like the rest of the
            // Swing access here; any failure prints a trace and keeps only the values assigned
            // before it, so the progress bar fields may be partly null.
            try
            {
                // The get lookup needs Object as its parameter type; classObject is still null at
                // this point, so it is resolved and cached here.
                Method mGet =
                        Class.forName("javax.swing.UIManager").getMethod("get", classObject != null ? classObject : (classObject = classForName("java.lang.Object")));
                // The progress bar's selection foreground is stored as the foreground and its
                // foreground as the background, exactly as the UIManager keys are read.
                SWING_PROGRESS_BAR_FOREGROUND =
                        (Color) mGet.invoke(null, "ProgressBar.selectionForeground");
                SWING_PROGRESS_BAR_BACKGROUND =
                        (Color) mGet.invoke(null, "ProgressBar.foreground");
                SWING_PROGRESS_BAR_FONT =
                        (Font) mGet.invoke(null, "ProgressBar.font");
                // set delays for tool-tips
                Class cToolTipManager = Class.forName("javax.swing.ToolTipManager");
                // ToolTipManager is a singleton, so the static sharedInstance call returns the
                // object whose delays govern every tooltip in the application.
                Object oToolTipManager = cToolTipManager.getMethod("sharedInstance").invoke(null);
                // Delays are in milliseconds: tooltips appear after 700 ms, stay up to 200000 ms
                // (200 s) and reappear at once when the pointer moves to another component.
                cToolTipManager.getMethod("setInitialDelay", int.class).invoke(oToolTipManager, new Integer(700));
                cToolTipManager.getMethod("setDismissDelay", int.class).invoke(oToolTipManager, new Integer(200000));
                cToolTipManager.getMethod("setReshowDelay", int.class).invoke(oToolTipManager, new Integer(0));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        // These assignments run for every Java version, so the AWT default grey and the tooltip
        // colours exist even when the Swing branch is skipped.
        DEFAULT_BACK_COLOR = new Color(195, 190, 190);
        TOOLTIP_BACK_COLOR = new Color(255, 255, 185);
        TOOLTIP_FRONT_COLOR = Color.blue;
        // Reassigns the same values given in the field declarations, so the scroll bar policy
        // constants stay 20 to 22 and 30 to 32 whatever branch ran.
        VERTICAL_SCROLLBAR_AS_NEEDED = 20;
        VERTICAL_SCROLLBAR_NEVER = 21;
        VERTICAL_SCROLLBAR_ALWAYS = 22;
        HORIZONTAL_SCROLLBAR_AS_NEEDED = 30;
        HORIZONTAL_SCROLLBAR_NEVER = 31;
        HORIZONTAL_SCROLLBAR_ALWAYS = 32;
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError; that is an Error, not an
     * Exception, so it escapes the catch (Exception) blocks of the factories instead of triggering
     * their AWT fallback.
     */
    static Class classForName(String className)
    {
        Class cClass = null;
        try
        {
            cClass = Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
        return cClass;
    }

    /**
     * Any forward value of 1 gives the forward arrow and every other value the back arrow. Under
     * Java 2, any failure while building or decorating the LButton2 drops it and returns an
     * LArrowButton; null comes back only if that fallback also throws.
     */
    public static ButtonAble createArrowButton(int width, int height, int forward, ActionListener listener)
    {
        ButtonAble lButton = null;
        if (Config.isJava2())
        {
            try
            {
                // The Class object is kept because createIcon needs it as the anchor for the
                // relative icon resource path.
                Class classLButton2 = Class.forName("guiElements.LButton2");
                Constructor cLButton2 = classLButton2.getConstructor(classString != null ? classString : (classString = classForName("java.lang.String")),
                        classDimension != null ? classDimension : (classDimension = classForName("java.awt.Dimension")),
                        classActionListener != null ? classActionListener : (classActionListener = classForName("java.awt.event.ActionListener")));
                // The empty label leaves the button showing only the icon set below.
                lButton = (ButtonAble) cLButton2.newInstance("", new Dimension(width, height), listener);
                // setIcon is invoked reflectively because this class only knows the button through
                // ButtonAble; the lookup takes a javax.swing.Icon parameter, so the ImageIcon from
                // createIcon fits it.
                Method mSetIcon =
                        Class.forName("guiElements.LButton2").getMethod("setIcon", classIcon != null ? classIcon : (classIcon = classForName("javax.swing.Icon")));
                // The new button is also passed as the Component that createIcon's MediaTracker
                // waits on while the image loads.
                if (forward == 1)
                    mSetIcon.invoke(lButton, createIcon(forwardArrowIconPath, classLButton2, (Component) lButton));
                else
                    mSetIcon.invoke(lButton, createIcon(backArrowIconPath, classLButton2, (Component) lButton));
            }
            catch (Exception e)
            {
                e.printStackTrace();
                try
                {
                    lButton = new LArrowButton(width, height, forward, listener);
                }
                catch (Exception e2)
                {
                    e2.printStackTrace();
                }
            }
        }
        else
        {
            try
            {
                lButton = new LArrowButton(width, height, forward, listener);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return lButton;
    }

    /**
     * Defaults both halign and defaultFont to 0; the halign values callers pass are expected to
     * come from LEFT, CENTER and RIGHT here so they suit whichever toolkit is chosen.
     */
    public static ButtonAble createButton(String label)
    {
        return createButton(label, 0);
    }

    public static ButtonAble createButton(String label, int halign)
    {
        return createButton(label, halign, 0);
    }

    /**
     * The ints are boxed into Integer because Constructor.newInstance takes Object arguments and
     * unboxes them to match the int.class parameters it was looked up with.
     */
    public static ButtonAble createButton(String label, int halign, int defaultFont)
    {
        ButtonAble lButton = null;
        if (Config.isJava2())
        {
            try
            {
                Constructor cLButton2 = Class.forName("guiElements.LButton2").getConstructor(classString != null ? classString : (classString = classForName("java.lang.String")),
                        int.class, int.class);
                lButton = (ButtonAble) cLButton2.newInstance(label, new Integer(halign), new Integer(defaultFont));
            }
            catch (Exception e)
            {
                e.printStackTrace();
                try
                {
                    // The AWT LButton receives the same three arguments, so the label, alignment
                    // and font flag survive the fallback.
                    lButton = new LButton(label, halign, defaultFont);
                }
                catch (Exception e2)
                {
                    e2.printStackTrace();
                }
            }
        }
        else
        {
            try
            {
                lButton = new LButton(label, halign, defaultFont);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return lButton;
    }

    public static ButtonAble createButton(String text, int halign, ActionListener listener)
    {
        ButtonAble b = createButton(text, 1, halign);
        b.addActionListener(listener);
        return b;
    }

    /**
     * Same fallback pattern as the other button factories, but the size and listener are passed
     * straight into the constructor instead of being added afterwards.
     */
    public static ButtonAble createButton(String label, Dimension dim, ActionListener actionListener)
    {
        ButtonAble button = null;
        if (Config.isJava2())
        {
            try
            {
                Constructor cLButton2 = Class.forName("guiElements.LButton2").getConstructor(classString != null ? classString : (classString = classForName("java.lang.String")),
                        classDimension != null ? classDimension : (classDimension = classForName("java.awt.Dimension")),
                        classActionListener != null ? classActionListener : (classActionListener = classForName("java.awt.event.ActionListener")));
                button = (ButtonAble) cLButton2.newInstance(label, dim, actionListener);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                try
                {
                    button = new LButton(label, dim, actionListener);
                }
                catch (Exception e2)
                {
                    e2.printStackTrace();
                }
            }
        }
        else
        {
            try
            {
                button = new LButton(label, dim, actionListener);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }
        return button;
    }

    /**
     * Delegates with a literal alignment value of 1 and then attaches the listener to the returned
     * button.
     */
    public static ButtonAble createButton(String text, ActionListener listener)
    {
        ButtonAble b = createButton(text, 1);
        b.addActionListener(listener);
        return b;
    }

    /**
     * group must be a javax.swing.ButtonGroup under Java 2 and a java.awt.CheckboxGroup otherwise,
     * matching what createCheckBoxGroup returns for the same version. The Java 2 branch has no AWT
     * fallback: if construction throws, null is returned.
     */
    public static CheckBoxAble createCheckBox(String label, Object group, boolean state)
    {
        CheckBoxAble lCheckBox = null;
        if (Config.isJava2())
        {
            try
            {
                lCheckBox = (CheckBoxAble) Class.forName("guiElements.CheckBox2").getConstructor(classString != null ? classString : (classString = classForName("java.lang.String")), boolean.class).newInstance(label, new Boolean(state));
                // ButtonGroup.add takes an AbstractButton, so the lookup uses that type and the
                // reflective call only succeeds when CheckBox2 is a Swing button; the box must
                // join the group for mutual exclusion.
                Method m = Class.forName("javax.swing.ButtonGroup").getMethod("add", Class.forName("javax.swing.AbstractButton"));
                m.invoke(group, lCheckBox);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            // The cast makes the AWT branch throw ClassCastException if group is anything other
            // than a CheckboxGroup.
            lCheckBox = new CheckBox1(label, (CheckboxGroup) group, state);
        }
        return lCheckBox;
    }

    /**
     * Without a group the box toggles on its own; under Java 2 a reflective failure yields null
     * rather than an AWT box.
     */
    public static CheckBoxAble createCheckBox(String label, boolean state)
    {
        CheckBoxAble lCheckBox = null;
        if (Config.isJava2())
        {
            try
            {
                lCheckBox = ((CheckBoxAble) Class.forName("guiElements.CheckBox2").getConstructor(classString != null ? classString : (classString = classForName("java.lang.String")), boolean.class).newInstance(label, new Boolean(state)));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            lCheckBox = new CheckBox1(label, state);
        }
        return lCheckBox;
    }

    /**
     * Gives callers a group object of the right kind for createCheckBox(label, group, state); null
     * under Java 2 if CheckBoxGroup2 cannot be built.
     */
    public static CheckBoxGroupAble createCheckBoxGroup()
    {
        CheckBoxGroupAble checkBoxGroup = null;
        if (Config.isJava2())
        {
            try
            {
                checkBoxGroup = (CheckBoxGroupAble) Class.forName("guiElements.CheckBoxGroup2").getConstructor().newInstance();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            checkBoxGroup = new CheckBoxGroup1();
        }
        return checkBoxGroup;
    }

    /**
     * Under Java 2 the font and listener are applied after construction and arrowPos is not used;
     * under AWT all five arguments go to the LCheckbox constructor.
     */
    public static CheckBoxAble createCheckBoxWithArrow(String label, Font font, boolean selected, ActionListener listener, int arrowPos)
    {
        CheckBoxAble lCheckBox = null;
        if (Config.isJava2())
        {
            try
            {
                lCheckBox = ((CheckBoxAble) Class.forName("guiElements.CheckBox2WithArrow").getConstructor(classString != null ? classString : (classString = classForName("java.lang.String")), boolean.class).newInstance(label, new Boolean(selected)));
                lCheckBox.setFont(font);
                lCheckBox.addActionListener(listener);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            lCheckBox = new LCheckbox(label, font, selected, listener, arrowPos);
        }
        return lCheckBox;
    }

    /**
     * Single-choice widgets reuse the multiple-choice implementation with multiple selection
     * switched off and setAny switched on, so all three overloads share one class per toolkit.
     */
    public static ChoiceAble createChoice()
    {
        ChoiceAble choice = createMultipleChoice();
        choice.setMultiple(false);
        choice.setAny(true);
        return choice;
    }

    public static ChoiceAble createChoice(ActionListener listener)
    {
        ChoiceAble choice = createMultipleChoice(listener);
        choice.setMultiple(false);
        choice.setAny(true);
        return choice;
    }

    public static ChoiceAble createChoice(ActionListener listener, Enumeration items)
    {
        ChoiceAble choice = createMultipleChoice(listener, items);
        choice.setMultiple(false);
        choice.setAny(true);
        return choice;
    }

    /**
     * Under 1.2 or later the JPanel is created directly, not by reflection, and has double
     * buffering switched on; older runtimes get the AWT DoubleBufferPanel.
     */
    public static Container createDoubleBufferedPanel()
    {
        Container panel;
        if (Config.javaVersionAsFloat() >= 1.2f)
        {
            panel = new JPanel();
            ((JPanel) panel).setDoubleBuffered(true);
        }
        else
            panel = new DoubleBufferPanel();
        return panel;
    }

    /**
     * saveOrLoad should be FILE_DIALOG_SAVE or FILE_DIALOG_LOAD; both implementations receive the
     * same frame, title and mode.
     */
    public static FileDialogAble createFileDialog(Frame frame, String title, int saveOrLoad)
    {
        FileDialogAble fileDialog = null;
        if (Config.javaVersionAsFloat() >= 1.2f)
        {
            try
            {
                fileDialog = (FileDialogAble) Class.forName("guiElements.FileDialog2").getConstructor(classFrame != null ? classFrame : (classFrame = classForName("java.awt.Frame")),
                        classString != null ? classString : (classString = classForName("java.lang.String")), int.class).newInstance(frame, title, new Integer(saveOrLoad));
            }
            catch (Exception e)
            {
                e.printStackTrace();
                fileDialog = new FileDialog1(frame, title, saveOrLoad);
            }
        }
        else
            fileDialog = new FileDialog1(frame, title, saveOrLoad);

        return fileDialog;
    }

    /**
     * Synchronized on the class, so only one icon loads at a time. The image bytes are read from
     * the resource named path relative to thisClass. The Toolkit decodes them, and a MediaTracker
     * bound to comp blocks in waitForAll until the image is fully loaded. Any exception is printed
     * and the ImageIcon is built from whatever image was produced.
     */
    public static synchronized ImageIcon createIcon(String path, Class thisClass, Component comp)
    {
        Image image = null;
        Toolkit tk = Toolkit.getDefaultToolkit();
        try
        {
            BufferedInputStream in = new BufferedInputStream(thisClass.getResourceAsStream(path));
            byte[] b = new byte[3000];
            in.read(b);
            in.close();
            image = tk.createImage(b);
            MediaTracker media = new MediaTracker(comp);
            media.addImage(image, 0);
            media.waitForAll();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return new ImageIcon(image);
    }

    /**
     * Under 1.2 or later Indicator2 receives the value, the maximum and a true flag; the AWT
     * Indicator takes only the value and maximum.
     */
    public static IndicatorAble createIndicator(int value, int maxValue)
    {
        IndicatorAble indicator;
        if (Config.javaVersionAsFloat() >= 1.2f)
        {
            try
            {
                indicator = (IndicatorAble) Class.forName("guiElements.Indicator2").getConstructor(int.class, int.class, boolean.class).newInstance(new Integer(value), new Integer(maxValue), Boolean.TRUE);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                indicator = new Indicator(value, maxValue);
            }
        }
        else
            indicator = new Indicator(value, maxValue);


        return indicator;
    }

    /**
     * No-argument check box; under Java 2 there is no fallback, so a reflective failure returns
     * null.
     */
    public static CheckBoxAble createLCheckBox()
    {
        CheckBoxAble lCheckBox = null;
        if (Config.isJava2())
        {
            try
            {
                lCheckBox = ((CheckBoxAble) Class.forName("guiElements.CheckBox2").getConstructor().newInstance());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            lCheckBox = new LCheckbox();
        }
        return lCheckBox;
    }

    /**
     * The listener is attached after construction under Java 2 and passed to the constructor under
     * AWT; the Java 2 branch returns null if construction throws.
     */
    public static CheckBoxAble createLCheckBox(String label, boolean bool, ActionListener listener)
    {
        CheckBoxAble lCheckBox = null;
        if (Config.isJava2())
        {
            try
            {
                lCheckBox = ((CheckBoxAble) Class.forName("guiElements.CheckBox2").getConstructor(classString != null ? classString : (classString = classForName("java.lang.String")), boolean.class).newInstance(label, new Boolean(bool)));
                lCheckBox.addActionListener(listener);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else lCheckBox = new LCheckbox(label, bool, listener);
        return lCheckBox;
    }

    /**
     * hAlignment should come from LEFT, CENTER or RIGHT here so the number matches the chosen
     * label class; either class receives it unchanged.
     */
    public static LabelAble createLabel(String label, int hAlignment)
    {
        LabelAble lLabel;
        if (Config.isJava2())
        {
            try
            {
                lLabel = (LabelAble) Class.forName("guiElements.Label2").getConstructor(classString != null ? classString : (classString = classForName("java.lang.String")), int.class).newInstance(label, new Integer(hAlignment));
            }
            catch (Exception e)
            {
                e.printStackTrace();
                lLabel = new Label1(label, hAlignment);
            }
        }
        else
        {
            lLabel = new Label1(label, hAlignment);
        }
        return lLabel;
    }

    /**
     * Same as the two-argument form, with style passed through to both Label2 and Label1.
     */
    public static LabelAble createLabel(String label, int hAligment, int style)
    {
        LabelAble lLabel;
        if (Config.isJava2())
        {
            try
            {
                lLabel = (LabelAble) Class.forName("guiElements.Label2").getConstructor(classString != null ? classString : (classString = classForName("java.lang.String")), int.class, int.class).newInstance(label, new Integer(hAligment), new Integer(style));
            }
            catch (Exception e)
            {
                e.printStackTrace();
                lLabel = new Label1(label, hAligment, style);
            }
        }
        else
        {
            lLabel = new Label1(label, hAligment, style);
        }
        return lLabel;
    }

    /**
     * Both List2 and the AWT List1 receive the visible row count and the multiple-selection flag
     * unchanged.
     */
    public static ListAble createList(int rows, boolean multipleMode)
    {
        ListAble list;
        if (Config.isJava2())
        {
            try
            {
                list = (ListAble) Class.forName("guiElements.List2").getConstructor(int.class, boolean.class).newInstance(new Integer(rows), new Boolean(multipleMode));
            }
            catch (Exception e)
            {
                e.printStackTrace();
                list = new List1(rows, multipleMode);
            }
        }
        else
            list = new List1(rows, multipleMode);
        return list;
    }

    /**
     * The AWT branch casts list to java.awt.List, so under older runtimes the ListAble must be an
     * AWT list subclass. The Swing branch has no fallback and returns null if ListFrame2 cannot be
     * built.
     */
    public static ListFrameAble createListFrame(Frame frame, ListAble list, ActionListener al)
    {
        ListFrameAble listFrame = null;
        if (Config.javaVersionAsFloat() >= 1.2f)
        {
            try
            {
                listFrame = (ListFrameAble) Class.forName("guiElements.ListFrame2").getConstructor(classFrame != null ? classFrame : (classFrame = classForName("java.awt.Frame")),
                        classListAble != null ? classListAble : (classListAble = classForName("ida.interfaces.ListAble")),
                        classActionListener != null ? classActionListener : (classActionListener = classForName("java.awt.event.ActionListener"))).newInstance(frame, list, al);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            listFrame = new ListFrame((List) list, al);
        }
        return listFrame;
    }

    /**
     * Menus switch to Swing only from version 1.3, a stricter test than the isJava2 checks used by
     * most other widgets.
     */
    public static MenuAble createMenu(String label)
    {
        MenuAble lMenu;
        if (Config.javaVersionAsFloat() >= 1.3f)
        {
            try
            {
                lMenu = (MenuAble) Class.forName("guiElements.Menu2").getConstructor(classString != null ? classString : (classString = classForName("java.lang.String"))).newInstance(label);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                lMenu = new Menu1(label);
            }
        }
        else
        {
            lMenu = new Menu1(label);
        }
        return lMenu;
    }

    /**
     * Uses the same 1.3 threshold as createMenu so a menu bar and its menus come from the same
     * toolkit.
     */
    public static MenuBarAble createMenuBar()
    {
        MenuBarAble lMenuBar;
        if (Config.javaVersionAsFloat() >= 1.3f)
        {
            try
            {
                lMenuBar = (MenuBarAble) Class.forName("guiElements.MenuBar2").getConstructor().newInstance();
            }
            catch (Exception e)
            {
                e.printStackTrace();
                lMenuBar = new MenuBar1();
            }
        }
        else
        {
            lMenuBar = new MenuBar1();
        }
        return lMenuBar;
    }

    /**
     * Uses the same 1.3 threshold as createMenu, so items match the menus they are added to.
     */
    public static MenuItemAble createMenuItem(String title)
    {
        MenuItemAble lMenuItem;
        if (Config.javaVersionAsFloat() >= 1.3f)
        {
            try
            {
                lMenuItem = (MenuItemAble) Class.forName("guiElements.MenuItem2").getConstructor(classString != null ? classString : (classString = classForName("java.lang.String"))).newInstance(title);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                lMenuItem = new MenuItem1(title);
            }
        }
        else
        {
            lMenuItem = new MenuItem1(title);
        }
        return lMenuItem;
    }

    /**
     * A null shortcut leaves the item without one; any other string is handed to setShortcut on
     * the chosen implementation.
     */
    public static MenuItemAble createMenuItem(String title, String shortcut)
    {
        MenuItemAble menuItem = createMenuItem(title);
        if (shortcut != null)
            menuItem.setShortcut(shortcut);
        return menuItem;
    }

    /**
     * Uses Class.newInstance, which needs a public no-argument constructor on MultipleChoice2; any
     * failure falls back to the AWT MultipleChoice.
     */
    public static ChoiceAble createMultipleChoice()
    {
        ChoiceAble choice;
        if (Config.isJava2())
        {
            try
            {
                choice = (ChoiceAble) Class.forName("guiElements.MultipleChoice2").newInstance();
            }
            catch (Exception e)
            {
                e.printStackTrace();
                choice = new MultipleChoice();
            }
        }
        else
        {
            choice = new MultipleChoice();
        }
        return choice;
    }

    /**
     * The listener is passed to the constructor in both branches, so events are wired before the
     * caller sees the widget.
     */
    public static ChoiceAble createMultipleChoice(ActionListener listener)
    {
        ChoiceAble choice;
        if (Config.isJava2())
        {
            try
            {
                choice = (ChoiceAble) Class.forName("guiElements.MultipleChoice2").getConstructor(classActionListener != null ? classActionListener : (classActionListener = classForName("java.awt.event.ActionListener"))).newInstance(listener);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                choice = new MultipleChoice(listener);
            }
        }
        else
        {
            choice = new MultipleChoice(listener);
        }
        return choice;
    }

    /**
     * The items enumeration goes to the constructor unchanged; an Enumeration can only be walked
     * once, so the caller should not have consumed it.
     */
    public static ChoiceAble createMultipleChoice(ActionListener listener, Enumeration items)
    {
        ChoiceAble choice;
        if (Config.isJava2())
        {
            try
            {
                choice = (ChoiceAble) Class.forName("guiElements.MultipleChoice2").getConstructor(classActionListener != null ? classActionListener : (classActionListener = classForName("java.awt.event.ActionListener")),
                        classEnumeration != null ? classEnumeration : (classEnumeration = classForName("java.util.Enumeration"))).newInstance(listener, items);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                choice = new MultipleChoice(listener, items);
            }
        }
        else
        {
            choice = new MultipleChoice(listener, items);
        }
        return choice;
    }

    /**
     * PasswordTextField2 is used under Java 2; the fallback and older runtimes both get the same
     * TextField1 that createTextField builds.
     */
    public static TextFieldAble createPassWordTextField(int columns)
    {
        TextFieldAble textField;
        if (Config.isJava2())
        {
            try
            {
                textField = (TextFieldAble) Class.forName("guiElements.PasswordTextField2").getConstructor(int.class).newInstance(new Integer(columns));
            }
            catch (Exception e)
            {
                e.printStackTrace();
                textField = new TextField1(columns);
            }
        }
        else
        {
            textField = new TextField1(columns);
        }
        return textField;
    }

    /**
     * Popup menus follow the 1.3 threshold used for the other menu classes.
     */
    public static PopupMenuAble createPopupMenu()
    {
        PopupMenuAble popupMenu;
        if (Config.javaVersionAsFloat() >= 1.3f)
        {
            try
            {
                popupMenu = (PopupMenuAble) Class.forName("guiElements.PopupMenu2").getConstructor().newInstance();
            }
            catch (Exception e)
            {
                e.printStackTrace();
                popupMenu = new PopupMenu1();
            }
        }
        else
        {
            popupMenu = new PopupMenu1();
        }
        return popupMenu;
    }

    /**
     * Unlike the widget factories, this declares throws Exception: failures of the reflective
     * ProductSelector2 call are caught and printed, but an exception from the ProductSelector
     * constructor, whether in the fallback or on older runtimes, reaches the caller.
     */
    public static ProductSelectorAble createProductSelector(ShoppingList shoppingList, ObsKeys obsKeys, ActionListener al) throws Exception
    {
        ProductSelectorAble productSelector;
        if (Config.isJava2())
        {
            try
            {
                productSelector = (ProductSelectorAble) Class.forName("products.ProductSelector2").getConstructor(classShoppingList != null ? classShoppingList : (classShoppingList = classForName("model.ShoppingList")),
                        classObsKeys != null ? classObsKeys : (classObsKeys = classForName("model.vector.ObsKeys")),
                        classActionListener != null ? classActionListener : (classActionListener = classForName("java.awt.event.ActionListener"))).newInstance(shoppingList, obsKeys, al);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                productSelector = new ProductSelector(shoppingList, obsKeys, al);
            }
        }
        else
            productSelector = new ProductSelector(shoppingList, obsKeys, al);
        return productSelector;
    }

    /**
     * Same pattern as the ShoppingList overload; the boolean is boxed to match the boolean.class
     * parameter of the looked-up constructor.
     */
    public static ProductSelectorAble createProductSelector(ObsKeys obsKeys, boolean first, ActionListener actionListener) throws Exception
    {
        ProductSelectorAble productSelector;
        if (Config.isJava2())
        {
            try
            {
                productSelector = (ProductSelectorAble) Class.forName("products.ProductSelector2").getConstructor(classObsKeys != null ? classObsKeys : (classObsKeys = classForName("model.vector.ObsKeys")),
                        boolean.class,
                        classActionListener != null ? classActionListener : (classActionListener = classForName("java.awt.event.ActionListener"))).newInstance(obsKeys, new Boolean(first), actionListener);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                productSelector = new ProductSelector(obsKeys, first, actionListener);
            }
        }
        else
            productSelector = new ProductSelector(obsKeys, first, actionListener);
        return productSelector;
    }

    /**
     * Indicator2 is reused with only the true flag, so one Swing class backs both indicators and
     * progress bars; the AWT side uses ProgressIndicator.
     */
    public static IndicatorAble createProgressBar()
    {
        IndicatorAble progressBarAble;
        if (Config.javaVersionAsFloat() >= 1.2f)
        {
            try
            {
                progressBarAble = (IndicatorAble) Class.forName("guiElements.Indicator2").getConstructor(boolean.class).newInstance(Boolean.TRUE);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                progressBarAble = new ProgressIndicator();
            }
        }
        else
        {
            progressBarAble = new ProgressIndicator();
        }
        return progressBarAble;
    }

    /**
     * Mirrors createList but with the resizable list classes on both sides.
     */
    public static ListAble createResizableList(int rows, boolean multipleMode)
    {
        ListAble list;
        if (Config.isJava2())
        {
            try
            {
                list = (ListAble) Class.forName("guiElements.ResizableList2").getConstructor(int.class, boolean.class).newInstance(new Integer(rows), new Boolean(multipleMode));
            }
            catch (Exception e)
            {
                e.printStackTrace();
                list = new ResizableList(rows, multipleMode);
            }
        }
        else
            list = new ResizableList(rows, multipleMode);
        return list;
    }

    /**
     * orientation should be SCROLL_BAR_HORIZONTAL or SCROLL_BAR_VERTICAL; all five ints pass
     * unchanged to ScrollBar2 or ScrollBar1.
     */
    public static ScrollbarAble createScrollBar(int orientation, int value, int visibleAmount, int minValue, int maxValue)
    {
        ScrollbarAble scrollBar;
        if (Config.isJava2())
        {
            try
            {
                scrollBar = (ScrollbarAble) Class.forName("guiElements.ScrollBar2").getConstructor(int.class, int.class, int.class, int.class, int.class).newInstance(
                        new Integer(orientation), new Integer(value), new Integer(visibleAmount), new Integer(minValue), new Integer(maxValue));
            }
            catch (Exception e)
            {
                e.printStackTrace();
                scrollBar = new ScrollBar1(orientation, value, visibleAmount, minValue, maxValue);
            }
        }
        else
            scrollBar = new ScrollBar1(orientation, value, visibleAmount, minValue, maxValue);
        return scrollBar;
    }

    /**
     * Swing receives vertPolicy and horizPolicy unchanged; the AWT ScrollPane1 takes one combined
     * policy worked out first. comp may be null, which selects the constructors without a
     * component.
     */
    public static ScrollPaneAble createScrollPane(Component comp, int vertPolicy, int horizPolicy)
    {
        ScrollPaneAble lScrollPane;
        int cPolicy;
        // Either axis set to ALWAYS or AS_NEEDED gives 1, and only both axes NEVER gives 2. For
        // example, vertical 21 (NEVER) with horizontal 30 (AS_NEEDED) fails the first test, passes
        // the second and gives 1, while 21 with 31 gives 2.
        if (vertPolicy == ComponentFactory.VERTICAL_SCROLLBAR_ALWAYS || horizPolicy == ComponentFactory.HORIZONTAL_SCROLLBAR_ALWAYS)
            cPolicy = 1;
        else if (vertPolicy == ComponentFactory.VERTICAL_SCROLLBAR_AS_NEEDED || horizPolicy == ComponentFactory.HORIZONTAL_SCROLLBAR_AS_NEEDED)
            cPolicy = 1;
        else
            cPolicy = 2;
        if (Config.isJava2())
        {
            try
            {
                // The constructor is chosen by whether a component was given, because the
                // Component-typed lookup would be wrong for a null comp.
                if (comp == null)
                    lScrollPane = (ScrollPaneAble) Class.forName("guiElements.ScrollPane2").getConstructor(int.class, int.class).newInstance(new Integer(vertPolicy), new Integer(horizPolicy));
                else
                    lScrollPane = (ScrollPaneAble) Class.forName("guiElements.ScrollPane2").getConstructor(classComponent != null ? classComponent : (classComponent = classForName("java.awt.Component")), int.class, int.class).newInstance(comp, new Integer(vertPolicy), new Integer(horizPolicy));
                // Returning here skips the shared return below; it is only reached by the AWT
                // fallback paths.
                return lScrollPane;
            }
            catch (Exception e)
            {
                e.printStackTrace();
                if (comp != null)
                    lScrollPane = new ScrollPane1(comp, cPolicy);
                else
                    lScrollPane = new ScrollPane1(cPolicy);
            }
        }
        else
        {
            if (comp != null)
                lScrollPane = new ScrollPane1(comp, cPolicy);
            else
                lScrollPane = new ScrollPane1(cPolicy);
        }
        return lScrollPane;
    }

    /**
     * Both classes are loaded by reflection, TabbedPanel2 first under Java 2 and TabbedPanel as
     * the fallback or sole choice, so null is returned only when the last attempt also throws.
     */
    public static TabbedPaneAble createTabbedPane()
    {
        TabbedPaneAble tabbedPane = null;
        if (Config.isJava2())
        {
            try
            {
                tabbedPane = (TabbedPaneAble) Class.forName("guiElements.TabbedPanel2").getConstructor().newInstance();
            }
            catch (Exception e)
            {
                e.printStackTrace();
                try
                {
                    tabbedPane = (TabbedPaneAble) Class.forName("guiElements.TabbedPanel").getConstructor().newInstance();
                }
                catch (Exception ee)
                {
                    ee.printStackTrace();
                }
            }
        }
        else
        {
            try
            {
                tabbedPane = (TabbedPaneAble) Class.forName("guiElements.TabbedPanel").getConstructor().newInstance();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return tabbedPane;
    }

    /**
     * TextAreaWithColor2 or TextAreaWithColor receives the initial text and size unchanged.
     */
    public static TextAreaAble createTextArea(String text, int rows, int columns)
    {
        TextAreaAble textArea;
        if (Config.isJava2())
        {
            try
            {
                textArea = (TextAreaAble) Class.forName("guiElements.TextAreaWithColor2").getConstructor(classString != null ? classString : (classString = classForName("java.lang.String")), int.class, int.class).newInstance(text, new Integer(rows), new Integer(columns));
            }
            catch (Exception e)
            {
                e.printStackTrace();
                textArea = new TextAreaWithColor(text, rows, columns);
            }
        }
        else
        {
            textArea = new TextAreaWithColor(text, rows, columns);
        }
        return textArea;
    }

    /**
     * Same pattern as createTextArea, taking only a column count.
     */
    public static TextFieldAble createTextField(int columns)
    {
        TextFieldAble textField;
        if (Config.isJava2())
        {
            try
            {
                textField = (TextFieldAble) Class.forName("guiElements.TextField2").getConstructor(int.class).newInstance(new Integer(columns));
            }
            catch (Exception e)
            {
                e.printStackTrace();
                textField = new TextField1(columns);
            }
        }
        else
        {
            textField = new TextField1(columns);
        }
        return textField;
    }

    /**
     * Changes the global Swing look and feel, so it affects components created after the call;
     * components built before it keep their current UI. On 1.5 or later DEFAULT_BACK_COLOR always
     * ends as 204 grey, even if the reflective block fails.
     */
    public static void initialiseLookAndField()
    {
        // Replace a GTK look and feel by Metal and grey out the default backgrounds.
        if (Config.javaVersionAsFloat() >= 1.5f)
        {
            try
            {
                Class cUIManager = Class.forName("javax.swing.UIManager");
                Method mGetSystemLookAndFeelClassName = cUIManager.getMethod("getSystemLookAndFeelClassName");
                // Matched case-insensitively on the class name, so any GTK look and feel name
                // switches the whole application to Metal.
                String systemLAF = (String) mGetSystemLookAndFeelClassName.invoke(null);
                // Change style to Metal if it is GTK.
                if (systemLAF.toLowerCase().indexOf("gtk") != -1)
                {
                    // setLookAndFeel is given the Metal class name as a string, and the class is
                    // loaded inside UIManager.
                    Method mSetLookAndFeel = cUIManager.getMethod("setLookAndFeel", classString != null ? classString : (classString = classForName("java.lang.String")));
                    mSetLookAndFeel.invoke(null, new Object[]{"javax.swing.plaf.metal.MetalLookAndFeel"});
                }
                // Change default colors of background to grey
                Class cUIDefaults = Class.forName("javax.swing.UIDefaults");
                // Fetched after any setLookAndFeel call, so the colours changed below belong to
                // the look and feel now installed.
                Method mGetDefaults = cUIManager.getMethod("getLookAndFeelDefaults");
                Object oDefaults = mGetDefaults.invoke(null);
                Method mKeySet = cUIDefaults.getMethod("keySet");
                Object oSet = mKeySet.invoke(oDefaults);
                Class cSet = Class.forName("java.util.Set");
                Method mToArray = cSet.getMethod("toArray", classObjectArray != null ? classObjectArray : (classObjectArray = classForName("[Ljava.lang.Object;")));
                // Converting into a String[] requires every key to be a String; a key of another
                // type throws, the catch prints it and no background colour is replaced.
                String[] keys = (String[]) mToArray.invoke(oSet, new Object[]{new String[0]});
                Class cColorResource = Class.forName("javax.swing.plaf.ColorUIResource");
                Constructor cConstructor = cColorResource.getConstructor(int.class, int.class, int.class);
                // Built as ColorUIResource so the replacements are recognised as look-and-feel
                // defaults; Color.equals compares RGB values, so these also serve as match targets
                // for plain Color values.
                Object oColor230 = cConstructor.newInstance(new Integer(230), new Integer(230), new Integer(230));
                Object oColor238 = cConstructor.newInstance(new Integer(238), new Integer(238), new Integer(238));
                Object oColor0 = cConstructor.newInstance(new Integer(0), new Integer(0), new Integer(0));
                Object oDefaultBackColor = cConstructor.newInstance(new Integer(204), new Integer(204), new Integer(204));
                Method mGet = cUIDefaults.getMethod("get", classObject != null ? classObject : (classObject = classForName("java.lang.Object")));
                Method mPut = cUIDefaults.getMethod("put", classObject != null ? classObject : (classObject = classForName("java.lang.Object")),
                        classObject != null ? classObject : (classObject = classForName("java.lang.Object")));
                // Only Color values whose key contains "background" in any case are rewritten. For
                // example, a key such as Panel.background holding 238,238,238 matches oColor238
                // and becomes 204,204,204, while a background of 200,200,200 is left untouched.
                for (int i = 0; i < keys.length; i++)
                {
                    Object oValue = mGet.invoke(oDefaults, new Object[]{keys[i]});
                    if (oValue instanceof Color)
                    {
                        Color color = (Color) oValue;
                        if (keys[i].toLowerCase().indexOf("background") != -1)
                        {
                            if (color.equals(oColor230) || color.equals(oColor238) || color.equals(oColor0))
                            {
                                mPut.invoke(oDefaults, new Object[]{keys[i], oDefaultBackColor});
                            }
                        }
                    }
                }
                oDefaultBackColor = oColor0 = oColor238 = oColor230 = oDefaults = null;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // Set outside the try so callers get the same grey the defaults were changed to,
            // whether or not the update succeeded.
            DEFAULT_BACK_COLOR = new Color(204, 204, 204);
        }
        else if (Config.javaVersionAsFloat() >= 1.2f)
        {
            // From 1.2 to 1.4 the defaults are left alone and the grey is read from a freshly
            // created JPanel's background; any failure leaves DEFAULT_BACK_COLOR unchanged.
            try
            {
                Class cJPanel = Class.forName("javax.swing.JPanel");
                Object o = cJPanel.newInstance();
                Method mGet = cJPanel.getMethod("getBackground");
                DEFAULT_BACK_COLOR = (Color) mGet.invoke(o);
                o = null;
            }
            catch (Exception e)
            {
            }
        }
        else
        {
            // Below 1.2 the AWT grey from the static initialiser is written again.
            DEFAULT_BACK_COLOR = new Color(195, 190, 190);
        }
    }

    /**
     * comp must be a JComponent for setBorder to apply; otherwise the reflective invoke throws and
     * the trace is printed. Below version 1.2 the call does nothing.
     */
    public static void setBevelBorderToComponent(Component comp, boolean raised)
    {
        if (Config.javaVersionAsFloat() >= 1.2f)
        {
            try
            {
                //set bevel border
                Class clazz = Class.forName("javax.swing.JComponent");
                Method m = clazz.getMethod("setBorder", Class.forName("javax.swing.border.Border"));
                Method mBevel = Class.forName("javax.swing.BorderFactory").getMethod("createBevelBorder", int.class);
                int raise = 0;
                if (raised)
                {
                    // RAISED and LOWERED are static int fields, so getInt takes a null receiver;
                    // the typed null only fills that argument.
                    Field f = Class.forName("javax.swing.border.BevelBorder").getField("RAISED");
                    Integer dummy = null;
                    raise = f.getInt(dummy);
                }
                else
                {
                    Field f = Class.forName("javax.swing.border.BevelBorder").getField("LOWERED");
                    Integer dummy = null;
                    raise = f.getInt(dummy);
                }
                // createBevelBorder builds the border from the chosen style, and setBorder then
                // installs it on comp.
                m.invoke(comp, mBevel.invoke(null, new Integer(raise)));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same steps as setBevelBorderToComponent, using EtchedBorder constants and
     * createEtchedBorder.
     */
    public static void setEtchedBorderToComponent(Component comp, boolean raised)
    {
        if (Config.javaVersionAsFloat() >= 1.2f)
        {
            try
            {
                //set etched border
                Class clazz = Class.forName("javax.swing.JComponent");
                Method m = clazz.getMethod("setBorder", Class.forName("javax.swing.border.Border"));
                Method mEtched = Class.forName("javax.swing.BorderFactory").getMethod("createEtchedBorder", int.class);
                int raise = 0;
                if (raised)
                {
                    Field f = Class.forName("javax.swing.border.EtchedBorder").getField("RAISED");
                    Integer dummy = null;
                    raise = f.getInt(dummy);
                }
                else
                {
                    Field f = Class.forName("javax.swing.border.EtchedBorder").getField("LOWERED");
                    Integer dummy = null;
                    raise = f.getInt(dummy);
                }
                m.invoke(comp, mEtched.invoke(null, new Integer(raise)));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the index of the chosen option or the JOptionPane result code under 1.2 or later,
     * where optionType and messageType should be JOPT_ values. The older path passes only the
     * frame, text, title and options to Dialog1.
     */
    public static int showOptionDialog(Component parent, Object message, String title, int optionType, int messageType,
                                       Object[] options, Object initialValue)
    {
        if (Config.javaVersionAsFloat() >= 1.2f)
        {
            // The null argument is the icon, so the dialog uses the default icon for messageType.
            return JOptionPane.showOptionDialog(parent, message, title, optionType, messageType, null, options, initialValue);
        }
        else
        {
            // parent must be a Frame here or the cast throws, and message is reduced to its
            // toString text.
            return Dialog1.showOptionDialog((Frame) parent, message.toString(), title, options);
        }
    }

    public static void showWarningMessage(Component parent, Object message)
    {
        // Shows message in a modal Swing message dialog over parent and blocks until the user
        // closes it.
        JOptionPane.showMessageDialog(parent, message);
    }
}
