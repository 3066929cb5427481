/*
 * Serializable key/value text entry in a query description, typed as title or normal text. The
 * two-argument constructor makes a normal entry, and isTitle tests for TYPE_TITLE_TEXT.
 */
package model;

import java.io.Serializable;

public class QueryDescriptionItem implements Serializable {
	static final long serialVersionUID = -6128820021664439016L;
	public static final int TYPE_TITLE_TEXT =0,TYPE_NORMAL_TEXT=1;
	
	private String key,value;
	private int type;
	
	
	public QueryDescriptionItem(String key, String value){
		this(key,value,TYPE_NORMAL_TEXT);
	}
	public QueryDescriptionItem(String key, String value, int type) {
		this.key=key;
		this.value=value;
		this.type=type;
	}
	public int geType() {
		return type;
	}
	public String getKey() {
		return key;
	}
	public String getValue() {
		return value;
	}
	
	public boolean isTitle() {
		return type==TYPE_TITLE_TEXT;
	}
	

}
