// Stand-in for ext.nom.tam.fits.RandomGroupsHDU (the archive's copy of
// nom.tam.fits): an ext HDU wrapper of a nom-tam-fits random groups HDU.
package ext.nom.tam.fits;

public class RandomGroupsHDU extends BasicHDU {

  RandomGroupsHDU(Fits owner, int index, nom.tam.fits.BasicHDU hdu) {
    super(owner, index, hdu);
  }

  public static boolean isHeader(Header header) {
    return nom.tam.fits.RandomGroupsHDU.isHeader(header.header);
  }
}
