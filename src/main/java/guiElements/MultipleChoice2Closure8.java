package guiElements;

final class MultipleChoice2Closure8 implements Runnable {
   MultipleChoice2Closure8(int index, MultipleChoice2 owner) {
    this.index= index;
    this.owner= owner;
  }
   public void run() {
    owner.setSelectedIndex(index);
  }

    private final int index;
    private final MultipleChoice2 owner;
}
