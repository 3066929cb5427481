package guiElements;

import ida.interfaces.ListAble;

import java.awt.Dimension;
import java.awt.List;

import model.vector.OrderedHashtable;

/**
* A implementation of ListAble using the jdk 1.1 List
*/
public class List1 extends List implements ListAble{
	
	/**
	* Creates a new empty scrolling list that does not allow multiple selections, and has an initial number of visible lines set to zero.
	*/
	public List1(){ super();	}
	/**
	* Creates a new empty scrolling list that does not allow multiple selections, and has the given number of visible lines.
	*/
	public List1(int col){ super(col);	}
	/**
	* Creates a new empty scrolling list that has the given number of visible lines. If allowMultipleSelections is true, the list allows multiple selections; otherwise, it does not.
	*/
	public List1(int col, boolean b){ super(col,b);	}
	
	/** This method does NOT work for this component, one cannot specify an alt text						 */
	public void addHelpForItem(String help,String str){}
	/**
	* This method is not intended for the jdk1.1, hence not applicable.
	*/
	public void addHelpHashTable(OrderedHashtable hash) {}
	/**
	* This method is not intended for the jdk1.1, hence not applicable.
	*/ 
	public Object getJList(){return null;}
	/**
	* This method is not intended for the jdk1.1, hence not applicable.
	*/ 
	public void removeHelpForItem(String str){}
	/**
	* This method is not intended for the jdk1.1, hence not applicable.
	*/
	public void setItemEnabled(String item,boolean val){}
	/**
	* This method is not intended for the jdk1.1, hence not applicable.
	*/
	public void setMinimumSize(Dimension d){}
	/**
	* Among other setSelectedIndices(int[] val) is not implemented by the List class 
	*/
	public void setSelectedIndices(int[] val){
		// Each index is selected in turn. On a single-selection list each select replaces the
		// previous one, so the last index wins. val must not be null.
		for (int i=0;i<val.length;i++)	select(val[i]);
	}
}
