/*
 * Scrolls a status text from right to left across a fixed-size canvas, using its own background
 * thread. While there is text, the thread ticks about every 100 ms. Each tick shifts the drawing
 * offset and repaints, and every 600 ticks the thread polls the server for a new status. With no
 * text, the thread blocks until paint or checkStatus wakes it. The text and the stop flag are
 * static, so all instances share them.
 */
package guiElements;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import model.server.ServerRequest;

import util.Inform;

/**  Shows status changes in a scrolling marquee.
*/
public class StatusLabel extends LCanvas implements  Runnable{
 /**
  * width is the x position where the text is drawn; it starts at 0 and moves left by incr on each
  * tick, while count counts ticks between server polls.
  */
 protected int width,count=0,incr=8;
 protected Dimension size;
 protected  Image image;    
 protected  boolean active=false;
 /**
  * Pixel width of the text plus 10; 0 means paint must measure it again.
  */
 protected int statusLength=0;
 protected Thread actionThread;   
 protected static String status="";
 protected static boolean stop=false;

    /**
     * Creates a status label of the given size.
     * @param width the width
     * @param height the height
     */
    public  StatusLabel(int width,int height){
         this(width,height,null); 
    }
   
    /**
     * Creates a status label of the given size and starts its scrolling thread.
     * @param width the width
     * @param height the height
     * @param image the image
     */
    public  StatusLabel(int width,int height, Image image){
        this.image=image;
        size=new Dimension(width,height);
        setBackground(ComponentFactory.DEFAULT_BACK_COLOR);
        stop=false;
     actionThread=new Thread(this);
     actionThread.start();
   }
    /**
     * Fetches the server status. When it differs, it resets the measured width so paint
     * remeasures, and it passes nonblank text to Inform. Any exception is ignored and leaves the
     * status unchanged.
     */
    public synchronized void   checkStatus(){
    try{
        String f=(new ServerRequest()).getIdaStatus();
       if(!status.equals(f)){
           statusLength=0;
           status=f; 
           if(status.trim().length()>0)
             Inform.showStatus(status);  
             actionThread.notify();
       }else
           status=f;
       }catch(Exception e){}
    }

    /**
     * Stops the scrolling thread.
     */
    public static void finish() {
        stop = true;
    }

    @Override
 public Dimension getMinimumSize(){return minimumSize();}
  @Override
 public Dimension getPreferredSize(){return preferredSize();}

  @Override
 public Dimension minimumSize() {
        return  new Dimension(size.width+1,size.height+1);
    }

    @Override
    public void paint(Graphics g) {
        g.setFont(FontSet.PROMINENT);
        if (statusLength == 0) {
            statusLength = g.getFontMetrics().stringWidth(status) + 10;
        }
        // Wakes the thread if it is sleeping without text but a status is now set.
        if (!active && status.length() > 0) {
            synchronized (this) {
                notify();
            }
        }
        g.setColor(ComponentFactory.DEFAULT_BACK_COLOR);
        g.fillRect(0, 0, size.width, size.height);
        g.setColor(Color.red);
        g.drawString(status, width, 15);
    }
 public Dimension preferredSize() {
        return minimumSize();
    }

    @Override
 public synchronized  void run() {
      Thread rm=Thread.currentThread();
        while(rm==actionThread){
            if (stop) {
                status = "";
                Inform.showStatus(status);
                break;
            }
            try{
                if(status.trim().length()==0) {
                    active = false;
                    wait();
                }else{
                    active=true;
                    wait(100);
                   }
            }catch(InterruptedException e){}
            if(status.trim().length()>0){
                // Polls the server once every 600 ticks; at up to 100 ms per tick that is at most
                // about a minute.
                if(count++ == 600){
                     count=0;
                     checkStatus(); 
                }
                width -= incr;
                 // Once the text has fully left the left edge, it restarts at the right edge; e.g.
                 // with statusLength 200, width -208 gives -8 and resets to size.width.
                 if((width + statusLength) < 0)
                     width = size.width;
                 repaint();
            }else{
                 // With no text, each wake-up checks the server again.
                 checkStatus();            
            }  // end else
         }// end while    
      }  
}
