/*
 * Provides a combo box whose drop-down can have its own width and whose list shows tool tips.
 * updateUI picks a UI class from the current look and feel and routes its createPopup to
 * createPopupForCombo. That popup has a tool-tip-aware list, a scroller that always shows a
 * horizontal bar, and a height computed from the rendered rows. show sizes the popup from
 * getPopupSize and that height. Each constructor sets a name, which setName suffixes with a
 * counter shared by all instances.
 */
package guiElements;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JToolTip;
import javax.swing.ListCellRenderer;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

import com.sun.java.swing.plaf.motif.MotifComboBoxUI;
import com.sun.java.swing.plaf.windows.WindowsComboBoxUI;

import apple.laf.AquaComboBoxUI;

import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * A combobox whose drop down list can be wider than the combo itself
 * and shows tool tips for its entries.
 */
public class SteppedComboBox extends JComboBox {
   


   /** popupWidth decouples the width of the combo from the popup when 
     * necessary (default is width of combo). */
   protected int popupWidth;
   private int spareIndex = 0;
   static Point cachedPoint = null;
   static String cachedText = null;
   static int cachedIndex = 0;
   /** Shared tool tip used to measure the tool tip height of list entries. */
   static JToolTip toolTip = new JToolTip();
    /**
     * Shared by all instances and increased on every setName call, so each name gets a distinct
     * suffix.
     */
    private static int instanceCount = 0;

   public SteppedComboBox() {
      super();
      popupWidth = 0;
      setName(this.getClass().toString());
   }

   public SteppedComboBox(Vector v, boolean withRenderer) {
      super(v);
      popupWidth = 0;
      if(withRenderer)
        setRenderer(new QueriesCellRenderer(this));
      setName(this.getClass().toString());
   }

   public SteppedComboBox(ComboBoxModel aModel) {
      super(aModel);
      popupWidth = 0;
      setName(this.getClass().toString());
   }

   public SteppedComboBox(final Object[] items) {
      super(items);
      popupWidth = 0;
      setName(this.getClass().toString());
   }

   /**
    * An inner class to show a scrolling JList (with bubble help).
    * @return the list as scrollable
    */
   public ComboPopup createPopupForCombo() {
      BasicComboPopup comboPopup = null;

      comboPopup = new BasicComboPopup(this) {

         JList popupList = null;

         @Override
          protected JList createList() {
             popupList = new JList(comboBox.getModel()) {
                @Override
                  public Point getToolTipLocation(MouseEvent event) {
                     toolTip.setTipText(getToolTipText(event));
                     int height = toolTip.getUI().
                        getPreferredSize(toolTip).height;
                     // place the tip above the entry
                     return new Point(60, -height);
                  }
              };
              return popupList;
           }

         @Override
          protected JScrollPane createScroller() {
               return new JScrollPane(list,ScrollPaneConstants.
                     VERTICAL_SCROLLBAR_AS_NEEDED,
                     ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
          }

         @Override
          protected int getPopupHeightForRowCount(int maxRowCount)  {
             int listSize = Math.min(maxRowCount,comboBox.getItemCount());
              int height = 0;
            ListCellRenderer renderer = list.getCellRenderer();
             Object value = null;

             for (int i = 0; i < listSize; i++) {
                 value = list.getModel().getElementAt(i);
                 Component c = renderer.getListCellRendererComponent(list, value, i, false, false);
                 height += c.getPreferredSize().height;
                 if(i==0)
                   height += c.getPreferredSize().height;   
             }
             
             return height == 0 ? 100 : height;
          }



         public void show () {
          Dimension popupSize = ((SteppedComboBox) comboBox).getPopupSize();
          popupSize.setSize(popupSize.width, getPopupHeightForRowCount(comboBox.getMaximumRowCount()));
          // Bounds start at the combo's bottom edge. The scroller's minimum, preferred and maximum
          // sizes are all pinned to them, so layout cannot resize it.
          Rectangle popupBounds = computePopupBounds(0, comboBox.getBounds().height, popupSize.width, popupSize.height);            
          scroller.setMaximumSize(popupBounds.getSize());
          scroller.setPreferredSize(popupBounds.getSize());
          scroller.setMinimumSize(popupBounds.getSize());

         list.invalidate();
          // Mirrors the combo's selection in the list, clearing it when nothing is selected, then
          // scrolls the selection into view.
          int selectedIndex = comboBox.getSelectedIndex();
          if (selectedIndex == -1) {
              list.clearSelection();
          } else {
              list.setSelectedIndex(selectedIndex);
          }
           list.ensureIndexIsVisible(list.getSelectedIndex());
          setLightWeightPopupEnabled(comboBox.isLightWeightPopupEnabled());

           popupSize.setSize(popupSize.width,popupSize.height+
                 scroller.getSize().height);   
           show(comboBox, popupBounds.x, popupBounds.y);
         }    
      }; 

      comboPopup.getAccessibleContext().setAccessibleParent(this);

      return comboPopup;
   }

  /**
   * The first call with no width set adopts the combo's current width and stores it. Later resizes
   * of the combo then leave the popup width alone until setPopupWidth changes it. The returned
   * height is the combo's, which show replaces.
   */
  public Dimension getPopupSize() {
      Dimension       size        = getSize();
      if (popupWidth<1) { // ie. not yet set
      popupWidth = size.width;
                  }
      return new Dimension(popupWidth, size.height);
   }

    @Override
 public void setName(final String name) {
      super.setName(name +"_" +(instanceCount++));
   }

   /**
    * A value below 1 makes the next getPopupSize adopt the combo's width again.
    */
   public void setPopupWidth(final int width) {
      popupWidth = width;
   }

   @Override
  public void updateUI() {
    String laf = UIManager.getLookAndFeel().getName().toLowerCase();
    if (laf.indexOf("motif") != -1) {
          setUI(new MotifComboBoxUI() {@Override
             protected ComboPopup createPopup(){
                            return  createPopupForCombo(); }});
       } else if (laf.indexOf("windows") != -1) {
          setUI(new WindowsComboBoxUI() {@Override
             protected ComboPopup createPopup(){
                            return  createPopupForCombo(); }});
       }
        
        else if (laf.indexOf("mac") != -1) {
          setUI(new AquaComboBoxUI() {@Override
             protected ComboPopup createPopup(){
                            return  createPopupForCombo(); }});
       }
       else {
          setUI(new MetalComboBoxUI() {@Override
             protected ComboPopup createPopup(){
                            return  createPopupForCombo(); }});
       }
   }
}
