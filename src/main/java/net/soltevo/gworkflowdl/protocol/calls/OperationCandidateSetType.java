/*
 * Records a new type for a protocol operation candidate: execute applies it through __setType and
 * returns null, and marshal passes candidate and type to marshalOperationCandidateSetType, so what
 * is written matches what runs.
 */
package net.soltevo.gworkflowdl.protocol.calls;

import java.io.IOException;

import net.soltevo.gworkflowdl.protocol.structure.ProtocolOperationCandidate;

import org.xmlpull.v1.XmlSerializer;

/**
 * Call of OperationCandidate.setType.
 */
public class OperationCandidateSetType implements IMethodCall
{
    private ProtocolOperationCandidate _target;
    private String _type;

    public OperationCandidateSetType(ProtocolOperationCandidate target, String type)
    {
        _target = target;
        _type = type;
    }

    public Object execute()
    {
        _target.__setType(_type);
        return null;
    }

    public void marshal(IMethodCallMarshaller marshaller, XmlSerializer serializer) throws IOException
    {
        marshaller.marshalOperationCandidateSetType(serializer, _target, _type);
    }
}
