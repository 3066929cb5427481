/*
 * A container that stands for one tab's content, identified by tabKey. It can ask its enclosing
 * TabbedPaneAble whether that tab is showing, or bring the tab to the front. The pane is found
 * lazily by walking up the parent chain, or it can be set directly with setParentTabbedPane.
 */
package guiElements;

import ida.interfaces.HoldsFindable;
import ida.interfaces.TabbedPaneAble;

import java.awt.Component;
import java.awt.Container;

public class PanelInTab extends Container implements HoldsFindable
{
	private String         tabKey;
	private String         panelName;
	private TabbedPaneAble tabbedPane = null;
	
	public PanelInTab(String name, String tabKey)
	{
		super.setName(name);
		
		this.tabKey    = tabKey;
		this.panelName = name;
	}
	
	public Component[] getComponentsToSave()
	{
		return super.getComponents();
	}
	
	public String getPanelName()
	{
		return panelName;
	}
	
	/**
	 * Returns nothing. It stores the nearest ancestor that implements TabbedPaneAble, and leaves
	 * the field as it was if no ancestor does.
	 */
	public void getParentTabbedPane()
  {
  	Component parent = getParent();
  	while (parent != null && !(parent instanceof TabbedPaneAble))
  		parent = parent.getParent();
  	
  	if (parent instanceof TabbedPaneAble)
  		tabbedPane = (TabbedPaneAble) parent;
  }

	public void initialiseComponent()
	{
	}
	
	public boolean isInitialised()
	{
		return true;
	}
	
	public boolean isOpen()
	{
		if (tabbedPane == null) getParentTabbedPane(); 
		return tabbedPane.isShowing(tabKey);
	}
	
	public void open()
	{
		if (tabbedPane == null)
			getParentTabbedPane();
		
		tabbedPane.show(tabKey);
	}
	
	public void setPanelName(String name)
	{
		panelName = name;
	}
	
	public void setParentTabbedPane(TabbedPaneAble pane)
	{
		tabbedPane = pane;
	}
}
