// Stand-in replacement for the outside jxupdate library, written for this project: only the
// members the project calls.
package net.soltevo.jxupdate.jaxen.jbind;

import java.util.List;

/**
 * Binds objects to XML nodes after a binding definition: builds the node views and calls the
 * methods the definition names.
 */
public interface BindingFactory
{
    public JDocument createDocument(Object root) throws BindingException;

    public JElement createElement(JNode parent, String name, String namespaceuri, Object object) throws BindingException;

    public JAttribute createAttribute(JElement parent, String name, String namespaceuri, Object value) throws BindingException;

    /**
     * Returns the child elements of element's object, in document order.
     */
    public List getChildren(JElement element) throws BindingException;

    public List getAttributes(JElement element) throws BindingException;

    public String getText(JElement element) throws BindingException;

    /**
     * Returns the entry key of the binding of element, or of its attribute or child name when
     * name is not null; null when the definition gives none.
     */
    public String getBinding(String element, String name, String key) throws BindingException;

    /**
     * Calls method, a named method or a dot-separated chain of getters ending in one, on target.
     */
    public Object call(Object target, String method, Object[] args) throws BindingException;
}
