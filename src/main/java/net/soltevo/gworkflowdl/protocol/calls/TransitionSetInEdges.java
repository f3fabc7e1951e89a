/*
 * Records replacing all in-edges of a ProtocolTransition with the given ProtocolEdge array.
 * execute() applies the array to the target and returns null, and marshal() passes the same array
 * to the marshaller. The array is held by reference rather than copied here.
 */
package net.soltevo.gworkflowdl.protocol.calls;

import java.io.IOException;

import net.soltevo.gworkflowdl.protocol.structure.ProtocolEdge;
import net.soltevo.gworkflowdl.protocol.structure.ProtocolTransition;

import org.xmlpull.v1.XmlSerializer;

/**
 * Call of Transition.setInEdges.
 */
public class TransitionSetInEdges implements IMethodCall
{
    private ProtocolTransition _target;
    private ProtocolEdge[] _edges;

    public TransitionSetInEdges(ProtocolTransition target, ProtocolEdge[] edges)
    {
        _target = target;
        _edges = edges;
    }

    public Object execute()
    {
        _target.__setInEdges(_edges);
        return null;
    }

    public void marshal(IMethodCallMarshaller marshaller, XmlSerializer serializer) throws IOException
    {
        marshaller.marshalTransitionSetInEdges(serializer, _target, _edges);
    }
}
