package model.fields;

/**
 * A pair of double values (width, height); Position uses it to carry an
 * RA/Dec pair while it looks for the extreme corners of a region.
 */
class MyDimension {

  private double width;
  private double heigth;

  /**
   * No checks are made; any double, including negatives or NaN, is accepted.
   */
  MyDimension(double width, double heigth) {
    this.width = width;
    this.heigth = heigth;
  }

  double getWidth() {
    return width;
  }

  double getHeigth() {
    return heigth;
  }

  void setWidth(double width) {
    this.width = width;
  }

  void setHeigth(double heigth) {
    this.heigth = heigth;
  }
}
