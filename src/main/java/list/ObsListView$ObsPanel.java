package list;

import guiElements.ComponentFactory;
import guiElements.LPanel;
import guiElements.PanelInBox;
import guiElements.StackLayout;

import ida.interfaces.ButtonAble;
import ida.interfaces.Handlers;

import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import list.entries.BasketObsEntryPPO;
import list.entries.MatchObsEntry;
import list.entries.ObsEntry;

import model.Model;
import model.ShoppingList;
import model.vector.DesiredFieldDescriptor;
import model.vector.ObsKeys;
import model.vector.ObsView;
import model.vector.RetrieveVector;
import model.vector.ViewVector;

import util.Inform;

class ObsListView$ObsPanel extends Container implements ActionListener, Runnable {
    private final ObsListView owner;
    protected ObsListView listView;
    protected Model model;
    protected DesiredFieldDescriptor descriptor;
    protected ObsKeys parentObs;
    protected Vector sVector;
    protected int secEntriesIndex;
    protected int secEntriesTotal;
    protected int secEntriesStart;
    protected int secEntriesEnd;
    protected int start;
    protected int end;
    protected Container wrapperPanel;
    private PanelInBox buttonBox;
    private ButtonAble startButton;
    private ButtonAble previousButton;
    private ButtonAble nextButton;
    private ButtonAble endButton;

    public ObsListView$ObsPanel(ObsListView view) {
        owner = view;
        listView = view;
        model = owner.model;
        secEntriesEnd = secEntriesStart = -1;
        setLayout(new StackLayout(1, 0));
        wrapperPanel = LPanel.createPanel();
        wrapperPanel.setLayout(new StackLayout(1, 0));
        add("Wide", wrapperPanel);
    }

    public ObsListView$ObsPanel(ObsListView view, int position) throws Exception {
        this(view);
        displayObservation(model, position);
    }

    public ObsListView$ObsPanel(ObsListView view, ObsEntry entry) {
        this(view);
        wrapperPanel.add("Top Left", entry);
    }

    public ObsListView$ObsPanel(ObsListView view, DesiredFieldDescriptor d) throws Exception {
        this(view);
        descriptor = d;
        ObsEntry entry = view.entryGenerator.generate(model, d, null, view.genEntryExtraArg);
        wrapperPanel.add("Top Left", entry);
    }

    public ObsListView$ObsPanel(ObsListView view, DesiredFieldDescriptor d, ObsEntry entry) {
        this(view);
        descriptor = d;
        wrapperPanel.add("Top Left", entry);
    }

    public boolean action(Event evt, Object which) {
        int s = model.getPosition(parentObs, descriptor.getKeys());
        int e = model.getLastPosition(parentObs, descriptor.getKeys()) + 1;
        start += e - secEntriesEnd;
        end += e - secEntriesEnd;
        secEntriesIndex += e - secEntriesEnd;
        secEntriesStart = s;
        secEntriesEnd = e;
        try {
            if (evt.target.equals(nextButton))
                goToNext();
            else if (evt.target.equals(previousButton))
                goToPrevious();
            else if (evt.target.equals(startButton))
                goToStart();
            else if (evt.target.equals(endButton))
                goToEnd();
        } catch (Exception ex) {
            util.Inform.error(ex);
        }
        return false;
    }

    public void actionPerformed(ActionEvent evt) {
        action(new Event(evt.getSource(), 0, null), null);
    }

    private void createButtons() {
        String type = descriptor.getKeys()
                .getDescription();
        Container wrapper = LPanel.createPanel();
        buttonBox = new PanelInBox();
        buttonBox.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 2));
        nextButton = ComponentFactory.createButton("Next ", 75, this);
        previousButton = ComponentFactory.createButton("Previous", 75, this);
        startButton = ComponentFactory.createButton(new StringBuffer("Start of ").append(type)
                .append(" List")
                .toString(),
                75, this);
        endButton = ComponentFactory.createButton(new StringBuffer("End of ").append(type)
                .append(" List")
                .toString(),
                75, this);
        buttonBox.add((Component) startButton);
        buttonBox.add((Component) previousButton);
        buttonBox.add((Component) nextButton);
        buttonBox.add((Component) endButton);
        wrapper.add(buttonBox);
        wrapperPanel.add("Top Center", wrapper);
        updateButtons();
    }

    public boolean canDisplay(DesiredFieldDescriptor desiredField) {
        return getEntry(desiredField).canDisplay(desiredField);
    }

    private void updateButtons() {
        if (buttonBox != null) {
            startButton.setEnabled(((secEntriesIndex > secEntriesStart + owner.noEntriesToExpand)));
            previousButton.setEnabled(((secEntriesIndex > secEntriesStart + owner.noEntriesToExpand)));
            endButton.setEnabled((secEntriesIndex < secEntriesEnd));
            nextButton.setEnabled(((secEntriesIndex < secEntriesEnd)));
        }
    }

    private void pruneVector() {
        if (model.getNelements(descriptor.getKeys()) != sVector.size()) {
            Vector tmp = new Vector();
            for (int i = 0; i < sVector.size(); i++) {
                ObsKeys k = (ObsKeys) ((Vector) sVector.elementAt(i)).firstElement();
                if ((((Vector) sVector.elementAt(i)).size() > 1) && (model.getObsKeys(k) != null))
                    tmp.addElement(sVector.elementAt(i));
            }
            sVector = tmp;
        }
    }

    public void closeObsButton(ObsKeys obsKeys, ObsKeys occKeys) {
        Component c;
        for (int i = 0; i < wrapperPanel.countComponents(); i++) {
            c = wrapperPanel.getComponent(i);
            if (c instanceof ObsListView$ObsPanel)
                ((ObsListView$ObsPanel) c).closeObsButton(obsKeys, occKeys);
            else if ((c instanceof ObsEntry) && ((ObsEntry) c).getObsKeys()
                    .equalsWithClass(obsKeys)) {
                ((ObsEntry) c).closeObsButton(occKeys);
                return;
            }
        }
    }

    public boolean contains(ObsKeys ok) {
        Component c;
        boolean found = false;
        for (int i = 0; i < wrapperPanel.countComponents(); i++) {
            c = wrapperPanel.getComponent(i);
            if (c instanceof ObsListView$ObsPanel)
                found = ((ObsListView$ObsPanel) c).contains(ok);
            else if ((c instanceof ObsEntry) && ((ObsEntry) c).getObsKeys()
                    .getId()
                    .equals(ok.getId()))
                found = true;
            if (found)
                break;
        }
        return found;
    }

    protected void deselectAllIcons() {
        Component c;
        for (int i = 0; i < wrapperPanel.countComponents(); i++) {
            c = wrapperPanel.getComponent(i);
            if (c instanceof ObsEntry)
                ((ObsEntry) c).deselectAllIcons();
            else if (c instanceof ObsListView$ObsPanel)
                ((ObsListView$ObsPanel) c).deselectAllIcons();
        }
    }

    // Loads the requested range on a background thread (see run()).
    private void fetchRange(int s, int e) throws Exception {
        start = s;
        end = e;
        new Thread(this).start();
    }

    private void goToEnd() throws Exception {
        pruneVector();
        fetchRange(secEntriesEnd - owner.noEntriesToExpand, secEntriesEnd);
    }

    private void goToNext() throws Exception {
        pruneVector();
        fetchRange(secEntriesIndex, secEntriesIndex + owner.noEntriesToExpand);
    }

    public void displayObservation(Vector vectors) throws Exception {
        secEntriesStart = -1;
        Vector innerVector = (Vector) ((Vector) vectors.elementAt(1)).elementAt(0);
        if (parentObs == null)
            displayObservation(vectors, (ObsKeys) innerVector.elementAt(0), 0);
        else
            displayObservation(vectors, parentObs, 0);
    }

    public int displayObservation(Vector vectors, ObsKeys parentOK, int index) throws Exception {
        Vector vector;
        Enumeration e;
        ObsKeys ok, newParentOK;
        ObsListView$ObsPanel obsPanel;
        ObsEntry entry;
        boolean isTopLevel;
        int count = 0;
        int displayed = 0;
        int shown = 1;
        secEntriesIndex = 0;
        int tmpCount = 0;
        removeButtons();
        if (index < vectors.size()) {
            model = model;
            parentObs = parentOK;
            descriptor = (DesiredFieldDescriptor) vectors.elementAt(index);
            isTopLevel = descriptor.getKeys()
                    .getId()
                    .equals(model.getKeyView()
                            .getId());
            sVector = (Vector) vectors.elementAt(index + 1);
            e = sVector.elements();
            while (e.hasMoreElements()) {
                vector = (Vector) e.nextElement();
                ok = (ObsKeys) vector.firstElement();
                if (secEntriesStart == -1) {
                    secEntriesStart = model.getPosition(parentOK, ok);
                    secEntriesEnd = model.getLastPosition(parentOK, ok) + 1;
                    secEntriesIndex = model.getObsList(ok)
                            .getPosition(ok);
                }
                if (parentOK.equals(ok)) {
                    newParentOK = ok;
                    count++;
                } else
                    continue;
                obsPanel = getObsPanel(descriptor);
                if ((displayed < getNumberOfEntries(descriptor)) && (obsPanel != null) && (obsPanel.canDisplay(descriptor)))
                    obsPanel.displayObservation(model, descriptor, vector);
                else {
                    if ((owner.entriesStack != null) && ((entry = owner.entriesStack.pop(descriptor)) != null))
                        entry.displayObservation(model, descriptor, vector);
                    else
                        entry = owner.entryGenerator.generate(model, descriptor, vector, owner.genEntryExtraArg);
                    obsPanel = new ObsListView$ObsPanel(owner, descriptor, entry);
                    obsPanel.parentObs = parentOK;
                    wrapperPanel.add("Top Left", obsPanel);
                    if (shown > owner.noEntriesToExpand)
                        break;
                }
                tmpCount += obsPanel.displayObservation(vectors, newParentOK, index + 2);
                shown += ((isTopLevel) ? 0 : 1);
                secEntriesIndex += ((isTopLevel) ? 0 : 1);
                displayed++;
            }
            if (!isTopLevel) {
                while (getNumberOfEntries(descriptor) > displayed)
                    remove(getNumberOfEntries(descriptor));
                if ((sVector.size() > 0) && ((secEntriesEnd - secEntriesStart) > owner.noEntriesToExpand))
                    createButtons();
                else
                    removeButtons();
            }
        }
        if ((index + 2 < vectors.size()) && (tmpCount == 0))
            getObsPanel(parentOK)
                    .displayObservation(vectors, parentOK, index + 2);
        return count;
    }

    public void displayObservation(Model model, int index) throws Exception {
        displayObservation(model, index, false);
    }

    public void displayObservation(Model model, int index, boolean remove) throws Exception {
        Vector vectors = model.getResults(index);
        if (vectors.size() > 0) {
            DesiredFieldDescriptor d = (DesiredFieldDescriptor) vectors.firstElement();
            if ((remove == true) && (getNumberOfAllEntries() != getNumberOfEntries(d)))
                removeAll();
        }
        else
            removeAll();
        parentObs = null;
        displayObservation(vectors);
    }

    private void displayObservation(Model model, DesiredFieldDescriptor desiredField, Vector vector) {
        getEntry(desiredField).displayObservation(model, desiredField, vector);
    }

    private void goToPrevious() throws Exception {
        pruneVector();
        fetchRange(secEntriesIndex - 2 * owner.noEntriesToExpand, secEntriesIndex - owner.noEntriesToExpand);
    }

    private void goToStart() throws Exception {
        pruneVector();
        fetchRange(secEntriesStart, secEntriesStart + owner.noEntriesToExpand);
    }

    public ObsEntry getEntry(DesiredFieldDescriptor desiredField) {
        ObsEntry obsEntry = null;
        Component c;
        for (int i = 0; i < wrapperPanel.countComponents(); i++) {
            c = wrapperPanel.getComponent(i);
            if (c instanceof ObsListView$ObsPanel)
                obsEntry = ((ObsListView$ObsPanel) c).getEntry(desiredField);
            else if ((c instanceof ObsEntry) && ((ObsEntry) c).canDisplay(desiredField))
                obsEntry = (ObsEntry) c;
            if (obsEntry != null)
                break;
        }
        return obsEntry;
    }

    public int getNumberOfAllEntries() {
        Component c;
        int nEntries = 0;
        for (int i = 0; i < wrapperPanel.countComponents(); i++) {
            c = wrapperPanel.getComponent(i);
            if (c instanceof ObsEntry)
                nEntries++;
            else if (c instanceof ObsListView$ObsPanel)
                nEntries += ((ObsListView$ObsPanel) c).getNumberOfAllEntries();
        }
        return nEntries;
    }

    public int getNumberOfEntries() {
        Component c;
        int nEntries = 0;
        for (int i = 0; i < wrapperPanel.countComponents(); i++) {
            c = wrapperPanel.getComponent(i);
            if (c instanceof ObsEntry) {
                if ((descriptor != null) && ((ObsEntry) c).canDisplay(descriptor))
                    nEntries++;
            }
            else if (c instanceof ObsListView$ObsPanel)
                nEntries += ((ObsListView$ObsPanel) c).getNumberOfEntries();
        }
        return nEntries;
    }

    public int getNumberOfEntries(DesiredFieldDescriptor desiredField) {
        Component c;
        int nEntries = 0;
        for (int i = 0; i < wrapperPanel.countComponents(); i++) {
            c = wrapperPanel.getComponent(i);
            if (c instanceof ObsEntry) {
                if ((desiredField != null) && ((ObsEntry) c).canDisplay(desiredField))
                    nEntries++;
            }
            else if (c instanceof ObsListView$ObsPanel)
                nEntries += ((ObsListView$ObsPanel) c).getNumberOfEntries(desiredField);
        }
        return nEntries;
    }

    public ObsKeys getObsKeys() {
        Component c;
        ObsKeys ok = null;
        for (int i = 0; i < wrapperPanel.countComponents(); i++) {
            c = wrapperPanel.getComponent(i);
            if (c instanceof ObsListView$ObsPanel)
                ok = ((ObsListView$ObsPanel) c).getObsKeys();
            else if (c instanceof ObsEntry)
                ok = ((ObsEntry) c).getObsKeys();
            if (ok != null)
                break;
        }
        return ok;
    }

    public ObsListView$ObsPanel getObsPanel(DesiredFieldDescriptor desiredField) {
        ObsListView$ObsPanel panel = null;
        Component c;
        for (int i = 0; i < wrapperPanel.countComponents(); i++) {
            c = wrapperPanel.getComponent(i);
            if (c instanceof ObsListView$ObsPanel)
                panel = ((ObsListView$ObsPanel) c).getObsPanel(desiredField);
            else if ((c instanceof ObsEntry) && ((ObsEntry) c).canDisplay(desiredField))
                panel = this;
            if (panel != null)
                break;
        }
        return panel;
    }

    public ObsListView$ObsPanel getObsPanel(ObsKeys parentOK) {
        ObsListView$ObsPanel obsPanel = null;
        Component c;
        for (int i = 0; i < wrapperPanel.countComponents(); i++) {
            c = wrapperPanel.getComponent(i);
            if (c instanceof ObsListView$ObsPanel)
                obsPanel = ((ObsListView$ObsPanel) c).getObsPanel(parentOK);
            else if ((c instanceof ObsEntry) && ((ObsEntry) c).getObsKeys()
                    .equalsWithClass(parentOK))
                obsPanel = this;
            if (obsPanel != null)
                break;
        }
        return obsPanel;
    }

    public boolean isEmpty() {
        return getNumberOfAllEntries() == 0;
    }

    public void mark(ObsKeys ok) {
        Component c;
        ObsEntry oe;
        for (int i = 0; i < wrapperPanel.countComponents(); i++) {
            c = wrapperPanel.getComponent(i);
            if (c instanceof ObsListView$ObsPanel) {
                ((ObsListView$ObsPanel) c).mark(ok);
                continue;
            }
            if (c instanceof ObsEntry) {
                oe = (ObsEntry) c;
                if (oe.getObsKeys()
                        .equals(ok) && oe.getObsKeys()
                                .getId()
                                .equals(ok.getId()))
                    oe.mark();
            }
        }
    }

    public void markAll() {
        Component c;
        for (int i = 0; i < wrapperPanel.countComponents(); i++) {
            c = wrapperPanel.getComponent(i);
            if (c instanceof ObsListView$ObsPanel)
                ((ObsListView$ObsPanel) c).markAll();
            else if (c instanceof ObsEntry)
                ((ObsEntry) c).mark();
        }
    }

    protected void moveEntriesToStack() {
        Component c;
        for (int i = 0; i < wrapperPanel.countComponents(); i++) {
            c = wrapperPanel.getComponent(i);
            if (c instanceof ObsListView$ObsPanel)
                ((ObsListView$ObsPanel) c).moveEntriesToStack();
            else if ((owner.entriesStack != null) && (c instanceof ObsEntry))
                owner.entriesStack.push((ObsEntry) c);
        }
    }

    protected int moveMarked(ObsListView lv) {
        Component c;
        ObsEntry o;
        Vector save = new Vector();
        Vector toDelete = new Vector();
        for (int i = 0; i < wrapperPanel.countComponents(); i++)
            if ((c = wrapperPanel.getComponent(i)) instanceof ObsEntry) {
                o = (ObsEntry) c;
                if (o.isMarked()) {
                    o.unMark();
                    if (model.getObsKeys(o.getObsKeys()) == null) {
                        save.addElement(o);
                        if (o.getObsKeys()
                                .getId()
                                .equals(model.getKeyView()
                                        .getId()) || model instanceof ShoppingList)
                            listView.decreaseLastDisplayed(1);
                    }
                }
            }
        for (Enumeration e = save.elements(); e.hasMoreElements();) {
            c = (Component) e.nextElement();
            if (c instanceof ObsEntry)
                lv.addEntry(new ObsListView$ObsPanel(owner, (ObsEntry) c));
        }
        for (int i = 0; i < wrapperPanel.countComponents(); i++)
            if ((c = wrapperPanel.getComponent(i)) instanceof ObsListView$ObsPanel) {
                ((ObsListView$ObsPanel) c).moveMarked(lv);
                if (((ObsListView$ObsPanel) c).getNumberOfAllEntries() == 0)
                    toDelete.addElement(c);
            }
        for (Enumeration e = toDelete.elements(); e.hasMoreElements();)
            wrapperPanel.remove((Component) e.nextElement());
        return save.size();
    }

    private void refreshEntries() throws Exception {
        int i = 0;
        start = Math.max(secEntriesStart, start);
        Vector vector;
        ObsEntry entry;
        ViewVector vv;
        Vector vectors = new Vector();
        vectors.addElement(new ObsKeys());
        if ((start >= sVector.size()) || (secEntriesIndex >= start)
                || ((Vector) sVector.elementAt(start)).size() == 1) {
            Handlers.activityIndicator.indicateBusy(true, "Retrieving Items...");
            ObsView obsView = new ObsView(start,
                    Math.min(start + owner.noEntriesToRetrieveOnExpand - 1, secEntriesEnd - 1), 1);
            vv = new ViewVector();
            vv.addElement(new RetrieveVector(obsView, descriptor));
            vectors = model.retrieveSingleObsBatch(vv);
            sVector.removeAllElements();
            for (int j = 0; j < vectors.size(); j++)
                sVector.addElement(vectors.elementAt(j));
        }
        Handlers.activityIndicator.indicateBusy(true, "Refetching Batch");
        for (int j = 0; j < sVector.size(); j++) {
            vector = (Vector) sVector.elementAt(j);
            if (i < getNumberOfEntries(descriptor)) {
                ((ObsListView$ObsPanel) wrapperPanel.getComponent(i + 1)).displayObservation(model, descriptor, vector);
            } else {
                if ((owner.entriesStack != null) && ((entry = owner.entriesStack.pop(descriptor)) != null))
                    entry.displayObservation(model, descriptor, vector);
                else
                    entry = owner.entryGenerator.generate(model, descriptor, vector, owner.genEntryExtraArg);
                ObsListView$ObsPanel tmp = new ObsListView$ObsPanel(owner, descriptor, entry);
                wrapperPanel.add("Top Left", tmp);
            }
            i++;
        }
        while (getNumberOfEntries(descriptor) > i)
            wrapperPanel.remove(getNumberOfEntries(descriptor));
        secEntriesIndex = end;
        wrapperPanel.remove(buttonBox);
        if ((secEntriesIndex > secEntriesStart + owner.noEntriesToExpand) || (secEntriesIndex < secEntriesEnd)) {
            wrapperPanel.add("Top Center", buttonBox);
            updateButtons();
        }
        owner.scrollPane.invalidate();
        owner.mainPanel.invalidate();
        invalidate();
        if (owner.sessionCoordinator != null)
            owner.sessionCoordinator.packMainFrame();
        Handlers.activityIndicator.indicateBusy(false);
    }

    public void remove(int idx) {
        wrapperPanel.remove(idx);
        if ((getNumberOfEntries() == 0) && (secEntriesEnd == 0))
            removeButtons();
    }

    public void removeAll() {
        parentObs = null;
        wrapperPanel.removeAll();
    }

    public void removeAll(ObsKeys ok) {
        Component c;
        Vector toBeRemoved = new Vector();
        ObsEntry o;
        for (int i = 0; i < wrapperPanel.countComponents(); i++) {
            c = wrapperPanel.getComponent(i);
            if (c instanceof ObsEntry) {
                if (!((ObsEntry) c).getObsKeys()
                        .getId()
                        .equals(ok.getId()))
                    toBeRemoved.addElement(c);
            }
            else if (c instanceof ObsListView$ObsPanel)
                ((ObsListView$ObsPanel) c).removeEntries(ok);
        }
        for (Enumeration e = toBeRemoved.elements(); e.hasMoreElements();) {
            o = (ObsEntry) e.nextElement();
            owner.entriesStack.push(o);
            wrapperPanel.remove(o);
        }
        toBeRemoved.removeAllElements();
        for (int i = 0; i < wrapperPanel.countComponents(); i++) {
            c = wrapperPanel.getComponent(i);
            if ((c instanceof ObsListView$ObsPanel) && ((ObsListView$ObsPanel) c).getNumberOfAllEntries() == 0)
                toBeRemoved.addElement(c);
        }
        for (Enumeration e = toBeRemoved.elements(); e.hasMoreElements();)
            wrapperPanel.remove((Component) e.nextElement());
    }

    private void removeEntries(DesiredFieldDescriptor d) {
        Component c;
        Vector toBeRemoved = new Vector();
        ObsEntry o;
        for (int i = 0; i < wrapperPanel.countComponents(); i++) {
            if ((c = wrapperPanel.getComponent(i)) instanceof ObsEntry) {
                if ((d != null) && !((ObsEntry) c).canDisplay(d))
                    toBeRemoved.addElement(c);
            }
            else if (c instanceof ObsListView$ObsPanel)
                ((ObsListView$ObsPanel) c).removeEntries(d);
        }
        for (Enumeration e = toBeRemoved.elements(); e.hasMoreElements();) {
            o = (ObsEntry) e.nextElement();
            owner.entriesStack.push(o);
            wrapperPanel.remove(o);
        }
    }

    public void removeEntries(ObsKeys ok) {
        Component c;
        Vector toBeRemoved = new Vector();
        for (int i = 0; i < wrapperPanel.countComponents(); i++) {
            c = wrapperPanel.getComponent(i);
            if (c instanceof ObsListView$ObsPanel) {
                if (((ObsListView$ObsPanel) c).getObsKeys()
                        .getId()
                        .equals(ok.getId())) {
                    toBeRemoved.addElement(c);
                    ((ObsListView$ObsPanel) c).moveEntriesToStack();
                } else
                    ((ObsListView$ObsPanel) c).removeEntries(ok);
            } else if ((c instanceof ObsEntry) && (((ObsEntry) c).getObsKeys()
                    .getId()
                    .equals(ok.getId())))
                owner.entriesStack.push((ObsEntry) c);
        }
        for (Enumeration e = toBeRemoved.elements(); e.hasMoreElements();)
            wrapperPanel.remove((Component) e.nextElement());
        removeButtons();
    }

    protected int removeMarked() {
        Component c;
        ObsEntry o;
        Vector toBeRemoved = new Vector();
        for (int i = 0; i < wrapperPanel.countComponents(); i++) {
            if ((c = wrapperPanel.getComponent(i)) instanceof ObsListView$ObsPanel) {
                ((ObsListView$ObsPanel) c).removeMarked();
                if (((ObsListView$ObsPanel) c).countComponents() == 0)
                    toBeRemoved.addElement(c);
            } else if (c instanceof ObsEntry) {
                o = (ObsEntry) c;
                if (o.isMarked()) {
                    o.unMark();
                    if (model.getObsKeys(o.getObsKeys()) == null) {
                        toBeRemoved.addElement(o);
                        if (o.getObsKeys()
                                .getId()
                                .equals(model.getKeyView()
                                        .getId()) || model instanceof ShoppingList)
                            listView.decreaseLastDisplayed(1);
                        if (owner.entriesStack != null)
                            owner.entriesStack.push(o);
                    }
                }
            }
        }
        for (Enumeration e = toBeRemoved.elements(); e.hasMoreElements();)
            wrapperPanel.remove((Component) e.nextElement());
        return toBeRemoved.size();
    }

    private void removeButtons() {
        if (buttonBox != null) {
            wrapperPanel.remove(buttonBox);
            buttonBox = null;
        }
    }

    public void removeSelectPerObs(ObsKeys ok) {
        Component c;
        BasketObsEntryPPO bop;
        for (int i = 0; i < wrapperPanel.countComponents(); i++) {
            c = wrapperPanel.getComponent(i);
            if (c instanceof ObsListView$ObsPanel)
                ((ObsListView$ObsPanel) c).removeSelectPerObs(ok);
            else if (c instanceof ObsEntry) {
                bop = (BasketObsEntryPPO) c;
                if (bop.getObsKeys()
                        .getId()
                        .equals(ok.getId()))
                    bop.removeSelectPerObs();
            }
        }
    }

    public void run() {
        try {
            refreshEntries();
        } catch (Exception e) {
            util.Inform.error(e);
        }
    }

    public void setObsListView(ObsListView lv) {
        listView = lv;
        model = lv.getModel();
        Component c;
        for (int i = 0; i < wrapperPanel.countComponents(); i++) {
            c = wrapperPanel.getComponent(i);
            if (c instanceof ObsListView$ObsPanel)
                ((ObsListView$ObsPanel) c).setObsListView(lv);
            else if (c instanceof ObsEntry)
                ((ObsEntry) c).setModel(lv.getModel());
        }
    }

    public void setSelectPerObs(ObsKeys ok) {
        setSelectPerObs(ok, null, true);
    }

    public void setSelectPerObs(ObsKeys ok, String index, boolean isSelected) {
        Component c;
        BasketObsEntryPPO bop;
        for (int i = 0; i < wrapperPanel.countComponents(); i++) {
            c = wrapperPanel.getComponent(i);
            if (c instanceof ObsListView$ObsPanel)
                ((ObsListView$ObsPanel) c).setSelectPerObs(ok, isSelected);
            else if (c instanceof ObsEntry) {
                bop = (BasketObsEntryPPO) c;
                if (bop.getObsKeys()
                        .getId()
                        .equals(ok.getId()))
                    bop.setSelectPerObs(index, isSelected);
            }
        }
    }

    public void setSelectPerObs(ObsKeys ok, boolean isSelected) {
        setSelectPerObs(ok, null, isSelected);
    }

    public void unMark() {
        ((MatchObsEntry) wrapperPanel.getComponent(0)).unMark();
    }

    public void unMark(ObsKeys ok) {
        Component c;
        ObsEntry oe;
        for (int i = 0; i < wrapperPanel.countComponents(); i++) {
            c = wrapperPanel.getComponent(i);
            if (c instanceof ObsListView$ObsPanel) {
                ((ObsListView$ObsPanel) c).unMark(ok);
                continue;
            }
            if (c instanceof ObsEntry) {
                oe = (ObsEntry) c;
                if (oe.getObsKeys()
                        .equals(ok) && oe.getObsKeys()
                                .getId()
                                .equals(ok.getId()))
                    oe.unMark();
            }
        }
    }

    public void unMarkAll() {
        Component c;
        for (int i = 0; i < wrapperPanel.countComponents(); i++) {
            c = wrapperPanel.getComponent(i);
            if (c instanceof ObsListView$ObsPanel)
                ((ObsListView$ObsPanel) c).unMarkAll();
            else if (c instanceof ObsEntry)
                ((ObsEntry) c).unMark();
        }
    }
}
