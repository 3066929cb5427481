package ida;

/**
 *	Revalidates the layout of the catalogue.
 */
final class ObsCatClosure implements Runnable {

    private final ObsCat obsCat;

    ObsCatClosure(final ObsCat obsCat) {
        this.obsCat = obsCat;
    }

    public void run() {
    	obsCat.validate();
    }

}
