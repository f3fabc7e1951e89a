// Stand-in replacement for the outside jxupdate library, written for this project: only the
// members the project calls.
package net.soltevo.jxupdate.jaxen.jbind;

/**
 * The document node above the root element.
 */
public class JDocument extends JNode
{
    protected JElement _root;


    public JDocument(BindingFactory factory, String name, String namespaceuri, Object root)
    {
        super(null, null, null);
        _root = new JElement(factory, this, name, namespaceuri, root, 0);
    }


    public JElement getRootElement()
    {
        return _root;
    }
}
