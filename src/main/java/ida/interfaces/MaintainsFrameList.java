/*
 * Declares registration and removal of open frames in a shared list.
 */
package ida.interfaces;

import java.awt.Frame;

public interface MaintainsFrameList 
{

  public abstract void addFrame(Frame frame);

  public abstract void removeFrame(Frame frame);
}
