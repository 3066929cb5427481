package fullDescription;

import guiElements.ComponentFactory;
import guiElements.FontSet;

import ida.interfaces.TextAreaAble;

import java.awt.Component;
import java.awt.Panel;
import java.util.Enumeration;
import java.util.Vector;

import model.vector.DesiredFieldDescriptor;

import util.DescriptionHash;
import util.FieldTools;

   /**
    * Text panel listing the observations of a chain or of an overlap.
    *
    */

   class ChainDetails extends Panel {

      // Small text group

      protected TextAreaAble textArea;

      /**
       * Set up an empty chain details panel
       *
       */

      public ChainDetails () {

         // Display the TDT and other parameters in orderly fashion


         textArea = ComponentFactory.createTextArea("", 20, 50);

         textArea.setEditable (false);

         // The fixed-width font is what makes the padded OTT column line up across lines.
         textArea.setFont (FontSet.FIXED);

         textArea.setBackColor(ComponentFactory.DEFAULT_BACK_COLOR);

         this.add("Center", (Component) textArea);

      }

      /**
       * Set up a chain with the given list of chains.
       *
       */

      public ChainDetails (DesiredFieldDescriptor aDescriptor,
                           Vector someDetails) {

         this();

         newObs(someDetails);

      }

      /**
       * Appends one line for chainItem in the form "TDT [position, OTT, instrument, description]".
       * Each line is preceded by a newline, so the text always begins with an empty line.
       */
      protected void addObservation (Vector chainItem) {

          // Create the official TDT string
          String tdtString =  FieldTools.generateFullTDTString(chainItem);
          // Create the official instrument string
          String instString =  FieldTools.generateInstAOTString(chainItem);

          String instDescription =
                 new DescriptionHash().getDescr(FieldTools.generateInstAOTString
                                                (chainItem));

          String positionString =
                 FieldTools.generatePositionString(chainItem);

          // The OTT string followed by a comma
          String otReference =
                 FieldTools.generateOTTString(chainItem) + ",";
          // Pad it to eleven characters so that
          // the instrument aspects will line up.
          while (otReference.length() < 11) {

              // Pads "OTT," to 11 characters; e.g. "ABC," gets 7 spaces. Longer values are left as
              // they are.
              otReference += " ";

          }
          String resultString =
              textArea.getText() + "\n" + tdtString +
                          " [" + positionString + ", " + otReference +
                      instString  + ", " +
                      instDescription + "]";
          textArea.setText(resultString);

      }

      /**
       * Show the given list of observations.
       *
       */

      public void newObs (Vector someDetails) {

         // Clear the existing text area
         textArea.setText("");

        // Every element must be a Vector; an empty list leaves the area blank.
        Enumeration chainItems = someDetails.elements();

        // Add one line per observation.
        while(chainItems.hasMoreElements()) {
          Vector chainItem = (Vector) (chainItems.nextElement());
          addObservation(chainItem);
        }
      }
   }
