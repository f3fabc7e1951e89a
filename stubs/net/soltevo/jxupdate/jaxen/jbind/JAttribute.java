// Stand-in replacement for the outside jxupdate library, written for this project: only the
// members the project calls.
package net.soltevo.jxupdate.jaxen.jbind;

/**
 * An attribute whose value is the object its getter returns.
 */
public class JAttribute extends JNode
{
    protected Object _value;


    public JAttribute(JElement parent, String name, String namespaceuri, Object value)
    {
        super(parent, name, namespaceuri);
        _value = value;
    }


    public Object getValue()
    {
        return _value;
    }
}
