/*
 * Dispatches File menu actions: exit, header view, open, save and print. All of them work through
 * the shared SPDisplayTool. Open loads the chosen FITS file plus any numbered sibling files as
 * FITSReader objects and hands the list to the display tool. Save writes each FITSInterface in the
 * externally supplied fitsList. The header view reads the Fits supplied by setFits. Failures in
 * open and save are reported as exception messages in the status area.
 */
package spdt;

import fits.Fits;

import guiElements.files.FileWindow;

import ida.interfaces.FileDialogAble;
import ida.interfaces.MenuItemAble;
import ida.interfaces.TextAreaAble;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import jipa.fits.FITSInterface;
import jipa.fits.FITSReader;
import jipa.fits.StatusNoGui;

import netscape.security.PrivilegeManager;

import util.ReadFile;
import util.WriteFile;

public class FileMenuActionListener implements ActionListener {
    // Classes used by this class
    private SPDisplayTool displayTool;

    // GUI components
    private MenuItemAble   exitMenuItem;
    private MenuItemAble   headMenuItem;
    private MenuItemAble   openMenuItem;
    private MenuItemAble   saveMenuItem;
    private MenuItemAble   printMenuItem;
    private TextAreaAble   statusArea;

    // Used internally
    private Fits           fits;
    private Vector         fitsList;
    private FileDialogAble openFileDialog;

    /*
     * constructor
     */
    public FileMenuActionListener(SPDisplayTool displayTool, TextAreaAble statusArea) {
	// Initialise 
	this.displayTool = displayTool; 
	this.statusArea  = statusArea;

	// GUI components
	exitMenuItem     = null;
	headMenuItem     = null;
	openMenuItem     = null;
	saveMenuItem     = null;
	printMenuItem    = null;
    }

    /*
     * The action listener
     */
    @Override
    public void actionPerformed(ActionEvent event){
	FITSInterface fitsi;
	Object source = event.getSource();

	/*
	 * Exit 
	 */
	if( exitMenuItem != null &&
	    source == (Object)exitMenuItem ) {
	    // exitApplication runs before the other checks, so an exit event still falls through them,
	    // though no other item can match.
	    exitApplication();
	}

	/*
	 * Open event 
	 */
	if( openMenuItem != null ) {
	    /*
	     * Open event: file header
	     */
	    if( source == (Object)headMenuItem){
		// Both the header branch and the open branch sit under the openMenuItem null check. The
		// header comes from the Fits set by setFits.
		new FileWindow("","FITS Header",fits.getHeader(), 1,1,false,"").show();
	    }

	    /*
	     * Open event: file
	     */
	    if( source == (Object)openMenuItem ){
		try{
		    // A privilege is requested through the netscape.security PrivilegeManager before
		    // ReadFile is created.
		    PrivilegeManager.enablePrivilege("UniversalConnect");
		    ReadFile readFile = new ReadFile(displayTool);

		    // If ReadFile gives no full name, nothing is loaded and the current display is kept.
		    if( readFile.getFullName() != null ){
			// This local Vector shadows the fits field. The chosen file is always its first
			// element.
			Vector fits = new Vector();

			PrivilegeManager.enablePrivilege("UniversalFileRead");
			fits.addElement(new FITSReader("file:"+readFile.getFullName(), true, new StatusNoGui()));
			for(int i=1; ; i++){
			    // Candidate name: the part before the character preceding the last dot, then i,
			    // then ".fits". Example: "/d/obs1.fits" yields "/d/obs1.fits", "/d/obs2.fits", and
			    // so on. A name with no dot makes substring throw, which is reported as a status
			    // message.
			    String tmpFilename = readFile.getFullName().substring(0, readFile.getFullName().lastIndexOf(".")-1)+i+".fits";
			    if( (new File(tmpFilename)).exists() ){
				// The chosen file is skipped because it was already added. The loop stops at the
				// first number whose file does not exist.
				if( !tmpFilename.equals(readFile.getFullName()) ){
				    fits.addElement(new FITSReader("file:"+tmpFilename, true, new StatusNoGui()));
				}
			    }
			    else{
				break;
			    }
			}
			// The observation number is reset before the new list is displayed.
			displayTool.resetObsno();
			displayTool.display(fits);
		    }
		}
		catch(Exception exc){
		    statusArea.setText(exc.getMessage());
		}
	    }
	}

	/*
	 * Save event 
	 */
	if( saveMenuItem  != null &&
	    source  == (Object)saveMenuItem &&
	    fitsList != null ) {
	    Enumeration enumeration = fitsList.elements();
	    while(enumeration.hasMoreElements()){
		try{
		    String filename;
		    fitsi = (FITSInterface)enumeration.nextElement();
		    filename = fitsi.getFilename();
		    // The suggested save name is the text after the last '/'. For example, "/d/obs1.fits"
		    // gives "obs1.fits".
		    WriteFile writeFile = new WriteFile(displayTool,filename.substring(filename.lastIndexOf("/")+1,filename.length()));
		    // A null stream skips this file without writing it.
		    if(writeFile.getFileOutputStream() != null){
			fitsi.write(writeFile.getFileOutputStream());
			writeFile.close();
		    }
		}
		catch(Exception exc){
		    // The catch is inside the loop, so one failed file does not stop the remaining saves.
		    statusArea.setText(exc.getMessage());
		}
	    }
	}

	/*
	 * print
	 */

	if(printMenuItem != null && source == (Object)printMenuItem){
	    displayTool.print();
	}
    }

    /*
     * Exit method
     */
    private void exitApplication(){
	// dispose always runs. System.exit runs only when the display tool reports that it is an
	// application.
	displayTool.dispose();
	if( displayTool.isApplication()){
	    System.exit(0);
	}
    }	

    /*
     * Menu item: File/Exit 
     */
    public void setFileMenuExit(MenuItemAble fileMenuItem){
	exitMenuItem = fileMenuItem;
    }

    /*
     * Menu item: File/Head 
     */
    public void setFileMenuHead(MenuItemAble fileMenuItem){
	headMenuItem = fileMenuItem;
    }

    /*
     * Menu item: File/Open 
     */
    public void setFileMenuOpen(MenuItemAble fileMenuItem){
	openMenuItem = fileMenuItem;
    }

    /*
     * Menu item: File/Print
     */
    public void setFileMenuPrint(MenuItemAble fileMenuItem){
	printMenuItem = fileMenuItem;
    }

    /*
     * Menu item: File/Save
     */
    public void setFileMenuSave(MenuItemAble fileMenuItem){
	saveMenuItem = fileMenuItem;
    }

    /*
     * Set data (used internally)
     */
    public void setFits(Fits fits){
	// This is the Fits whose header the head menu item shows.
	this.fits = fits;
    }

    /**
     * This is the list of FITSInterface entries that the save action writes; while it is null,
     * save does nothing.
     */
    public void setFitsList(Vector fitsList){
	this.fitsList = fitsList;
    }

    public void setOpenFileDialog(FileDialogAble openFileDialog){
	this.openFileDialog = openFileDialog;
    }
}
