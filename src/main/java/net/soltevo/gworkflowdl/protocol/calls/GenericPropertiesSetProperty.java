/*
 * Records putting a property at a given position of a protocol property list: execute calls
 * __setProperty with index and property and returns null.
 */
package net.soltevo.gworkflowdl.protocol.calls;

import java.io.IOException;

import net.soltevo.gworkflowdl.protocol.structure.ProtocolProperties;
import net.soltevo.gworkflowdl.protocol.structure.ProtocolProperty;

import org.xmlpull.v1.XmlSerializer;

/**
 * Call of GenericProperties.setProperty.
 */
public class GenericPropertiesSetProperty implements IMethodCall
{
    private ProtocolProperties _target;
    private int _index;
    private ProtocolProperty _property;

    public GenericPropertiesSetProperty(ProtocolProperties target, int index, ProtocolProperty property)
    {
        _target = target;
        _index = index;
        _property = property;
    }

    public Object execute()
    {
        _target.__setProperty(_index, _property);
        return null;
    }

    public void marshal(IMethodCallMarshaller marshaller, XmlSerializer serializer) throws IOException
    {
        // Unlike the single removal, the index itself is written together with the property, so
        // the receiver resolves the position on its side.
        marshaller.marshalGenericPropertiesSetProperty(serializer, _target, _index, _property);
    }
}
