/*
 * Records linking a protocol edge to a protocol place: execute applies it through __setPlace and
 * returns null, and marshal passes edge and place to marshalEdgeSetPlace.
 */
package net.soltevo.gworkflowdl.protocol.calls;

import java.io.IOException;

import net.soltevo.gworkflowdl.protocol.structure.ProtocolEdge;
import net.soltevo.gworkflowdl.protocol.structure.ProtocolPlace;

import org.xmlpull.v1.XmlSerializer;

/**
 * Call of Edge.setPlace.
 */
public class EdgeSetPlace implements IMethodCall
{
    private ProtocolEdge _target;
    /**
     * The place object itself is kept, not its id.
     */
    private ProtocolPlace _place;

    public EdgeSetPlace(ProtocolEdge target, ProtocolPlace place)
    {
        _target = target;
        _place = place;
    }

    public Object execute()
    {
        _target.__setPlace(_place);
        return null;
    }

    public void marshal(IMethodCallMarshaller marshaller, XmlSerializer serializer) throws IOException
    {
        marshaller.marshalEdgeSetPlace(serializer, _target, _place);
    }
}
