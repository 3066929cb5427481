/*
 * Builds a Swing panel in which the user picks, per catalogue, which fields to save, in what
 * order, whether to write a header line and which delimiter to use. The constructor takes a map
 * from catalogue name to a vector of field names and builds one tab per catalogue. Each tab holds
 * a three-column table of name, help button and Boolean save flag, kept in the tables map under
 * the tab title. A single actionPerformed handles the move, select-all, catalogue and delimiter
 * controls, acting on the table of the selected tab. Callers read the choices back through
 * getSelectedFields, getSeparator and headersNeeded.
 */
package guiElements;

import ida.interfaces.ScrollPaneAble;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import model.vector.OrderedHashtable;

public class CustomSaveTable extends JComponent implements ActionListener
{
	// states...
	final static Boolean	TRUE_VALUE	= new Boolean ( true );
	/**
	 * These two values are written into column 2; getSelectedFields compares with equals, so any
	 * Boolean true in that column counts as selected.
	 */
	final static Boolean	FALSE_VALUE	= new Boolean ( false );

	/**
	 * Header shared by every table, with a fixed column order: 0 field name, 1 help button under a
	 * blank header, 2 save flag; actionPerformed and getSelectedFields address columns by these
	 * indexes.
	 */
	protected static Vector				columnNames	= new Vector ();

	static
	{
		columnNames.add ( "Field Name" );
		columnNames.add ( "" );
		columnNames.add ( "Save" );
	}

	// the help window...
	protected static HelpWindow			helpFrame	= null;

	// the icon used for the help button in all the tables...
	protected static ImageIcon			helpIcon	= null;

	// the MouseAdapter used to create the help button listeners...
	protected static MouseAdapter		helpButtonListener;


	/**
	 * The renderer, help listener and help icon are static, so each new instance replaces them for
	 * all instances; help buttons already built keep the listener they were given.
	 */
	protected static DefaultTableCellRenderer	buttonRenderer;

	private static String				HELP_ICON_PATH		= "icons/HelpIcon.gif";
	// Global table data structure...
	private OrderedHashtable			tables	= new OrderedHashtable ();	// single table per catalogue...
	/**
	 * Tab titles equal the keys of tables, so the selected tab's title is used to look up its
	 * JTable.
	 */
	private JTabbedPane				tabbedPane	= null;
	// Navigation Buttons...
	private JButton					moveUpButton;
	private JButton					moveDownButton;
	// All/none buttons...
	private JButton					selectAllButton;
	private JButton					deselectAllButton;

	// Global Catalogues check boxes
	private Vector					catalogueCheckBoxes;
	// radio buttons for delimiters...
	private JCheckBox				verticalBarCheckBox;
	private JCheckBox				tabCheckBox;
	private JCheckBox				semicolonCheckBox;
	private JCheckBox				commaCheckBox;
	private JCheckBox				otherCheckBox;
	/**
	 * Enabled only while Other is chosen; getSeparator returns its text exactly as typed, which
	 * may be empty.
	 */
	private JTextField				otherTextField;
	// the single save headers checkBox...
	private JCheckBox				saveHeadersCheckBox;											// check box to indicate
																							// whether to include
																							// field names in the
																							// save or not...

	static Class						buttonClass;

	/**
	 * Order matters: the help icon, help listener and button renderer must exist before
	 * createTables, because getDataForTable attaches the icon and listener to each row's button
	 * and each table registers the renderer.
	 */
	public CustomSaveTable ( OrderedHashtable o )
	{
		// 3 components at a time will be displayed: the datafields table, the
		// buttons, the check box;
		setLayout ( new GridLayout ( 1, 1 ) );
		
		// create the help icon component & mouse click listener...
		helpIcon = ComponentFactory.createIcon ( HELP_ICON_PATH, getClass (), this );
		createMouseListener ();
		createButtonRenderer ();
		JComponent container = new JPanel ();
		container.setLayout ( new StackLayout ( 0, 10 ) );
		JPanel tablesPanel = new JPanel ( new GridLayout ( 1, 1 ) );
		tablesPanel.setBorder ( BorderFactory.createBevelBorder ( BevelBorder.RAISED ) );
		tablesPanel.add ( createTables ( o ), BorderLayout.CENTER );
		container.add ( "Fill Wide", tablesPanel );
		// Five grid rows with an empty first panel acting as a spacer; the catalogue, header and
		// delimiter panels fill rows two to four.
		JPanel checkBoxPanel = new JPanel ( new GridLayout ( 5, 1, 0, 15 ) );
		checkBoxPanel.add ( new JPanel () );
		// The boxes come from the same ordered keys as the tabs, so each box's text matches one
		// tab title.
		checkBoxPanel.add ( createCatologuesCheckBoxes ( o.getOrderedKeys () ) );
		checkBoxPanel.add ( createHeadersCheckBox () );
		checkBoxPanel.add ( createDelimitersCheckBoxes () );
		container.add ( checkBoxPanel );
		add ( container );
		setMinimumSize ( new Dimension ( 400, 200 ) );
		setPreferredSize ( new Dimension ( 500, 400 ) );
	}

	/**
	 * Dispatches on the event source; the move and select buttons act only on the table of the
	 * currently selected tab.
	 */
	public void actionPerformed ( ActionEvent event )
	{
		String s;
		JTable s2;
		int selectedRow;
		if ( event.getSource ().equals ( moveUpButton ) )
		{
			// Move Up button was pressed...
			// move up selected row...
			// grab the selected row from the selected Table...
			s = tabbedPane.getTitleAt ( tabbedPane.getSelectedIndex () );
			s2 = ( JTable ) tables.get ( s );
			selectedRow = s2.getSelectedRow ();
			// if no row is selected we can't move things up...
			if ( selectedRow < 0 )
				return;
			int newRow = selectedRow - 1;
			// With start equal to end only the selected row moves; moveRow returns false for row
			// 0, whose target would be -1, and the selection follows the row only when it actually
			// moved.
			if ( moveRow ( ( DefaultTableModel ) s2.getModel (), selectedRow, selectedRow, newRow ) )
				s2.setRowSelectionInterval ( newRow, newRow );
		}
		
		else if ( event.getSource ().equals ( moveDownButton ) )
		{
			// Move Down button was pressed...
			// move down selected row...
			// grab the selected row from the selected Table...
			s = tabbedPane.getTitleAt ( tabbedPane.getSelectedIndex () );
			s2 = ( JTable ) tables.get ( s );
			selectedRow = s2.getSelectedRow ();
			// if no row is selected we can't move things down...
			if ( selectedRow < 0 )
				return;
			int newRow = selectedRow + 1;
			// Example: in a 5-row table with row 4 selected, newRow is 5, past the last index 4,
			// so moveRow returns false and nothing changes.
			if ( moveRow ( ( DefaultTableModel ) s2.getModel (), selectedRow, selectedRow, newRow ) )
				s2.setRowSelectionInterval ( newRow, newRow );
		}
		
		// Select All, Deselect All buttons...
		else if ( event.getSource ().equals ( selectAllButton ) )
		{	
			// grab the selected Table...
			s = tabbedPane.getTitleAt ( tabbedPane.getSelectedIndex () );
			s2 = ( JTable ) tables.get ( s );
			DefaultTableModel tableModel = ( DefaultTableModel ) s2.getModel ();
			int x = s2.getSelectedRow ();
			for ( int y = 0; y < tableModel.getRowCount (); y++ )
			{
				// Column 2 is the Save flag; only rows of the current tab change, other tabs keep
				// their flags.
				tableModel.setValueAt ( CustomSaveTable.TRUE_VALUE, y, 2 );
			}
		}
		
		else if ( event.getSource ().equals ( deselectAllButton ) )
		{
			// grab the selected Table...
			s = tabbedPane.getTitleAt ( tabbedPane.getSelectedIndex () );
			s2 = ( JTable ) tables.get ( s );
			DefaultTableModel tableModel = ( DefaultTableModel ) s2.getModel ();
			int x = s2.getSelectedRow ();
			for ( int y = 0; y < tableModel.getRowCount (); y++ )
			{
				tableModel.setValueAt ( CustomSaveTable.FALSE_VALUE, y, 2 );
			}
		}
		// catalogue checkboxes &delimiters checkboxes...
		else if ( event.getSource () instanceof JCheckBox )
		{
			JCheckBox b = ( JCheckBox ) event.getSource ();
			int index;
			// The delimiter boxes share one ButtonGroup, so only the Other box's state decides
			// whether its text field is usable.
			if ( b == otherCheckBox || b == verticalBarCheckBox || b == tabCheckBox || b == semicolonCheckBox || b == commaCheckBox )
			{
				if ( otherCheckBox.isSelected () )
					otherTextField.setEnabled ( true );
				else
					otherTextField.setEnabled ( false );
			}
			else
			{
				// catalogue checkbox
				index = tabbedPane.indexOfTab ( b.getText () );
				if ( b.isSelected () )
				{
					// mark the corresponding tab as selected
					tabbedPane.setEnabledAt ( index, true );
					// mark the table in the corresponding tab as selected
					if ( index == tabbedPane.getSelectedIndex () )
					{
						s = tabbedPane.getTitleAt ( index );
						s2 = ( JTable ) tables.get ( s );
						s2.setEnabled ( true );
					}
				}
				else
				{
					// mark the corresponding tab as not selected
					tabbedPane.setEnabledAt ( index, false );
					// mark the table in the corresponding tab as not selected
					if ( index == tabbedPane.getSelectedIndex () )
					{
						s2 = ( JTable ) tables.get ( b.getText () );
						s2.setEnabled ( false );
					}
				}
			}
		}
	}

	/**
	 * Loads the named class, turning a ClassNotFoundException into a NoClassDefFoundError.
	 */
	static Class loadClass ( String name )
	{
		try
		{
			return Class.forName ( name );
		}
		catch ( ClassNotFoundException ex )
		{
			throw new NoClassDefFoundError ( ex.getMessage () );
		}
	}

	public void createButtonRenderer ()
	{
		// Lets a cell show a live component: a JButton or other Component value is returned as the
		// rendered component itself, so the help button with its icon is drawn; other values go to
		// the table's default renderer for the JButton class, whose Class object is loaded once
		// into buttonClass.
		buttonRenderer = new DefaultTableCellRenderer ()
		{
			public Component getTableCellRendererComponent ( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column )
			{
				if ( value instanceof JButton )
					return ( JButton ) value;
				else if ( value instanceof Component )
					return ( Component ) value;
				else
					return table.getDefaultRenderer ( buttonClass != null ? buttonClass : ( buttonClass = loadClass ( "javax.swing.JButton" ) ) ).getTableCellRendererComponent ( table, value, isSelected, hasFocus, row,
							column );
			}
		};
	}

	/**
	 * Builds one checkbox per catalogue, all selected at first, and records them in
	 * catalogueCheckBoxes for getSelectedCatlogues; the panel is hidden when there are fewer than
	 * two catalogues.
	 */
	public JComponent createCatologuesCheckBoxes ( Vector catalogues )
	{
		JCheckBox c;
		catalogueCheckBoxes = new Vector ();
		JPanel checkPanel = new JPanel ( new GridLayout ( 0, 1 ) );
		TitledBorder tb = BorderFactory.createTitledBorder ( "Catalogues to Save" );
		tb.setBorder ( BorderFactory.createLineBorder ( Color.black, 1 ) );
		tb.setTitleColor ( Color.black );
		checkPanel.setBorder ( tb );
		for ( int i = 0; i < catalogues.size (); i++ )
		{
			c = new JCheckBox ( catalogues.elementAt ( i ).toString () );
			catalogueCheckBoxes.add ( c );
			c.setSelected ( true );
			c.addActionListener ( this );
			c.addActionListener ( this );	// register as actionListener
			checkPanel.add ( c );
		}
		// no check boxes if we have only one catalogue
		if ( catalogues.size () < 2 )
			checkPanel.hide ();
		return checkPanel;
	}

	public JComponent createDelimitersCheckBoxes ()
	{
		JPanel checkPanel = new JPanel ( new FlowLayout ( FlowLayout.LEFT, 0, 0 ) );
		TitledBorder tb = BorderFactory.createTitledBorder ( "Delimiters" );
		tb.setBorder ( BorderFactory.createLineBorder ( Color.black, 1 ) );
		tb.setTitleColor ( Color.black );
		checkPanel.setBorder ( tb );
		// RadioButtons group...
		ButtonGroup radioGroup = new ButtonGroup ();
		JPanel buttonPanel = new JPanel ( new GridLayout ( 2, 2 ) );
		// Though typed as JCheckBox, the five options sit in one ButtonGroup, so at most one is
		// selected; Vertical Bar starts selected, matching getSeparator's fallback.
		verticalBarCheckBox = new JCheckBox ( "Vertical Bar" );
		verticalBarCheckBox.addActionListener ( this );
		radioGroup.add ( verticalBarCheckBox );
		verticalBarCheckBox.setSelected ( true );
		tabCheckBox = new JCheckBox ( "Tab" );
		tabCheckBox.addActionListener ( this );
		radioGroup.add ( tabCheckBox );
		semicolonCheckBox = new JCheckBox ( "Semicolon" );
		semicolonCheckBox.addActionListener ( this );
		radioGroup.add ( semicolonCheckBox );
		commaCheckBox = new JCheckBox ( "Comma" );
		commaCheckBox.addActionListener ( this );
		radioGroup.add ( commaCheckBox );
		JPanel otherPanel = new JPanel ( new FlowLayout ( FlowLayout.LEFT, 0, 0 ) );
		otherCheckBox = new JCheckBox ( "Other" );
		radioGroup.add ( otherCheckBox );
		otherCheckBox.addActionListener ( this );
		otherTextField = new JTextField ( 2 );
		// default text field to disabled...
		otherTextField.setEnabled ( false );
		otherTextField.setOpaque ( true );
		otherPanel.add ( otherCheckBox );
		otherPanel.add ( otherTextField );
		// laying...
		buttonPanel.add ( verticalBarCheckBox );
		buttonPanel.add ( semicolonCheckBox );
		buttonPanel.add ( commaCheckBox );
		buttonPanel.add ( otherPanel );
		// Tab gets its own two-row column beside the two-by-two grid of the other options.
		JPanel a = new JPanel ( new GridLayout ( 2, 1 ) );
		a.add ( tabCheckBox );
		checkPanel.add ( buttonPanel );
		checkPanel.add ( a );
		return checkPanel;
	}

	public JComponent createHeadersCheckBox ()
	{
		JPanel checkPanel = new JPanel ( new FlowLayout ( FlowLayout.LEFT ) );
		TitledBorder tb = BorderFactory.createTitledBorder ( "Headers" );
		tb.setBorder ( BorderFactory.createLineBorder ( Color.black, 1 ) );
		tb.setTitleColor ( Color.black );
		checkPanel.setBorder ( tb );
		saveHeadersCheckBox = new JCheckBox ( "Save Headers" );
		saveHeadersCheckBox.setSelected ( true );
		checkPanel.add ( saveHeadersCheckBox );
		return checkPanel;
	}

	public void createMouseListener ()
	{
		// Reads the field name from column 0 of the selected row in the selected tab's table and
		// asks the help window for that section; this needs setHelpWindow to have been called and
		// a row to be selected before the click.
		helpButtonListener = new MouseAdapter ()
		{
			// shows the help section for the field in the selected row
			public void mouseClicked ( MouseEvent e )
			{
				String selectedTabName = tabbedPane.getTitleAt ( tabbedPane.getSelectedIndex () );
				JTable sc = ( JTable ) tables.get ( selectedTabName );
				int offset = sc.getSelectedRow ();
				String fieldName = sc.getValueAt ( offset, 0 ).toString ();
				helpFrame.displaySection(fieldName, fieldName, fieldName);
				helpFrame.show ();
			}
		};
	}

	public JComponent createNavigationButtons ()
	{
		JPanel p = new JPanel ( new GridLayout ( 0, 1, 0, 10 ) );
		moveUpButton = new JButton ( "Move Up" );
		moveDownButton = new JButton ( "Move Down" );
		moveUpButton.setMargin ( new Insets ( 0, 0, 0, 0 ) );
		moveDownButton.setMargin ( new Insets ( 0, 0, 0, 0 ) );
		moveUpButton.addActionListener ( this );
		moveDownButton.addActionListener ( this );
		p.add ( moveUpButton );
		p.add ( moveDownButton );
		return p;
	}

	public JComponent createSelectButtons ()
	{
		JPanel p = new JPanel ( new FlowLayout ( FlowLayout.CENTER ) );
		selectAllButton = new JButton ( "Select All" );
		deselectAllButton = new JButton ( "Deselect All" );
		selectAllButton.addActionListener ( this );
		deselectAllButton.addActionListener ( this );
		p.add ( selectAllButton );
		p.add ( deselectAllButton );
		return p;
	}

	/**
	 * For each catalogue key, in order, builds a sorted table from getDataForTable, sizes its
	 * columns, wraps it in a scroll pane and adds it as a tab titled with the key, also storing
	 * the table in tables under that key.
	 */
	public JComponent createTables ( OrderedHashtable dataFieldTable )
	{
		JPanel cPanel = new JPanel ( new StackLayout ( 0, 10 ) );
		JPanel tablePanel = new JPanel ( new BorderLayout ( 0, 5 ) );
		tabbedPane = new JTabbedPane (); // create a tabbed pane for the tables
		SortedJTable sorted_table;
		ScrollPaneAble scrollpane;
		JButton temp;
		// create a table for each catalogue...
		for ( Enumeration e = dataFieldTable.getOrderedKeys ().elements (); e.hasMoreElements (); )
		{
			String s_temp = e.nextElement ().toString ();
			Vector v_temp = getDataForTable ( ( Vector ) dataFieldTable.get ( s_temp ) );
			sorted_table = new SortedJTable ( v_temp, columnNames );
			sorted_table.setDefaultRenderer ( buttonClass != null ? buttonClass : ( buttonClass = loadClass ( "javax.swing.JButton" ) ), buttonRenderer );
			sorted_table.setSelectionMode ( ListSelectionModel.SINGLE_SELECTION );
			// Row height and help-column width come from the first row's button icon, so each
			// catalogue needs at least one field and the help icon must have loaded.
			temp = ( JButton ) ( ( Vector ) v_temp.elementAt ( 0 ) ).elementAt ( 1 );
			sorted_table.setRowHeight ( temp.getIcon ().getIconHeight () );
			// fiddle with the column widths
			TableColumn column = sorted_table.getColumnModel ().getColumn ( 0 );
			column.setMinWidth ( 30 );
			column = sorted_table.getColumnModel ().getColumn ( 1 );
			column.setMaxWidth ( temp.getIcon ().getIconWidth () );
			column = sorted_table.getColumnModel ().getColumn ( 2 );
			column.setMaxWidth ( 90 );
			scrollpane = ComponentFactory.createScrollPane ( sorted_table, ComponentFactory.VERTICAL_SCROLLBAR_AS_NEEDED, ComponentFactory.HORIZONTAL_SCROLLBAR_AS_NEEDED );
			sorted_table.setName ( s_temp );
			tables.put ( s_temp, sorted_table );
			tabbedPane.add ( s_temp, ( Component ) scrollpane );
		}
		tablePanel.add ( tabbedPane, BorderLayout.CENTER );
		tablePanel.add ( createSelectButtons (), BorderLayout.SOUTH );
		cPanel.add ( "Fill", tablePanel );
		JComponent p = createNavigationButtons ();
		cPanel.add ( p );
		return cPanel;
	}

	/**
	 * Turns field names into rows of name, help button and TRUE_VALUE, so every field starts
	 * marked for saving; each row gets its own button carrying the shared icon and listener.
	 */
	public Vector getDataForTable ( Vector fieldNames )
	{
		Vector t = new Vector ();
		JButton tButton;
		Vector row;
		for ( Enumeration e = fieldNames.elements (); e.hasMoreElements (); )
		{
			// each row holds the field name, a help button for that field
			// and the save flag...
			String s_temp = e.nextElement ().toString ();
			row = new Vector ();
			row.add ( s_temp );
			t.add ( row );
			tButton = new JButton ();
			tButton.addMouseListener ( helpButtonListener );
			tButton.setIcon ( helpIcon );
			row.add ( tButton );
			row.add ( CustomSaveTable.TRUE_VALUE );
		}
		return t;
	}

	/**
	 * Returns the texts of checked catalogue boxes in box order; these are the keys of tables.
	 */
	public Vector getSelectedCatlogues ()
	{
		Vector t = new Vector ();
		for ( int i = 0; i < catalogueCheckBoxes.size (); i++ )
		{
			JCheckBox c = ( JCheckBox ) catalogueCheckBoxes.elementAt ( i );
			if ( c.isSelected () )
				t.add ( c.getText () );
		}
		return t;
	}

	/**
	 * Maps each checked catalogue to the column 0 names of rows whose Save flag is true, taken in
	 * the table's current row order, so Move Up and Move Down change the saved order; a catalogue
	 * with no flagged row is left out of the map.
	 */
	public OrderedHashtable getSelectedFields ()
	{
		Vector selectedCatlogues = getSelectedCatlogues ();
		JTable data_ftable;
		Vector selected_fields;
		OrderedHashtable t = new OrderedHashtable ();
		// 1st loop.. indexing catalogue names...
		for ( int i = 0; i < selectedCatlogues.size (); i++ )
		{
			data_ftable = ( JTable ) tables.get ( selectedCatlogues.elementAt ( i ) );
			selected_fields = new Vector ();
			// 2nd loop...
			for ( int i2 = 0; i2 < data_ftable.getModel ().getRowCount (); i2++ )
			{
				if ( data_ftable.getModel ().getValueAt ( i2, 2 ).equals ( CustomSaveTable.TRUE_VALUE ) )
				{
					selected_fields.addElement ( data_ftable.getModel ().getValueAt ( i2, 0 ) );
				}
				if ( selected_fields.size () > 0 )
					t.put ( selectedCatlogues.elementAt ( i ), selected_fields );
			}
		}
		// maps each selected catalogue to its selected fields...
		return t;
	}

	public String getSeparator ()
	{
		String g = "|"; // verticalBar char ...
		// Tab, semicolon, comma and Other are tested in that order; the ButtonGroup keeps one
		// selected, and when none of these is chosen the vertical bar is returned.
		if ( tabCheckBox.isSelected () )
			g = "\t";
		else if ( semicolonCheckBox.isSelected () )
			g = ";";
		else if ( commaCheckBox.isSelected () )
			g = ",";
		else if ( otherCheckBox.isSelected () )
			g = otherTextField.getText ();
		return g;
	}

	public boolean headersNeeded ()
	{
		return saveHeadersCheckBox.isSelected ();
	}

	/**
	 * Shows the panel in a frame with two sample catalogues, Obs with ten fields and Exp with two.
	 */
	public static void main ( String arg[] )
	{
		String temp = "Double click on a row or Select a row and click on the \"Go to Selected Field\" button ";
		Object[] options = new Object[ 2 ];
		options[ 0 ] = temp;
		OrderedHashtable t2 = new OrderedHashtable ();
		Vector vec2 = new Vector ();
		vec2.add ( "111111111" );
		vec2.add ( "22222222222" );
		vec2.add ( "333333333333" );
		vec2.add ( "444444444444" );
		vec2.add ( "55555555555555" );
		vec2.add ( "6666666666666666" );
		vec2.add ( "777777777777" );
		vec2.add ( "888888888888888" );
		vec2.add ( "99999999999999" );
		vec2.add ( "00000000000000000" );
		Vector ve = new Vector ();
		ve.add ( "pppppppppppp" );
		ve.add ( "dddddddddd" );
		t2.put ( "Obs", vec2 );
		t2.put ( "Exp", ve );
		JFrame frame1 = new JFrame ();
		frame1.setSize ( 400, 600 );
		frame1.getContentPane ().add ( new CustomSaveTable ( t2 ) );
		frame1.setVisible ( true );
		frame1.pack ();
	}

	/* Moves the rows from start to end so that they begin at row to. */
	public static boolean moveRow ( DefaultTableModel model, int start, int end, int to )
	{
		// amount is the span size minus one; when moving down, to is pulled back by it so the last
		// moved row lands on the original target, but never above start. Example: 8 rows, start 2,
		// end 4, to 6 gives amount 2 and to 4, so rows 2 to 4 end up at 4 to 6.
		int amount = end - start;
		if ( amount < 0 )
			return false;
		if ( to > start )
			to = Math.max ( start, to - amount );
		// Returns false without moving when the adjusted target lies outside 0 to rowCount minus
		// 1, as when row 0 is moved up to -1.
		if ( to < 0 || to > model.getRowCount () - 1 )
			return false;
		model.moveRow ( start, end, to );
		return true;
	}

	/**
	 * Sets the static help window used by the help buttons of every instance.
	 */
	public static void setHelpWindow ( HelpWindow h )
	{
		helpFrame = h;
	}
}
