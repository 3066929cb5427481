// Stand-in for ext.nom.tam.fits.Data (the archive's copy of nom.tam.fits):
// delegates to the nom-tam-fits data. An ASCII table comes back as its raw
// rows, byte[rows][row length], as the archive's copy gave them.
package ext.nom.tam.fits;

import java.io.ByteArrayOutputStream;

import nom.tam.fits.AsciiTable;
import nom.tam.util.BufferedDataOutputStream;

public class Data {

  nom.tam.fits.Data data;

  Data(nom.tam.fits.Data data) {
    this.data = data;
  }

  // null when the data cannot be read
  public Object getData() {
    try {
      if (!(data instanceof AsciiTable)) return data.getData();
      AsciiTable table = (AsciiTable) data;
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      BufferedDataOutputStream out = new BufferedDataOutputStream(bytes);
      table.write(out);
      out.flush();
      byte[] all = bytes.toByteArray();
      byte[][] rows = new byte[table.getNRows()][table.getRowLen()];
      for (int i = 0; i < rows.length; i++) {
        System.arraycopy(all, i * rows[i].length, rows[i], 0, rows[i].length);
      }
      return rows;
    } catch (Exception e) {
      return null;
    }
  }
}
