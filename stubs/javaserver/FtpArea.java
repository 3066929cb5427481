/*
 * Stand-in for the archive's FTP area, where product requests are delivered: an Apache
 * FtpServer on 127.0.0.1, port -Dida.ftpPort (default 0: a free port, told in the URLs), serving the
 * directory -Dida.ftpRoot (default a new temporary directory) read-only to the anonymous user.
 * Requests are written under pub/<request id>.
 */
package javaserver;

import java.io.File;

import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.Listener;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;

public class FtpArea {

  static File root;
  static int port;
  static FtpServer server;

  /** Starts the FTP server once. */
  static synchronized void start() throws Exception {
    if (server != null) return;
    String dir = System.getProperty("ida.ftpRoot");
    root = dir != null ? new File(dir) : java.nio.file.Files.createTempDirectory("ida-ftp").toFile();
    new File(root, "pub").mkdirs();
    ListenerFactory l = new ListenerFactory();
    l.setServerAddress("127.0.0.1");
    l.setPort(Integer.getInteger("ida.ftpPort", 0).intValue());
    DataConnectionConfigurationFactory data = new DataConnectionConfigurationFactory();
    data.setPassiveAddress("127.0.0.1");
    l.setDataConnectionConfiguration(data.createDataConnectionConfiguration());
    Listener listener = l.createListener();
    FtpServerFactory f = new FtpServerFactory();
    f.addListener("default", listener);
    UserManager users = new PropertiesUserManagerFactory().createUserManager();
    BaseUser anonymous = new BaseUser();
    anonymous.setName("anonymous");
    anonymous.setHomeDirectory(root.getPath());
    users.save(anonymous);
    f.setUserManager(users);
    server = f.createServer();
    server.start();
    port = listener.getPort();
    System.out.println("javaserver.FtpArea serving " + root + " on ftp://127.0.0.1:" + port);
  }

  /** A directory of the area (made when missing). */
  static File dir(String path) {
    File d = new File(root, path);
    d.mkdirs();
    return d;
  }

  static String url(String path) {
    return "ftp://127.0.0.1:" + port + "/" + path;
  }
}
