/*
 * A read-only HTML pane of fixed size that passes activated hyperlinks to a JarLoader and whose
 * setText parses the given string.
 */
package guiElements;

import ida.interfaces.JarLoader;

import java.awt.Dimension;
import java.io.StringReader;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class EditorPane extends JEditorPane implements HyperlinkListener
{
	private JarLoader loader;
	private Dimension size;
	
	/**
	 * Leaves loader and size null, so links are ignored and both size methods return null.
	 */
	public EditorPane()
	{
	}

	public EditorPane(JarLoader loader)
	{
		this(loader, new Dimension(500, 600));
	}
	
	public EditorPane(JarLoader loader, Dimension size)
	{
		this.loader = loader;
		setEditable(false);
		setContentType("text/html");
		addHyperlinkListener(this);
		setSize(size);
		this.size = size;
	}
	
    public void hyperlinkUpdate(HyperlinkEvent e) 
    {
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && loader != null)
        {
            loader.showURL(e.getURL(), "editorpane99");
        }
    }

	public Dimension minimumSize()
	{
		return size;
	}
	
	public Dimension preferredSize()
	{
		return size;
	}

	/**
	 * Reads the string through the editor kit set up by the constructor, replacing the current
	 * document; read errors are printed, not thrown.
	 */
	public void setText(String text)
	{
		try
		{
			super.read(new StringReader(text), text);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
