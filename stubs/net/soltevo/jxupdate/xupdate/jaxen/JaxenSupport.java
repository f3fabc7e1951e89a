// Stand-in replacement for the outside jxupdate library, written for this project: only the
// members the project calls.
package net.soltevo.jxupdate.xupdate.jaxen;

import java.util.List;

import net.soltevo.jxupdate.xupdate.XUpdateException;

import org.jaxen.Navigator;
import org.jaxen.SimpleNamespaceContext;
import org.jaxen.XPath;

/**
 * Evaluates select paths with Jaxen over a Navigator.
 */
public class JaxenSupport
{
    protected Navigator              _navigator;
    protected SimpleNamespaceContext _namespaces = new SimpleNamespaceContext();


    public JaxenSupport(Navigator navigator)
    {
        _navigator = navigator;
    }


    public void setPrefix(String prefix, String namespaceuri)
    {
        _namespaces.addNamespace(prefix, namespaceuri);
    }


    /**
     * Returns the nodes that path selects from context, in document order.
     */
    public List select(Object context, String path) throws XUpdateException
    {
        try
        {
            XPath xpath = _navigator.parseXPath(path);
            xpath.setNamespaceContext(_namespaces);
            return xpath.selectNodes(context);
        }
        catch (Exception x)
        {
            throw new XUpdateException("Could not evaluate select path " + path + ".", x);
        }
    }
}
