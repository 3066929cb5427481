package image;

/**
 * Thrown for unsupported data types, bad lookup indices and failed allocations.
 */
public class ImageException extends Exception {
    /**
     * Create an ImageException.
     */
    public ImageException() {
        super();
    }

    /**
     * Create an ImageException with a message.
     */
    public ImageException(String s) {
        super(s);
    }
}
