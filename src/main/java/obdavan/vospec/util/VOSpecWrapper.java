/*
 * Builds a Swing dialog for describing spectrum files and writes the collected descriptions as a
 * VOTable wrapper file. The user fills in a file location, column names, file type and units, then
 * presses Add; the form is read through getComponent and switchUnits into a Spectrum stored in
 * spectrumSet at index ct. Changing a unit combo box rebuilds waveVector and fluxVector and copies
 * the matching dimension and scale strings into the editable DIMEQ and SCALEQ fields. Save runs
 * createWrapper, which appends to the output file in a fixed order: createHeader writes the
 * opening tags and nine FIELD declarations, fillData writes one TR per stored spectrum, and
 * closeFile writes the closing tags and disposes the dialog. Every write opens the file in append
 * mode, so the file must be deleted first when it is overwritten.
 */
package obdavan.vospec.util;

import obdavan.vospec.spectrum.Spectrum;
import obdavan.vospec.spectrum.SpectrumSet;
import obdavan.vospec.spectrum.Unit;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * A Wrapper Creator to support the description of the Spectra displayed in VOSpec.
 */
public class VOSpecWrapper extends javax.swing.JDialog {
    private javax.swing.JButton addButton;
    private javax.swing.JPanel addPanel;
    private javax.swing.JButton browseButton;
    private javax.swing.JPanel browsePanel;
    private javax.swing.JButton closeButton;
    private javax.swing.JPanel containerPanel;
    private javax.swing.JLabel descriptionLabel;
    private javax.swing.JPanel descriptionPanel;
    private javax.swing.JTextField descriptionText;
    private javax.swing.JPanel dimEqPanel;
    /**
     * dimW1 and dimW2 hold the wave DIMEQ and SCALEQ text, and dimF1 and dimF2 hold the flux ones.
     * setSpectrumSet stores the current text of these four fields, so anything the user types over
     * the predefined values is what ends up in the wrapper.
     */
    private javax.swing.JTextField dimF1;
    private javax.swing.JTextField dimF2;
    private javax.swing.JTextField dimW1;
    private javax.swing.JTextField dimW2;
    private javax.swing.JLabel fileLabel;
    private javax.swing.JTextField fileTextField;
    /**
     * Despite its name this is the text area that holds the progress log; addButtonMouseClicked
     * appends one line to its text for each added spectrum.
     */
    private javax.swing.JTextArea filesAddedPanel;
    private javax.swing.JPanel filesPanel;
    private javax.swing.JScrollPane filesScrollPanel;
    private javax.swing.JComboBox fluxComboBox;
    private javax.swing.JLabel fluxLabel;
    private javax.swing.JLabel fluxLabel1;
    private javax.swing.JLabel fluxLabel2;
    private javax.swing.JLabel fluxLabel3;
    private javax.swing.JTextField fluxText;
    private javax.swing.JTextField fluxText1;
    private javax.swing.JTextField fluxTextField;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JSeparator jSeparator4;
    private javax.swing.JSeparator jSeparator5;
    private javax.swing.JSeparator jSeparator7;
    private javax.swing.JPanel namePanel;
    private javax.swing.JPanel northPanel;
    private javax.swing.JButton resetButton;
    private javax.swing.JButton saveButton;
    private javax.swing.JPanel savePanel;
    private javax.swing.JPanel southPanel;
    private javax.swing.JPanel titlePanel;
    private javax.swing.JComboBox typeComboBox;
    private javax.swing.JLabel typeLabel;
    private javax.swing.JPanel typePanel;
    private javax.swing.JPanel unitPanel;
    private javax.swing.JPanel unitPanel2;
    private javax.swing.JPanel unitPanel3;
    private javax.swing.JComboBox waveComboBox;
    private javax.swing.JLabel waveLabel;
    private javax.swing.JLabel waveLabel1;
    private javax.swing.JLabel waveLabel2;
    private javax.swing.JLabel waveLabel3;
    private javax.swing.JLabel waveLabel4;
    private javax.swing.JLabel waveLabel5;   
    private javax.swing.JLabel waveLabel6;
    private javax.swing.JTextField waveText;
    private javax.swing.JTextField waveText1;
    private javax.swing.JTextField waveTextField;
    private javax.swing.JLabel waveUnitLabel;
    private javax.swing.JButton wrapperButton;
    private javax.swing.JLabel wrapperLabel;
    private javax.swing.JPanel wrapperNamePanel;
    private javax.swing.JTextField wrapperNameText;

	
	/**
	 * Starts null and is set to the chooser's selection by the Local File button.
	 */
	public File localFile;
	/**
	 * The output file that fillData appends to. Only saveButtonMouseClicked assigns it, just
	 * before calling createWrapper, so createWrapper depends on it being set first.
	 */
	public File wrapperName;
	public String type;  //fits, votable, photometry
	/**
	 * Column names copied from the form by getComponent; they are "n/a" when the type is
	 * photometry.
	 */
	public String wave;
	public String flux;
	public Vector data;
	/**
	 * Names of the selected units, copied from the combo boxes. switchUnits calls equals on both,
	 * so getComponent or a listener must set them before switchUnits runs.
	 */
	public String waveUnit;
	public String fluxUnit;
	/**
	 * The choosers are kept as fields, so each time a button reopens one it starts in the
	 * directory it was last left in.
	 */
	public JFileChooser fileChooserWrapper;
	public JFileChooser fileChooserSpectrum;
	public JLabel label;
	/**
	 * switchUnits appends two entries per call to each vector: index 0 is the Double scale factor
	 * and index 1 is the dimension String.
	 */
	public Vector waveVector;
	public Vector fluxVector;
	/**
	 * Spectra queued by Add; createWrapper writes them in index order.
	 */
	public SpectrumSet spectrumSet;
	/**
	 * Index for the next spectrum added. Add increments it after each spectrum, so the first three
	 * spectra land at 0, 1 and 2. Reset leaves it unchanged.
	 */
	int ct;
	
	/**
	 * Creates the dialog without building its components
	 */
	public VOSpecWrapper(java.awt.Frame parent, boolean modal) {
		// Only the JDialog part is set up here. initComponents is not called, so every component
		// field stays null, and the handlers and createWrapper cannot be used on an instance built
		// this way.
		super(parent, modal);
	}
	/**
	 * Creates new form VOSpecWrapper 
	 */
	public VOSpecWrapper() {
		// initComponents must run first, because the combo boxes that get listeners below are
		// created inside it.
		initComponents();
		fileChooserWrapper = new JFileChooser();
		fileChooserSpectrum = new JFileChooser();
		// The default output path is wrapper.votable in the user's home directory, for example
		// home + separator + "wrapper.votable".
		wrapperNameText.setText(System.getProperty("user.home") + File.separator + "wrapper.votable");
		this.setResizable(false);
		waveVector = new Vector();
		fluxVector = new Vector();
		spectrumSet = new SpectrumSet();
		ct=0;
		localFile = null;
		
		// This handler ignores e.getStateChange(), so it runs on both the deselect and the select
		// event that a JComboBox raises for a single change.
		waveComboBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// Fresh vectors are required because switchUnits only appends. If the old vectors
				// were kept, indexes 0 and 1 would still hold the previous unit's values.
				waveVector = new Vector();
				fluxVector = new Vector();				
				// getComponent reloads both unit names, so switchUnits fills fluxVector as well as
				// waveVector.
				getComponent ();
				waveUnit = (String)waveComboBox.getSelectedItem();
				switchUnits();
				waveText.setText(waveUnit);
				// Example: choosing "Angstrom" makes waveVector [1.0E-10, "L"], so dimW1 shows "L"
				// (index 1) and dimW2 shows "1.0E-10" (index 0). This relies on the combo holding
				// only names that switchUnits recognises; any other name would leave the vector
				// empty and elementAt would throw.
				dimW1.setText(waveVector.elementAt(1).toString());
				dimW2.setText(waveVector.elementAt(0).toString());
				// Container.add first removes a child from its current parent, so these calls
				// re-append existing components instead of duplicating them.
				unitPanel.add(waveComboBox);
				northPanel.add(unitPanel);
				containerPanel.add(northPanel, BorderLayout.NORTH);
				getContentPane().add(containerPanel, BorderLayout.WEST);
			}
		});
		
		fluxComboBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				waveVector = new Vector();
				fluxVector = new Vector();				
				getComponent ();
				fluxUnit = (String)fluxComboBox.getSelectedItem();
	  			switchUnits();
	  			fluxText.setText(fluxUnit);
	  			dimF1.setText(fluxVector.elementAt(1).toString());
	  			dimF2.setText(fluxVector.elementAt(0).toString());
	  			unitPanel.add(fluxComboBox);
	  			northPanel.add(unitPanel);
				containerPanel.add(northPanel, BorderLayout.NORTH);
				getContentPane().add(containerPanel, BorderLayout.WEST);
			}
		});
		
		typeComboBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
	  			// For photometry, both column fields are filled with "n/a" and locked. That also
	  			// satisfies the non-empty check in checkComponents, and fillData then writes "n/a
	  			// n/a" as the AXES cell.
	  			if(((String)typeComboBox.getSelectedItem()).equals("photometry")){
		    		  waveTextField.setText("n/a");
		    		  fluxTextField.setText("n/a");
		    		  fluxTextField.setEditable(false);
		    		  waveTextField.setEditable(false);
					} else {
		    		  fluxTextField.setEditable(true);
		    		  waveTextField.setEditable(true);
		    		  // Switching back clears only the "n/a" placeholder, so a column name the
		    		  // user typed earlier is kept.
		    		  if(waveTextField.getText().equals("n/a")){
		    		    waveTextField.setText("");
		    		  }
		    		  if(fluxTextField.getText().equals("n/a")){
		    		    fluxTextField.setText("");
		    		  }
					}
			}
		});
	}

	/**
	 * Builds the widget tree: northPanel holds the input rows, and southPanel holds the progress
	 * log with the Save and Close buttons. Each row panel is about as wide as northPanel's
	 * preferred 600 pixels, so its left-aligned FlowLayout places the rows one per line.
	 */
	private void initComponents() {
		containerPanel = new javax.swing.JPanel();
		northPanel = new javax.swing.JPanel();
		titlePanel = new javax.swing.JPanel();
		jLabel1 = new javax.swing.JLabel();
		wrapperNamePanel = new javax.swing.JPanel();
		wrapperLabel = new javax.swing.JLabel();
		wrapperNameText = new javax.swing.JTextField();
		wrapperButton = new javax.swing.JButton();
		descriptionPanel = new javax.swing.JPanel();
		descriptionLabel = new javax.swing.JLabel();
		descriptionText = new javax.swing.JTextField();
		jLabel5 = new javax.swing.JLabel();
		jLabel6 = new javax.swing.JLabel();
		browsePanel = new javax.swing.JPanel();
		fileLabel = new javax.swing.JLabel();
		fileTextField = new javax.swing.JTextField();
		browseButton = new javax.swing.JButton();
		jLabel2 = new javax.swing.JLabel();
		unitPanel3 = new javax.swing.JPanel();
		waveLabel2 = new javax.swing.JLabel();
		waveText1 = new javax.swing.JTextField();
		fluxLabel3 = new javax.swing.JLabel();
		fluxText1 = new javax.swing.JTextField();
		typePanel = new javax.swing.JPanel();
		typeLabel = new javax.swing.JLabel();
		typeComboBox = new javax.swing.JComboBox();
		namePanel = new javax.swing.JPanel();
		waveLabel = new javax.swing.JLabel();
		waveTextField = new javax.swing.JTextField();
		fluxLabel = new javax.swing.JLabel();
		fluxTextField = new javax.swing.JTextField();
		jLabel4 = new javax.swing.JLabel();
		unitPanel = new javax.swing.JPanel();
		waveUnitLabel = new javax.swing.JLabel();
		waveComboBox = new javax.swing.JComboBox();
		fluxLabel1 = new javax.swing.JLabel();
		fluxComboBox = new javax.swing.JComboBox();
		jLabel3 = new javax.swing.JLabel();
		unitPanel2 = new javax.swing.JPanel();
		waveLabel1 = new javax.swing.JLabel();
		waveText = new javax.swing.JTextField();
		fluxLabel2 = new javax.swing.JLabel();
		fluxText = new javax.swing.JTextField();
		dimEqPanel = new javax.swing.JPanel();
		waveLabel3 = new javax.swing.JLabel();
		dimW1 = new javax.swing.JTextField();
		jSeparator5 = new javax.swing.JSeparator();
		waveLabel4 = new javax.swing.JLabel();
		dimW2 = new javax.swing.JTextField();
		jSeparator4 = new javax.swing.JSeparator();
		waveLabel5 = new javax.swing.JLabel();
		dimF1 = new javax.swing.JTextField();
		jSeparator7 = new javax.swing.JSeparator();
		waveLabel6 = new javax.swing.JLabel();
		dimF2 = new javax.swing.JTextField();
		addPanel = new javax.swing.JPanel();
		addButton = new javax.swing.JButton();
		resetButton = new javax.swing.JButton();
		jSeparator2 = new javax.swing.JSeparator();
		southPanel = new javax.swing.JPanel();
		filesPanel = new javax.swing.JPanel();
		filesScrollPanel = new javax.swing.JScrollPane();
		filesAddedPanel = new javax.swing.JTextArea();
		savePanel = new javax.swing.JPanel();
		saveButton = new javax.swing.JButton();
		closeButton = new javax.swing.JButton();

		addWindowListener(new ExitFormWindowListener(this));

		containerPanel.setLayout(new BorderLayout());
		containerPanel.setBackground(new Color(244, 241, 239));
		containerPanel.setPreferredSize(new java.awt.Dimension(600, 610));

		northPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 0));
		northPanel.setBackground(new Color(244, 241, 239));
                northPanel.setPreferredSize(new java.awt.Dimension(600, 410));

		titlePanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
		titlePanel.setBackground(new java.awt.Color(222, 220, 220));
                titlePanel.setPreferredSize(new java.awt.Dimension(600, 20));

		// In java.awt.Font the style value 1 is BOLD and 0 is PLAIN; labels and buttons use bold,
		// and text fields use plain.
		jLabel1.setFont(new java.awt.Font("Dialog", 1, 10));
		jLabel1.setForeground(new java.awt.Color(102, 102, 102));
		jLabel1.setText("VOSpec Wrapper Creator v.1.0     Copyright Example Lab");
		titlePanel.add(jLabel1);

		northPanel.add(titlePanel);

		wrapperNamePanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 10));
		wrapperNamePanel.setBackground(new Color(244, 241, 239));
		wrapperNamePanel.setPreferredSize(new java.awt.Dimension(590, 40));

		wrapperLabel.setFont(new java.awt.Font("Dialog", 1, 10));
		wrapperLabel.setForeground(new java.awt.Color(102, 102, 102));
		wrapperLabel.setText("Output Wrapper File Name     ");
		wrapperLabel.setPreferredSize(new java.awt.Dimension(155, 13));
		wrapperNamePanel.add(wrapperLabel);

		wrapperNameText.setFont(new java.awt.Font("Dialog", 0, 10));
		wrapperNameText.setForeground(new java.awt.Color(102, 102, 102));
		wrapperNameText.setPreferredSize(new java.awt.Dimension(200, 17));
		wrapperNamePanel.add(wrapperNameText);

		wrapperButton.setFont(new java.awt.Font("Dialog", 1, 10));
		wrapperButton.setForeground(new java.awt.Color(102, 102, 102));
		wrapperButton.setText("Select");
		wrapperButton.addMouseListener(new WrapperButtonMouseListener(this));

		wrapperNamePanel.add(wrapperButton);

		northPanel.add(wrapperNamePanel);

		descriptionPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 10));
		descriptionPanel.setBackground(new Color(244, 241, 239));
		descriptionPanel.setPreferredSize(new java.awt.Dimension(570, 40));

		descriptionLabel.setFont(new java.awt.Font("Dialog", 1, 10));
		descriptionLabel.setForeground(new java.awt.Color(102, 102, 102));
		descriptionLabel.setText("Description");
		descriptionPanel.add(descriptionLabel);

		descriptionText.setFont(new java.awt.Font("Dialog", 0, 10));
		descriptionText.setForeground(new java.awt.Color(102, 102, 102));

		descriptionText.setPreferredSize(new java.awt.Dimension(150, 17));
		descriptionPanel.add(descriptionText);

		jLabel5.setFont(new java.awt.Font("Dialog", 1, 10));
		jLabel5.setForeground(new java.awt.Color(153, 153, 153)); 
		descriptionPanel.add(jLabel5);

		jLabel6.setFont(new java.awt.Font("Dialog", 1, 10));
		jLabel6.setForeground(new java.awt.Color(153, 153, 153));
		jLabel6.setText("to be displayed in VOSpec as Title for this spectrum ");
		descriptionPanel.add(jLabel6);

		northPanel.add(descriptionPanel);

		browsePanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 10));
		browsePanel.setBackground(new Color(244, 241, 239));
		browsePanel.setPreferredSize(new java.awt.Dimension(600, 40));

		fileLabel.setFont(new java.awt.Font("Dialog", 1, 10));
		fileLabel.setForeground(new java.awt.Color(102, 102, 102));
		fileLabel.setText("File Location     ");
		browsePanel.add(fileLabel);

		fileTextField.setFont(new java.awt.Font("Dialog", 0, 10));
		fileTextField.setForeground(new java.awt.Color(102, 102, 102));
		fileTextField.setText("http://");
		fileTextField.setPreferredSize(new java.awt.Dimension(200, 19));
		browsePanel.add(fileTextField);

		browseButton.setFont(new java.awt.Font("Dialog", 1, 10));
		browseButton.setForeground(new java.awt.Color(102, 102, 102));
		browseButton.setLabel("Local File");
		browseButton.addMouseListener(new BrowseButtonMouseListener(this));

		browsePanel.add(browseButton);

		jLabel2.setFont(new java.awt.Font("Dialog", 1, 10));
		jLabel2.setForeground(new java.awt.Color(153, 153, 153));
		jLabel2.setText("spectrum to be displayed");
		browsePanel.add(jLabel2);

		unitPanel3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 10));
		unitPanel3.setBackground(new Color(244, 241, 239));
		unitPanel3.setPreferredSize(new java.awt.Dimension(600, 40));

		waveLabel2.setFont(new java.awt.Font("Dialog", 1, 10));
		waveLabel2.setForeground(new java.awt.Color(102, 102, 102));
		waveLabel2.setText("Wave Unit     ");
		unitPanel3.add(waveLabel2);

		waveText1.setFont(new java.awt.Font("Dialog", 0, 10));
		waveText1.setForeground(new java.awt.Color(102, 102, 102));
		waveText1.setText("micron");
		waveText1.setPreferredSize(new java.awt.Dimension(70, 17));
		unitPanel3.add(waveText1);

		fluxLabel3.setFont(new java.awt.Font("Dialog", 1, 10));
		fluxLabel3.setForeground(new java.awt.Color(102, 102, 102));
		fluxLabel3.setText("                Flux Unit    ");
		unitPanel3.add(fluxLabel3);

		fluxText1.setFont(new java.awt.Font("Dialog", 0, 10));
		fluxText1.setForeground(new java.awt.Color(102, 102, 102));
		fluxText1.setText("Jy");
		fluxText1.setPreferredSize(new java.awt.Dimension(70, 17));
		unitPanel3.add(fluxText1);

		browsePanel.add(unitPanel3);

		northPanel.add(browsePanel);

		typePanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 10));
		typePanel.setBackground(new Color(244, 241, 239));
		typePanel.setPreferredSize(new java.awt.Dimension(600, 40));

		typeLabel.setFont(new java.awt.Font("Dialog", 1, 10));
		typeLabel.setForeground(new java.awt.Color(102, 102, 102));
		typeLabel.setText("Choose File Type  ");
		typePanel.add(typeLabel);

		typeComboBox.setFont(new java.awt.Font("Dialog", 1, 10));
		typeComboBox.setForeground(new java.awt.Color(102, 102, 102));
		// DefaultComboBoxModel selects its first item, so "fits" is the initial type.
		typeComboBox.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "fits", "votable", "photometry" }));
		typePanel.add(typeComboBox);

		northPanel.add(typePanel);

		namePanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 10));
		namePanel.setBackground(new Color(244, 241, 239));
		namePanel.setPreferredSize(new java.awt.Dimension(600, 40));

		waveLabel.setFont(new java.awt.Font("Dialog", 1, 10));
		waveLabel.setForeground(new java.awt.Color(102, 102, 102));
		waveLabel.setText("Wave Column Name  ");
		namePanel.add(waveLabel);

		waveTextField.setFont(new java.awt.Font("Dialog", 0, 10));
		waveTextField.setForeground(new java.awt.Color(102, 102, 102));
		waveTextField.setPreferredSize(new java.awt.Dimension(70, 17));
		namePanel.add(waveTextField);

		fluxLabel.setFont(new java.awt.Font("Dialog", 1, 10));
		fluxLabel.setForeground(new java.awt.Color(102, 102, 102));
		fluxLabel.setText("      Flux Column Name  ");
		namePanel.add(fluxLabel);

		fluxTextField.setFont(new java.awt.Font("Dialog", 0, 10));
		fluxTextField.setForeground(new java.awt.Color(102, 102, 102));
		fluxTextField.setPreferredSize(new java.awt.Dimension(70, 17));
		namePanel.add(fluxTextField);

		jLabel4.setFont(new java.awt.Font("Dialog", 1, 10));
		jLabel4.setForeground(new java.awt.Color(153, 153, 153));
		jLabel4.setText("as it appears in your input spectrum");
		namePanel.add(jLabel4);

		northPanel.add(namePanel);

		unitPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 10));
		unitPanel.setBackground(new Color(244, 241, 239));
		unitPanel.setPreferredSize(new java.awt.Dimension(600, 40));

		waveUnitLabel.setFont(new java.awt.Font("Dialog", 1, 10));
		waveUnitLabel.setForeground(new java.awt.Color(102, 102, 102));
		waveUnitLabel.setText("Wave Unit     ");
		unitPanel.add(waveUnitLabel);

		waveComboBox.setFont(new java.awt.Font("Dialog", 1, 10));
		waveComboBox.setForeground(new java.awt.Color(102, 102, 102));
		// "micron" is preselected here and "Jy" in the flux box below, which is why waveText,
		// fluxText and the four DIMEQ and SCALEQ fields start with micron and Jy values.
		waveComboBox.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "micron", "m", "Angstrom", "Hz" }));
		unitPanel.add(waveComboBox);

		fluxLabel1.setFont(new java.awt.Font("Dialog", 1, 10));
		fluxLabel1.setForeground(new java.awt.Color(102, 102, 102));
		fluxLabel1.setText("            Flux Unit     ");
		unitPanel.add(fluxLabel1);

		fluxComboBox.setFont(new java.awt.Font("Dialog", 1, 10));
		fluxComboBox.setForeground(new java.awt.Color(102, 102, 102));
		fluxComboBox.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Jy", "W/cm2/um", "erg/cm2/s/A", "W/m2" }));
		unitPanel.add(fluxComboBox);

		jLabel3.setFont(new java.awt.Font("Dialog", 1, 10));
		jLabel3.setForeground(new java.awt.Color(153, 153, 153));
		jLabel3.setText("Predefined Units");
		unitPanel.add(jLabel3);

		northPanel.add(unitPanel);

		unitPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 1, 10));
		unitPanel2.setBackground(new Color(244, 241, 239));
		unitPanel2.setBorder(new javax.swing.border.TitledBorder(null, "Edit if different from predefined", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
				javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", 0, 10), new java.awt.Color(102, 102, 102)));
		unitPanel2.setPreferredSize(new java.awt.Dimension(600, 100));

		waveLabel1.setFont(new java.awt.Font("Dialog", 1, 10));
		waveLabel1.setForeground(new java.awt.Color(102, 102, 102));
		waveLabel1.setText("Wave Unit     ");
		unitPanel2.add(waveLabel1);

		waveText.setFont(new java.awt.Font("Dialog", 0, 10));
		waveText.setForeground(new java.awt.Color(102, 102, 102));
		waveText.setText("micron");
		waveText.setPreferredSize(new java.awt.Dimension(70, 17));
		unitPanel2.add(waveText);

		fluxLabel2.setFont(new java.awt.Font("Dialog", 1, 10));
		fluxLabel2.setForeground(new java.awt.Color(102, 102, 102));
		fluxLabel2.setText("                                 Flux Unit    ");
		fluxLabel2.setPreferredSize(new java.awt.Dimension(170, 13));
		unitPanel2.add(fluxLabel2);

		fluxText.setFont(new java.awt.Font("Dialog", 0, 10));
		fluxText.setForeground(new java.awt.Color(102, 102, 102));
		fluxText.setText("Jy");
		fluxText.setPreferredSize(new java.awt.Dimension(70, 17));
		unitPanel2.add(fluxText);

		dimEqPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 5));
                dimEqPanel.setBackground(new Color(244, 241, 239));
		dimEqPanel.setPreferredSize(new java.awt.Dimension(580, 30));

		waveLabel3.setFont(new java.awt.Font("Dialog", 1, 10));
		waveLabel3.setForeground(new java.awt.Color(102, 102, 102));
		waveLabel3.setText("DIMEQ");
		waveLabel3.setPreferredSize(new java.awt.Dimension(40, 13));
		dimEqPanel.add(waveLabel3);

		// The defaults "L", "1E-6", "MT-2" and "1E-26" give the same values switchUnits produces
		// for micron and Jy. switchUnits writes the scales as Double strings such as "1.0E-6",
		// though, so the text differs once a combo box changes.
		dimW1.setFont(new java.awt.Font("Dialog", 0, 10));
		dimW1.setForeground(new java.awt.Color(102, 102, 102));
		dimW1.setText("L");
		dimW1.setPreferredSize(new java.awt.Dimension(50, 17));
		dimEqPanel.add(dimW1);

		jSeparator5.setBackground(new Color(244, 241, 239));
		jSeparator5.setForeground(new Color(244, 241, 239));
		jSeparator5.setPreferredSize(new java.awt.Dimension(10, 2));
		dimEqPanel.add(jSeparator5);

		waveLabel4.setFont(new java.awt.Font("Dialog", 1, 10));
		waveLabel4.setForeground(new java.awt.Color(102, 102, 102));
		waveLabel4.setText("SCALEQ ");
		waveLabel4.setPreferredSize(new java.awt.Dimension(48, 13));
		dimEqPanel.add(waveLabel4);

		dimW2.setFont(new java.awt.Font("Dialog", 0, 10));
		dimW2.setForeground(new java.awt.Color(102, 102, 102));
		dimW2.setText("1E-6");
		dimW2.setPreferredSize(new java.awt.Dimension(70, 17));
		dimEqPanel.add(dimW2);

		jSeparator4.setBackground(new Color(244, 241, 239));
		jSeparator4.setForeground(new Color(244, 241, 239));
		jSeparator4.setPreferredSize(new java.awt.Dimension(20, 2));
		dimEqPanel.add(jSeparator4);

		waveLabel5.setFont(new java.awt.Font("Dialog", 1, 10));
		waveLabel5.setForeground(new java.awt.Color(102, 102, 102));
		waveLabel5.setText("FLUX DIMEQ   ");
		dimEqPanel.add(waveLabel5);

		dimF1.setFont(new java.awt.Font("Dialog", 0, 10));
		dimF1.setForeground(new java.awt.Color(102, 102, 102));
		dimF1.setText("MT-2");
		dimF1.setPreferredSize(new java.awt.Dimension(70, 17));
		dimEqPanel.add(dimF1);

		jSeparator7.setBackground(new Color(244, 241, 239));
		jSeparator7.setForeground(new Color(244, 241, 239));
		jSeparator7.setPreferredSize(new java.awt.Dimension(10, 2));
		dimEqPanel.add(jSeparator7);

		waveLabel6.setFont(new java.awt.Font("Dialog", 1, 10));
		waveLabel6.setForeground(new java.awt.Color(102, 102, 102));
		waveLabel6.setText("FLUX SCALEQ   ");
		dimEqPanel.add(waveLabel6);

		dimF2.setFont(new java.awt.Font("Dialog", 0, 10));
		dimF2.setForeground(new java.awt.Color(102, 102, 102));
		dimF2.setText("1E-26");
		dimF2.setPreferredSize(new java.awt.Dimension(70, 17));
		dimEqPanel.add(dimF2);

		unitPanel2.add(dimEqPanel);

		northPanel.add(unitPanel2);

		addPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 10));
		addPanel.setBackground(new Color(244, 241, 239));
		addPanel.setFont(new java.awt.Font("Dialog", 1, 10));
		addPanel.setPreferredSize(new java.awt.Dimension(600, 40));

		addButton.setFont(new java.awt.Font("Dialog", 1, 10));
		addButton.setForeground(new java.awt.Color(102, 102, 102));
		addButton.setText("Add");
		// Each button uses a mouse listener that is handed this dialog; the matching
		// ...MouseClicked methods below hold the button logic.
		addButton.addMouseListener(new AddButtonMouseListener(this));

		addPanel.add(addButton);

		resetButton.setFont(new java.awt.Font("Dialog", 1, 10));
		resetButton.setForeground(new java.awt.Color(102, 102, 102));
		resetButton.setText("Reset");
		resetButton.addMouseListener(new ResetButtonMouseListener(this));

		addPanel.add(resetButton);

		northPanel.add(addPanel);

		jSeparator2.setPreferredSize(new java.awt.Dimension(600, 2));
		northPanel.add(jSeparator2);

		containerPanel.add(northPanel, BorderLayout.NORTH);

		southPanel.setBackground(new Color(244, 241, 239));
		southPanel.setPreferredSize(new java.awt.Dimension(600, 200));

		filesPanel.setBackground(new Color(244, 241, 239));
		filesPanel.setBorder(new javax.swing.border.TitledBorder(null, "VOTable Wrapper Progress", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
				javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", 0, 10), new java.awt.Color(102, 102, 102)));
		filesPanel.setPreferredSize(new java.awt.Dimension(590, 190));

		filesScrollPanel.setBackground(new java.awt.Color(255, 255, 255));
		filesScrollPanel.setPreferredSize(new java.awt.Dimension(580, 120));

		filesAddedPanel.setFont(new java.awt.Font("Dialog", 1, 10));
		filesAddedPanel.setForeground(new java.awt.Color(102, 102, 102));
		filesScrollPanel.setViewportView(filesAddedPanel);

		filesPanel.add(filesScrollPanel);

		savePanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));
		savePanel.setBackground(new Color(244, 241, 239));
		savePanel.setFont(new java.awt.Font("Dialog", 1, 10));
		savePanel.setPreferredSize(new java.awt.Dimension(580, 35));

		saveButton.setFont(new java.awt.Font("Dialog", 1, 10));
		saveButton.setForeground(new java.awt.Color(102, 102, 102));
		saveButton.setText("Save");
		saveButton.addMouseListener(new SaveButtonMouseListener(this));

		savePanel.add(saveButton);

		closeButton.setFont(new java.awt.Font("Dialog", 1, 10));
		closeButton.setForeground(new java.awt.Color(102, 102, 102));
		closeButton.setText("Close");
		closeButton.addMouseListener(new CloseButtonMouseListener(this));

		savePanel.add(closeButton);

		filesPanel.add(savePanel);

		southPanel.add(filesPanel);

		containerPanel.add(southPanel, BorderLayout.SOUTH);

		// JDialog's content pane uses BorderLayout, so the whole form sits in the WEST region at
		// containerPanel's preferred 600 by 610 size.
		getContentPane().add(containerPanel, BorderLayout.WEST);

		// pack sizes the dialog from these preferred sizes; the constructor then makes it
		// non-resizable.
		pack();
	}

	/**
	 * Opens the chooser at the path currently typed in, then copies the chooser's selected file
	 * back into the text field. The dialog's return value is not checked.
	 */
	final void wrapperButtonMouseClicked(java.awt.event.MouseEvent evt) {
		fileChooserWrapper.setSelectedFile(new File(wrapperNameText.getText()));
		fileChooserWrapper.setApproveButtonText("Select Wrapper Name");
		fileChooserWrapper.showDialog(this, "Select");
		File file = fileChooserWrapper.getSelectedFile();
		wrapperNameText.setFont(new java.awt.Font("Dialog", 0, 10));
		wrapperNameText.setForeground(new java.awt.Color(102, 102, 102));
		wrapperNameText.setText(file.toString());
	}

	/**
	 * Close the Dialog
	 */
	final void closeButtonMouseClicked(java.awt.event.MouseEvent evt) {
		// Releases the dialog's window resources; queued spectra that were not saved are not
		// written.
		dispose();
	}

	/**
	 * Reset all the components in the Dialog
	 */
	final void resetButtonMouseClicked(java.awt.event.MouseEvent evt) {
		// Only the text fields are cleared here. spectrumSet and ct keep their contents, so
		// spectra already added are still written on Save.
		fileTextField.setText("");
		waveTextField.setText("");
		fluxTextField.setText("");
		waveText.setText("");
		fluxText.setText("");
		dimW1.setText("");
		dimW2.setText("");
		dimF1.setText("");
		dimF2.setText("");
		filesAddedPanel.removeAll();
		filesScrollPanel.setViewportView(filesAddedPanel);
		filesPanel.add(filesScrollPanel);
	}

	/**
	 * Check if the Wrapper file specified exists and create it.
	 */
	final void saveButtonMouseClicked(java.awt.event.MouseEvent evt) {
		// The existence check uses the path text as typed, so the dialog asks before any existing
		// file is touched.
		if((new File(wrapperNameText.getText())).exists()){
			int p = JOptionPane.showConfirmDialog(this, "Do you want to override " + wrapperNameText.getText() + "?");
			if (p==JOptionPane.YES_OPTION) {
				wrapperName = new File(wrapperNameText.getText());
				// Deletion is needed because createHeader, fillData and closeFile all open the
				// file in append mode. Without it, the new VOTable would be added after the old
				// file's contents.
				wrapperName.delete();
				createWrapper();
			} else if (p==JOptionPane.NO_OPTION) {
				JOptionPane.showMessageDialog(this, "Please choose a different name");
			} else if(p==JOptionPane.CANCEL_OPTION) {
				return;
			}
		} else {
			wrapperName = new File(wrapperNameText.getText());
			createWrapper();
		}
	}

	/**
	 * Create a new Wrapper and save it in disk.
	 */
	public void createWrapper(){
		// checkComponents validates only the column fields currently in the form, not the spectra
		// already stored.
		if (checkComponents()){
			createHeader(wrapperName);
			// The header has already been appended at this point, before the count check.
			if(spectrumSet.getSpectrumSet().size()==0){
				JOptionPane.showMessageDialog(this, "Please add spectra");
				return;
			}
			// Each fillData call opens, appends one TR and closes the file again. The rows
			// therefore follow the SpectrumSet indexes, 0 first.
			for (int i=0;i<spectrumSet.getSpectrumSet().size();i++){
				fillData(i);
			}
			// closeFile must come last because it writes the closing tags and then disposes the
			// dialog.
			closeFile(wrapperName);
		}
	}
	/**
	 * Create a Dialog to choose a file in the host Computer.
	 */
	final void browseButtonMouseClicked (java.awt.event.MouseEvent evt) {
		try {
			// The chooser's return value is ignored. If no file is selected, localFile.toString()
			// throws, and the catch below prints the message instead of passing it on.
			fileChooserSpectrum.showOpenDialog(this);
			localFile = fileChooserSpectrum.getSelectedFile();
			fileTextField.setFont(new java.awt.Font("Dialog", 0, 10));
			fileTextField.setForeground(new java.awt.Color(102, 102, 102));
			fileTextField.setPreferredSize(new java.awt.Dimension(70, 17));
			// The "file:" prefix turns a local path into a location string. For example, the path
			// /data/s.fits becomes "file:/data/s.fits", and this text becomes the spectrum's name.
			fileTextField.setText("file:" + localFile.toString());
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
	}
	/**
	 * Add the current spectrum to the SpectrumSet and log it in the progress area.
	 */
	final void addButtonMouseClicked(java.awt.event.MouseEvent evt) {
		// Nothing is stored and ct is unchanged when a column name is missing.
		if (!checkComponents()) return;
		// ct is read before it is incremented, so this spectrum takes the next free index.
		setSpectrumSet(ct);
		ct++;

		String s = filesAddedPanel.getText();
		// Each log line is the file location followed by "  added to " and the output path, for
		// example "file:/data/s.fits  added to <home>/wrapper.votable".
		s = s + fileTextField.getText()
		+ "  added to " + wrapperNameText.getText()
		+ "\n";
		filesAddedPanel.setText(s);
		filesScrollPanel.setViewportView(filesAddedPanel);
		filesPanel.add(filesScrollPanel);
	}
	/**
	 * Add a new spectrum in the SpectrumSet
	 * @param index position of the spectrum in the SpectrumSet
	 */
	public void setSpectrumSet(int index){
		// getComponent must precede switchUnits so the unit names are current. switchUnits also
		// appends to waveVector and fluxVector here without resetting them; the listeners start
		// new vectors before reading them.
		Spectrum spectrum = new Spectrum();
		getComponent ();
		switchUnits();
		// The Unit is built from the four DIMEQ and SCALEQ text fields, so user edits there take
		// precedence over the predefined combo values.
		spectrum.setUnits(new Unit(dimW1.getText(),dimW2.getText(), dimF1.getText(), dimF2.getText()));
		spectrum.setUnitsF(fluxText.getText());
		spectrum.setUnitsW(waveText.getText());
		// Column names, type, location and title are taken from the snapshot made by getComponent
		// and from the text fields at the time Add is pressed.
		spectrum.setWaveLengthColumnName(wave);
		spectrum.setFluxColumnName(flux);
		spectrum.setFormat(type);
		spectrum.setName(fileTextField.getText());
		spectrum.setTitle(descriptionText.getText());
		// Stores the spectrum at the given index; the Add button passes ct.
		spectrumSet.addSpectrum(index, spectrum);
	}
	/**
	 * Check if all the components of the Wrapper have been initialized
	 */
	public boolean checkComponents(){
		// Both checks always run, so when both fields are empty the user sees two messages. Only
		// an exactly empty string fails; a field holding spaces passes.
		boolean result = true;
	    
		//check the Wave Column
		if ("".equals(waveTextField.getText())) {
	    	JOptionPane.showMessageDialog(this, "Please insert the name of the Wave Column") ; 
	    	result = false;
		}
	    //check the Flux Column
		if ("".equals(fluxTextField.getText())) {
	    	JOptionPane.showMessageDialog(this, "Please insert the name of the Flux Column") ; 
	    	result = false;
		}		
	    return result;
	}
	/**
	 * Read the values of the parameters typed in the wrapper
	 */
	public void getComponent (){
		 // Copies the form state into fields that other methods read. switchUnits needs waveUnit
		 // and fluxUnit, and setSpectrumSet needs type, wave and flux.
		 type = (String)typeComboBox.getSelectedItem();
	     wave = waveTextField.getText();
	     flux = fluxTextField.getText();
	     waveUnit = (String)waveComboBox.getSelectedItem();
	     fluxUnit = (String)fluxComboBox.getSelectedItem();
	}
	
	final void exitForm(java.awt.event.WindowEvent evt) {
	}

	/**
	 *
	 * @param args the command line arguments
	 */
	public static void main(String args[]) {
		// The no-argument constructor builds the full form. The JDialog it creates has no owner
		// and is not modal.
		new VOSpecWrapper().show();
	}

	/**
	 * Appends the VOTable prologue and table definition up to the opening TABLEDATA tag. Any
	 * exception, including one from opening the file, is printed to standard output and not
	 * rethrown.
	 */
	public void createHeader(File d){
		try{
			// The true argument opens the file in append mode, so an existing file is extended
			// rather than replaced.
			BufferedWriter bw = new BufferedWriter(new FileWriter(d,true));
			//write the header, urls and first line with description.
			String s = "<?xml version=\"1.0\"?>\n";
			bw.write(s);
			
			s = "<!DOCTYPE VOTABLE SYSTEM \"http://us-vo.org/xml/VOTable.dtd\">\n";
			bw.write(s);
			
			s ="<VOTABLE>\n";
			bw.write(s);
			
			s = "<DESCRIPTION>\n";
			bw.write(s);
			
			s = "VOSpec Wrapper Creator\n";
			bw.write(s);
			
			s = "</DESCRIPTION>\n";
			bw.write(s);
			
			s = "<RESOURCE>\n";
			bw.write(s);
			
			s = "<TABLE>\n";
			bw.write(s);
			
			// The nine FIELD declarations, from Title to Spectrum, fix the column order. fillData
			// writes its nine TD cells in exactly this order, so the two methods must be changed
			// together.
			s = "<FIELD ID=\"Title\" ucd=\"VOX:Image_Title\" datatype=\"char\" arraysize=\"*\" />\n";
			bw.write(s);
			
			s = "<FIELD ID=\"RA\" ucd=\"POS_EQ_RA_MAIN\" datatype=\"double\" unit=\"deg\" />\n";
			bw.write(s);
			
			s = "<FIELD ID=\"DEC\" ucd=\"POS_EQ_DEC_MAIN\" datatype=\"double\" unit=\"deg\" />\n";
			bw.write(s);
			
			s = "<FIELD ID=\"AXES\" ucd=\"VOX:Spectrum_axes\" datatype=\"char\" arraysize=\"*\"/>\n";
			bw.write(s);
			
			s = "<FIELD ID=\"UNITS\" ucd=\"VOX:Spectrum_units\" datatype=\"char\" arraysize=\"*\" />\n";
			bw.write(s);
			
			s = "<FIELD ID=\"DIMEQ\" ucd=\"VOX:Spectrum_dimeq\" datatype=\"char\" arraysize=\"*\" />\n";
			bw.write(s);
			
			s = "<FIELD ID=\"SCALEQ\" ucd=\"VOX:Spectrum_scaleq\" datatype=\"char\" arraysize=\"*\" />\n";
			bw.write(s);
			
			s = "<FIELD ID=\"FORMAT\" ucd=\"VOX:Spectrum_format\" datatype=\"char\" arraysize=\"*\" />\n";
			bw.write(s);
			
			s = "<FIELD ID=\"Spectrum\" ucd=\"DATA_LINK\" datatype=\"char\" arraysize=\"*\" />\n";
			bw.write(s);
			
			s = "<DATA>\n";
			bw.write(s);
			
			s = "<TABLEDATA>\n";
			bw.write(s);
			
			bw.close();
		}catch(Exception fnfe){
			System.out.println(fnfe);
		}
	}
  
	/**
	 * Appends one table row for the spectrum at the given index. The file is named by wrapperName
	 * rather than a parameter, so it must already be set. Failures are printed to standard output.
	 */
	public void fillData (int index){
		Spectrum spectrum = spectrumSet.getSpectrum(index);
		try{
			BufferedWriter bw = new BufferedWriter(new FileWriter(wrapperName,true));
			String s = "<TR>\n";
			bw.write(s);
      		    
			//write Title
			s = "<TD>" + escapeXml(spectrum.getTitle()) + "</TD>\n";
			bw.write(s);
				
			//write RA
			s =  "<TD> </TD>\n";
      	    	bw.write(s);
      	    
      	    	//write Dec
      	    	s =  "<TD> </TD>\n";
      	    	bw.write(s);
      	    
      	    	//write Axes
      	    	s =  "<TD>" + spectrum.getWaveLengthColumnName() + " " + spectrum.getFluxColumnName() + "</TD>\n";
      	    	bw.write(s);
      	    
      	    	//write unit description
      	    	s =  "<TD>" + spectrum.getUnitsW() + " " + spectrum.getUnitsF() + "</TD>\n";
      	    	bw.write(s);
      	    
      	    	//write unit DIMEQ
      	    	s =  "<TD>" + spectrum.getDimeQWave() + " " +  spectrum.getDimeQ() + "</TD>\n";
      	    	bw.write(s);
      	    
      	    	//write unit SCALEQ
      	    	s =  "<TD>" +  spectrum.getWaveFactor() + " " +   spectrum.getFluxFactor() + "</TD>\n";
      	    	bw.write(s);
      	    
      	    	//write format
      	    	s =  "<TD>spectrum"+ "/" +  spectrum.getFormat() + "</TD>\n";
      	    	bw.write(s);
      	    
      	    	//write file name
      	    	s =  "<TD>" +  "<![CDATA[" + spectrum.getName() + "]]></TD>\n";
      	    	bw.write(s);
      	    		   
      	    	s =  "</TR>\n";
      	    	bw.write(s);
      	    			        		        
      	    	bw.close();
		}catch (Exception ioe) {
			System.out.println(ioe);
		}
	}

	/**
	 * Escapes the three XML-significant characters for element text. Quotes are not escaped, which
	 * is enough because the result is written only as element content.
	 */
	private static String escapeXml(String text) {
		if (text == null) return null;
		// The ampersand is replaced first so the entities added by later replacements are not
		// escaped again. For example, "A&B<1>" becomes "A&amp;B&lt;1&gt;".
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * Appends the closing tags in the reverse order of those opened by createHeader, from
	 * TABLEDATA out to VOTABLE.
	 */
	public void closeFile (File file){
		try{
			BufferedWriter bw = new BufferedWriter(new FileWriter(file,true));
			String s = "</TABLEDATA>\n";
			bw.write(s);
				
			s = "</DATA>\n";
			bw.write(s);
				
			s = "</TABLE>\n";
			bw.write(s);
				
			s = "</RESOURCE>\n";
			bw.write(s);
				
			s = "</VOTABLE>\n";
			bw.write(s);
				
			bw.close();
			// The success message and dispose run only if every write succeeds. If an exception is
			// thrown, the dialog stays open and the error is printed.
			JOptionPane.showMessageDialog(this, wrapperNameText.getText() + " Wrapper created");
			dispose();
		}catch (Exception fnfe){
			System.out.println(fnfe);
    	}
	}
	
	/**
	 * Maps each predefined unit name to a scale factor and a dimension string, appending them in
	 * that order to the matching vector. The checks are independent ifs, and a name matching none
	 * appends nothing.
	 */
	public void switchUnits(){
		
		// Example: "micron" appends 1.0E-6 and "L", so waveVector becomes [1.0E-6, "L"] for a
		// freshly created vector.
		if(waveUnit.equals("micron")){
			waveVector.add(new Double(1e-06));
			waveVector.add(new String("L"));
		}
		if(waveUnit.equals("m")){
			waveVector.add(new Double(1.0));
			waveVector.add(new String("L"));
		}
		if(waveUnit.equals("Angstrom")){
			waveVector.add(new Double(1.0e-10));
			waveVector.add(new String("L"));
		}
		// "Hz" is the only wave unit whose dimension is not "L"; it appends 1.0 and "T-1".
		if(waveUnit.equals("Hz")){
			waveVector.add(new Double(1.0));
			waveVector.add(new String("T-1"));
		}
		
		// Example: "W/cm2/um" appends 1.0E10 and "ML-1T-3". "Jy" and "W/m2" use the dimensions
		// "MT-2" and "MT-3".
		if(fluxUnit.equals("Jy")){
			fluxVector.add(new Double(1.0e-26));
			fluxVector.add(new String("MT-2"));
		}
		if(fluxUnit.equals("W/cm2/um")){
			fluxVector.add(new Double(1.0e10));
			fluxVector.add(new String("ML-1T-3"));
		}
		if(fluxUnit.equals("erg/cm2/s/A")){
			fluxVector.add(new Double(1.0e07));
			fluxVector.add(new String("ML-1T-3"));
		}
		if(fluxUnit.equals("W/m2")){
			fluxVector.add(new Double(1.0));
			fluxVector.add(new String("MT-3"));
		}
	}
}
