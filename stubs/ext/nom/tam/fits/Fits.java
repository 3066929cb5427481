// Stand-in for ext.nom.tam.fits.Fits (the archive's copy of nom.tam.fits):
// wraps a nom-tam-fits Fits; read() gives the ext HDU wrappers. It is
// Serializable (the archive sends loaded jipa.fits.FITSReaders): it travels
// as its FITS bytes and is read again on the other side.
package ext.nom.tam.fits;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

import nom.tam.util.BufferedDataOutputStream;

public class Fits implements Serializable {

  private transient nom.tam.fits.Fits fits;
  private transient nom.tam.fits.BasicHDU[] hdus = new nom.tam.fits.BasicHDU[0];

  public Fits(InputStream in) throws FitsException {
    try {
      fits = new nom.tam.fits.Fits(in);
    } catch (nom.tam.fits.FitsException e) {
      throw new FitsException(e.getMessage());
    }
  }

  public BasicHDU[] read() throws FitsException {
    try {
      hdus = fits.read();
    } catch (nom.tam.fits.FitsException e) {
      throw new FitsException(e.getMessage());
    }
    BasicHDU[] wrapped = new BasicHDU[hdus.length];
    for (int i = 0; i < hdus.length; i++) {
      if (hdus[i] instanceof nom.tam.fits.AsciiTableHDU) {
        wrapped[i] = new AsciiTableHDU(this, i, hdus[i]);
      } else if (hdus[i] instanceof nom.tam.fits.BinaryTableHDU) {
        wrapped[i] = new BinaryTableHDU(this, i, hdus[i]);
      } else if (hdus[i] instanceof nom.tam.fits.RandomGroupsHDU) {
        wrapped[i] = new RandomGroupsHDU(this, i, hdus[i]);
      } else if (hdus[i] instanceof nom.tam.fits.ImageHDU) {
        if (hdus[i].getHeader().getBooleanValue("SIMPLE"))
          wrapped[i] = new PrimaryHDU(this, i, hdus[i]);
        else
          wrapped[i] = new ImageHDU(this, i, hdus[i]);
      } else {
        wrapped[i] = new BasicHDU(this, i, hdus[i]);
      }
    }
    return wrapped;
  }

  public int currentSize() {
    return fits.currentSize();
  }

  public void write(OutputStream os) throws FitsException {
    try {
      BufferedDataOutputStream out = new BufferedDataOutputStream(os);
      fits.write(out);
      out.flush();
    } catch (Exception e) {
      throw new FitsException(e.getMessage());
    }
  }

  nom.tam.fits.BasicHDU hdu(int index) {
    return hdus[index];
  }

  private void writeObject(ObjectOutputStream out) throws IOException {
    out.defaultWriteObject();
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try {
      write(bytes);
    } catch (FitsException e) {
      throw new IOException(e.getMessage());
    }
    out.writeObject(bytes.toByteArray());
  }

  private void readObject(ObjectInputStream in)
    throws IOException, ClassNotFoundException {
    in.defaultReadObject();
    byte[] bytes = (byte[]) in.readObject();
    try {
      fits = new nom.tam.fits.Fits(new ByteArrayInputStream(bytes));
      hdus = fits.read();
    } catch (nom.tam.fits.FitsException e) {
      throw new IOException(e.getMessage());
    }
  }
}
