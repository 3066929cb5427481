package fullDescription;

import guiElements.ColorSet;
import guiElements.ComponentFactory;
import guiElements.LLabel;
import guiElements.LPanel;
import guiElements.StackLayout;

import ida.interfaces.ButtonAble;
import ida.interfaces.DetailsDescriptor;
import ida.interfaces.ObsCatSessionCoordinator;
import ida.interfaces.PresentsModals;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import model.Model;
import model.server.ServerRequest;
import model.vector.DesiredFieldDescriptor;
import model.vector.ObsKeys;
import model.vector.OrderedHashtable;
import model.vector.RetrieveVector;

import util.FieldTools;
import util.Inform;

/**
 * Modal panel for one root observation. It shows the observation's linked or concatenated chain
 * and the observations in the same sky region, each with a button that adds them to the main
 * observation list.
 */
public class RelationsDescription extends DetailsDescriptor implements ActionListener {
   /**
    * Width to use for buttons
    */
   public static final int BUTTON_WIDTH = 120;
   /**
    * These labels double as button identities in action(), so each must stay distinct, and
    * changing the wording changes the dispatch too.
    */
   public static final String BUTTON_DISMISS = "Dismiss";
   public static final String BUTTON_CHAIN = "Add This Chain To List";
   public static final String BUTTON_OVERLAP = "Add These Observations To List";
   // We will need access to the root observation here.

   protected ObsKeys root_observation;
   /**
    * List that receives the chain or overlap when an add button is pressed.
    */
   protected Model main_obs_list;
   // Messages for coordination
   protected PresentsModals messageCoordinator;
   // The introductory part of the message panel
   protected Container introChain, introOverlap;
   // The display panels for the chain and overlap part of this panel.
   protected Container chainPanel, overlapPanel;
   // The display parts of the chain panel
   protected ChainDetails detailsChain;
   protected ChainDetails detailsOverlap;
   // Button with Dismiss
   protected ButtonAble dismissButton;
   // Add buttons
   protected ButtonAble addChain, addOverlap;
   // Observation and description for top panel
   protected LLabel observationLabel;
   protected LLabel chainLabel;
   protected LLabel entireLabel;
   // Observation and description for top panel
   protected LLabel observationLabelOverlap;
   protected LLabel chainLabelOverlap;

   /**
    * All the placement and coloration of the panel occurs in this method.
    */

   public RelationsDescription () {
      Color backColor = ColorSet.defaultLabelColor;
      // Set up the introductory panel for the chain and associated details
      // and controls
      introChain = LPanel.createPanel(new StackLayout(1));
      // Make up a label for the appropriate object id label observation.
      observationLabel = new LLabel("Observation: Some Dummy",
                                    1);
      // Make up a label for the appropriate chain
      chainLabel = new LLabel("Is a member of the following ------------ chain",
                              1, 300);
      // Placeholder texts; newDescription replaces the observation and chain labels.
      introChain.add(observationLabel);
      introChain.add(chainLabel);

      // Add the details of the given chain.
      detailsChain = new ChainDetails();

      // Control elements: add this chain or already present in list.
      Container controlChain = LPanel.createPanel(new StackLayout(0));

      addChain = ComponentFactory.createButton(BUTTON_CHAIN, BUTTON_WIDTH, this);
      addChain.setBackground(ColorSet.actionButtonColor);
      controlChain.add((Component)addChain);
      // newDescription hides this label on every call.
      entireLabel = new LLabel("Entire chain already in list.",
                               1);
      controlChain.add(entireLabel);

      // Place these three panels in the chain panel
      chainPanel = LPanel.createPanel(new StackLayout(1));

     chainPanel.add((Container)introChain);
     chainPanel.add(detailsChain);
     chainPanel.add(controlChain);


     //  Put together the panels for the overlap segment of the panel
      introOverlap = LPanel.createPanel(new StackLayout(1));
      // Make up a label for the appropriate object id label observation.
      observationLabelOverlap = new LLabel("Observation: Some Dummy", 1);
      // Make up a label for the appropriate overlap
      chainLabelOverlap = new LLabel("Has the following observations in the same sky region",
                                     1);
      introOverlap.add(observationLabelOverlap);
      introOverlap.add(chainLabelOverlap);

      // Add the details of the given overlapping observations.
      detailsOverlap = new ChainDetails();

      // Control elements: add these overlapping observations
      Container controlOverlap = LPanel.createPanel(new StackLayout(0));
      addOverlap = ComponentFactory.createButton(BUTTON_OVERLAP, BUTTON_WIDTH,
                                                 this);
      addOverlap.setBackground(ColorSet.actionButtonColor);
      controlOverlap.add((Component)addOverlap);

      // Put together the elements of the overlap panel
      overlapPanel = LPanel.createPanel(new StackLayout(1));
      overlapPanel.add((Container)introOverlap);
      overlapPanel.add(detailsOverlap);
      overlapPanel.add(controlOverlap);

      Container mainPanel = LPanel.createPanel(new StackLayout(0));

      //  Place the two big components horizontally in mainPanel
      mainPanel.add((Container)chainPanel);
      mainPanel.add((Container)overlapPanel);

      Container controlPanel = LPanel.createPanel(new StackLayout(0));
      dismissButton = ComponentFactory.createButton(BUTTON_DISMISS,
                                                    BUTTON_WIDTH, this);
      controlPanel.add((Component)dismissButton);

      setLayout(new StackLayout(1));
      // Place the two major components into the main panel
       add(mainPanel);
       add(controlPanel);
   }

   /**
    * Set up and show the information for the specified observation. There
    *
    * will be nothing accessible while you wait for this, so don't call
    *
    * this in the mainline.
    *
    * @param fullKey the ObsKeys of the observation in which
    * we're interested.
    *
    * @exception Exception thrown by the retriever.
    */

   public RelationsDescription (ObsKeys fullKey, Model main_obs_list,
                                ObsCatSessionCoordinator messageCoordinator)
       throws Exception {
      this();
      newDescription(fullKey, main_obs_list, messageCoordinator);
   }

   /**
    * Handle the panel's buttons.
    *
    * @param evt the action event
    *
    * @param obj a specific argument to this action, if any.
    */

   public boolean action(java.awt.Event evt, Object obj) {

      // Tell the buttons apart by their labels
     if (((ButtonAble)evt.target).getLabel().equals(BUTTON_DISMISS)) {
        messageCoordinator.dismissModal();
        return true;
     }
     if (((ButtonAble)evt.target).getLabel().equals(BUTTON_CHAIN)) {
       try{
         // Insert the chain into the result list, then dismiss this panel.
         main_obs_list.insertConcatChain(root_observation);
         // The panel is dismissed only after a successful insert. On IOException it stays open and
         // the error is shown.
         this.messageCoordinator.dismissModal();
       }
       catch(IOException exception) {
         String explanation = "Internal error on attempting to insert " +
                "full chain" +
                "in results list.  Exception raised: \n" + exception.getMessage();
         exception.printStackTrace();
         Inform.error(explanation);
       }
       return true;
     }
     if (((ButtonAble)evt.target).getLabel().equals(BUTTON_OVERLAP)) {
       // Same handling as the chain button, but inserting the overlapping observations.
       try{
         // Insert the overlapping observations into the result list, then dismiss this panel.
         main_obs_list.insertOverlap(root_observation);
         this.messageCoordinator.dismissModal();
       }
       catch(IOException exception) {
         String explanation = "Internal error on attempting to insert " +
                "full chain" +
                "in results list.  Exception raised: \n" + exception.getMessage();
         exception.printStackTrace();
         Inform.error(explanation);
       }
       return true;
     }
      return false;

   }

   /**
    * Respond to an action event generated by buttons on the panel.
    *
    * @param e the action event.
    */

   public void actionPerformed(ActionEvent e) {
      // Wraps the listener event as an old-style Event so all buttons dispatch through action().
      this.action( (Event) new Event(e.getSource(), 0, null), null);
   }

   /* We need to find the right view here ...
    *
    */

   private DesiredFieldDescriptor findDescriptor(ObsKeys aKey)
      throws IOException {

      // Takes the first view-table descriptor whose keys id equals aKey's id, in the table's
      // stored order.
      ServerRequest server = new ServerRequest();
      OrderedHashtable viewTable =(OrderedHashtable) server.readViewTable();
      DesiredFieldDescriptor result = null;

      Enumeration keysValues =
          viewTable.getOrderedValues().elements();

      while (keysValues.hasMoreElements()) {
         result = (DesiredFieldDescriptor) (keysValues.nextElement());
         if (result.getKeys().getId().equals(aKey.getId())) {
            break;
         }
      }

      DesiredFieldDescriptor fullResult = result.copy();
      return (fullResult);
   }

   /**
    * Set up the description of the observation identified with the arrays of
    *
    * values using the given descriptor.
    */

   public void newDescription(ObsKeys fullKey, Model main_obs_list,
                              ObsCatSessionCoordinator messageCoordinator)
       throws Exception {

      this.messageCoordinator = messageCoordinator;
      this.main_obs_list = main_obs_list;
      // The add buttons insert root_observation, so it names the observation last passed here even
      // if retrieval below throws.
      this.root_observation = fullKey;
      DesiredFieldDescriptor descriptor = findDescriptor(fullKey);
      descriptor.setSelectedItems(descriptor.getRelationDescription());
      RetrieveVector retriever = new RetrieveVector(descriptor);

      Model modelInfo = new Model();
      Vector chain = modelInfo.retrieveChain(fullKey, retriever);

      // Retrieve the link or concatenation indicator for forming the label.
      String indicator = FieldTools.fieldString
              ("PLANNING_TABLE", "LINK_OR_CONCAT", (Vector)chain.elementAt(0));
      // The chain must hold at least one item, and only the first item's LINK_OR_CONCAT value is
      // read. "1" marks concatenation and "2" a link; null or any other value hides the chain
      // panel.
      boolean isConcat = false, isLinked = false;
      if(indicator != null) {
        isConcat = indicator.equals("1");
        isLinked = indicator.equals("2");
      }
      if(isLinked || isConcat) {
        this.chainPanel.setVisible(true);
      } else {
        this.chainPanel.setVisible(false);
      }
      this.overlapPanel.setVisible(true);
      // validate() re-runs layout after the visibility change.
      this.validate();

      // Rearrange indicator to fit part of phrase
     String firstLabel = "Observation: " + fullKey.getValue();
     // When neither flag is set the text says "linked", but the chain panel is hidden in that
     // case.
     indicator = isConcat ? "concatenated" : "linked";
     String secondLabel = "Is a member of the following " + indicator +
                          " chain";

      this.observationLabel.setText(firstLabel);
      this.observationLabelOverlap.setText(firstLabel);
      this.chainLabel.setText(secondLabel);
      this.observationLabel.validate();
      this.observationLabelOverlap.validate();
      this.chainLabel.validate();
      // Place the chain into the detail population for chain
      detailsChain.newObs(chain);
      // Do likewise with the overlapping detail population.
      Vector overlapVector = modelInfo.retrieveOverlap(fullKey, retriever);
      // The overlap list uses the same retriever, so its lines carry the same fields as the
      // chain's.
      detailsOverlap.newObs(overlapVector);
      // The add-chain button is shown again on every call.
      this.addChain.show();
      this.entireLabel.setVisible(false);

   }

}
