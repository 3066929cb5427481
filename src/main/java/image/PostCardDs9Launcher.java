/*
 * Fetches FITS image data for a postcard window's observation, writes it as numbered .FTZ files
 * under the user's home directory, runs ds9 on them, waits for it to exit and then deletes the
 * files. Data comes from a server request unless the observation id is "xidKeys", in which case
 * one file is downloaded through the window's accessor. The file counter and the remembered ds9
 * path are static on PostageStampViewer and shared with other launchers. If running "ds9" by name
 * fails and no path is stored, a file dialog owned by the window's parent asks for the program.
 */
package image;

import guiElements.ComponentFactory;

import ida.interfaces.FileDialogAble;

import java.awt.Cursor;
import java.awt.Frame;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.Vector;

import model.server.ServerRequest;

import util.Inform;

final class PostCardDs9Launcher
implements Runnable {
    final private PostageStampViewer.PostCardWindow window;

    PostCardDs9Launcher(PostageStampViewer.PostCardWindow postCardWindow) {
        this.window = postCardWindow;
    }

    public void run() {
        this.window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        Vector localFiles = null;
        try {
            Enumeration fitsBinaryFile;
            Vector vector = new Vector();
            String fileNames = "";
            String spacer = "";
            String quote = System.getProperty("os.name") == null || System.getProperty("os.name").toLowerCase().indexOf("windows") == -1 ? "" : "'";
            if (!this.window.obsn.getId().equals("xidKeys")) {
                // Only byte[] elements of the server's Vector become files; any other element is
                // ignored.
                for (fitsBinaryFile = ((Vector) new ServerRequest().readFitsBinary(this.window.obsn, this.window.iconField)).elements(); fitsBinaryFile.hasMoreElements(); ) {
                    Object currentElement = fitsBinaryFile.nextElement();
                    if (currentElement instanceof byte[]) {
                        byte[] data = (byte[]) currentElement;
                        StringBuffer pathBuilder = new StringBuffer(String.valueOf(System.getProperty("user.home"))).append(File.separator);
                        // The shared counter is read and then advanced, e.g. value 7 yields
                        // home/7.FTZ and leaves 8 for the next file.
                        int fileIndex = PostageStampViewer.getFileCounter();
                        PostageStampViewer.setFileCounter(fileIndex + 1);
                        File file = new File(pathBuilder.append(fileIndex).append(".FTZ").toString());
                        vector.addElement(file);
                        fileNames = new StringBuffer(String.valueOf(fileNames)).append(file.getAbsolutePath()).append(" ").toString();
                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                        fileOutputStream.write(data);
                        fileOutputStream.close();
                    }
                }
            } else {
                PostageStampViewer.PostCardWindow target = this.window;
                StringBuffer localPathBuilder = new StringBuffer(String.valueOf(System.getProperty("user.home"))).append(File.separator);
                int localFileIndex = PostageStampViewer.getFileCounter();
                PostageStampViewer.setFileCounter(localFileIndex + 1);
                // The download accessor receives the target path; the first element of its
                // returned Vector is used as the file's path.
                localFiles = PostageStampViewer.PostCardWindow.accessDownloadFile(target, localPathBuilder.append(localFileIndex).append(".FTZ").toString());
                vector.addElement(new File((String) localFiles.firstElement()));
            }
            this.window.setCursor(Cursor.getDefaultCursor());
            String[] buildDs9Command = PostageStampViewer.PostCardWindow.accessBuildDs9Args(this.window, "ds9", vector);
            try {
                // waitFor keeps this thread blocked until ds9 exits, so the files still exist
                // while ds9 reads them.
                Runtime.getRuntime().exec(buildDs9Command).waitFor();
            } catch (Exception e) {
                if (PostageStampViewer.ds9 == null) {
                    // The window's parent is cast to Frame to own the dialog.
                    FileDialogAble createFileDialog = ComponentFactory.createFileDialog((Frame) this.window.getParent(), "Please Locate ds9", ComponentFactory.FILE_DIALOG_LOAD);
                    createFileDialog.show();
                    // A cancelled dialog stores null, so the retry below is skipped and the next
                    // launch prompts again.
                    PostageStampViewer.ds9 = createFileDialog.getFile() == null ? null : new StringBuffer(String.valueOf(createFileDialog.getDirectory())).append(createFileDialog.getFile()).toString();
                }
                if (PostageStampViewer.ds9 != null) {
                    // Only the program slot changes; the file arguments stay as built.
                    buildDs9Command[0] = PostageStampViewer.ds9;
                    Runtime.getRuntime().exec(buildDs9Command).waitFor();
                }
            }
            // The enumeration variable is reused to walk the written files for deletion, which
            // happens only if no exception occurred earlier.
            fitsBinaryFile = vector.elements();
            while (fitsBinaryFile.hasMoreElements()) {
                ((File) fitsBinaryFile.nextElement()).delete();
            }
        } catch (Exception e) {
            Inform.error(e);
        }
        this.window.setCursor(Cursor.getDefaultCursor());
    }
}
