package javaserver;

import util.Config;

/** Starts the archive server stand-in in the test's JVM on free ports (backup port included) and points the client at it. */
public class StandIn {

  public static void start() throws Exception {
    // Set before the servers start, so the FTP port is free too.
    System.setProperty("ida.ftpPort", "0");
    Config.javaServerHost = "localhost";
    // Main and backup are two separate servers, each on its own free port.
    Config.javaServerPort = String.valueOf(JavaServer.start(0));
    Config.javaServerBckUp = String.valueOf(JavaServer.start(0));
  }
}
