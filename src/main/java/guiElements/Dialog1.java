/*
 * Shows a modal AWT dialog with a read-only message area and one button per option, and reports
 * which option was pressed. The dialog, the options and the selected index are static, so only one
 * dialog is tracked at a time; showOptionDialog builds it, blocks in show until a button disposes
 * it, then returns the index.
 */
package guiElements;

import ida.interfaces.ButtonAble;
import ida.interfaces.TextAreaAble;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class Dialog1
{
	static Dialog dialog;
	/**
	 * Starts at -1; only the button listener assigns it.
	 */
	static int selectedIndex = -1;
	static Object[] options;

	public static Dialog createDialog(Frame frame, String message, String title, Object[] options)
	{
		dialog = new Dialog(frame, title, true);
		dialog.setLayout(new StackLayout(1, 10));
		Dialog1.options = options;
		TextAreaAble textArea = ComponentFactory.createTextArea(message, 30, 80);
		textArea.setBackColor(ComponentFactory.DEFAULT_BACK_COLOR);
		textArea.setEditable(false);
		ActionListener listener = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (e.getSource() instanceof ButtonAble)
				{
					String buttonText = ((ButtonAble) e.getSource()).getText();
					for (int i = 0; i < Dialog1.options.length; i++)
					{
						// Buttons are matched by text, so options with equal toString map to the
						// first such index.
						if (Dialog1.options[i].toString().equals(buttonText))
						{
							selectedIndex = i;
							break;
						}	
					}
					dialog.dispose();
				}
			}
		};
		Container buttonPanel = LPanel.createPanel(new StackLayout(0));
		for (int i = 0; i < Dialog1.options.length; i++)
		{
			buttonPanel.add((Component) ComponentFactory.createButton(Dialog1.options[i].toString(), listener));
		}
		dialog.add("Fill", (Component) textArea);
		dialog.add(buttonPanel);
		dialog.pack();
		return dialog;
	}
	
	public static int showOptionDialog(Frame frame, String message, String title, Object[] options)
	{
		Dialog dialog = createDialog(frame, message, title, options);
		dialog.show();
		return selectedIndex;
	}
}
