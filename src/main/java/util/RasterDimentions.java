package util;

/**
 * The raster of an observation: m x n pointings, dm and dn apart (arcsec).
 * Built by FieldTools.extractRasterDimentions.
 */
class RasterDimentions {

  /**
   * This is a plain holder: the fields are set once here and read directly inside the package.
   */
  int m, n, dm, dn;

  RasterDimentions(int m, int n, int dm, int dn) {
    this.m = m;
    this.n = n;
    this.dm = dm;
    this.dn = dn;
  }
}
