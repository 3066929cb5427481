/*
 * Builds a modal details panel for one observation, with a header label on top, a presenter loaded
 * by class name in the center, and a stack of file-fetch buttons plus a "Previous Page" button
 * below. newDescription must run before the panel is used, because it stores the coordinator that
 * dismissing and saving rely on. It finds the keys' descriptor in the server's view table,
 * retrieves the data, builds the buttons and hands the data to the presenter. Printing and saving
 * store the requested action first and then start a thread whose run method reads it.
 */
package fullDescription;

import guiElements.ColorSet;
import guiElements.ComponentFactory;
import guiElements.FontSet;
import guiElements.LPanel;
import guiElements.StackLayout;
import guiElements.TaggedLabel;

import ida.ObservationButton;
import ida.interfaces.ButtonAble;
import ida.interfaces.DetailsDescriptor;
import ida.interfaces.Handlers;
import ida.interfaces.ObsCatSessionCoordinator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Vector;

import model.FileButton;
import model.FileButtonGroup;
import model.fields.Field;
import model.server.ServerRequest;
import model.vector.DesiredFieldDescriptor;
import model.vector.ObsKeys;
import model.vector.OrderedHashtable;
import model.vector.RetrieveVector;

import netscape.security.PrivilegeManager;

import util.Config;
import util.FileTypes;
import util.Inform;
import util.PrinterWriter;
import util.WriteFile;

public class FullDescription extends DetailsDescriptor implements ActionListener, Runnable {
	
	/**
	 * Set by newDescription; action and run both call it, so newDescription has to run before
	 * either of them.
	 */
	protected ObsCatSessionCoordinator messageCoordinator;
	protected ButtonAble dismissButton;
	protected Container buttonPanel;
	/**
	 * Stays null when the presenter class cannot be loaded, and every later newObs or getContents
	 * call goes through it.
	 */
	protected PresentsObsDetails od = null;
	/**
	 * Static, so the groups read on the first non-IDA newDescription are reused by every later
	 * instance, whatever its view.
	 */
	protected static Vector buttonGroups;
	public static final int BUTTON_WIDTH = 40;
	/**
	 * Holds the button vector of the last group visited in newDescription.
	 */
	protected Vector observationButtons;
	/**
	 * Static, so each constructor overwrites it for all instances; the same text also names print
	 * jobs.
	 */
	protected static String header = "EPIC Source List";
	/**
	 * Last button built by ISOfileButton or camFAQButton.
	 */
	protected ObservationButton b;
  protected WriteFile file;
  /**
   * Chooses what run does; it is set before each thread start.
   */
  protected int action;
  protected static final int SAVE_RESULTS = 0;
  protected static final int PRINT_RESULTS = 1;
  /**
   * Shared across calls to writeToPrinter; on the pre-1.2 path a cancelled print dialog leaves the
   * earlier value here.
   */
  protected static PrinterWriter out = null;
  protected static StringBuffer buf = null;
  protected static Object job;
  /**
   * Read again on each writeToPrinter call before it chooses the print path.
   */
  protected static float JVMVersion = Config.javaVersionAsFloat();
  // cached class lookups used by the reflective calls
  static Class stringClass;
  static Class paperClass;
  static Class pageFormatClass;
  static Class vectorClass;

	public FullDescription () {
		// Any acronym other than XSA gets the generic Details header.
		if(!Config.satelliteAcronym().equals("XSA")) header = "Details";
		else header="EPIC Source List";

		buttonPanel = LPanel.createPanel();
		buttonPanel.setLayout(new StackLayout(1));
		buttonPanel.add(new TaggedLabel("Fetch Associated File", "Fetch Associated File", ColorSet.secondaryLabelColor));
		
		setLayout(new BorderLayout(15, 15));
		add("North", new TaggedLabel(header, header, ColorSet.secondaryLabelColor));
		try {
			// Loaded by name and cast; on any failure od stays null and the center is left empty,
			// and only an InvocationTargetException's cause is reported.
			od = (PresentsObsDetails) Class.forName("fullDescription.ObsDetails").newInstance();
			add("Center", (Container) od);
		}
		catch (Throwable t) {
			if ((t instanceof InvocationTargetException)) {
				Inform.error(((InvocationTargetException) t).getTargetException());
			}
		}
		Container shifter = LPanel.createPanel();
		shifter.setLayout(new StackLayout(1, 15));
		shifter.add(buttonPanel);
		dismissButton = ComponentFactory.createButton("Previous Page", 60, this);
		shifter.add((Component)dismissButton);
		add("South", shifter);
	}
	
	public FullDescription (ObsKeys o, ObsCatSessionCoordinator ccrd) 
	throws Exception {
		// Lays out the empty panel first, then fills it for the given keys.
		this();
		newDescription(o, ccrd);
	}
	
/**
 * Wraps a FileButton for the first record's keys in an ObservationButton and returns it through
 * the field b. Without dt_cal the button keeps its default enabled state. On any exception the
 * error is reported and b is returned as it stood, which may be an earlier call's button or null.
 */
public ObservationButton ISOfileButton(String name,Vector data,String file_type,String FLx,boolean dt_cal,ObsCatSessionCoordinator omc){
try{
ObsKeys ok = (ObsKeys) data.elementAt(0);
	Class df = Class.forName("util.FieldTools");
	Object fieldTools = df.newInstance();
FileButton cb = new
FileButton(name,omc.toString(),file_type,null,file_type,null,
	new Integer(BUTTON_WIDTH).toString(),"false");
	cb.getActionHandler();
	b = new ObservationButton(omc,ok,cb);
	// Looked up by reflection on util.FieldTools; its trimmed value below picks the calibration
	// field.
	Field iField = (Field)df.getMethod("findField",new Class[]{(stringClass!=null ? stringClass :
			(stringClass = loadClass("java.lang.String"))),
		(stringClass!=null ? stringClass :
			(stringClass = loadClass("java.lang.String"))),
		(vectorClass!=null ? vectorClass : (vectorClass = loadClass("java.util.Vector")))}
	).invoke(fieldTools,new Object[]{"OBS_TABLE","INSTRUMENT_FIELD",data});
	String instAOT = (String) df.getMethod("generateInstAOTString",new Class[]{vectorClass!=null ? vectorClass : (vectorClass = loadClass("java.util.Vector"))}).invoke(fieldTools,new Object[]{data});
	String instName = iField.getValue().toString().trim();
	//the instrument decides which calibration detail field is checked;
	//the button is enabled only when that field has a value.
	if(dt_cal){
		String s=null;
		Method
		fieldString=df.getMethod("fieldString",new Class[]{stringClass != null ? stringClass :
			(stringClass = loadClass("java.lang.String")),stringClass != null ? stringClass :
			(stringClass = loadClass("java.lang.String")),vectorClass!=null ? vectorClass :
			(vectorClass = loadClass("java.util.Vector"))});
	
		if(instName.equals("SWS"))
			s=(String)fieldString.invoke(fieldTools,new Object[]{"SWS_CAL_DETAIL",FLx,data});
		else if(instName.equals("LWS"))
			s=(String)fieldString.invoke(fieldTools,new Object[]{"LWS_CAL_DETAIL",FLx,data});
		else if(instName.equals("CAM"))
			s=(String)fieldString.invoke(fieldTools,new Object[]{"CAM_CAL_DETAIL",FLx,data});
		else if(instName.equals("PHT"))
			s=(String)fieldString.invoke(fieldTools,new Object[]{"PHT_CAL_DETAIL",FLx,data});
		// Example: an instrument other than SWS, LWS, CAM or PHT leaves s null, and the literal
		// text NULL counts as empty, so both disable the button.
		if(s!=null&&!s.equals("")&&!s.equals("NULL")){
			b.setEnabled(true);
		}
		else{
			b.setEnabled(false);
		}
	}
	}
	catch (Exception e) {
		Inform.error(e.getMessage());
		e.printStackTrace();
	}
	return b;
}
	/**
	 * Handles the old AWT event path and, through actionPerformed, listener events. It returns
	 * true only for the dismiss button, which closes the modal through the coordinator.
	 */
	public boolean action (Event e, Object arg) {
		if (e.target.equals(dismissButton)) {
			messageCoordinator.dismissModal();
			return true;
		}
		return false;
	}
	
	public void actionPerformed (ActionEvent e) {
		// Repackages the listener event so the dismiss check lives in one place; action ignores
		// the id 0 and the null argument.
		action(new Event(e.getSource(), 0, null), null);
	}
	/**
	 * Builds the CAM F&Q button; the parameter od here is a coordinator and hides the presenter
	 * field of the same name.
	 */
	public ObservationButton camFAQButton (Vector data,ObsCatSessionCoordinator od){
	
		ObsKeys ok = (ObsKeys)data.elementAt(0);
		FileButton cb = new FileButton("CAM F&Q",od.toString(),FileTypes.CAM_FAQ,
		null,FileTypes.CAM_FAQ,null,new Integer(BUTTON_WIDTH).toString(),"false");
	b = new ObservationButton(od,ok,cb);
	return b;
	}
	/**
	 * Turns the checked ClassNotFoundException into an error so the lookup can sit inside the
	 * cached class expressions.
	 */
	static Class loadClass(String className) {
	try {
		return Class.forName(className);
	} catch (ClassNotFoundException cnfe) {
		throw new NoClassDefFoundError(cnfe.getMessage());
	}
}

	/**
	 * Scans the view table in order for the descriptor whose keys id matches. If none matches, the
	 * loop ends on the last descriptor and a copy of that one is returned. An empty table leaves
	 * dfd null and copy throws. Callers change the selection on the returned copy.
	 */
	private DesiredFieldDescriptor findDescriptor (ObsKeys keys) throws IOException {
	OrderedHashtable dfds = (OrderedHashtable) new ServerRequest().readViewTable();
		DesiredFieldDescriptor dfd = null;
		Enumeration e = dfds.getOrderedValues().elements();
		while (e.hasMoreElements()) {
			dfd = (DesiredFieldDescriptor)e.nextElement();
			if (dfd.getKeys().getId().equals(keys.getId())) {
				break;
			}
		}
		return dfd.copy();
	}
	
	public void newDescription (ObsKeys keys, ObsCatSessionCoordinator msgCoord) 
	throws Exception {
		messageCoordinator = msgCoord;
// IDA builds the fixed ISO button rows instead of the server-described groups.
if(!Config.satelliteAcronym().equals("IDA")){
		DesiredFieldDescriptor dfd = findDescriptor(keys);
		// Selects every full-description item so the retrieval returns the whole record.
		dfd.setSelectedItems(dfd.getFullDescription());
		RetrieveVector rv = new RetrieveVector(dfd);
		ServerRequest api = new ServerRequest();
		Vector results = api.retrieveInfo(keys, rv);
		if (buttonGroups == null) {
			buttonGroups = dfd.getFullDescriptionButtonGroups(dfd.getViewName());
		}
		// One vertical stack holds all groups; each group gets its own shifter, laid out by its
		// layout string.
		Container packer = LPanel.createPanel(new StackLayout(1));
		Container shifter = LPanel.createPanel();
		Enumeration e = buttonGroups.elements();
		while (e.hasMoreElements()) {
			FileButtonGroup fbg = (FileButtonGroup)e.nextElement();
			shifter = LPanel.createPanel();
			if (fbg.getLayout().equals("horizontal")) {
				shifter.setLayout(new StackLayout(0, 3));
			}
			else {
				shifter.setLayout(new StackLayout(1, 0));
			}
			observationButtons = fbg.getButtonVector();
			Enumeration j = observationButtons.elements();
			while (j.hasMoreElements()) {
				FileButton fb = (FileButton)j.nextElement();
				ObsCatSessionCoordinator mc = null;
				// The coordinator is passed only when ObsCat appears after the first character. A
				// handler named ObsCatX gives index 0 and gets null, while xObsCat gets the
				// coordinator.
				if (fb.getActionHandler().indexOf("ObsCat") > 0){
					mc = messageCoordinator;
					}
				// Every button shares the first record's keys and the full result vector.
				ObservationButton b = new ObservationButton(mc, (ObsKeys)results.elementAt(0), results, fb);
				b.setFont(FontSet.BIG);
				shifter.add(b);
			}
			packer.add(shifter);
		}
		buttonPanel.add(packer);
		// The presenter receives the first full-description level and the results.
		od.newObs(dfd.getFullDescription()[0], results);
    } else {
      buildIsoDescription(keys,msgCoord);
    }
	}

/**
 * Lays out four horizontal rows under buttonPanel. The first row always holds the proposal and
 * planning file buttons plus any server-described ones, and the other three rows are shown only
 * for some AOT strings. It uses the same descriptor lookup and retrieval as newDescription.
 */
private void buildIsoDescription(ObsKeys keys,ObsCatSessionCoordinator messageCoordinator)throws Exception{
	Class fieldToolsClass = Class.forName("util.FieldTools");
	Object fieldTools = fieldToolsClass.newInstance();
			Container p1 = LPanel.createPanel();
			Container p2 = LPanel.createPanel();
			Container p3 = LPanel.createPanel();
			Container p4 = LPanel.createPanel();
			p1.setLayout(new StackLayout(0));
			p2.setLayout(new StackLayout(0));
			p3.setLayout(new StackLayout(0));
			p4.setLayout(new StackLayout(0));
			buttonPanel.add(p1);
			buttonPanel.add(p2);
			buttonPanel.add(p3);
			buttonPanel.add(p4);
			// Rows two to four stay hidden unless the AOT test below passes.
			p1.show();p2.hide();p3.hide();p4.hide();
			DesiredFieldDescriptor dfd = findDescriptor(keys);
			dfd.setSelectedItems(dfd.getFullDescription());
			RetrieveVector rv = new RetrieveVector(dfd);
			ServerRequest api = new ServerRequest();
			Vector data = api.retrieveInfo(keys, rv);
			//get instrument name
			Field iField = (Field)fieldToolsClass.getMethod("findField",new Class[]{(stringClass!=null ? stringClass :
			(stringClass = loadClass("java.lang.String"))),
		(stringClass!=null ? stringClass :
			(stringClass = loadClass("java.lang.String"))),
		(vectorClass!=null ? vectorClass : (vectorClass = loadClass("java.util.Vector")))}
	).invoke(fieldTools,new Object[]{"OBS_TABLE","INSTRUMENT_FIELD",data});
			String instName = iField.getValue().toString().trim();
			// Both substring calls below need this string to have at least three characters, or
			// they throw.
			String instAOTString = (String)fieldToolsClass.getMethod("generateInstAOTString",new Class[]{vectorClass!=null ? vectorClass : (vectorClass = loadClass("java.util.Vector"))}).invoke(fieldTools,new Object[]{data});
			p1.removeAll();
			p1.add(ISOfileButton("PROPOSAL ABSTRACT",data,"ABS","ABS",false,messageCoordinator));
			p1.add(ISOfileButton("POF",data,"POF","POF",false,messageCoordinator));
			p1.add(ISOfileButton("ICS",data,"ICSF","ICSF",false,messageCoordinator));
			p1.add(ISOfileButton("POF-ICS",data,"POF_ICS","POF_ICS",false,messageCoordinator));
			p1.add(ISOfileButton("RRP",data,"RRP","RRP",false,messageCoordinator));
			p1.add(ISOfileButton("ISR",data,"ISR","ISR",false,messageCoordinator));
			// Example: an AOT string CAM01 starts with CAM and gets the F&Q button.
			if(instAOTString.substring(0,3).equals("CAM"))
				p1.add(camFAQButton(data,messageCoordinator));
			Vector groups = dfd.getFullDescriptionButtonGroups(dfd.getViewName());
			// A null group vector is treated as empty, and these buttons always receive the
			// coordinator, unlike the ObsCat check in newDescription.
			for (Enumeration g = (groups != null ? groups : new Vector()).elements(); g.hasMoreElements();)
				for (Enumeration j = ((FileButtonGroup)g.nextElement()).getButtonVector().elements(); j.hasMoreElements();)
					p1.add(new ObservationButton(messageCoordinator, (ObsKeys)data.elementAt(0), data, (FileButton)j.nextElement()));
			p1.validate();

			//info for p2,p3,p4 are obtained from following if statement
			if((instAOTString.substring(3).equals("99"))||instAOTString.equals("CAM05")||(instAOTString.startsWith("PHT"))){
				// Reached when the AOT string ends in 99 after its three-character prefix (for
				// example SWS99), equals CAM05, or starts with PHT.
				p2.removeAll();
				p3.removeAll();
				p4.removeAll();
				// These buttons pass dt_cal true, so each one is enabled only when the
				// instrument's calibration detail field holds a value.
				p2.add(ISOfileButton("COIF",data,FileTypes.COIF,"COIF_FILE",true,messageCoordinator));
				p2.add(ISOfileButton("COB",data,FileTypes.COB,"COB_FILE",true,messageCoordinator));
				p2.add(ISOfileButton("CO_PARAM",data,"CO_PARAM","CO_PARAM_FILE",true,messageCoordinator));
				p2.add(ISOfileButton("CO_LIST",data,"CO_LIST","CO_LIST_FILE",true,messageCoordinator));
				p3.add(ISOfileButton("TIMELINE FILE",data,"TIMELINE","TIMELINE_FILE",true,messageCoordinator));
				if(instName.equals("CAM")){
					p3.add(ISOfileButton("NUMERICAL CONFIG",data,"NUMERICAL_CONFIG","NUMERICAL_CONFIG_FILE",true,messageCoordinator));
					p3.add(ISOfileButton("SYMBOLIC CONFIG",data,"SYMBOLIC_CONFIG","SYMBOLIC_CONFIG_FILE",true,messageCoordinator));
					p3.add(ISOfileButton("MODE CONFIG",data,"MODE_CONFIG","MODE_CONFIG_FILE",true,messageCoordinator));
					p3.add(ISOfileButton("PIXEL CO FILE",data,"PIXEL_CO","PIXEL_CO",true,messageCoordinator));
				}
				if(instName.equals("PHT"))
					p3.add(ISOfileButton("IPF",data,"IPF","IPF",true,messageCoordinator));
				if(instName.equals("PHT"))
					p3.add(ISOfileButton("NAOT",data,"NAOT","NAOT",true,messageCoordinator));
				// The CUS4 buttons get the calibration check only for SWS; for other instruments
				// they keep their default enabled state.
				p4.add(ISOfileButton("CUS4_ICPT",data,"CUS4_ICPT","CUS4_ICPT",instName.equals("SWS"),messageCoordinator));
				p4.add(ISOfileButton("CUS4_ICS",data,"CUS4_ICS","CUS4_ICS",instName.equals("SWS"),messageCoordinator));
				p4.add(ISOfileButton("CUS4_IDSDB",data,"CUS4_IDSDB","CUS4_IDSDB",instName.equals("SWS"),messageCoordinator));
				p4.add(ISOfileButton("CUS4_VERBS",data,"CUS4_VERBS","CUS4_VERBS",instName.equals("SWS"),messageCoordinator));
				p2.show();p3.show();p4.show();
			}
			// The ISO path gives the presenter an empty level name.
			od.newObs("",data);
			}
	
  public void printResults()  {
		// The action must be stored before start, since run reads it on the new thread.
		action = PRINT_RESULTS;
		new Thread(this).start();

		Handlers.activityIndicator.indicateBusy(true, "Printing results ...");
  }
  
  /**
   * Synchronized, so a save and a print started on the same instance run one after the other. The
   * busy indicator turned on by the caller is cleared here at the end of either action.
   */
  public synchronized void run() {
    if(action==PRINT_RESULTS) {
    	
      writeToPrinter(od.getContents(),header);
    }
    else if (action==SAVE_RESULTS) {
      try {
        // The contents are encoded with the platform's default charset.
        file.getFileOutputStream().write((od.getContents()).getBytes());
        file.close();
      } catch (IOException e) {
        e.printStackTrace();
      } finally {
        // Runs whether the write succeeded or not; the file is closed a second time here so a
        // failed write still closes it.
        messageCoordinator.disableCancelMenuItem();
        if(file != null) {
          try {
            file.close();
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    }
    Handlers.activityIndicator.indicateBusy(false);
  }

  public void saveResults(WriteFile file)  {
    this.file = file;
  	action = SAVE_RESULTS;
		new Thread(this).start();

		Handlers.activityIndicator.indicateBusy(true, "Saving results into file...");
  }
		
	/**
	 * Shows one level of the record, with that level's constraints, in the presenter. Errors are
	 * reported, and the busy indicator is cleared either way.
	 */
	public void showDbFile (String level, ObsKeys keys) {
		Handlers.activityIndicator.indicateBusy(true, "Retrieving Data...");

		try {
			DesiredFieldDescriptor dfd = findDescriptor(keys);
			dfd.setSelectedItems(dfd.getLevelWithConstraints(level));
			RetrieveVector rv = new RetrieveVector(dfd);
			ServerRequest api = new ServerRequest();
			Vector results = api.retrieveInfo(keys, rv);
			od.newObs(level, results);
		}
		catch (Exception e) {
			Inform.error(e);
		}
		Handlers.activityIndicator.indicateBusy(false);
	}


  /**
   * Prints dataString under jobName. JVMs below 1.2 use PrinterWriter and a small frame, while 1.2
   * and later drive java.awt.print entirely through reflection.
   */
  public static void writeToPrinter(String dataString,String jobName) {
	try	{
		if (!Config.isJava2())
			{PrivilegeManager.enablePrivilege("UniversalPropertyRead");
			 PrivilegeManager.enablePrivilege("UniversalPrintJobAccess");
		}
	} catch (Exception e) {
	e.printStackTrace();
	Inform.progress("Configuration Parameters Not Found");
	}
	JVMVersion = Config.javaVersionAsFloat();
	if(JVMVersion<1.2f) {
      /* this block executes pre-java 1.2 */
      /*  to print the information.                 */
		try {
			Frame frame = new Frame(jobName);
			frame.setSize(200, 50);
			frame.show();
			try {
				// A cancelled dialog leaves out unchanged, so if out is null the write below
				// throws into the outer catch.
				out = new PrinterWriter(frame, new StringBuffer("Print of ").append(jobName).toString(), 9, 0.5, 0.5, 0.5, 0.5);
				}
			catch (PrinterWriter.PrintCanceledException pce) {
				pce.printStackTrace();
				}
			frame.setVisible(false);
			char dataArray[] = dataString.toCharArray();
      			out.write(dataArray, 0, dataArray.length);
			// out may be closed here and again in finally, where the second close's errors are
			// ignored.
			if (out != null) {
				try {
					out.close();
				} catch (Exception ioe) { ioe.printStackTrace(); }
			}
		}catch (Exception e) {
        		e.printStackTrace();
    		}finally{
      if (out != null) {
        try    {
          out.close();
        } catch (Exception ioe) { }
      }
    }
  }
  else{

      //invoke PrinterJob.getPrinterJob();
      try {
          Class pjClass = Class.forName("java.awt.print.PrinterJob");
          job = pjClass.getMethod("getPrinterJob",null).invoke(null,null);
          //invoke job.setJobName(jobName);
          pjClass.getMethod("setJobName",new Class[]{stringClass!=null ? stringClass :
			(stringClass = loadClass("java.lang.String"))}).invoke(job,new Object[] { jobName } );
          //invoke PageFormat pageFormat = job.defaultPage();
          Object pageFormat = pjClass.getMethod("defaultPage",null).invoke(job,null);
          // Reads the LANDSCAPE constant from the page format's runtime class. The imageable area
          // set below, 36, 36, 540 by 720, is in 1/72-inch units, which gives half-inch margins
          // around a 7.5 by 10 inch area.
          int pfLand = pageFormat.getClass().getDeclaredField("LANDSCAPE").getInt(null);
          //invoke pageFormat.setOrientation(PageFormat.LANDSCAPE);
          pageFormat.getClass().getMethod("setOrientation",new Class[] { int.class } ).invoke(pageFormat,new Object[] { new Integer(pfLand)});

          //invoke Paper p = pageFormat.getPaper();
          Object paper = pageFormat.getClass().getMethod("getPaper",null).invoke(pageFormat,null);
          //p.setImageableArea(36d,36d,540d,720d);
          paper.getClass().getMethod("setImageableArea",new Class[] {
                  double.class,double.class,double.class,double.class}).invoke(paper,
                  new Object[] { new Double(36),new Double(36),new Double(540),new Double(720)});

          // pageFormat.setPaper(p);
          pageFormat.getClass().getMethod("setPaper",new Class[] { (paperClass!=null ? paperClass :
			(paperClass = loadClass("java.awt.print.Paper"))) }).invoke(pageFormat,new Object[] { paper });

          //invoke job.pageDialog(pageFormat);
          pageFormat = pjClass.getMethod("pageDialog",new Class[] { (pageFormatClass!=null ? pageFormatClass :
			(pageFormatClass = loadClass("java.awt.print.PageFormat"))) }).invoke(job, new Object[] { pageFormat});

          // util.PageableText is built by reflection from the text, the page format returned by
          // pageDialog and the job's name, and it is then set as the job's pageable.
          Class pText = Class.forName("util.PageableText");
          Constructor ptc = pText.getConstructor(new Class[] { 
                  (stringClass!=null ? stringClass : (stringClass = loadClass("java.lang.String"))),
                  pageFormat.getClass(), (stringClass!=null ? stringClass : (stringClass = loadClass("java.lang.String"))), });


          //invoke job.setPageable(new PageableText(dataString, pageFormat, jobName));
          Method m = pjClass.getMethod("setPageable",
                  new Class[] { Class.forName("java.awt.print.Pageable")});
          // The name is read back from the job rather than reusing jobName.
          Object rn = pjClass.getMethod("getJobName",null).invoke(job,null);
          Object pt = ptc.newInstance(new Object[] { dataString,pageFormat,rn});
          m.invoke(job,new Object[] { pt });


      	   // The dialog and printing run on their own daemon thread, so writeToPrinter returns at
      	   // once and this thread does not keep the JVM alive. print runs only when printDialog
      	   // returns true.
      	   Thread pJob = new Thread( new Runnable() {
          	   public synchronized void run() {
                  try {
                  //invoke job.printDialog();

                  Boolean b = (Boolean) pjClass.getMethod("printDialog",null).invoke(job,null);
                  //invoke job.print();
                  if(b.booleanValue() == true) {
                	 pjClass.getMethod("print",null).invoke(job,null);
                  }

                	 } catch (Throwable t) {
     					t.printStackTrace();              
                	 }
          	   }
           });
      	   pJob.setDaemon(true);
      	   pJob.start();
      }catch (Throwable t) {
        t.printStackTrace();
      }
  }
  }
}
