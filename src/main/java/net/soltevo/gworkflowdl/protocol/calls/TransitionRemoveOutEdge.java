/*
 * Records removing an out-edge from a ProtocolTransition, selected by index or by place ID; a null
 * _placeID selects the index form. marshal() resolves the actual edge on the target at the time it
 * runs and writes that edge rather than the selector.
 */
package net.soltevo.gworkflowdl.protocol.calls;

import java.io.IOException;

import net.soltevo.gworkflowdl.protocol.structure.ProtocolEdge;
import net.soltevo.gworkflowdl.protocol.structure.ProtocolTransition;

import org.xmlpull.v1.XmlSerializer;

/**
 * Call of Transition.removeOutEdge.
 */
public class TransitionRemoveOutEdge implements IMethodCall
{
    private ProtocolTransition _target;
    private int _index;
    private String _placeID;

    public TransitionRemoveOutEdge(ProtocolTransition target, int index)
    {
        _target = target;
        _index = index;
    }

    public TransitionRemoveOutEdge(ProtocolTransition target, String placeID)
    {
        _target = target;
        _placeID = placeID;
    }

    public Object execute()
    {
        if (_placeID == null)
        {
            _target.__removeOutEdge(_index);
        }
        else
        {
            _target.__removeOutEdge(_placeID);
        }
        return null;
    }

    public void marshal(IMethodCallMarshaller marshaller, XmlSerializer serializer) throws IOException
    {
        // With out-edges [e0, e1] and index 0, e0 is written; an out-of-range index throws
        // ArrayIndexOutOfBoundsException. The cast requires a ProtocolEdge.
        ProtocolEdge edge = (ProtocolEdge) ((_placeID == null) ? _target.getOutEdges()[_index] : _target.getOutEdge(_placeID));
        marshaller.marshalTransitionRemoveOutEdge(serializer, _target, edge);
    }
}
