/*
 * Renders each QueryDescription in a list as one line of HTML in a text pane. The line shows the
 * line number, then the key and value of each non-title item and of the "Catalogues Selected"
 * title, skipping "Observations Status". When a different row becomes selected, the list's tooltip
 * is set to a fuller HTML table built by getHelpText.
 */
package guiElements;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.io.StringReader;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JTextPane;
import javax.swing.ListCellRenderer;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

import model.QueryDescription;
import model.QueryDescriptionItem;

public class QueriesCellRenderer extends JTextPane implements ListCellRenderer
{
	protected static Border defaultBorder      = new BevelBorder(BevelBorder.LOWERED);
	
	/**
	 * Static, so every instance of this renderer shares the index of the last rendered row.
	 */
	private static int lastIndex = -1;
	
	protected String textToadd;
	
	
	protected SteppedComboBox box;
	
	
	public QueriesCellRenderer(SteppedComboBox box)
	{
		
		this.box = box;
		setBorder(defaultBorder);
		setOpaque(true);
		this.setContentType("text/html");
	
	}
	
	
	/**
	 * Each title item starts a bold row. The non-title items after a title are collected in
	 * details, then emitted as one row when the next title arrives or at the final item.
	 */
	public String getHelpText(QueryDescription q )
	{
		
		Vector v = q.getDescription();
		StringBuffer help = new StringBuffer();
		StringBuffer details = new StringBuffer();
		help.append("<html><body><table>");
		help.append("<tr><td><font color=blue>");	
		help.append("-");
		help.append(q.getLineNumber());
		help.append( " -"+"</td></tr>");
		
		
		for (int j = 0; j < v.size(); j++)
		{
			
			QueryDescriptionItem aux = (QueryDescriptionItem)v.elementAt(j);
			
			if (aux.isTitle())
			{
				
				if (details!=null && details.length()>0)
				{
					help.append("<tr><td width= 700>"+details.toString()+"</td></tr>");
					details.delete(0, details.length());
				}
				
				
				help.append("<font color=black>");
			
				help.append("<tr><td><B>* "+aux.getKey() +" ("+aux.getValue()+")</B>"+"</td></tr>");
				
			}
			else
			{
				details.append(" <font color=black> ");
				details.append("&nbsp&nbsp&nbsp<U>"+aux.getKey()+"</U>");
				details.append(": ");
				details.append(" <font color=blue> ");
				details.append(aux.getValue());
				
				
					
				if (j+1 == v.size())
				{
					help.append("<table>");
					help.append( "<tr><td width= 700>"+details.toString()+"<table>");
					help.append( "</td><tr></table>");
				}
				
			}
		}
		
		help.append("</table></body></html>");
		
		return help.toString();
	}
	
	
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		
		if (value == null){return this;}		
		
		if (isSelected)
		{
			this.setBackground(list.getSelectionBackground());
			this.setForeground(list.getSelectionForeground());
		}
		else
		{
			this.setBackground(list.getBackground());
			this.setForeground(list.getForeground());
		}
		
		Vector descriptions = ((QueryDescription)value).getDescription();
		
		StringBuffer temp = new StringBuffer();
		
		
		//display the line number
		int inde =((QueryDescription)value).getLineNumber();
		// Line numbers below 10 get a leading space entity, so one- and two-digit numbers line up.
		String auxs = inde <10 ? "&#32;"+inde : ""+inde;
		
		temp.append("<html>");
		temp.append("<font size=-1 color=blue><TT>"+ auxs + " - </TT>");
		
		
		for (int j = 0; j < descriptions.size(); j++)
		{
			
			QueryDescriptionItem aux = (QueryDescriptionItem)descriptions.elementAt(j);
			if (!aux.isTitle() || (aux.isTitle() && aux.getKey().equalsIgnoreCase( "Catalogues Selected")))
			{
					
				if (aux.getKey().equalsIgnoreCase("Observations Status"))
					continue;
				temp.append("<font size=+0 color=black><U>"+aux.getKey()+"</U>: ");
				temp.append("<font color=blue>"+aux.getValue() + "  ");
			}
			
				
		}
		
		
		temp.append("</html>");
		
		
		try
		{
			// Any Throwable thrown while loading the HTML into the pane is swallowed, so rendering
			// still returns this component.
			super.read(new StringReader(temp.toString()), null);		
		}
		catch (Throwable t) {}
		
		
		// The tooltip is rebuilt only for a selected row with a non-negative index that differs
		// from the last rendered row. lastIndex is then updated on every call with a non-null
		// value.
		if (index > -1)	
			if (lastIndex != index && isSelected)
			{
			
				list.setToolTipText(getHelpText(((QueryDescription)value)));
			
			}
		
		lastIndex = index;
		
		return this;
		
	}
	
	
	public Dimension getPreferredSize() 
  {
    FontMetrics fm = getFontMetrics(getFont());
    int height = fm.getHeight();
    // Width is the pixel width of getText() plus 10, or 10 with no text. Height is one font line
    // plus the top and bottom margins.
    int width  = getText() != null ? fm.stringWidth(getText()) + 10: 10;
    return new Dimension(width, height + getMargin().top + getMargin().bottom);
  }
	
}
