/*
 * Records adding an in-edge to a ProtocolTransition. execute() attaches the stored ProtocolEdge to
 * the target and returns null, and marshal() passes the target and that edge to the marshaller for
 * serialization.
 */
package net.soltevo.gworkflowdl.protocol.calls;

import java.io.IOException;

import net.soltevo.gworkflowdl.protocol.structure.ProtocolEdge;
import net.soltevo.gworkflowdl.protocol.structure.ProtocolTransition;

import org.xmlpull.v1.XmlSerializer;

/**
 * Call of Transition.addInEdge.
 */
public class TransitionAddInEdge implements IMethodCall
{
    private ProtocolTransition _target;
    private ProtocolEdge _edge;

    public TransitionAddInEdge(ProtocolTransition target, ProtocolEdge edge)
    {
        _target = target;
        _edge = edge;
    }

    public Object execute()
    {
        _target.__addInEdge(_edge);
        return null;
    }

    public void marshal(IMethodCallMarshaller marshaller, XmlSerializer serializer) throws IOException
    {
        marshaller.marshalTransitionAddInEdge(serializer, _target, _edge);
    }
}
