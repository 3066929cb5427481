/*
 * Builds labels for a compact field display by sending every constructor, directly or through
 * others, into the eleven-argument one. That constructor turns the boolean side flag into a
 * numeric alignment code and passes everything on to TaggedLabel. The shorter forms only fill in
 * defaults: story falls back to text_info, increment to -1, show_tips to true and font to null.
 * The simplest forms also fix left to false, region to -1 and, when no wait time is given,
 * wait_time to 0.
 */
package guiElements;

import java.awt.Color;
import java.awt.Font;
import java.util.Vector;

/**
 * FieldLabel provides some controlled specialisation of the general label
 * object - TaggedLabel - to the needs of a compact fields display in the
 * query settings interface.
 * <p>
 * Justification is 'out' of the label, that is text is right justified
 * for left-hand labels and left justified for right hand labels.
 */

public class FieldLabel extends TaggedLabel {

    /**
     * Reorders its arguments for the TaggedLabel constructor: the two text arguments go before the
     * colour, a null fills the slot after the colour, and font, show_tips and region come last.
     */
    public FieldLabel(
    		final String label_text, 
    		final int wait_time, 
    		final int increment,
            final boolean left,
            final Color text_color,
            final boolean show_tips,
            final int region,
            final Font font,
            final String text_info,
            final String story,
            final Vector saveRestoreVector
         ){
    	
    	// A true left flag gives alignment code 3 and false gives 1, so the four constructors that
    	// fix left to false all produce code 1.
    	super(label_text, wait_time, increment, left ? 3 : 1, text_info, story, text_color, null, font, show_tips, region);
    }

    /**
     * Passing text_info twice makes the story equal to the short info text.
     */
    public FieldLabel(
    		final String label_text, 
    		final int wait_time,
            final int increment,
            final boolean left,
            final Color text_color,
            final boolean show_tips, 
            final int region,
            final Font font,
            final String text_info,
            final Vector saveRestoreVector
         ) {
    	
    	this(label_text, wait_time, increment, left, text_color, show_tips, region, font, text_info, text_info, saveRestoreVector);
    }

    /**
     * Defaults show_tips to true and font to null, then reaches the full constructor through the
     * form that sets increment to -1.
     */
    public FieldLabel(
    		final String label_text,
    		final int wait_time,
            final boolean left,
            final Color text_color,
            final int region,
            final String text_info,
            final String story,
            final Vector saveRestoreVector
    ){

    	this(label_text, wait_time, left, text_color, true, region, null, text_info, story, saveRestoreVector);
    }

    /**
     * Same defaults as the form above, except that story is also taken from text_info.
     */
    public FieldLabel(
    		final String label_text,
    		final int wait_time,
            final boolean left,
            final Color text_color,
            final int region,
            final String text_info,
            final Vector saveRestoreVector
    ){

    	this(label_text, wait_time, left, text_color, true, region, null, text_info, saveRestoreVector);
    }

    public FieldLabel(
    		final String label_text, 
    		final int wait_time,
            final boolean left,
            final Color text_color,
            final boolean show_tips,
            final int region,
            final Font font,
            final String text_info,
            final String story,
            final Vector saveRestoreVector
    ){
    	
    	this(label_text, wait_time, -1, left, text_color, show_tips, region, font, text_info, story, saveRestoreVector);
    }

    public FieldLabel(
    		final String label_text,
    		final int wait_time,
            final boolean left,
            final Color text_color,
            final boolean show_tips,
            final int region,
            final Font font,
            final String text_info,
            final Vector saveRestoreVector
    ){

    	this(label_text, wait_time, -1, left, text_color, show_tips, region, font, text_info, text_info, saveRestoreVector);
    }

    /**
     * Worked chain: FieldLabel("Obs", "info", 5, v, c) ends with alignment code 1, increment -1,
     * show_tips true, font null, region -1, and both text_info and story set to "info".
     */
    public FieldLabel(
    		final String label_text,
    		final String fixed,
            final int wait_time,
            final Vector saveRestoreVector,
            final Color text_color
    ){
    	
    	this(label_text, wait_time, false, text_color, -1, fixed, saveRestoreVector);
    }

    public FieldLabel(
    		final String label_text,
    		final String text_info,
    		final String story,
            final int wait_time,
            final Vector saveRestoreVector,
            final Color text_color
    ){
    	
    	this(label_text, wait_time, false, text_color, -1, text_info, story, saveRestoreVector);
    }

    /**
     * Like the form above, but with wait_time fixed at 0.
     */
    public FieldLabel(
    		final String label_text,
    		final String text_info,
    		final String story,
            final Vector saveRestoreVector,
            final Color text_color
    ){
    	
    	this(label_text, 0, false, text_color, -1, text_info, story, saveRestoreVector);
    }

    /**
     * Like the fixed-string form above, but with wait_time fixed at 0.
     */
    public FieldLabel(
    		final String label_text,
    		final String fixed,
            final Vector saveRestoreVector,
            final Color text_color
    ){
    
    	this(label_text, 0, false, text_color, -1, fixed, saveRestoreVector);
    }
}
