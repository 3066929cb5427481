package spdt;

import util.Config;

/**
 * Contains a static string version of the release.
 * This is just a friendly way of keeping track of the
 * latest version in use.
 *
 */

public class SPDTVersion {

    public final static String value="6.3";
    public final static String date="Feb 14 2007";

    /**
     * Builds about-box text from the version constants and the Config help desk address.
     */
    public String getAboutArchive() {
	String info = "This is version "+this.value+" of the SPDT\n"+
	              "It was released on "+this.date+"\n"+
	              "For any question on the Archive please contact HelpDesk at "+
	              Config.helpDeskEmail();
	return info;	
    }

}
