/*
 * Stand-in part of the archive's Java server (with javaserver.Imaging): renders the postcard
 * (the enlarged preview) and the postage-stamp icon of an observation as GIF images from the
 * data of its products (javaserver.ImagingFits): the CAM image north up, east left, in a heat
 * colour scale; a spectrum as flux against wavelength, one colour per detector.
 */
package javaserver;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

public class ImagingPostcard {

  static final Color[] DETECTORS = {Color.red, new Color(0, 150, 0), Color.blue, new Color(200, 140, 0),
    Color.magenta, new Color(0, 150, 150), Color.orange, Color.darkGray, Color.pink, new Color(120, 60, 0)};

  /** The postcard: 300 x 260 pixels with a caption. */
  public static byte[] postcard(ImagingFits obs) throws IOException {
    BufferedImage img = new BufferedImage(300, 260, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = img.createGraphics();
    g.setColor(Color.white);
    g.fillRect(0, 0, 300, 260);
    if (obs.instrument.equals("CAM")) {
      drawImage(g, obs, 50, 16, 200, 200);
      g.setColor(Color.black);
      g.setFont(new Font("SansSerif", Font.PLAIN, 11));
      g.drawString("N", 146, 12);
      g.drawString("E", 38, 120);
      String filter = obs.isCube() ? ImagingFits.FILTERS.length + " filters" : "LW2 6.7um";
      g.drawString("ISO CAM " + obs.aot + "  " + filter + "  MJy/sr", 8, 236);
    } else {
      drawSpectrum(g, obs, 46, 8, 246, 200, true);
      g.setColor(Color.black);
      g.setFont(new Font("SansSerif", Font.PLAIN, 11));
      g.drawString("ISO " + obs.instrument + " " + obs.aot + "  wavelength (um)", 60, 236);
    }
    g.setFont(new Font("SansSerif", Font.BOLD, 11));
    g.drawString(obs.obsno + "  " + obs.target, 8, 252);
    g.dispose();
    return gif(img);
  }

  /** The postage-stamp icon: 100 x 100 pixels, the data only. */
  public static byte[] icon(ImagingFits obs) throws IOException {
    BufferedImage img = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = img.createGraphics();
    g.setColor(Color.white);
    g.fillRect(0, 0, 100, 100);
    if (obs.instrument.equals("CAM"))
      drawImage(g, obs, 0, 0, 100, 100);
    else
      drawSpectrum(g, obs, 4, 4, 92, 92, false);
    g.dispose();
    return gif(img);
  }

  /** The CAM image (the first plane of a cube), row 0 at the bottom, in a heat scale. */
  static void drawImage(Graphics2D g, ImagingFits obs, int x0, int y0, int w, int h) {
    float[][] p = obs.isCube() ? obs.cube()[0] : obs.plane(1, 48);
    int n = p.length;
    float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
    for (int y = 0; y < n; y++)
      for (int x = 0; x < n; x++) {
        min = Math.min(min, p[y][x]);
        max = Math.max(max, p[y][x]);
      }
    BufferedImage data = new BufferedImage(n, n, BufferedImage.TYPE_INT_RGB);
    for (int y = 0; y < n; y++)
      for (int x = 0; x < n; x++) {
        double v = Math.sqrt((p[y][x] - min) / (max - min));
        data.setRGB(x, n - 1 - y, heat(v).getRGB());
      }
    g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
    g.drawImage(data, x0, y0, w, h, null);
  }

  /** Black - red - yellow - white. */
  static Color heat(double v) {
    v = Math.max(0, Math.min(1, v));
    int r = (int) Math.min(255, v * 3 * 255);
    int gr = (int) Math.max(0, Math.min(255, (v * 3 - 1) * 255));
    int b = (int) Math.max(0, Math.min(255, (v * 3 - 2) * 255));
    return new Color(r, gr, b);
  }

  /** Flux against wavelength, each detector in its colour; with axes when labelled. */
  static void drawSpectrum(Graphics2D g, ImagingFits obs, int x0, int y0, int w, int h, boolean axes) {
    double[][] s = obs.spectrumData();
    double wMin = s[0][0], wMax = s[0][s[0].length - 1], fMin = 0, fMax = 0;
    for (int i = 0; i < s[1].length; i++) fMax = Math.max(fMax, s[1][i]);
    fMax *= 1.05;
    if (obs.instrument.equals("PHT")) { wMin = 40; wMax = 220; }
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    if (axes) {
      g.setColor(Color.black);
      g.drawRect(x0, y0, w, h);
      g.setFont(new Font("SansSerif", Font.PLAIN, 10));
      for (int t = 0; t <= 4; t++) {
        int x = x0 + w * t / 4;
        g.drawLine(x, y0 + h, x, y0 + h - 4);
        g.drawString(format(wMin + (wMax - wMin) * t / 4), x - 8, y0 + h + 13);
        int y = y0 + h - h * t / 4;
        g.drawLine(x0, y, x0 + 4, y);
        g.drawString(format(fMin + (fMax - fMin) * t / 4), 2, y + 4);
      }
    }
    g.setStroke(new BasicStroke(obs.instrument.equals("PHT") ? 1f : 1.2f));
    int px = -1, py = -1;
    double last = -1;
    for (int i = 0; i < s[0].length; i++) {
      int x = x0 + (int) ((s[0][i] - wMin) / (wMax - wMin) * w);
      int y = y0 + h - (int) ((s[1][i] - fMin) / (fMax - fMin) * h);
      g.setColor(DETECTORS[((int) s[3][i]) % DETECTORS.length]);
      if (obs.instrument.equals("PHT")) {
        g.setColor(s[0][i] < 110 ? Color.red : new Color(0, 150, 0));
        g.fillOval(x - 3, y - 3, 7, 7);
      } else if (px >= 0 && s[3][i] == last) {
        g.drawLine(px, py, x, y);
      }
      px = x;
      py = y;
      last = s[3][i];
    }
  }

  static String format(double v) {
    if (v != 0 && (Math.abs(v) < 0.01 || Math.abs(v) >= 10000)) return String.format(java.util.Locale.US, "%.0e", v);
    return v >= 100 ? String.valueOf((int) Math.round(v)) : String.format(java.util.Locale.US, "%.1f", v);
  }

  static byte[] gif(BufferedImage img) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ImageIO.write(img, "gif", out);
    return out.toByteArray();
  }
}
