import static org.junit.Assert.*;

import java.awt.Event;
import java.io.File;
import java.nio.file.Files;

import javaserver.StandIn;

import org.junit.Test;


/** The self-update against the stand-in (needs a display): the jar it answers is written over the client's jar. */
public class CSAUpdateTest {

  @Test(timeout = 60000)
  public void startDownloadWritesTheArchivesJarOverTheClientJar() throws Exception {
    File dir = Files.createTempDirectory("h11").toFile();
    File release = new File(dir, "release.jar");
    Files.write(release.toPath(), "new client".getBytes());
    File jar = new File(dir, "ida.jar");
    Files.write(jar.toPath(), "old client".getBytes());
    System.setProperty("ida.clientJar", release.getPath());
    StandIn.start();
    String classPath = System.getProperty("java.class.path");
    // The prepended path is restored in the finally block, so later tests in the same JVM see the
    // original class path.
    System.setProperty("java.class.path", jar.getPath() + File.pathSeparator + classPath);
    try {
      CSAUpdate update = new CSAUpdate();
      update.action(new Event(update.startButton, Event.ACTION_EVENT, null), null);
      // Joining the download thread ensures the jar is read only after the download has finished.
      update.mainThread.join();
      assertEquals("new client", new String(Files.readAllBytes(jar.toPath())));
      assertTrue(update.textarea.getText().startsWith("Download has completed successfully"));
      update.dispose();
    } finally {
      System.setProperty("java.class.path", classPath);
    }
  }
}
