package spdt;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TextArea;

/**
 * Dialog showing the about text or a message, closed with an OK button.
 */
public class AboutDialog extends Dialog {
    private TextArea aboutText;
    protected Button aboutOkButton;

    private boolean layoutAdjusted = false;

    AboutDialog$DialogWindowListener windowListener;
    AboutDialog$OkActionListener okListener;

    /**
     * Creates a new AboutDialog object.
     *
     * @param parent the parent frame
     * @param title the dialog title
     * @param text the text to show
     * @param modal modal
     */
    public AboutDialog(Frame parent, String title, String text, boolean modal) {
        this(parent, title, modal);
        // Replaces the about archive text that the base constructor loaded.
        aboutText.setText(text);
    }

    /**
     * Creates a new AboutDialog object.
     *
     * @param parent the parent frame
     * @param title the dialog title
     * @param modal modal
     */
    public AboutDialog(Frame parent, String title, boolean modal) {
        this(parent, modal);
        // Replaces the default title, the parent title followed by " - About", which the base
        // constructor set.
        setTitle(title);
    }

    /**
     * Creates a new AboutDialog object.
     *
     * @param parent the parent frame
     * @param modal boolean
     */
    public AboutDialog(Frame parent, boolean modal) {
        super(parent, modal);

        aboutOkButton = new Button();
        aboutOkButton.setLabel("OK");
        // These bounds are relative to the client area. addNotify later shifts them by the window
        // insets.
        aboutOkButton.setBounds(91, 112, 66, 20);

        aboutText = new TextArea("", 0, 0, TextArea.SCROLLBARS_NONE);
        aboutText.setEditable(false);
        aboutText.setText(new SPDTVersion().getAboutArchive());

        aboutText.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        aboutText.setBackground(Color.white);
        aboutText.setBounds(12, 8, 224, 90);

        // A null layout keeps the fixed bounds above. A layout manager would move and resize the
        // components.
        setLayout(null);
        setBackground(Color.lightGray);
        setSize(249, 150);
        setVisible(false);
        // parent must not be null at this point, because its title is read.
        setTitle(parent.getTitle() + " - About");
        add(aboutOkButton);
        add(aboutText);

        windowListener = new AboutDialog$DialogWindowListener(this, this);
        addWindowListener(windowListener);
        okListener = new AboutDialog$OkActionListener(this, this);
        aboutOkButton.addActionListener(okListener);
    }

    /**
     * Once the peer exists, enlarges the dialog by its insets and moves
     * the components accordingly (only the first time).
     */
    public void addNotify() {
        // The size is read before the peer exists, so the insets are added to the 249x150 client
        // size. For example, insets of 4, 4, 23 and 4 give 257x177.
        Dimension size = getSize();
        super.addNotify();

        // A second peer creation must not grow the dialog again or shift the components twice.
        if (layoutAdjusted) {
            return;
        }

        Insets insets = getInsets();
        setSize(insets.left + insets.right + size.width,
                insets.top + insets.bottom + size.height);

        Component[] components = getComponents();

        for (int i = 0; i < components.length; i++) {
            Point p = components[i].getLocation();
            p.translate(insets.left, insets.top);
            components[i].setLocation(p);
        }

        layoutAdjusted = true;
    }

    /**
     * Shows or hides the dialog; when shown it is centred over its parent.
     *
     * @param visible true to show the dialog
     */
    public void setVisible(boolean visible) {
        if (visible) {
            Rectangle r = getParent().getBounds();
            Rectangle d = getBounds();

            // Centres over the parent using integer division. A parent at 100,100 of size 800x600
            // and a 249x150 dialog give a location of 375,325.
            setLocation((r.x + (r.width - d.width) / 2),
                        (r.y + (r.height - d.height) / 2));
        }

        super.setVisible(visible);
    }
}
