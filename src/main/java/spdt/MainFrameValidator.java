package spdt;

/**
 *  Runnable that validates the display tool.
 */
final class MainFrameValidator implements Runnable {
	MainFrameValidator(SPDisplayTool t) {
		super();
		tool = t;
	}
	/**
	 * Each run makes exactly one validate call on the tool, so the object can be queued or reused.
	 */
	public void run() {
		tool.validate();
	}
	private final SPDisplayTool tool;
}
