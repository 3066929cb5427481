/*
 * Lets a user replace the installed application jar with a new copy fetched from the server.
 * Clicking the start button creates two threads: one runs run() to do the download, the other
 * animates the Indicator, and the stop button halts both. run() looks for the jar among the
 * java.class.path entries and asks the user to locate it with a file dialog if that entry does not
 * exist. It then checks that the file is writable, overwrites it with the bytes returned by
 * ServerRequest.getCSAUpdate(), and reports the result in the text area.
 */
import guiElements.CloseAbleFrame;
import guiElements.ComponentFactory;
import guiElements.DoubleBufferPanel;
import guiElements.Indicator;
import guiElements.LPanel;
import guiElements.StackLayout;

import ida.interfaces.FileDialogAble;
import ida.interfaces.TextAreaAble;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.util.StringTokenizer;

import model.server.ServerRequest;

import util.Config;

/** 
 * This class is used to provide a way for users to update the client installation without have to reinstall all over again. 
 */
public class CSAUpdate extends CloseAbleFrame implements Runnable, ActionListener {

  protected MenuItem exitMenu;
  protected Button startButton;
  protected Button stopButton;
  protected TextAreaAble textarea;
  protected Indicator indicator;
  /**
   * Both thread fields are set again on every start click and are read by the stop button and by
   * run(), which stops them itself when it cannot write the jar.
   */
  protected Thread indicatorThread;
  protected Thread mainThread;

  private final String CLOSE="Close";

  public CSAUpdate() {
    super("Update your version of "+Config.satelliteAcronym());
    setBackground(ComponentFactory.DEFAULT_BACK_COLOR);

    // set up frame
    resize(new Dimension(500,300));
    
    // Menu
    exitMenu=new MenuItem(CLOSE,new MenuShortcut('Q'));
    exitMenu.addActionListener(this);
    Menu fileMenu=new Menu("File");
    fileMenu.add(exitMenu);
    MenuBar myMenuBar=new MenuBar();
    myMenuBar.add(fileMenu);
    setMenuBar(myMenuBar);

    // The frame stacks three parts in order: the button panel, the text area and the panel holding
    // the indicator.
    setLayout(new StackLayout(1));
    startButton=new Button("Start Download");
    stopButton=new Button("Stop Download");
    Container complPanel=LPanel.createPanel();
    complPanel.setLayout(new StackLayout(0));
    complPanel.add("Center",startButton);
    complPanel.add("Center",stopButton);
    add(complPanel);
    textarea=ComponentFactory.createTextArea("",5,43);
    add((Component)textarea);
    indicator=new Indicator(350,10);
    Container temp=new DoubleBufferPanel();
    temp.add(indicator);
    add(temp);
    this.validate();
    
  }
  
  /**
   * This is the older AWT event hook, and the two buttons reach this code through it because no
   * ActionListener is added to them; returning true marks the event handled, while false lets it
   * pass on.
   */
  public boolean action(Event evt, Object arg) {
    if (evt.target.equals(startButton)) {
      //Start the Download
      //Create a new Thread and start it.
      mainThread=new Thread(this);
      indicatorThread=new Thread(indicator);
      mainThread.start();
      indicatorThread.start();
      indicator.setActive(true);
      return true;
    } else if (evt.target.equals(stopButton)) {
      //Stop Download
      if (mainThread!=null) {
        mainThread.stop();
        indicatorThread.stop();
        indicator.setActive(false);
      }
      return true;
    } else return false;
  }
  /**
   * Only the Close menu item is registered with this listener, so disposing the frame on its event
   * is the only action here.
   */
  public void actionPerformed(ActionEvent evt) {
    if (evt.getSource()==exitMenu) {
      dispose();
    }
  }
  public void run() {
    textarea.setText("Downloading...");

    // We want to get the name of the jar file from the classpath and not from the Config object
    
    String classPath = System.getProperties().getProperty("java.class.path");
    // Entries are split on ':' unless the classpath contains a ';', so "lib/a.jar;X.jar" is split
    // into "lib/a.jar" and "X.jar".
    String classToken= ":";
    if (classPath.indexOf(";") !=-1){
      classToken = ";";
    }      
  StringTokenizer tokenizer= new StringTokenizer(classPath, classToken);
  String fileString="";
  while (tokenizer.hasMoreTokens()) {
    fileString=tokenizer.nextToken();
    // The match is case-insensitive and uses a substring, so an entry such as "/opt/app/xyz.jar"
    // matches when the acronym is "XYZ".
    if (fileString.toUpperCase().indexOf(Config.satelliteAcronym().toUpperCase()+".JAR")!=-1){
      break;
    }
    // Clearing the value on each miss ensures that a classpath without a match leaves fileString
    // empty rather than holding the last entry.
    fileString="";
  }


    File file=new File(fileString);
    if (!file.exists()){
      FileDialogAble myFileDialogAble = ComponentFactory.createFileDialog(this,"Please Locate the "+Config.satelliteAcronym()+".jar File inside "+Config.satelliteAcronym()+" installation",ComponentFactory.FILE_DIALOG_LOAD);
      myFileDialogAble.show();
      String userSelectedFile = myFileDialogAble.getDirectory()+myFileDialogAble.getFile();
      // The path chosen in the dialog replaces fileString, because the write further down opens
      // the file by that string and not by the File object.
      fileString=userSelectedFile; 
      file=new File(userSelectedFile);
    }
    // mainThread is the thread running this method, so stopping it here ends run() before the
    // server is contacted.
    if (!file.canWrite()) {
      //show and error message and stop Thread
      textarea.setText("Installation Failed:\nYou need to have Write Acces for file :"+fileString);
      indicatorThread.stop();
      indicator.setActive(false);
      mainThread.stop();
    }
    try {
      ServerRequest serverRequest = new ServerRequest();
      // The whole update is held in memory and written in one call, which replaces the existing
      // contents of the jar.
      byte[] data=serverRequest.getCSAUpdate();
      FileOutputStream outputStream=new FileOutputStream(fileString);
      outputStream.write(data);
      outputStream.close();
      indicatorThread.stop();
      indicator.setActive(false);
      textarea.setText("Download has completed successfully \nYour "+Config.satelliteAcronym()+" has been updated with the latest release.\n"+
                      "Please exit and run "+Config.satelliteAcronym()+" as usual");
    } catch(Exception e) {
      // A failure in the server request or in the file write lands here and its message is shown
      // in the text area.
      textarea.setText("Error in Download: "+e.getMessage());
      e.printStackTrace();
    }
  }
}
