/*
 * Holds one detail entry of a label: a group header, a field label and value, a prefix, and
 * whether the entry is displayable. All values are set only by the constructors and are read back
 * unchanged by the getters. The class is serializable and visible only within the model package.
 */
package model;

import java.io.Serializable;

//-------------------------------------------------------------------------

class LabelDetails implements Serializable
{
    static final long serialVersionUID = -5551789000479003532L;
    protected String groupHeader;
    protected String fieldLabel;
    protected String fieldValue;
    protected String prefix;
    protected boolean displayable;

//-------------------------------------------------------------------------

public LabelDetails(String groupHeader,
        String fieldLabel,
        String fieldValue,
        boolean displayable) {
    // Delegates to the five-argument constructor with an empty prefix, so objects built this way
    // have a non-null prefix.
    this(groupHeader,
            fieldLabel,
            fieldValue,
            displayable,
            "");
}

//-------------------------------------------------------------------------

public LabelDetails(String header,
        String fieldLabel,
        String fieldValue,
        boolean displayable,
        String prefix) {
    // The header parameter fills groupHeader; the other parameters match their field names.
    groupHeader = header;
    this.fieldLabel = fieldLabel;
    this.fieldValue = fieldValue;
    this.displayable = displayable;
    this.prefix = prefix;
}

//-------------------------------------------------------------------------

public String getFieldLabel()
{
    return( fieldLabel);
}

//-------------------------------------------------------------------------

public String getFieldValue()
{
    return( fieldValue);
}

//-------------------------------------------------------------------------

public String getGroupHeader()
{
    return( groupHeader);
}

//-------------------------------------------------------------------------

public String getPrefix()
{
    return( prefix);
}

//-------------------------------------------------------------------------

public boolean isDisplayable()
{
    return( displayable);
}

//-------------------------------------------------------------------------

}
