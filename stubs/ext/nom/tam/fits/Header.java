// Stand-in for ext.nom.tam.fits.Header (the archive's copy of nom.tam.fits):
// delegates to the nom-tam-fits header.
package ext.nom.tam.fits;

public class Header {

  nom.tam.fits.Header header;

  Header(nom.tam.fits.Header header) {
    this.header = header;
  }

  public boolean getBooleanValue(String key) {
    return header.getBooleanValue(key);
  }

  public boolean getBooleanValue(String key, boolean dft) {
    return header.getBooleanValue(key, dft);
  }

  public double getDoubleValue(String key) {
    return header.getDoubleValue(key);
  }

  public double getDoubleValue(String key, double dft) {
    return header.getDoubleValue(key, dft);
  }

  public float getFloatValue(String key) {
    return header.getFloatValue(key);
  }

  public float getFloatValue(String key, float dft) {
    return header.getFloatValue(key, dft);
  }

  public int getIntValue(String key) {
    return header.getIntValue(key);
  }

  public int getIntValue(String key, int dft) {
    return header.getIntValue(key, dft);
  }

  public long getLongValue(String key) {
    return header.getLongValue(key);
  }

  public long getLongValue(String key, long dft) {
    return header.getLongValue(key, dft);
  }

  public String getStringValue(String key) {
    return header.getStringValue(key);
  }

  public int size() {
    return header.getNumberOfCards();
  }

  public String getCard(int n) {
    return header.getCard(n);
  }
}
