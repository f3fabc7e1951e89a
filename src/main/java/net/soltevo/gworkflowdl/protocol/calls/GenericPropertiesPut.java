/*
 * Records storing a value under a key in a protocol property list; marshal passes key and value to
 * marshalGenericPropertiesPut.
 */
package net.soltevo.gworkflowdl.protocol.calls;

import java.io.IOException;

import net.soltevo.gworkflowdl.protocol.structure.ProtocolProperties;

import org.xmlpull.v1.XmlSerializer;

/**
 * Call of GenericProperties.put.
 */
public class GenericPropertiesPut implements IMethodCall
{
    private ProtocolProperties _target;
    private String _key;
    private String _value;

    public GenericPropertiesPut(ProtocolProperties target, String key, String value)
    {
        _target = target;
        _key = key;
        _value = value;
    }

    public Object execute()
    {
        // Unlike most calls this returns the target's result, which a strategy hands back to the
        // caller of put.
        return _target.__put(_key, _value);
    }

    public void marshal(IMethodCallMarshaller marshaller, XmlSerializer serializer) throws IOException
    {
        marshaller.marshalGenericPropertiesPut(serializer, _target, _key, _value);
    }
}
