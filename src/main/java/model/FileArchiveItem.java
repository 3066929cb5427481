/*
 * Holds five strings for an archive entry, a name, tool tip, URL base, type and search engine, all
 * set only by the constructor and returned unchanged by the getters. Nothing here checks or parses
 * them, so any of them may be null.
 */
package model;

import java.io.Serializable;

public class FileArchiveItem extends ObjectWithHashCode implements Serializable {

    static final long serialVersionUID = -6213456887209569882L;
 
    protected String name;
    protected String toolTip;
    protected String urlBase;
    protected String type;
    protected String searchEngine;

    public FileArchiveItem(String name, String toolTip, String urlBase, String type, 
    		String searchEngine) {
        this.name = name;
        this.toolTip = toolTip;
        this.urlBase = urlBase;
        this.type = type;
        this.searchEngine = searchEngine;
    }

    public String getName() { return name;}
    public String getSearchEngine() { return searchEngine;}
    public String getToolTip() { return toolTip;}
    public String getType() { return type;}
    public String getUrlBase() { return urlBase;}
}
