/*
 * Renders each list entry as its String value and, when the owner supplies per-item help, shows
 * that help as the list's tooltip for the selected entry. lastToolTipIndex remembers which row
 * last set a tooltip, so repainting the same selected row does not replace it.
 */
package guiElements;

import java.awt.Component;
import java.awt.ComponentOrientation;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

final class MultipleChoice2Renderer extends DefaultListCellRenderer {
   MultipleChoice2Renderer(MultipleChoice2 owner) {
    this.owner= owner;
    lastToolTipIndex = -1;
  }
   /**
    * The cast means list values must be Strings. List fonts under 9 points are replaced by an
    * 11-point version of the list font.
    */
   public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
    setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
    setIcon(null);
    setText((String) value);
    if (owner.helpforItems != null) {
      // only refresh the tooltip when the selection moved or the list has none yet
      if ((lastToolTipIndex != index || list.getToolTipText() == null || list.getToolTipText().length() == 0) && isSelected) {
        String help = (String) owner.helpforItems.get((String) value);
        if (help != null && help.length() > 0) {
          list.setToolTipText(help);
          lastToolTipIndex = index;
        } else {
          list.setToolTipText("");
        }
      }
    } else {
      list.setToolTipText("");
    }
    if (isSelected) {
      setBackground(list.getSelectionBackground());
      setForeground(list.getSelectionForeground());
    } else {
      setBackground(list.getBackground());
      setForeground(list.getForeground());
    }
    setEnabled(list.isEnabled());
    if (list.getFont().getSize() < 9) {
      setFont(list.getFont().deriveFont(11.0F));
    }
    return this;
  }

    private final MultipleChoice2 owner;
    int lastToolTipIndex;
}
