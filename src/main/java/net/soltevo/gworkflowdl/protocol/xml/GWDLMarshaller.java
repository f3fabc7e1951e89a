/*
 * Streams the gworkflowdl model into an XmlSerializer, with one static method for each element or
 * attribute. Element writers open a tag through start or startOC, write their attributes, then
 * their child elements in a fixed order, and close the tag. Attribute writers are valid only
 * between a start tag and its first content, which the element writers keep by writing attributes
 * first. Optional values are left out when their isDefault check holds. declare keeps nested
 * elements from declaring a namespace that is bound already.
 */
package net.soltevo.gworkflowdl.protocol.xml;

import java.io.IOException;
import java.util.Iterator;

import net.soltevo.gworkflowdl.structure.Data;
import net.soltevo.gworkflowdl.structure.Edge;
import net.soltevo.gworkflowdl.structure.OperationCandidate;
import net.soltevo.gworkflowdl.structure.OperationClass;
import net.soltevo.gworkflowdl.structure.Operation;
import net.soltevo.gworkflowdl.structure.Place;
import net.soltevo.gworkflowdl.structure.Property;
import net.soltevo.gworkflowdl.structure.Token;
import net.soltevo.gworkflowdl.structure.Transition;

import org.apache.log4j.Logger;
import org.jdom.Attribute;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.Text;
import org.xmlpull.v1.XmlSerializer;

/**
 * Writes the parts of the gworkflowdl document through an XmlSerializer, as the Jdom classes
 * write them. Each element declares the namespaces it uses unless they are bound already.
 */
public final class GWDLMarshaller implements GWDLNamespace, OperationClassNamespace
{
    /**
     * Reports data or operation content of an unexpected type, which is written as an empty
     * element instead of failing.
     */
    private static final Logger logger = Logger.getLogger(GWDLMarshaller.class);

    /**
     * Only the static methods are used; no instance is made.
     */
    private GWDLMarshaller()
    { }

    // elements

    public static void place(XmlSerializer s, Place p) throws IOException
    {
        // ID and capacity are attributes and must come before the description and other child
        // elements.
        start(s, "place");
        attribute(s, "ID", p.getID());
        // Capacity is written only when it differs from Place.DEFAULT_CAPACITY.
        if (!isDefaultCapacity(p.getCapacity())) capacity(s, p.getCapacity());
        if (!isDefaultDescription(p.getDescription())) description(s, p.getDescription());
        properties(s, p.getProperties().getProperties());
        // tokenClass is left out only when the type is null and the place has no owls; a null type
        // with one owl still writes tokenClass holding one owl.
        if (!isDefaultTokenClass(p, p.getTokenType())) tokenClass(s, p, p.getTokenType());
        Token[] tokens = p.getTokens();
        for (int i=0; i<tokens.length; i++) token(s, tokens[i]);
        s.endTag(GWDL_NS, "place");
    }

    public static void tokenClass(XmlSerializer s, Place p, String type) throws IOException
    {
        tokenClass(s, p.getOwls(), type);
    }

    public static void tokenClass(XmlSerializer s, String[] owls, String type) throws IOException
    {
        start(s, "tokenClass");
        // The type attribute comes before the owl children.
        if (!isDefaultType(type)) type(s, type);
        for (int i=0; i<owls.length; i++) owlgwdl(s, owls[i]);
        s.endTag(GWDL_NS, "tokenClass");
    }

    /**
     * Properties, then the data element (empty when the data holds no element) or control.
     */
    public static void token(XmlSerializer s, Token t) throws IOException
    {
        start(s, "token");
        attribute(s, "ID", t.getID());
        properties(s, t.getProperties().getProperties());
        Data data = t.getData();
        // No data means a control token; the text is "true" only for Boolean.TRUE, so a null
        // control writes "false".
        if (data == null) {
            textElement(s, "control", String.valueOf(Boolean.TRUE.equals(t.getControl())));
        } else if (data.get() instanceof Element) {
            // The held JDOM element is written as it stands, with no wrapper added here.
            element(s, (Element) data.get());
        } else {
            // Any other non-null object is logged and null is not; both give an empty data
            // element.
            if (data.get() != null) logger.error("Wrong type of data: " + data.get());
            start(s, "data");
            s.endTag(GWDL_NS, "data");
        }
        s.endTag(GWDL_NS, "token");
    }

    public static void transition(XmlSerializer s, Transition t) throws IOException
    {
        start(s, "transition");
        attribute(s, "ID", t.getID());
        if (!isDefaultDescription(t.getDescription())) description(s, t.getDescription());
        properties(s, t.getProperties().getProperties());
        // Edges are written as read, input, write and output, then conditions and the operation;
        // changing this order changes the document.
        Edge[] e = t.getReadEdges();
        for (int i=0; i<e.length; i++) readPlace(s, e[i]);
        e = t.getInEdges();
        for (int i=0; i<e.length; i++) inputPlace(s, e[i]);
        e = t.getWriteEdges();
        for (int i=0; i<e.length; i++) writePlace(s, e[i]);
        e = t.getOutEdges();
        for (int i=0; i<e.length; i++) outputPlace(s, e[i]);
        String[] conditions = t.getConditions();
        for (int i=0; i<conditions.length; i++) condition(s, conditions[i]);
        if (!isDefaultOperation(t.getOperation())) operation(s, t.getOperation());
        s.endTag(GWDL_NS, "transition");
    }

    public static void readPlace(XmlSerializer s, Edge e) throws IOException
    {
        // The four edge kinds differ only in the element name.
        edge(s, "readPlace", e);
    }

    public static void inputPlace(XmlSerializer s, Edge e) throws IOException
    {
        edge(s, "inputPlace", e);
    }

    public static void writePlace(XmlSerializer s, Edge e) throws IOException
    {
        edge(s, "writePlace", e);
    }

    public static void outputPlace(XmlSerializer s, Edge e) throws IOException
    {
        edge(s, "outputPlace", e);
    }

    /**
     * Holds the operation class or the held element; anything else leaves it empty.
     */
    public static void operation(XmlSerializer s, Operation op) throws IOException
    {
        start(s, "operation");
        Object o = op.get();
        if (o instanceof OperationClass) {
            operationClass(s, (OperationClass) o);
        } else if (o instanceof Element) {
            element(s, (Element) o);
        } else {
            // The operation element is still closed, so the output stays well formed.
            logger.error("Wrong type of object: " + o);
        }
        s.endTag(GWDL_NS, "operation");
    }

    public static void operationClass(XmlSerializer s, OperationClass oc) throws IOException
    {
        // startOC binds the prefix oc, so class and candidate elements carry it.
        startOC(s, "operationClass");
        // The name attribute comes before the owl and candidate children.
        if (!isDefaultName(oc.getName())) name(s, oc.getName());
        owlsoc(s, oc.getOwls());
        OperationCandidate[] ocs = oc.getOperationCandidates();
        for (int i=0; i<ocs.length; i++) operationCandidate(s, ocs[i]);
        s.endTag(OC_NS, "operationClass");
    }

    /**
     * The quality is always written.
     */
    public static void operationCandidate(XmlSerializer s, OperationCandidate oc) throws IOException
    {
        startOC(s, "operationCandidate");
        if (!isDefaultOperationType(oc.getType())) operationType(s, oc.getType());
        if (!isDefaultOperationName(oc.getOperationName())) operationName(s, oc.getOperationName());
        if (!isDefaultResourceName(oc.getResourceName())) resourceName(s, oc.getResourceName());
        quality(s, oc.getQuality());
        // selected is written only when it differs from OperationCandidate.DEFAULT_SELECTED.
        if (!isDefaultSelected(oc.isSelected())) selected(s, oc.isSelected());
        owlsoc(s, oc.getOwls());
        s.endTag(OC_NS, "operationCandidate");
    }

    /**
     * A null key leaves out the name, a null value the text.
     */
    public static void property(XmlSerializer s, String key, String value) throws IOException
    {
        start(s, "property");
        // The name attribute must come before the text.
        if (key != null) attribute(s, "name", key);
        if (value != null) s.text(value);
        s.endTag(GWDL_NS, "property");
    }

    public static void description(XmlSerializer s, String description) throws IOException
    {
        textElement(s, "description", description);
    }

    public static void condition(XmlSerializer s, String condition) throws IOException
    {
        textElement(s, "condition", condition);
    }

    public static void owlgwdl(XmlSerializer s, String owl) throws IOException
    {
        // This owl is in the gworkflowdl namespace; owloc writes the one in the oc namespace.
        textElement(s, "owl", owl);
    }

    public static void owloc(XmlSerializer s, String owl) throws IOException
    {
        startOC(s, "owl");
        s.text(owl);
        s.endTag(OC_NS, "owl");
    }

    /**
     * Writes a JDOM element with its namespace declarations, attributes, text and child elements.
     */
    private static void element(XmlSerializer s, Element e) throws IOException
    {
        // An element without a namespace resets the default namespace when it has no parent or its
        // parent has a namespace. For example, an element with no namespace inside a token would
        // otherwise take GWDL_NS, which start bound as default.
        Element parent = e.getParentElement();
        if (e.getNamespaceURI().length() > 0) declare(s, e.getNamespace());
        else if (parent == null || parent.getNamespaceURI().length() > 0) s.setPrefix("", "");
        // All declarations are made before startTag, because setPrefix applies to the next start
        // tag.
        for (Iterator i = e.getAdditionalNamespaces().iterator(); i.hasNext();) declare(s, (Namespace) i.next());
        for (Iterator i = e.getAttributes().iterator(); i.hasNext();) {
            Attribute a = (Attribute) i.next();
            // Namespaced attributes need their prefix bound as well.
            if (a.getNamespaceURI().length() > 0) declare(s, a.getNamespace());
        }
        s.startTag(e.getNamespaceURI(), e.getName());
        for (Iterator i = e.getAttributes().iterator(); i.hasNext();) {
            Attribute a = (Attribute) i.next();
            s.attribute(a.getNamespaceURI(), a.getName(), a.getValue());
        }
        // Only elements and text are written; JDOM comments and processing instructions are
        // dropped, and CDATA, a Text subclass, is written as escaped text.
        for (Iterator i = e.getContent().iterator(); i.hasNext();) {
            Object c = i.next();
            if (c instanceof Element) element(s, (Element) c);
            else if (c instanceof Text) s.text(((Text) c).getText());
        }
        s.endTag(e.getNamespaceURI(), e.getName());
    }

    // attributes

    public static void capacity(XmlSerializer s, int capacity) throws IOException
    {
        // Written in decimal, for example 3 as "3".
        attribute(s, "capacity", Integer.toString(capacity));
    }

    public static void type(XmlSerializer s, String type) throws IOException
    {
        attribute(s, "type", type);
    }

    public static void edgeExpression(XmlSerializer s, String expression) throws IOException
    {
        attribute(s, "edgeExpression", expression);
    }

    public static void name(XmlSerializer s, String name) throws IOException
    {
        attribute(s, "name", name);
    }

    public static void operationType(XmlSerializer s, String type) throws IOException
    {
        attribute(s, "type", type);
    }

    public static void operationName(XmlSerializer s, String name) throws IOException
    {
        attribute(s, "operationName", name);
    }

    public static void resourceName(XmlSerializer s, String name) throws IOException
    {
        attribute(s, "resourceName", name);
    }

    public static void quality(XmlSerializer s, float quality) throws IOException
    {
        // Float.toString gives, for example, "0.5" for 0.5f and "1.0" for 1f.
        attribute(s, "quality", Float.toString(quality));
    }

    public static void selected(XmlSerializer s, boolean selected) throws IOException
    {
        attribute(s, "selected", String.valueOf(selected));
    }

    // defaults

    public static boolean isDefaultDescription(String description) { return description == null; }
    public static boolean isDefaultCapacity(int capacity) { return capacity == Place.DEFAULT_CAPACITY; }
    public static boolean isDefaultType(String type) { return type == null; }
    /**
     * Both must hold: a null type and no owls.
     */
    public static boolean isDefaultTokenClass(Place p, String type) { return isDefaultType(type) && p.owlsCount() == 0; }
    public static boolean isDefaultExpression(String expression) { return expression == null; }
    public static boolean isDefaultOperation(Operation op) { return op == null; }
    public static boolean isDefaultOperationClass(OperationClass oc) { return oc == null; }
    public static boolean isDefaultName(String name) { return name == null; }
    public static boolean isDefaultOperationType(String type) { return type == null; }
    public static boolean isDefaultOperationName(String name) { return name == null; }
    public static boolean isDefaultResourceName(String name) { return name == null; }
    /**
     * Exact float comparison, so a value differing in the last bit counts as not default.
     */
    public static boolean isDefaultQuality(float quality) { return quality == OperationCandidate.DEFAULT_QUALITY; }
    public static boolean isDefaultSelected(boolean selected) { return selected == OperationCandidate.DEFAULT_SELECTED; }

    // helpers

    private static void start(XmlSerializer s, String name) throws IOException
    {
        // The GWDL namespace gets the empty prefix and so becomes the default namespace.
        declare(s, Namespace.getNamespace(GWDL_NS));
        s.startTag(GWDL_NS, name);
    }

    private static void startOC(XmlSerializer s, String name) throws IOException
    {
        declare(s, Namespace.getNamespace("oc", OC_NS));
        s.startTag(OC_NS, name);
    }

    /**
     * Declares the namespace for the next start tag unless its prefix is bound to it already.
     */
    private static void declare(XmlSerializer s, Namespace ns) throws IOException
    {
        // getPrefix returns the prefix bound now, or null, which never equals a prefix string. For
        // example, inside a GWDL element it returns "", so a nested start declares nothing.
        if (!ns.getPrefix().equals(s.getPrefix(ns.getURI(), false))) s.setPrefix(ns.getPrefix(), ns.getURI());
    }

    private static void attribute(XmlSerializer s, String name, String value) throws IOException
    {
        // Every model attribute goes into GWDL_ATTRIBUTE_NS, also on oc elements.
        s.attribute(GWDL_ATTRIBUTE_NS, name, value);
    }

    private static void textElement(XmlSerializer s, String name, String text) throws IOException
    {
        start(s, name);
        s.text(text);
        s.endTag(GWDL_NS, name);
    }

    /**
     * An edge without a place is written without placeID.
     */
    private static void edge(XmlSerializer s, String name, Edge e) throws IOException
    {
        start(s, name);
        if (e.getPlaceID() != null) attribute(s, "placeID", e.getPlaceID());
        // The expression is written only when it is not null.
        if (!isDefaultExpression(e.getExpression())) edgeExpression(s, e.getExpression());
        s.endTag(GWDL_NS, name);
    }

    private static void owlsoc(XmlSerializer s, String[] owls) throws IOException
    {
        for (int i=0; i<owls.length; i++) owloc(s, owls[i]);
    }

    private static void properties(XmlSerializer s, Property[] props) throws IOException
    {
        // Each property is written with its key as the name attribute and its value as text.
        for (int i=0; i<props.length; i++) property(s, props[i].getKey(), props[i].getValue());
    }
}
