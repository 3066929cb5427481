/*
 * Runs the applet as a standalone application. main takes a base URL and flags from the command
 * line, reads that page and turns its param tags into name=value strings, then passes them with an
 * AppletAnchor to MainFrame. If the read fails, it retries once after ServerRequest sets proxy
 * properties. If that also fails, it prints contact details and exits.
 */
import Acme.MainFrame;

import java.applet.Applet;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import model.server.ServerRequest;

import util.AppletAnchor;
import util.Config;

/**
 * This is the ida applet.
 */
public class IDA extends Applet {

  /**
   * Only even indexes (0, 2, 4…) are checked, so a dataBaseHost= argument at an odd position is
   * ignored and Config.dataBaseHost is returned.
   */
  protected static String getBaseHost(String[] args) {
    for (int i=0;i<args.length;i+=2) {
      if (args[i].startsWith("dataBaseHost="))
      return args[i].substring(args[i].indexOf("=")+1,args[i].length());
    }
    return Config.dataBaseHost;
  }
  
  public static void main(String[] args) {
    String baseURL = "http://" + Config.standAloneBaseURL();
    AppletAnchor anchor=new AppletAnchor();
    String[] parameterStringArray=null;

    boolean testing = false;
    for (int i = 0; i < args.length; i++) {
      //checking if the baseURL was specified
      if ((args[i].indexOf("http") != -1) || (args[i].indexOf("file:") != -1)) {
        baseURL = args[i];
      }
      if (args[i].indexOf("-browser") != -1) {
        // The value must follow as the next argument, and that value is itself scanned on the next
        // pass.
        Config.browser = args[i+1];
      }
      if ((args[i].indexOf("-t") != -1) || (args[i].indexOf("test") != -1)) {
        testing = true; 
        System.out.println("Starting Application in testing Mode");
      }
        
    }
    try {
      parameterStringArray=IDA.readParametersFromURL(baseURL);
    } catch (Exception e) {
      // Any exception from the first read, including the RuntimeException wrapper, leads to this
      // single retry.
      try {
        // but if first attempt failed maybe we are simply behind and using a firewall
       ServerRequest.setNavigatorProxyProperties();
       parameterStringArray=IDA.readParametersFromURL(baseURL);
      } catch(Exception e2) {
        // well if this is happening maybe we are down
        System.out.println("");
        System.out.println("*** The "+Config.satelliteName()+" "+Config.archiveName()+" seems to be down at the moment ***");
        System.out.println("");
        System.out.print("Please check the current status of the archive at: ");
        System.out.println("http://"+Config.homeURL()+"/\n");
        if (Config.satelliteAcronym().equals("IDA")) {
          System.out.print("or contact the helpdesk At: http://support.example/helpdesk/");
        } else {
          System.out.print("or contact the helpdesk At: ");
          System.out.println(Config.helpDeskEmail());
        }
        System.exit(0);
      }
    }
  if (testing) {
    try {
      // The monitor class is loaded by reflection, so jfcunit is needed only in testing mode; a
      // failure is printed and startup continues.
      Class.forName("junit.extensions.jfcunit.WindowMonitor").getMethod("start").invoke(null);
    } catch(Throwable e) {
      e.printStackTrace();
    }
  }

  new MainFrame(anchor,parameterStringArray,400,400);
  

 }
    
  // reads the parameters from a URL
  public static String[] readParametersFromURL(String baseURL) {
    try {
      URL parameterURL=new URL(baseURL);
      URLConnection parameterURLConnection=parameterURL.openConnection();
      InputStream is=parameterURLConnection.getInputStream();
      BufferedReader br=new BufferedReader(new InputStreamReader(is));
      String htmlString="";
      Vector stringVector=new Vector();
      // baseURL always comes first in the returned array, and autoStart=2 always comes last.
      stringVector.addElement("baseURL="+baseURL);
      htmlString=br.readLine();
      while (htmlString!=null) {
        if (htmlString.toLowerCase().indexOf("param name=")!=-1) {
          // For <param name="x" value="y">, the quote-split tokens are `<param name=`, x, `
          // value=`, y, so the second and fourth are taken. Only the first tag on a line is read.
          // A matching line with too few quotes throws, and the throw ends the whole read.
          StringTokenizer tokenizer=new StringTokenizer(htmlString,"\"");
          tokenizer.nextToken();
          String name=tokenizer.nextToken();
          tokenizer.nextToken();
          String value=tokenizer.nextToken();
          stringVector.addElement(name+"="+value);
        }
      htmlString=br.readLine();
      }
      stringVector.addElement("autoStart=2"); // always autostart
      String[] parameterStringArray=new String[stringVector.size()];
      int i=0;
      Enumeration stringEnumeration=stringVector.elements();
      while (stringEnumeration.hasMoreElements()) {
        parameterStringArray[i]=(String)stringEnumeration.nextElement();
        i++;
      }  
      return parameterStringArray;
    }catch(Exception e) {
      e.printStackTrace();
      throw new RuntimeException(e);
    }
  }
    
}
