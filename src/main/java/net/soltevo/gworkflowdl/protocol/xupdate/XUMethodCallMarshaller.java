/*
 * Turns each change to an in-memory workflow model into XUpdate operations on the workflow's XML
 * form, written through an XUpdateSerializer that callers pass in as an XmlSerializer. Each public
 * method first builds an XPath select string for the affected element: places and transitions by
 * ID, tokens and operation candidates by position, edges by placeID. It then emits a remove, an
 * update, or an append bracketed by startAppend and endAppend, with GWDLMarshaller writing the new
 * element or attribute in between. Append positions come from chains of index helpers that count
 * the children before a group in document order. The old values and the counts are read from the
 * model, so each method must run while the model still holds the state before the change.
 */
package net.soltevo.gworkflowdl.protocol.xupdate;

import java.io.IOException;

import net.soltevo.gworkflowdl.protocol.calls.IMethodCallMarshaller;
import net.soltevo.gworkflowdl.protocol.structure.IChildObject;
import net.soltevo.gworkflowdl.protocol.structure.ProtocolData;
import net.soltevo.gworkflowdl.protocol.structure.ProtocolEdge;
import net.soltevo.gworkflowdl.protocol.structure.ProtocolOperation;
import net.soltevo.gworkflowdl.protocol.structure.ProtocolOperationCandidate;
import net.soltevo.gworkflowdl.protocol.structure.ProtocolOperationClass;
import net.soltevo.gworkflowdl.protocol.structure.ProtocolOwls;
import net.soltevo.gworkflowdl.protocol.structure.ProtocolPlace;
import net.soltevo.gworkflowdl.protocol.structure.ProtocolProperties;
import net.soltevo.gworkflowdl.protocol.structure.ProtocolProperty;
import net.soltevo.gworkflowdl.protocol.structure.ProtocolToken;
import net.soltevo.gworkflowdl.protocol.structure.ProtocolTransition;
import net.soltevo.gworkflowdl.protocol.structure.ProtocolWorkflow;
import net.soltevo.gworkflowdl.protocol.util.StructureUtils;
import net.soltevo.gworkflowdl.protocol.xml.GWDLMarshaller;
import net.soltevo.gworkflowdl.structure.Edge;
import net.soltevo.gworkflowdl.structure.JdomString;
import net.soltevo.gworkflowdl.structure.Operation;
import net.soltevo.gworkflowdl.structure.OperationCandidate;
import net.soltevo.gworkflowdl.structure.OperationClass;
import net.soltevo.gworkflowdl.structure.Place;
import net.soltevo.gworkflowdl.structure.Property;
import net.soltevo.gworkflowdl.structure.Token;
import net.soltevo.gworkflowdl.structure.Transition;
import net.soltevo.gworkflowdl.structure.Workflow;
import net.soltevo.jxupdate.xupdate.XUpdateSerializer;

import org.xmlpull.v1.XmlSerializer;

/**
 * Holds no fields, so every call derives its paths and positions afresh from the model objects it
 * is given. The protected helpers are grouped per element kind and can be overridden to change one
 * path or position.
 */
public class XUMethodCallMarshaller implements IMethodCallMarshaller {


    /**
     * Picks one of four outcomes from whether the old and new descriptions count as default. If
     * both are default, nothing is written. If only the old one is default, a description element
     * is appended at position child under select. If only the new one is default, the element is
     * removed. Otherwise only its text is updated. A default description has no element, which
     * matches the index helpers that count a description only when it is not default.
     */
    protected void marshalSetDescription(XUpdateSerializer serializer, String select, String child, String olddescription, String newdescription) throws IOException {
        if (GWDLMarshaller.isDefaultDescription(olddescription) && GWDLMarshaller.isDefaultDescription(newdescription)) {
            return;
        } else if (GWDLMarshaller.isDefaultDescription(olddescription)) {
            serializer.startAppend(select, child);
            GWDLMarshaller.description(serializer, newdescription);
            serializer.endAppend();
        } else if (GWDLMarshaller.isDefaultDescription(newdescription)) {
            serializer.remove(select+"/description");
        } else {
            serializer.update(select+"/description", newdescription);
        }
    }
    
    protected void marshalSetProperty(XUpdateSerializer serializer, String select, String child, String key, String oldvalue, String newvalue) throws IOException {
        if (oldvalue != null && newvalue != null) {
            serializer.update(select+"/property[@name='"+key+"']", newvalue);
        } else if (oldvalue == null && newvalue != null) {
            serializer.startAppend(select, child);
            GWDLMarshaller.property(serializer, key, newvalue);
            serializer.endAppend();
        } else if (oldvalue != null && newvalue == null) {
            serializer.remove(select+"/property[@name='"+key+"']");
        }
    }

    /**
     * Removes the element only when the model held a value for the key, so removing a key that was
     * never set writes nothing.
     */
    protected void marshalRemoveProperty(XUpdateSerializer serializer, String select, String key, String oldvalue) throws IOException {
        if (oldvalue != null) {
            serializer.remove(select+"/property[@name='"+key+"']");
        }
    }
    
    /**
     * Appends one owl element per string at positions offset, offset+1, and so on. For offset 1
     * and three owls the positions are 1, 2 and 3, so the output keeps the array order.
     */
    protected void marshalAppendOwlsGwdlList(XUpdateSerializer serializer, String select, int offset, String[] owl) throws IOException {
        for (int i=0; i<owl.length; i++) {
            serializer.startAppend(select, ""+(offset+i));
            GWDLMarshaller.owlgwdl(serializer, owl[i]);
            serializer.endAppend();
        }
    }


    /**
     * Replaces the property at index with a new key and value, locating it by the old key read
     * from the model before the change.
     */
    public void marshalGenericPropertiesSetProperty(XmlSerializer x, ProtocolProperties properties, int index, ProtocolProperty property) throws IOException, IndexOutOfBoundsException {
        XUpdateSerializer serializer = (XUpdateSerializer)x;
        // An index equal to or above the current size is rejected before any output is written.
        if (index >= properties.size()) {
            throw new IndexOutOfBoundsException("Property index out of range of GenericProperties size.");
        }
        Property old = properties.getProperty(index);
        Object owner = properties.getParent();
        String select=null;
        // The owner decides the base path: the workflow root, a place or transition by ID, or a
        // token by position in its place. Any other owner is reported as an IOException.
        if (owner instanceof Workflow) {
            select = "/workflow";
        } else if (owner instanceof Place) {
            select = selectPlace((Place)owner);
        } else if (owner instanceof Transition) {
            select = selectTransition((Transition)owner);
        } else if (owner instanceof Token) {
            select = selectToken((ProtocolToken)owner);
        } else {
            throw new IOException("Owner of GenericProperties must be Workflow, Place, Transition or Token, not "+owner.getClass().getName());
        } 
        // The name attribute is renamed first, so the second path finds the same element under its
        // new key. For example, replacing a=1 with b=2 renames property[@name='a'] to b, then sets
        // the text of property[@name='b'] to 2.
        String selectkey = select+"/property[@name='"+old.getKey()+"']/@name";
        String selectvalue = select+"/property[@name='"+property.getKey()+"']";
        serializer.update(selectkey, property.getKey());
        serializer.update(selectvalue, property.getValue());
    }

    /**
     * Inserts, updates or removes the property for key through marshalSetProperty, using the
     * model's current value as the old value. The append slot is right after the owner's last
     * property. For a place with a description and two properties that is descriptionIndex 1,
     * first property 2, so the new property goes at 2+2 = 4.
     */
    public void marshalGenericPropertiesPut(XmlSerializer x, ProtocolProperties properties, String key, String value) throws IOException {
        XUpdateSerializer serializer = (XUpdateSerializer)x;
        String old = properties.get(key);
        Object owner = properties.getParent();
        String select;
        int child;
        if (owner instanceof Workflow) {
            select = "/workflow";
            child = afterLastPropertyIndex((Workflow)owner);
        } else if (owner instanceof Place) {
            select = selectPlace((Place)owner);
            child = afterLastPropertyIndex((Place)owner);
        } else if (owner instanceof Transition) {
            select = selectTransition((Transition)owner);
            child = afterLastPropertyIndex((Transition)owner);
        } else if (owner instanceof Token) {
            // A token's properties are its first children.
            select = selectToken((ProtocolToken)owner);
            // With two existing properties the new one goes at position 3.
            child = 1+properties.size();
        } else {
            throw new IOException("Owner of GenericProperties must be Workflow, Place, Transition or Token, not "+owner.getClass().getName());
        } 
        marshalSetProperty(serializer, select, ""+child, key, old, value);
    }

    /**
     * Replaces the owner's whole property list. First all property elements are removed. Then each
     * new property is appended at consecutive positions from the first property slot, with null as
     * the old value so that marshalSetProperty takes its append branch. The start slot depends
     * only on the children before the properties, so the removal does not shift it.
     */
    public void marshalGenericPropertiesSetProperties(XmlSerializer x, ProtocolProperties properties, ProtocolProperty[] newproperties) throws IOException {
        XUpdateSerializer serializer = (XUpdateSerializer)x;
        Object owner = properties.getParent();
        String select;
        int child;
        if (owner instanceof Workflow) {
            select = "/workflow";
            child = firstPropertyIndex((Workflow)owner);
        } else if (owner instanceof Place) {
            select = selectPlace((Place)owner);
            child = firstPropertyIndex((Place)owner);
        } else if (owner instanceof Transition) {
            select = selectTransition((Transition)owner);
            child = firstPropertyIndex((Transition)owner);
        } else if (owner instanceof Token) {
            select = selectToken((ProtocolToken)owner);
            child = 1;
        } else {
            throw new IOException("Owner of GenericProperties must be Workflow, Place, Transition, or Token not "+owner.getClass().getName());
        }
        // The removal has to come before the appends; otherwise the path /property would also
        // match the new elements and delete them.
        serializer.remove(select+"/property");
        for (int i=0; i<newproperties.length; i++) {
            Property p = newproperties[i];
            marshalSetProperty(serializer, select, ""+child, p.getKey(), null, p.getValue());
            child++;
        }
    }

    /**
     * Resolves the owner path and writes the removal only when the model holds a value for key. A
     * missing key therefore produces no output and raises no error, whatever the owner type is.
     */
    public void marshalGenericPropertiesRemove(XmlSerializer x, ProtocolProperties properties, String key) throws IOException {
        XUpdateSerializer serializer = (XUpdateSerializer)x;
        String old = properties.get(key);
        if (old != null) {
            Object owner = properties.getParent();
            String select;
            if (owner instanceof Workflow) {
                select = "/workflow";
            } else if (owner instanceof Place) {
                select = selectPlace((Place)owner);
            } else if (owner instanceof Transition) {
                select = selectTransition((Transition)owner);
            } else if (owner instanceof Token) {
                select = selectToken((ProtocolToken)owner);
            } else {
                throw new IOException("Owner of GenericProperties must be Workflow, Place, Transition or Token, not "+owner.getClass().getName());
            }
            serializer.remove(select+"/property[@name='"+key+"']");
        }
    }

    /**
     * Renames a property by updating its name attribute. The element is found by the key the
     * property still holds, so this must run before the property takes the new key. The owner is
     * two levels up: the property's parent is the properties collection, and that collection's
     * parent is the workflow, place, transition or token.
     */
    public void marshalPropertySetKey(XmlSerializer x, ProtocolProperty prop, String key) throws IOException {
        XUpdateSerializer serializer = (XUpdateSerializer)x;
        String old = prop.getKey();
        Object owner = ((IChildObject)prop.getParent()).getParent();
        String select;
        if (owner instanceof Workflow) {
            select = "/workflow";
        } else if (owner instanceof Place) {
            select = selectPlace((Place)owner);
        } else if (owner instanceof Transition) {
            select = selectTransition((Transition)owner);
        } else if (owner instanceof Token) {
            select = selectToken((ProtocolToken)owner);
        } else {
            throw new IOException("Owner of GenericProperties must be Workflow, Place, Transition or Token, not "+owner.getClass().getName());
        }
        serializer.update(select+"/property[@name='"+old+"']/@name", key);
    }

    /**
     * Rewrites a property's text, finding the element by the property's current key under the
     * owner reached through the enclosing properties collection.
     */
    public void marshalPropertySetValue(XmlSerializer x, ProtocolProperty prop, String value) throws IOException {
        XUpdateSerializer serializer = (XUpdateSerializer)x;
        Object owner = ((IChildObject)prop.getParent()).getParent();
        String select;
        if (owner instanceof Workflow) {
            select = "/workflow";
        } else if (owner instanceof Place) {
            select = selectPlace((Place)owner);
        } else if (owner instanceof Transition) {
            select = selectTransition((Transition)owner);
        } else if (owner instanceof Token) {
            select = selectToken((ProtocolToken)owner);
        } else {
            throw new IOException("Owner of GenericProperties must be Workflow, Place, Transition or Token, not "+owner.getClass().getName());
        }
        serializer.update(select+"/property[@name='"+prop.getKey()+"']", value);
    }

    /**
     * Dispatches on the concrete holder to a per-kind helper, since owl elements live in different
     * places. They sit directly under the workflow, inside a place's tokenClass, or under an
     * operation class or candidate. Any other holder is reported as an IOException.
     */
    public void marshalOwlsAddOwl(XmlSerializer x, ProtocolOwls o, String owl) throws IOException {
        XUpdateSerializer serializer = (XUpdateSerializer)x;
        if (o instanceof Workflow) {
            marshalWorkflowAddOwl(serializer, (ProtocolWorkflow)o, owl);
        } else if (o instanceof Place) {
            marshalPlaceAddOwl(serializer, (ProtocolPlace)o, owl);
        } else if (o instanceof OperationClass) {
            marshalOperationClassAddOwl(serializer, (ProtocolOperationClass)o, owl);
        } else if (o instanceof OperationCandidate) {
            marshalOperationCandidateAddOwl(serializer, (ProtocolOperationCandidate)o, owl);
        } else {
            throw new IOException("Unknown implementation of Owls: "+o.getClass().getName());
        }
    }

    /**
     * The index i is 0-based here, and each helper turns it into a 1-based position predicate, so
     * i=0 removes owl[1].
     */
    public void marshalOwlsRemoveOwl(XmlSerializer x, ProtocolOwls o, int i) throws IOException {
        XUpdateSerializer serializer = (XUpdateSerializer)x;
        if (o instanceof Workflow) {
            marshalWorkflowRemoveOwl(serializer, (ProtocolWorkflow)o, i);
        } else if (o instanceof Place) {
            marshalPlaceRemoveOwl(serializer, (ProtocolPlace)o, i);
        } else if (o instanceof OperationClass) {
            marshalOperationClassRemoveOwl(serializer, (ProtocolOperationClass)o, i);
        } else if (o instanceof OperationCandidate) {
            marshalOperationCandidateRemoveOwl(serializer, (ProtocolOperationCandidate)o, i);
        } else {
            throw new IOException("Unknown implementation of Owls: "+o.getClass().getName());
        }
    }

    /**
     * Each helper replaces the holder's whole owl list. For a place this may also create or drop
     * the tokenClass element.
     */
    public void marshalOwlsSetOwls(XmlSerializer x, ProtocolOwls o, String[] owls) throws IOException {
        XUpdateSerializer serializer = (XUpdateSerializer)x;
        if (o instanceof Workflow) {
            marshalWorkflowSetOwls(serializer, (ProtocolWorkflow)o, owls);
        } else if (o instanceof Place) {
            marshalPlaceSetOwls(serializer, (ProtocolPlace)o, owls);
        } else if (o instanceof OperationClass) {
            marshalOperationClassSetOwls(serializer, (ProtocolOperationClass)o, owls);
        } else if (o instanceof OperationCandidate) {
            marshalOperationCandidateSetOwls(serializer, (ProtocolOperationCandidate)o, owls);
        } else {
            throw new IOException("Unknown implementation of Owls: "+o.getClass().getName());
        }
    }



    /**
     * These helpers encode the workflow root's child order: owls, an optional description,
     * properties, places, then transitions. Each first index is the afterLast index of the group
     * before it. For example, 2 owls, a non-default description, 3 properties and 4 places put the
     * owls at 1-2, the description at 3, properties from 4, places from 7 and transitions from 11.
     */
    protected int firstOwlIndex(Workflow wf) { return 1; }
    protected int afterLastOwlIndex(Workflow wf) { return firstOwlIndex(wf)+wf.owlsCount(); }
    protected int descriptionIndex(Workflow wf) { return afterLastOwlIndex(wf); }
    /**
     * A default description has no element in the document, so it adds no position.
     */
    protected int firstPropertyIndex(Workflow wf) { return descriptionIndex(wf)+(GWDLMarshaller.isDefaultDescription(wf.getDescription())?0:1); }
    protected int afterLastPropertyIndex(Workflow wf) { return firstPropertyIndex(wf)+wf.getProperties().size(); }
    protected int firstPlaceIndex(Workflow wf) { return afterLastPropertyIndex(wf); }
    protected int afterLastPlaceIndex(Workflow wf) { return firstPlaceIndex(wf)+wf.placeCount(); }
    protected int firstTransitionIndex(Workflow wf) { return afterLastPlaceIndex(wf); }

    /**
     * Transitions are the last group, so this value is the end of the workflow's child list.
     */
    protected int afterLastTransitionIndex(Workflow wf) { return firstTransitionIndex(wf)+wf.transitionCount(); }

    /**
     * Appends each place under /workflow at offset, offset+1, and so on. Callers pass either the
     * first place slot or a running offset.
     */
    protected void marshalAppendPlacesList(XUpdateSerializer serializer, int offset, Place[] places) throws IOException {
        for (int i=0; i<places.length; i++) {
            serializer.startAppend("/workflow", ""+(offset+i));
            GWDLMarshaller.place(serializer, places[i]);
            serializer.endAppend();
        }
    }

    /**
     * Transitions follow the places, so callers pass an offset at or past the last place slot.
     */
    protected void marshalAppendTransitionsList(XUpdateSerializer serializer, int offset, Transition[] transitions) throws IOException {
        for (int i=0; i<transitions.length; i++) {
            serializer.startAppend("/workflow", ""+(offset+i));
            GWDLMarshaller.transition(serializer, transitions[i]);
            serializer.endAppend();
        }
    }

    /**
     * A new owl goes right after the existing owls and ahead of any description. With 2 owls it
     * goes to position 3.
     */
    protected void marshalWorkflowAddOwl(XUpdateSerializer serializer, ProtocolWorkflow wf, String owl) throws IOException {
        String select = "/workflow";
        int child = afterLastOwlIndex(wf);
        serializer.startAppend(select, ""+child);
        GWDLMarshaller.owlgwdl(serializer, owl);
        serializer.endAppend();
    }

    /**
     * i counts owls from 0, while the predicate counts from 1 among owl elements only.
     */
    protected void marshalWorkflowRemoveOwl(XUpdateSerializer serializer, ProtocolWorkflow wf, int i) throws IOException {
        String select = "/workflow/owl["+(i+1)+"]";
        serializer.remove(select);
    }

    /**
     * Owls are the first group, so after removing them the new list is appended from position 1
     * whatever else the workflow holds.
     */
    protected void marshalWorkflowSetOwls(XUpdateSerializer serializer, ProtocolWorkflow wf, String[] owl) throws IOException {
        serializer.remove("/workflow/owl");
        marshalAppendOwlsGwdlList(serializer, "/workflow", firstOwlIndex(wf), owl);
    }

    /**
     * Replaces the whole workflow content with the one parsed from xml. Parsing runs first, and a
     * failure is rethrown as an IOException with the parse exception as its cause before anything
     * is written, so bad input leaves the output empty. The new children are then appended in the
     * workflow's child order.
     */
    public void marshalWorkflowFromXML(XmlSerializer x, ProtocolWorkflow workflow, String xml) throws IOException {
        XUpdateSerializer serializer = (XUpdateSerializer)x;
        Workflow wf = null;
        try {
            wf = JdomString.string2workflow(xml);
        } catch (Exception y) {
            IOException ix = new IOException("Could not parse workflow description.");
            ix.initCause(y);
            throw ix;
        }
        // replace everything
        serializer.remove("/workflow/*");
        // offset is the next free position and grows by the size of each group. For example, 1
        // owl, a description and 2 properties put the owl at 1, the description at 2, properties
        // at 3 and 4, and the first place at 5.
        int offset = 1;
        String[] owl = wf.getOwls();
        marshalAppendOwlsGwdlList(serializer, "/workflow", offset, owl);
        offset += owl.length;
        // A default description writes nothing and leaves offset unchanged, which matches
        // descriptionIndex.
        if (! GWDLMarshaller.isDefaultDescription(wf.getDescription())) {
            serializer.startAppend("/workflow", ""+offset);
            GWDLMarshaller.description(serializer, wf.getDescription());
            serializer.endAppend();
            offset += 1;
        }
        // Properties are appended at offset+i inside the loop, and offset is advanced by their
        // count only afterwards.
        Property[] props = wf.getProperties().getProperties();
        for (int i=0; i<props.length; i++) {
            serializer.startAppend("/workflow", ""+(offset+i));
            GWDLMarshaller.property(serializer, props[i].getKey(), props[i].getValue());
            serializer.endAppend();
        }
        offset += props.length;
        Place[] places = wf.getPlaces();
        marshalAppendPlacesList(serializer, offset, places);
        offset += places.length;
        Transition[] transitions = wf.getTransitions();
        marshalAppendTransitionsList(serializer, offset, transitions);
    }

    /**
     * Compares the model's current description with the new one and lets marshalSetDescription
     * choose among append, remove, update and nothing. The computed position is used only by the
     * append branch.
     */
    public void marshalWorkflowSetDescription(XmlSerializer x, ProtocolWorkflow wf, String description) throws IOException {
        XUpdateSerializer serializer = (XUpdateSerializer)x;
        String select = "/workflow";
        String oldvalue = wf.getDescription();
        int i = descriptionIndex(wf);
        marshalSetDescription(serializer, select, ""+i, oldvalue, description);
    }

    /**
     * The slot after the last place is also the first transition's slot, so a new place lands
     * before any transitions.
     */
    public void marshalWorkflowAddPlace(XmlSerializer x, ProtocolWorkflow wf, ProtocolPlace place) throws IOException {
        XUpdateSerializer serializer = (XUpdateSerializer)x;
        String select = "/workflow";
        int i = afterLastPlaceIndex(wf);
        serializer.startAppend(select, ""+i);
        GWDLMarshaller.place(serializer, place);
        serializer.endAppend();
    }

    /**
     * The predicate place[i+1] counts only place elements, so owls, properties and transitions do
     * not affect which place is removed.
     */
    public void marshalWorkflowRemovePlace(XmlSerializer x, ProtocolWorkflow wf, int i) throws IOException {
        XUpdateSerializer serializer = (XUpdateSerializer)x;
        String select = "/workflow/place["+(i+1)+"]";
        serializer.remove(select);
    }

    /**
     * The first place slot depends only on owls, description and properties, so removing the place
     * elements does not move it.
     */
    public void marshalWorkflowSetPlaces(XmlSerializer x, ProtocolWorkflow wf, ProtocolPlace[] places) throws IOException {
        XUpdateSerializer serializer = (XUpdateSerializer)x;
        String select = "/workflow/place";
        serializer.remove(select);
        marshalAppendPlacesList(serializer, firstPlaceIndex(wf), places);
    }

    /**
     * Transitions end the child list, so the new transition becomes the workflow's last child.
     */
    public void marshalWorkflowAddTransition(XmlSerializer x, ProtocolWorkflow wf, ProtocolTransition transition) throws IOException {
        XUpdateSerializer serializer = (XUpdateSerializer)x;
        String select = "/workflow";
        int i = afterLastTransitionIndex(wf);
        serializer.startAppend(select, ""+i);
        GWDLMarshaller.transition(serializer, transition);
        serializer.endAppend();
    }

    /**
     * The 0-based index becomes transition[i+1], counted among transition elements only.
     */
    public void marshalWorkflowRemoveTransition(XmlSerializer x, ProtocolWorkflow wf, int i) throws IOException {
        XUpdateSerializer serializer = (XUpdateSerializer)x;
        String select = "/workflow/transition["+(i+1)+"]";
        serializer.remove(select);
    }

    /**
     * Uses the same remove-then-append pattern as the place list, starting at the first transition
     * slot.
     */
    public void marshalWorkflowSetTransitions(XmlSerializer x, ProtocolWorkflow wf, ProtocolTransition[] transitions) throws IOException {
        XUpdateSerializer serializer = (XUpdateSerializer)x;
        String select = "/workflow/transition";
        serializer.remove(select);
        marshalAppendTransitionsList(serializer, firstTransitionIndex(wf), transitions);
    }

    /**
     * Delegates to the generic replace through the workflow's own properties collection, whose
     * parent selects /workflow. The argument collection only supplies the new entries, cast to
     * ProtocolProperty[] through StructureUtils.castArray.
     */
    public void marshalWorkflowSetProperties(XmlSerializer x, ProtocolWorkflow wf, ProtocolProperties properties) throws IOException {
        marshalGenericPropertiesSetProperties(x, (ProtocolProperties) wf.getProperties(), (ProtocolProperty[]) StructureUtils.castArray(ProtocolProperty.class, properties.getProperties()));
    }



    // Place

    protected String selectPlace(Place p) {
        // The path is built from the ID the model holds at call time. For ID p1 it is
        // /workflow/place[@ID='p1'].
        return "/workflow/place[@ID='"+p.getID()+"']";
    }

    
    /**
     * These helpers encode the place's child order: an optional description at 1, properties, an
     * optional tokenClass, then tokens. For example, no description, 2 properties and a
     * non-default token class put the properties at 1-2, the tokenClass at 3 and the first token
     * at 4. With 3 tokens, a new one is appended at 7.
     */
    protected int descriptionIndex(Place p) { return 1; }
    protected int firstPropertyIndex(Place p) { return descriptionIndex(p)+(GWDLMarshaller.isDefaultDescription(p.getDescription())?0:1); }
    protected int afterLastPropertyIndex(Place p) { return firstPropertyIndex(p)+p.getProperties().size(); }

    protected int tokenClassIndex(Place p) { return afterLastPropertyIndex(p); }
    /**
     * A place's owls sit inside its tokenClass element, so their positions count from 1 within
     * that element.
     */
    protected int firstOwlIndex(Place p) { return 1; }

    protected int afterLastOwlIndex(Place p) { return firstOwlIndex(p)+p.owlsCount(); }

    /**
     * The tokenClass element exists only when GWDLMarshaller does not treat the place's token
     * class as default, so it adds a position only then.
     */
    protected int firstTokenIndex(Place p) { return tokenClassIndex(p)+(GWDLMarshaller.isDefaultTokenClass(p, p.getTokenType())?0:1); }
    protected int afterLastTokenIndex(Place p) { return firstTokenIndex(p)+p.getTokens().length; }
    /**
     * Returns the 1-based position of t among the place's tokens. Tokens are compared by identity,
     * so a token object not held by the place raises an IOException even if it is equal to one
     * that is.
     */
    protected int tokenIndex(Place p, Token t) throws IOException {
        Token[] tokens = p.getTokens();
        for (int i=0; i<tokens.length; i++) {
            if (tokens[i]==t) {
                return i+1;
            }
        }
        throw new IOException("Specified Token is not a child of specified Place.");
    } 

    /**
     * A token is found by its 1-based position among the tokens of its place.
     */
    protected String selectToken(ProtocolToken t) throws IOException {
        // The parent must be a Place. For example, the second token of place p1 gives
        // /workflow/place[@ID='p1']/token[2].
        Place p = (Place) t.getParent();
        return selectPlace(p)+"/token["+tokenIndex(p, t)+"]";
    }

    /**
     * When the token class is default there is no tokenClass element yet, so one is created at its
     * slot holding just this owl and the current token type. Otherwise the owl is appended after
     * the existing owls inside tokenClass, for example at 3 when 2 owls exist.
     */
    protected void marshalPlaceAddOwl(XUpdateSerializer serializer, ProtocolPlace p, String owl) throws IOException {
        String select = selectPlace(p);
        if (GWDLMarshaller.isDefaultTokenClass(p, p.getTokenType())) {
            serializer.startAppend(select, ""+tokenClassIndex(p));
            GWDLMarshaller.tokenClass(serializer, new String[]{owl}, p.getTokenType());
            serializer.endAppend();
        } else {
            serializer.startAppend(select+"/tokenClass", ""+afterLastOwlIndex(p));
            GWDLMarshaller.owlgwdl(serializer, owl);
            serializer.endAppend();
        }
    }

    protected void marshalPlaceRemoveOwl(XUpdateSerializer serializer, ProtocolPlace p, int i) throws IOException {
        String select = selectPlace(p);
        // This condition picks out the removal of the only owl (count 1, index 0) while the token
        // type is default. In that case the whole tokenClass element goes instead of just the owl.
        if (p.owlsCount()==1 && i==0 && GWDLMarshaller.isDefaultType(p.getTokenType())) {
            serializer.remove(select+"/tokenClass");
        } else {
            serializer.remove(select+"/tokenClass/owl["+(i+1)+"]");
        }
    }

    /**
     * Has three outcomes. With no tokenClass element yet, one is appended at its slot carrying all
     * the new owls and the token type. With an element present, no owls and a default type, the
     * element is removed. Otherwise its owl children are replaced from position 1 inside
     * tokenClass.
     */
    protected void marshalPlaceSetOwls(XUpdateSerializer serializer, ProtocolPlace p, String[] owls) throws IOException {
        String select = selectPlace(p);
        if (GWDLMarshaller.isDefaultTokenClass(p, p.getTokenType())) {
            serializer.startAppend(select, ""+tokenClassIndex(p));
            GWDLMarshaller.tokenClass(serializer, owls, p.getTokenType());
            serializer.endAppend();
        } else {
            if (owls.length == 0 &&  GWDLMarshaller.isDefaultType(p.getTokenType())) {
                // no children -> remove entire tokenClass
                serializer.remove(select+"/tokenClass");
            } else {
                serializer.remove(select+"/tokenClass/owl");
                marshalAppendOwlsGwdlList(serializer, select+"/tokenClass", firstOwlIndex(p), owls);
            }
        }

    }

    /**
     * The select uses the ID still held by the model and then sets the ID attribute, so afterwards
     * the place is found only by the new ID.
     */
    public void marshalPlaceSetID(XmlSerializer x, ProtocolPlace p, String newid) throws IOException {
        XUpdateSerializer serializer = (XUpdateSerializer)x;
        String select = selectPlace(p);
        serializer.update(select+"/@ID", newid);
    }

    /**
     * A place's description sits at position 1, so an added description becomes its first child.
     */
    public void marshalPlaceSetDescription(XmlSerializer x, ProtocolPlace p, String newdescription) throws IOException {
        XUpdateSerializer serializer = (XUpdateSerializer)x;
        String select = selectPlace(p);
        String olddescription = p.getDescription();
        int i = descriptionIndex(p);
        marshalSetDescription(serializer, select, ""+i, olddescription, newdescription);
    }

    /**
     * Decides whether a tokenClass element exists before and after the change. With no element
     * before, one is created at the tokenClass slot with the new type. If no element is needed
     * after, it is removed. If the element stays, its type attribute is added, removed or updated
     * depending on which side is default. If both types are default, nothing is written.
     */
    public void marshalPlaceSetTokenType(XmlSerializer x, ProtocolPlace p, String newtype) throws IOException {
        XUpdateSerializer serializer = (XUpdateSerializer)x;
        String oldtype = p.getTokenType();
        if (GWDLMarshaller.isDefaultType(oldtype) && GWDLMarshaller.isDefaultType(newtype)) {
            return;
        } else {
            String select = selectPlace(p);
            if (GWDLMarshaller.isDefaultTokenClass(p, oldtype)) {
                int index = tokenClassIndex(p);
                serializer.startAppend(select, ""+index);
                GWDLMarshaller.tokenClass(serializer, p, newtype);
                serializer.endAppend();
            } else if (GWDLMarshaller.isDefaultTokenClass(p, newtype)) {
                serializer.remove(select+"/tokenClass");
            } else {
                select = select+"/tokenClass";
                if (GWDLMarshaller.isDefaultType(oldtype)) {
                    // add type
                    serializer.startAppend(select, "first()");
                    GWDLMarshaller.type(serializer, newtype);
                    serializer.endAppend();
                } else if (GWDLMarshaller.isDefaultType(newtype)) {
                    // delete type
                    serializer.remove(select+"/@type");
                } else {
                    serializer.update(select+"/@type", newtype);
                }
            }
        }
    }

    /**
     * Tokens are the place's last group, so a new token is appended after the last one.
     */
    public void marshalPlaceAddToken(XmlSerializer x, ProtocolPlace p, ProtocolToken token) throws IOException {
        XUpdateSerializer serializer = (XUpdateSerializer)x;
        int index = afterLastTokenIndex(p);
        serializer.startAppend(selectPlace(p), ""+index);
        GWDLMarshaller.token(serializer, token);
        serializer.endAppend();
    }

    /**
     * offset is read from the model before the removal. Tokens are the last group, so removing
     * them does not move the first token slot, and the new tokens are appended in array order.
     */
    public void marshalPlaceSetTokens(XmlSerializer x, ProtocolPlace p, ProtocolToken[] ts) throws IOException, UnsupportedOperationException {
        XUpdateSerializer serializer = (XUpdateSerializer)x;
        String select = selectPlace(p);
        int offset = firstTokenIndex(p);
        serializer.remove(select+"/token");
        for (int i=0; i<ts.length; i++){
            serializer.startAppend(select, ""+(offset+i));
            GWDLMarshaller.token(serializer, ts[i]);
            serializer.endAppend();
        }
    }

    /**
     * Converts the token to its 1-based position and passes the 0-based form to the index
     * overload, which adds one again. A token not held by the place raises an IOException from
     * tokenIndex.
     */
    public void marshalPlaceRemoveToken(XmlSerializer x, ProtocolPlace p, ProtocolToken token) throws IOException {
        XUpdateSerializer serializer = (XUpdateSerializer)x;
        int index = tokenIndex(p, token);
        marshalPlaceRemoveToken(serializer, p, index-1);
    }

    /**
     * index counts from 0 among token elements only.
     */
    public void marshalPlaceRemoveToken(XmlSerializer x, ProtocolPlace p, int index) throws IOException {
        XUpdateSerializer serializer = (XUpdateSerializer)x;
        String select = selectPlace(p);
        serializer.remove(select+"/token["+(index+1)+"]");
    }

    public void marshalPlaceSetCapacity(XmlSerializer x, ProtocolPlace p, int newcapacity) throws IOException {
        XUpdateSerializer serializer = (XUpdateSerializer)x;
        String select = selectPlace(p);
        int oldcapacity = p.getCapacity();
        if (GWDLMarshaller.isDefaultCapacity(oldcapacity) && GWDLMarshaller.isDefaultCapacity(newcapacity)) {
            return;
        } else if (GWDLMarshaller.isDefaultCapacity(oldcapacity)) {
            serializer.startAppend(select, "last()");
            GWDLMarshaller.capacity(serializer, newcapacity);
            serializer.endAppend();
        } else if (GWDLMarshaller.isDefaultCapacity(newcapacity)) {
            serializer.remove(select+"/@capacity");
        } else {
            serializer.update(select+"/@capacity", ""+newcapacity);
        }
    }

    /**
     * Removes every token element of the place in one operation.
     */
    public void marshalPlaceRemoveAllTokens(XmlSerializer x, ProtocolPlace p) throws IOException {
        XUpdateSerializer serializer = (XUpdateSerializer)x;
        String select = selectPlace(p);
        serializer.remove(select+"/token");

    }

    /**
     * Delegates to the generic replace through the place's own properties collection, so the path
     * selects this place by ID.
     */
    public void marshalPlaceSetProperties(XmlSerializer x, ProtocolPlace place, ProtocolProperties properties) throws IOException {
        marshalGenericPropertiesSetProperties(x, (ProtocolProperties) place.getProperties(), (ProtocolProperty[]) StructureUtils.castArray(ProtocolProperty.class, properties.getProperties()));
    }


    // Token

    public void marshalTokenSetID(XmlSerializer x, ProtocolToken p, String newid) throws IOException {
        // Changing a token's ID has no XUpdate form here. Any call throws the unchecked
        // UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    public void marshalTokenSetProperties(XmlSerializer x, ProtocolToken token, ProtocolProperties properties) throws IOException {
        // The token's own collection selects the token by its position in its place.
        marshalGenericPropertiesSetProperties(x, (ProtocolProperties) token.getProperties(), (ProtocolProperty[]) StructureUtils.castArray(ProtocolProperty.class, properties.getProperties()));
    }

    public void marshalTokenSetControl(XmlSerializer x, ProtocolToken token, Boolean control) throws IOException, UnsupportedOperationException {
        // Setting a control flag is not marshalled, and any call throws.
        throw new UnsupportedOperationException();
    }


    public void marshalTokenSetData(XmlSerializer x, ProtocolToken token, ProtocolData data) throws IOException, UnsupportedOperationException {
        // Setting token data is not marshalled, and any call throws.
        throw new UnsupportedOperationException();
    }

    // Data
    public void marshalDataFromXML(XmlSerializer x, ProtocolData d, String xml) throws UnsupportedOperationException {
        // Data changes throw as well. These two methods declare no IOException.
        throw new UnsupportedOperationException();
    }

    public void marshalDataSet(XmlSerializer x, ProtocolData d, Object o) throws UnsupportedOperationException {
        throw new UnsupportedOperationException();
    }


    // Transition

    protected String selectTransition(Transition t) {
        // Transitions are located by ID in the same way as places.
        return "/workflow/transition[@ID='"+t.getID()+"']";
    }

    
    /**
     * These helpers encode the transition's child order: an optional description at 1, properties,
     * readPlace, inputPlace, writePlace and outputPlace edges, conditions, then the operation. For
     * example, a description, 1 property, 2 read edges, 1 input edge, no write or output edges and
     * 1 condition put the property at 2, read edges at 3-4, the input edge at 5, the condition at
     * 6 and the operation at 7.
     */
    protected int descriptionIndex(Transition t) { return 1; }
    protected int firstPropertyIndex(Transition t) { return descriptionIndex(t)+(GWDLMarshaller.isDefaultDescription(t.getDescription())?0:1); }
    protected int afterLastPropertyIndex(Transition t) { return firstPropertyIndex(t)+t.getProperties().size(); }


    protected int firstReadPlaceIndex(Transition t) { return afterLastPropertyIndex(t); }
    /**
     * Each call recomputes the whole chain from the description upward, so the order these helpers
     * are declared in does not matter.
     */
    protected int firstInputPlaceIndex(Transition t) { return afterLastReadPlaceIndex(t); }
    protected int afterLastReadPlaceIndex(Transition t) { return firstReadPlaceIndex(t)+t.getReadEdges().length; }
    protected int afterLastInputPlaceIndex(Transition t) { return firstInputPlaceIndex(t)+t.getInEdges().length; }
    protected int firstWritePlaceIndex(Transition t) { return afterLastInputPlaceIndex(t); }
    protected int afterLastWritePlaceIndex(Transition t) { return firstWritePlaceIndex(t)+t.getWriteEdges().length; }
    protected int firstOutputPlaceIndex(Transition t) { return afterLastWritePlaceIndex(t); }
    protected int afterLastOutputPlaceIndex(Transition t) { return firstOutputPlaceIndex(t)+t.getOutEdges().length; }
    protected int firstConditionIndex(Transition t) { return afterLastOutputPlaceIndex(t); }
    protected int afterLastConditionIndex(Transition t) { return firstConditionIndex(t)+t.getConditions().length; }
    protected int operationIndex(Transition t) { return afterLastConditionIndex(t); }


    /**
     * The select uses the transition's current ID before the ID attribute is replaced.
     */
    public void marshalTransitionSetID(XmlSerializer x, ProtocolTransition t, String newid) throws IOException {
        XUpdateSerializer serializer = (XUpdateSerializer)x;
        String select = selectTransition(t);
        serializer.update(select+"/@ID", newid);
    }

    public void marshalTransitionSetDescription(XmlSerializer x, ProtocolTransition t, String newdescription) throws IOException {
        XUpdateSerializer serializer = (XUpdateSerializer)x;
        String select = selectTransition(t);
        String olddescription = t.getDescription();
        int i = descriptionIndex(t);
        marshalSetDescription(serializer, select, ""+i, olddescription, newdescription);
    }

    /**
     * The slot after the last read edge is also the first input edge's slot, which keeps read
     * edges ahead of input edges.
     */
    public void marshalTransitionAddReadEdge(XmlSerializer x, ProtocolTransition t, ProtocolEdge edge) throws IOException {
        XUpdateSerializer serializer = (XUpdateSerializer)x;
        String select = selectTransition(t);
        int offset = afterLastReadPlaceIndex(t);
        serializer.startAppend(select, ""+offset);
        GWDLMarshaller.readPlace(serializer, edge);
        serializer.endAppend();
    }

    public void marshalTransitionRemoveReadEdge(XmlSerializer x, ProtocolTransition t, ProtocolEdge edge) throws IOException {
        XUpdateSerializer serializer = (XUpdateSerializer)x;
        // The edge is located through its own parent transition and its placeID among readPlace
        // children.
        String select = selectReadPlace(edge);
        serializer.remove(select);
    }

    /**
     * The first read slot depends only on description and properties, so removing the readPlace
     * elements does not shift it. The new edges are appended in array order from there.
     */
    public void marshalTransitionSetReadEdges(XmlSerializer x, ProtocolTransition t, ProtocolEdge[] edges) throws IOException {
        XUpdateSerializer serializer = (XUpdateSerializer)x;
        String select = selectTransition(t);
        int offset = firstReadPlaceIndex(t);
        serializer.remove(select+"/readPlace");
        for (int i=0; i<edges.length; i++) {
            serializer.startAppend(select, ""+(offset+i));
            GWDLMarshaller.readPlace(serializer, edges[i]);
            serializer.endAppend();
        }
    }

    public void marshalTransitionAddInEdge(XmlSerializer x, ProtocolTransition t, ProtocolEdge edge) throws IOException {
        XUpdateSerializer serializer = (XUpdateSerializer)x;
        String select = selectTransition(t);
        // Input edges follow read edges, and the new one goes after the last input edge.
        int offset = afterLastInputPlaceIndex(t);
        serializer.startAppend(select, ""+offset);
        GWDLMarshaller.inputPlace(serializer, edge);
        serializer.endAppend();
    }

    public void marshalTransitionRemoveInEdge(XmlSerializer x, ProtocolTransition t, ProtocolEdge edge) throws IOException {
        XUpdateSerializer serializer = (XUpdateSerializer)x;
        String select = selectInputPlace(edge);
        serializer.remove(select);
    }

    public void marshalTransitionSetInEdges(XmlSerializer x, ProtocolTransition t, ProtocolEdge[] edges) throws IOException {
        XUpdateSerializer serializer = (XUpdateSerializer)x;
        String select = selectTransition(t);
        // The first input slot is unaffected by removing inputPlace elements because it only
        // counts the groups before them.
        int offset = firstInputPlaceIndex(t);
        serializer.remove(select+"/inputPlace");
        for (int i=0; i<edges.length; i++) {
            serializer.startAppend(select, ""+(offset+i));
            GWDLMarshaller.inputPlace(serializer, edges[i]);
            serializer.endAppend();
        }
    }

    public void marshalTransitionAddWriteEdge(XmlSerializer x, ProtocolTransition t, ProtocolEdge edge) throws IOException {
        XUpdateSerializer serializer = (XUpdateSerializer)x;
        String select = selectTransition(t);
        // Write edges follow input edges, and the new one goes after the last write edge.
        int offset = afterLastWritePlaceIndex(t);
        serializer.startAppend(select, ""+offset);
        GWDLMarshaller.writePlace(serializer, edge);
        serializer.endAppend();
    }

    public void marshalTransitionRemoveWriteEdge(XmlSerializer x, ProtocolTransition t, ProtocolEdge edge) throws IOException {
        XUpdateSerializer serializer = (XUpdateSerializer)x;
        String select = selectWritePlace(edge);
        serializer.remove(select);
    }

    public void marshalTransitionSetWriteEdges(XmlSerializer x, ProtocolTransition t, ProtocolEdge[] edges) throws IOException {
        XUpdateSerializer serializer = (XUpdateSerializer)x;
        String select = selectTransition(t);
        // Uses the same remove-then-append pattern for writePlace, starting after the input edges.
        int offset = firstWritePlaceIndex(t);
        serializer.remove(select+"/writePlace");
        for (int i=0; i<edges.length; i++) {
            serializer.startAppend(select, ""+(offset+i));
            GWDLMarshaller.writePlace(serializer, edges[i]);
            serializer.endAppend();
        }
    }

    public void marshalTransitionAddOutEdge(XmlSerializer x, ProtocolTransition t, ProtocolEdge edge) throws IOException {
        XUpdateSerializer serializer = (XUpdateSerializer)x;
        String select = selectTransition(t);
        // Output edges follow write edges, and the new one goes after the last output edge, ahead
        // of conditions.
        int offset = afterLastOutputPlaceIndex(t);
        serializer.startAppend(select, ""+offset);
        GWDLMarshaller.outputPlace(serializer, edge);
        serializer.endAppend();
    }

    public void marshalTransitionRemoveOutEdge(XmlSerializer x, ProtocolTransition t, ProtocolEdge edge) throws IOException {
        XUpdateSerializer serializer = (XUpdateSerializer)x;
        String select = selectOutputPlace(edge);
        serializer.remove(select);
    }

    public void marshalTransitionSetOutEdges(XmlSerializer x, ProtocolTransition t, ProtocolEdge[] edges) throws IOException {
        XUpdateSerializer serializer = (XUpdateSerializer)x;
        String select = selectTransition(t);
        // Uses the same remove-then-append pattern for outputPlace, starting after the write
        // edges.
        int offset = firstOutputPlaceIndex(t);
        serializer.remove(select+"/outputPlace");
        for (int i=0; i<edges.length; i++) {
            serializer.startAppend(select, ""+(offset+i));
            GWDLMarshaller.outputPlace(serializer, edges[i]);
            serializer.endAppend();
        }
    }


    public void marshalTransitionAddCondition(XmlSerializer x, ProtocolTransition t, String condition) throws IOException {
        XUpdateSerializer serializer = (XUpdateSerializer)x;
        // operationIndex equals the slot after the last condition, so the new condition lands
        // after the existing conditions and before any operation element.
        int index = operationIndex(t);
        serializer.startAppend(selectTransition(t), ""+index);
        GWDLMarshaller.condition(serializer, condition);
        serializer.endAppend();
    }

    public void marshalTransitionRemoveCondition(XmlSerializer x, ProtocolTransition t, int index) throws IOException {
        XUpdateSerializer serializer = (XUpdateSerializer)x;
        // index counts conditions from 0, and the predicate counts from 1.
        serializer.remove(selectTransition(t)+"/condition["+(index+1)+"]");
    }

    public void marshalTransitionSetConditions(XmlSerializer x, ProtocolTransition t, String[] conditions) throws IOException {
        XUpdateSerializer serializer = (XUpdateSerializer)x;
        String select = selectTransition(t);
        // Conditions start after all edge groups, so removing them does not shift this offset.
        int offset = firstConditionIndex(t);
        serializer.remove(select+"/condition");
        for (int i=0; i<conditions.length; i++) {
            serializer.startAppend(select, ""+(offset+i));
            GWDLMarshaller.condition(serializer, conditions[i]);
            serializer.endAppend();
        }
    }


    public void marshalTransitionSetOperation(XmlSerializer x, ProtocolTransition t, ProtocolOperation op) throws IOException {
        XUpdateSerializer serializer = (XUpdateSerializer)x;
        String select = selectTransition(t);
        // The slot is computed before the removal. The operation comes after every other group, so
        // removing it does not change the slot. A default operation on either side means there is
        // no element on that side.
        int child = operationIndex(t);
        Operation oldoperation = t.getOperation();
        if (!GWDLMarshaller.isDefaultOperation( oldoperation)) {
            serializer.remove(select+"/operation");
        }
        if (! GWDLMarshaller.isDefaultOperation( op)) {
            serializer.startAppend(select, ""+child);
            GWDLMarshaller.operation(serializer, op);
            serializer.endAppend();
        }
        //  else nothing to do
    }


    public void marshalTransitionSetProperties(XmlSerializer x, ProtocolTransition transition, ProtocolProperties properties) throws IOException {
        // Delegates to the generic replace through the transition's own properties collection.
        marshalGenericPropertiesSetProperties(x, (ProtocolProperties) transition.getProperties(), (ProtocolProperty[]) StructureUtils.castArray(ProtocolProperty.class, properties.getProperties()));
    }


    /**
     * Identity search over the transition's read edges. marshalEdgeSetExpression uses this and the
     * next three checks to learn which element kind holds an edge.
     */
    protected boolean isReadEdge(Transition t, Edge e) {
        Edge[] edges = t.getReadEdges();
        for (int i=0; i<edges.length; i++) {
            if (edges[i]==e) return true;
        }
        return false;
    }

    protected boolean isInEdge(Transition t, Edge e) {
        Edge[] edges = t.getInEdges();
        for (int i=0; i<edges.length; i++) {
            if (edges[i]==e) return true;
        }
        return false;
    }

    protected boolean isWriteEdge(Transition t, Edge e) {
        Edge[] edges = t.getWriteEdges();
        for (int i=0; i<edges.length; i++) {
            if (edges[i]==e) return true;
        }
        return false;
    }

    protected boolean isOutEdge(Transition t, Edge e) {
        Edge[] edges = t.getOutEdges();
        for (int i=0; i<edges.length; i++) {
            if (edges[i]==e) return true;
        }
        return false;
    }

    protected String selectReadPlace(ProtocolEdge e) {
        ProtocolTransition t = (ProtocolTransition)e.getParent();
        // For example, an edge to place p1 under transition t1 gives
        // /workflow/transition[@ID='t1']/readPlace[@placeID='p1'].
        return selectTransition(t)+"/readPlace[@placeID='"+e.getPlaceID()+"']";
    }

    protected String selectInputPlace(ProtocolEdge e) {
        ProtocolTransition t = (ProtocolTransition) e.getParent();
        return selectTransition(t)+"/inputPlace[@placeID='"+e.getPlaceID()+"']";
    }

    protected String selectWritePlace(ProtocolEdge e) {
        ProtocolTransition t = (ProtocolTransition)e.getParent();
        return selectTransition(t)+"/writePlace[@placeID='"+e.getPlaceID()+"']";
    }

    protected String selectOutputPlace(ProtocolEdge e) {
        ProtocolTransition t = (ProtocolTransition) e.getParent();
        return selectTransition(t)+"/outputPlace[@placeID='"+e.getPlaceID()+"']";
    }

    /**
     * Finds the edge kind by identity search in the read, input, write, then output edges. An edge
     * in none of them throws IllegalArgumentException before anything is written. The expression
     * is then treated as an attribute: appended with last() when the old one was default, removed
     * when the new one is default, and otherwise updated. If both are default, nothing is written.
     */
    public void marshalEdgeSetExpression(XmlSerializer x, ProtocolEdge e, String newexpression) throws IOException, IllegalArgumentException {
        XUpdateSerializer serializer = (XUpdateSerializer)x;
        String select = null;
        String oldexpression = e.getExpression();
        Transition t = (Transition)e.getParent();
        if (isReadEdge(t, e)) {
            select = selectReadPlace(e);
        } else if (isInEdge(t, e)) {
            select = selectInputPlace(e);
        } else if (isWriteEdge(t, e)) {
            select = selectWritePlace(e);
        } else if (isOutEdge(t, e)) {
            select = selectOutputPlace(e);
        } else {
            throw new IllegalArgumentException("Edge is neither read, in, write, nor out-edge of it's Transition.");
        }
        if (GWDLMarshaller.isDefaultExpression(oldexpression) && GWDLMarshaller.isDefaultExpression(newexpression)) {
            return;
        } else if (GWDLMarshaller.isDefaultExpression(oldexpression)) {
            serializer.startAppend(select, "last()");
            GWDLMarshaller.edgeExpression(serializer, newexpression);
            serializer.endAppend();
        } else if (GWDLMarshaller.isDefaultExpression(newexpression)) {
            serializer.remove(select+"/@edgeExpression");
        } else {
            serializer.update(select+"/@edgeExpression", newexpression);
        }
    }


    public void marshalEdgeSetPlace(XmlSerializer x, ProtocolEdge e, ProtocolPlace place) throws UnsupportedOperationException {
        // Moving an edge to another place is not marshalled, and any call throws.
        throw new UnsupportedOperationException();
    }



    // Operation

    protected String selectOperation(ProtocolOperation o) {
        // A transition holds a single operation element, so the path needs no position predicate.
        ProtocolTransition t = (ProtocolTransition) o.getParent();
        return selectTransition(t)+"/operation";
    }

    protected void marshalOperationSetOperationClass(XUpdateSerializer serializer, ProtocolOperation o, ProtocolOperationClass oc) throws IOException {
        String select = selectOperation(o);
        // The operation class becomes the operation element's first child.
        serializer.startAppend(select, "first()");
        GWDLMarshaller.operationClass(serializer, oc);
        serializer.endAppend();
    }

    public void marshalOperationSetOperationClass(XmlSerializer x, ProtocolOperation o, ProtocolOperationClass oc) throws IOException {
        XUpdateSerializer serializer = (XUpdateSerializer)x;
        // The old class is considered only when the operation currently holds an OperationClass. A
        // non-default old class has its elements cleared from the operation, and a default new
        // class then ends the call. In every other case the new class is appended as first child.
        if (o.get() instanceof OperationClass) {
            OperationClass old = (OperationClass)o.get();
            if (! GWDLMarshaller.isDefaultOperationClass(old)) {
                serializer.remove(selectOperation(o)+"/*");
            }
            if (GWDLMarshaller.isDefaultOperationClass(oc)) {
                return;
            }
        }
        marshalOperationSetOperationClass(serializer, o, oc);
    }

    //  OperationClass


    protected int firstOwlIndex(OperationClass o) { return 1; }
    /**
     * With 2 owls on the operation class, a new owl is appended at position 3.
     */
    protected int afterLastOwlIndex(OperationClass o) { return firstOwlIndex(o)+o.owlsCount(); }
    protected int firstOperationCandidateIndex(OperationClass oc) { return 1; }
    /**
     * The count comes from getOperationCount, so with 2 candidates a new one is appended at
     * position 3.
     */
    protected int afterLastOperationCandidateIndex(OperationClass oc) { return firstOperationCandidateIndex(oc)+oc.getOperationCount(); }


    protected String selectOperationClass(ProtocolOperationClass poc) {
        ProtocolOperation o = (ProtocolOperation) poc.getParent();
        // The parent of poc must be a ProtocolOperation, and the result is the operationClass
        // child of that transition's operation.
        return selectOperation(o)+"/operationClass";
    }

    public void marshalOperationClassSetName(XmlSerializer x, ProtocolOperationClass o, String name) throws IOException {
        XUpdateSerializer serializer = (XUpdateSerializer)x;
        String old = o.getName();
        String select = selectOperationClass(o);
        if (GWDLMarshaller.isDefaultName(old) && GWDLMarshaller.isDefaultName(name)) {
            return;
        }  else if (GWDLMarshaller.isDefaultName(old)) {
            serializer.startAppend(select, null);
            GWDLMarshaller.name(serializer, name);
            serializer.endAppend();
        } else if (GWDLMarshaller.isDefaultName(name)) {
            serializer.remove(select+"/@name");
        } else {
            serializer.update(select+"/@name", name);
        }
    }

    /**
     * Works like marshalAppendOwlsGwdlList but writes each owl through GWDLMarshaller.owloc, the
     * form used under operation classes and candidates.
     */
    protected void marshalAppendOwlsocList(XUpdateSerializer serializer, String select, int offset, String[] owl) throws IOException {
        for (int i=0; i<owl.length; i++) {
            serializer.startAppend(select, ""+(offset+i));
            GWDLMarshaller.owloc(serializer, owl[i]);
            serializer.endAppend();
        }
    }


    protected void marshalOperationClassAddOwl(XUpdateSerializer serializer, ProtocolOperationClass poc, String owl) throws IOException {
        String select = selectOperationClass(poc);
        // The new owl goes after the class's existing owls.
        int child = afterLastOwlIndex(poc);
        serializer.startAppend(select, ""+child);
        GWDLMarshaller.owloc(serializer, owl);
        serializer.endAppend();
    }

    protected void marshalOperationClassRemoveOwl(XUpdateSerializer serializer, ProtocolOperationClass poc, int i) throws IOException {
        // i counts owls from 0, and the predicate counts from 1.
        String select = selectOperationClass(poc)+"/owl["+(i+1)+"]";
        serializer.remove(select);
    }

    protected void marshalOperationClassSetOwls(XUpdateSerializer serializer, ProtocolOperationClass poc, String[] owls) throws IOException {
        String select = selectOperationClass(poc);
        // Removes all owl children, then appends the new list from position 1.
        serializer.remove(select+"/owl");
        marshalAppendOwlsocList(serializer, select, firstOwlIndex(poc), owls);
    }



    public void marshalOperationClassSetOperationCandidates(XmlSerializer x, ProtocolOperationClass poc, OperationCandidate[] pocs) throws IOException, UnsupportedOperationException {
        XUpdateSerializer serializer = (XUpdateSerializer)x;
        String select = selectOperationClass(poc);
        // Candidates are appended in array order from position 1 after all operationCandidate
        // children are removed.
        int offset = 1;
        serializer.remove(select+"/operationCandidate");
        for (int i=0; i<pocs.length; i++) {
            serializer.startAppend(select, ""+(offset+i));
            GWDLMarshaller.operationCandidate(serializer, pocs[i]);
            serializer.endAppend();
        }
    }


    public void marshalOperationClassRemoveOperationCandidate(XmlSerializer x, ProtocolOperationClass poc, int i) throws IOException, UnsupportedOperationException {
        XUpdateSerializer serializer = (XUpdateSerializer)x;
        // i counts candidates from 0, and the predicate counts from 1.
        String select = selectOperationClass(poc)+"/operationCandidate["+(i+1)+"]";
        serializer.remove(select);
    }

    public void marshalOperationClassAddOperationCandidate(XmlSerializer x, ProtocolOperationClass poc, OperationCandidate o) throws IOException, UnsupportedOperationException {
        XUpdateSerializer serializer = (XUpdateSerializer)x;
        String select = selectOperationClass(poc);
        // The new candidate is appended after the last existing one.
        int child = afterLastOperationCandidateIndex(poc);
        serializer.startAppend(select, ""+child);
        GWDLMarshaller.operationCandidate(serializer, o);
        serializer.endAppend();
    }

    // OperationCandidate

    protected int firstOwlIndex(OperationCandidate o) { return 1; }
    protected int afterLastOwlIndex(OperationCandidate o) { return firstOwlIndex(o)+o.owlsCount(); }

    /**
     * Returns the 1-based position of oca in the class's candidate array by identity. A candidate
     * not held by the class raises an IOException.
     */
    protected int operationCandidateIndex(OperationClass oc, OperationCandidate oca) throws IOException {
        OperationCandidate[] ocs = oc.getOperationCandidates();
        for (int i=0; i<ocs.length; i++) {
            if (ocs[i] == oca) {
                return i+1;
            }
        }
        throw new IOException("Specified OperationCandidate not a child of specified OperationClass.");
    }

    protected String selectOperationCandidate(ProtocolOperationCandidate o) throws IOException {
        ProtocolOperationClass poc = (ProtocolOperationClass) o.getParent();
        int oi = operationCandidateIndex(poc, o);
        // The step name comes from getNAME and the position from the candidate's index in its
        // class, so the second candidate ends in /operationClass/ followed by that name and [2].
        return selectOperationClass(poc) + "/" + o.getNAME() + "[" + oi + "]";
    }

    protected void marshalOperationCandidateAddOwl(XUpdateSerializer serializer, ProtocolOperationCandidate poc, String owl) throws IOException {
        String select = selectOperationCandidate(poc);
        // The new owl goes after the candidate's existing owls, for example at 3 when 2 exist.
        int child = afterLastOwlIndex(poc);
        serializer.startAppend(select, ""+child);
        GWDLMarshaller.owloc(serializer, owl);
        serializer.endAppend();
    }

    protected void marshalOperationCandidateSetOwls(XUpdateSerializer serializer, ProtocolOperationCandidate poc, String[] owls) throws IOException {
        String select = selectOperationCandidate(poc);
        // Removes all owl children of the candidate, then appends the new list from position 1.
        serializer.remove(select+"/owl");
        marshalAppendOwlsocList(serializer, select, firstOwlIndex(poc), owls);
    }

    protected void marshalOperationCandidateRemoveOwl(XUpdateSerializer serializer, ProtocolOperationCandidate poc, int i) throws IOException {
        // i counts owls from 0, and the predicate counts from 1.
        String select = selectOperationCandidate(poc)+"/owl["+(i+1)+"]";
        serializer.remove(select);
    }


    /**
     * type is an attribute of the candidate element. It is added with no position when the old
     * type is default, removed when the new one is default, and otherwise updated. If both are
     * default, nothing is written. Operation name, resource name, quality and selected below
     * follow the same four cases.
     */
    public void marshalOperationCandidateSetType(XmlSerializer x, ProtocolOperationCandidate poc, String type) throws IOException, UnsupportedOperationException {
        XUpdateSerializer serializer = (XUpdateSerializer)x;
        String old = poc.getType();
        String select = selectOperationCandidate(poc);
        if (GWDLMarshaller.isDefaultOperationType(old) && GWDLMarshaller.isDefaultOperationType(type)) {
            return;
        }  else if (GWDLMarshaller.isDefaultOperationType(old)) {
            serializer.startAppend(select, null);
            GWDLMarshaller.operationType(serializer, type);
            serializer.endAppend();
        } else if (GWDLMarshaller.isDefaultOperationType(type)) {
            serializer.remove(select+"/@type");
        } else {
            serializer.update(select+"/@type", type);
        }
    }

    /**
     * Uses the same four cases for the operationName attribute.
     */
    public void marshalOperationCandidateSetOperationName(XmlSerializer x, ProtocolOperationCandidate poc, String name) throws IOException, UnsupportedOperationException {
        XUpdateSerializer serializer = (XUpdateSerializer)x;
        String old = poc.getOperationName();
        String select = selectOperationCandidate(poc);
        if (GWDLMarshaller.isDefaultOperationName(old) && GWDLMarshaller.isDefaultOperationName(name)) {
            return;
        }  else if (GWDLMarshaller.isDefaultOperationName(old)) {
            serializer.startAppend(select, null);
            GWDLMarshaller.operationName(serializer, name);
            serializer.endAppend();
        } else if (GWDLMarshaller.isDefaultOperationName(name)) {
            serializer.remove(select+"/@operationName");
        } else {
            serializer.update(select+"/@operationName", name);
        }
    }


    /**
     * Uses the same four cases for the resourceName attribute.
     */
    public void marshalOperationCandidateSetResourceName(XmlSerializer x, ProtocolOperationCandidate poc, String name) throws IOException, UnsupportedOperationException {
        XUpdateSerializer serializer = (XUpdateSerializer)x;
        String old = poc.getResourceName();
        String select = selectOperationCandidate(poc);
        if (GWDLMarshaller.isDefaultResourceName(old) && GWDLMarshaller.isDefaultResourceName(name)) {
            return;
        }  else if (GWDLMarshaller.isDefaultResourceName(old)) {
            serializer.startAppend(select, null);
            GWDLMarshaller.resourceName(serializer, name);
            serializer.endAppend();
        } else if (GWDLMarshaller.isDefaultResourceName(name)) {
            serializer.remove(select+"/@resourceName");
        } else {
            serializer.update(select+"/@resourceName", name);
        }
    }

    /**
     * The update writes the float in Java's string form, so 0.5f becomes "0.5".
     */
    public void marshalOperationCandidateSetQuality(XmlSerializer x, ProtocolOperationCandidate poc, float quality) throws IOException, UnsupportedOperationException {
        XUpdateSerializer serializer = (XUpdateSerializer)x;
        float old = poc.getQuality();
        String select = selectOperationCandidate(poc);
        if (GWDLMarshaller.isDefaultQuality(old) && GWDLMarshaller.isDefaultQuality(quality)) {
            return;
        }  else if (GWDLMarshaller.isDefaultQuality(old)) {
            serializer.startAppend(select, null);
            GWDLMarshaller.quality(serializer, quality);
            serializer.endAppend();
        } else if (GWDLMarshaller.isDefaultQuality(quality)) {
            serializer.remove(select+"/@quality");
        } else {
            serializer.update(select+"/@quality", ""+quality);
        }
    }

    /**
     * The update writes the flag as "true" or "false".
     */
    public void marshalOperationCandidateSetSelected(XmlSerializer x, ProtocolOperationCandidate poc, boolean selected) throws IOException, UnsupportedOperationException {
        XUpdateSerializer serializer = (XUpdateSerializer)x;
        boolean old = poc.isSelected();
        String select = selectOperationCandidate(poc);
        if (GWDLMarshaller.isDefaultSelected(old) && GWDLMarshaller.isDefaultSelected(selected)) {
            return;
        }  else if (GWDLMarshaller.isDefaultSelected(old)) {
            serializer.startAppend(select, null);
            GWDLMarshaller.selected(serializer, selected);
            serializer.endAppend();
        } else if (GWDLMarshaller.isDefaultSelected(selected)) {
            serializer.remove(select+"/@selected");
        } else {
            serializer.update(select+"/@selected", ""+selected);
        }
    }
}
