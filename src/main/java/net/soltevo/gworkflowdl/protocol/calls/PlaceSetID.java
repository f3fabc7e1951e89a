/*
 * Records an ID change for a ProtocolPlace. execute() applies the ID to the target and returns
 * null, and marshal() writes the same ID through the marshaller.
 */
package net.soltevo.gworkflowdl.protocol.calls;

import java.io.IOException;

import net.soltevo.gworkflowdl.protocol.structure.ProtocolPlace;

import org.xmlpull.v1.XmlSerializer;

/**
 * Call of Place.setID.
 */
public class PlaceSetID implements IMethodCall
{
    private ProtocolPlace _target;
    private String _id;

    public PlaceSetID(ProtocolPlace target, String id)
    {
        _target = target;
        _id = id;
    }

    public Object execute()
    {
        _target.__setID(_id);
        return null;
    }

    public void marshal(IMethodCallMarshaller marshaller, XmlSerializer serializer) throws IOException
    {
        marshaller.marshalPlaceSetID(serializer, _target, _id);
    }
}
