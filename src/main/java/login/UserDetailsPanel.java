/*
 * Holds the twelve text fields of a user's contact details, laid out in boxed sections for email,
 * mailing address and telephone. Each field's trimmed text is exposed through its own accessor.
 * showUser copies a UserRegistration into the fields, clear empties them, and UserDetailEditor
 * reads the accessors when saving. The layout depends on Config.satelliteAcronym(): under IDA the
 * institute, state and zip fields are built but never added.
 */
package login;

import guiElements.ComponentFactory;
import guiElements.LPanel;
import guiElements.LabeledComp;
import guiElements.PanelInBox;
import guiElements.StackLayout;

import ida.interfaces.TextFieldAble;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;

import model.user.UserRegistration;

import util.Config;

/**
 * <p>Description: Panel showing the user details.</p>
 */

public class UserDetailsPanel extends Container {
	/**
	 * All twelve fields are created in the constructor whether or not they are shown, so the
	 * accessors, clear and showUser work under every satellite.
	 */
	protected TextFieldAble nameTF, surnameTF, 
	               emailTF, phoneTF, faxTF, instituteTF, addrTF1, addrTF2, townTF, stateTF, 
	               zipcodeTF, countryTF;
	protected Container  wrapperPanel;

	/**
	 * Trimming means a field holding only spaces reads as "", which the editor's checks treat as
	 * missing.
	 */
	public String name()      { return nameTF.getText().trim();}
	public String surname()      { return surnameTF.getText().trim();}
	public String email()     { return emailTF.getText().trim();}
	public String phone()     { return phoneTF.getText().trim();}
	public String fax()       { return faxTF.getText().trim();}
	public String institute() { return instituteTF.getText().trim();}
	public String addr1()     { return addrTF1.getText().trim();}
	public String addr2()     { return addrTF2.getText().trim();}
	public String town()      { return townTF.getText().trim();}
	public String state()     { return stateTF.getText().trim();}
	public String zipcode()     { return zipcodeTF.getText().trim();}
	public String country() {return countryTF.getText().trim();}                        

	public void clear() {
		nameTF.setText("");
		surnameTF.setText("");
		emailTF.setText("");
		phoneTF.setText("");
		faxTF.setText("");
		instituteTF.setText("");
		addrTF1.setText("");
		addrTF2.setText("");
		townTF.setText("");
		stateTF.setText("");
		zipcodeTF.setText("");
		countryTF.setText("");                	 	
	}

	/**
	 * color is passed only to the labeled state field outside XSA and IDA, and to the phone and
	 * fax fields.
	 */
	public UserDetailsPanel(Color color) {
		setLayout(new StackLayout(1,0));

		nameTF    = ComponentFactory.createTextField(25);
		surnameTF = ComponentFactory.createTextField(25);                                             
		emailTF   = ComponentFactory.createTextField(52);
		phoneTF   = ComponentFactory.createTextField(31);
		faxTF     = ComponentFactory.createTextField(31);
		instituteTF = ComponentFactory.createTextField(52);
		addrTF1   = ComponentFactory.createTextField(52);
		addrTF2   = ComponentFactory.createTextField(52);
		townTF    = ComponentFactory.createTextField(52);
		stateTF   = ComponentFactory.createTextField(35);
		zipcodeTF = ComponentFactory.createTextField(15);
		countryTF = ComponentFactory.createTextField(35);

		wrapperPanel = LPanel.createPanel();      
		wrapperPanel.setLayout(new StackLayout(1,3));

		// e-mail section
		PanelInBox psi = new PanelInBox("Email Address");
		psi.setLayout(new StackLayout(1));
		psi.add("Left", new LabeledComp("e-mail", "Email Address", -100, (Component) emailTF, 0) );

		// mailing label section                 
		PanelInBox mailing = new PanelInBox("Mailing information");
		mailing.setLayout(new StackLayout(1));

		// First name and surname share one row panel within the mailing box.
		Container tmpH = LPanel.createPanel(new StackLayout(0));
		tmpH.add("Left", new LabeledComp("Name", "First Name", -100, (Component) nameTF, 0));
		tmpH.add("Left", new LabeledComp("Surname", "Surname", -100, (Component) surnameTF, 0));
		mailing.add("Left", tmpH);

		if(!Config.satelliteAcronym().equals("IDA"))
			mailing.add("Left", new LabeledComp("Institute", "Institute", -100, (Component) instituteTF, 0) );

		// Both address fields sit under a single "Street Address" label; the second one has no
		// label of its own.
		Container cp = LPanel.createPanel(new StackLayout(1));
		cp.add("Top", (Component) addrTF1);
		cp.add("Top", (Component) addrTF2);
		mailing.add("Left", new LabeledComp("Street Address", "Street Address", -100, cp, 0));

		mailing.add("Left", new LabeledComp("City/Town", "Town/City", -100, (Component) townTF, 0));

		// tmpH is reused as a new row for state and zip. XSA gets the state field without color,
		// other satellites except IDA get it with color, and IDA gets none.
		tmpH = LPanel.createPanel(new StackLayout(0));
		if(Config.satelliteAcronym().equals("XSA"))
			tmpH.add("Left", new LabeledComp("State/Province", "State", -100, (Component) stateTF, 0));
		else if(!Config.satelliteAcronym().equals("IDA"))
			tmpH.add("Left", new LabeledComp("State/Province", "State",  -100, (Component) stateTF, color, 0));


		// The row is added only outside IDA, so under IDA neither state nor zip appears, matching
		// the editor, which sends empty strings for both there.
		if(!Config.satelliteAcronym().equals("IDA")) {
			tmpH.add("Left", new LabeledComp("Zipcode", "Zip Code", -100, (Component) zipcodeTF, 0));
			mailing.add("Left", tmpH);
		}

		// Country is shown under every satellite, and the editor requires it.
		mailing.add("Left", new LabeledComp("Country", "Country", -100, (Component) countryTF, 0));

		PanelInBox phoneSection;
		phoneSection = new PanelInBox("Telephone information");
		phoneSection.setLayout(new StackLayout(1));

		phoneSection.add("Left", new LabeledComp("Phone", "Phone", -100, (Component) phoneTF, color, 0));

		phoneSection.add("Left", new LabeledComp("Fax", "Fax", -100, (Component) faxTF, color, 0));

		// Sections stack in this order: email, mailing, then telephone.
		wrapperPanel.add("Left Wide", psi);
		wrapperPanel.add("Left Wide", mailing);
		wrapperPanel.add("Left Wide", phoneSection);
		add("Wide",wrapperPanel);
	}

	/**
	 * user must be non-null. Every field is overwritten, including hidden ones, so under IDA the
	 * institute, state and zip fields still hold the user's values while the editor sends empty
	 * strings for them.
	 */
	public void showUser(UserRegistration user) {
		nameTF.setText(user.getName());
		surnameTF.setText(user.getSurname());
		emailTF.setText(user.getEmail());
		phoneTF.setText(user.getPhone());
		faxTF.setText(user.getFax());
		instituteTF.setText(user.getInstitute());
		addrTF1.setText(user.getAddress1());
		addrTF2.setText(user.getAddress2());
		townTF.setText(user.getTown());
		stateTF.setText(user.getState());
		zipcodeTF.setText(user.getZipcode());
		countryTF.setText(user.getCountry());

		return ;
	}

}
