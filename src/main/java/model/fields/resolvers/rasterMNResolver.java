/*
 * Replaces table lookup entirely: unResolve returns null for Integer 0 when the first constraint
 * row is a single Field equal to 0 with operator "=", and otherwise returns the input unchanged.
 */
package model.fields.resolvers;

import java.util.Vector;

import model.fields.Field;

public class rasterMNResolver extends Resolver
{
	public Object unResolve(Object resolved)
	{
		boolean firstColumn = false;
		if (constraints!=null && constraints.size() > 0)
		{
			Vector qe1 = (Vector)constraints.elementAt(0);
			if (qe1.size()==1 && ((Integer)((Field)qe1.elementAt(0)).getValue()).intValue()==0 && ((Field)qe1.elementAt(0)).getOperator().equals("="))
			{
				firstColumn = true;
			}
		}
		if  (firstColumn && ((Integer)resolved).intValue()==0)
			return null;
		else
			return resolved;
	}
}
