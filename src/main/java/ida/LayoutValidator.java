package ida;

/**
 *	Revalidates the layout of the catalogue.
 */
final class LayoutValidator implements Runnable {

    private final ObsCat obsCat;

    LayoutValidator(final ObsCat obsCat) {
        this.obsCat = obsCat;
    }

    /**
     * As a Runnable, the validate can be queued to run later.
     */
    public void run() {
    	obsCat.validate();
    }

}
