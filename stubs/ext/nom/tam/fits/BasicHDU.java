// Stand-in for ext.nom.tam.fits.BasicHDU (the archive's copy of
// nom.tam.fits): the common superclass of the ext HDU wrappers. It delegates
// to the nom-tam-fits HDU number index of its Fits, and serializes as that
// (owner, index) pair.
package ext.nom.tam.fits;

import java.io.Serializable;

public class BasicHDU implements Serializable {

  private Fits owner;
  private int index;
  private transient nom.tam.fits.BasicHDU hdu;

  BasicHDU(Fits owner, int index, nom.tam.fits.BasicHDU hdu) {
    this.owner = owner;
    this.index = index;
    this.hdu = hdu;
  }

  nom.tam.fits.BasicHDU hdu() {
    if (hdu == null) hdu = owner.hdu(index);
    return hdu;
  }

  public Header getHeader() {
    return new Header(hdu().getHeader());
  }

  public Data getData() {
    return (hdu().getData() == null) ? null : new Data(hdu().getData());
  }

  public int getBlankValue() throws FitsException {
    try {
      return (int) hdu().getBlankValue();
    } catch (nom.tam.fits.FitsException e) {
      throw new FitsException(e.getMessage());
    }
  }

  public void info() {
    hdu().info(System.out);
  }
}
