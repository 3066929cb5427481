package model;

import guiElements.ComponentFactory;

import ida.interfaces.MenuItemAble;

import java.io.IOException;
import java.io.Serializable;
import java.util.StringTokenizer;
import java.util.Vector;

import model.server.ServerRequest;

/**
 * Holds the object that is generated during the process of reading the criteria setting xml file.
 */
public class FileMenuItem extends ObjectWithHashCode implements Serializable {
    static final long serialVersionUID = -6213456337209569552L;
    protected String name, actionMethod, shortCut;
    protected String disableInView, toolTip;
    protected Vector disableInViews;
    protected boolean isCancelSavePrint;
    /**
     * menuItem caches the component built by getMenuItem; resetMenuItem sets it back to null so
     * the next call builds a new one.
     */
    protected MenuItemAble menuItem = null;

    /**
     * Constructor for FileMenuItem.
     */
    public FileMenuItem(String name, String actionMethod, String shortCut, String disableInView,
                String cancelSavePrintText, String toolTip) {
        this.name = name;
        this.actionMethod = actionMethod;
        this.shortCut = shortCut;
        this.disableInView = disableInView;
        this.toolTip = toolTip;

        // cancelSavePrintText must not be null, or a NullPointerException is thrown; only "true"
        // in any letter case sets the flag.
        if (cancelSavePrintText.equalsIgnoreCase("true")) {
            isCancelSavePrint = true;
        } else {
            isCancelSavePrint = false;
        }
    }

    /**
     * This method gets the action method.
     * 
     * @return String
     */
    public String getActionMethod() {
        return actionMethod;
    }

    /**
     * This method gets the menu item.
     * 
     * @return MenuItemAble
     */
    public MenuItemAble getMenuItem() throws IOException {
        if (menuItem == null) {
            // If no shortcut to set, create the menuitem w/o shortcut
            if (this.shortCut == null) {
                menuItem = ComponentFactory.createMenuItem(name);
            } else {
                // Try to create the menuitem w/shortcut
                try {
                    menuItem = ComponentFactory.createMenuItem(name, shortCut);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If the shortcut cannot be applied, a plain item is returned directly: it
                    // skips the tooltip and URL checks below and is not cached, so the next call
                    // tries the shortcut again.
                    return ComponentFactory.createMenuItem(name);
                }
            }

            // Sets tooltip if this one is not null
            if (this.toolTip != null && this.toolTip.length() > 0) {
                menuItem.setToolTipText(this.toolTip);
            }

            // Disable a URL menu item whose property is not found on the server
            if (actionMethod.indexOf("showUrl") != -1
                    && new ServerRequest().getProperty(name).equals("Property not found in table")) {
                // The server is asked only when a new item is built, so a changed property takes
                // effect only after resetMenuItem.
                menuItem.setEnabled(false);
            }
        }
        return menuItem;
    }

    /**
     * This method gets the name.
     * 
     * @return String
     */
    public String getName() {
        return name;
    }

    /**
     * This method gets the short cut.
     * 
     * @return String
     */
    public String getShortCut() {
        return shortCut;
    }

    /**
     * This method gets the tool tip.
     * 
     * @return String
     */
    public String getToolTip() {
        return toolTip;
    }

    /**
     * Gest the view for wich is diable.
     * 
     * @return Vector
     */
    public Vector getViewsDisable() {
        // A new vector is built on every call by splitting disableInView on commas, so "a,b" gives
        // [a, b]; a null or empty text gives an empty vector.
        disableInViews = new Vector();

        if (disableInView != null && disableInView.length() > 0) {
            StringTokenizer st = new StringTokenizer(disableInView, ",");
            while (st.hasMoreTokens()) {
                disableInViews.addElement(st.nextToken());
            }
        }

        return disableInViews;
    }

    /**
     * Returns the isCancelSavePrint flag.
     * 
     * @return boolean
     */
    public boolean isCancelSavePrint() {
        return isCancelSavePrint;
    }

    /**
     * Sets the menu item to null so it can create a new one.
     * 
     */
    public void resetMenuItem() {
        menuItem = null;
    }
}
