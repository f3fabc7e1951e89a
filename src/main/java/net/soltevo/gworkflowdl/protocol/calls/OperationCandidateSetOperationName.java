/*
 * Records renaming the operation of a protocol operation candidate: execute passes the name to
 * __setOperationName and returns null, and marshal hands candidate and name to
 * marshalOperationCandidateSetOperationName, so the written change and the applied one carry the
 * same name.
 */
package net.soltevo.gworkflowdl.protocol.calls;

import java.io.IOException;

import net.soltevo.gworkflowdl.protocol.structure.ProtocolOperationCandidate;

import org.xmlpull.v1.XmlSerializer;

/**
 * Call of OperationCandidate.setOperationName.
 */
public class OperationCandidateSetOperationName implements IMethodCall
{
    private ProtocolOperationCandidate _target;
    private String _name;

    public OperationCandidateSetOperationName(ProtocolOperationCandidate target, String name)
    {
        _target = target;
        _name = name;
    }

    public Object execute()
    {
        _target.__setOperationName(_name);
        return null;
    }

    public void marshal(IMethodCallMarshaller marshaller, XmlSerializer serializer) throws IOException
    {
        marshaller.marshalOperationCandidateSetOperationName(serializer, _target, _name);
    }
}
