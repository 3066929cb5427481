/*
 * Abstract, vector-based product specification. Its factories build a ProductSpecification empty,
 * from a specification string, or from an observation key, and each may throw IOException.
 * Implementations expose a value, product levels, a file list and equality against another
 * ProductSpecification.
 */
package interfaces.ui;

import java.io.IOException;
import java.util.Vector;

import model.products.ProductSpecification;
import model.vector.ObsKeys;

public abstract class ProductDetails extends Vector  {

public static ProductDetails getProductSpecification() throws IOException {
  return new ProductSpecification();
}

public static ProductDetails getProductSpecification(String spec) throws IOException {
  return new ProductSpecification(spec);
}

public static ProductDetails getProductSpecification(AbstractObservation key) throws IOException {
  // Downcasts the key to ObsKeys, so any other AbstractObservation implementation throws
  // ClassCastException.
  return new ProductSpecification((ObsKeys)key);
}

public abstract String getValue();

public abstract Vector getProductLevels();

public abstract Vector getFileList();

public abstract boolean equals(ProductSpecification details);

}
