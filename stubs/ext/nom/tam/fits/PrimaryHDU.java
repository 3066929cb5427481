// Stand-in for ext.nom.tam.fits.PrimaryHDU (the archive's copy of
// nom.tam.fits; nom-tam-fits has no such class): the first HDU of a file,
// an image HDU whose header starts with SIMPLE.
package ext.nom.tam.fits;

public class PrimaryHDU extends ImageHDU {

  PrimaryHDU(Fits owner, int index, nom.tam.fits.BasicHDU hdu) {
    super(owner, index, hdu);
  }

  // the image seen as a primary HDU; fails when its header is no primary one
  public PrimaryHDU(ImageHDU image) throws FitsException {
    this(null, 0, image.hdu());
    if (!isHeader(getHeader()))
      throw new FitsException("Image HDU is not a primary HDU");
  }

  public static boolean isHeader(Header header) {
    return header.getBooleanValue("SIMPLE");
  }
}
