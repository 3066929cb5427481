/*
 * Splits help text into heading and body pairs, stored in this ordered table keyed by heading, and
 * keeps level 1 and 2 headings in majorEntries. The constructor uses findHeaderToken to locate an
 * opening and a closing heading tag, takes the text between them as the heading and the text up to
 * the next opening tag as the body, and repeats on the remainder. formatText then renders all
 * stored pairs into one banner-separated string for getText. Each entry costs a 200 ms pause
 * during both parsing and formatting.
 */
package model.help;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import model.vector.OrderedHashtable;

/**
 * A  HashTable of help content read out from the help text
 */
public class HelpContent extends OrderedHashtable implements Serializable 
{
	static final long serialVersionUID = -2831758937909163532L; /* java.io.Serializable */

	//-------------------------------------------------------------------
	// Instance
	//-------------------------------------------------------------------
	protected transient String formattedContents;//formatted
	/**
	 * Headings of level 1 and 2, in parse order.
	 */
	public Vector majorEntries = new Vector();
	
	//-------------------------------------------------------------------
    // Constructor
	//-------------------------------------------------------------------
	/**
	 * Constructor
	 */
	public HelpContent(String content)
	{
		String remainingContent = content;
        int doBeginIndex;
        int h3BeginIndex;
        String heading;
        String tHeading;
        String hContent;
        
		// Each remaining chunk must hold an opening and a closing heading tag with a digit after
		// the opening prefix; text before the first opening tag is dropped.
		while (remainingContent.length() > 0)
		{        
            doBeginIndex = findHeaderToken(remainingContent, true);
            h3BeginIndex = findHeaderToken(remainingContent, false);
            // For "<h1>Intro</h1>\nText<h3>Sub</h3>\nMore", adding 4 skips "<h1>" so the heading
            // is "Intro", and the level digit sits at offset 2.
            heading = remainingContent.substring(doBeginIndex+4,h3BeginIndex);//we don't parse to xml so just use indexOf
            //Hint string: <h(1,2,3).* [((W(D)? project=\"((COS)|(CEP))\" ) | (name=\".*\"))] *>((\n|.)*) *</h(1,2,3)>((\n|.)*)
            int level = Integer.parseInt(remainingContent.substring(doBeginIndex+2,doBeginIndex+3));
            if (level<3) majorEntries.addElement(heading);
            // Adding 6 skips the five-character closing tag plus the one character after it, here
            // the newline, leaving "Text<h3>Sub</h3>\nMore"; the next pass makes "Text" the body
            // and "Sub" a level 3 entry.
            tHeading = remainingContent.substring(h3BeginIndex+5+1);//we don't parse to xml so just use indexOf
            doBeginIndex = findHeaderToken(tHeading, true);
            // No further heading: the rest is this entry's body and the loop ends on an empty
            // remainder.
            if (doBeginIndex<0) doBeginIndex = tHeading.length();//lastone
            hContent = tHeading.substring(0,doBeginIndex);
            remainingContent = tHeading.substring(doBeginIndex);
            put(heading,hContent);
    		try{Thread.sleep(200L);}catch (InterruptedException e){} 
    		
		}
        //format the text
        formatText(remainingContent);
	}

	//-------------------------------------------------------------------
	// Methods
	//-------------------------------------------------------------------
	/**
	 * Finds the header token indexof position if it exists in both 
	 * @param stringToSearch
	 * @param openingTagRequested
	 * @return
	 */
	protected int findHeaderToken(String stringToSearch, boolean openingTagRequested)
	{
	    int headerOpening = -1;
	    String headerToken;
	    String[] headerTokens =
	    {
	        "<H",
	        "</H",
	        "<h",
	        "</h",
	        "<W",
	        "</W",
	        "<w",
	        "</w"            
	    };

	    do
	    {
		    headerToken = openingTagRequested ? headerTokens[0] : headerTokens[1];
		    int earliest = -1;
	    	// Picks the earliest occurrence among the H, h, W and w forms of the requested tag.
	    	for(int i=0;i<headerTokens.length;i+=2)
	        {
	            String candidate = openingTagRequested ? headerTokens[i] : headerTokens[i+1];
	            int pos = stringToSearch.indexOf(candidate);
	            if (pos != -1 && (earliest == -1 || pos < earliest))
	            {
	                earliest = pos;
	                headerToken = candidate;
	            }
	        }
	        int start = stringToSearch.indexOf(headerToken);
	        int end = stringToSearch.indexOf(headerToken);
	        if (start >= 0 || end >= 0)
	        {
	        	if (start >= 0 && end < 0) headerOpening = start; 
	        	else if (start < 0 && end >= 0) headerOpening = end;
	        	else headerOpening = Math.min(start, end);
	        	// Accepts only a tag with one character between the prefix and '>', such as "<h2>"
	        	// or "</h2>"; otherwise the string is cut past the prefix and the search repeats.
	        	if (headerOpening >=0 && stringToSearch.length() > headerOpening+(openingTagRequested?3:4)
	            		&& stringToSearch.charAt(headerOpening+(openingTagRequested?3:4)) == '>')
	        	return headerOpening;
	        }
	        else
	        {
	            return -1;//return and not set. there are no more headings so return indicator.
	        }
	        stringToSearch = stringToSearch.substring(headerOpening+(openingTagRequested?2:3));
	        
	    } while (stringToSearch.length() > 0);
 
	    return -1;        
	}
	/**
	 * 
	 * @param contents
	 */
	protected void formatText(String contents)
	{
		formattedContents = "";
	    Enumeration values = elements();
	    Enumeration keys = keys();
	    
	    // Steps the keys() and elements() enumerations together, so both must walk the table in
	    // the same order.
	    while(values.hasMoreElements())
	    {
	        formattedContents += "++++++++++++++++++++++++++++++++++++++\n";
	        formattedContents += ((String)keys.nextElement()) + '\n';
	        formattedContents += "--------------------------------------\n";
	        formattedContents += ((String)values.nextElement()) + '\n';
	        formattedContents += "++++++++++++++++++++++++++++++++++++++\n";
    		try{Thread.sleep(200L);}catch (InterruptedException e){} 		        
	    }
	}

	public Vector getMajorEntries()
	{
		return majorEntries;
	}
	//-------------------------------------------------------------------
	// public methods
	//-------------------------------------------------------------------
	/**
	 * Get formattedContents
	 * @return the formatted help file 
	 */
	public String getText()
	{
		// Null after deserialization, since formattedContents is transient and only the
		// constructor sets it.
		return formattedContents;		
	}
	/**
	 * hash code built from the help headings.
	 */
	public int hashCode()
	{
		// Sums the headings' hash codes, so contents with the same headings hash alike whatever
		// their bodies or order.
		int val = 0;
		for (int i=0;i<size();i++)
		val += keyVector.elementAt(i).hashCode();
		return val;
	}
}
