/*
 * Shows a message whose type is NOTIFICATION, WARNING or ERROR, and removes it again.
 */
package ida.interfaces;

public interface PresentsUserMessages 
{

	public static final int NOTIFICATION = 0;
  public static final int WARNING = 1;
  public static final int ERROR = 2;
	
  public abstract void presentMsg(String msg, int type);
  
  public abstract void dismissMsg();
  
}
