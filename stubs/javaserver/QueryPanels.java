/*
 * Stand-in for the archive server's query form definitions: the "queryPanelDefs" read by
 * form.ObsCatForm (one model.FileFoldingSection per section) and, under each section's
 * binaryFiletoLoad name, the Vector holding the one model.FileCriteriaInPanel that
 * form.FoldingPanel builds with guiElements.CreateGuiComponents. Built from the project's
 * own model.File* classes over the catalogue table "obs".
 */
package javaserver;

import java.util.Vector;

import model.FileChoiceConstrainor;
import model.FileContainer;
import model.FileCriteriaInPanel;
import model.FileFoldingSection;
import model.FileNumberConstrainor;
import model.FilePropietaryConstrainor;
import model.FileTargetConstrainor;
import model.FileTwinDateConstrainor;
import model.FileWildStringConstrainor;

public class QueryPanels {

  public QueryPanels() {
    Vector defs = new Vector();

    defs.addElement(section("targetPanel", "Target", "Target Name", true));
    FileContainer target = container(1);
    target.addElementConstrainor("targetConstrainor",
        new FileTargetConstrainor("Left", null, null, "model.fields.Position", "false"));
    panel("targetPanel", target);

    defs.addElement(section("instrumentPanel", "Instrument", "Instrument", false));
    FileContainer instrument = container(0);
    instrument.addElementConstrainor("choiceConstrainor",
        new FileChoiceConstrainor("obs", "instrument", "Instrument", 10, "Instrument",
            "CAM|PHT|SWS|LWS", true, null, "Left", null, null, "True", null, null, null, true, false, null, null, null));
    instrument.addElementConstrainor("choiceConstrainor",
        new FileChoiceConstrainor("obs", "aot", "AOT", 4, "AOT",
            null, true, null, "Left", null, null, "True", null, null, null, true, false, null, null, null));
    panel("instrumentPanel", instrument);

    defs.addElement(section("datePanel", "Observation Date", "Observation Date", false));
    FileContainer date = container(1);
    date.addElementConstrainor("twinDateConstrainor",
        new FileTwinDateConstrainor("obs", "start_date", "end_date", "Observation Date", 24, "Observation Date",
            "Left", null, null, "True", null, null, null));
    panel("datePanel", date);

    defs.addElement(section("exposurePanel", "Exposure", "Exposure", false));
    FileContainer exposure = container(1);
    exposure.addElementConstrainor("numberConstrainor",
        new FileNumberConstrainor("obs", "exposure", "Exposure (s)", 12, "12", null, null, "Exposure",
            "Left", null, null, "True", "", null, null, null));
    panel("exposurePanel", exposure);

    defs.addElement(section("observerPanel", "Observer and Proposal", "Observer and Proposal", false));
    FileContainer observer = container(1);
    observer.addElementConstrainor("wildStringConstrainor",
        new FileWildStringConstrainor("obs", "observer", "Observer", 10, "20",
            "Observer", "Left", null, null, "True", null, null, null));
    observer.addElementConstrainor("wildStringConstrainor",
        new FileWildStringConstrainor("obs", "proposal", "Proposal", 10, "20",
            "Proposal", "Left", null, null, "True", null, null, null));
    panel("observerPanel", observer);

    defs.addElement(section("statusPanel", "Proprietary Status", "Proprietary Status", false));
    FileContainer status = container(1);
    status.addElementConstrainor("propietaryConstrainor", new FilePropietaryConstrainor(true, "Left", null, null, 10));
    panel("statusPanel", status);

    JavaServer.objects.put("queryPanelDefs", defs);
  }

  static FileFoldingSection section(String panel, String name, String help, boolean unFold) {
    return new FileFoldingSection(panel, name, null, help, true, true, unFold, new Vector(), true);
  }

  /** A panel of constrainors stacked in a row (0) or a column (1). */
  static FileContainer container(int orientation) {
    return new FileContainer("guiElements.LPanel", null, "guiElements.StackLayout", "(" + orientation + ")", "Left");
  }

  static void panel(String name, FileContainer container) {
    FileCriteriaInPanel panel = new FileCriteriaInPanel(true, true, "guiElements.StackLayout", "(1,1)", false);
    panel.addContainer(container);
    Vector v = new Vector();
    v.addElement(panel);
    JavaServer.objects.put(name, v);
  }
}
