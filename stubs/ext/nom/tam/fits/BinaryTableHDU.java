// Stand-in for ext.nom.tam.fits.BinaryTableHDU (the archive's copy of
// nom.tam.fits): an ext HDU wrapper of a nom-tam-fits binary table HDU.
package ext.nom.tam.fits;

public class BinaryTableHDU extends BasicHDU {

  BinaryTableHDU(Fits owner, int index, nom.tam.fits.BasicHDU hdu) {
    super(owner, index, hdu);
  }

  public static boolean isHeader(Header header) {
    return nom.tam.fits.BinaryTableHDU.isHeader(header.header);
  }

  public Column getColumn(int n) throws FitsException {
    try {
      return new Column(((nom.tam.fits.BinaryTableHDU) hdu()).getColumn(n));
    } catch (nom.tam.fits.FitsException e) {
      throw new FitsException(e.getMessage());
    }
  }

  public char[] getTypes() {
    return ((nom.tam.fits.BinaryTable) hdu().getData()).getTypes();
  }

  // one column of the table
  public static class Column {

    private Object data;

    Column(Object data) {
      this.data = data;
    }

    public Object getData() {
      return data;
    }
  }
}
