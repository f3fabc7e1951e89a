// Stand-in replacement for the outside jxupdate library, written for this project: only the
// members the project calls.
package net.soltevo.jxupdate.jaxen.jbind.reflection;

import java.io.InputStream;
import java.lang.invoke.MethodType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import net.soltevo.jxupdate.jaxen.jbind.BindingException;
import net.soltevo.jxupdate.jaxen.jbind.BindingFactory;
import net.soltevo.jxupdate.jaxen.jbind.JAttribute;
import net.soltevo.jxupdate.jaxen.jbind.JDocument;
import net.soltevo.jxupdate.jaxen.jbind.JElement;
import net.soltevo.jxupdate.jaxen.jbind.JNode;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Binding factory that reads and changes objects through the methods a binding definition names.
 * The definition is a binding element (ns: the namespace of its elements) holding one element entry
 * per element name (name: one or more names, class: the bound class, text and settext: the
 * methods that read and set the text). The first entry binds the document root. An entry holds
 * attribute entries (name, get, set, default: the value that is not written and that a removal
 * sets, keep: written even when default) and child entries in document order (name, ns, get:
 * an array or single value, add and remove (by index) for lists, set for single children, inline:
 * the child binds its parent's object).
 */
public class ReflectionBindingFactory implements BindingFactory
{
    private static final Object NONE = new Object();


    protected Map    _elements = new HashMap();
    protected String _root;
    protected String _namespaceuri;


    public ReflectionBindingFactory(InputStream in) throws BindingException
    {
        try
        {
            Element binding = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
            _namespaceuri = binding.getAttribute("ns");
            NodeList list = binding.getElementsByTagName("element");
            for (int i = 0; i < list.getLength(); i++)
            {
                String[] names = ((Element) list.item(i)).getAttribute("name").split(" ");
                for (int j = 0; j < names.length; j++)
                {
                    _elements.put(names[j], list.item(i));
                }
                _root = _root == null ? names[0] : _root;
            }
        }
        catch (Exception x)
        {
            throw new BindingException("Could not read binding definition.", x);
        }
    }


    public JDocument createDocument(Object root) throws BindingException
    {
        if (!type(_root).isInstance(root))
        {
            throw new BindingException(root + " is no " + _root + ".");
        }
        return new JDocument(this, _root, _namespaceuri, root);
    }


    public JElement createElement(JNode parent, String name, String namespaceuri, Object object) throws BindingException
    {
        return new JElement(this, parent, name, namespaceuri, object, 0);
    }


    public JAttribute createAttribute(JElement parent, String name, String namespaceuri, Object value) throws BindingException
    {
        return new JAttribute(parent, name, namespaceuri, value);
    }


    public List getChildren(JElement element) throws BindingException
    {
        List list = new ArrayList();
        Object object = element.getObject();
        NodeList children = definition(element.getName()).getElementsByTagName("child");
        for (int i = 0; object != null && i < children.getLength(); i++)
        {
            Element child = (Element) children.item(i);
            String name = child.getAttribute("name");
            String ns = child.hasAttribute("ns") ? child.getAttribute("ns") : element.getNamespaceURI();
            if (child.hasAttribute("inline"))
            {
                // written only when it holds something
                JElement inline = new JElement(this, element, name, ns, object, 0);
                if (!inline.getAttributes().isEmpty() || !inline.getChildren().isEmpty())
                {
                    list.add(inline);
                }
                continue;
            }
            Object value = call(object, child.getAttribute("get"), new Object[0]);
            Object[] values = value instanceof Object[] ? (Object[]) value : new Object[] {value};
            for (int j = 0; j < values.length; j++)
            {
                if (type(name).isInstance(values[j]))
                {
                    list.add(new JElement(this, element, name, ns, values[j], j));
                }
            }
        }
        return list;
    }


    public List getAttributes(JElement element) throws BindingException
    {
        List list = new ArrayList();
        NodeList attributes = definition(element.getName()).getElementsByTagName("attribute");
        for (int i = 0; element.getObject() != null && i < attributes.getLength(); i++)
        {
            Element attribute = (Element) attributes.item(i);
            Object value = call(element.getObject(), attribute.getAttribute("get"), new Object[0]);
            if (value != null && (attribute.hasAttribute("keep") || !value.toString().equals(get(attribute, "default"))))
            {
                list.add(new JAttribute(element, attribute.getAttribute("name"), null, value));
            }
        }
        return list;
    }


    public String getText(JElement element) throws BindingException
    {
        String text = getBinding(element.getName(), null, "text");
        if (text != null)
        {
            Object value = call(element.getObject(), text, new Object[0]);
            return value == null ? "" : value.toString();
        }
        StringBuffer buffer = new StringBuffer();
        for (Iterator i = element.getChildren().iterator(); i.hasNext();)
        {
            buffer.append(getText((JElement) i.next()));
        }
        return buffer.toString();
    }


    public String getBinding(String element, String name, String key) throws BindingException
    {
        Element entry = definition(element);
        NodeList parts = entry.getElementsByTagName("*");
        for (int i = 0; name != null && i < parts.getLength(); i++)
        {
            if (name.equals(((Element) parts.item(i)).getAttribute("name")))
            {
                return get((Element) parts.item(i), key);
            }
        }
        if (name != null)
        {
            throw new BindingException("Element " + element + " binds no " + name + ".");
        }
        return get(entry, key);
    }


    public Object call(Object target, String method, Object[] args) throws BindingException
    {
        if (method == null)
        {
            throw new BindingException("No method bound for this change of " + target + ".");
        }
        try
        {
            String[] steps = method.split("\\.");
            for (int i = 0; i < steps.length - 1; i++)
            {
                target = target.getClass().getMethod(steps[i]).invoke(target);
            }
            Method[] methods = target.getClass().getMethods();
            for (int i = 0; i < methods.length; i++)
            {
                Class[] types = methods[i].getParameterTypes();
                if (methods[i].getName().equals(steps[steps.length - 1]) && types.length == args.length)
                {
                    Object[] converted = new Object[args.length];
                    int j = 0;
                    while (j < args.length && (converted[j] = convert(types[j], args[j])) != NONE)
                    {
                        j++;
                    }
                    if (j == args.length)
                    {
                        return methods[i].invoke(target, converted);
                    }
                }
            }
        }
        catch (InvocationTargetException x)
        {
            throw new BindingException(method + " failed: " + x.getCause(), x.getCause());
        }
        catch (Exception x)
        {
            throw new BindingException("Could not call " + method + ".", x);
        }
        throw new BindingException("No method " + method + " of " + target.getClass().getName() + " takes these arguments.");
    }


    /**
     * Returns arg as a value of type, text converted through the valueOf method of the type's
     * wrapper class, or NONE when it does not fit.
     */
    private static Object convert(Class type, Object arg)
    {
        Class wrapper = MethodType.methodType(type).wrap().returnType();
        if (arg == null || wrapper.isInstance(arg))
        {
            return arg == null && type.isPrimitive() ? NONE : arg;
        }
        try
        {
            return arg instanceof String ? wrapper.getMethod("valueOf", String.class).invoke(null, arg) : NONE;
        }
        catch (Exception x)
        {
            return NONE;
        }
    }


    private static String get(Element entry, String key)
    {
        return entry.hasAttribute(key) ? entry.getAttribute(key) : null;
    }


    private Element definition(String name) throws BindingException
    {
        Element entry = (Element) _elements.get(name);
        if (entry == null)
        {
            throw new BindingException("No binding for element " + name + ".");
        }
        return entry;
    }


    private Class type(String name) throws BindingException
    {
        try
        {
            return Class.forName(definition(name).getAttribute("class"));
        }
        catch (ClassNotFoundException x)
        {
            throw new BindingException("No class for element " + name + ".", x);
        }
    }
}
