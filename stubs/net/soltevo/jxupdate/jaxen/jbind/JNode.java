// Stand-in replacement for the outside jxupdate library, written for this project: only the
// members the project calls.
package net.soltevo.jxupdate.jaxen.jbind;

/**
 * A node in the XML view of bound objects.
 */
public abstract class JNode
{
    protected JNode  _parent;
    protected String _name;
    protected String _namespaceuri;


    protected JNode(JNode parent, String name, String namespaceuri)
    {
        _parent = parent;
        _name = name;
        _namespaceuri = namespaceuri;
    }


    public JNode getParent()
    {
        return _parent;
    }


    public String getName()
    {
        return _name;
    }


    public String getNamespaceURI()
    {
        return _namespaceuri;
    }
}
