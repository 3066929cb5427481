/*
 * Holds the shape of one field of view (id, geometry name, two widths, default flag) and works out
 * its area once when constructed. FOVCalculator uses the area to pick the largest field, the
 * corner count to choose a corner layout, and the flag to pick the default. hashCode is built by
 * reflection from the instance fields' hash codes.
 */
package model.fields;

import java.io.Serializable;
import java.lang.reflect.Modifier;
import java.util.Enumeration;
import java.util.Hashtable;

import model.vector.OrderedHashtable;

public class FOV implements Serializable {
	static final long serialVersionUID = -8831780037609163532L;


    protected
	String
		id;

    protected
	String
		geometry;

    protected
	float
		wz,
	wy;

    protected
	float
		area;

    protected
	boolean
		isDefault;


    public FOV(String id, String geometry, float wz, float wy){
		this.id = id;
		this.geometry = geometry;
		this.wz = wz;
		this.wy = wy;

		// Example: a circle with wz = 10 gets π·5² ≈ 78.54, a 4 × 3 trapezoid gets 12, and a
		// hexagon with wz = 2 gets about 10.39. Any other geometry throws, so every instance has a
		// known shape.
		if (geometry.equals(Position.CIRCLE))
			area = (float)(Math.PI * Math.pow((double)wz/2, 2));
		else if (geometry.equals(Position.TRAPEZ))
			area = wz * wy;
		else if (geometry.equals(Position.HEXAGON))
			area = (float)(3 * Math.sqrt(3) / 2) * wz * wz;
		else
			throw new RuntimeException("Invalid or unknown Geometry: " + geometry);
    }


	/**
	 * Nulls count as zero and the sum ignores order; an empty array gives 0.
	 */
	public int arrayHashCode (Object [] array) {
		int
			h = 0;

		for (int i=0; i<array.length; i++)
			h += (array[i] != null? array[i].hashCode(): 0);

		return(h);
	}


	public float getArea(){
		return(area);
	}


	public String getGeometry(){
		return(geometry);
	}


	public String getID(){
		return(id);
	}


	public float getWy(){
		return(wy);
	}


	public float getWz(){
		return(wz);
	}


	/**
	 * Only fields declared by the runtime class are read, and static, transient and null ones are
	 * skipped. Primitives arrive boxed from Field.get. A field whose read fails is printed and
	 * left out of the sum rather than failing the call.
	 */
	public int hashCode(){

		int
		res = 0;

		java.lang.reflect.Field
		field[] = new java.lang.reflect.Field [this.getClass().getDeclaredFields().length];

		field = this.getClass().getDeclaredFields();

		for (int i=0; i<field.length; i++)
			try {
			if (!Modifier.isTransient(field[i].getModifiers()) && !Modifier.isStatic(field[i].getModifiers()) && field[i].get(this) != null)
				if (field[i].get(this) instanceof Object [])
					res = res + arrayHashCode ((Object [])field[i].get(this));
				else
					if (field[i].get(this) instanceof Hashtable && ! (field[i].get(this) instanceof OrderedHashtable))
						res = res + hashTableHashCode ((Hashtable)field[i].get(this));
					else
						res = res + field[i].get(this).hashCode();
		} catch (Exception e) {
		    e.printStackTrace();
		}

		return(res);
	}


	public int hashTableHashCode (Hashtable h) {
		int
			res = 0;

		Enumeration
			en = h.keys();

		while (en.hasMoreElements()) {
			Object
				obj = en.nextElement();

			res = res + obj.hashCode() + (h.get(obj) != null? h.get(obj).hashCode(): 0);
		}

		return(res);
	}


	public boolean isCircular() {
		return(geometry.equals(Position.CIRCLE));
	}


	public boolean isDefault(){
		return(isDefault);
	}


	/**
	 * A circle reports four corners, so calculateCorners outlines it through its rectangular
	 * branch.
	 */
	public int numberOfCorners(){
		if (geometry.equals(Position.TRAPEZ) ||
		    geometry.equals(Position.CIRCLE))
			return(4);
		else if (geometry.equals(Position.HEXAGON))
			return(6);
		else
			throw new RuntimeException("Don't know how many corners a " + geometry + " has");
	}


    public void setDefault(boolean flag){
		isDefault = flag;
    }

}
