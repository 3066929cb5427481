package list;

import guiElements.ComponentFactory;
import guiElements.LabeledComp;
import guiElements.StackLayout;

import ida.interfaces.ProductSelectorAble;

import java.awt.Component;

import model.Model;
import model.Settings;
import model.products.ProductSpecification;
import model.products.ProductVector;
import model.vector.ObsKeys;
import model.vector.OrderedHashtable;

import util.Inform;

/**
 * A simple class which displays a series of product selection boxes which change
 * depending on the state of the ViewList.
 */
class BasketView$ProductDisplay extends java.awt.Container implements java.awt.event.ActionListener, ida.interfaces.SaveStateCapable {

    private final BasketView basketView;



    /** Product selectors keyed by the description of their obs keys. */
    private OrderedHashtable selectors;

    /** Selections restored from saved settings, keyed by obs keys description. */
    private OrderedHashtable savedSelections;

    /** Description of the obs keys whose card is currently shown. */
    private String currentKey;

    /** Panel holding one card per product selector. */
    private java.awt.Container cardPanel;

    /** Button which shows the next card. */
    private ida.interfaces.ButtonAble nextButton;

    /** Ids of the obs keys whose product selectors have been synchronized. */
    private java.util.Vector synchronizedIds;

    /** Specifies whether selections in this panel require to be saved. */
    protected boolean saveRestoreNeeded;

    /** Whether to set the description in the settings. */
    protected boolean setDescriptionInSettings;



    /**
     * Class constructor.
     */

    public BasketView$ProductDisplay( BasketView  BV)
                  throws Exception {
        // Owner whose customButton, listView, basketList, entryGenerator and productChoice this
        // display drives.
        super();

        this.basketView = BV;
        savedSelections = null;

        saveRestoreNeeded = true;
        setDescriptionInSettings = true;

        setLayout(new StackLayout(0, 0));
        setName("productDisplay");

        nextButton = guiElements.ComponentFactory.createButton(
                         "Next", 60, this
                     );

        cardPanel = guiElements.LPanel.createPanel();
        cardPanel.setLayout(new java.awt.CardLayout(0, 0));

        selectors = new OrderedHashtable();
        synchronizedIds = new java.util.Vector();

        // The Next button is always created, because setChoice enables or disables it, but it is
        // only shown when the acronym is not "IDA".
        if (!util.Config.satelliteAcronym().equals("IDA"))
            add((Component)nextButton);

        add(cardPanel);
    }



    /**
     * Returns the product selectors of the given display.
     */
    static OrderedHashtable getSelectors(BasketView$ProductDisplay display) {
        // Returns the live table, not a copy. setChoice replaces the table, so a reference
        // obtained earlier stops reflecting the cards shown.
        return display.selectors;
    }



    /**
     * Action listener for this object. If a card is changed
     * synchronise that card with all of the others. If the action
     * event is the same as this button next card event, show next card.
     */
    public void actionPerformed(java.awt.event.ActionEvent ae) {

        // A change made on a selector drops that selector's saved selection. Otherwise showCard
        // would reapply the saved one over the new choice the next time the card is shown.
        if (ae.getSource() == nextButton) {
            showNextCard();
        } else if (ae.getSource() instanceof ProductSelectorAble) {
            ProductSelectorAble PSA = (ProductSelectorAble)ae.getSource();

            if (savedSelections != null &&
                    savedSelections.get(PSA.getObsKeys().getDescription()) != null)
                savedSelections.remove(PSA.getObsKeys().getDescription());

            synchronnizeProductSelectors(PSA);
        }

    }



    /**
     * Routine to change the underlying catalogue entry selection on the basis
     * products that have been selected.
     */
    public void changeProducts(ida.interfaces.ProductSelectorAble productSelectorAble) {

        java.util.Vector innerVector;

        // Enable the customise button only if a custom product is selected.
        if (hasCustomProduct()) {
            // The custom button follows every selector, not just the changed one. When no selector
            // has the custom product, Model.removeCustomProduct is called on every change.
            basketView.customButton.setEnabled(true);
        } else {
            basketView.customButton.setEnabled(false);
            Model.removeCustomProduct();
        }

        // Alter underlying product vector.
        setProducts(productSelectorAble.getSelectedItems(), productSelectorAble.getObsKeys());

        // See if product selector has changed and if change is part of schema.
        innerVector = findSubLevels(productSelectorAble.getSubLevels(),
                                    productSelectorAble.getSelectedItemString());

        // Check for non multiple selection per catalogue entry retrieved.
        if (productSelectorAble.getSelectedItemString().equals("PER ITEM")) {

            // "PER ITEM" wins over the sub-level check. It also re-enables the custom button,
            // overriding the step above, except under "PSA".
            basketView.listView.setSelectPerObs(productSelectorAble.getObsKeys(), false);

            // Enable box to create a custom product
            if (!util.Config.satelliteAcronym().equals("PSA"))
                basketView.customButton.setEnabled(true);

            // Inhibit view list because not multiple and change not in schema.
        } else if (innerVector == null) {
            // findSubLevels returned null, so the selected string is not a sub-level key of this
            // selector.
            basketView.listView.removeSelectPerObs(productSelectorAble.getObsKeys());
            // Otherwise don't inhibit view list.
        } else {
            basketView.listView.setSelectPerObs(productSelectorAble.getObsKeys(), productSelectorAble.getSelectedItemString(), false);
        }

    }



    /**
     * Whether any product selector has the custom product selected.
     */
    private boolean hasCustomProduct() {
        // True as soon as one selector has the custom product value among its selected items.
        boolean hasCustom = false;
        java.util.Enumeration enumeration;

        for (enumeration=selectors.elements();enumeration.hasMoreElements();) {
            if (((ProductSelectorAble)enumeration.nextElement()).getSelectedItems().
                    indexOf(ProductSpecification.CUSTOM.getValue()) != -1) {
                hasCustom = true;
                break;
            }
        }

        return hasCustom;
    }



    public boolean getSaveRestoreNeeded() {
        return saveRestoreNeeded;
    }



    /**
     * Returns the selections of all product selectors.
     */
    public Settings getState() {

        ProductSelectorAble PS;
        java.util.Enumeration enumeration;
        Settings settings;

        // One property per card, keyed by obs keys description, in card order.
        settings = new Settings(getName());

        for (enumeration=selectors.getOrderedKeys().elements();enumeration.hasMoreElements();) {
            String tag = enumeration.nextElement().toString();
            PS = (ProductSelectorAble)selectors.get(tag);
            settings.addProperty(tag, PS.getSelectedItems());
        }

        return settings;
    }



    /**
     * Method which looks down the sublevels of an product specification
     * on the basis of the selected item which has just been changed in
     * to work out of the selected item is actually in the schema
     * or not.
     * @return A vector of allowable values if values otherwise null.
     */
    private java.util.Vector findSubLevels(java.util.Hashtable hashtable, String level) {

        // Keys are matched by their toString text, and the first match in the hashtable's order is
        // used. Returns null both when no key matches and when the matching key maps to null.
        java.util.Enumeration enumeration;
        java.util.Vector vector = null;
        Object temp = null;

        // Search through keys
        for (enumeration=hashtable.keys();enumeration.hasMoreElements();) {
            temp = enumeration.nextElement();
            if (level.equals(temp.toString())) {
                vector = (java.util.Vector) hashtable.get(temp);
                break;
            }
        }

        return vector;
    }



    /**
     * Refresh per item state on view list data for every product selector.
     */
    public void refreshPerItem() {
        ProductSelectorAble pSA;

        // Applies the same three-way per-item rule as changeProducts, but leaves the products and
        // the custom button unchanged. Keep both in step.
        for (java.util.Enumeration enumeration=selectors.elements(); enumeration.hasMoreElements();) {
            pSA = (ProductSelectorAble)enumeration.nextElement();
            // Check for non multiple selection per catalogue entry retrieved.
            if (pSA.getSelectedItemString().equals("PER ITEM")) {
                basketView.listView.setSelectPerObs(pSA.getObsKeys(), false);
                // Inhibit view list because not multiple and change not in schema.
            } else if (findSubLevels(pSA.getSubLevels(), pSA.getSelectedItemString()) == null) {
                basketView.listView.removeSelectPerObs(pSA.getObsKeys());
                // Otherwise don't inhibit view list.
            } else {
                basketView.listView.setSelectPerObs(pSA.getObsKeys(), pSA.getSelectedItemString(), false);
            }

        }

    }



    /**
     * Builds one product selector card for each obs keys of the basket list.
     */
    public void setChoice()
                  throws Exception {

        boolean firstTime = true;

        java.awt.Container    container;
        java.util.Enumeration en;
        LabeledComp labeledComp;
        ProductSelectorAble product;
        java.util.Vector    productVector;

        // All cards and selectors are rebuilt from the basket list each call. synchronizedIds is
        // not cleared here.
        cardPanel.removeAll();
        selectors = new OrderedHashtable();
        // Sum of retrieve numbers over all obs keys. When it is 0, the first obs key still gets a
        // card so the panel is never left without one.
        int testRetrieve = 0;

        for (en=basketView.basketList.getKeyList().elements();en.hasMoreElements();) {
            testRetrieve += basketView.basketList.getRetrieveNumber((ObsKeys)en.nextElement());
        }

        // Set the choices for each of the different obs keys.
        for (en=basketView.basketList.getKeyList().elements();en.hasMoreElements();) {
            ObsKeys obsKeys = (ObsKeys)en.nextElement();

            // Only create selection if retrieve has been set.
            if (basketView.basketList.getRetrieveNumber(obsKeys) > 0 ||
                    (firstTime && testRetrieve == 0)) {
                if (firstTime) {
                    // The first card added becomes the one shown at the end.
                    currentKey = obsKeys.getDescription();
                    firstTime = false;
                }

                product = ComponentFactory.createProductSelector(
                              basketView.basketList, obsKeys, this
                          );
                product.setSaveRestoreNeeded(false);
                product.setName(obsKeys.getDescription());

                if (product.getItemCount() == 0) {
                    // A selector with no items gets a single, non-multiple "All" entry, which is
                    // applied at once. This runs before the selector is put into selectors, so
                    // hasCustomProduct does not see it yet.
                    product.addItemNoMultiple("All");
                    product.setMultiple(false);
                    changeProducts(product);
                } else {
                    product.addItemNoMultiple("PER ITEM");
                    product.addHelpForItem("PER ITEM", "Allows you to select the type of products to be retrieved for each catalogue entry");
                }

                // Get vector of common products for this obsKey entry.
                productVector = basketView.basketList.getCommonSpecification(obsKeys);

                // Similar products not selected, then select all.
                if (productVector == null) {
                    changeProducts(product);

                    // Multiple if more than three choices.
                } else if (productVector.size() > 3) {
                    // selectNoEvent fires no action event, so actionPerformed and changeProducts
                    // are not run for these preset selections.
                    product.selectNoEvent("MULTIPLE");

                    // Select similar products on product selection panel.
                    for (java.util.Enumeration prodEnum=productVector.elements();prodEnum.hasMoreElements();) {
                        product.selectNoEvent(((ProductSpecification)prodEnum.nextElement()).getValue());
                    }

                    // Similar product selected.
                } else {
                    // With one to three common products only the first is preselected.
                    product.selectNoEvent(((ProductSpecification)productVector.elementAt(0)).getValue());

                    // Get entry generator to inhibit product specification box
                    basketView.entryGenerator.inhibitProductSpecification();
                }

                if (util.Config.satelliteAcronym().equals("PSA")) {
                    // Under "PSA" every card starts on "PER ITEM" and is synchronized at once. The
                    // card is not yet in selectors, so only earlier cards are touched.
                    product.select("PER ITEM");
                    synchronnizeProductSelectors(product);
                    labeledComp = new LabeledComp(obsKeys.getDescription(),
                                                  obsKeys.getDescription(),
                                                  -135, (Component)product,
                                                  0);
                } else if (util.Config.satelliteAcronym().equals("IDA")) {
                    labeledComp = new LabeledComp("Other Products",
                                                  "Other Products",
                                                  -135, (Component)product,
                                                  0);
                } else {
                    labeledComp = new LabeledComp(obsKeys.getDescription() + " Products",
                                                  obsKeys.getDescription() + " Products",
                                                  -135, (Component)product,
                                                  0);
                }
                container = guiElements.LPanel.createPanel();
                container.add((Component)labeledComp);
                // The card name and the selectors key must both be the description. showCard and
                // showNextCard look cards up by it, and a duplicate description replaces the
                // earlier selector.
                cardPanel.add(obsKeys.getDescription(), container);
                selectors.put(obsKeys.getDescription(), product);
            }
        }

        // Next has nothing to switch to with fewer than two cards.
        nextButton.setEnabled(selectors.size() > 1);

        // Show this card.
        showCard(currentKey);

    }



    /**
     *	Set whether to set the description of the checkboxes in the settings
     *	file.
     *
     *	@param	bool	Set true to record the description in the settings file
     *					as a property of the checkboxes. Defaults true.
     */
    public void setDescriptionInSettings(boolean bool) {
        setDescriptionInSettings = bool;
    }



    /**
     * Sets the common product specification of the given obs keys.
     */
    protected void setProducts(java.util.Vector products, ObsKeys keys) {

        java.util.Enumeration enumeration;
        ProductVector newProducts;

        try {

            newProducts = new ProductVector();

            // Under "IDA" with "Retrieve Default" chosen, the selection becomes the single
            // "Default" product. The passed vector itself is rewritten to hold only "Default".
            if (!util.Config.satelliteAcronym().equals("IDA") ||
                    !"Retrieve Default".equals(
                    basketView.productChoice.getSelectedItemString())) {

                for (enumeration=products.elements();enumeration.hasMoreElements();)
                    newProducts.addElement(new ProductSpecification(
                                               (String)enumeration.nextElement()
                                           ));

                // Create a single product of default.
            } else {
                newProducts.addElement(new ProductSpecification("Default"));
                products.removeAllElements();
                products.addElement("Default");
            }

            // Send nothing if "PER ITEM" selected.
            if (products.indexOf("PER ITEM") == -1)
                basketView.basketList.setCommonSpecification(newProducts, keys);

            // Catch this error
        } catch (Exception except) {
            // Failures are reported to the user and not rethrown, so the caller continues as if
            // the products were set.
            except.printStackTrace();
            Inform.error("Error when attempting to set products for request.");
        }

    }



    public void setSaveRestoreNeeded(boolean bool) {
        saveRestoreNeeded = bool;
    }



    /**
     * Restores the selections of all product selectors.
     */
    public void setState(Settings settings) {

        ProductSelectorAble PS;
        java.util.Vector vector;
        java.util.Enumeration enumeration;

        // savedSelections is the settings object itself, so the puts below write into it. Only
        // tags of existing cards are restored, and each card is synchronized even when it has no
        // saved entry.
        savedSelections = settings;

        for (enumeration=selectors.getOrderedKeys().elements();enumeration.hasMoreElements();) {
            String tag = enumeration.nextElement().toString();
            vector = (java.util.Vector)settings.get(tag);
            if (vector != null) {
                savedSelections.put(tag, vector);
                PS = (ProductSelectorAble)selectors.get(tag);
                PS.select(vector);
            }
            synchronnizeProductSelectors((ProductSelectorAble)selectors.get(tag));
        }

    }



    /**
     * Display a particular card in the choice panel.
     * @param desc The string description of the obs keys whose choice should
     *     		   be shown.
     */
    private void showCard(String desc) {

        currentKey = desc;
        ((java.awt.CardLayout)cardPanel.getLayout()).show(cardPanel, desc);

        // Saved selections are reapplied every time the card is shown, until a user change removes
        // them in actionPerformed.
        if (savedSelections != null && savedSelections.get(desc) != null) {
            ProductSelectorAble PS = (ProductSelectorAble)selectors.get(desc);
            PS.select((java.util.Vector)savedSelections.get(desc));
            synchronnizeProductSelectors(PS);
        }

    }



    /**
     * Show the next card in the choice panel.
     */
    private void showNextCard() {

        java.util.Vector   orderedKeys;
        int                currentPlace;

        orderedKeys = selectors.getOrderedKeys();
        // An unknown currentKey gives -1 here, so the first card is shown.
        currentPlace = orderedKeys.indexOf(currentKey);
        currentPlace++;

        // Wraps around. With 3 cards, place 2 becomes 3 and then 0.
        if (currentPlace >= orderedKeys.size())
            currentPlace = 0;

        showCard((String)orderedKeys.elementAt(currentPlace));

    }



    /**
     * Synchronise all product selectors with the selections of the input
     * selector.
     * @param productSelector The product selector which has been altered with
     *          regards to a particular set of keys.
     */
    public void synchronnizeProductSelectors(ProductSelectorAble productSelector) {

        java.util.Enumeration   enumeration;
        ProductSelectorAble	productSelector2;

        // Change all products with new selection.
        for (enumeration=selectors.elements();enumeration.hasMoreElements();) {
            productSelector2 = (ProductSelectorAble)enumeration.nextElement();
            if (productSelector2.equals(productSelector) ||
                    synchronizedIds.indexOf(productSelector2.getObsKeys().getId()) != -1)
                continue;
            productSelector2.select(productSelector.getSelectedItems());
            changeProducts(productSelector2);
        }

        // Change selection of changed product selector.
        changeProducts(productSelector);

        // Register that this product selector synchronized.
        synchronizedIds.addElement(productSelector.getObsKeys().getId());

    }



}
