package pallete;

import java.io.Serializable;
import java.util.Observable;

/**
 * Holds the colour settings chosen in the display tool (palette, low and high
 * colour index, histogram equalisation) and tells its observers, the
 * ColorPallete among them, of every change, passing itself. The addressee
 * says who the change is for (1: palette and image, 3: histogram equalisation).
 */
public class ColorPalleteObservable extends Observable implements Serializable {

    private int colorPallete = ColorPallete.BLACK_WHITE;
    private int lowColorIndex = ColorPallete.MIN_COLOR_INDEX;
    private int highColorIndex = ColorPallete.MAX_COLOR_INDEX;
    private boolean histogramEq = true;
    /**
     * The addressee of the last change; it is 1 at start and after a reset.
     */
    private int addressee = 1;

    public ColorPalleteObservable(){
    }

    public int getAddressee(){
        return addressee;
    }

    public int getColorPallete(){
        return colorPallete;
    }

    public int getHighColorIndex(){
        return highColorIndex;
    }

    public int getLowColorIndex(){
        return lowColorIndex;
    }

    public boolean isHistogramEq(){
        return histogramEq;
    }

    /** Back to the initial settings. */
    public void reset(){
        colorPallete = ColorPallete.BLACK_WHITE;
        lowColorIndex = ColorPallete.MIN_COLOR_INDEX;
        highColorIndex = ColorPallete.MAX_COLOR_INDEX;
        histogramEq = true;
        // One notification, addressed to 1, covers all four restored values.
        changed(1);
    }

    public void setColorPallete(int addressee, int colorPallete){
        this.colorPallete = colorPallete;
        changed(addressee);
    }

    public void setHighColorIndex(int addressee, int highColorIndex){
        this.highColorIndex = highColorIndex;
        changed(addressee);
    }

    public void setHistogramEq(int addressee, boolean histogramEq){
        this.histogramEq = histogramEq;
        changed(addressee);
    }

    public void setLowColorIndex(int addressee, int lowColorIndex){
        this.lowColorIndex = lowColorIndex;
        changed(addressee);
    }

    /**
     * Without setChanged, notifyObservers sends nothing. The addressee is stored first so
     * observers reading getAddressee see it. Every setter notifies, even when the value is
     * unchanged.
     */
    private void changed(int addressee){
        this.addressee = addressee;
        setChanged();
        notifyObservers(this);
    }
}
