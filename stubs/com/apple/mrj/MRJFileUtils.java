// Stand-in for com.apple.mrj.MRJFileUtils (Apple's Mac OS Runtime for Java):
// only openURL, which shows the URL in the desktop's browser.
package com.apple.mrj;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

public class MRJFileUtils {

  public MRJFileUtils() {
  }

  public static void openURL(String url) throws IOException {
    try {
      Desktop.getDesktop().browse(new URI(url));
    } catch (URISyntaxException e) {
      throw new IOException(e.getMessage());
    }
  }
}
