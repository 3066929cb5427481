/*
 * A Swing password field exposed through TextFieldAble. Every constructor pins the minimum size to
 * the preferred size and sets 3-pixel top and bottom margins.
 */
package guiElements;

import ida.interfaces.TextFieldAble;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JPasswordField;

public class PasswordTextField2 extends JPasswordField implements TextFieldAble
{
	public PasswordTextField2()
	{
		super();
		setMinimumSize(getPreferredSize());
		setMargin(new Insets(3, 0, 3, 0));
	}
	
	public PasswordTextField2(int columns)
	{
		super(columns);
		setMinimumSize(getPreferredSize());
		setMargin(new Insets(3, 0, 3, 0));
	}
	
	public PasswordTextField2(String text)
	{
		super(text);
		setMinimumSize(getPreferredSize());
		setMargin(new Insets(3, 0, 3, 0));
	}
	
	public PasswordTextField2(String text, int columns)
	{
		super(text, columns);
		setMinimumSize(getPreferredSize());
		setMargin(new Insets(3, 0, 3, 0));
	}
	
	/**
	 * The older minimumSize call also reports the live preferred size, so layouts using either API
	 * get the preferred size as the minimum.
	 */
	public Dimension minimumSize()
	{
		return super.getPreferredSize();
	}

	/**
	 * Adapts the interface's setEchoCharacter to JPasswordField.setEchoChar.
	 */
	public void setEchoCharacter(char echoChar)
	{
		setEchoChar(echoChar);
	}
}
