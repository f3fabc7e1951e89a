// Stand-in replacement for the outside jxupdate library, written for this project: only the
// members the project calls.
package net.soltevo.jxupdate.jaxen.jbind;

import java.util.Collections;
import java.util.Iterator;

import org.jaxen.BaseXPath;
import org.jaxen.DefaultNavigator;
import org.jaxen.JaxenConstants;
import org.jaxen.JaxenException;
import org.jaxen.XPath;

/**
 * Jaxen navigator over JDocument, JElement and JAttribute views. Elements are reported without
 * namespace, so an unprefixed step finds an element of any namespace by its local name.
 */
public class JNavigator extends DefaultNavigator
{
    /**
     * The views read their objects through their own factory, so this one is not kept.
     */
    public JNavigator(BindingFactory factory)
    { }


    public Iterator getChildAxisIterator(Object node)
    {
        if (node instanceof JDocument)
        {
            return Collections.singletonList(((JDocument) node).getRootElement()).iterator();
        }
        return node instanceof JElement ? ((JElement) node).getChildren().iterator() : JaxenConstants.EMPTY_ITERATOR;
    }


    public Iterator getAttributeAxisIterator(Object node)
    {
        return node instanceof JElement ? ((JElement) node).getAttributes().iterator() : JaxenConstants.EMPTY_ITERATOR;
    }


    public Object getParentNode(Object node)
    {
        return ((JNode) node).getParent();
    }


    public Object getDocumentNode(Object node)
    {
        while (((JNode) node).getParent() != null)
        {
            node = ((JNode) node).getParent();
        }
        return node;
    }


    public XPath parseXPath(String xpath) throws JaxenException
    {
        return new BaseXPath(xpath, this);
    }


    public String getElementNamespaceUri(Object element)
    {
        return null;
    }


    public String getElementName(Object element)
    {
        return ((JNode) element).getName();
    }


    public String getElementQName(Object element)
    {
        return ((JNode) element).getName();
    }


    public String getElementStringValue(Object element)
    {
        return ((JElement) element).getText();
    }


    public String getAttributeNamespaceUri(Object attribute)
    {
        return ((JNode) attribute).getNamespaceURI();
    }


    public String getAttributeName(Object attribute)
    {
        return ((JNode) attribute).getName();
    }


    public String getAttributeQName(Object attribute)
    {
        return ((JNode) attribute).getName();
    }


    public String getAttributeStringValue(Object attribute)
    {
        return String.valueOf(((JAttribute) attribute).getValue());
    }


    public boolean isDocument(Object node)
    {
        return node instanceof JDocument;
    }


    public boolean isElement(Object node)
    {
        return node instanceof JElement;
    }


    public boolean isAttribute(Object node)
    {
        return node instanceof JAttribute;
    }


    public boolean isNamespace(Object node)
    {
        return false;
    }


    public boolean isComment(Object node)
    {
        return false;
    }


    public boolean isText(Object node)
    {
        return false;
    }


    public boolean isProcessingInstruction(Object node)
    {
        return false;
    }


    public String getCommentStringValue(Object comment)
    {
        return null;
    }


    public String getTextStringValue(Object text)
    {
        return null;
    }


    public String getNamespaceStringValue(Object namespace)
    {
        return null;
    }


    public String getNamespacePrefix(Object namespace)
    {
        return null;
    }
}
