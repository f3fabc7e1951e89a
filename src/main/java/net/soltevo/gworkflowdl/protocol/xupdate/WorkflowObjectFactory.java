/*
 * Builds and copies the Java objects behind a jbind-bound workflow tree for an XUpdate
 * interpreter. createElement and createAttribute turn the text of a new node into a typed object:
 * a parsed JDOM fragment for elements, and a parsed wrapper or a string for attributes. They then
 * wrap that object in a bound node through the shared BindingFactory. clone does the same starting
 * from an existing node, choosing one of the protected clone helpers by the node's local name.
 * Edges and transitions are resolved against the Workflow held by the document's root element. A
 * name with no branch, or a branch that yields null, ends in an InstantiationException.
 */
package net.soltevo.gworkflowdl.protocol.xupdate;

import java.util.Iterator;
import java.util.List;

import net.soltevo.gworkflowdl.protocol.xml.GWDLNamespace;
import net.soltevo.gworkflowdl.structure.CapacityException;
import net.soltevo.gworkflowdl.structure.Data;
import net.soltevo.gworkflowdl.structure.Edge;
import net.soltevo.gworkflowdl.structure.Factory;
import net.soltevo.gworkflowdl.structure.JdomString;
import net.soltevo.gworkflowdl.structure.Operation;
import net.soltevo.gworkflowdl.structure.OperationCandidate;
import net.soltevo.gworkflowdl.structure.OperationCandidateJdom;
import net.soltevo.gworkflowdl.structure.OperationClass;
import net.soltevo.gworkflowdl.structure.OperationClassJdom;
import net.soltevo.gworkflowdl.structure.OperationJdom;
import net.soltevo.gworkflowdl.structure.Place;
import net.soltevo.gworkflowdl.structure.PlaceJdom;
import net.soltevo.gworkflowdl.structure.Property;
import net.soltevo.gworkflowdl.structure.Token;
import net.soltevo.gworkflowdl.structure.TokenJdom;
import net.soltevo.gworkflowdl.structure.Transition;
import net.soltevo.gworkflowdl.structure.TransitionJdom;
import net.soltevo.gworkflowdl.structure.Workflow;
import net.soltevo.gworkflowdl.structure.WorkflowFormatException;
import net.soltevo.jxupdate.jaxen.jbind.BindingException;
import net.soltevo.jxupdate.jaxen.jbind.BindingFactory;
import net.soltevo.jxupdate.jaxen.jbind.JAttribute;
import net.soltevo.jxupdate.jaxen.jbind.JDocument;
import net.soltevo.jxupdate.jaxen.jbind.JElement;
import net.soltevo.jxupdate.jaxen.jbind.JNode;
import net.soltevo.jxupdate.xupdate.ObjectFactory;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class WorkflowObjectFactory implements ObjectFactory, GWDLNamespace
{
    private static final Logger logger = Logger.getLogger(WorkflowObjectFactory.class);


    /**
     * This BindingFactory creates every element and attribute node this class returns. The
     * constructor sets it once. In XUModificationHandler the same factory also backs the document
     * and the XPath navigator.
     */
    protected BindingFactory _bfact = null;


    public WorkflowObjectFactory(BindingFactory bfact)
    {
        _bfact = bfact;
    }
    
    
    /**
     * Returns a new bound node under parent whose object is a copy of obj's object; document is
     * only passed on to recursive calls. For an element, the copy comes from the helper that
     * matches its name: the four edge names share cloneEdge, and description, condition and owl
     * share cloneString. For an attribute, the value is copied by type: selected as a Boolean,
     * capacity as an Integer, quality as a Float, and the other listed names as strings.
     */
    public Object   clone(Object document, Object parent, Object obj)
    throws  InstantiationException
    {
        if (logger.isDebugEnabled())
        {
            logger.debug("WorkflowObjectFactory.clone: Cloning object " + obj + ".");
        }

        try
        {
            if (obj instanceof JElement)
            {
                JElement element = (JElement) obj;
                String name = element.getName();
                
                // tokenClass carries no object of its own, since createElement builds it with
                // null, so the copy is rebuilt from its structure. An empty tokenClass element
                // comes first, then each attribute and child is copied by a recursive clone call.
                // The new element always uses GWDL_NS, whatever namespace the source element has.
                if ("tokenClass".equals(name))
                {
                    // handle token class manually
                    JElement elementclone = _bfact.createElement((JElement) parent, "tokenClass", GWDL_NS, null);
                    // copy attributes and elements
                    int cntr = 0;
                    // Attributes and children are each inserted at positions 0, 1, 2 and so on, in
                    // source order. For example, a type attribute and two owl children give type
                    // at attribute index 0 and the owls at child indexes 0 and 1. A nested node
                    // whose name has no branch aborts the whole copy.
                    Iterator iter = element.getAttributes().iterator();
                    while (iter.hasNext())
                    {
                        JAttribute attributeclone = (JAttribute) clone(document, elementclone, iter.next());
                        elementclone.addAttribute(attributeclone, cntr);
                        cntr++;
                    }
                    cntr = 0;
                    iter = element.getChildren().iterator();
                    while (iter.hasNext())
                    {
                        JElement owl = (JElement) clone(document, elementclone, iter.next());
                        elementclone.addChild(owl, cntr);
                        cntr++;
                    }
                    return elementclone;
                }
                else
                {
                    // map to specialized cloning methods
                    Object objclone = null;
                    
                    if ("transition".equals(name))
                    {
                        objclone = cloneTransition((Transition) element.getObject());
                    }
                    else if ("readPlace".equals(name))
                    {
                        // All four edge kinds share cloneEdge. The copy keeps its source's element
                        // name because element.getName() is passed on below.
                        objclone = cloneEdge((Edge) element.getObject());
                    }
                    else if ("inputPlace".equals(name))
                    {
                        objclone = cloneEdge((Edge) element.getObject());
                    }
                    else if ("writePlace".equals(name))
                    {
                        objclone = cloneEdge((Edge) element.getObject());
                    }
                    else if ("outputPlace".equals(name))
                    {
                        objclone = cloneEdge((Edge) element.getObject());
                    }
                    else if ("operation".equals(name))
                    {
                        // A null operation object gives a null copy, which then falls through to
                        // the generic InstantiationException at the end.
                        objclone = cloneOperation((Operation) element.getObject());
                    }
                    else if ("operationClass".equals(name))
                    {
                        objclone = cloneOperationClass((OperationClass) element.getObject());                        
                    }
                    else if ("operationCandidate".equals(name))
                    {
                        objclone = cloneOperationCandidate((OperationCandidate) element.getObject());                        
                    }
                    else if ("place".equals(name))
                    {
                        // clonePlace always throws, so a place element never gets a copy.
                        objclone = clonePlace((Place) element.getObject());
                    }
                    else if ("token".equals(name))
                    {
                        objclone = cloneToken((Token) element.getObject());
                    }
                    else if ("data".equals(name))
                    {
                        objclone = cloneData((Data) element.getObject());
                    }
                    else if ("description".equals(name))
                    {
                        objclone = cloneString((String) element.getObject());
                    }
                    else if ("condition".equals(name))
                    {
                        objclone = cloneString((String) element.getObject());
                    }
                    else if ("property".equals(name))
                    {
                        objclone = cloneProperty((Property) element.getObject());
                    }
                    else if ("owl".equals(name))
                    {
                        objclone = cloneString((String) element.getObject());
                    }
    
                    // The copy is bound under parent with the source element's name and namespace
                    // URI. A null copy skips this step and reaches the throw below.
                    if (objclone != null)
                    {
                        return _bfact.createElement((JNode) parent, element.getName(), element.getNamespaceURI(), objclone);
                    }
                }
            }
            else if (obj instanceof JAttribute)
            {
                JAttribute attribute = (JAttribute) obj;
                String name = attribute.getName();
                
                // map to specialized cloning methods
                Object objclone = null;
                
                // The casts expect the value types that createAttribute stores for the same names:
                // Boolean for selected, Integer for capacity, Float for quality, and String for
                // the rest.
                if ("selected".equals(name))
                {
                    objclone = new Boolean(((Boolean) attribute.getValue()).booleanValue());
                }
                else if ("ID".equals(name))
                {
                    objclone = cloneString((String) attribute.getValue());
                }
                else if ("capacity".equals(name))
                {
                    objclone = cloneInt((Integer) attribute.getValue());
                }
                else if ("placeID".equals(name))
                {
                    objclone = cloneString((String) attribute.getValue());
                }
                else if ("edgeExpression".equals(name))
                {
                    objclone = cloneString((String) attribute.getValue());
                }
                else if ("type".equals(name))
                {
                    objclone = cloneString((String) attribute.getValue());
                }
                else if ("name".equals(name))
                {
                    objclone = cloneString((String) attribute.getValue());
                }
                else if ("operationName".equals(name))
                {
                    objclone = cloneString((String) attribute.getValue());
                }
                else if ("resourceName".equals(name))
                {
                    objclone = cloneString((String) attribute.getValue());
                }
                else if ("quality".equals(name))
                {
                    objclone = cloneFloat((Float) attribute.getValue());
                }
                
                if (objclone != null)
                {
                    // A name outside the list above, or a null value that a helper passes through
                    // (for example a null ID string in cloneString), leaves objclone null and ends
                    // in the generic failure.
                    return _bfact.createAttribute((JElement) parent, attribute.getName(), attribute.getNamespaceURI(), objclone);
                }
            }
            
            // fail
            throw new InstantiationException("Can not clone object of type " + obj.getClass() + ".");
        }
        catch (BindingException x) 
        {
            // Binding failures surface as InstantiationException, the only checked exception this
            // method declares, with the BindingException kept as the cause.
            InstantiationException inx = new InstantiationException("Could not instantiate new node.");
            inx.initCause(x);
            throw inx;
        }
    }
    
    
    /**
     * Makes a new Property through Factory and passes the key and value over as they are, without
     * cloneString.
     */
    protected Property cloneProperty(Property p)
    {
        Property np = Factory.newProperty();
        np.setKey(p.getKey());
        np.setValue(p.getValue());
        return np;
    }
    
    
    /**
     * Null stays null. Otherwise a new array of the same length is filled element by element
     * through cloneString, so null entries stay null; for example, {"a", null} becomes a new array
     * {"a", null}.
     */
    protected String[]  cloneStringArray(String[] obj)
    {
        if (obj == null)
        {
            return null;
        }
        else
        {
            String[] clone = new String[obj.length];
            for (int i=0; i<clone.length; i++)
            {
                clone[i] = cloneString(obj[i]);
            }
            return clone;
        }
    }
    
    
    /**
     * Always throws. The exception passes through clone unchanged because clone's catch handles
     * only BindingException.
     */
    protected Transition cloneTransition(Transition t)
    throws  InstantiationException
    {
        throw new InstantiationException("Transitions can not be cloned.");       
    }
    
    
    /**
     * The new edge is given the object that getPlace returns, unchanged; only the expression goes
     * through cloneString.
     */
    protected Edge      cloneEdge(Edge e)
    {
        Edge clone = Factory.newEdge();
        clone.setPlace(e.getPlace());
        clone.setExpression(cloneString(e.getExpression()));
        
        return clone;
    }
    
    
    /**
     * Null gives null. Only an operation that wraps an OperationClass has its content copied. For
     * any other content a warning is logged, and the operation is returned as Factory.newOperation
     * made it, which clone still binds as the copy.
     */
    protected Operation cloneOperation(Operation o)
    throws InstantiationException
    {
        if (o == null)
        {
            return null;
        }
        else
        {
            Operation clone = Factory.newOperation();
            if (o.get() instanceof OperationClass)
            {                
                clone.set(cloneOperationClass((OperationClass) o.get()));
            }
            else
            {
                logger.warn("cloneOperation() not implemented for this type of operation object.");
            }
            return clone;
        }
    }
    
    
    protected OperationClass cloneOperationClass(OperationClass oc)
    throws InstantiationException
    {
        if (oc == null)
        {
            return null;
        }
        else
        {
            OperationClass clone = Factory.newOperationClass();
            clone.setOwls(cloneStringArray(oc.getOwls()));
            // clone operation candidates and set clones
            OperationCandidate[] ocs = oc.getOperationCandidates();
            // The candidates are copied one by one into a new array of the same length, keeping
            // their order. The owls go through cloneStringArray, so a null owls array stays null.
            OperationCandidate[] ocsclone = new OperationCandidate[ocs.length];
            for (int i=0; i<ocs.length; i++)
            {
                ocsclone[i] = cloneOperationCandidate(ocs[i]);
            }
            clone.setOperationCandidates(ocsclone);
            
            return clone;
        }
    }
    
    
    /**
     * String fields are copied through cloneString, while quality and selected are passed over as
     * read.
     */
    protected OperationCandidate cloneOperationCandidate(OperationCandidate o)
    {
        OperationCandidate clone = Factory.newOperationCandidate();
        clone.setOwls(cloneStringArray(o.getOwls()));
        clone.setType(cloneString(o.getType()));
        clone.setOperationName(cloneString(o.getOperationName()));
        clone.setResourceName(cloneString(o.getResourceName()));
        clone.setQuality(o.getQuality());
        clone.setSelected(o.isSelected());
        
        return clone;
    }
    
    
    /**
     * Always throws, like cloneTransition, and the exception reaches clone's caller unchanged.
     */
    protected Place     clonePlace(Place p)
    throws InstantiationException
    {
        throw new InstantiationException("Places can not be cloned.");
    }
    
    
    /**
     * Delegates to the token's own clone() and casts the result back to Token; cloneData works the
     * same way for Data.
     */
    protected Token     cloneToken(Token t)
    throws InstantiationException
    {
        return (Token) t.clone();
    }
    
    
    protected Data      cloneData(Data d)
    throws InstantiationException
    {
        return (Data) d.clone();
    }
    
    
    /**
     * Null stays null. Otherwise new String(s) always returns a distinct String object with the
     * same characters, so the copy is never the same reference as s.
     */
    protected String    cloneString(String s)
    {
        if (s == null)
        {
            return null;
        }
        else
        {
            return new String(s);
        }
    }
    
    
    /**
     * Null stays null. Otherwise a new wrapper holds the same primitive value; for example, 0.5f
     * gives a new Float that equals the original but is not the same reference.
     */
    protected Float     cloneFloat(Float f)
    {
        if (f == null)
        {
            return null;
        }
        else
        {
            return new Float(f.floatValue());
        }
    }
    
    
    /**
     * Works like cloneFloat. An Integer 3 gives a new Integer 3 that equals the original but is
     * not == to it.
     */
    protected Integer   cloneInt(Integer i)
    {
        if (i == null)
        {
            return null;
        }
        else
        {
            return new Integer(i.intValue());
        }
    }
    
    
    /**
     * Converts the attribute text into the object type the bound tree uses for that name, then
     * binds it under parent; document is not used. selected is true only for a case-insensitive
     * "true", so "TRUE" gives true and "yes" gives false. For capacity, "5" gives Integer 5; for
     * quality, "0.5" gives Float 0.5. A value such as "five" throws NumberFormatException, which
     * is rethrown below as InstantiationException. The other listed names keep the text as a new
     * String.
     */
    public Object   createAttribute(Object document, Object parent, String name, String namespaceuri, String value)
    throws  InstantiationException
    {
        if (logger.isDebugEnabled())
        {
            logger.debug("WorkflowObjectFactory.createAttribute: Creating attribute " + name + " with value " + value + ".");
        }

        try
        {
            // depending on name create different object
            Object obj = null;
            if ("selected".equals(name))
            {
                obj = new Boolean(value.equalsIgnoreCase("true"));
            }
            else if ("ID".equals(name))
            {
                obj = new String(value);
            }
            else if ("capacity".equals(name))
            {
                obj = new Integer(Integer.parseInt(value));
            }
            else if ("placeID".equals(name))
            {
                obj = new String(value);
            }
            else if ("edgeExpression".equals(name))
            {
                obj = new String(value);
            }
            else if ("type".equals(name))
            {
                obj = new String(value);
            }
            else if ("name".equals(name))
            {
                obj = new String(value);
            }
            else if ("operationName".equals(name))
            {
                obj = new String(value);
            }
            else if ("resourceName".equals(name))
            {
                obj = new String(value);
            }
            else if ("quality".equals(name))
            {
                obj = new Float(Float.parseFloat(value));
            }
            
            // throw exception if object has not been created
            if (obj != null)
            {
                // This is reached only with a non-null obj. An unknown name leaves obj null and
                // drops to the final throw.
                return _bfact.createAttribute((JElement) parent, name, namespaceuri, obj);
            }
        }
        catch (NumberFormatException x)
        {
            InstantiationException ix = new InstantiationException("WorkflowObjectFactory.createAttribute: Can not create attribute with name " + name + ".");
            ix.initCause(x);
            throw ix;
        }
        catch (BindingException x) 
        {
            InstantiationException inx = new InstantiationException("Could not instantiate new node.");
            inx.initCause(x);
            throw inx;
        }
        
        // fail in all other cases
        throw new InstantiationException("WorkflowObjectFactory.createAttribute: Can not create attribute with name " + name + ".");
    }
    

    /**
     * Parses spec, the XML text of the new element, with JdomString.string2element, and builds the
     * object bound under parent, choosing the conversion by name. doc must be a JDocument, because
     * the transition and edge branches read the Workflow from its root element.
     */
    public Object   createElement(Object doc, Object parent, String name, String namespaceuri, String spec)
    throws  InstantiationException
    {
        if (logger.isDebugEnabled())
        {
            logger.debug("WorkflowObjectFactory.createElement: Creating element " + name + " with specification " + spec + ".");
        }
        
        // get JDocument
        JDocument document = (JDocument) doc;
        
        try
        {
            // tokenClass gets no bound object of its own. It is built as an element with a null
            // object, and its type attribute and owl children become separate bound nodes,
            // matching the structural copy in clone.
            if ("tokenClass".equals(name))
            {
                // handle manually
                Element e = JdomString.string2element(spec);
                JElement tcelement = _bfact.createElement((JNode) parent, name, namespaceuri, null);
                // handle type attribute
                String type = e.getAttributeValue("type");
                // The type attribute is added at index 0 with a null namespace and its raw string
                // value, going straight to the binding factory instead of through createAttribute.
                // If the spec has no type attribute, none is added.
                if (type != null)
                {
                    tcelement.addAttribute(_bfact.createAttribute(tcelement, "type", null, type), 0);
                }
                // handle children
                List owls = e.getChildren("owl", JdomString.wfSpace);
                // The owl children are looked up in the JdomString.wfSpace namespace. Each becomes
                // an owl element holding its text, added at indices 0, 1 and so on in document
                // order, and each takes the namespace URI passed to this call.
                if (owls != null)
                {
                    int id = 0;
                    Iterator i = owls.iterator();
                    while (i.hasNext())
                    {
                        Element owl = (Element) i.next();
                        tcelement.addChild(_bfact.createElement(tcelement, "owl", namespaceuri, owl.getText()), id);
                        id++;
                    }
                }
                
                return tcelement;
            }
            else
            {
                // variable for object creation
                Object obj = null;
                
                // A transition is built against the target Workflow, so both the document's root
                // element and its object must exist. If either is missing, the code throws before
                // spec is parsed.
                if ("transition".equals(name))
                {
                    if (document.getRootElement() == null)
                    {
                        throw new InstantiationException("Can not instantiate transition for document without root element.");
                    }
                    // get root element of document and cast its object to the right type
                    Workflow target = (Workflow) document.getRootElement().getObject();
                    if (target == null)
                    {
                        throw new InstantiationException("Can not instantiate transition for document with null root object.");
                    }
                    Element e = JdomString.string2element(spec);
                    obj = TransitionJdom.element2java(target, e);
                }
                else if ("readPlace".equals(name))
                {
                    // All four edge names build the same kind of Edge through createEdge; the name
                    // only sets the element name of the bound node.
                    Element e = JdomString.string2element(spec);
                    obj = createEdge(document, e);
                }
                else if ("inputPlace".equals(name))
                {
                    Element e = JdomString.string2element(spec);
                    obj = createEdge(document, e);
                }
                else if ("writePlace".equals(name))
                {
                    Element e = JdomString.string2element(spec);
                    obj = createEdge(document, e);
                }
                else if ("outputPlace".equals(name))
                {
                    Element e = JdomString.string2element(spec);
                    obj = createEdge(document, e);
                }
                else if ("operation".equals(name))
                {
                    // operation spec is enclosed in jdom element
                    Element e = JdomString.string2element(spec);
                    // operation, operationClass, operationCandidate, place and token are each
                    // converted by the element2java method of the matching Jdom class.
                    obj = OperationJdom.element2java(e);
                }
                else if ("operationClass".equals(name))
                {
                    // operationClass spec is enclosed in jdom element
                    Element e = JdomString.string2element(spec);
                    obj = OperationClassJdom.element2java(e);
                }
                else if ("operationCandidate".equals(name))
                {
                    // operationCandidate spec is enclosed in jdom element
                    Element e = JdomString.string2element(spec);
                    obj = OperationCandidateJdom.element2java(e);
                }
                else if ("place".equals(name))
                {
                    // place spec is enclosed in jdom element
                    Element e = JdomString.string2element(spec);
                    obj = PlaceJdom.element2java(e);
                }
                else if ("token".equals(name))
                {
                    // token spec is enclosed in jdom element
                    Element e = JdomString.string2element(spec);
                    obj = TokenJdom.element2java(e);
                }
                else if ("description".equals(name))
                {
                    // description spec is enclosed in element
                    Element e = JdomString.string2element(spec);
                    // get text
                    obj = e.getText();
                }
                else if ("condition".equals(name))
                {
                    // condition spec is enclosed in element
                    Element e = JdomString.string2element(spec);
                    // get text
                    obj = e.getText();
                }
                else if ("property".equals(name))
                {
                    // property spec is enclosed in element
                    Element e = JdomString.string2element(spec);
                    // get name and text
                    String key = e.getAttributeValue("name");
                    // The key comes from the name attribute and the value from the element text.
                    // For example, <property name="k">v</property> gives key "k" and value "v".
                    String value = e.getText();
                    // create property
                    Property p = Factory.newProperty();
                    p.setKey(key);
                    p.setValue(value);
                    obj = p;
                }
                else if ("owl".equals(name))
                {
                    // owl spec is enclosed in element
                    Element e = JdomString.string2element(spec);
                    // get text
                    obj = e.getText();
                }
                
                // throw exception if object has not been created
                if (obj != null)
                {
                    // obj is bound with the requested name and namespace. A name not listed above
                    // leaves obj null and ends in the final throw.
                    return _bfact.createElement((JNode) parent, name, namespaceuri, obj);
                }
            }
        }
        catch (WorkflowFormatException x)
        {
            // Format and capacity errors carry the same message as the unknown-name failure below,
            // with the original exception kept as the cause.
            InstantiationException ix = new InstantiationException("WorkflowObjectFactory.createElement: Can not create element with name " + name + ".");
            ix.initCause(x);
            throw ix;
        }
        catch (CapacityException x)
        {
            InstantiationException ix = new InstantiationException("WorkflowObjectFactory.createElement: Can not create element with name " + name + ".");
            ix.initCause(x);
            throw ix;
        }
        catch (BindingException x) 
        {
            InstantiationException inx = new InstantiationException("Could not instantiate new node.");
            inx.initCause(x);
            throw inx;
        }
        
        // fail in all other cases
        throw new InstantiationException("WorkflowObjectFactory.createElement: Can not create element with name " + name + ".");
    }
        
    
    /**
     * The expression is taken from the spec's edgeExpression attribute. The place is whatever
     * target.getPlace returns for the placeID attribute. A missing root element or root object
     * throws before the edge is built.
     */
    protected Edge  createEdge(JDocument document, Element e)
    throws  InstantiationException
    {
        if (document.getRootElement() == null)
        {
            throw new InstantiationException("Can not instantiate edge for document without root element.");
        }
        // get root element of document and cast its object to the right type
        Workflow target = (Workflow) document.getRootElement().getObject();
        if (target == null)
        {
            throw new InstantiationException("Can not instantiate edge for document with null root object.");
        }
        Edge edge = Factory.newEdge();
        edge.setExpression(e.getAttributeValue("edgeExpression"));
        edge.setPlace(target.getPlace(e.getAttributeValue("placeID")));
        
        return edge;
    }
}
