package spdt;

/**
 *  Runnable that validates the display tool.
 */
final class SPDisplayToolClosure3 implements Runnable {
	SPDisplayToolClosure3(SPDisplayTool t) {
		super();
		tool = t;
	}
	public void run() {
		tool.validate();
	}
	private final SPDisplayTool tool;
}
