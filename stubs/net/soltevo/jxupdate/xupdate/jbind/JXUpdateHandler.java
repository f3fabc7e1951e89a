// Stand-in replacement for the outside jxupdate library, written for this project: only the
// members the project calls.
package net.soltevo.jxupdate.xupdate.jbind;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import net.soltevo.jxupdate.jaxen.jbind.BindingException;
import net.soltevo.jxupdate.jaxen.jbind.BindingFactory;
import net.soltevo.jxupdate.jaxen.jbind.JAttribute;
import net.soltevo.jxupdate.jaxen.jbind.JElement;
import net.soltevo.jxupdate.jaxen.jbind.JNode;
import net.soltevo.jxupdate.xupdate.XUpdateException;
import net.soltevo.jxupdate.xupdate.XUpdateHandler;

/**
 * Applies XUpdate changes to bound objects through the methods that the binding definition names:
 * set for attributes and single children (removal sets the default), add and remove for lists
 * (a new child goes to the end of its list).
 */
public class JXUpdateHandler implements XUpdateHandler
{
    protected BindingFactory _factory;


    public JXUpdateHandler(BindingFactory factory)
    {
        _factory = factory;
    }


    public void append(Object parent, Object node) throws XUpdateException
    {
        JElement element = (JElement) parent;
        change(element.getName(), element.getObject(), (JNode) node, true);
        element.invalidate();
    }


    public void remove(Object node) throws XUpdateException
    {
        JElement element = (JElement) ((JNode) node).getParent();
        change(element.getName(), element.getObject(), (JNode) node, false);
        element.invalidate();
    }


    public void update(Object node, String value) throws XUpdateException
    {
        JNode n = (JNode) node;
        JElement parent = (JElement) n.getParent();
        try
        {
            String settext = n instanceof JElement ? _factory.getBinding(n.getName(), null, "settext") : null;
            if (settext != null)
            {
                _factory.call(((JElement) n).getObject(), settext, new Object[] {value});
            }
            else
            {
                _factory.call(parent.getObject(), _factory.getBinding(parent.getName(), n.getName(), "set"), new Object[] {value});
            }
        }
        catch (BindingException x)
        {
            throw new XUpdateException(x.getMessage(), x);
        }
        parent.invalidate();
    }


    /**
     * Adds node to or removes it from target, the object of an element named element.
     */
    protected void change(String element, Object target, JNode node, boolean add) throws XUpdateException
    {
        String name = node.getName();
        try
        {
            if (_factory.getBinding(element, name, "inline") != null)
            {
                // node binds target itself: its attributes and children are changed on target
                List parts = new ArrayList(((JElement) node).getAttributes());
                parts.addAll(((JElement) node).getChildren());
                if (!add)
                {
                    Collections.reverse(parts);
                }
                for (Iterator i = parts.iterator(); i.hasNext();)
                {
                    change(name, target, (JNode) i.next(), add);
                }
            }
            else if (node instanceof JAttribute)
            {
                Object value = add ? ((JAttribute) node).getValue() : _factory.getBinding(element, name, "default");
                _factory.call(target, _factory.getBinding(element, name, "set"), new Object[] {value});
            }
            else if (_factory.getBinding(element, name, "add") != null)
            {
                Object arg = add ? ((JElement) node).getObject() : Integer.valueOf(((JElement) node).getIndex());
                _factory.call(target, _factory.getBinding(element, name, add ? "add" : "remove"), new Object[] {arg});
            }
            else
            {
                _factory.call(target, _factory.getBinding(element, name, "set"), new Object[] {add ? ((JElement) node).getObject() : null});
            }
        }
        catch (BindingException x)
        {
            throw new XUpdateException(x.getMessage(), x);
        }
    }
}
