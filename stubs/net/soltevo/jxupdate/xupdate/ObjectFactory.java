// Stand-in replacement for the outside jxupdate library, written for this project: only the
// members the project calls.
package net.soltevo.jxupdate.xupdate;

/**
 * Builds the nodes that XUpdateInterpreter appends to parent in document.
 */
public interface ObjectFactory
{
    /**
     * Copies obj, a selected node, for parent.
     */
    public Object clone(Object document, Object parent, Object obj) throws InstantiationException;

    public Object createAttribute(Object document, Object parent, String name, String namespaceuri, String value) throws InstantiationException;

    /**
     * spec is the element's XML text, declaring its namespaces.
     */
    public Object createElement(Object document, Object parent, String name, String namespaceuri, String spec) throws InstantiationException;
}
