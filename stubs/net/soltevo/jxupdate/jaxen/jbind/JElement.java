// Stand-in replacement for the outside jxupdate library, written for this project: only the
// members the project calls.
package net.soltevo.jxupdate.jaxen.jbind;

import java.util.List;

/**
 * An element bound to an object. Its attributes and children are read from the object when first
 * asked for; an element without object holds only those added to it.
 */
public class JElement extends JNode
{
    protected BindingFactory _factory;
    protected Object         _object;
    protected int            _index;
    protected List           _attributes;
    protected List           _children;


    public JElement(BindingFactory factory, JNode parent, String name, String namespaceuri, Object object, int index)
    {
        super(parent, name, namespaceuri);
        _factory = factory;
        _object = object;
        _index = index;
    }


    public Object getObject()
    {
        return _object;
    }


    /**
     * Returns the position of the object among the values that its parent's getter returns.
     */
    public int getIndex()
    {
        return _index;
    }


    public List getAttributes()
    {
        if (_attributes == null)
        {
            _attributes = _factory.getAttributes(this);
        }
        return _attributes;
    }


    public List getChildren()
    {
        if (_children == null)
        {
            _children = _factory.getChildren(this);
        }
        return _children;
    }


    public String getText()
    {
        return _factory.getText(this);
    }


    public void addAttribute(JAttribute attribute, int index)
    {
        getAttributes().add(index, attribute);
    }


    public void addChild(JElement child, int index)
    {
        getChildren().add(index, child);
    }


    /**
     * Drops what was read from the object after it changed. The parent keeps this element, as a
     * document keeps an element that has become empty.
     */
    public void invalidate()
    {
        _attributes = null;
        _children = null;
    }
}
