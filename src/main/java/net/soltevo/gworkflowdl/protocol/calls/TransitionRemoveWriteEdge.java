/*
 * Records removing a write edge from a ProtocolTransition, selected by index or by place ID; a
 * null _placeID selects the index form. marshal() resolves the actual edge on the target at the
 * time it runs and writes that edge rather than the selector.
 */
package net.soltevo.gworkflowdl.protocol.calls;

import java.io.IOException;

import net.soltevo.gworkflowdl.protocol.structure.ProtocolEdge;
import net.soltevo.gworkflowdl.protocol.structure.ProtocolTransition;

import org.xmlpull.v1.XmlSerializer;

/**
 * Call of Transition.removeWriteEdge.
 */
public class TransitionRemoveWriteEdge implements IMethodCall
{
    private ProtocolTransition _target;
    private int _index;
    private String _placeID;

    public TransitionRemoveWriteEdge(ProtocolTransition target, int index)
    {
        _target = target;
        _index = index;
    }

    public TransitionRemoveWriteEdge(ProtocolTransition target, String placeID)
    {
        _target = target;
        _placeID = placeID;
    }

    public Object execute()
    {
        if (_placeID == null)
        {
            _target.__removeWriteEdge(_index);
        }
        else
        {
            _target.__removeWriteEdge(_placeID);
        }
        return null;
    }

    public void marshal(IMethodCallMarshaller marshaller, XmlSerializer serializer) throws IOException
    {
        // With write edges [e0, e1] and index 1, e1 is written; an index outside the array throws
        // ArrayIndexOutOfBoundsException. The cast requires a ProtocolEdge.
        ProtocolEdge edge = (ProtocolEdge) ((_placeID == null) ? _target.getWriteEdges()[_index] : _target.getWriteEdge(_placeID));
        marshaller.marshalTransitionRemoveWriteEdge(serializer, _target, edge);
    }
}
