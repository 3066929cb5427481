/*
 * Turns one observation, given as a Vector of Field objects, into a plain-text report shown in a
 * read-only text area that fills this AWT panel. newObs is the entry point: it starts a fresh
 * contents buffer and appends sections through sectionTitle and the item and itemM helpers, then
 * copies the buffer into the text area. item prints the first match of a table and field pair,
 * while itemM prints every match on one line, each value centred to a column width by formatValue,
 * which caches its last result in static fields. The OBS_TABLE instrument value picks the
 * instrument section, and the PHT section first rewrites chopper fields inside the vector itself.
 */
package fullDescription;

import guiElements.ComponentFactory;
import guiElements.FontSet;

import ida.interfaces.TextAreaAble;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.Panel;
import java.util.Vector;

import model.fields.Field;
import model.vector.QueryVector;

import util.AbstractFieldTools;
import util.FieldTools;
import util.StaticTools;

/**
 * Panel holding the report text; contents is rebuilt on each newObs call and getContents reads it,
 * so newObs must run first or getContents throws a NullPointerException.
 */
public class ObsDetails extends Panel implements PresentsObsDetails {
    /**
     * Created by ComponentFactory and cast to Component when added, so the factory must return an
     * object that is both a TextAreaAble and a Component.
     */
    protected TextAreaAble textArea;

    /**
     * Report buffer; null until the first newObs, then replaced by a fresh buffer on each call, so
     * an earlier report is discarded.
     */
    protected StringBuffer contents;
    /**
     * Only read by insets(); while it is null the default margins apply.
     */
    protected Insets insets = null;
    /**
     * Padding table indexed by length: entry n holds n spaces, so a short pad is an array lookup
     * instead of a substring.
     */
    protected static String[] blanks = {"", " ", "  ", "   ", "    ", "     ", "      ", "       ",
            "        ", "         ", "          ", "           ", "            ", "             ",
            "              ", "               ", "                ", "                 ",
            "                  ", "                   ", "                    ", "                     ",
            "                      ", "                       ", "                        ", "                         ",
            "                          ", "                           ", "                            ", "                             ",
            "                              ", "                               ", "                                "};
    /**
     * Fallback source of spaces for pads too long for blanks; a pad is cut from its start, so no
     * pad can be longer than this string.
     */
    protected static String BLANK = "                                                                                ";
    // cache of the last formatValue call
    private static String lastValue = "";
    private static String lastFormatted = "";
    /**
     * Starts at -1, a width no caller here passes, so the first formatValue call always computes.
     * The three cache fields are static, so every ObsDetails instance shares them.
     */
    private static int lastWidth = -1;


    /**
     * Builds a non-editable text area and puts it in the centre of a BorderLayout so it fills the
     * panel; the report is padded into columns, which line up only in a font whose characters
     * share one width.
     */
    public ObsDetails() {
        textArea = ComponentFactory.createTextArea("", 50, 90);
        textArea.setEditable(false);
        textArea.setFont(FontSet.FIXED);
        textArea.setBackColor(ComponentFactory.DEFAULT_BACK_COLOR);

        setLayout(new BorderLayout());
        add("Center", (Component) textArea);
    }

    /**
     * Builds the same empty panel as the no-argument constructor; the report appears only after
     * newObs.
     */
    public ObsDetails(Vector v) {
        this();
    }

    private void appendText(String s) {
        contents.append(s);
    }

    // adjusts the three fields following each chopper mode field according to that mode
    private void zeroChopperFields(Vector v) {
        // The search starts at 1 and each pass resumes one past the last hit; a negative index
        // ends the loop.
        int index = FieldTools.findFieldIndex("PHT_COMPACT_TABLE", "PHT_CHOPPER_MODE", v, 1);
        Field field, dscan, dscan1, dscan2;

        while (index >= 0) {
            // The three adjusted fields are taken by position, so the vector must hold at least
            // three elements after every chopper mode field or elementAt throws.
            field = (Field) v.elementAt(index);
            dscan = (Field) v.elementAt(index + 1);
            dscan1 = (Field) v.elementAt(index + 2);
            dscan2 = (Field) v.elementAt(index + 3);

            // These are substring tests, so STARE_FCS must be tested before STARE and
            // RECTANGULAR_FCS before RECTANGULAR, or the longer modes would fall into the shorter
            // branch. A mode matching none of them leaves all three fields unchanged.
            if (field.getValue().toString().indexOf("STARE_FCS") != -1) {
                dscan.setValue(new Integer(0));
                dscan1.setValue(new Integer(0));
                dscan2.setValue(new Integer(0));
            } else if (field.getValue().toString().indexOf("STARE") != -1) {
                dscan1.setValue(new Integer(0));
                dscan2.setValue(new Integer(0));
            } else if (field.getValue().toString().indexOf("TRIANGULAR") != -1) {
                dscan.setValue(new Integer(0));
            } else if (field.getValue().toString().indexOf("RECTANGULAR_FCS") != -1) {
                dscan.setValue(new Integer(0));
                dscan1.setValue(new Integer(0));
                dscan2.setValue(new Integer(0));
            } else if (field.getValue().toString().indexOf("RECTANGULAR") != -1) {
                // Doubles the first following value, so 5 becomes 10; the value must be an Integer
                // or the cast throws. The change is made in the vector itself, so every later read
                // of that field sees the doubled value.
                dscan.setValue(new Integer(2 * ((Integer) dscan.getValue()).intValue()));
                dscan1.setValue(new Integer(0));
                dscan2.setValue(new Integer(0));
            } else if (field.getValue().toString().indexOf("SAWTOOTH") != -1) {
                dscan.setValue(new Integer(0));
            }


            index = FieldTools.findFieldIndex("PHT_COMPACT_TABLE", "PHT_CHOPPER_MODE", v, index + 1);
        }
    }

    /**
     * Centres value in width columns: the left pad is half the spare space, rounded down, and the
     * right pad fills the rest. For width 10 and abc the left pad is 7 / 2 = 3 spaces and the
     * right pad 4, giving 10 characters. Text at least as long as width, and any text with width
     * 0, comes back unchanged. value must not be null.
     */
    protected String formatValue(int width, String value) {
        String fixedValue;
        // A repeat of the previous call's text and width returns the cached string without padding
        // again.
        if (lastValue.equals(value) && lastWidth == width)
            return lastFormatted;

        int fieldWidth = value.length();
        if (width - fieldWidth > 0) {
            if (width - fieldWidth / 2 >= blanks.length)
                fixedValue = BLANK.substring(0, (width - fieldWidth) / 2) + value;
            else
                fixedValue = blanks[(width - fieldWidth) / 2] + value;
        } else
            fixedValue = value;

        // Measured again after the left pad, so the right pad brings the total to exactly width.
        fieldWidth = fixedValue.length();
        if (width - fieldWidth > 0) {
            if (width - fieldWidth >= blanks.length)
                fixedValue = fixedValue + BLANK.substring(0, width - fieldWidth);
            else
                fixedValue = fixedValue + blanks[width - fieldWidth];
        }

        lastValue = value;
        lastFormatted = fixedValue;
        lastWidth = width;
        return fixedValue;
    }

    public String getContents() {
        return contents.toString();
    }

    /**
     * Container.getInsets delegates to this older AWT method; while the insets field is null it
     * returns a new Insets of 10 top, 20 left, 10 bottom and 20 right on every call.
     */
    public Insets insets() {
        if (insets != null) return insets;
        else return new Insets(10, 20, 10, 20);
    }

    /**
     * Prints only the first n1.n2 field in v as tab, a colon and the value centred to width. The
     * text comes from the value, else the resolved value, else ????. Returns the field, or null
     * with nothing printed when no field matches.
     */
    protected Field item(int width, String tab, String n1, String n2, Vector v) {
        Field f1 = FieldTools.findField(n1, n2, v);
        if (f1 != null) {
            String valS = "";
            if (f1.getValue() != null)
                valS = f1.getValue().toString();
            else if (f1.getResolvedValue() != null)
                valS = f1.getResolvedValue().toString();
            else valS = "????";

            item(tab, formatValue(width, valS));
        }
        return f1;

    }

    protected Field item(int width, String n1, String n2, Vector v) {
        return item(width, null, n1, n2, v);
    }

    /**
     * Starts a new line before the text rather than after it, so consecutive items never leave a
     * trailing break.
     */
    protected void item(String s) {
        appendText("\n" + s);
    }

    /**
     * Label and value are joined by a colon with no space; labels carry their own trailing spaces
     * so the colons line up.
     */
    protected void item(String n1, String n2) {
        appendText("\n" + n1 + ":");
        appendText(n2);
    }

    /**
     * Width 0 makes formatValue add no padding, so the value follows the colon as it is.
     */
    protected Field item(String tab, String n1, String n2, Vector v) {
        return item(0, tab, n1, n2, v);
    }

    /**
     * Builds the resolver from table n3 and field n4, so each n1.n2 value is resolved against the
     * occurrence of that field in the same position.
     */
    protected Field itemM(int width, String tab, String n1, String n2, String n3, String n4, Vector v) {
        return itemM(width, tab, n1, n2, new Field(n3, n4), v);
    }

    /**
     * Without a resolver, each occurrence is printed from its own value or resolved value.
     */
    protected Field itemM(int width, String tab, String n1, String n2, Vector v) {
        return itemM(width, tab, n1, n2, null, v);
    }

    /**
     * Prints every n1.n2 field in v on one line under tab, each value centred to width, and
     * returns the first match. When resolverF is given, the k-th match gets the k-th resolverF
     * field as its resolver constraint, so resolverF must occur at least as often as n1.n2 or
     * elementAt throws. A row is printed even when nothing matches, with an empty value.
     */
    protected Field itemM(int width, String tab, String n1, String n2, Field resolverF, Vector v) {
        String valS = "";
        Field f = null;
        Field f2 = null;
        int index = 0;
        int index2 = 0;

        // A null label falls back to the table and field names joined by a dot, such as
        // APH_TABLE.POINTING_MODE.
        if (tab == null)
            tab = n1 + "." + n2;

        index = FieldTools.findFieldIndex(n1, n2, v, 1);
        if (resolverF != null)
            index2 = FieldTools.findFieldIndex(resolverF, v, 1);

        while (index >= 0) {
            // index is advanced here, so the next search starts one past this match; index2 steps
            // the same way to keep the two sequences paired.
            f = (Field) v.elementAt(index++);
            if (resolverF != null)
                f.setResolverConstrain((Field) v.elementAt(index2++));

            String valS2 = "";
            if (f.getValue() != null)
                valS2 = f.getValue().toString();
            else if (f.getResolvedValue() != null)
                valS2 = f.getResolvedValue().toString();
            else valS2 = "????";

            // Float and Double text keeps three digits after the point: 3.14159 becomes 3.141,
            // while 2.5 stays whole because 1 + 4 is not less than its length 3. The type test
            // looks at getValue only, so text taken from the resolved value is never shortened.
            if ((f.getValue() instanceof Float || f.getValue() instanceof Double) &&
                    valS2.indexOf(".") != -1 && valS2.indexOf(".") + 4 < valS2.length())
                valS2 = valS2.substring(0, valS2.indexOf(".") + 4);
            valS = valS + formatValue(width, valS2);
            index = FieldTools.findFieldIndex(n1, n2, v, index);
            if (resolverF != null)
                index2 = FieldTools.findFieldIndex(resolverF, v, index2);
        }
        item(tab, valS);
        // Replaces the resolver constraint of the last match, the one left in f, with an empty
        // QueryVector.
        if (f != null)
            f.setResolverConstrain(new QueryVector());
        try {
            // Blocks the calling thread for 100 ms on every itemM call, so a section with dozens
            // of rows takes seconds; an interrupt is caught and ignored, and sleep clears the
            // thread's interrupted flag when it throws.
            Thread.sleep(100);
        } catch (InterruptedException ie) {
        }
        // A fresh lookup returns the first match, not f, which holds the last.
        return FieldTools.findField(n1, n2, v);
    }

    /**
     * Sections are appended in a fixed order: summary, chain, raster, fixed time, instrument, ICS
     * list and planning. Only the final step touches the text area.
     */
    public void newObs(String s, Vector v) {
        contents = new StringBuffer();

        sectionTitle("Summary Details");
        item("Target Name       ", FieldTools.generateTargetNameString(v));
        item("Inst/AOT          ", FieldTools.generateInstAOTString(v));
        item("Position          ", FieldTools.generatePositionString(v));
        item("Dimensions        ", FieldTools.generateDimentionString(v));
        item("Wavelengths       ", FieldTools.generateWavelengthString(v));
        item("Rev-TDT-OSN       ", FieldTools.generateRevTDTOSNString(v));
        item("Observer          ", FieldTools.generateObserverString(v));
        item("Proposal          ", FieldTools.generateProposalString(v));
        item("Start Time        ", FieldTools.generateStartString(v));
        item("End Time          ", FieldTools.generateEndString(v));
        item("On Target Time [s]", FieldTools.generateOTTString(v));
        item("Quality           ", FieldTools.generateQualityString(v));

        // A null result means no chain data; otherwise PREVIOUS_OBS and NEXT_OBS must exist with
        // non-null values, since their values are read without checks.
        String linkString = FieldTools.fieldString("PLANNING_TABLE", "LINK_OR_CONCAT", v);
        if (linkString == null) {
            appendText("\n\n\nLINKED/CONCATENATED CHAIN DATA NOT AVAILABLE.");
        } else {
            String previous = FieldTools.findField("PLANNING_TABLE", "PREVIOUS_OBS", v).getValue().toString();
            String next = FieldTools.findField("PLANNING_TABLE", "NEXT_OBS", v).getValue().toString();

            // 0 marks an end of the chain and is replaced with readable text.
            if (previous.equals("0"))
                previous = "None, this is the first observation of the chain";
            if (next.equals("0"))
                next = "None, this is the last observation of the chain";

            // 2 prints a linked section and 1 a concatenated one; any other value prints neither
            // heading nor neighbours.
            if (linkString.equals("2")) {
                sectionTitle("Linked Observation");
                item("Previous Observation ", previous);
                item("Next Observation     ", next);
            } else if (linkString.equals("1")) {
                sectionTitle("Concatenated Observation");
                item("Previous Observation ", previous);
                item("Next Observation     ", next);
            }

            // Only linked chains get a text row, read from LINKED_OBS with no padding.
            if (linkString.equals("2"))
                item("Text                 ", "LINKED_OBS", "LINK_TEXT", v);
        }

        outputRaster(v);

        // The fixed time text is shown only when FIXED_OR_PERIODIC tests true.
        if (FieldTools.fieldTrue("PLANNING_TABLE", "FIXED_OR_PERIODIC", v)) {
            sectionTitle("Fixed Time Text");
            item("Fixed Time Text", "PLANNING_TABLE", "FIXED_TIME_TEXT", v);
        }

        // The instrument value must be non-null or equals throws; a value other than the four
        // listed adds no instrument section.
        String instName = FieldTools.fieldString("OBS_TABLE", "INSTRUMENT_FIELD", v);

        if (instName.equals("LWS"))
            outputLWS(v);
        else if (instName.equals("PHT"))
            outputPHT(v);
        else if (instName.equals("CAM"))
            outputCAM(v);
        else if (instName.equals("SWS"))
            outputSWS(v);

        outputIcs(v);
        sectionTitle("Planning Info");

        v = v;
        item("(Planned) Solar System Object             ", "PLANNING_TABLE", "SOLAR_SYS", v);
        // Planned and user-entered positions are each formatted from an explicit pair of
        // PLANNING_TABLE RA and DEC fields.
        item("(Planned) Coordinates(J2000)              ", AbstractFieldTools.generatePositionString(v,new Field("PLANNING_TABLE","RA_FIELD"),
                                                                                                     new Field("PLANNING_TABLE","DEC_FIELD")));
        item("(Planned) Coordinates entered by the user ", AbstractFieldTools.generatePositionString(v,new Field("PLANNING_TABLE","ORG_RA"),
                                                                                                     new Field("PLANNING_TABLE","ORG_DEC")));
        item("(Planned) Epoch entered by the user       ", "PLANNING_TABLE", "ORG_EPOCH", v);
        item("(Planned) Proper Motion Ra                ", "PLANNING_TABLE", "ORG_PMRA", v);
        item("(Planned) Proper Motion Dec               ", "PLANNING_TABLE", "ORG_PMDEC", v);
        item("(Planned) OTT                             ", "PLANNING_TABLE", "OTT", v);
        item("(Planned) TDT                             ", "PLANNING_TABLE", "TDT", v);
        item("(Planned) Fixed or Periodic               ", "PLANNING_TABLE", "FIXED_OR_PERIODIC", v);

        // The text area receives the report only here, after every section is appended.
        textArea.setText(contents.toString());
    }

    /**
     * CAM rows are centred to 30 columns; the pixel field of view, filter wheel and integration
     * time values are each resolved against the detector id field in the same position.
     */
    protected void outputCAM(Vector v) {
        sectionTitle("CAM Configuration");
        itemM(30, "Detector                        ", "CAM_COMPACT_TABLE", "CAM_DETECTOR_ID", v);
        itemM(30, "Pixel Field Of View             ", "CAM_COMPACT_TABLE", "CAM_PFOV", "CAM_COMPACT_TABLE", "CAM_DETECTOR_ID", v);
        itemM(30, "Entrance Wheel                  ", "CAM_COMPACT_TABLE", "CAM_ENTRANCE_WHEEL", v);
        itemM(30, "Selection Wheel                 ", "CAM_COMPACT_TABLE", "CAM_SELECTION_WHEEL", v);
        itemM(30, "Filter Wheel                    ", "CAM_COMPACT_TABLE", "CAM_FILTER_DETECTOR", "CAM_COMPACT_TABLE", "CAM_DETECTOR_ID", v);
        itemM(30, "Integration Time                ", "CAM_COMPACT_TABLE", "CAM_INTEGRATION_TIME", "CAM_COMPACT_TABLE", "CAM_DETECTOR_ID", v);
        itemM(30, "Chain Gain                      ", "CAM_COMPACT_TABLE", "CAM_CHAIN_GAIN", v);
        itemM(30, "Detector Readouts               ", "CAM_COMPACT_TABLE", "CAM_READOUTS", v);
        itemM(30, "Observing Mode                  ", "CAM_COMPACT_TABLE", "CAM_OBS_MODE", v);
        itemM(30, "AOT Configuration               ", "CAM_COMPACT_TABLE", "CAM_AOT_CONF", v);
        itemM(30, "On-Board Proccessing Mode       ", "CAM_COMPACT_TABLE", "CAM_BOARD_PROC", v);
        itemM(30, "Telemetry Mode                  ", "CAM_COMPACT_TABLE", "CAM_TELEMETRY", v);
        itemM(30, "Requested Number of Readouts    ", "CAM_MEASUREMENTS_TABLE", "CAM_NEXP", v);
        itemM(30, "Requested Stabilisation Readouts", "CAM_MEASUREMENTS_TABLE", "CAM_NSTAB", v);

        // The CVF table is added only for the CAM04 AOT.
        if (FieldTools.generateInstAOTString(v).equals("CAM04")) {
            outputCAM04(v);
        }
    }

    /**
     * Builds three lines whose entries line up: each CVF range appears as start-end in wavelength,
     * and its increment and exposure count are padded so they begin under that range's dash. For a
     * first range of 1.00-2.00 the dash is at index 4, so four spaces precede the increment; if
     * the increment line then has length 5 and a second range puts its dash at index 14, nine more
     * spaces follow.
     */
    protected void outputCAM04(Vector v) {
        item("");
        String wavelength = new String();
        String increment = new String();
        String exposure = new String();
        Field f1, f2, f3, f4;
        float cvfStart, cvfEnd;
        String temp;

        int i = 0;

        int index = FieldTools.findFieldIndex("CAM_MEASUREMENTS_TABLE", "CAM_CVF_START", v, 1);

        while (index >= 0) {
            f1 = (Field) v.elementAt(index);
            f2 = (Field) v.elementAt(index + 1);
            f3 = (Field) v.elementAt(index + 2);
            f4 = (Field) v.elementAt(index + 3);
            // Start and end must hold Double values; the increment and exposure fields are the
            // elements two and three places after the start, taken by position.
            cvfStart = ((Double) f1.getValue()).floatValue();
            cvfEnd = ((Double) f2.getValue()).floatValue();
            temp = StaticTools.floatString(cvfStart, 2) + "-" + StaticTools.floatString(cvfEnd, 2);

            if (wavelength.length() != 0)
                wavelength += " ";
            wavelength += temp;
            // Pads from the line's current length up to the next dash in wavelength, so the value
            // that follows starts in the dash's column; with no dash at or beyond that length it
            // pads to the end of wavelength.
            for (int j = increment.length(); j < wavelength.length(); j++) {
                if (wavelength.charAt(j) == '-')
                    break;
                increment += " ";
            }

            for (int j = exposure.length(); j < wavelength.length(); j++) {
                if (wavelength.charAt(j) == '-')
                    break;
                exposure += " ";
            }
            increment += f3.getValue();
            exposure += f4.getValue();
            i++;
            // The next search starts two elements on, and the loop stops once that index reaches
            // the vector's last element or beyond.
            index += 2;
            if (index > v.size() - 2)
                break;
            index = FieldTools.findFieldIndex("CAM_MEASUREMENTS_TABLE", "CAM_CVF_START", v, index);
        }


        // i counts the ranges; with none the line reads NO_WAVELENGTHS, otherwise the micro sign
        // and m are appended as the unit.
        if (i == 0)
            wavelength += "NO_WAVELENGTHS";
        else
            wavelength += "\u00b5m";

        // The three labels have the same length, so the padded values stay under their ranges.
        item("CVF Start-CVF End        ", wavelength);
        item("CVF Increment            ", increment);
        item("CVF Number of Exposures  ", exposure);
    }

    /**
     * The section appears only when generateIcsrString returns non-null.
     */
    protected void outputIcs(Vector v) {
        String icr = FieldTools.generateIcsrString(v);
        if (icr != null) {
            sectionTitle("Observation ICS List");
            item(icr);
        }
    }

    /**
     * The LWS_TYPE value decides which scan rows follow: trimmed GR prints grating rows, any other
     * value prints FP rows, and a missing field prints both sets.
     */
    protected void outputLWS(Vector v) {
        sectionTitle("Subsystem Specification");
        Field f = itemM(30, "Observation Type             ", "LWS_EXTRAS_TABLE", "LWS_TYPE", v);
        itemM(30, "Sample List Type             ", "LWS_COMPACT_TABLE", "LWS_SAMPLE_TYPE", v);
        itemM(30, "Instrument Status            ", "LWS_COMPACT_TABLE", "LWS_INST_STATUS", v);

        sectionTitle("Scan Specification");

        if (f != null) {
            // The value must be a non-null String, or the cast or trim throws.
            if (((String) f.getValue()).trim().equals("GR")) {
                itemM(30, "Gratting Scan Number         ", "LWS_COMPACT_TABLE", "LWS_GRATTING_NUMBER", v);
                itemM(30, "Gratting Scan Direction      ", "LWS_COMPACT_TABLE", "LWS_GRATTING_DIRECTION", v);
            } else {
                itemM(30, "FP Scan Number               ", "LWS_COMPACT_TABLE", "LWS_FP_NUMBER", v);
                itemM(30, "FP Scan Direction            ", "LWS_COMPACT_TABLE", "LWS_FP_DIRECTION", v);
            }
        } else {
            itemM(30, "FP Scan Number               ", "LWS_COMPACT_TABLE", "LWS_FP_NUMBER", v);
            itemM(30, "FP Scan Direction            ", "LWS_COMPACT_TABLE", "LWS_FP_DIRECTION", v);
            itemM(30, "Gratting Scan Number         ", "LWS_COMPACT_TABLE", "LWS_GRATTING_NUMBER", v);
            itemM(30, "Gratting Scan Direction      ", "LWS_COMPACT_TABLE", "LWS_GRATTING_DIRECTION", v);
        }

        itemM(30, "Number of Scans              ", "LWS_LSAN_TABLE", "LWS_SCAN_NUMBER", v);
        itemM(30, "Number of Resets             ", "LWS_EXTRAS_TABLE", "LWS_RESETS", v);
        itemM(30, "Step Size                    ", "LWS_EXTRAS_TABLE", "LWS_STEP_SIZE", v);
        itemM(30, "Fast Scan Mode               ", "LWS_MEASUREMENTS_TABLE", "LWS_FAST_MODE", v);
        itemM(30, "Continuum Flux               ", "LWS_MEASUREMENTS_TABLE", "LWS_CONT_FLUX", v);
        itemM(30, "Spectral Resolution Elements ", "LWS_EXTRAS_TABLE", "LWS_NUMBER_SPEC_RES", v);
        itemM(30, "Sample List Word 1           ", "LWS_COMPACT_TABLE", "LWS_LIST_WORD_1", v);
        itemM(30, "Sample List Word 2           ", "LWS_COMPACT_TABLE", "LWS_LIST_WORD_2", v);
        itemM(30, "Sample List Word 3           ", "LWS_COMPACT_TABLE", "LWS_LIST_WORD_3", v);
        itemM(30, "Sample List Word 4           ", "LWS_COMPACT_TABLE", "LWS_LIST_WORD_4", v);
        itemM(30, "Sample List Word 5           ", "LWS_COMPACT_TABLE", "LWS_LIST_WORD_5", v);
        itemM(30, "Sample List Word 6           ", "LWS_COMPACT_TABLE", "LWS_LIST_WORD_6", v);
        itemM(30, "Sample List Word 7           ", "LWS_COMPACT_TABLE", "LWS_LIST_WORD_7", v);

        sectionTitle("Detector Specification");
        itemM(30, "Bias S1                      ", "LWS_LSPD_HDR_TABLE", "LWS_BIAS_S1", v);
        itemM(30, "Bias S2                      ", "LWS_LSPD_HDR_TABLE", "LWS_BIAS_S2", v);
        itemM(30, "Bias S3                      ", "LWS_LSPD_HDR_TABLE", "LWS_BIAS_S3", v);
        itemM(30, "Bias S4                      ", "LWS_LSPD_HDR_TABLE", "LWS_BIAS_S4", v);
        itemM(30, "Bias S5                      ", "LWS_LSPD_HDR_TABLE", "LWS_BIAS_S5", v);
        itemM(30, "Bias L1                      ", "LWS_LSPD_HDR_TABLE", "LWS_BIAS_L1", v);
        itemM(30, "Bias L2                      ", "LWS_LSPD_HDR_TABLE", "LWS_BIAS_L2", v);
        itemM(30, "Bias L3                      ", "LWS_LSPD_HDR_TABLE", "LWS_BIAS_L3", v);
        itemM(30, "Bias L4                      ", "LWS_LSPD_HDR_TABLE", "LWS_BIAS_L4", v);
        itemM(30, "Bias L5                      ", "LWS_LSPD_HDR_TABLE", "LWS_BIAS_L5", v);
        String aot = FieldTools.generateInstAOTString(v);

    }

    /**
     * PHT rows use 25 columns; wheel 2 values are resolved against the wheel 1 field in the same
     * position.
     */
    protected void outputPHT(Vector v) {
        sectionTitle("Mechanical Configuration");
        itemM(25, "Position of Wheel 1           ", "PHT_COMPACT_TABLE", "PHT_POSITION_WHEEL_1", v);
        itemM(25, "Position of Wheel 2           ", "PHT_COMPACT_TABLE", "PHT_POSITION_WHEEL_2", "PHT_COMPACT_TABLE", "PHT_POSITION_WHEEL_1", v);
        itemM(25, "Position of Wheel 3           ", "PHT_COMPACT_TABLE", "PHT_POSITION_WHEEL_3", v);
        sectionTitle("Electronic Configuration");
        itemM(25, "Detector Subsystem            ", "PHT_COMPACT_TABLE", "PHT_DETECTOR_SUBSYSTEM", v);
        itemM(25, "Ramps Per Chopper Plateau     ", "PHT_COMPACT_TABLE", "PHT_DESTRUCTIVE_READOUTS", v);
        itemM(25, "Number of Readouts in Ramp    ", "PHT_COMPACT_TABLE", "PHT_NON_DESTRUCTIVE_READOUTS", v);
        itemM(25, "Reset Interval [s]            ", "PHT_COMPACT_TABLE", "PHT_RESET_INTERVAL", v);
        itemM(25, "Integration Time [s]          ", "PHT_COMPACT_TABLE", "PHT_INTEGRATION_TIME", v);
        itemM(25, "Data Reduction Factor         ", "PHT_COMPACT_TABLE", "PHT_DATAREDUCTION_FACTOR", v);
        sectionTitle("Fine Calibration Sources");
        itemM(25, "Heating Power for FCS1 [mW]    ", "PHT_COMPACT_TABLE", "PHT_HEAT_POWER_FCS_1", v);
        itemM(25, "Selected TRS for FCS1          ", "PHT_COMPACT_TABLE", "PHT_SELECTED_TRS_FCS_1", v);
        itemM(25, "Heating Power for FCS2 [mW]    ", "PHT_COMPACT_TABLE", "PHT_HEATPOWER_FCS_2", v);
        itemM(25, "Selected TRS for FCS2          ", "PHT_COMPACT_TABLE", "PHT_SELECTED_TRS_FCS_2", v);
        sectionTitle("Chopper Configuration");
        // Must run before the chopper rows below: it rewrites fields in v, and those rows print
        // the rewritten values.
        zeroChopperFields(v);
        itemM(25, "Mode of Focal Plane Chopper   ", "PHT_COMPACT_TABLE", "PHT_CHOPPER_MODE", v);
        itemM(25, "Chopper Amplitude [\"]        ", "PHT_COMPACT_TABLE", "PHT_CHOPPER_AMPLITUDE", v);
        itemM(25, "Chopper Steps                 ", "PHT_COMPACT_TABLE", "PHT_CHOPPER_STEPS", v);
        itemM(25, "Chopper Increment [\"]        ", "PHT_COMPACT_TABLE", "PHT_CHOPPER_INCREMENT", v);
    }

    /**
     * Raster rows follow only when a POINTING_MODE field exists and its value text is anything
     * other than exactly Pointing; that value must be non-null.
     */
    protected void outputRaster(Vector v) {
        sectionTitle("Pointing & Raster Details");

        Field f = itemM(30, "Pointing Mode                 ", "APH_TABLE", "POINTING_MODE", v);
        itemM(30, "On-target Flag Threshold      ", "APH_TABLE", "OTF_THRESHOLD", v);

        if (f != null && !f.getValue().toString().equals("Pointing")) {
            itemM(30, "Number of Points (M)          ", "APH_TABLE", "RASTER_M_FIELD", v);
            itemM(30, "Number of Lines  (N)          ", "APH_TABLE", "RASTER_N_FIELD", v);
            itemM(30, "Step between Points(dM) [\"]   ", "APH_TABLE", "RASTER_DM_FIELD", v);
            itemM(30, "Step between Lines (dN) [\"]   ", "APH_TABLE", "RASTER_DN_FIELD", v);
            itemM(30, "Orientation Frame of Reference", "APH_TABLE", "RASTER_OFLG_FIELD", v);
            itemM(30, "Orientation Angle [degrees]   ", "APH_TABLE", "RASTER_ORNT_FIELD", v);
            itemM(30, "Time on First Raster Point [s]", "APH_TABLE", "RASTER_TIME_SLEW1", v);
            itemM(30, "Time Between Points        [s]", "APH_TABLE", "RASTER_TIME_SLEW2", v);
            itemM(30, "Time Between Lines         [s]", "APH_TABLE", "RASTER_TIME_SLEW3", v);
        }
    }

    /**
     * SWS rows use 15 columns; the last row depends on the AOT: SWS01 prints OBS_TABLE UTC_OTT at
     * 25 columns, and every other AOT prints the radial velocity.
     */
    protected void outputSWS(Vector v) {
        sectionTitle("SWS Configuration");
        itemM(15, "Shutter Position       ", "SWS_COMPACT_TABLE", "SWS_SHUTTER_POSITION", v);
        itemM(15, "FP Selection           ", "SWS_COMPACT_TABLE", "SWS_FP_SELECTION", v);
        itemM(15, "SW Reset pulse interval", "SWS_COMPACT_TABLE", "SWS_SW_RESET_INTERVAL", v);
        itemM(15, "LW Reset pulse interval", "SWS_COMPACT_TABLE", "SWS_LW_RESET_INTERVAL", v);
        itemM(15, "Gain in Band 1         ", "SWS_COMPACT_TABLE", "SWS_GAIN_BAND_1", v);
        itemM(15, "Gain in Band 2         ", "SWS_COMPACT_TABLE", "SWS_GAIN_BAND_2", v);
        itemM(15, "Gain in Band 3         ", "SWS_COMPACT_TABLE", "SWS_GAIN_BAND_3", v);
        itemM(15, "Gain in Band 4         ", "SWS_COMPACT_TABLE", "SWS_GAIN_BAND_4", v);
        itemM(15, "Gain in Band 5         ", "SWS_COMPACT_TABLE", "SWS_GAIN_BAND_5", v);
        itemM(15, "Gain in Band 6         ", "SWS_COMPACT_TABLE", "SWS_GAIN_BAND_6", v);
        itemM(15, "Cal. Sources GC        ", "SWS_COMPACT_TABLE", "SWS_CALIBRATION_SOURCES_1", v);
        itemM(15, "Cal. Sources F1        ", "SWS_COMPACT_TABLE", "SWS_CALIBRATION_SOURCES_2", v);
        itemM(15, "Cal. Sources FP        ", "SWS_COMPACT_TABLE", "SWS_CALIBRATION_SOURCES_3", v);
        itemM(15, "Cal. Sources DC        ", "SWS_COMPACT_TABLE", "SWS_CALIBRATION_SOURCES_4", v);
        itemM(15, "House Keepeing Mode    ", "SWS_COMPACT_TABLE", "SWS_HOUSEKEEPING_MODE", v);
        String aot = FieldTools.generateInstAOTString(v);
        if (aot.equals("SWS01"))
            itemM(25, "Speed                  ", "OBS_TABLE", "UTC_OTT", v);
        else
            itemM(15, "Radial Velocity [km/s]", "SWS_COMMON_TABLE", "SWS_RADIAL_VELOCITY", v);
    }

    /**
     * Leaves two blank lines, then writes the title and underlines it with one dash per character,
     * so CAM Configuration gets 17 dashes.
     */
    protected void sectionTitle(String s) {
        appendText("\n\n\n" + s + "\n");
        for (int i = 0; i < s.length(); i++)
            appendText("-");
        appendText("\n");
    }

    /**
     * Indents the title three spaces and draws s.length() + 3 dashes, which follow an extra blank
     * line and start at column 0.
     */
    protected void subSectionTitle(String s) {
        appendText("\n   " + s + "\n");
        appendText("\n");
        for (int i = 0; i < s.length() + 3; i++)
            appendText("-");
        appendText("\n");
    }
}
