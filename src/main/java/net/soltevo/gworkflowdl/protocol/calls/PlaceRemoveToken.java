/*
 * Records removing one token from a ProtocolPlace, identified either by index or by the token
 * object. The constructor used decides the form: a null _token means the index form. execute() and
 * marshal() test the same field, so the applied call and the written call use the same form.
 */
package net.soltevo.gworkflowdl.protocol.calls;

import java.io.IOException;

import net.soltevo.gworkflowdl.protocol.structure.ProtocolPlace;
import net.soltevo.gworkflowdl.protocol.structure.ProtocolToken;

import org.xmlpull.v1.XmlSerializer;

/**
 * Call of Place.removeToken.
 */
public class PlaceRemoveToken implements IMethodCall
{
    private ProtocolPlace _target;
    private int _index;
    /**
     * Null in the index form, so the token constructor needs a non-null token; otherwise index 0
     * is used.
     */
    private ProtocolToken _token;

    public PlaceRemoveToken(ProtocolPlace target, int index)
    {
        _target = target;
        _index = index;
    }

    public PlaceRemoveToken(ProtocolPlace target, ProtocolToken token)
    {
        _target = target;
        _token = token;
    }

    public Object execute()
    {
        if (_token == null)
        {
            _target.__removeToken(_index);
        }
        else
        {
            _target.__removeToken(_token);
        }
        return null;
    }

    public void marshal(IMethodCallMarshaller marshaller, XmlSerializer serializer) throws IOException
    {
        // Selects between the index and token overloads of marshalPlaceRemoveToken, mirroring
        // execute().
        if (_token == null)
        {
            marshaller.marshalPlaceRemoveToken(serializer, _target, _index);
        }
        else
        {
            marshaller.marshalPlaceRemoveToken(serializer, _target, _token);
        }
    }
}
