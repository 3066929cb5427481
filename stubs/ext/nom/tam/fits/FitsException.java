// Stand-in for ext.nom.tam.fits.FitsException (the archive's copy of
// nom.tam.fits): the checked exception the ext wrappers throw.
package ext.nom.tam.fits;

public class FitsException extends Exception {

  public FitsException(String msg) {
    super(msg);
  }
}
