/*
 * A Runnable that, when run, sets its owner's selected index to the index fixed at construction.
 */
package guiElements;

final class MultipleChoice2IndexSelector implements Runnable {
   MultipleChoice2IndexSelector(int index, MultipleChoice2 owner) {
    this.index= index;
    this.owner= owner;
  }
   public void run() {
    owner.setSelectedIndex(index);
  }

    private final int index;
    private final MultipleChoice2 owner;
}
