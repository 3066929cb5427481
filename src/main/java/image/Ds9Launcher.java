/*
 * Fetches FITS image data for the viewer's observation, writes it to numbered .FTZ files in the
 * user's home directory, runs the ds9 program on them and waits for it, then deletes the files.
 * Unless the observation id is "xidKeys", the data comes as byte arrays from a server request;
 * otherwise one file is fetched through the viewer's local-file accessor. File numbers come from a
 * static counter on PostageStampViewer, read and then incremented, so successive files get new
 * names. If running "ds9" by name throws and no path is stored yet, the user is asked to locate
 * the program, and the chosen path is kept in the static PostageStampViewer.ds9 for later
 * launches.
 */
package image;

import guiElements.ComponentFactory;

import ida.interfaces.FileDialogAble;
import ida.interfaces.Handlers;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.Vector;

import model.server.ServerRequest;

import util.Inform;

final class Ds9Launcher
implements Runnable {
    final private PostageStampViewer viewer;

    Ds9Launcher(PostageStampViewer postageStampViewer) {
        this.viewer = postageStampViewer;
    }

    public void run() {
        // The default cursor is restored after retrieval and again after the outer catch, so a
        // failure still leaves the cursor reset.
        this.viewer.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        Handlers.activityIndicator.indicateBusy(true, "Retrieving File...");
        try {
            Vector vector = new Vector();
            Vector localFiles = null;
            String fileNames = "";
            String spacer = "";
            String single = System.getProperty("os.name") == null || System.getProperty("os.name").toLowerCase().indexOf("windows") == -1 ? "" : "'";
            if (!this.viewer.obsn.getId().equals("xidKeys")) {
                Enumeration fitsBinaryFile;
                // Only byte[] elements of the returned Vector are written; elements of any other
                // type are skipped.
                for (fitsBinaryFile = ((Vector) new ServerRequest().readFitsBinary(this.viewer.obsn, this.viewer.iconField)).elements(); fitsBinaryFile.hasMoreElements(); ) {
                    Object currentElement = fitsBinaryFile.nextElement();
                    if (currentElement instanceof byte[]) {
                        byte[] data = (byte[]) currentElement;
                        StringBuffer pathBuilder = new StringBuffer(String.valueOf(System.getProperty("user.home"))).append(File.separator);
                        // Each file takes the current counter value and advances it, e.g. a
                        // counter of 3 gives home/3.FTZ and leaves the counter at 4.
                        int fileIndex = PostageStampViewer.getFileCounter();
                        PostageStampViewer.setFileCounter(fileIndex + 1);
                        File file = new File(pathBuilder.append(fileIndex).append(".FTZ").toString());
                        // The Vector collects every file handed to ds9 and later deleted.
                        vector.addElement(file);
                        fileNames = new StringBuffer(String.valueOf(fileNames)).append(file.getAbsolutePath()).append(" ").toString();
                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                        fileOutputStream.write(data);
                        fileOutputStream.close();
                    }
                }
            } else {
                PostageStampViewer target = this.viewer;
                StringBuffer localPathBuilder = new StringBuffer(String.valueOf(System.getProperty("user.home"))).append(File.separator);
                int localFileIndex = PostageStampViewer.getFileCounter();
                PostageStampViewer.setFileCounter(localFileIndex + 1);
                // The accessor is given the target path, and the first element of the Vector it
                // returns is taken as the written file's path.
                localFiles = PostageStampViewer.accessRetrieveLocalFiles(target, localPathBuilder.append(localFileIndex).append(".FTZ").toString());
                vector.addElement(new File((String) localFiles.firstElement()));
            }
            // Busy state ends before launching because waitFor below blocks this thread until ds9
            // exits.
            Handlers.activityIndicator.indicateBusy(false);
            this.viewer.setCursor(Cursor.getDefaultCursor());
            String[] buildDs9Command = PostageStampViewer.accessBuildDs9Command(this.viewer, "ds9", vector);
            try {
                Runtime.getRuntime().exec(buildDs9Command).waitFor();
            } catch (Exception e) {
                if (PostageStampViewer.ds9 == null) {
                    Component messageCoordinator = (Component) PostageStampViewer.messageCoordinator;
                    // climb the parents until an enclosing Frame is reached
                    while (messageCoordinator != null && !((messageCoordinator = messageCoordinator.getParent()) instanceof Frame)) {
                    }
                    if (messageCoordinator == null) {
                        messageCoordinator = new Frame();
                    }
                    FileDialogAble createFileDialog = ComponentFactory.createFileDialog((Frame) messageCoordinator, "Please Locate ds9", ComponentFactory.FILE_DIALOG_LOAD);
                    createFileDialog.show();
                    // A cancelled dialog leaves ds9 null, so the retry below is skipped and the
                    // next run asks again.
                    if (createFileDialog.getFile() != null) {
                        PostageStampViewer.ds9 = new StringBuffer(String.valueOf(createFileDialog.getDirectory())).append(createFileDialog.getFile()).toString();
                    }
                }
                if (PostageStampViewer.ds9 != null) {
                    // Only the program element is replaced; the file arguments built above are
                    // reused.
                    buildDs9Command[0] = PostageStampViewer.ds9;
                    Runtime.getRuntime().exec(buildDs9Command).waitFor();
                }
            }
            // Files are deleted only after ds9 has exited; an exception earlier jumps past this
            // cleanup.
            Enumeration tempFiles = vector.elements();
            while (tempFiles.hasMoreElements()) {
                ((File) tempFiles.nextElement()).delete();
            }
        } catch (Exception e) {
            Inform.error(e);
        }
        this.viewer.setCursor(Cursor.getDefaultCursor());
    }
}
