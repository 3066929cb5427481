// Stand-in for ext.nom.tam.fits.AsciiTableHDU (the archive's copy of
// nom.tam.fits): an ext HDU wrapper of a nom-tam-fits ASCII table HDU.
package ext.nom.tam.fits;

public class AsciiTableHDU extends BasicHDU {

  AsciiTableHDU(Fits owner, int index, nom.tam.fits.BasicHDU hdu) {
    super(owner, index, hdu);
  }

  public static boolean isHeader(Header header) {
    return nom.tam.fits.AsciiTableHDU.isHeader(header.header);
  }
}
