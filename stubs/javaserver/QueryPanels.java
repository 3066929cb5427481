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
import model.FileTargetConstrainor;
import model.FileTwinDateConstrainor;
import model.FileWildStringConstrainor;

public class QueryPanels {

  public QueryPanels() {
    Vector defs = new Vector();

    defs.addElement(section("targetPanel", "Target", "Target: by name (resolved by SIMBAD or NED), by coordinates with a radius or a box, or from a file with a list of targets", true));
    FileContainer target = container(1);
    target.addElementConstrainor("targetConstrainor",
        new FileTargetConstrainor("Left", null, null, "model.fields.Position", "false"));
    panel("targetPanel", target);

    defs.addElement(section("instrumentPanel", "Instrument", "Instrument and Astronomical Observation Template (AOT)", false));
    FileContainer instrument = container(0);
    instrument.addElementConstrainor("choiceConstrainor",
        new FileChoiceConstrainor("obs", "instrument", "Instrument", 10, "Instrument used for the observation",
            "CAM|PHT|SWS|LWS", true, null, "Left", null, null, "True", null, null, null, true, false, null, null, null));
    instrument.addElementConstrainor("choiceConstrainor",
        new FileChoiceConstrainor("obs", "aot", "AOT", 4, "Astronomical Observation Template",
            null, true, null, "Left", null, null, "True", null, null, null, true, false, null, null, null));
    panel("instrumentPanel", instrument);

    defs.addElement(section("datePanel", "Observation Date", "Observation date, or a range of dates: yyyy-mm-dd .. yyyy-mm-dd", false));
    FileContainer date = container(1);
    date.addElementConstrainor("twinDateConstrainor",
        new FileTwinDateConstrainor("obs", "start_date", "end_date", "Observation Date", 24,
            "Observation date, or a range of dates: yyyy-mm-dd .. yyyy-mm-dd", "Left", null, null, "True", null, null, null));
    panel("datePanel", date);

    defs.addElement(section("exposurePanel", "Exposure", "Exposure time in seconds: a value, an operator and a value (> 1000), a range (500 .. 2000) or a list", false));
    FileContainer exposure = container(1);
    exposure.addElementConstrainor("numberConstrainor",
        new FileNumberConstrainor("obs", "exposure", "Exposure (s)", 12, "12", null, null,
            "Exposure time in seconds: a value, an operator and a value (> 1000), a range (500 .. 2000) or a list",
            "Left", null, null, "True", "", null, null, null));
    panel("exposurePanel", exposure);

    defs.addElement(section("observerPanel", "Observer and Proposal", "Observer or proposal name, or part of it; a comma separates alternatives", false));
    FileContainer observer = container(1);
    observer.addElementConstrainor("wildStringConstrainor",
        new FileWildStringConstrainor("obs", "observer", "Observer", 10, "20",
            "Observer name, or part of it", "Left", null, null, "True", null, null, null));
    observer.addElementConstrainor("wildStringConstrainor",
        new FileWildStringConstrainor("obs", "proposal", "Proposal", 10, "20",
            "Proposal name, or part of it", "Left", null, null, "True", null, null, null));
    panel("observerPanel", observer);

    defs.addElement(section("statusPanel", "Proprietary Status", "Public observations, or those still in their proprietary period", false));
    FileContainer status = container(1);
    status.addElementConstrainor("choiceConstrainor",
        new FileChoiceConstrainor("obs", "status", "Status", 10, "Public observations, or those still in their proprietary period",
            "public|proprietary", false, null, "Left", null, null, "True", null, null, null, true, false, null, null, null));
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
