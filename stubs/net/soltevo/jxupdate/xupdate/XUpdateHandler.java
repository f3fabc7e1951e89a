// Stand-in replacement for the outside jxupdate library, written for this project: only the
// members the project calls.
package net.soltevo.jxupdate.xupdate;

/**
 * Carries out the changes that XUpdateInterpreter reads, on the nodes that it selects and builds.
 */
public interface XUpdateHandler
{
    /**
     * Adds node, an attribute or element built for parent, to parent.
     */
    public void append(Object parent, Object node) throws XUpdateException;

    public void remove(Object node) throws XUpdateException;

    /**
     * Sets the value of an attribute or the text of an element.
     */
    public void update(Object node, String value) throws XUpdateException;
}
