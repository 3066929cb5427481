/*
 * Supplies the archive-specific values that Config looks up by reflection, matching each method by
 * its exact name and no-argument signature. A renamed method makes Config's lookup return null
 * without any error. These static methods hide Config's methods of the same name, so homeURL()
 * called here uses this class's own value.
 */
package util;

public class ConfigImpl extends Config {
  static public String archiveName(){
    return "Data Archive";
  }
  
  static public String archiveRelativeURL(){
    return "/ida";
  }
  
  static public String fullListURL(){
    return homeURL() + "/docs/access_methods.shtml";
  }
  
  static public String helpDeskEmail(){
    return " http://docs-host.example/esupport/";
  }

  static public String homeURL(){
    // Built from archiveRelativeURL(), so changing that path also moves homeURL, fullListURL and
    // standAloneBaseURL.
    return  "docs-host.example/" + archiveRelativeURL();
  }

  static public String satelliteAcronym() {
    return "IDA";
  }

  static public String satelliteName() {
    return "ISO";
  }
  
  static public String standAloneBaseURL(){
    return "docs-host.example/" + archiveRelativeURL() + "/browser/nojavascript.html";
  }
}
