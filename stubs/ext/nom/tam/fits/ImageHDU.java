// Stand-in for ext.nom.tam.fits.ImageHDU (the archive's copy of
// nom.tam.fits): an ext HDU wrapper of a nom-tam-fits image HDU.
package ext.nom.tam.fits;

public class ImageHDU extends BasicHDU {

  ImageHDU(Fits owner, int index, nom.tam.fits.BasicHDU hdu) {
    super(owner, index, hdu);
  }

  // the primary HDU seen as an image; fails when it holds no image
  public ImageHDU(PrimaryHDU primary) throws FitsException {
    this(null, 0, primary.hdu());
    if (!(hdu() instanceof nom.tam.fits.ImageHDU))
      throw new FitsException("Primary HDU is not an image");
  }

  public static boolean isHeader(Header header) {
    return nom.tam.fits.ImageHDU.isHeader(header.header);
  }
}
