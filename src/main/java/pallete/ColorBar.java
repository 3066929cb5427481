package pallete;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.IndexColorModel;
import java.util.Observable;
import java.util.Observer;

/**
 * A strip showing the colours of a ColorPallete from the lowest index (left)
 * to the highest (right); it repaints whenever the palette changes.
 */
public class ColorBar extends Canvas implements Observer {

    /**
     * Null until setColorPallete is called, and paint needs it set.
     */
    private ColorPallete colorPallete;

    public ColorBar(){
    }

    public void setColorPallete(ColorPallete colorPallete){
        this.colorPallete = colorPallete;
        // Registers this bar so every palette change triggers a repaint.
        colorPallete.addObserver(this);
        repaint();
    }

    public Dimension getPreferredSize(){
        return new Dimension(ColorPallete.N_COLORS, 16);
    }

    public void paint(Graphics g){
        IndexColorModel model = colorPallete.getBarIndexColorModel();
        int width = getSize().width;
        int height = getSize().height;
        for (int x = 0; x < width; x++) {
            // Maps each pixel column onto the palette: with N_COLORS at 256 and a width of 128,
            // column 10 shows index 20. Integer division keeps the index below N_COLORS.
            g.setColor(new Color(model.getRGB(x * ColorPallete.N_COLORS / width)));
            g.drawLine(x, 0, x, height);
        }
    }

    public void update(Observable observable, Object object){
        repaint();
    }
}
