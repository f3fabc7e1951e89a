/*
 * Records removing an in-edge from a ProtocolTransition, selected by index or by place ID; a null
 * _placeID selects the index form. marshal() does not write the selector itself. It resolves the
 * edge object on the target as the target stands when marshal() runs, then passes that edge to the
 * marshaller.
 */
package net.soltevo.gworkflowdl.protocol.calls;

import java.io.IOException;

import net.soltevo.gworkflowdl.protocol.structure.ProtocolEdge;
import net.soltevo.gworkflowdl.protocol.structure.ProtocolTransition;

import org.xmlpull.v1.XmlSerializer;

/**
 * Call of Transition.removeInEdge.
 */
public class TransitionRemoveInEdge implements IMethodCall
{
    private ProtocolTransition _target;
    private int _index;
    private String _placeID;

    public TransitionRemoveInEdge(ProtocolTransition target, int index)
    {
        _target = target;
        _index = index;
    }

    public TransitionRemoveInEdge(ProtocolTransition target, String placeID)
    {
        _target = target;
        _placeID = placeID;
    }

    public Object execute()
    {
        if (_placeID == null)
        {
            _target.__removeInEdge(_index);
        }
        else
        {
            _target.__removeInEdge(_placeID);
        }
        return null;
    }

    public void marshal(IMethodCallMarshaller marshaller, XmlSerializer serializer) throws IOException
    {
        // With in-edges [e0, e1] and index 1, e1 is written; an index outside the array throws
        // ArrayIndexOutOfBoundsException. The cast requires the found edge to be a ProtocolEdge.
        ProtocolEdge edge = (ProtocolEdge) ((_placeID == null) ? _target.getInEdges()[_index] : _target.getInEdge(_placeID));
        marshaller.marshalTransitionRemoveInEdge(serializer, _target, edge);
    }
}
